/*
 * Renders one invoice row per product in a RecyclerView from several parallel lists that all share
 * the same position index. The row count comes from the size of pro_name, so every list read in
 * binding must hold at least that many entries. getItemCount also writes that count into the
 * shared static Constant.totalitem, and onBindViewHolder reads it back to decide whether each row
 * shows its discount amount.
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

import com.calridex.bookbillmanager.Constant;
import com.calridex.bookbillmanager.R;

import java.util.ArrayList;

public class Bill4ClientAlltransAdapter extends RecyclerView.Adapter<Bill4ClientAlltransAdapter.MyViewHolder>{

    private ArrayList catentry;
    /**
     * Each list holds one value per product, and index i in every list describes the same product.
     */
    private ArrayList
            pro_name
    ,pro_code
    ,pro_qty
    ,pro_rate
    ,pro_gst
    ,pro_amount
    ,pro_afterdiscamount
    ,pro_totalamount
            ,pro_discamount
            ,pro_disper;
    private Context context;
    private Activity activity;


    /**
     * pro_amount comes before pro_gst here, unlike the field order, so callers must pass the
     * amount list fifth and the GST list sixth.
     */
    public Bill4ClientAlltransAdapter(Activity activity, Context context, ArrayList catentry, ArrayList pro_name
            , ArrayList pro_code, ArrayList pro_qty, ArrayList pro_rate, ArrayList pro_amount, ArrayList pro_gst, ArrayList pro_afterdiscamount
            , ArrayList pro_totalamount
            , ArrayList pro_discamount, ArrayList pro_disper) {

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
    public Bill4ClientAlltransAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing false lets the row take its layout params from the parent while leaving the
        // RecyclerView to attach it.
        View view = inflater.inflate(R.layout.invoice4item, parent, false);

        return new Bill4ClientAlltransAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Bill4ClientAlltransAdapter.MyViewHolder holder, int position) {
        // The serial number is one-based, so position 0 shows "1".
        holder.sqno.setText(String.valueOf(position + 1));
        holder.productname.setText(String.valueOf(pro_name.get(position)));
        holder.qty.setText(String.valueOf(pro_qty.get(position)));
        holder.perpcrate.setText(String.valueOf(pro_rate.get(position)));
        holder.amountbyproduct.setText(String.valueOf(pro_amount.get(position)));
        // The total column shows the after-discount amount, not the pro_totalamount list.
        holder.totalamount.setText(String.valueOf(pro_afterdiscamount.get(position)));

        holder.productdisc.setText(String.valueOf(pro_disper.get(position)));

        try {
            // With 7 items each row shows a "D:" discount line, and with 8 it is hidden. The check
            // relies on getItemCount having already stored the current count in the shared
            // constant.
            if(Constant.totalitem<=7) {
                holder.amountdiscount.setVisibility(View.VISIBLE);
                holder.amountdiscount.setText("D:"+pro_discamount.get(position));
            }else{

                // The explicit GONE keeps a recycled row that was shown earlier from keeping its
                // discount line.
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
        // Each call overwrites the shared static count, so another adapter's call can change what
        // this adapter reads while binding.
        Constant.totalitem = pro_name.size();
        return pro_name.size();
    }

    /**
     * Looks up the row's views once so binding can reuse them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView productname,qty,perpcrate,amountbyproduct,totalamount,amountdiscount,productdisc,sqno;
        LinearLayout itemmainll;

        MyViewHolder(View view)
        {
            super(view);
            sqno = (TextView) view.findViewById(R.id.sqno);
            productname = (TextView) view.findViewById(R.id.productname);
            qty = (TextView) view.findViewById(R.id.qty);
            perpcrate = (TextView) view.findViewById(R.id.perpcrate);
            amountbyproduct = (TextView) view.findViewById(R.id.amountbyproduct);
            totalamount = (TextView) view.findViewById(R.id.totalamount);
            itemmainll=(LinearLayout)view.findViewById(R.id.itemmainll);
            amountdiscount=(TextView) view.findViewById(R.id.amountdiscount);
            productdisc=(TextView) view.findViewById(R.id.productdisc);
        }
    }
}
