/*
 * Builds the accounts screen from the local SQLite database. Each row of the account table gives
 * an account name, and the dailydata rows for that account are summed into income and expense
 * totals. Every account that has at least one row becomes one list item holding the absolute net
 * amount, tagged as income or expense. That net amount is added to a running assets or liabilities
 * figure, and those figures are written into header text views owned by the host activity.
 * onCreateView runs the whole sequence once: look up views, zero the accumulators, load the data,
 * attach the adapter, fix the empty-state visibility, then close the helper.
 */
package com.calridex.bookbillmanager.Fragment;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calridex.bookbillmanager.Adapter.AdapterAccountView;
import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.Model.AccountView.ItemAccountView;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.database.Database;

import java.util.ArrayList;
import java.util.Collections;

import timber.log.Timber;

public class FragmentAccount extends Fragment {


    /**
     * Apart from ll_NoData and lv_AccountData, these views come from the host activity's layout
     * rather than this fragment's. findById reaches them through getActivity() and changes their
     * text and visibility.
     */
    LinearLayout ll_TotalExpenses;
    LinearLayout rl_Search;
    RelativeLayout rl_HeaderOption;
    LinearLayout llBar;
    FloatingActionButton fab;
    TextView txt_OptionHeader;
    TextView txt_TotalIncome;
    TextView txt_TotalExpenses;
    TextView txt_Balance;
    TextView txt_TotalIncomeLabel;
    TextView txt_TotalExpensesLabel;
    TextView txt_BalanceLabel;
    RelativeLayout rl_MainHeader;RelativeLayout rl_TotalBalance;
    RelativeLayout rl_ContentView;

    ListView lv_AccountData;
    LinearLayout ll_NoData;

    /**
     * Holds one entry for each account that has at least one dailydata row. setAdapter reverses it
     * in place before display.
     */
    ArrayList<ItemAccountView> list_AccountView;

    /**
     * Opened writable in onCreateView and used only during that call, before helper.close() runs.
     */
    SQLiteDatabase database;
    Database helper;

    /**
     * Income and expense sums are reset for each account. Assets and liabilities build up across
     * all accounts in each load of the view.
     */
    double int_TotalIncome, int_TotalExpenses, int_Total,
            int_Liabillities, int_Assests, int_AccountTotal;

    SessionManager sessionManager;

