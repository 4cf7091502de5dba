/*
 * Feeds a list of products into an Android list view, filling each row with the product's name,
 * rate, quantity and a one-based row number. Rows are recycled through the convertView tag, which
 * holds a RecordHolder of the looked-up child views, so findViewById runs only when a row is first
 * inflated. Each bind also paints the round image with a freshly chosen random opaque colour.
 */
package com.calridex.bookbillmanager.Productadd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.Uttils;

import java.util.ArrayList;
import java.util.Random;

public class AdapterProduct extends BaseAdapter {
    ArrayList<ItemPoduct> data = new ArrayList<ItemPoduct>();
    Context context;

    public AdapterProduct(Context context, ArrayList<ItemPoduct> data) {
        this.context = context;
        // Replaces the default empty list with the caller's list reference, so changes the caller
        // makes appear once the view is refreshed.
        this.data = data;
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
        // Uses the position as the id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder = null;

        if (convertView == null) {
            // Casting the context to Activity means the adapter must be built with an Activity, or
            // this cast throws.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_list_product, parent, false);
            holder = new RecordHolder();
            holder.proname = (TextView) convertView.findViewById(R.id.proname);

            holder.prorate = (TextView) convertView.findViewById(R.id.prorate);
            holder.proqty = (TextView) convertView.findViewById(R.id.proqty);

            holder.roundiv = (ImageView) convertView.findViewById(R.id.roundiv);
            holder.number = (TextView) convertView.findViewById(R.id.number);

            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        holder.proname.setText(data.get(position).getStr_Name());
        holder.prorate.setText("Rate:-"+data.get(position).getStr_rate());
        holder.proqty.setText("Qty:-"+data.get(position).getStr_qty());
        // Shows the position plus one, so the first row reads 1.
        holder.number.setText(String.valueOf((position+1)));

        Uttils.setupFont(context, holder.proname, "Roboto-Regular.ttf");
        Uttils.setupFont(context, holder.prorate, "Roboto-Regular.ttf");
        Uttils.setupFont(context, holder.proqty, "Roboto-Regular.ttf");


        // A new Random and colour are chosen on every bind, so a row scrolled away and back can
        // change colour.
        Random rnd = new Random();
        // Alpha 255 makes the colour fully opaque; each channel is drawn from 0 to 255.
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        ColorDrawable colorDrawable = new ColorDrawable(color);
        holder.roundiv.setImageDrawable(colorDrawable);
        return convertView;
    }

    /**
     * Caches the child views of one inflated row; it is stored in the row's tag and read back when
     * the row is reused.
     */
    static class RecordHolder {
        TextView proname, proqty,
                prorate,number;
        ImageView roundiv;

    }
}
