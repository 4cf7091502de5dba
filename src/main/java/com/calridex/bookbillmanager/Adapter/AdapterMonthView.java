/*
 * Backs a list with one row per month, showing the month label and that month's income and expense
 * totals, each prefixed by the currency symbol read from SessionManager. Row views are created
 * once per inflated row and reused through a RecordHolder stored as the view's tag. Every
 * displayed field is overwritten on each bind, so recycled rows show no stale values. Inflation
 * casts the context to Activity, so it must be one.
 */
package com.calridex.bookbillmanager.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calridex.bookbillmanager.Model.GetMonthWiseView.GetMonthWiseView;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;

import java.util.ArrayList;

public class AdapterMonthView extends BaseAdapter {

    Context context;
    ArrayList<GetMonthWiseView> data = new ArrayList<>();
    SessionManager sessionManager;

    public AdapterMonthView(Context context, ArrayList<GetMonthWiseView> data) {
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
        // Only a freshly inflated row looks up its views; a recycled row returns the holder it was
        // tagged with.
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.list_month_view, parent,
                    false);
            h = new RecordHolder();
            h.txt_Month = convertView.findViewById(R.id.txt_Month);
            h.txt_Income = convertView.findViewById(R.id.txt_Income);
            h.txt_Expenses = convertView.findViewById(R.id.txt_Expenses);
            h.ll_MonthView = convertView.findViewById(R.id.ll_CurrentMonth);
            convertView.setTag(h);
        } else {
            h = (RecordHolder) convertView.getTag();
        }

        // The empty-string prefix forces string concatenation, giving the symbol immediately
        // followed by the income figure.
        h.txt_Income.setText("" + sessionManager.getKEY_SelectedCountryCurrency() + data.get(position).getInt_Income());
        h.txt_Expenses.setText("" + sessionManager.getKEY_SelectedCountryCurrency() + data.get(position).getInt_Expenses());
        h.txt_Month.setText(data.get(position).getStr_Month());
        // Fonts are reapplied on every bind, including for recycled rows that already carry them.
        Uttils.setupFont(context, h.txt_Income, "Roboto-Regular.ttf");
        Uttils.setupFont(context, h.txt_Expenses, "Roboto-Regular.ttf");
        Uttils.setupFont(context, h.txt_Month, "Roboto-Regular.ttf");

        return convertView;
    }

    static class RecordHolder {
        TextView txt_Month, txt_Income, txt_Expenses;
        LinearLayout ll_MonthView;
    }
}
