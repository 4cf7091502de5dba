/*
 * Binds ItemCustomerSearch records to two-text rows showing each customer's name and address. It
 * uses the same holder pattern as AdapterCustomer: a row is inflated from item_customerlistsearch
 * only when no recycled view is supplied, and its holder is then read back from the view's tag.
 * Items are read by position from the list passed to the constructor, which is kept by reference.
 */
package com.calridex.bookbillmanager.customerdetails;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;

import java.util.ArrayList;

public class AdapterCustomerPopList extends BaseAdapter {
    Context context;
    ArrayList<ItemCustomerSearch> data = new ArrayList<>();

    SessionManager sessionManager;


    public AdapterCustomerPopList(Context context, ArrayList<ItemCustomerSearch> data) {
        this.context = context;
        this.data = data;
        // The session manager is built from the same context that is passed to the constructor.
        sessionManager = new SessionManager(context);
    }

    static class RecordHolder {
        private TextView txt_name, txt_address;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        AdapterCustomerPopList.RecordHolder holder = null;
        if (view == null) {
            // The context must be an Activity for this cast to succeed.
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_customerlistsearch, viewGroup, false);
            holder = new AdapterCustomerPopList.RecordHolder();

            holder.txt_name = view.findViewById(R.id.txt_name);
            holder.txt_address = view.findViewById(R.id.txt_address);

            view.setTag(holder);
        } else {
            holder = (AdapterCustomerPopList.RecordHolder) view.getTag();
        }
        holder.txt_name.setText(data.get(position).getcustomer_Name());
        // Only the address field is shown here; city and state are left out of this row.
        holder.txt_address.setText(data.get(position).getcustomer_address());

        // The font is set again on every bind, including on recycled rows.
        Uttils.setupFont(context, holder.txt_name, "Roboto-Regular.ttf");
        Uttils.setupFont(context, holder.txt_address, "Roboto-Regular.ttf");

        return view;
    }
}
