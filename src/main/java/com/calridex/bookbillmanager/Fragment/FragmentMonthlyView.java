/*
 * Shows one year's income and sales totals month by month, reading the daily records table and
 * filling a list plus three summary labels owned by the hosting activity. A refresh always runs in
 * the same order: callMonth resets the lists and yearly totals and picks the months to show,
 * getMonthDataFromDatabase queries and sums each month, getMonthExpenses binds the rows to the
 * list, and getYearTotal shows the year figures. The fields hold shared state between these steps,
 * so changing the order leaves stale or zero totals. The arrow images step the shown year back or
 * forward and repeat the same refresh.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calridex.bookbillmanager.Adapter.AdapterMonthView;
import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.Model.GetMonthWiseView.GetMonthWiseView;
import com.calridex.bookbillmanager.Model.GetMonthWiseView.ModelMonth;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.database.Database;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import timber.log.Timber;

public class FragmentMonthlyView extends Fragment {

    /**
     * Opened in onCreateView and closed in onDestroyView, so it is valid only while the view
     * exists.
     */
    Database helper;
    SQLiteDatabase database;
    SessionManager sessionManager;
    private static final String tag = "MonthViewActivity";
    /**
     * Per-month sums, reset at the start of each getMonthData call and read by calculateMonthData.
     */
    double int_TotalIncome, int_TotalExpenses;
    double int_MonthTotal, int_YearTotal;
    /**
     * Running year sums, reset in callMonth and increased once per month that has records.
     */
    double int_YearlyIncome, int_YearlyExpenses;
    TextView txt_ThisMonthHeader, txt_TotalIncome, txt_TotalExpenses,
            txt_Balance, txt_TotalIncomeLabel, txt_TotalExpensesLabel, txt_BalanceLabel;
    RelativeLayout rl_ContentView;
    ImageView iv_LeftMonth, iv_RightMonth;
    ListView lv_MonthView;
    FloatingActionButton fab;
    /**
     * Created in getCurrentYear and shifted by the arrow listeners, so it holds the year being
     * shown.
     */
    private Calendar _calendar;
    private int year;
    /**
     * list_Month drives the queries, newest month first after the reverse in callMonth.
     */
    ArrayList<ModelMonth> monthList, list_Month;
    /**
     * One row per month from list_Month, in the same order, handed to the list adapter.
     */
    ArrayList<GetMonthWiseView> list_GetMonthData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monthly_view, container, false);

        list_GetMonthData = new ArrayList<>();
        // The helper and database must exist before getCurrentYear runs the first query.
        helper = new Database(getActivity());
        database = helper.getWritableDatabase();
        sessionManager = new SessionManager(getActivity());

        // Views are bound first, because setAction and getCurrentYear both touch them.
        findById(view);
        setAction();

        // Starts the first refresh for the current year; _calendar is only set here, before any
        // arrow click can use it.
        getCurrentYear();

        return view;
    }

    /**
     * Reads the yearly sums filled by calculateMonthData, so it must run after
     * getMonthDataFromDatabase.
     */
    private void getYearTotal() {
        //getYearly Total
        int_YearTotal = int_YearlyIncome
                - int_YearlyExpenses;
        Timber.tag("YearTotal").e(int_YearTotal + "");
        // The selected currency prefix is joined to the double's default text, so 1500 shows as
        // the prefix followed by "1500.0".
        txt_TotalIncome.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_YearlyIncome);
        txt_TotalExpenses.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_YearlyExpenses);
        txt_Balance.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_YearTotal);
    }


    /**
     * Only the month list is built here; the totals are reset so that months from the last shown
     * year are not added twice.
     */
    private void callMonth(int _year) {
        monthList = new ArrayList<>();
        list_Month = new ArrayList<>();
        list_GetMonthData = new ArrayList<>();
        int_YearTotal = 0;
        int_YearlyExpenses = 0;
        int_YearlyIncome = 0;

        Calendar mCalendar = Calendar.getInstance();


        // Formats the current date as a short month name in the default locale, to compare with
        // the entries of the months array.
        final SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
        for (final String month : getResources().getStringArray(R.array.months)) {

            /* Only the current month of the current year is marked active */
            boolean isActive;

            // For the current year, months are added up to and including today's month, which is
            // the only one flagged active. For example, in March, Jan and Feb are added inactive,
            // Mar is added active, and the loop breaks.
            if (_year == mCalendar.get(Calendar.YEAR)) {

                try {
                    if (month.equals(monthFormat.format(mCalendar.getTime()))) {
                        isActive = true;
                        Timber.tag("MonthTrue").e(month);

                        monthList.add(new ModelMonth(month, isActive));
                        list_Month.add(new ModelMonth(month, isActive));
                        break;
                    } else {
                        isActive = false;
                        Timber.tag("Months").e(month);

                        monthList.add(new ModelMonth(month, isActive));
                        list_Month.add(new ModelMonth(month, isActive));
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

            } else if (_year < mCalendar.get(Calendar.YEAR)) {
                try {
                    isActive = false;
                    monthList.add(new ModelMonth(month, isActive));
                    list_Month.add(new ModelMonth(month, isActive));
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

            } else if (_year > mCalendar.get(Calendar.YEAR)) {
                try {
                    Timber.tag("null").e("yes");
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

        }

        // Reversing puts the latest month on top; in the March example the order becomes Mar, Feb,
        // Jan. Only list_Month is reversed.
        Collections.reverse(list_Month);
    }

    /**
     * Builds a new adapter on every refresh from the rows collected in getMonthData; the loop
     * above only logs them.
     */
    private void getMonthExpenses() {

        if (list_GetMonthData != null && !list_GetMonthData.isEmpty()) {
            for (int i = 0; i < list_GetMonthData.size(); i++) {
                Timber.tag("MonthData").e(list_GetMonthData.get(i).getStr_Month() + " " + list_GetMonthData.get(i).getInt_Total());
            }
        }
        AdapterMonthView adapter = new AdapterMonthView(getActivity(), list_GetMonthData);
        lv_MonthView.setAdapter(adapter);
    }

    /**
     * Runs one query per month in list_Month, so list_GetMonthData gets its rows in that same
     * order.
     */
    private void getMonthDataFromDatabase() {

        if (list_Month != null && !list_Month.isEmpty()) {
            for (int i = 0; i < list_Month.size(); i++) {
                getMonthData(list_Month.get(i).getMonth(), list_Month.get(i).isFlag());
            }

        }

    }

    /**
     * Sums the chosen month's records for the year held in the field, not in a parameter. Months
     * with no records still get a zero row, so every listed month shows up.
     */
    private void getMonthData(String str_Month, boolean flag) {

        int_TotalIncome = 0;
        int_TotalExpenses = 0;

        //Get All Data from Database
        String QUERY = "SELECT * FROM "
                + "dailydata" + " WHERE "
                + "mMonth" + " = '" + str_Month + "' AND "
                + "mYear" + " = '" + year + "'";
        Timber.tag("QueryData").e(QUERY);

        Cursor cursor = database.rawQuery(QUERY, null);

        // A cursor with no rows goes to the else branch. There a zero row is added without
        // touching the yearly sums.
        if (cursor.getCount() > 0) {

            cursor.moveToFirst();
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                /**
                 * Table Field
                 */
                String ID = cursor.getString(0);            //RecordID
                String TYPE = cursor.getString(1);          //Type - Income/Expenses
                String DAY = cursor.getString(2);           //Day
                String DATE = cursor.getString(3);          //Date
                String DETAIL_NOTE = cursor.getString(4);   //Note
                String ACCOUNT = cursor.getString(5);
                String CATEGORY = cursor.getString(6);
                String SUB_CATEGORY = cursor.getString(7);
                // The amount is read as a double from column 8. Columns 9 and 11 are read, but
                // column 10 is not.
                double TOTAL_AMOUNT = cursor.getDouble(8);
                String MONTH = cursor.getString(9);
                String YEAR = cursor.getString(11);
                byte[] IMAGE = cursor.getBlob(12);


                // Rows whose type is neither the income nor the expenses constant are skipped in
                // both sums.
                if (TYPE.equals(Constant.str_TYPE_INCOME)) {
                    int_TotalIncome += TOTAL_AMOUNT;

                    Timber.tag("TotalIncome").e(int_TotalIncome
                            + "");
                } else if (TYPE.equals(Constant.str_TYPE_EXPENSES)) {
                    int_TotalExpenses += TOTAL_AMOUNT;
                    Timber.tag("TotalExpenses").e(int_TotalExpenses + "");
                }
                Timber.tag("DayDataMonth").e(DAY
                        + DATE + " " + DETAIL_NOTE + " " + TOTAL_AMOUNT + " " + str_Month);

                cursor.moveToNext();
            }
            cursor.close();

            // Runs only after the loop, so the month's income and expenses are complete before
            // they are stored.
            calculateMonthData(str_Month, flag);
        } else {
            cursor.close();
            Timber.tag("Database").e("NoData");
            list_GetMonthData.add(new GetMonthWiseView(str_Month,
                    0,
                    0,
                    0, flag));
        }


    }

    /**
     * For example, with income 500 and expenses 200, the month total is 300, and both amounts are
     * added to the yearly sums.
     */
    private void calculateMonthData(String str_Month, boolean flag) {

        int_MonthTotal = int_TotalIncome
                - int_TotalExpenses;

        Timber.tag("CalcuateMonth").e(int_TotalIncome + " " + str_Month);

        int_YearlyIncome = int_YearlyIncome + int_TotalIncome;
        int_YearlyExpenses = int_YearlyExpenses + int_TotalExpenses;


        // The active flag is passed through from callMonth so the adapter can mark the current
        // month.
        list_GetMonthData.add(new GetMonthWiseView(str_Month,
                int_TotalIncome,
                int_TotalExpenses,
                int_MonthTotal, flag));
    }

    /**
     * Sets the starting year from a new calendar in the default locale and runs the full refresh
     * for it.
     */
    private void getCurrentYear() {

        _calendar = Calendar.getInstance(Locale.getDefault());
        year = _calendar.get(Calendar.YEAR);
        Timber.tag(tag).d("Calendar Instance:= " + " Year: " + year);

        txt_ThisMonthHeader.setText(year + "");

        callMonth(year);
        getMonthDataFromDatabase();
        getMonthExpenses();
        getYearTotal();
    }

    /**
     * Both arrow listeners change _calendar and then repeat the refresh from getCurrentYear. Each
     * click therefore rebuilds all lists and queries every month of the new year again.
     */
    private void setAction() {

        iv_LeftMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calendar.add rolls the year back by one, so the field and the header always
                // agree with _calendar.
                _calendar.add(Calendar.YEAR, -1);
                year = _calendar.get(Calendar.YEAR);
                Timber.tag(tag).d("Calendar Instance:= " + " Year: " + year);

                txt_ThisMonthHeader.setText(year + "");
                callMonth(year);
                getMonthDataFromDatabase();
                getMonthExpenses();
                getYearTotal();
            }
        });

        iv_RightMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving past the current year leads to the future-year branch in callMonth, which
                // shows an empty list.
                _calendar.add(Calendar.YEAR, +1);
                year = _calendar.get(Calendar.YEAR);
                Timber.tag(tag).d("Calendar Instance:= " + " Year: " + year);

                txt_ThisMonthHeader.setText(year + "");
                callMonth(year);
                getMonthDataFromDatabase();
                getMonthExpenses();
                getYearTotal();
            }
        });
        txt_ThisMonthHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.tag("year").e("true");
            }
        });
    }

    /**
     * Every view except the list is looked up in the hosting activity's layout, so the activity
     * must already contain these ids. The list view comes from this fragment's own inflated
     * layout.
     */
    private void findById(View view) {
        iv_LeftMonth = getActivity().findViewById(R.id.iv_Left);
        iv_RightMonth = getActivity().findViewById(R.id.iv_Right);

        lv_MonthView = view.findViewById(R.id.lv_MonthData);
        txt_ThisMonthHeader = getActivity().findViewById(R.id.txt_Month);
        txt_TotalIncome = getActivity().findViewById(R.id.txt_Income);
        txt_TotalExpenses = getActivity().findViewById(R.id.txt_Expenses);
        txt_Balance = getActivity().findViewById(R.id.txt_Balance);

        txt_TotalIncomeLabel = getActivity().findViewById(R.id.txt_IncomeLabel);
        txt_TotalExpensesLabel = getActivity().findViewById(R.id.txt_ExpensesLabel);
        txt_BalanceLabel = getActivity().findViewById(R.id.txt_BalanceLabel);

        fab = getActivity().findViewById(R.id.fab);
        // Hides the activity's shared action button while this view is shown.
        fab.setVisibility(View.GONE);

        txt_TotalIncomeLabel.setText("Income");
        txt_TotalExpensesLabel.setText("Seles");
        txt_BalanceLabel.setText("Balance");

        // The layout params are cast to RelativeLayout's type, so the content view's parent must
        // be a RelativeLayout. The top margin of -15 is in pixels, as setMargins takes it, and
        // moves the content upward.
        rl_ContentView = getActivity().findViewById(R.id.rltv_contentView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_ContentView.getLayoutParams();
        layoutParams.setMargins(0, -15, 0, 0);
        rl_ContentView.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Closes the connection opened in onCreateView. A new view opens a new one, because
     * onCreateView runs again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //kill database
        database.close();
    }
}
