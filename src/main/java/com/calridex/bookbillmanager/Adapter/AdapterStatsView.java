/*
 * Fills a RecyclerView with one row per category total, showing the amount after the currency
 * symbol from SessionManager and a rounded colour swatch. The colour list is matched to the data
 * by index, so row n takes colour n. The item count follows the data list alone.
 */
package com.calridex.bookbillmanager.Adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calridex.bookbillmanager.Model.GetStasView.ItemCategoryTotal;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;

import java.util.ArrayList;

public class AdapterStatsView extends RecyclerView.Adapter<AdapterStatsView.ViewHolder> {
    Context context;
    ArrayList<ItemCategoryTotal> data;
    ArrayList<Integer> color;
    SessionManager sessionManager;

    public AdapterStatsView(Context context, ArrayList<ItemCategoryTotal> data, ArrayList<Integer> color) {
        this.context = context;
        this.data = data;
        this.color = color;
        sessionManager = new SessionManager(context);
    }

    @Override
    public AdapterStatsView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_stats_view, parent, false));

    }

    @Override
    public void onBindViewHolder(final AdapterStatsView.ViewHolder holder, final int position) {
        holder.txt_Total.setText(sessionManager.getKEY_SelectedCountryCurrency() + data.get(position).getInt_Total());
        holder.txt_Category.setText(data.get(position).getStr_Category());
        // Resetting the background on each bind gives the row its round_corner drawable again
        // before tinting. The cast below requires that drawable to be a GradientDrawable, or it
        // throws ClassCastException.
        holder.ll_Color.setBackgroundResource(R.drawable.round_corner);
        GradientDrawable drawable = (GradientDrawable) holder.ll_Color.getBackground();

        Uttils.setupFont(context, holder.txt_Total, "Roboto-Regular.ttf");
        Uttils.setupFont(context, holder.txt_Category, "Roboto-Regular.ttf");
        // Rows beyond the supplied colours fall back to the first colour
        if (position < color.size()) {
            drawable.setColor(color.get(position));
        } else {
            // Example: with three colours and five rows, rows 0 to 2 take their own colours and
            // rows 3 and 4 take colour 0. An empty colour list makes color.get(0) throw
            // IndexOutOfBoundsException.
            drawable.setColor(color.get(0));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_Total, txt_Category;
        LinearLayout ll_Color;

        /**
         * Views are looked up once, when the holder is created, and reused for every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            txt_Total = itemView.findViewById(R.id.txt_Total);
            txt_Category = itemView.findViewById(R.id.txt_Category);
            ll_Color = itemView.findViewById(R.id.ll_Color);
        }
    }
}
