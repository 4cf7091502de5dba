/*
 * Backs a list where each row is one day's summary. The row's date string is reformatted into a
 * day number, a weekday name and a "yyyy,MM" label. The day's income and expense totals are shown
 * after the currency symbol held by SessionManager, and the day's individual entries fill a nested
 * ExpandableHeightListView through AdapterDailyDataDetail. Row views are reused through a
 * RecordHolder stored as the view's tag, so getView refills every field on each call, and the
 * context passed in must be an Activity because inflation goes through its layout inflater.
 */
package com.calridex.bookbillmanager.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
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

public class AdapterDailyData extends BaseAdapter {

    Context context;
    ArrayList<ItemDailyData> data = new ArrayList<>();
    SessionManager sessionManager;

    public AdapterDailyData(Context context, ArrayList<ItemDailyData> data) {
        this.context = context;
        // Keeps the caller's list itself rather than a copy of its contents, so later changes to
        // that list show after notifyDataSetChanged.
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
        // A new row is inflated and its views looked up only once; a recycled row brings its
        // holder back through getTag.
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.list_daily_data, parent,
                    false);
            h = new RecordHolder();
            h.txt_Date = convertView.findViewById(R.id.txt_Date);
            h.txt_Income = convertView.findViewById(R.id.txt_Income);
            h.txt_Expenses = convertView.findViewById(R.id.txt_Expenses);
            h.txtMonthYear = convertView.findViewById(R.id.txtMonthYear);
            h.txtDayOfWeek = convertView.findViewById(R.id.txtDayOfWeek);
            h.listView = convertView.findViewById(R.id.lv_DailyDataDetail);
            convertView.setTag(h);
        } else {
            h = (RecordHolder) convertView.getTag();
        }

        // The stored date is parsed three times with the pattern dd-MMM-yyyy, giving the two-digit
        // day, the full weekday name, and the year and month joined by a comma.
        String date = Uttils.convertDateTime("dd-MMM-yyyy", "dd", data.get(position).getStr_Date());
        String dayofWeek = Uttils.convertDateTime("dd-MMM-yyyy", "EEEE", data.get(position).getStr_Date());
        String MonthYear = Uttils.convertDateTime("dd-MMM-yyyy", "yyyy,MM", data.get(position).getStr_Date());
        Timber.tag("ConvertedDate").e(date);
        h.txt_Date.setText(Html.fromHtml("<b>" + date + "</b>"));
        h.txtDayOfWeek.setText(dayofWeek);
        h.txtMonthYear.setText(MonthYear);
        Uttils.setupFont(context, h.txt_Expenses, "Roboto-Regular.ttf");
        Uttils.setupFont(context, h.txt_Income, "Roboto-Regular.ttf");
        Uttils.setupFont(context, h.txtDayOfWeek, "Roboto-Regular.ttf");
        Uttils.setupFont(context, h.txtMonthYear, "Roboto-Regular.ttf");
        Uttils.setupFont(context, h.txt_Date, "Roboto-Regular.ttf");
        // A fresh detail adapter is built on every bind, so a recycled row never shows the
        // previous day's entries.
        AdapterDailyDataDetail adapterDailyDataDetail = new AdapterDailyDataDetail(context, data.get(position).getList_DailyData());
        h.listView.setAdapter(adapterDailyDataDetail);

        // The leading empty string makes the whole expression a String; the symbol and the total
        // are joined with no space.
        h.txt_Income.setText("" + sessionManager.getKEY_SelectedCountryCurrency() + data.get(position).getInt_TotalIncome());
        h.txt_Expenses.setText("" + sessionManager.getKEY_SelectedCountryCurrency() + data.get(position).getInt_TotalExpenses());

        // The nested list sits inside a scrolling list, so its height is sized to fit all rows
        Uttils.setListViewHeightBasedOnChildren(h.listView);

        return convertView;
    }

    static class RecordHolder {
        TextView txt_Date, txt_Income, txt_Expenses,txtMonthYear,txtDayOfWeek;
        ExpandableHeightListView listView;

    }
}
