/*
 * Shows an invoice's product lines in a RecyclerView, one row per position, reading the name,
 * quantity, rate, amount, discounted amount and discount percentage from separate lists that share
 * the same index. getItemCount stores the row count in the shared static Constant.totalitem, and
 * onBindViewHolder reads that value to decide whether the per-row discount amount is shown.
 * Binding therefore depends on getItemCount having already run for this adapter.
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

import com.calridex.bookbillmanager.Constant;
import com.calridex.bookbillmanager.R;

import java.util.ArrayList;

public class Bill2ClientAlltransAdapter extends RecyclerView.Adapter<Bill2ClientAlltransAdapter.MyViewHolder> {

    private Activity activity;
    private Context context;
    /**
     * Parallel lists indexed by row position; each list read in onBindViewHolder needs at least
     * pro_name.size() entries, or get(position) throws IndexOutOfBoundsException.
     */
    private ArrayList catentry,pro_name,pro_code,pro_qty,pro_rate,pro_gst,
            pro_amount,pro_afterdiscamount,pro_totalamount,pro_discamount,pro_disper;

    public Bill2ClientAlltransAdapter(Activity activity, Context context, ArrayList catentry, ArrayList pro_name, ArrayList pro_code,
                                      ArrayList pro_qty, ArrayList pro_rate, ArrayList pro_amount,ArrayList pro_gst,
                                      ArrayList pro_afterdiscamount, ArrayList pro_totalamount, ArrayList pro_discamount, ArrayList pro_disper) {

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
    public Bill2ClientAlltransAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing false lets the parent supply layout parameters without attaching the row, since
        // RecyclerView adds it itself.
        View view = inflater.inflate(R.layout.invoice2alltransitem, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(Bill2ClientAlltransAdapter.MyViewHolder holder, int position) {

        // Row numbers are 1-based, so position 0 is shown as "1".
        holder.sqno.setText(String.valueOf(position+1));
        holder.productname.setText(String.valueOf(pro_name.get(position)));
        holder.qty.setText(String.valueOf(pro_qty.get(position)));
        holder.perpcrate.setText(String.valueOf(pro_rate.get(position)));
        holder.amountbyproduct.setText(String.valueOf(pro_amount.get(position)));
        // The total column shows the after-discount amount, not pro_totalamount.
        holder.totalamount.setText(String.valueOf(pro_afterdiscamount.get(position)));
        //für prcent discount will here
        holder.productdisc.setText(String.valueOf(pro_disper.get(position)));
        try {
            // The discount amount shows only on short invoices: with 4 items it is visible, with 7
            // it is GONE. Both branches set visibility, because recycled rows keep the previous
            // state.
            if(Constant.totalitem<=6) {
                holder.amountdiscount.setVisibility(View.VISIBLE);
                // Text is "D:" followed by the value's string form, e.g. "D:15.0".
                holder.amountdiscount.setText("D:" + pro_discamount.get(position));
            }else{
                holder.amountdiscount.setVisibility(View.GONE);
            }
        }catch (OutOfMemoryError e){
            // Each caught throwable is rethrown wrapped in a RuntimeException, so a failure while
            // binding still ends the bind.
            throw new RuntimeException(e);
        } catch (NullPointerException e) {
            throw new RuntimeException(e);
        }catch (IllegalArgumentException e){
            throw new RuntimeException(e);
        }catch (RuntimeException e){
            throw new RuntimeException(e);
        }catch (Exception e){
            throw new RuntimeException(e);
        }

    }

    @Override
    public int getItemCount() {
        // Side effect: writes shared static state, which every later bind reads.
        Constant.totalitem = pro_name.size();
        return pro_name.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated, so rebinding a recycled row does
     * no findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView sqno, productname,qty,perpcrate,amountbyproduct,totalamount,amountdiscount,productdisc;
        LinearLayout itemmainll;

        MyViewHolder(View itemView){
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
