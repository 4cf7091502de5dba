/*
 * Binds a list of ItemCustomer records to list rows, reusing row views through a RecordHolder kept
 * in each view's tag. getView inflates item_list_customer only when no recycled view is passed in,
 * then fills in the name, a comma-joined address line and a 1-based row number, applies a font,
 * and paints the image view a random opaque colour. The constructor keeps the caller's list itself
 * rather than a copy, so changes to that list show up through getCount and getItem.
 */
package com.calridex.bookbillmanager.customerdetails;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.Uttils;

import java.util.ArrayList;
import java.util.Random;

public class AdapterCustomer extends BaseAdapter {
    Context context;
    /**
     * The constructor replaces this empty list with the list it is given.
     */
    ArrayList<ItemCustomer> data = new ArrayList<ItemCustomer>();

    public AdapterCustomer(Context context, ArrayList<ItemCustomer> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row, not on every bind.
     */
    static class RecordHolder {
        TextView cusname, cusadd, number;
        ImageView roundiv;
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
        // The id is just the position, so it changes for an item if the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        RecordHolder holder = null;
        if (view == null) {
            // The context must be an Activity or this cast throws; passing the parent with
            // attachToRoot false gives the row its layout params without adding it to the parent.
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_list_customer, viewGroup, false);
            holder = new RecordHolder();
            holder.cusname = (TextView) view.findViewById(R.id.cusname);
            holder.cusadd = (TextView) view.findViewById(R.id.cusadd);
            holder.roundiv = view.findViewById(R.id.roundiv);
            holder.number =  view.findViewById(R.id.number);

            view.setTag(holder);
        } else {
            holder = (RecordHolder) view.getTag();
        }

        String cus_address = data.get(position).getCust_address();
        String cus_city = data.get(position).getCust_city();
        String cus_state = data.get(position).getCust_state();


        holder.cusname.setText(data.get(position).getCust_name());
        // For example, "12 Main St", "Pune" and "MH" show as "12 Main St,Pune,MH"; a null part
        // prints as "null".
        holder.cusadd.setText(cus_address + "," + cus_city + "," + cus_state);
        // Position 0 shows as "1".
        holder.number.setText(String.valueOf(position+1));

        Uttils.setupFont(context, holder.cusname, "Roboto-Regular.ttf");
        Uttils.setupFont(context, holder.cusadd, "Roboto-Regular.ttf");

        // A new Random on every bind gives a row a different colour each time it is rebound, for
        // example when scrolling recycles it.
        Random randomGenerator = new Random();
        int red = randomGenerator.nextInt(256);
        int green = randomGenerator.nextInt(256);
        int blue = randomGenerator.nextInt(256);

        int randomColor = Color.argb(255, red, green, blue);

        ColorDrawable colorDrawable = new ColorDrawable(randomColor);
        holder.roundiv.setImageDrawable(colorDrawable);

        return view;
    }
}
