/*
 * Turns a set of parallel lists into invoice line rows for a RecyclerView, one row per index, each
 * inflated from the invoice6item layout. getItemCount takes the row count from pro_name and writes
 * it into Constant.totalitem as well. onBindViewHolder then reads that shared value to decide
 * whether a row shows its discount amount. This means the layout depends on the framework asking
 * for the count before it binds rows. Rows alternate background colours and are numbered from 1.
 */
package com.calridex.bookbillmanager.bill6;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calridex.bookbillmanager.Constant;
import com.calridex.bookbillmanager.R;

import java.util.ArrayList;

public class Bill6ClientAlltransAdapter extends RecyclerView.Adapter<Bill6ClientAlltransAdapter.MyViewHolder> {
    private Activity activity;
    private Context context;

    /**
     * These lists are read by row position, so each list that is read must hold at least
     * pro_name.size() entries, or binding throws IndexOutOfBoundsException.
     */
    private ArrayList catentry;
    private ArrayList pro_name;
    private ArrayList pro_code;
    private ArrayList pro_qty;
    private ArrayList pro_rate;
    private ArrayList pro_gst;
    private ArrayList pro_amount;
    private ArrayList pro_afterdiscamount;
    private ArrayList pro_totalamount;
    private ArrayList pro_discamount;
    private ArrayList pro_disper;


    /**
     * The lists are kept by reference, so changes made to them later show up after the next notify
     * or rebind. In the parameter list, pro_amount comes before pro_gst.
     */
    public Bill6ClientAlltransAdapter(Activity activity, Context context, ArrayList catentry, ArrayList pro_name, ArrayList pro_code, ArrayList pro_qty, ArrayList pro_rate, ArrayList pro_amount, ArrayList pro_gst, ArrayList pro_afterdiscamount, ArrayList pro_totalamount, ArrayList pro_discamount, ArrayList pro_disper) {
        this.activity = activity;
        this.context = context;
        this.catentry = catentry;
        this.pro_name = pro_name;
        this.pro_code = pro_code;
        this.pro_qty = pro_qty;
        this.pro_rate = pro_rate;
        this.pro_gst = pro_gst;
        this.pro_amount = pro_amount;
        this.pro_afterdiscamount = pro_afterdiscamount;
        this.pro_totalamount = pro_totalamount;
        this.pro_discamount = pro_discamount;
        this.pro_disper = pro_disper;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.invoice6item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Even positions get white and odd positions get the tint, so position 0 is white and
        // position 1 is tinted.
        if (position%2==0){
            holder.itemmainll.setBackgroundColor(Color.parseColor("#ffffff"));
        }else {
            holder.itemmainll.setBackgroundColor(Color.parseColor("#AFE5DA"));
        }
        // The shown number is one-based, so position 0 displays "1".
        holder.sqno.setText(String.valueOf(position+1));
        holder.productname.setText(String.valueOf(pro_name.get(position)));
        holder.qty.setText(String.valueOf(pro_qty.get(position)));
        holder.perpcrate.setText(String.valueOf(pro_rate.get(position)));
        holder.amountbyproduct.setText(String.valueOf(pro_amount.get(position)));

        // The total column shows the after-discount amount for the row.
        holder.totalamount.setText(String.valueOf(pro_afterdiscamount.get(position)));
        holder.productdisc.setText(String.valueOf(pro_disper.get(position)));

        // Any exception thrown while showing or hiding the discount is rethrown wrapped in a
        // RuntimeException.
        try {
            // With 7 or fewer items, a row with a discount of 25 shows "D:25". With 8 items, the
            // discount view is removed from the layout and takes up no space.
            if (Constant.totalitem<=7){
                holder.amountdiscount.setVisibility(View.VISIBLE);
                holder.amountdiscount.setText("D:"+pro_discamount.get(position));
            }else {
                holder.amountdiscount.setVisibility(View.GONE);
            }
        } catch (OutOfMemoryError e) {
            throw new RuntimeException(e);
        } catch (NullPointerException e) {
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (RuntimeException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public int getItemCount() {
        // This line records the count globally as a side effect, and onBindViewHolder reads that
        // value.
        Constant.totalitem=pro_name.size();
        return pro_name.size();
    }

    /**
     * The holder caches each row's views once, so binding a row does not look them up again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView sqno,productname,qty,perpcrate,amountbyproduct,totalamount;
        LinearLayout itemmainll;
        TextView amountdiscount,productdisc;

        MyViewHolder(View view) {
            super(view);
            sqno = view.findViewById(R.id.sqno);
            productname = view.findViewById(R.id.productname);
            qty = view.findViewById(R.id.qty);
            perpcrate = view.findViewById(R.id.perpcrate);
            amountbyproduct = view.findViewById(R.id.amountbyproduct);
            totalamount = view.findViewById(R.id.totalamount);
            itemmainll = view.findViewById(R.id.itemmainll);
            amountdiscount = view.findViewById(R.id.amountdiscount);
            productdisc = view.findViewById(R.id.productdisc);
        }
    }
}
