/*
 * Binds a list of accounts to rows of the list_category layout, showing only each account's name
 * in a Roboto font. Rows are reused: each inflated row keeps a holder in its tag, so its text view
 * is looked up once and rebound on each later use.
 */
package com.calridex.bookbillmanager.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calridex.bookbillmanager.Model.ItemAccounts;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.Uttils;

import java.util.ArrayList;

public class AdapterAccount extends BaseAdapter {
    ArrayList<ItemAccounts> data = new ArrayList<ItemAccounts>();
    Context context;

    /**
     * The caller's list is kept by reference, not copied, so later changes to it show after
     * notifyDataSetChanged.
     */
    public AdapterAccount(Context context, ArrayList<ItemAccounts> arrayList) {
        this.context = context;
        this.data = arrayList;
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
        // The position doubles as the item id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        AdapterAccount.RecordHolder holder = null;

        if (row == null) {
            // The context must be an Activity, because the inflater is taken from it; any other
            // context throws ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(R.layout.list_category, parent, false);
            holder = new AdapterAccount.RecordHolder();
            holder.txt_Category = (TextView) row.findViewById(R.id.txt_Category);
            row.setTag(holder);
        } else {
            holder = (AdapterAccount.RecordHolder) row.getTag();
        }

        holder.txt_Category.setText(data.get(position).getStr_AccountName());

        // The font is applied on every bind, not only when the row is first inflated.
        Uttils.setupFont(context, holder.txt_Category, "Roboto-Regular.ttf");

        return row;
    }

    static class RecordHolder {
        TextView txt_Category;
    }
}
