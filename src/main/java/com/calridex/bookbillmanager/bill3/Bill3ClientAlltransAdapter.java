/*
 * Shows one invoice line per product in a RecyclerView, taking each row's text from parallel lists
 * that share an index: row i reads element i of the name, quantity, rate, amount, after-discount
 * and discount-percent lists. getItemCount sizes the list from pro_name and stores that size in
 * the shared Constant.totalitem. onBindViewHolder then reads that value to decide whether each row
 * shows its discount amount. Values are turned into text with String.valueOf, so any element type
 * works and a null element prints as "null".
 */
package com.calridex.bookbillmanager.bill3;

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

public class Bill3ClientAlltransAdapter extends RecyclerView.Adapter<Bill3ClientAlltransAdapter.MyViewHolder> {

    private Context context;
    private Activity activity;
    /**
     * One element per product row, indexed by adapter position; elements stay raw objects and
     * become text only when a row is bound.
     */
    private ArrayList catentry, pro_name, pro_code, pro_qty, pro_gst, pro_rate, pro_amount, pro_discamount, pro_totalamount, pro_afterdiscamount, pro_disper;

    /**
     * Parameters come in a different order from the fields (rate, amount, then gst,
     * after-discount, total, discount, discount percent), so callers must pass the lists in
     * exactly this order. The lists are stored as given, so a caller's later changes appear on the
     * next bind.
     */
    public Bill3ClientAlltransAdapter(Activity activity, Context context, ArrayList catentry, ArrayList pro_name,
                                      ArrayList pro_code, ArrayList pro_qty, ArrayList pro_rate, ArrayList pro_amount,
                                      ArrayList pro_gst, ArrayList pro_afterdiscamount, ArrayList pro_totalamount, ArrayList pro_discamount, ArrayList pro_disper) {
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
    public Bill3ClientAlltransAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // the parent still lets the layout's size parameters apply.
        View view = inflater.inflate(R.layout.invoice2alltransitem, parent, false);
        return new Bill3ClientAlltransAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Bill3ClientAlltransAdapter.MyViewHolder holder, final int position) {
        // Sequence numbers are 1-based, so position 0 shows "1".
        holder.sqno.setText(String.valueOf(position + 1));
        holder.productname.setText(String.valueOf(pro_name.get(position)));
        holder.qty.setText(String.valueOf(pro_qty.get(position)));
        holder.perpcrate.setText(String.valueOf(pro_rate.get(position)));
        holder.amountbyproduct.setText(String.valueOf(pro_amount.get(position)));
        // The total column shows the after-discount list, not pro_totalamount.
        holder.totalamount.setText(String.valueOf(pro_afterdiscamount.get(position)));
        holder.productdisc.setText(String.valueOf(pro_disper.get(position)));

        try {
            // Discount amount only fits on the page for short bills
            if (Constant.totalitem <= 8) {
                holder.amountdiscount.setVisibility(View.VISIBLE);
                holder.amountdiscount.setText("D:"+pro_discamount.get(position));
            } else {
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
        // The row count follows pro_name alone, so a shorter parallel list throws when its last
        // rows are bound. onBindViewHolder reads the shared count to show the discount line.
        Constant.totalitem = pro_name.size();
        return pro_name.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so each bind only sets text and
     * visibility.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView sqno,productname,qty,perpcrate,amountbyproduct,totalamount;
        LinearLayout itemmainll;
        TextView amountdiscount, productdisc;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            sqno=(TextView)itemView.findViewById(R.id.sqno);
            productname=(TextView)itemView.findViewById(R.id.productname);
            qty=(TextView)itemView.findViewById(R.id.qty);
            perpcrate=(TextView)itemView.findViewById(R.id.perpcrate);
            amountbyproduct=(TextView)itemView.findViewById(R.id.amountbyproduct);
            totalamount=(TextView)itemView.findViewById(R.id.totalamount);
            itemmainll=(LinearLayout)itemView.findViewById(R.id.itemmainll);
            amountdiscount=(TextView)itemView.findViewById(R.id.amountdiscount);
            productdisc=(TextView)itemView.findViewById(R.id.productdisc);
        }
    }
}
