/*
 * Binds day entries to rows of list_daily_data. Each row shows the date split into day number,
 * weekday and year-month, the day's income and expense totals after the currency prefix, and a
 * nested list of that day's single entries. The nested list gets a new AdapterAccountDataDetail on
 * every bind, and its height is then set from its children so the whole day fits inside the outer
 * row.
 */
package com.calridex.bookbillmanager.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calridex.bookbillmanager.Model.ItemDailyData;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.ExpandableHeightListView;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;

import java.util.ArrayList;

import timber.log.Timber;

public class AdapterAccountData extends BaseAdapter {
    ArrayList<ItemDailyData> data = new ArrayList<ItemDailyData>();
    Context context;
    SessionManager sessionManager;

    public AdapterAccountData(Context context, ArrayList<ItemDailyData> arrayList) {
        this.context = context;
        this.data = arrayList;
        // One SessionManager per adapter, read on every bind for the currency prefix.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        AdapterAccountData.RecordHolder holder = null;

        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(R.layout.list_daily_data, parent, false);
            holder = new AdapterAccountData.RecordHolder();
            holder.txt_Date = (TextView) row.findViewById(R.id.txt_Date);
            holder.txt_Income = (TextView) row.findViewById(R.id.txt_Income);
            holder.txt_Expenses = (TextView) row.findViewById(R.id.txt_Expenses);
            holder.txtMonthYear = (TextView) row.findViewById(R.id.txtMonthYear);
            holder.txtDayOfWeek = (TextView) row.findViewById(R.id.txtDayOfWeek);
            holder.listView = (ExpandableHeightListView) row.findViewById(R.id.lv_DailyDataDetail);
            row.setTag(holder);
        } else {
            holder = (AdapterAccountData.RecordHolder) row.getTag();
        }
        // All three calls pass the stored date with pattern dd-MMM-yyyy; the second patterns
        // select the two-digit day of month, the full weekday name, and year then month joined by
        // a comma, such as 2021,03.
        String date = Uttils.convertDateTime("dd-MMM-yyyy", "dd", data.get(position).getStr_Date());
        String dayOfWeek = Uttils.convertDateTime("dd-MMM-yyyy", "EEEE", data.get(position).getStr_Date());
        String monthYear = Uttils.convertDateTime("dd-MMM-yyyy", "yyyy,MM", data.get(position).getStr_Date());
        Timber.tag("ConvertedDate").e(date);
        holder.txt_Date.setText(Html.fromHtml("<b>" + date + "</b>"));
        holder.txtDayOfWeek.setText(dayOfWeek);
        holder.txtMonthYear.setText(monthYear);

        Uttils.setupFont(context, holder.txt_Expenses, "Roboto-Regular.ttf");
        Uttils.setupFont(context, holder.txt_Income, "Roboto-Regular.ttf");

        // A new detail adapter is built on every bind, even for a recycled row, so each bind opens
        // a database in that adapter's constructor.
        holder.listView.setAdapter(new AdapterAccountDataDetail(context, data.get(position).getList_DailyData()));

        // The currency prefix is joined directly to the total with no space; the trailing empty
        // string only forces string concatenation.
        holder.txt_Income.setText(sessionManager.getKEY_SelectedCountryCurrency() + data.get(position).getInt_TotalIncome()+"");
        holder.txt_Expenses.setText(sessionManager.getKEY_SelectedCountryCurrency() + data.get(position).getInt_TotalExpenses() +"");

        // This follows setAdapter so the height is measured from this day's entries and not from
        // those of the row's previous item.
        Uttils.setListViewHeightBasedOnChildren(holder.listView);

        return row;
    }

    static class RecordHolder {
        TextView txt_Date, txt_Income, txt_Expenses, txtMonthYear, txtDayOfWeek;
        ExpandableHeightListView listView;
    }
}
