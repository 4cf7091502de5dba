/*
 * A RecyclerView adapter that renders invoice line items from parallel lists, one row per index,
 * with each row's values read from the same position in every list. getItemCount stores the row
 * count in the static Constant.totalitem, and onBindViewHolder reads it to decide whether each row
 * shows its discount line. So the count it reports also governs how every bound row is laid out.
 */
package com.calridex.bookbillmanager.bill7;

import android.annotation.SuppressLint;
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

public class Bill7ClientAlltransAdapter extends RecyclerView.Adapter<Bill7ClientAlltransAdapter.MyViewHolder> {
    private Context context;
    private Activity activity;
    private ArrayList catentry, pro_name, pro_code, pro_qty, pro_rate, pro_disper, pro_gst, pro_amount, pro_totalamount, pro_afterdiscamount, pro_discamount;

    /**
     * The parameter order differs from the field order: amount comes before gst, and disper is
     * last, so callers must pass lists in this order.
     */
    public Bill7ClientAlltransAdapter(Activity activity, Context context, ArrayList scatentry, ArrayList spro_name, ArrayList spro_code,
                                      ArrayList spro_qty, ArrayList spro_rate, ArrayList spro_amount, ArrayList spro_gst,
                                      ArrayList spro_afterdiscamount, ArrayList spro_totalamount, ArrayList spro_discamount, ArrayList spro_disper) {
        this.activity = activity;
        this.context = context;
        this.catentry = scatentry;
        this.pro_name = spro_name;
        this.pro_code = spro_code;
        this.pro_qty = spro_qty;
        this.pro_rate = spro_rate;
        this.pro_gst = spro_gst;
        this.pro_amount = spro_amount;
        this.pro_afterdiscamount = spro_afterdiscamount;
        this.pro_totalamount = spro_totalamount;
        this.pro_discamount = spro_discamount;
        this.pro_disper = spro_disper;


    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.invoice6item, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Rows alternate in colour: position 0 is white, position 1 light blue, position 2 white
        // again.
        if (position % 2 == 0) {
            holder.itemmainll.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            holder.itemmainll.setBackgroundColor(Color.parseColor("#E2F3F8"));
        }

        // The serial number is one-based, so position 0 shows "1".
        holder.sqno.setText(String.valueOf(position + 1));
        // Every list read here must hold at least as many entries as pro_name, or the get call
        // fails for the later positions.
        holder.productname.setText(String.valueOf(pro_name.get(position)));
        holder.qty.setText(String.valueOf(pro_qty.get(position)));
        holder.perpcrate.setText(String.valueOf(pro_rate.get(position)));
        holder.amountbyproduct.setText(String.valueOf(pro_amount.get(position)));
        // The total column shows the after-discount amount from pro_afterdiscamount.
        holder.totalamount.setText(String.valueOf(pro_afterdiscamount.get(position)));
        holder.productdisc.setText(String.valueOf(pro_disper.get(position)));

        try {
            // The discount line is only shown while the invoice fits on one page
            if (Constant.totalitem <= 7) {
                holder.amountdiscount.setVisibility(View.VISIBLE);
                // The value gets a "D:" prefix, so a stored discount of 12.5 shows as "D:12.5".
                holder.amountdiscount.setText("D:"+pro_discamount.get(position));
            }else {
                // The else branch matters because holders are recycled, and a row that was visible
                // in an earlier binding would otherwise stay visible.
                holder.amountdiscount.setVisibility(View.GONE);
            }

        }catch (OutOfMemoryError ef){
            throw new RuntimeException(ef);
        }catch (NullPointerException npe){
            throw new RuntimeException(npe);
        }catch (IllegalArgumentException ef){
            throw new RuntimeException(ef);
        }catch (RuntimeException ef){
            throw new RuntimeException(ef);
        }catch (Exception e){
            throw new RuntimeException(e);
        }

    }

    @Override
    public int getItemCount() {
        // Setting the count here means the threshold in onBindViewHolder tracks the list size.
        // With 8 items, every row hides its discount line.
        Constant.totalitem = pro_name.size();
        return pro_name.size();
    }


    /**
     * Caches the row's view lookups so binding does not search the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView sqno, productname, productdisc, qty, perpcrate, amountbyproduct, totalamount, amountdiscount;
        LinearLayout itemmainll;

        MyViewHolder(@NonNull View itemView) {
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
