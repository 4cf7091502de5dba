/*
 * Binds one day's single entries to rows showing category, account, amount after the currency
 * prefix and description. The amount is coloured by entry type, a camera icon appears when an
 * image is stored, and a tap opens Activity_Edit_Entry with the entry's id. The constructor opens
 * a writable database through Database, and the helper is closed when the owning list unregisters
 * this adapter, so each instance holds one open helper for its lifetime.
 */
package com.calridex.bookbillmanager.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.Model.ItemDailyDataDetail;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.activity.Activity_Edit_Entry;
import com.calridex.bookbillmanager.database.Database;

import java.util.ArrayList;

public class AdapterAccountDataDetail extends BaseAdapter {
    ArrayList<ItemDailyDataDetail> data = new ArrayList<ItemDailyDataDetail>();
    Context context;
    SQLiteDatabase database;
    Database helper;
    SessionManager sessionManager;

    /**
     * Runs once for each bind of the parent day row, so a helper and a writable database are
     * opened for each such bind.
     */
    public AdapterAccountDataDetail(Context context, ArrayList<ItemDailyDataDetail> arrayList) {
        this.context = context;
        this.data = arrayList;

        helper = new Database(context);
        database = helper.getWritableDatabase();
        sessionManager = new SessionManager(context);
    }

    /**
     * The row's list lets go of this adapter when the row is bound again or leaves the window, so
     * the database opened for it is closed then.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        helper.close();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        AdapterAccountDataDetail.RecordHolder holder = null;

        if (row == null) {
            // The context must be an Activity, both for this inflater and because it also starts
            // the edit screen below.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(R.layout.list_daiydata_detail, parent, false);
            holder = new AdapterAccountDataDetail.RecordHolder();
            holder.txt_Category = (TextView) row.findViewById(R.id.txt_Category);
            holder.txt_Account = (TextView) row.findViewById(R.id.txt_Account);
            holder.txt_Expenses = (TextView) row.findViewById(R.id.txt_Amount);
            holder.txt_Content = (TextView) row.findViewById(R.id.txt_Content);
            holder.txt_BookmarkIcon = (TextView) row.findViewById(R.id.txt_BookMars);
            holder.txt_CameraIcon = (TextView) row.findViewById(R.id.txt_CameraIcon);
            holder.ll_Main = (LinearLayout) row.findViewById(R.id.ll_Main);
            row.setTag(holder);
        } else {
            holder = (AdapterAccountDataDetail.RecordHolder) row.getTag();
        }

        holder.txt_Category.setText(data.get(position).getStr_Category());
        holder.txt_Account.setText(data.get(position).getStr_Account());
        // The currency prefix is joined directly to the total; the trailing empty string forces
        // string concatenation.
        holder.txt_Expenses.setText(sessionManager.getKEY_SelectedCountryCurrency() + data.get(position).getInt_TotalExpense()+ "");
        holder.txt_Content.setText(data.get(position).getStr_Desc());

        Uttils.setupFont(context, holder.txt_Category, "Roboto-Regular.ttf");
        Uttils.setupFont(context, holder.txt_Account, "Roboto-Regular.ttf");
        Uttils.setupFont(context, holder.txt_Content, "Roboto-Regular.ttf");
        Uttils.setupFont(context, holder.txt_Expenses, "Roboto-Regular.ttf");
        Uttils.setupFont(context, holder.txt_CameraIcon, "FontAwesome.otf");

        // Both a null and an empty image string hide the icon. GONE frees its space, and
        // visibility is set in both branches so a recycled row does not keep the previous entry's
        // state.
        if ((data.get(position).getImage() != null) && (!data.get(position).getImage().equals(""))) {
            holder.txt_CameraIcon.setVisibility(View.VISIBLE);
        } else {
            holder.txt_CameraIcon.setVisibility(View.GONE);
        }

        // to open activity

        holder.ll_Main.setTag(data.get(position));
        // The entry is stored in this view's tag just above, so the listener reads whichever entry
        // the row was last bound to. Each bind replaces both the tag and the listener.
        holder.ll_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemDailyDataDetail obj = (ItemDailyDataDetail) v.getTag();
                if (obj != null) {
                    Bundle bundle = new Bundle();
                    // The edit screen receives the entry's string id under the key "Id".
                    bundle.putString("Id", obj.getStr_Id());
                    Intent intent = new Intent(context, Activity_Edit_Entry.class);
                    // CLEAR_TOP finishes any activities above an existing Activity_Edit_Entry in
                    // the task and brings that one forward, and NO_ANIMATION skips the transition.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        // The type must not be null, since equals is called on it. Income and expenses get their
        // own colours, and any other type falls to transferColor. A colour is set in every branch
        // so recycled rows never keep an old one.
        if (data.get(position).getStr_Type().equals(Constant.str_TYPE_INCOME)) {
            holder.txt_Expenses.setTextColor(context.getResources().getColor(R.color.color_income));
        } else if (data.get(position).getStr_Type().equals(Constant.str_TYPE_EXPENSES)) {
            holder.txt_Expenses.setTextColor(context.getResources().getColor(R.color.color_expenses));
        } else {
            holder.txt_Expenses.setTextColor(context.getResources().getColor(R.color.transferColor));
        }

        return row;
    }

    static class RecordHolder {
        TextView txt_Category, txt_Account, txt_Expenses, txt_Content, txt_BookmarkIcon, txt_CameraIcon;
        LinearLayout ll_Main;
    }
}
