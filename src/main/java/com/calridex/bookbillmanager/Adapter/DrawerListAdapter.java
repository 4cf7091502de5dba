/*
 * Fills the navigation drawer's ListView from a list of ItemSlidingMenu entries. Each row comes
 * from one layout that holds both a header text and an icon-and-label block, and getView shows
 * just one of them for the item at that position. RecordHolder is stored in each row's tag so a
 * recycled row skips the findViewById lookups. isEnabled makes header rows unclickable.
 */
package com.calridex.bookbillmanager.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calridex.bookbillmanager.Model.SlidingMenu.ItemSlidingMenu;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.Uttils;

import java.util.ArrayList;

/**
 * The drawer's rows: one row per item at its index, a group header for a header item, else its icon and label.
 */
public class DrawerListAdapter extends BaseAdapter {

    /**
     * Kept by reference: the count and each row are read from this list on every call, so changes
     * to it appear once the list view is refreshed.
     */
    ArrayList<ItemSlidingMenu> data;
    /**
     * Must be an Activity, because getView casts it to get the layout inflater; any other Context
     * throws ClassCastException there.
     */
    Context context;

    public DrawerListAdapter(Context context, ArrayList<ItemSlidingMenu> data) {
        this.context = context;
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
        // The id is simply the position, so it changes whenever items shift.
        return i;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for headers means the ListView ignores taps on them, so click handlers
        // only ever see menu items.
        return !data.get(position).isGroupHeader;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View row = convertView;
        RecordHolder holder;

        // A new row is inflated only when there is no recycled one to reuse; otherwise the holder
        // saved in its tag is used.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(R.layout.row_drawer_item, viewGroup, false);

            holder = new RecordHolder();
            holder.txt_Header = row.findViewById(R.id.txt_DrawerHeader);
            holder.ll_Item = row.findViewById(R.id.ll_DrawerItem);
            holder.iv_Icon = row.findViewById(R.id.iv_DrawerIcon);
            holder.txt_Menu = row.findViewById(R.id.txt_DrawerMenu);
            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }

        ItemSlidingMenu item = data.get(position);
        // Both visibilities are set on every bind because a recycled row may last have shown the
        // other kind of item.
        holder.txt_Header.setVisibility(item.isGroupHeader ? View.VISIBLE : View.GONE);
        holder.ll_Item.setVisibility(item.isGroupHeader ? View.GONE : View.VISIBLE);
        if (item.isGroupHeader) {
            holder.txt_Header.setText(item.getHeaderName());
        } else {
            holder.iv_Icon.setImageResource(item.getInt_MenuIcon());
            holder.txt_Menu.setText(item.getStr_Menu());
            // The font is read from the app's assets on every bind of a menu row.
            Uttils.setupFont(context, holder.txt_Menu, "Roboto-Regular.ttf");
        }
        return row;
    }

    static class RecordHolder {
        TextView txt_Header, txt_Menu;
        LinearLayout ll_Item;
        ImageView iv_Icon;
    }
}
