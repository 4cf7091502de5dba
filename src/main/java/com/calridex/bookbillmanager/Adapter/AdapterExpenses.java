/*
 * Backs a list of single transaction entries, each row showing its category, its account and its
 * amount prefixed by the currency symbol from SessionManager. The amount's colour depends on the
 * entry type: the income colour, the expenses colour, or transferColor for any other type. Rows
 * are recycled through a RecordHolder kept in the view's tag, and the context must be an Activity
 * for inflation.
 */
package com.calridex.bookbillmanager.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.Model.ItemDailyDataDetail;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;

import java.util.ArrayList;

public class AdapterExpenses extends BaseAdapter {

    Context context;
    ArrayList<ItemDailyDataDetail> data = new ArrayList<>();
    SessionManager sessionManager;

    public AdapterExpenses(Context context, ArrayList<ItemDailyDataDetail> data) {
        this.context = context;
        this.data = data;
        sessionManager = new SessionManager(context);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecordHolder h;
        if (convertView == null) {
            // Views are looked up only when a row is first inflated; a reused row supplies them
            // through its tag.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.list_expenses, parent,
                    false);
            h = new RecordHolder();
            h.txt_Category = convertView.findViewById(R.id.txt_Category);
            h.txt_Account = convertView.findViewById(R.id.txt_Account);
            h.txt_Expenses = convertView.findViewById(R.id.txt_Expenses);
            convertView.setTag(h);
        } else {
            h = (RecordHolder) convertView.getTag();
        }

        String s_category = data.get(position).getStr_Category();
        // Appending an empty string turns a null category or account into the text "null" instead
        // of throwing.
        h.txt_Category.setText(s_category + "");
        String s_account = data.get(position).getStr_Account();
        h.txt_Account.setText(s_account + "");
        // The amount text is the symbol directly followed by the total, with no separator.
        h.txt_Expenses.setText(sessionManager.getKEY_SelectedCountryCurrency() +data.get(position).getInt_TotalExpense() + "");
        Uttils.setupFont(context, h.txt_Category, "Roboto-Regular.ttf");
        Uttils.setupFont(context, h.txt_Account, "Roboto-Regular.ttf");
        Uttils.setupFont(context, h.txt_Expenses, "Roboto-Regular.ttf");

        // Every branch sets a colour, so a recycled row never keeps the colour of the entry it
        // showed before; a null type throws NullPointerException here.
        if (data.get(position).getStr_Type().equals(Constant.str_TYPE_INCOME)){
            h.txt_Expenses.setTextColor(context.getResources().getColor(R.color.color_income));
        } else if (data.get(position).getStr_Type().equals(Constant.str_TYPE_EXPENSES)) {
            h.txt_Expenses.setTextColor(context.getResources().getColor(R.color.color_expenses));
        }else {
            h.txt_Expenses.setTextColor(context.getResources().getColor(R.color.transferColor));

        }
        return convertView;
    }

    static class RecordHolder {
        TextView txt_Expenses, txt_Category, txt_Account;
    }
}
