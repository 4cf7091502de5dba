/*
 * Shows one invoice line per index of parallel product lists supplied by the caller. The caller's
 * list objects are stored as given, not copied. onBindViewHolder reads the same position from each
 * list, and getItemCount takes its count from pro_name alone. Each list read during binding must
 * therefore hold at least as many entries as pro_name, or binding throws
 * IndexOutOfBoundsException.
 */
package com.calridex.bookbillmanager.bill3;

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

public class Bill3Adapter extends RecyclerView.Adapter<Bill3Adapter.MyViewHolder> {
    private Activity activity;
    private Context context;
    private ArrayList pro_name, pro_code, pro_qty, pro_rate,pro_amount,  pro_gst , pro_totalamount,pro_afterdiscamount,
            pro_discamount, pro_disper,catentry;
    /**
     * Every list is a raw ArrayList, so a call with arguments in the wrong order still compiles;
     * callers must pass pro_afterdiscamount before pro_totalamount, as this signature orders them.
     */
    public Bill3Adapter(Activity activity, Context context, ArrayList catentry,ArrayList pro_name, ArrayList pro_code, ArrayList pro_qty, ArrayList pro_rate,ArrayList pro_amount, ArrayList pro_gst,
                 ArrayList pro_afterdiscamount, ArrayList pro_totalamount, ArrayList pro_discamount, ArrayList pro_disper){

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

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates invoice2item with attachToRoot false, because RecyclerView attaches the item
        // view itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.invoice2item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The serial number is 1-based: position 0 shows "1".
        int kta=position+1;
        holder.sqno.setText(String.valueOf(kta));
        holder.productname.setText(String.valueOf(pro_name.get(position)));
        holder.qty.setText(String.valueOf(pro_qty.get(position)));
        holder.perpcrate.setText(String.valueOf(pro_rate.get(position)));
        holder.amountbyproduct.setText(String.valueOf(pro_amount.get(position)));
        // The total column shows the after-discount amount, not pro_totalamount.
        holder.totalamount.setText(String.valueOf(pro_afterdiscamount.get(position)));
        holder.productdisc.setText(String.valueOf(pro_disper.get(position)));
        // The discount amount gets the same "D:" prefix the activity uses for its discount total,
        // while the percent column shows pro_disper unchanged.
        holder.amountdiscount.setText("D:"+String.valueOf(pro_discamount.get(position)));
    }

    @Override
    public int getItemCount() {
        return pro_name.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView sqno,productname,qty,perpcrate,amountbyproduct,totalamount,amountdiscount,productdisc;
        LinearLayout itemmainll;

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
