/*
 * Binds invoice lines to a RecyclerView, one row per index of a set of parallel product lists.
 * onCreateViewHolder inflates the invoice4item row, MyViewHolder looks up its text views once, and
 * onBindViewHolder reads the same position from each list. The item count comes from pro_name, so
 * every list that is read must be at least that long.
 */
package com.calridex.bookbillmanager.bill4;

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

public class Bill4Adapter extends RecyclerView.Adapter<Bill4Adapter.MyViewHolder> {
    private Activity activity;
    private Context context;
    /**
     * The lists are kept by reference, not copied; changes the caller makes later appear after a
     * notify call.
     */
    private ArrayList catentry;
    private ArrayList pro_name;
    private ArrayList pro_code;
    private ArrayList pro_qty;
    private ArrayList pro_rate;
    private ArrayList pro_gst;
    private ArrayList pro_amount,pro_afterdiscamount,pro_totalamount,pro_discamount,pro_disper;

    //Pass the context and data to this constructor
    public Bill4Adapter(Activity activity, Context context,ArrayList catentry, ArrayList
            pro_name,ArrayList pro_code,ArrayList pro_qty,ArrayList pro_rate,ArrayList
                                pro_amount,ArrayList pro_gst, ArrayList
                                pro_afterdiscamount,ArrayList pro_totalamount,ArrayList pro_discamount,ArrayList pro_disper) {
        this.activity = activity;
        this.context = context;
        this.catentry=catentry;
        this.pro_name=pro_name;
        this.pro_code=pro_code;
        this.pro_qty=pro_qty;
        this.pro_rate=pro_rate;
        this.pro_gst=pro_gst;
        this.pro_amount=pro_amount;
        this.pro_afterdiscamount=pro_afterdiscamount;
        this.pro_totalamount=pro_totalamount;
        this.pro_discamount=pro_discamount;
        this.pro_disper=pro_disper;


    }

    //Inflate the layout when viewholder created
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.invoice4item, parent, false);
        return new MyViewHolder(view);
    }

    //Bind data to the textview in each row
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The serial number is 1-based, so position 0 shows "1".
        holder.sqno.setText(String.valueOf(position+1));
        // String.valueOf shows "null" for a null entry instead of throwing.
        holder.productname.setText(String.valueOf(pro_name.get(position)));
        holder.qty.setText(String.valueOf(pro_qty.get(position)));
        holder.perpcrate.setText(String.valueOf(pro_rate.get(position)));
        holder.amountbyproduct.setText(String.valueOf(pro_amount.get(position)));
        holder.totalamount.setText(String.valueOf(pro_afterdiscamount.get(position)));
        holder.productdisc.setText(String.valueOf(pro_disper.get(position)));
        // The discount amount gets a "D:" prefix, the same prefix the activity uses for the
        // discount total.
        holder.amountdiscount.setText("D:"+pro_discamount.get(position));

    }

    //return the total number of items
    @Override
    public int getItemCount() {
        // Only pro_name sets the count; a shorter parallel list would throw
        // IndexOutOfBoundsException during binding.
        return pro_name.size();
    }

    //Class to initalize the listitem xml
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView sqno,productname,qty,perpcrate,amountbyproduct,totalamount,amountdiscount,productdisc;
        LinearLayout itemmainll;


        /**
         * Views are looked up once per holder, so rebinding a recycled row does not search the
         * view tree again.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            sqno=itemView.findViewById(R.id.sqno);
            productname=itemView.findViewById(R.id.productname);
            qty=itemView.findViewById(R.id.qty);
            perpcrate=itemView.findViewById(R.id.perpcrate);
            amountbyproduct=itemView.findViewById(R.id.amountbyproduct);
            totalamount=itemView.findViewById(R.id.totalamount);
            itemmainll=itemView.findViewById(R.id.itemmainll);
            amountdiscount=itemView.findViewById(R.id.amountdiscount);
            productdisc=itemView.findViewById(R.id.productdisc);



        }
    }
}
