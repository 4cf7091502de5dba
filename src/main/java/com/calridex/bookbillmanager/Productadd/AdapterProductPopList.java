/*
 * Binds product search results to rows showing name, code and price from the list_productposearch
 * layout. A new row is inflated and its three text views cached in a RecordHolder tag, while a
 * recycled row reuses that holder. Each bind also applies the Roboto-Regular font to the three
 * views.
 */
package com.calridex.bookbillmanager.Productadd;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;

import java.util.ArrayList;

public class AdapterProductPopList extends BaseAdapter {
    ArrayList<ItemProductSearch> itemProductArrayList = new ArrayList<ItemProductSearch>();
    Context context;
    SessionManager sessionManager;

    static class RecordHolder {
        private TextView txt_code , txt_name, txt_price;
    }

    public AdapterProductPopList(Context context, ArrayList<ItemProductSearch> data) {
        this.context = context;
        // Keeps the caller's list itself rather than a copy, so the adapter reflects later edits
        // to it.
        itemProductArrayList = data;
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        return itemProductArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return itemProductArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the position as the id, so ids are not tied to particular products.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {

        RecordHolder holder = null;

        if (convertView == null) {
            // Requires an Activity context; any other context type fails at this cast.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.list_productposearch, arg2, false);
            holder = new RecordHolder();

            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_code = (TextView) convertView.findViewById(R.id.txt_code);
            holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }


        holder.txt_name.setText(itemProductArrayList.get(position).getStr_Name());
        holder.txt_code.setText(itemProductArrayList.get(position).getStr_code());
        // Shows the rate string as it is, without the "Rate:-" prefix that AdapterProduct adds.
        holder.txt_price.setText(itemProductArrayList.get(position).getStr_rate());

        // The font is reapplied on every bind, including recycled rows.
        Uttils.setupFont(context, holder.txt_name, "Roboto-Regular.ttf");
        Uttils.setupFont(context, holder.txt_code, "Roboto-Regular.ttf");
        Uttils.setupFont(context, holder.txt_price, "Roboto-Regular.ttf");

        return convertView;
    }
}
