/*
 * Shows one invoice line per index of the parallel lists it is given, inflating invoice2item for
 * each row. The row count comes from pro_name, so every list it reads must hold at least that many
 * entries. The constructor stores the caller's list references, so rows added to them by the
 * caller are the ones shown.
 */
package com.calridex.bookbillmanager.bill2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calridex.bookbillmanager.R;

import java.util.ArrayList;

public class Bill2Adapter extends RecyclerView.Adapter<Bill2Adapter.MyViewHolder>{
    private Context context;
    private Activity activity;
    /**
     * Raw lists; values are shown through String.valueOf, so any element type prints.
     */
    private ArrayList pro_name,pro_code,pro_qty,pro_rate,pro_gst,pro_amount,pro_afterdiscamount,pro_totalamount,pro_discamount,pro_disper;
    private ArrayList catentry;

    public Bill2Adapter(Activity activity,Context context, ArrayList catentry, ArrayList pro_name, ArrayList pro_code, ArrayList pro_qty, ArrayList pro_rate, ArrayList pro_amount, ArrayList pro_gst, ArrayList pro_afterdiscamount, ArrayList pro_totalamount, ArrayList pro_discamount, ArrayList pro_disper) {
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

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.invoice2item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Serial number is one-based: position 0 shows "1".
        holder.sqno.setText(String.valueOf(position+1));
        holder.productname.setText(String.valueOf(pro_name.get(position)));
        holder.qty.setText(String.valueOf(pro_qty.get(position)));
        holder.perpcrate.setText(String.valueOf(pro_rate.get(position)));
        holder.amountbyproduct.setText(String.valueOf(pro_amount.get(position)));
        holder.totalamount.setText(String.valueOf(pro_afterdiscamount.get(position)));
        holder.productdisc.setText(String.valueOf(pro_disper.get(position)));
        // The "D:" prefix matches the total discount label in the invoice screen.
        holder.amountdiscount.setText("D:"+pro_discamount.get(position));

    }

    @Override
    public int getItemCount() {
        // pro_name sets the count; a shorter list among the others throws
        // IndexOutOfBoundsException while binding.
        return pro_name.size();
    }
    /**
     * Looks up the row's views once per inflated item so binding only sets text.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView sqno,productname,qty,perpcrate,amountbyproduct,totalamount;
        LinearLayout itemmainll;
        TextView amountdiscount,productdisc;
        MyViewHolder(View itemView) {
            super(itemView);
            sqno = itemView.findViewById(R.id.sqno);
            productname = itemView.findViewById(R.id.productname);
            qty = itemView.findViewById(R.id.qty);
            perpcrate = itemView.findViewById(R.id.perpcrate);
            amountbyproduct = itemView.findViewById(R.id.amountbyproduct);
            totalamount = itemView.findViewById(R.id.totalamount);
            itemmainll = itemView.findViewById(R.id.itemmainll);
            amountdiscount = itemView.findViewById(R.id.amountdiscount);
            productdisc = itemView.findViewById(R.id.productdisc);

        }
    }
}