    public FragmentAccount() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_account, container, false);

        list_AccountView = new ArrayList<ItemAccountView>();

        helper = new Database(getActivity());
        database = helper.getWritableDatabase();

        sessionManager = new SessionManager(getActivity());

        findById(v);

        // calculateAccountData only ever adds to these two sums. Resetting them on each view
        // creation keeps a recreated view from counting every account twice.
        int_Assests = 0;
        int_Liabillities = 0;
        getAccountData();

        setAdapter();

        checkData();

        // Every query above runs synchronously, so the database is no longer needed once the view
        // is built.
        helper.close();

        return v;
    }

    /**
     * Runs after loading and has the final say on visibility. If accounts exist but none has
     * dailydata rows, calculateAccountData never runs, the list stays empty, and the no-data panel
     * is shown.
     */
    private void checkData() {
        if (list_AccountView != null && !list_AccountView.isEmpty()) {
            lv_AccountData.setVisibility(View.VISIBLE);
            ll_NoData.setVisibility(View.GONE);
        } else {
            lv_AccountData.setVisibility(View.GONE);
            ll_NoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reconfigures the activity's shared header for this screen. It hides llBar and the fab, shows
     * the option header titled "Accounts", and relabels the income, expense and balance fields as
     * Assets, Liabilities and Total. Every id must exist in the host layout, or a later
     * setVisibility or setText call throws.
     */
    private void findById(View v) {

        ll_NoData = v.findViewById(R.id.ll_NoData);
        lv_AccountData = v.findViewById(R.id.lv_AccountData);

        llBar = getActivity().findViewById(R.id.llBar);
        llBar.setVisibility(View.GONE);

        txt_TotalIncome = getActivity().findViewById(R.id.txt_Income);
        txt_TotalExpenses = getActivity().findViewById(R.id.txt_Expenses);
        txt_Balance = getActivity().findViewById(R.id.txt_Balance);

        txt_TotalIncomeLabel = getActivity().findViewById(R.id.txt_IncomeLabel);
        txt_TotalExpensesLabel = getActivity().findViewById(R.id.txt_ExpensesLabel);
        txt_BalanceLabel = getActivity().findViewById(R.id.txt_BalanceLabel);

        txt_TotalIncomeLabel.setText("Assets");
        txt_TotalExpensesLabel.setText("Liabilities");
        txt_BalanceLabel.setText("Total");

        rl_MainHeader = getActivity().findViewById(R.id.rl_MainHeader);
        rl_HeaderOption = getActivity().findViewById(R.id.rl_HeaderOther);
        rl_Search = getActivity().findViewById(R.id.rl_Search);
        rl_TotalBalance = getActivity().findViewById(R.id.ll_Top);
        fab = getActivity().findViewById(R.id.fab);
        fab.setVisibility(View.GONE);

        txt_OptionHeader = getActivity().findViewById(R.id.txt_HeaderOption);

        rl_HeaderOption.setVisibility(View.VISIBLE);
        rl_MainHeader.setVisibility(View.GONE);
        rl_Search.setVisibility(View.GONE);
        rl_TotalBalance.setVisibility(View.VISIBLE);

        txt_OptionHeader.setText("Accounts");

        ll_TotalExpenses = getActivity().findViewById(R.id.ll_TotalExpenses);
        ll_TotalExpenses.setVisibility(View.VISIBLE);

        rl_ContentView = getActivity().findViewById(R.id.rltv_contentView);
        RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) rl_ContentView.getLayoutParams();
        // setMargins takes pixels, so the content view is pulled up by 15 pixels whatever the
        // screen density.
        relativeLayout.setMargins(0, -15, 0, 0);
        rl_ContentView.setLayoutParams(relativeLayout);

    }

    /**
     * Reversing puts the last account read from the table at the top of the list. When the list is
     * empty, no adapter is attached at all.
     */
    private void setAdapter() {
        if (list_AccountView != null && !list_AccountView.isEmpty()) {
            Collections.reverse(list_AccountView);
            AdapterAccountView adapterAccountView = new AdapterAccountView(getActivity(), list_AccountView);
            lv_AccountData.setAdapter(adapterAccountView);
        }
    }

    /**
     * Walks every account row and hands each name, from column index 1, to getCategoryData. An
     * empty account table shows the no-data panel instead. Errors are printed and swallowed, so a
     * failure leaves whatever list items were already added.
     */
    private void getAccountData() {

        try {
            Cursor cursor = database.rawQuery("SELECT * FROM account", null);
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    cursor.moveToFirst();
                    String s_AccountName;

                    while (!cursor.isAfterLast()) {
                        Timber.tag("Database").e("DataAlreadyHas");

                        cursor.getString(0);
                        s_AccountName = cursor.getString(1);

                        // Totals for this account are computed and, when it has rows, appended to
                        // the list inside this call. Each account therefore depends on the field
                        // values left by the previous one.
                        getCategoryData(s_AccountName);

                        Timber.tag("Category").e(s_AccountName);

                        cursor.moveToNext();
                    }
                    cursor.close();
                } else {
                    Timber.tag("Database").e("NoData");
                    setNoData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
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

    private void setNoData() {
        lv_AccountData.setVisibility(View.GONE);
        ll_NoData.setVisibility(View.VISIBLE);
    }

    /**
     * Sums the amount column, index 8 read as a double, split by the type text in column 1. Rows
     * whose type matches neither constant are skipped. If the account has no rows, nothing is
     * added to the list.
     */
    private void getCategoryData(String s_AccountName) {

        int_TotalIncome = 0;
        int_TotalExpenses = 0;

        // Account name is bound as an argument so quotes in it cannot alter the query
        Cursor cursor = database.rawQuery("SELECT * FROM dailydata WHERE mAccount = ?",
                new String[]{String.valueOf(s_AccountName)});

        if (cursor.getCount() > 0) {
            try {
                cursor.moveToFirst();
                cursor.moveToFirst();

                String s_MoneyId, s_CategoryName, mTitel, s_MoneyDate, s_MoneyTime;
                double mRupees;

                while (!cursor.isAfterLast()) {

                    s_MoneyId = cursor.getString(0);
                    mTitel = cursor.getString(1);
                    s_MoneyDate = cursor.getString(2);
                    s_MoneyTime = cursor.getString(3);
                    cursor.getString(4);
                    cursor.getString(5);
                    cursor.getString(6);
                    s_CategoryName = cursor.getString(7);
                    mRupees = cursor.getDouble(8);
                    cursor.getString(9);
                    cursor.getString(11);
                    cursor.getBlob(12);

                    Timber.tag("Database").e(s_MoneyDate + s_MoneyTime + " " +
                            s_CategoryName + " " + s_MoneyId);

                    // A null type value throws NullPointerException here. The matching catch
                    // swallows it, execution falls through to the close below, and that account
                    // gets no list item.
                    if (mTitel.equals(Constant.str_TYPE_INCOME)) {
                        int_TotalIncome = int_TotalIncome + mRupees;
                        Timber.tag("TotalIncome").e("" + int_TotalIncome);
                    } else {
                        if (mTitel.equals(Constant.str_TYPE_EXPENSES)) {
                            int_TotalExpenses = int_TotalExpenses + mRupees;
                            Timber.tag("TotalExpenses").e("" + int_TotalExpenses);
                        }
                    }
                    cursor.moveToNext();
                }
                cursor.close();
                // The cursor is closed before the hand-off, and the return skips the close and
                // "NoData" log further down.
                calculateAccountData(s_AccountName);
                return;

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
        cursor.close();
        Timber.tag("Database").e("NoData");

    }

    /**
     * Turns the two per-account sums into one list item. For example, income 500 and expenses 800
     * give int_Total 300, tagged as expense, and int_Liabillities grows by 300. Equal sums count
     * as income with amount 0.
     */
    private void calculateAccountData(String s_AccountName) {
        lv_AccountData.setVisibility(View.VISIBLE);
        ll_NoData.setVisibility(View.GONE);

        int_Total = int_TotalIncome - int_TotalExpenses;
        int_Total = Math.abs(int_Total);

        String s_Type = "";

        if (int_TotalExpenses > int_TotalIncome) {
            s_Type = Constant.str_TYPE_EXPENSES;
            list_AccountView.add(new ItemAccountView(s_AccountName, int_Total, Constant.str_TYPE_EXPENSES));
            int_Liabillities = int_Liabillities + int_Total;
        } else {
            s_Type = Constant.str_TYPE_INCOME;
            list_AccountView.add(new ItemAccountView(s_AccountName, int_Total, Constant.str_TYPE_INCOME));
            int_Assests = int_Assests + int_Total;
        }

        // Both operands are running figures across all accounts processed so far. The header
        // labels are rewritten after every account, so the last account processed leaves the final
        // values.
        int_AccountTotal = int_Assests - int_Liabillities;

        // With a negative overall total, the Assets label shows a literal "0" rather than
        // int_Assests. For example, assets 100 and liabilities 300 display currency + "0",
        // currency + "300.0" and currency + "-200.0", because double concatenation keeps the ".0".
        if (int_AccountTotal < 0) {
            try {
                txt_TotalIncome.setText(sessionManager.getKEY_SelectedCountryCurrency() + "0");
                txt_TotalExpenses.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_Liabillities);
                txt_Balance.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_AccountTotal);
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
                txt_TotalIncome.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_Assests);
                txt_TotalExpenses.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_Liabillities);
                txt_Balance.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_AccountTotal);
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

        // Logs the absolute amount and its chosen type for this account.
        Timber.tag("TotalAccountData").e(s_AccountName + " " + int_Total + " " + s_Type);

    }

    /**
     * Loading happens only in onCreateView, so the totals and list refresh only when the view is
     * recreated, not on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
