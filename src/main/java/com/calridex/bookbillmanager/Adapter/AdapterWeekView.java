/*
 * Fills a RecyclerView with one row per week, showing the week's label from getStr_Date and its
 * income and expense totals, each preceded by the currency symbol from SessionManager. The holder
 * finds its three views once, and each bind overwrites all text and reapplies the font.
 */
package com.calridex.bookbillmanager.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calridex.bookbillmanager.Model.GetWeekView.ItemGetWeekView;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;

import java.util.ArrayList;

public class AdapterWeekView extends RecyclerView.Adapter<AdapterWeekView.ViewHolder> {
    Context context;
    ArrayList<ItemGetWeekView> data;
    SessionManager sessionManager;

    public AdapterWeekView(Context context, ArrayList<ItemGetWeekView> data) {
        this.context = context;
        this.data = data;
        sessionManager = new SessionManager(context);
    }

    @Override
    public AdapterWeekView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false takes the row's layout parameters
        // from the RecyclerView without adding the row to it; RecyclerView attaches the row
        // itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_week_view, parent, false));

    }

    @Override
    public void onBindViewHolder(final AdapterWeekView.ViewHolder holder, final int position) {

        holder.txt_Week.setText(data.get(position).getStr_Date());
        // The symbol and the amount are joined directly, so the text is the symbol followed
        // immediately by the number.
        holder.txt_Income.setText(sessionManager.getKEY_SelectedCountryCurrency() + data.get(position).getInt_TotalIncome());
        holder.txt_Expenses.setText(sessionManager.getKEY_SelectedCountryCurrency() + data.get(position).getInt_TotalExpenses());

        Uttils.setupFont(context, holder.txt_Expenses, "Roboto-Regular.ttf");
        Uttils.setupFont(context, holder.txt_Week, "Roboto-Regular.ttf");
        Uttils.setupFont(context, holder.txt_Income, "Roboto-Regular.ttf");


    }

    @Override
    public int getItemCount() {
        // The row count follows the data list, which must not be null.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_Week, txt_Income, txt_Expenses;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_Week = itemView.findViewById(R.id.txt_Week);
            txt_Income = itemView.findViewById(R.id.txt_Income);
            txt_Expenses = itemView.findViewById(R.id.txt_Expenses);
        }
    }
}
