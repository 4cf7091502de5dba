/*
 * Shows one month's income picture: a pie chart and a list of per-category totals for the income
 * categories, plus income, expenses and balance written into the host activity's header.
 * onCreateView binds the views, picks the current month and sums that month's income. It then
 * walks each income category; a category with rows in the month gets its net amount appended, the
 * percentages recomputed, and the chart, list and header totals rebuilt. The month arrows and
 * onResume2 repeat that chain after setNoData zeroes the shared totals. The open database, the
 * selected month and year text, the running sums and the category list all live in fields, so the
 * calls must run in that order.
 */
package com.calridex.bookbillmanager.Fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calridex.bookbillmanager.Adapter.AdapterStatsView;
import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.Model.GetStasView.ItemCategoryTotal;
import com.calridex.bookbillmanager.Model.GetStasView.ModelPercentage;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.database.Database;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class IncomeChartFragment extends Fragment {

    ImageView iv_LeftMonth,iv_RightMonth;
    TextView txt_ThisMonthHeader, txt_TotalIncome, txt_TotalExpenses, txt_Balance;
    TextView txt_TotalIncomeLabel, txt_TotalExpensesLabel, txt_BalanceLabel;
    Calendar cal;
    RecyclerView rvPercentage;
    PieChart piExpenseChart;
    TextView txtPercentage;
    Database helper;
    SessionManager sessionManager;
    /**
     * Opened writable in onCreateView and closed in onDestroyView; every query method uses it, so
     * none may run after the view is destroyed.
     */
    SQLiteDatabase database;
    RelativeLayout rl_MainHeader,rl_HeaderOption,rl_TotalBalance,rl_ContentView;
    TextView txt_OptionHeader;
    LinearLayout llBar;
    FloatingActionButton fab;
    LinearLayout ll_Main, ll_NoData;
    /**
     * int_MonthIncome comes from getMonthIncome. int_MonthExpenses grows inside getCategoryData
     * with the expense rows of each income category, and only setNoData resets it.
     */
    double int_MonthIncome, int_MonthExpenses;
    LinearLayout ll_TotalExpenses,rl_Search;
    AdapterStatsView adapterStatsView;


    /**
     * One entry per income category that has rows in the selected month, in cursor order;
     * getAllCategoryFromDataBase rebuilds it from empty.
     */
    ArrayList<ItemCategoryTotal> list_CategoryTotal;
    /**
     * int_TotalIncome, int_TotalExpenses and int_Total are per-category scratch sums reset at the
     * start of each getCategoryData call. int_TotalCatgeory is the sum of all entries in
     * list_CategoryTotal and is the divisor for the percentages.
     */
    double int_TotalExpenses,int_Total,int_TotalCatgeory,int_TotalIncome;
    /**
     * Text forms of the selected month and year, compared as-is with the mMonth and mYear columns.
     */
    String str_SelectedMonth,str_SelectedYear;
    /**
     * Colors taken from the pie data set in setChartData and handed to the list adapter, so the
     * list follows the slice colors.
     */
    ArrayList<Integer> list_PieChartColor;
    /**
     * listPercentage holds the unrounded shares fed to the pie chart; perc holds the same shares
     * rounded to one decimal.
     */
    ArrayList<ModelPercentage> listPercentage,perc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_incomestats,container,false);
        helper = new Database(getActivity());
        database = helper.getWritableDatabase();
        sessionManager = new SessionManager(getActivity());
        // Views must be bound before setAction attaches listeners to them and before
        // getCurrentDate writes the header.
        findById(view);
        setAction();
        // The month and year must be set before the queries below, which filter on them.
        getCurrentDate();
        // Income is summed first. getAllCategoryFromDataBase then fills the category list and,
        // through calculateTotal, writes the header totals.
        getMonthIncome();
        getAllCategoryFromDataBase();
        // Only here is the empty-state view chosen from the list; the month handlers rely on
        // setNoData and calculateCategoryData instead.
        checkData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the connection opened in onCreateView; a new one is opened when the view is
        // created again.
        database.close();
    }

    private void findById(View view) {
        ll_Main = view.findViewById(R.id.ll_Maine);
        ll_NoData = view.findViewById(R.id.ll_NoDatae);


        // These views belong to the host activity's layout, not this fragment's. A missing id
        // gives null, and the setText calls below then throw.
        txt_ThisMonthHeader = getActivity().findViewById(R.id.txt_Month);
        txt_TotalIncome = getActivity().findViewById(R.id.txt_Income);
        txt_TotalExpenses = getActivity().findViewById(R.id.txt_Expenses);
        txt_Balance = getActivity().findViewById(R.id.txt_Balance);
        txt_TotalIncomeLabel = getActivity().findViewById(R.id.txt_IncomeLabel);
        txt_TotalExpensesLabel = getActivity().findViewById(R.id.txt_ExpensesLabel);
        txt_BalanceLabel = getActivity().findViewById(R.id.txt_BalanceLabel);
        txt_TotalIncomeLabel.setText("Income");
        txt_TotalExpensesLabel.setText("Expenses");
        txt_BalanceLabel.setText("Balance");
        iv_LeftMonth = getActivity().findViewById(R.id.iv_Left);
        iv_RightMonth = getActivity().findViewById(R.id.iv_Right);


        piExpenseChart = view.findViewById(R.id.piExpensee);
        txtPercentage = view.findViewById(R.id.percentagee);

        rvPercentage = view.findViewById(R.id.rvPercentagee);
        rvPercentage.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        rl_MainHeader = getActivity().findViewById(R.id.rl_MainHeader);
        rl_HeaderOption = getActivity().findViewById(R.id.rl_HeaderOther);
        rl_Search = getActivity().findViewById(R.id.rl_Search);
        rl_TotalBalance = getActivity().findViewById(R.id.ll_Top);
        txt_OptionHeader = getActivity().findViewById(R.id.txt_HeaderOption);
        // Puts the shared header into its stats mode: main header and totals bar shown; option
        // header, search, bar and floating button hidden.
        rl_HeaderOption.setVisibility(View.GONE);
        rl_MainHeader.setVisibility(View.VISIBLE);
        rl_Search.setVisibility(View.GONE);
        rl_TotalBalance.setVisibility(View.VISIBLE);
        llBar = getActivity().findViewById(R.id.llBar);
        llBar.setVisibility(View.GONE);
        fab = getActivity().findViewById(R.id.fab);
        fab.setVisibility(View.GONE);

        rl_ContentView = getActivity().findViewById(R.id.rltv_contentView);
        ll_TotalExpenses = getActivity().findViewById(R.id.ll_TotalExpenses);

        rl_ContentView = getActivity().findViewById(R.id.rltv_contentView);
        // setMargins takes pixels, so the content view is pulled up 15 pixels whatever the screen
        // density; the cast assumes its parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_ContentView.getLayoutParams();
        params.setMargins(0, -15, 0, 0);
        rl_ContentView.setLayoutParams(params);


    }

    private void checkData() {
        // A null or empty list shows the no-data view.
        if (list_CategoryTotal != null && !list_CategoryTotal.isEmpty()) {
            ll_NoData.setVisibility(View.GONE);
            ll_Main.setVisibility(View.VISIBLE);
        } else {
            ll_NoData.setVisibility(View.VISIBLE);
            ll_Main.setVisibility(View.GONE);
        }
    }

    private void calculateTotal() {

        // Balance is month income minus the expenses found in the income categories' rows, e.g.
        // 1200 - 450 = 750. It is shown as the currency prefix followed by 750.0, because a double
        // is appended as text without formatting.
        double int_TotalBudget = int_MonthIncome - int_MonthExpenses;

        txt_TotalIncome.setText(sessionManager.getKEY_SelectedCountryCurrency()+int_MonthIncome);
        txt_TotalExpenses.setText(sessionManager.getKEY_SelectedCountryCurrency()+int_MonthExpenses);
        txt_Balance.setText(sessionManager.getKEY_SelectedCountryCurrency()+int_TotalBudget);
    }

    /**
     * Each share is the category total divided by int_TotalCatgeory, times 100. For example, 300
     * of 1200 gives 25.0. A zero total gives a share of 0. perc holds the same share rounded
     * half-up to one decimal, so 33.333 becomes 33.3.
     */
    private void calculteTotalPercentage() {
        listPercentage = new ArrayList<>();
        perc = new ArrayList<>();
        for (int i = 0; i<list_CategoryTotal.size() ; i++) {
            float f = int_TotalCatgeory == 0 ? 0f : (float) ((list_CategoryTotal.get(i).getInt_Total() / Float.parseFloat(""+int_TotalCatgeory) * 100));
            Timber.tag("CategoryData").e(list_CategoryTotal.get(i).getStr_Category() +" "+ list_CategoryTotal.get(i).getInt_Total() +" "+ int_TotalCatgeory +" Percentage "+  f);
            listPercentage.add(new ModelPercentage(list_CategoryTotal.get(i).getStr_Category(), f));
            perc.add(new ModelPercentage( list_CategoryTotal.get(i).getStr_Category(),  BigDecimal.valueOf(f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()));
        }

        // The chart must be built before the adapter, because setChartData fills
        // list_PieChartColor, which setAdapter passes on.
        setChartData();
        setAdapter();

    }

    private void setAdapter() {
        // The adapter receives the raw category totals, not percentages, together with the slice
        // colors.
        adapterStatsView = new AdapterStatsView(getActivity(), list_CategoryTotal, list_PieChartColor);
        rvPercentage.setAdapter(adapterStatsView);
    }

    private void getCurrentDate() {
        cal = Calendar.getInstance();
        // The pattern uses the default locale, so the month text is that locale's abbreviation and
        // must match how mMonth was stored. Splitting on the dash gives the month part first and
        // the year second.
        SimpleDateFormat df = new SimpleDateFormat("MMM-yyyy");
        String formattedDate = df.format(cal.getTime());
        String selectedDate[] = formattedDate.split("-");
        str_SelectedMonth = selectedDate[0];
        str_SelectedYear = selectedDate[1];
        txt_ThisMonthHeader.setText(formattedDate);
    }

    public void getAllCategoryFromDataBase() {
        String mType = Constant.str_TYPE_INCOME;
        list_CategoryTotal = new ArrayList<>();
        // The type comes from a constant, so it is concatenated in. Each row's second column is
        // taken as the category name.
        String mQuerry = "SELECT * FROM " + "category" + " WHERE mType = '" + mType + "'";
        try {
            Cursor cursor = database.rawQuery(mQuerry, null);
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Timber.tag("Database").e("DataAlreadyHas");

                        String mId = cursor.getString(0);
                        String mCatgeory = cursor.getString(1);

                        // Each category issues its own query and may redraw the chart and totals,
                        // so the work grows with the number of categories.
                        getCategoryData(mCatgeory);

                        Timber.tag("Category").e(mCatgeory);
                        cursor.moveToNext();
                    }
                    cursor.close();
                } else {
                    Timber.tag("Database").e("NoData");
                }
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getMonthIncome() {

        // Both sums restart from zero for the selected month.
        int_TotalIncome = 0;
        int_MonthIncome = 0;
        // Only income rows of the selected month and year are read, and their amounts are added to
        // int_MonthIncome.
        String mQuerry = "SELECT * FROM " + "dailydata" + " WHERE mType = '" + Constant.str_TYPE_INCOME + "'"  + " AND mMonth = '" + str_SelectedMonth + "'" + " AND mYear = '" + str_SelectedYear + "'";
        Timber.tag("QueryData").e(mQuerry);
        try {
            Cursor cursor = database.rawQuery(mQuerry, null);
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        String mId = cursor.getString(0);
                        String mType = cursor.getString(1);
                        String mDate = cursor.getString(2);
                        String mMonth = cursor.getString(3);
                        String mWeek = cursor.getString(4);
                        String mCategory = cursor.getString(5);
                        String mNote = cursor.getString(6);
                        String mYear = cursor.getString(7);
                        // The amount is column 8. The other columns are read in table order, but
                        // only the type and amount affect the sums.
                        double mAmount = cursor.getDouble(8);
                        String mCurency = cursor.getString(9);
                        String mDateD = cursor.getString(11);
                        byte[] img = cursor.getBlob(12);

                        if (mType.equals(Constant.str_TYPE_INCOME)) {
                            int_TotalIncome = int_TotalIncome + mAmount;
                            int_MonthIncome = int_MonthIncome + mAmount;
                            Timber.tag("TotalIncome").e("" + int_TotalIncome);
                        } else {
                            int_TotalExpenses = int_TotalExpenses + mAmount;
                            Timber.tag("TotalExpenses").e("" + int_TotalExpenses);
                        }
                        cursor.moveToNext();
                    }
                    cursor.close();

                } else {
                    Timber.tag("Database").e("NoData");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Timber.tag("Error").e(e);
            } finally {
                cursor.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Timber.tag("Error").e(e);
        }
    }

    private void setNoData() {
        // Zeroes every running total, including int_MonthExpenses, which getCategoryData only adds
        // to, so a new month does not inherit the old sums.
        int_MonthExpenses = 0;
        int_MonthIncome = 0;
        int_Total = 0;
        int_TotalIncome = 0;
        int_TotalExpenses = 0;
        txt_TotalIncome.setText(sessionManager.getKEY_SelectedCountryCurrency()+ "0.00");
        txt_TotalExpenses.setText(sessionManager.getKEY_SelectedCountryCurrency()+ "0.00");
        txt_Balance.setText(sessionManager.getKEY_SelectedCountryCurrency()+ "0.00");
        piExpenseChart.removeAllViews();
        piExpenseChart.removeAllViewsInLayout();
        // Removing the adapter empties the list until setAdapter runs again.
        rvPercentage.setAdapter(null);
        ll_Main.setVisibility(View.GONE);
        ll_NoData.setVisibility(View.VISIBLE);

    }
    private void getCategoryData(String mCatgeory) {
        // Per-category sums restart here, so each category's net is computed on its own.
        // int_MonthExpenses is not reset and keeps collecting across categories.
        int_TotalIncome = 0;
        int_TotalExpenses = 0;
        int_Total = 0;

        // Category names are user text, so they are bound as arguments
        String mQuerry = "SELECT * FROM " + "dailydata" + " WHERE mCategory = ?" + " AND mMonth = ?" + " AND mYear = ?";
        Timber.tag("QuerData").e(mQuerry);
        Cursor cursor = database.rawQuery(mQuerry, new String[]{String.valueOf(mCatgeory), String.valueOf(str_SelectedMonth), String.valueOf(str_SelectedYear)});

        // There is no type filter, so both income and expense rows filed under the category are
        // summed.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                String mId = cursor.getString(0);
                String mType = cursor.getString(1);
                String mDate = cursor.getString(2);
                String mMonth = cursor.getString(3);
                String mWeek = cursor.getString(4);
                String mCategory = cursor.getString(5);
                String mNote = cursor.getString(6);
                String mYear = cursor.getString(7);
                double mAmount = cursor.getDouble(8);
                String mCurency = cursor.getString(9);
                String mDateD = cursor.getString(11);
                byte[] img = cursor.getBlob(12);

                Timber.tag("Database").e(mDate + mMonth + " " + mYear + " " + mId + " " + mAmount);
                if (mType.equals(Constant.str_TYPE_INCOME)) {
                    int_TotalIncome = int_TotalIncome + mAmount;
                    Timber.tag("TotalIncome").e("" + int_TotalIncome);
                } else {
                    int_TotalExpenses = int_TotalExpenses + mAmount;
                    // Expense rows also count towards the month's expense total shown in the
                    // header.
                    int_MonthExpenses = int_MonthExpenses + mAmount;
                    Timber.tag("TotalExpenses").e("" + int_TotalExpenses);
                }
                cursor.moveToNext();
            }
            cursor.close();
            // A category with rows is appended, and the chart and totals are redrawn; one with no
            // rows is skipped and leaves no entry in the list.
            calculateCategoryData(mCatgeory);
            calculateTotal();

        } else {
            cursor.close();
            Timber.tag("Database").e("NoData");

        }
    }

    private void calculateCategoryData(String mCatgeory) {
        ll_Main.setVisibility(View.VISIBLE);
        ll_NoData.setVisibility(View.GONE);
        // The entry is the absolute net: income 500 and expenses 200 in one category give 300, and
        // income 100 against expenses 250 gives 150.
        int_Total = int_TotalIncome - int_TotalExpenses;
        int_Total = Math.abs(int_Total);
        list_CategoryTotal.add(new ItemCategoryTotal(mCatgeory, int_Total));
        if (list_CategoryTotal != null && !list_CategoryTotal.isEmpty()) {
            int_TotalCatgeory = 0;
            // The divisor is recomputed over the whole list each time, so after categories of 200
            // and 600 it is 800 and the shares become 25 and 75.
            for (int i = 0; i < list_CategoryTotal.size(); i++) {
                Timber.tag("Position").e("" + i);
                int_TotalCatgeory = int_TotalCatgeory + list_CategoryTotal.get(i).getInt_Total();
                Timber.tag("CategoryTotal").e(list_CategoryTotal.get(i).getInt_Total() + " " + i);
            }



        }

        Timber.tag("Categoery").e(int_TotalIncome + " " + int_TotalExpenses + " ");
        // Redraws the chart and list with every entry so far.
        calculteTotalPercentage();
    }

    private void setChartData() {

        int[] colors = getResources().getIntArray(R.array.colorTemp);
        List<Integer> list = new ArrayList<Integer>();
        list_PieChartColor = new ArrayList<>();
        // With percent values on, the chart divides each entry by the sum of all entries. The
        // entries are already shares of int_TotalCatgeory that sum to about 100, so the shown
        // values stay the same.
        piExpenseChart.setUsePercentValues(true);
        piExpenseChart.getDescription().setEnabled(false);
        piExpenseChart.setExtraOffsets(30, 25, 30, 25);
        piExpenseChart.setTransparentCircleColor(Color.WHITE);
        piExpenseChart.setTransparentCircleAlpha(110);
        piExpenseChart.setTransparentCircleRadius(61f);

        List<PieEntry> getData = new ArrayList<>();

        // Slices use the unrounded shares in listPercentage, labelled by category.
        for (ModelPercentage percentages : listPercentage) {
            getData.add(new PieEntry(percentages.getPercentage(), percentages.getLabel()) );
        }

        PieDataSet dataSet = new PieDataSet(getData, "Test");
        dataSet.setSelectionShift(2.5f);
        // Slice colors come from the library's COLORFUL_COLORS template, assigned in entry order.
        dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        dataSet.setHighlightEnabled(true);
        dataSet.setDrawValues(true);
        piExpenseChart.setDrawHoleEnabled(false);
        piExpenseChart.animateXY(1400, 1400);
        piExpenseChart.setRotationEnabled(false);
        piExpenseChart.setEntryLabelColor(Color.GRAY);

        PieData data = new PieData(dataSet);
        data.setDrawValues(true);
        // PercentFormatter shows each value with a percent sign.
        data.setValueFormatter(new PercentFormatter());
        // These three colors are set as the value label colors.
        list.add(Color.rgb(193, 37, 82));
        list.add(Color.rgb(255, 102, 0));
        list.add(Color.rgb(245, 199, 0));
        // The cast needs getColors to return an ArrayList at runtime. This list is what the
        // adapter gets, so list rows and slices are matched in color.
        list_PieChartColor = (ArrayList<Integer>) dataSet.getColors();

        data.setHighlightEnabled(true);
        data.setValueTextColors(list);
        dataSet.setSelectionShift(6f);
        dataSet.setSliceSpace(2f);
        dataSet.setAutomaticallyDisableSliceSpacing(true);
        dataSet.setValueLinePart1OffsetPercentage(90f);
        dataSet.setValueLinePart1Length(1f);
        dataSet.setValueLineColor(Color.GRAY);
        dataSet.setValueLinePart2Length(0.2f);
        dataSet.setHighlightEnabled(true);
        // Both labels and values are drawn outside the slices, on lines shaped by the value line
        // settings above.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        Legend l = piExpenseChart.getLegend();

        // The chart shows nothing new until setData and invalidate run; the built-in legend is
        // turned off after the data is set.
        piExpenseChart.setData(data);
        piExpenseChart.invalidate();
        piExpenseChart.getLegend().setEnabled(false);
    }

    public void onResume2() {
        // Same refresh as the month arrows, but getCurrentDate first replaces cal with the current
        // date.
        getCurrentDate();
        setNoData();
        getMonthIncome();
        getAllCategoryFromDataBase();
        // Runs once more after the category loop, so the chart and list are rebuilt even when the
        // list ended empty.
        calculteTotalPercentage();
    }

    private void setAction() {

        iv_LeftMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls over the year, so stepping back from January gives December
                // of the previous year.
                cal.add(Calendar.MONTH, -1);
                final SimpleDateFormat month_date = new SimpleDateFormat("MMM-yyyy");
                String month_name = month_date.format(cal.getTime());
                txt_ThisMonthHeader.setText(month_name);
                // The selected month and year are updated before any query, since the queries read
                // them.
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", month_name);
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", month_name);
                Timber.tag("Selected").e(str_SelectedMonth);
                // Totals are zeroed before the new month is read. The same chain as in
                // onCreateView then runs, and the chart and list are rebuilt for the final list.
                setNoData();
                getMonthIncome();
                getAllCategoryFromDataBase();
                txt_ThisMonthHeader.setText(month_name);
                String month = str_SelectedMonth;
                String year = str_SelectedYear;
                Timber.tag("Selected").e(month + " " + year);
                calculteTotalPercentage();
            }
        });
        iv_RightMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the left arrow, one month forward.
                cal.add(Calendar.MONTH, +1);
                final SimpleDateFormat month_date = new SimpleDateFormat("MMM-yyyy");

                String month_name = month_date.format(cal.getTime());

                txt_ThisMonthHeader.setText(month_name);
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", month_name);
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", month_name);

                String month = str_SelectedMonth ;
                String year = str_SelectedYear;
                Timber.tag("Selected").e(month + " " + year);

                setNoData();
                getMonthIncome();
                getAllCategoryFromDataBase();
                calculteTotalPercentage();

            }
        });

        txt_ThisMonthHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


}
