/*
 * Fills an invoice item list, one product per row of the invoiceitem5 layout. Each field is read
 * at the same index from its own parallel list. The row count is the size of pro_name, so every
 * list the binder reads must be at least that long, or binding throws IndexOutOfBoundsException.
 */
package com.calridex.bookbillmanager.Separatebill5;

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

public class Custom_Adapter_5 extends RecyclerView.Adapter<Custom_Adapter_5.MyViewHolder> {
    private Activity activity;
    /**
     * Raw lists with no fixed element type; every value reaches the screen through String.valueOf
     * or string concatenation.
     */
    private ArrayList catentry,pro_name,pro_code,pro_qty,pro_rate,pro_gst,pro_amount,pro_gstamount,pro_totalamount,pro_discamount,pro_disper;
    private Context context;

    /**
     * Arguments are positional, and pro_amount comes before pro_gst. The lists are kept by
     * reference, so later changes to them show once the adapter is notified.
     */
    public Custom_Adapter_5(Activity activity, Context context,
                            ArrayList catentry_l,
                            ArrayList pro_name, ArrayList pro_code, ArrayList pro_qty,ArrayList pro_rate,ArrayList pro_amount,ArrayList pro_gst,ArrayList pro_gstamount,
                            ArrayList pro_totalamount,ArrayList pro_discamount,ArrayList pro_disper) {
        this.activity = activity;
        this.context = context;
        this.catentry=catentry_l;
        this.pro_name = pro_name;
        this.pro_code = pro_code;
        this.pro_qty = pro_qty;
        this.pro_rate=pro_rate;
        this.pro_gst=pro_gst;
        this.pro_amount=pro_amount;
        this.pro_gstamount=pro_gstamount;
        this.pro_totalamount=pro_totalamount;
        this.pro_discamount=pro_discamount;
        this.pro_disper=pro_disper;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing false lets RecyclerView attach the row itself while the parent's layout params
        // still apply.
        View view = inflater.inflate(R.layout.invoiceitem5, parent, false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(Custom_Adapter_5.MyViewHolder holder, final int position) {

        // The serial number starts at one: position 0 shows "1".
        holder.sqno.setText(String.valueOf(position+1));
        // A null element shows as "null", because String.valueOf(Object) is used.
        holder.productname.setText(String.valueOf(pro_name.get(position)));
        holder.productcode.setText(String.valueOf(pro_code.get(position)));
        holder.qty.setText(String.valueOf(pro_qty.get(position)));
        holder.perpcrate.setText(String.valueOf(pro_rate.get(position)));
        holder.amountbyproduct.setText(String.valueOf(pro_amount.get(position)));
        holder.gstper.setText(String.valueOf((pro_gst.get(position))));
        holder.gstamount.setText(String.valueOf(pro_gstamount.get(position)));
        holder.totalamount.setText(String.valueOf(pro_totalamount.get(position)));
        holder.productdisc.setText(String.valueOf(pro_disper.get(position)));
        // The discount amount gets a "D:" prefix, e.g. 12.5 shows "D:12.5"; the value from
        // pro_disper goes to productdisc just above.
        holder.amountdiscount.setText("D:"+pro_discamount.get(position));


    }

    @Override
    public int getItemCount() {
        return pro_name.size();
    }

    /**
     * Looks up each row's views once per inflated layout, so binding never repeats findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView sqno,productname,productcode,qty,perpcrate,amountbyproduct,gstper,gstamount,totalamount;
        LinearLayout itemmainll;
        TextView amountdiscount,productdisc;

        MyViewHolder(View itemView) {
            super(itemView);
            sqno=itemView.findViewById(R.id.sqno);
            productname= itemView.findViewById(R.id.productname);
            productcode= itemView.findViewById(R.id.productcode);
            qty= itemView.findViewById(R.id.qty);
            perpcrate= itemView.findViewById(R.id.perpcrate);
            amountbyproduct= itemView.findViewById(R.id.amountbyproduct);
            gstper= itemView.findViewById(R.id.gstper);
            gstamount= itemView.findViewById(R.id.gstamount);
            totalamount= itemView.findViewById(R.id.totalamount);
            itemmainll=itemView.findViewById(R.id.itemmainll);
            amountdiscount= itemView.findViewById(R.id.amountdiscount);
            productdisc= itemView.findViewById(R.id.productdisc);

        }

    }
}
