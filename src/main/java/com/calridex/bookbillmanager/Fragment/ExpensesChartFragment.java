/*
 * Shows one month's expenses as a pie chart and a per-category list, and fills the host activity's
 * income, expense and balance header for that month. Loading runs in a fixed order: the selected
 * month and year are set, that month's income rows are summed, and then each expense category is
 * queried. For each category that has rows, its net total is appended, the shared category sum is
 * recomputed, and the chart and list are rebuilt. The running totals live in fields that these
 * methods share, so a reload first goes through setNoData to zero them. The arrow buttons move a
 * shared Calendar by one month and rerun the load.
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
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class ExpensesChartFragment extends Fragment {

    RecyclerView rvPercentage;
    TextView txtPercentage;
    PieChart piExpenseChart;

    LinearLayout rl_Search;
    LinearLayout llBar;
    FloatingActionButton fab;
    TextView txt_ThisMonthHeader;
    ImageView iv_LeftMonth, iv_RightMonth;

    TextView txt_TotalIncome;
    TextView txt_TotalExpenses;
    TextView txt_Balance;
    TextView txt_TotalIncomeLabel;
    TextView txt_TotalExpensesLabel;
    TextView txt_BalanceLabel;
    /**
     * The helper opens the database in onCreateView and closes it in onDestroyView; every query in
     * this fragment goes through the database field.
     */
    Database helper;
    SQLiteDatabase database;

    RelativeLayout rl_MainHeader;
    RelativeLayout rl_HeaderOption;
    RelativeLayout rl_TotalBalance;
    TextView txt_OptionHeader;
    SessionManager sessionManager;
    /**
     * Month abbreviation and four-digit year as text. The queries match them to mMonth and mYear
     * by exact string equality, so text formatted another way finds no rows.
     */
    String str_SelectedMonth, str_SelectedYear;
    RelativeLayout rl_ContentView;
    /**
     * Created by getCurrentDate and moved one month at a time by the arrow listeners. It is the
     * only record of which month is shown.
     */
    Calendar cal;
    AdapterStatsView adapterStatsView;
    ArrayList<Integer> list_PieChartColor;
    LinearLayout ll_Main;
    LinearLayout ll_NoData;
    LinearLayout ll_TotalExpenses;
    /**
     * Income sum for the selected month from getMonthIncome. Expense sum across all expense
     * categories, added to by getCategoryData.
     */
    double int_MonthIncome;
    double int_MonthExpenses;
    /**
     * Per-category scratch sums. getCategoryData zeroes them before each category, so they hold
     * only the category just read.
     */
    double int_TotalIncome;
    double int_TotalExpenses;
    double int_Total;
    /**
     * Sum of every total in list_CategoryTotal, used as the divisor for each category's
     * percentage.
     */
    double int_TotalCatgeory;
    /**
     * One entry per expense category that has rows in the selected month, in the order the
     * category table returns them. It is recreated on each load.
     */
    ArrayList<ItemCategoryTotal> list_CategoryTotal;
    /**
     * listPercentage holds the unrounded shares that feed the chart; perc holds the same shares
     * rounded to one decimal.
     */
    ArrayList<ModelPercentage> listPercentage;
    ArrayList<ModelPercentage> perc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expensesstats, container, false);
        helper = new Database(getActivity());
        database = helper.getWritableDatabase();
        sessionManager = new SessionManager(getActivity());
        // findById must run before setAction because the listeners are attached to views it looks
        // up. getCurrentDate must run before the queries because they read the month and year it
        // sets. getMonthIncome runs before the category pass because calculateTotal reads
        // int_MonthIncome.
        findById(view);
        setAction();
        getCurrentDate();
        getMonthIncome();
        getAllCategoryFromDataBase();
        checkData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Closing the helper also closes the database opened in onCreateView; a new view opens
        // both again.
        super.onDestroyView();
        if (helper != null) {
            helper.close();
        }
    }

    private void findById(View view) {
        ll_Main = view.findViewById(R.id.ll_Maine);
        ll_NoData = view.findViewById(R.id.ll_NoDatae);
        // These views come from the activity's layout, not this fragment's, so the text and
        // visibility changes below alter the header that the host activity shows.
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


        iv_LeftMonth = (ImageView) getActivity().findViewById(R.id.iv_Left);
        iv_RightMonth = (ImageView) getActivity().findViewById(R.id.iv_Right);
        piExpenseChart = view.findViewById(R.id.piExpensee);
        txtPercentage = view.findViewById(R.id.percentagee);
        rvPercentage = view.findViewById(R.id.rvPercentagee);
        rvPercentage.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        rl_MainHeader = (RelativeLayout) getActivity().findViewById(R.id.rl_MainHeader);
        rl_HeaderOption = (RelativeLayout) getActivity().findViewById(R.id.rl_HeaderOther);
        rl_Search = (LinearLayout) getActivity().findViewById(R.id.rl_Search);
        rl_TotalBalance = (RelativeLayout) getActivity().findViewById(R.id.ll_Top);
        txt_OptionHeader = (TextView) getActivity().findViewById(R.id.txt_HeaderOption);


        rl_HeaderOption.setVisibility(View.GONE);
        rl_MainHeader.setVisibility(View.VISIBLE);
        rl_Search.setVisibility(View.GONE);
        rl_TotalBalance.setVisibility(View.VISIBLE);


        llBar = (LinearLayout) getActivity().findViewById(R.id.llBar);
        llBar.setVisibility(View.GONE);
        fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        fab.setVisibility(View.GONE);

        rl_ContentView = (RelativeLayout) getActivity().findViewById(R.id.rltv_contentView);
        ll_TotalExpenses = (LinearLayout) getActivity().findViewById(R.id.ll_TotalExpenses);


        rl_ContentView = (RelativeLayout) getActivity().findViewById(R.id.rltv_contentView);
        // The cast holds only while the content view's parent is a RelativeLayout. The top margin
        // of minus 15 pixels shifts the content up.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) rl_ContentView.getLayoutParams();
        layoutParams.setMargins(0, -15, 0, 0);
        rl_ContentView.setLayoutParams(layoutParams);


    }

    /**
     * getCurrentDate resets the month to the current one, so a month chosen with the arrows is
     * dropped. The final call redraws the chart and list from whatever list_CategoryTotal holds,
     * including an empty list.
     */
    public void onResume2() {
        getCurrentDate();
        setNoData();
        getMonthIncome();
        getAllCategoryFromDataBase();
        calculteTotalPercentage();


    }

    /**
     * Runs only after the first load. Later loads rely on setNoData to show the empty panel and on
     * calculateCategoryData to show the main one.
     */
    private void checkData() {


        if (list_CategoryTotal != null && !list_CategoryTotal.isEmpty()) {
            ll_NoData.setVisibility(View.GONE);
            ll_Main.setVisibility(View.VISIBLE);
        } else {
            ll_NoData.setVisibility(View.VISIBLE);
            ll_Main.setVisibility(View.GONE);
        }

    }

    /**
     * Balance is month income minus the expenses of the categories read so far. Amounts are
     * appended as raw doubles, so 1250.5 shows without a trailing zero. This runs for categories
     * that have rows and once after all categories are read, so the header also shows income when
     * no expense category has entries.
     */
    private void calculateTotal() {

        double Total = int_MonthIncome - int_MonthExpenses;


        txt_TotalIncome.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_MonthIncome);
        txt_TotalExpenses.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_MonthExpenses);
        txt_Balance.setText(sessionManager.getKEY_SelectedCountryCurrency() + Total);

    }

    /**
     * Called after each category is appended and again from onResume2, so the chart and list are
     * rebuilt once per category with rows; the last rebuild reflects them all.
     */
    private void calculteTotalPercentage() {
        listPercentage = new ArrayList<ModelPercentage>();
        perc = new ArrayList<>();


        for (int i = 0; i < list_CategoryTotal.size(); i++) {
            // This is the category's share of the summed category totals; for example, totals of
            // 50 and 150 give 25 and 75. If every total is zero, the share is taken as zero.
            float Percentage = int_TotalCatgeory == 0 ? 0f : (float) (list_CategoryTotal.get(i).getInt_Total()/ Float.parseFloat(""+int_TotalCatgeory) * 100.0);

            Timber.tag("CategoryData").e(list_CategoryTotal.get(i).getStr_Category()+" "+list_CategoryTotal.get(i).getInt_Total()+" "+int_TotalCatgeory+" Percentage "+Percentage);

            listPercentage.add(new ModelPercentage(list_CategoryTotal.get(i).getStr_Category(), Percentage));


            // Half-up rounding to one decimal place, so shares of 33.333 and 66.667 become 33.3
            // and 66.7.
            perc.add(new ModelPercentage(list_CategoryTotal.get(i).getStr_Category(), BigDecimal.valueOf(Percentage).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()));
        }


        // setChartData must come first, because it fills list_PieChartColor, which setAdapter
        // hands to the list.
        setChartData();
        setAdapter();

    }

    private void setAdapter() {
        // The list gets the same colour list the slices use, so row i and slice i can share a
        // colour.
        adapterStatsView = new AdapterStatsView(getActivity(), list_CategoryTotal, list_PieChartColor);
        rvPercentage.setAdapter(adapterStatsView);
    }

    private void getCurrentDate() {

        // Replaces the calendar with the current time, which discards any month offset made with
        // the arrows.
        cal = Calendar.getInstance();
        Date currentTime = cal.getTime();
        // SimpleDateFormat uses the device's default locale, so the month text follows that
        // locale. The result is the month abbreviation, a hyphen and the four-digit year, which
        // the split below turns into two parts.
        SimpleDateFormat df = new SimpleDateFormat("MMM-yyyy");
        String classRegisterDate = df.format(currentTime);

        String[] SelectedDate = classRegisterDate.split("-");
        str_SelectedMonth = SelectedDate[0];
        str_SelectedYear = SelectedDate[1];


        txt_ThisMonthHeader.setText(classRegisterDate);


    }

    public void getAllCategoryFromDataBase() {

        String mid;
        // Zeroed here because getCategoryData only adds to it; without this the previous load's
        // expenses would carry over.
        int_MonthExpenses = (double) 0;

        final String str_CategoryType = Constant.str_TYPE_EXPENSES;

        list_CategoryTotal = new ArrayList<>();

        // Reads every category whose mType is expenses. Column 1 is taken as the category name.
        String query = "SELECT * FROM " + "category" + " WHERE mType = '" + str_CategoryType + "'";
        try {
            Cursor cursor = database.rawQuery(query, null);
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();


                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        Timber.tag("Database").e("DataAlreadyHas");

                        mid = cursor.getString(0);
                        String str_Category = cursor.getString(1);
                        // getCategoryData has no catch of its own, so an exception there reaches
                        // the catch below and stops the loop, skipping the remaining categories.
                        getCategoryData(str_Category);


                        Timber.tag("Category").e(str_Category);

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
        // Runs after the loop as well, so the header shows the month's income even when no expense
        // category has rows.
        calculateTotal();


    }

    /**
     * Sums column 8 of the selected month's income rows into int_MonthIncome, which starts from
     * zero. int_TotalExpenses is not zeroed here.
     */
    private void getMonthIncome() {

        String mMonth, mYear, mDay, mid;
        int_TotalIncome = (double) 0;
        int_MonthIncome = (double) 0;

        double mIncome = (double) 0;
        final String str_CategoryType = Constant.str_TYPE_INCOME;


        String mCategory;
        String mTime;
        String mNote;
        byte[] mImage;


        // The type, month and year are written into the SQL text as quoted literals.
        String query = "SELECT * FROM " + "dailydata" + " WHERE mType = '" + str_CategoryType + "' AND mMonth = '" + str_SelectedMonth + "' AND mYear = '" + str_SelectedYear + "'";
        Timber.tag("QueryData").e(query);

        try {
            Cursor cursor = database.rawQuery(query, null);
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();


                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        mid = cursor.getString(0);

                        String str_CategoryType1 = cursor.getString(1);

                        String str_Title = cursor.getString(2);
                        String str_Amount = cursor.getString(3);

                        mMonth = cursor.getString(4);
                        mDay = cursor.getString(5);
                        mTime = cursor.getString(6);
                        mYear = cursor.getString(7);
                        mIncome = cursor.getDouble(8);
                        mCategory = cursor.getString(9);
                        mNote = cursor.getString(11);
                        mImage = cursor.getBlob(12);

                        // Rows whose column-1 value equals the income constant go to both income
                        // sums; any other row goes to int_TotalExpenses.
                        if (str_CategoryType1.equals(Constant.str_TYPE_INCOME)) {
                            int_TotalIncome = int_TotalIncome + mIncome;
                            int_MonthIncome = int_MonthIncome + mIncome;
                            Timber.tag("TotalIncome").e(int_TotalIncome+"");

                        } else {
                            int_TotalExpenses = int_TotalExpenses + mIncome;
                            Timber.tag("TotalExpenses").e(int_TotalExpenses+"");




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


    /**
     * Zeroes all running sums and shows the empty panel before a reload. This way a new month does
     * not add onto the old totals, and a month with no expense rows stays on the empty panel.
     */
    private void setNoData() {
        int_MonthExpenses = (double) 0;
        int_MonthIncome = (double) 0;
        int_Total = (double) 0;
        int_TotalIncome = (double) 0;
        int_TotalExpenses = (double) 0;
        txt_TotalIncome.setText(sessionManager.getKEY_SelectedCountryCurrency() + "0.00");
        txt_TotalExpenses.setText(sessionManager.getKEY_SelectedCountryCurrency() + "0.00");
        txt_Balance.setText(sessionManager.getKEY_SelectedCountryCurrency() + "0.00");
        piExpenseChart.removeAllViews();
        piExpenseChart.removeAllViewsInLayout();


        // Detaching the adapter empties the category list until setAdapter runs again.
        rvPercentage.setAdapter(null);

        ll_Main.setVisibility(View.GONE);
        ll_NoData.setVisibility(View.VISIBLE);


    }

    private void getCategoryData(final String strCategory) {

        String mMonth, mYear, mDay, mid;
        // Resets the per-category sums so each category's total starts from zero.
        int_TotalIncome = (double) 0;
        int_TotalExpenses = (double) 0;
        int_Total = (double) 0;

        String mCategory;
        String mTime;
        String mNote;
        byte[] mImage;


        // quotes in the category name are doubled so the SQL literal stays intact
        String query = "SELECT * FROM " + "dailydata" + " WHERE mCategory = '" + String.valueOf(strCategory).replace("'", "''") + "' AND mMonth = '" + str_SelectedMonth + "' AND mYear = '" + str_SelectedYear + "'";
        Timber.tag("QuerData").e(query);


        Cursor cursor = database.rawQuery(query, null);


        // With no rows, nothing is appended, so the category gets no slice and no list row.
        if (cursor.getCount() > 0) {

            cursor.moveToFirst();


            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mid = cursor.getString(0);

                String str_CategoryType1 = cursor.getString(1);
                String str_Title = cursor.getString(2);
                String str_Amount = cursor.getString(3);
                mMonth = cursor.getString(4);
                mDay = cursor.getString(5);

                mTime = cursor.getString(6);
                mYear = cursor.getString(7);
                double mIncome = cursor.getDouble(8);
                mCategory = cursor.getString(9);
                mNote = cursor.getString(11);
                mImage = cursor.getBlob(12);


                Timber.tag("Database").e(str_Title + str_Amount + " " + mYear + " " + mid + " " + mIncome);

                // Income rows are netted against the category's total later. Other rows count as
                // expenses and also add to the month-wide expense sum shown in the header.
                if (str_CategoryType1.equals(Constant.str_TYPE_INCOME)) {
                    int_TotalIncome = int_TotalIncome + mIncome;
                    Timber.tag("TotalIncome").e(int_TotalIncome+"");

                } else {
                    int_TotalExpenses = int_TotalExpenses + mIncome;
                    int_MonthExpenses = int_MonthExpenses + mIncome;


                    Timber.tag("TotalExpenses").e(int_TotalExpenses+"");


                }
                cursor.moveToNext();


            }
            cursor.close();
            // calculateCategoryData uses the sums just built. calculateTotal then refreshes the
            // header with the enlarged int_MonthExpenses.
            calculateCategoryData(strCategory);
            calculateTotal();
        } else {
            cursor.close();

            Timber.tag("Database").e("NoData");


        }
    }

    /**
     * Shows the main panel once any category has data, and appends that category's net total.
     */
    private void calculateCategoryData(String strCategoryName) {

        ll_Main.setVisibility(View.VISIBLE);
        ll_NoData.setVisibility(View.GONE);
        int_Total = int_TotalIncome - int_TotalExpenses;
        double qp=int_Total;
        // The absolute value keeps slices non-negative: a category with 120 in expenses and 20 in
        // income gives 20 minus 120, which is minus 100, stored as 100.
        int_Total = Math.abs(qp);

        list_CategoryTotal.add(new ItemCategoryTotal(strCategoryName, int_Total));


        if (list_CategoryTotal != null && !list_CategoryTotal.isEmpty()) {
            // Recomputed from zero over the whole list each time, so it always equals the sum of
            // the stored totals.
            int_TotalCatgeory = 0;
            for (int i = 0; i < list_CategoryTotal.size(); i++) {

                Timber.tag("Position").e(i+"");
                int_TotalCatgeory =int_TotalCatgeory +list_CategoryTotal.get(i).getInt_Total();

                Timber.tag("CategoryTotal").e(list_CategoryTotal.get(i).getInt_Total()+" "+i);

            }


        }
        Timber.tag("Categoery").e(int_TotalIncome+" "+int_TotalExpenses+" ");

        calculteTotalPercentage();

    }


    private void setChartData() {

        int[] COLORFUL_COLORS = getResources().getIntArray(R.array.colorTemp);

        List<Integer> colors = new ArrayList<Integer>();
        list_PieChartColor = new ArrayList<Integer>();


        // The chart converts entry values to percentages of their sum. Because the entries are
        // already shares that add up to about 100, the shown values stay the same.
        piExpenseChart.setUsePercentValues(true);
        piExpenseChart.getDescription().setEnabled(false);
        piExpenseChart.setExtraOffsets(30.f, 25.f, 30.f, 25.f);
        piExpenseChart.setTransparentCircleColor(Color.WHITE);
        piExpenseChart.setTransparentCircleAlpha(110);
        piExpenseChart.setTransparentCircleRadius(61f);

        List<PieEntry> pieEntries = new ArrayList<PieEntry>();

        for (ModelPercentage percentage : listPercentage) {
            pieEntries.add(new PieEntry(percentage.getPercentage(), percentage.getLabel()));
        }
        // The label is never displayed, because the legend is disabled after the data is set.
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "Test");
        pieDataSet.setSelectionShift(2.5f);

        pieDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        pieDataSet.setHighlightEnabled(true);
        pieDataSet.setDrawValues(true);

        piExpenseChart.setDrawHoleEnabled(false);

        piExpenseChart.animateXY(1400, 1400);
        piExpenseChart.setRotationEnabled(false);
        piExpenseChart.setEntryLabelColor(Color.GRAY);


        // PercentFormatter adds a percent sign to each value label.
        PieData data = new PieData(pieDataSet);
        data.setDrawValues(true);
        data.setValueFormatter(new PercentFormatter());

        colors.add(Color.rgb(193, 37, 82));
        colors.add(Color.rgb(255, 102, 0));
        colors.add(Color.rgb(245, 199, 0));


        // Reads back the colours the data set now uses, so the list rows can match the slices.
        list_PieChartColor = (ArrayList<Integer>) pieDataSet.getColors();
        data.setHighlightEnabled(true);

        // These three colours are used for the value label text.
        data.setValueTextColors(colors);

        // This value replaces the 2.5 set above.
        pieDataSet.setSelectionShift(6f);
        pieDataSet.setSliceSpace(2f);

        // The chart drops the gap between slices when a slice is too small to fit it.
        pieDataSet.setAutomaticallyDisableSliceSpacing(true);

        pieDataSet.setValueLinePart1OffsetPercentage(90.f);
        pieDataSet.setValueLinePart1Length(1f);
        pieDataSet.setValueLineColor(Color.GRAY);
        pieDataSet.setValueLinePart2Length(0.2f);

        pieDataSet.setHighlightEnabled(true);

        // Both the labels and the values are drawn outside the slices, joined to them by the grey
        // value lines configured above.
        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        piExpenseChart.getLegend();


        // invalidate redraws the chart with the new data and the animation set above.
        piExpenseChart.setData(data);
        piExpenseChart.invalidate();


        piExpenseChart.getLegend().setEnabled(false);


    }


    private void setAction() {

        iv_LeftMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Calendar.add carries the change across years, so moving back from January gives
                // December of the previous year.
                cal.add(Calendar.MONTH, -1);

                Date currentTime = cal.getTime();
                SimpleDateFormat df = new SimpleDateFormat("MMM-yyyy");
                String classRegisterDate = df.format(currentTime);

                txt_ThisMonthHeader.setText(classRegisterDate);

                // The month and year are taken from the formatted header text, so they use the
                // same format as getCurrentDate.
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", classRegisterDate);
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", classRegisterDate);

                Timber.tag("Selected").e(str_SelectedMonth);


                // setNoData must run before the queries so the new month's totals start from zero.
                // If no category has rows, the empty panel set here stays shown.
                setNoData();
                getMonthIncome();
                getAllCategoryFromDataBase();

                txt_ThisMonthHeader.setText(classRegisterDate);

                Timber.tag("Selected").e(str_SelectedMonth + " " + str_SelectedYear);


            }
        });
        iv_RightMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Moves one month forward, rolling December over into January of the next year.
                cal.add(Calendar.MONTH, 1);

                Date currentTime = cal.getTime();
                SimpleDateFormat df = new SimpleDateFormat("MMM-yyyy");
                String classRegisterDate = df.format(currentTime);

                txt_ThisMonthHeader.setText(classRegisterDate);


                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", classRegisterDate);
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", classRegisterDate);

                Timber.tag("Selected").e(str_SelectedMonth + " " + str_SelectedYear);


                // Same reload order as the left arrow: clear first, then income, then categories.
                setNoData();
                getMonthIncome();
                getAllCategoryFromDataBase();

            }
        });
        txt_ThisMonthHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

}
