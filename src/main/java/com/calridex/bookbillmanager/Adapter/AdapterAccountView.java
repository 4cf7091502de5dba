/*
 * Binds account summaries to rows of list_account_view. Each row has a name, an income field and
 * an expense field, repeated in a card set and a header set of views. An item's total goes to the
 * income fields when its type equals Constant.str_TYPE_INCOME and to the expense fields otherwise;
 * the card shows it after the currency prefix, the header shows only the number. Tapping the card
 * opens Activity_Accout_Detail with the account name under the key "Account".
 */
package com.calridex.bookbillmanager.Adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.Model.AccountView.ItemAccountView;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.activity.Activity_Accout_Detail;

import java.util.ArrayList;

public class AdapterAccountView extends BaseAdapter {
    ArrayList<ItemAccountView> data = new ArrayList<ItemAccountView>();
    Context context;
    SessionManager sessionManager;

    public AdapterAccountView(Context context, ArrayList<ItemAccountView> arrayList) {
        this.context = context;
        this.data = arrayList;
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        View v = view;
        AdapterAccountView.RecordHolder holder = null;

        if (v == null) {
            // The context must be an Activity, both for this inflater and for starting the detail
            // screen.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            v = inflater.inflate(R.layout.list_account_view, parent, false);

            holder = new AdapterAccountView.RecordHolder();
            holder.txt_Name = (TextView) v.findViewById(R.id.txt_AccountName);
            holder.txt_Income = (TextView) v.findViewById(R.id.txt_AccountIncome);
            holder.txt_Expenses = (TextView) v.findViewById(R.id.txt_AccountExpenses);
            holder.cardView = (LinearLayout) v.findViewById(R.id.card_Account);
            holder.txt_HeaderName = (TextView) v.findViewById(R.id.txt_HeaderAccount);
            holder.txt_HeaderIncome = (TextView) v.findViewById(R.id.txt_HeaderIncome);
            holder.txt_HeaderExpenses = (TextView) v.findViewById(R.id.txt_HeaderExpenses);

            // Fonts are set only when a row is first inflated; reused rows keep the typeface
            // already on their views.
            Uttils.setupFont(context, holder.txt_HeaderName, "Roboto-Regular.ttf");
            Uttils.setupFont(context, holder.txt_HeaderIncome, "Roboto-Regular.ttf");
            Uttils.setupFont(context, holder.txt_HeaderExpenses, "Roboto-Regular.ttf");
            Uttils.setupFont(context, holder.txt_Name, "Roboto-Regular.ttf");
            Uttils.setupFont(context, holder.txt_Income, "Roboto-Regular.ttf");
            Uttils.setupFont(context, holder.txt_Expenses, "Roboto-Regular.ttf");
            v.setTag(holder);

        } else {
            holder = (AdapterAccountView.RecordHolder) v.getTag();
        }

        String body = data.get(i).getStr_AccountName();

        // Prepending an empty string makes a null name display as the word null.
        holder.txt_Name.setText("" + body);
        String headerBody = data.get(i).getStr_AccountName();
        holder.txt_HeaderName.setText("" + headerBody);

        // All four amount fields are cleared before one pair is filled. Otherwise a recycled row
        // that last showed an income would keep it when bound to an expense account.
        holder.txt_Income.setText("");
        holder.txt_HeaderIncome.setText("");
        holder.txt_Expenses.setText("");
        holder.txt_HeaderExpenses.setText("");

        // The type must not be null, since equals is called on it outside the try blocks. Every
        // type other than income, whatever its value, is shown as an expense.
        if (data.get(i).getStr_Type().equals(Constant.str_TYPE_INCOME)) {
            try {
                // The total is held as a double, so it prints with a decimal part. A total of 250
                // shows as 250.0, and with a currency prefix of $ the card reads $250.0.
                double income = data.get(i).getInt_Total();
                holder.txt_Income.setText(sessionManager.getKEY_SelectedCountryCurrency() + income);
                double header = data.get(i).getInt_Total();
                holder.txt_HeaderIncome.setText(header + "");
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            try {
                double expense = data.get(i).getInt_Total();
                holder.txt_Expenses.setText(sessionManager.getKEY_SelectedCountryCurrency() + expense);
                double header = data.get(i).getInt_Total();
                holder.txt_HeaderExpenses.setText(header + "");
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // The new listener captures this bind's position i and replaces any earlier one, so a
        // reused card opens the account it currently shows.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("Account", data.get(i).getStr_AccountName());
                Intent i1 = new Intent(context, Activity_Accout_Detail.class);
                i1.putExtras(b);
                context.startActivity(i1);
            }
        });

        return v;
    }

    static class RecordHolder {
        TextView txt_Name, txt_Income, txt_Expenses;
        LinearLayout cardView;
        TextView txt_HeaderName, txt_HeaderIncome, txt_HeaderExpenses;
    }
}
