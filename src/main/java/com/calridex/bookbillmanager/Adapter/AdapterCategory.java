/*
 * Fills rows of list_category with the names of ItemCategory items, one TextView per row, and
 * reuses inflated rows through a view holder kept in each row's tag.
 */
package com.calridex.bookbillmanager.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calridex.bookbillmanager.Model.ItemCategory;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.Uttils;

import java.util.ArrayList;

public class AdapterCategory extends BaseAdapter {

    /**
     * This initial list is replaced by the constructor's argument, so the adapter shows the
     * caller's own list, and later changes to it appear after notifyDataSetChanged.
     */
    ArrayList<ItemCategory> data=new ArrayList<ItemCategory>();
    Context context;

    public AdapterCategory(Context context,ArrayList<ItemCategory> data)
    {
        this.context=context;
        this.data=data;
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View row=convertView;
        RecordHolder holder = null;

        if(row==null)
        {
            // context must be an Activity, because its inflater is taken through a cast.
            LayoutInflater inflater=((Activity)context).getLayoutInflater();
            row = inflater.inflate(R.layout.list_category, viewGroup, false);

            holder = new RecordHolder();
            holder.txt_Category = (TextView) row.findViewById(R.id.txt_Category);

            row.setTag(holder);
        }
        else
        {
            holder = (RecordHolder)row.getTag();
        }

        holder.txt_Category.setText(data.get(position).getStr_Name());

        // The font is set on every bind, including recycled rows.
        Uttils.setupFont(context,holder.txt_Category,"Roboto-Regular.ttf");

        return row;
    }

    /**
     * Caches the row's TextView so that recycled rows skip findViewById.
     */
    static class RecordHolder {
        TextView txt_Category;
    }
}
