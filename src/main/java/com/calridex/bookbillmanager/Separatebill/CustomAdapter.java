/*
 * Shows invoice line items as a scrolling list, one row per product, built from parallel lists
 * that the caller fills and the adapter only reads. Row i takes element i of each list, and
 * pro_name alone sets how many rows there are. getItemCount also stores that count in the shared
 * Constant.totalitem1, which onBindViewHolder then reads to decide whether each row shows its
 * discount amount. Row views come from the invoiceitem layout and are cached in MyViewHolder.
 */
package com.calridex.bookbillmanager.Separatebill;

import android.app.Activity;
import android.content.Context;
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

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {
    private Context context;
    /**
     * Raw lists indexed in step: each list that binding reads must hold at least as many elements
     * as pro_name, or get throws IndexOutOfBoundsException.
     */
    private ArrayList pro_name,pro_code,pro_qty,pro_rate,pro_amount,pro_gst,pro_gstamount,pro_totalamount,catentry
    ,pro_discamount,pro_disper;



    private Activity activity;
    /**
     * Keeps the caller's list references rather than copies, so later edits to those lists are
     * what the rows display.
     */
    public CustomAdapter(Activity activity, Context context, ArrayList catentry, ArrayList pro_name, ArrayList pro_code, ArrayList pro_qty, ArrayList pro_rate, ArrayList pro_amount, ArrayList pro_gst, ArrayList pro_gstamount, ArrayList pro_totalamount, ArrayList pro_discamount, ArrayList pro_disper) {
        this.activity = activity;
        this.context = context;
        this.catentry = catentry;
        this.pro_name = pro_name;
        this.pro_code = pro_code;
        this.pro_qty = pro_qty;
        this.pro_rate = pro_rate;
        this.pro_gst = pro_gst;
        this.pro_amount = pro_amount;
        this.pro_gstamount = pro_gstamount;
        this.pro_totalamount = pro_totalamount;
        this.pro_discamount = pro_discamount;
        this.pro_disper = pro_disper;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView adds the row view to its parent itself.
        View view = inflater.inflate(R.layout.invoiceitem,parent,false);

        return new MyViewHolder(view );
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            // The serial number is 1-based, so position 0 shows "1".
            holder.sqno.setText(String.valueOf(position + 1));

            // String.valueOf turns a null element into the text "null" instead of failing.
            holder.productname.setText(String.valueOf(pro_name.get(position)));
            holder.productcode.setText(String.valueOf(pro_code.get(position)));
            holder.qty.setText(String.valueOf(pro_qty.get(position)));
            holder.perpcrate.setText(String.valueOf(pro_rate.get(position)));
            holder.amountbyproduct.setText(String.valueOf(pro_amount.get(position)));
            holder.gstper.setText(String.valueOf(pro_gst.get(position)));
            holder.gstamount.setText(String.valueOf(pro_gstamount.get(position)));
            holder.totalamount.setText(String.valueOf(pro_totalamount.get(position)));
            holder.productdisc.setText(String.valueOf(pro_disper.get(position)));


        // Discount amount is only shown when the bill has few items
        if(Constant.totalitem1 <= 5)
        {
            // Visibility is set in both branches because holders are reused across rows. With 5
            // items a row shows "D:" plus its discount amount; with 6 items it is hidden.
            holder.amountdiscount.setVisibility(View.VISIBLE);
            holder.amountdiscount.setText("D:" + String.valueOf(pro_discamount.get(position)));

        }
        else
        {
            holder.amountdiscount.setVisibility(View.GONE);
        }



    }

    @Override
    public int getItemCount() {
        // Binding checks Constant.totalitem1 against 5, so it uses whatever count was last stored
        // here.
        Constant.totalitem1 = pro_name.size();
        return pro_name.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView sqno,productname,productcode,qty,perpcrate,amountbyproduct,gstper,gstamount,totalamount;
        LinearLayout itemmainll;
        TextView amountdiscount;
        TextView productdisc;

        /**
         * Looks up each row's views once so binding can reuse them for every position this holder
         * is given.
         */
        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            sqno = itemView.findViewById(R.id.sqno);
            productname = itemView.findViewById(R.id.productname);
            productcode = itemView.findViewById(R.id.productcode);
            qty = itemView.findViewById(R.id.qty);
            perpcrate = itemView.findViewById(R.id.perpcrate);
            amountbyproduct = itemView.findViewById(R.id.amountbyproduct);
            gstper = itemView.findViewById(R.id.gstper);
            gstamount = itemView.findViewById(R.id.gstamount);
            totalamount = itemView.findViewById(R.id.totalamount);
            itemmainll = itemView.findViewById(R.id.itemmainll);
            amountdiscount = itemView.findViewById(R.id.amountdiscount);
            productdisc = itemView.findViewById(R.id.productdisc);

        }
    }
}
