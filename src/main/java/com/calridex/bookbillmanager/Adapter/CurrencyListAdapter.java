/*
 * Backs a currency picker list in which each row shows an ExtendedCurrency's code, name, symbol
 * and flag image. Cell caches a row's views in the view's tag; the Cell is created the first time
 * a view is seen and reused afterwards. getItem and getItemId carry no data, so callers must read
 * the selected currency from the list by position.
 */
package com.calridex.bookbillmanager.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calridex.bookbillmanager.R;

import java.util.List;

public class CurrencyListAdapter extends BaseAdapter {
    private Context mContext;
    List<ExtendedCurrency> currencies;
    LayoutInflater inflater;

    static class Cell {
        public TextView row_title;
        public TextView row_code;
        public TextView row_symbol;
        public ImageView imageView;

        /**
         * Returns null only for a null view. A view without a tag gets a new Cell, which is stored
         * as its tag so that later calls find it.
         */
        static Cell from(View v) {
            if (v == null)
                return null;
            if (v.getTag() == null) {
                Cell c = new Cell();
                c.row_title = v.findViewById(R.id.row_title);
                c.row_code = v.findViewById(R.id.row_code);
                c.row_symbol = v.findViewById(R.id.row_symbol);
                c.imageView = v.findViewById(R.id.row_icon);
                v.setTag(c);
                return c;
            } else {
                return (Cell) v.getTag();
            }
        }
    }

    public CurrencyListAdapter(final Context context, final List<ExtendedCurrency> currencies) {
        this.mContext = context;
        this.currencies = currencies;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return currencies.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; the position is the only link back to the currencies list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExtendedCurrency currency = currencies.get(position);

        if (convertView == null) {
            // A new row is inflated only when no view is offered for reuse, and it is not attached
            // to any parent here.
            convertView = inflater.inflate(R.layout.row, null);
        }

        Cell cell = Cell.from(convertView);

        cell.row_code.setText(currency.getCode());
        cell.row_title.setText(currency.getName());
        cell.row_symbol.setText(currency.getSymbol());

        // The flag is looked up on every bind. A flag value of -1 means none was found, and the
        // image is then cleared.
        currency.loadFlagByCode(mContext);
        if (currency.getFlag() != -1)
            cell.imageView.setImageResource(currency.getFlag());
        else
            cell.imageView.setImageDrawable(null);
        return convertView;
    }
}
