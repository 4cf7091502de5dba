/*
 * Backs the search results list. Each row shows an entry's date, category, content, memo (labelled
 * as an invoice number) and amount with the currency symbol from SessionManager. A status image
 * and the amount colour mark the entry type: green for income, red for expenses and transferColor
 * otherwise. The status image's background from the layout is saved when the row is first
 * inflated, so that reused rows can be put back to it. Rows are recycled through a RecordHolder
 * kept in the view's tag, and the context must be an Activity.
 */
package com.calridex.bookbillmanager.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.Model.SearchView.ItemSearch;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;

import java.util.ArrayList;

public class AdapterSearch extends BaseAdapter {

    Context context;
    ArrayList<ItemSearch> data = new ArrayList<>();
    SessionManager sessionManager;

    public AdapterSearch(Context context, ArrayList<ItemSearch> data) {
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
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.list_search, parent,
                    false);
            h = new RecordHolder();
            h.txtDate = convertView.findViewById(R.id.txt_Date);
            h.txtCategory = convertView.findViewById(R.id.txt_Category);
            h.txtContent = convertView.findViewById(R.id.txt_Content);
            h.txtAccount = convertView.findViewById(R.id.txt_Account);
            h.txtAmount = convertView.findViewById(R.id.txt_Amount);
            h.imgStatus = convertView.findViewById(R.id.imgStatus);
            // Captured once per inflated row, before any bind changes it, so a row reused after an
            // income or expense entry can lose its coloured status.
            h.defaultStatusBg = h.imgStatus.getBackground();
            convertView.setTag(h);
        } else {
            h = (RecordHolder) convertView.getTag();
        }

        // Text fields are overwritten on every bind, so no stale value survives view reuse.
        h.txtDate.setText(data.get(position).getStr_Date());
        h.txtCategory.setText(data.get(position).getStr_Category());
        h.txtContent.setText(data.get(position).getStr_Content());
        // The memo follows a fixed label; a null memo shows as the text "null".
        h.txtAccount.setText("Invoice No. -  "+data.get(position).getStr_Memo());
        Uttils.setupFont(context,h.txtDate, "Roboto-Regular.ttf");
        Uttils.setupFont(context,h.txtCategory, "Roboto-Regular.ttf");
        Uttils.setupFont(context,h.txtContent, "Roboto-Regular.ttf");
        Uttils.setupFont(context,h.txtAccount, "Roboto-Regular.ttf");
        Uttils.setupFont(context,h.txtAmount, "Roboto-Regular.ttf");

        // The type is compared with equals, so a null type throws NullPointerException. Income and
        // expenses also set the status background; any other type sets the amount text and
        // transferColor and puts back the row's original status background.
        if (data.get(position).getStr_Type().equals(Constant.str_TYPE_INCOME)) {
            // If the drawable or colour resource is missing, the exception is printed and the row
            // keeps whatever the failing step had not yet replaced.
            try {
                h.imgStatus.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_status_green_income));
                // All three branches show getInt_TotalExpenses; only the background and the colour
                // differ by type.
                h.txtAmount.setText(sessionManager.getKEY_SelectedCountryCurrency() + data.get(position).getInt_TotalExpenses());
                h.txtAmount.setTextColor(context.getResources().getColor(R.color.green));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else if (data.get(position).getStr_Type().equals(Constant.str_TYPE_EXPENSES)) {
            try {
                h.imgStatus.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_status_red_expense));
                h.txtAmount.setText(sessionManager.getKEY_SelectedCountryCurrency() + data.get(position).getInt_TotalExpenses());
                h.txtAmount.setTextColor(context.getResources().getColor(R.color.red_expense));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        } else {
            try {
                // Restores the background saved at inflation rather than leaving the last coloured
                // one in place.
                h.imgStatus.setBackgroundDrawable(h.defaultStatusBg);
                h.txtAmount.setText(sessionManager.getKEY_SelectedCountryCurrency() + data.get(position).getInt_TotalExpenses());
                h.txtAmount.setTextColor(context.getResources().getColor(R.color.transferColor));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        }


        return convertView;
    }

    /**
     * Holds one row's views plus its original status background, and is attached to the row as its
     * tag.
     */
    static class RecordHolder {
        ImageView imgStatus;
        Drawable defaultStatusBg;
        private TextView txtDate, txtAmount, txtCategory, txtContent, txtAccount;
    }
}
