/*
 * Seven parallel string lists describe the transactions, and the same index in each list gives the
 * fields of one row. getItemCount uses only the date list, and onBindViewHolder reads every list
 * at that position. MyViewHolder looks up the seven text views once per row view, so binding only
 * sets text. The lists are held by reference, so the adapter must be told of changes after they
 * are filled.
 */
package com.calridex.bookbillmanager.datetodatepdf;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calridex.bookbillmanager.R;

import java.util.ArrayList;

/**
 * One row per entry of the "Last 10 Transaction" dialog. The lists are kept by reference and
 * filled by FragmentPdfOption.getData after construction; all are indexed by the same position.
 */
public class Last10traadapter extends RecyclerView.Adapter<Last10traadapter.MyViewHolder> {
    private Context context;
    private Activity activity;
    /**
     * The lists must stay the same length: a list shorter than date makes onBindViewHolder throw
     * IndexOutOfBoundsException at the missing position.
     */
    private ArrayList<String> date, account, sendto, inex, memo, product, amount;

    public Last10traadapter(Activity activity, Context context, ArrayList<String> date, ArrayList<String> account, ArrayList<String> sendto, ArrayList<String> inex, ArrayList<String> memo, ArrayList<String> product, ArrayList<String> amount) {
        this.activity = activity;
        this.context = context;
        this.date = date;
        this.account = account;
        this.sendto = sendto;
        this.inex = inex;
        this.memo = memo;
        this.product = product;
        this.amount = amount;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the layout parameters come from
        // the RecyclerView and the RecyclerView itself adds the row.
        View view = LayoutInflater.from(context).inflate(R.layout.last10tra_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Each field comes from its own list at the same position. For example, position 2 shows
        // date.get(2), amount.get(2) and the other five values at index 2.
        holder.txt_Date.setText(date.get(position));
        holder.txt_SendTo.setText(sendto.get(position));
        holder.txt_Amount.setText(amount.get(position));
        holder.txt_Account.setText(account.get(position));
        holder.txt_Type.setText(inex.get(position));
        holder.txt_Memo.setText(memo.get(position));
        holder.txt_Product.setText(product.get(position));
    }

    @Override
    public int getItemCount() {
        // Only date decides the count, so adding to another list alone shows no new row.
        return date.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_Date, txt_SendTo, txt_Amount, txt_Account, txt_Type, txt_Memo, txt_Product;

        /**
         * The seven text views are found once when the holder is created and reused on every bind.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            txt_Date = itemView.findViewById(R.id.txt_Date);
            txt_SendTo = itemView.findViewById(R.id.txt_SendTo);
            txt_Amount = itemView.findViewById(R.id.txt_Amount);
            txt_Account = itemView.findViewById(R.id.txt_Account);
            txt_Type = itemView.findViewById(R.id.txt_Type);
            txt_Memo = itemView.findViewById(R.id.txt_Memo);
            txt_Product = itemView.findViewById(R.id.txt_Product);
        }
    }
}
