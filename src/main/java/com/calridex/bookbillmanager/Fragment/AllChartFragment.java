/*
 * Shows one month's income and expense statistics: a header with the month's totals and balance,
 * and a pie chart with a matching list that splits the selected type (income or expenses) by
 * category. Startup runs in a fixed order: views are bound, listeners are set, the current month
 * is chosen, the header totals are queried, then each category of the selected type is summed.
 * Each category that has rows in the month appends an entry to list_CategoryTotal, after which the
 * shares are recomputed and the chart and list are rebuilt. The month arrows and the type buttons
 * change the shared month or type fields, reset the display and rerun the same queries. A
 * ViewPager below holds separate income and expense chart pages.
 */
package com.calridex.bookbillmanager.Fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.calridex.bookbillmanager.Adapter.AdapterStatsView;
import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.Model.GetStasView.ItemCategoryTotal;
import com.calridex.bookbillmanager.Model.GetStasView.ModelPercentage;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.database.Database;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

/**
 * Reads and changes header views that belong to the host activity, so the host layout must contain
 * those IDs (txt_Month, iv_Left, iv_Right, fab, llBar and the rest) or the first setText or
 * setVisibility on a missing view throws.
 */
public class AllChartFragment extends Fragment {


    private ViewPager viewPagerchart;
    private TabLayout tabs;
    private ChartPager chartpager;
    /**
     * The month being shown. getCurrentDate sets it to now and the arrows move it one month at a
     * time, with Calendar carrying into the year, so January minus one month gives December of the
     * year before.
     */
    Calendar cal;
    Database helper;
    /**
     * Writable handle opened in onCreateView and used by every query in this class.
     */
    SQLiteDatabase database;
    TextView  txt_ThisMonthHeader, txt_TotalIncome, txt_TotalExpenses, txt_Balance, txt_TotalIncomeLabel, txt_TotalExpensesLabel, txt_BalanceLabel;
    /**
     * Month abbreviation and year strings matched against the mMonth and mYear columns of
     * dailydata. Every query reads them, so they must be set before any query runs.
     */
    String str_SelectedMonth,str_SelectedYear;

    ImageView iv_LeftMonth, iv_RightMonth;
    PieChart piExpenseChart;
    TextView txtPercentage;
    RecyclerView rvPercentage;
    //created arrayList
    ArrayList<ItemCategoryTotal> list_CategoryTotal;
    /**
     * Running sums. int_MonthIncome and int_MonthExpenses feed the header. int_TotalIncome,
     * int_TotalExpenses and int_Total are reset and reused for each category by getCategoryData.
     * int_TotalCatgeory is the denominator for the shares and is only ever added to.
     */
    double int_TotalIncome, int_TotalExpenses, int_Total, int_TotalCatgeory, int_MonthIncome, int_MonthExpenses;

    /**
     * Slice colors copied from the chart's data set by setChartData and then handed to
     * AdapterStatsView.
     */
    ArrayList<Integer> list_PieChartColor;
    /**
     * One share per entry of list_CategoryTotal, in the same order; setChartData turns each one
     * into a pie slice. perc holds the same shares rounded to one decimal place.
     */
    ArrayList<ModelPercentage> listPercentage;
    ArrayList<ModelPercentage> perc;
    AdapterStatsView adapterStatsView;

    RelativeLayout rl_HeaderOption, rl_MainHeader, rl_TotalBalance,rl_ContentView;
    LinearLayout rl_Search;
    TextView txt_OptionHeader;
    FloatingActionButton fab;
    LinearLayout ll_TotalExpenses,ll_NoData,ll_Main;

    SessionManager sessionManager;
    LinearLayout llBar;
    private Button btexp, btincome;


    /**
     * Type of category that is listed and charted. It starts as income and only the two type
     * buttons change it, always to one of the two Constant type values.
     */
    private String strdata = Constant.str_TYPE_INCOME;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_allchartsstats, container, false);

        helper = new Database(getActivity());
        database = helper.getWritableDatabase();
        sessionManager = new SessionManager(getActivity());
        // These calls must keep this order. findById binds the views and the pager, and setAction
        // puts listeners on those views. getCurrentDate sets cal and the month and year strings
        // that both queries filter on. checkData can only judge the list once
        // getAllCategoryFromDataBase has filled it.
        findById(rootview);
        setAction();
        getCurrentDate();
        getMonthIncome();
        getAllCategoryFromDataBase();
        checkData();
        return rootview;
    }


    /**
     * Binds the fragment's own panels, chart, list and pager from rootView. The month header,
     * totals, arrows, search bar, bar and floating button come from the activity layout, and this
     * also sets which host panels stay visible while this screen is up.
     */
    private void findById(View rootView) {
        ll_Main = rootView.findViewById(R.id.ll_Maine);
        ll_NoData = rootView.findViewById(R.id.ll_NoDatae);
        txt_ThisMonthHeader = (TextView)getActivity().findViewById(R.id.txt_Month);
        txt_TotalIncome = (TextView)getActivity().findViewById(R.id.txt_Income);
        txt_TotalExpenses = (TextView)getActivity().findViewById(R.id.txt_Expenses);
        txt_Balance = (TextView)getActivity().findViewById(R.id.txt_Balance);
        txt_TotalIncomeLabel = (TextView)getActivity().findViewById(R.id.txt_IncomeLabel);
        txt_TotalExpensesLabel = (TextView)getActivity().findViewById(R.id.txt_ExpensesLabel);
        txt_BalanceLabel = (TextView)getActivity().findViewById(R.id.txt_BalanceLabel);
        txt_TotalIncomeLabel.setText("Income");
        txt_TotalExpensesLabel.setText("Expenses");
        txt_BalanceLabel.setText("Balance");
        iv_LeftMonth = (ImageView)getActivity().findViewById(R.id.iv_Left);
        iv_RightMonth = (ImageView)getActivity().findViewById(R.id.iv_Right);


        piExpenseChart = (PieChart) rootView.findViewById(R.id.piExpensee);
        txtPercentage = (TextView) rootView.findViewById(R.id.percentagee);
        rvPercentage = (RecyclerView) rootView.findViewById(R.id.rvPercentagee);
        // The RecyclerView needs a layout manager before it can lay out the adapter that
        // setAdapter attaches later.
        rvPercentage.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rl_MainHeader = (RelativeLayout)getActivity().findViewById(R.id.rl_MainHeader);
        rl_HeaderOption = (RelativeLayout)getActivity().findViewById(R.id.rl_HeaderOther);
        rl_Search = (LinearLayout) getActivity().findViewById(R.id.rl_Search);
        rl_TotalBalance = (RelativeLayout) getActivity().findViewById(R.id.ll_Top);
        txt_OptionHeader = (TextView)getActivity().findViewById(R.id.txt_HeaderOption);
        // Host panels for this screen: the main header and the totals panel are shown, and the
        // option header, search bar, bar and floating button are hidden.
        rl_HeaderOption.setVisibility(View.GONE);
        rl_MainHeader.setVisibility(View.VISIBLE);
        rl_Search.setVisibility(View.GONE);
        rl_TotalBalance.setVisibility(View.VISIBLE);
        llBar = (LinearLayout)getActivity().findViewById(R.id.llBar);
        llBar.setVisibility(View.GONE);
        fab = (FloatingActionButton)getActivity().findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        ll_TotalExpenses = (LinearLayout) getActivity().findViewById(R.id.ll_TotalExpenses);

        rl_ContentView = (RelativeLayout) getActivity().findViewById(R.id.rltv_contentView);
        // The content view's current params are edited and then set again so the -15 top margin
        // takes effect, which moves the content 15 pixels up.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)rl_ContentView.getLayoutParams();
        params.setMargins(0, -15, 0, 0);

        rl_ContentView.setLayoutParams(params);

        viewPagerchart = rootView.findViewById(R.id.viewPagerchart);
        tabs = (TabLayout)  rootView.findViewById(R.id.tabs);
        btexp=rootView.findViewById(R.id.btexp);
        btincome=rootView.findViewById(R.id.btincome);
        // The child fragment manager ties the chart pages to this fragment, so they are kept and
        // restored along with it.
        chartpager = new ChartPager(getChildFragmentManager());
        viewPagerchart.setAdapter(chartpager);
        tabs.setupWithViewPager(viewPagerchart);
        viewPagerchart.setCurrentItem(0);
        tabs.setupWithViewPager(viewPagerchart);
        // Only page selection does anything; the scroll callbacks are left empty.
        viewPagerchart.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the expenses page is refreshed when it becomes visible
                Fragment f=chartpager.fragments[position];
                // fragments[position] stays null until the pager has instantiated that page, so a
                // page that has not been built yet is skipped.
                if(f!=null) {
                    if (f instanceof ExpensesChartFragment) {
                        ExpensesChartFragment expensesChartFragment=(ExpensesChartFragment)f;
                        expensesChartFragment.getAllCategoryFromDataBase();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Chooses between the main panel and the empty panel using only list_CategoryTotal. A null or
     * empty list, as happens when no category had rows in the month, shows the empty panel.
     */
    private void checkData() {
        if (list_CategoryTotal == null || list_CategoryTotal.isEmpty()){
            ll_NoData.setVisibility(View.VISIBLE);
            ll_Main.setVisibility(View.GONE);
        }else {
            ll_NoData.setVisibility(View.GONE);
            ll_Main.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prefixes each amount with the session's currency string and formats it with String.valueOf.
     * Income of 1500 and expenses of 400 show as 1500.0 and 400.0, and the balance as 1100.0. A
     * negative balance keeps its minus sign after the prefix.
     */
    private void calculateTotal() {
        double Balance = int_MonthIncome - int_MonthExpenses;
        txt_TotalIncome.setText(sessionManager.getKEY_SelectedCountryCurrency() + String.valueOf(int_MonthIncome));
        txt_TotalExpenses.setText(sessionManager.getKEY_SelectedCountryCurrency() + String.valueOf(int_MonthExpenses));
        txt_Balance.setText(sessionManager.getKEY_SelectedCountryCurrency() + String.valueOf(Balance));
    }


    /**
     * Each share is the category total divided by int_TotalCatgeory as it stands at this call,
     * times 100. For example, 50 of 200 gives 25.0. A zero denominator gives a share of 0.
     */
    private void calculteTotalPercentage() {
        listPercentage = new ArrayList<>();
        perc = new ArrayList<>();
        for (int i = 0; i < list_CategoryTotal.size(); i++) {
            double myNumber = (list_CategoryTotal.get(i).getInt_Total());
            double myTotal = Float.parseFloat(int_TotalCatgeory + "");
            myNumber = myTotal == 0 ? 0 : myNumber / myTotal;
            myNumber *= 100;
            float temp = (float) myNumber;
            Timber.tag("CategoryData").e(list_CategoryTotal.get(i).getStr_Category() + " " + list_CategoryTotal.get(i).getInt_Total() + " " + int_TotalCatgeory + " Percentage " + temp);
            listPercentage.add(new ModelPercentage(list_CategoryTotal.get(i).getStr_Category(), temp));
            // BigDecimal rounds the same share half-up to one decimal place, so 33.333 becomes
            // 33.3 and 12.75 becomes 12.8.
            perc.add(new ModelPercentage(list_CategoryTotal.get(i).getStr_Category(), BigDecimal.valueOf(temp).setScale(1, RoundingMode.HALF_UP).floatValue()));
        }

        // setChartData must run before setAdapter, because it rebuilds list_PieChartColor and the
        // new adapter is given that list.
        setChartData();
        setAdapter();
    }

    private void setAdapter() {
        // Builds a new adapter on every call from the current category totals and the color list
        // that setChartData has just rebuilt.
        adapterStatsView = new AdapterStatsView(getActivity(), list_CategoryTotal, list_PieChartColor);
        rvPercentage.setAdapter(adapterStatsView);
    }

    private void getCurrentDate() {

        cal = Calendar.getInstance();

        // Formats now as MMM-yyyy in the default locale and splits the result on the dash. The
        // first part is the month abbreviation and the second is the year.
        SimpleDateFormat month_date = new SimpleDateFormat("MMM-yyyy");
        String str_FinalDate = month_date.format(cal.getTime());
        String[] str_currenDate = str_FinalDate.split("-");
        str_SelectedMonth = str_currenDate[0];
        str_SelectedYear = str_currenDate[1];

        txt_ThisMonthHeader.setText(str_FinalDate);

    }

    /**
     * Starts a new list_CategoryTotal, walks every category row of the current type, and passes
     * each name (column 1) to getCategoryData. That method appends an entry only when the category
     * has rows in the selected month. An empty category table leaves the list empty. Exceptions
     * from the query or the loop are printed and swallowed, and any entries added before the
     * failure are kept.
     */
    public void getAllCategoryFromDataBase() {
        list_CategoryTotal = new ArrayList<>();
        // strdata is joined into the SQL text. It only ever holds one of the two Constant type
        // values set in this class.
        String selectQuery = "SELECT * FROM category WHERE mType = '" + strdata + "'";
        try {
            Cursor c = database.rawQuery(selectQuery, null);
            try {
                if (c.getCount() > 0) {
                    //if Data Already has in Database
                    c.moveToFirst();
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        Timber.tag("Database").e("DataAlreadyHas");
                        String str_ID = c.getString(0);
                        String str_Category = c.getString(1);
                        getCategoryData(str_Category);
                        Timber.tag("Category").e(str_Category);
                        c.moveToNext();

                    }
                    c.close();
                } else {
                    Timber.tag("Database").e("NoData");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This resets the month income and sums this month's income rows, then takes the sum of this
     * month's expense rows. The header shows both, whichever type of category is listed.
     */
    private void getMonthIncome() {

        int_TotalIncome = 0;
        int_MonthIncome = 0;
        // The income filter is built by joining strings; the month and year come from the
        // formatted calendar.
        String selectQuery = "SELECT * FROM dailydata WHERE mType = '" + Constant.str_TYPE_INCOME + "' " +
                "AND mMonth = '"+ str_SelectedMonth +"' " +
                "AND mYear = '"+ str_SelectedYear + "'";
        Timber.tag("QueryData").e(selectQuery);
        try {
            Cursor c = database.rawQuery(selectQuery, null);
            try {
                if (c.getCount() > 0) {

                    c.moveToFirst();
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        String str_ID = c.getString(0);
                        String str_Type = c.getString(1);
                        String str_Day = c.getString(2);
                        String str_Month = c.getString(3);
                        String str_Year = c.getString(4);
                        String str_UpdateDate = c.getString(5);
                        String str_Category = c.getString(6);
                        String str_Note = c.getString(7);
                        // Columns are read by position, so this depends on the column order of
                        // dailydata: 6 is the category, 8 the amount, 11 the currency and 12 the
                        // image blob. Column 10 is not read.
                        double int_Amount = c.getDouble(8);
                        String str_ImageExt = c.getString(9);
                        String str_Currency = c.getString(11);
                        byte[] byte_Image = c.getBlob(12);

                        // The query already limits rows to the income type, so each amount here is
                        // added to int_MonthIncome.
                        if (str_Type.equals(Constant.str_TYPE_INCOME)) {
                            int_TotalIncome += int_Amount;
                            int_MonthIncome += int_Amount;
                            Timber.tag("TotalIncome").e(int_TotalIncome + "");

                        } else {
                            int_TotalExpenses += int_Amount;
                            Timber.tag("TotalExpenses").e(int_TotalExpenses + "");
                        }

                        c.moveToNext();
                    }
                    c.close();
                } else {
                    Timber.tag("Database").e("NoData");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Timber.tag("Error").e(e);
            } finally {
                c.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Timber.tag("Error").e(e);
        }
        // The expense total uses SQL SUM with bound parameters. An aggregate without GROUP BY
        // always returns exactly one row, so moveToFirst needs no check.
        Cursor c = database.rawQuery("SELECT SUM(mAmount) FROM dailydata WHERE mType = ? AND mMonth = ? AND mYear = ?",
                new String[]{Constant.str_TYPE_EXPENSES, str_SelectedMonth, str_SelectedYear});
        c.moveToFirst();
        int_MonthExpenses = c.getDouble(0);
        c.close();
        // The header is drawn once both month sums are known.
        calculateTotal();
    }

    /**
     * Clears the sums, shows zero totals, removes the chart's child views and the list adapter,
     * and shows the empty panel. The handlers call this before they query again, so a month or
     * type with no rows stays in this state. calculateCategoryData turns the main panel back on as
     * soon as one category has rows.
     */
    private void setNoData() {
        int_TotalIncome = 0;
        int_TotalExpenses = 0;
        int_Total = 0;
        int_MonthIncome = 0;
        int_MonthExpenses = 0;

        txt_TotalIncome.setText(sessionManager.getKEY_SelectedCountryCurrency() + "0.00");
        txt_TotalExpenses.setText(sessionManager.getKEY_SelectedCountryCurrency() + "0.00");
        txt_Balance.setText(sessionManager.getKEY_SelectedCountryCurrency() + "0.00");
        piExpenseChart.removeAllViews();
        piExpenseChart.removeAllViewsInLayout();

        rvPercentage.setAdapter(null);

        ll_Main.setVisibility(View.GONE);
        ll_NoData.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the category's rows of the shown type (strdata) only. The per-category sums
     * (int_TotalIncome, int_TotalExpenses, int_Total) start again at zero for each category.
     */
    private void getCategoryData(String str_ppusCategory) {
        int_TotalIncome = 0;
        int_TotalExpenses = 0;
        int_Total = 0;
        String selectQuery = "SELECT * FROM dailydata WHERE mCategory = ? " +
                "AND mMonth = ? " +
                "AND mYear = ? " +
                "AND mType = ?";
        Timber.tag("QuerData").e(selectQuery);
        // Bound parameters filter by category name, month, year and the current type.
        Cursor c = database.rawQuery(selectQuery, new String[]{String.valueOf(str_ppusCategory),
                String.valueOf(str_SelectedMonth), String.valueOf(str_SelectedYear), strdata});
        // A category with no rows in the month adds nothing, so it gets no slice and no list row.
        if (c.getCount() > 0) {
            //if Data Already has in Database
            c.moveToFirst();
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String str_ID = c.getString(0);
                String str_Type = c.getString(1);
                String str_Day = c.getString(2);
                String str_Month = c.getString(3);
                String str_Year = c.getString(4);
                String str_UpdateDate = c.getString(5);
                String str_Category = c.getString(6);
                String str_Note = c.getString(7);
                double int_Amount = c.getDouble(8);
                String str_ImageExt = c.getString(9);

                String str_Currency = c.getString(11);
                byte[] byte_Image = c.getBlob(12);
                Timber.tag("Database").e(str_Day + str_Month + " " + str_Note + " " + str_ID + " " + int_Amount);

                if (str_Type.equals(Constant.str_TYPE_INCOME)) {
                    int_TotalIncome += int_Amount;
                    Timber.tag("TotalIncome").e(int_TotalIncome + "");

                } else {
                    int_TotalExpenses += int_Amount;
                    Timber.tag("TotalExpenses").e(int_TotalExpenses + "");
                }

                c.moveToNext();
            }
            c.close();
            // calculateCategoryData appends this category and redraws the chart and list. They are
            // therefore rebuilt once for each category that has rows, and the last rebuild has the
            // full list.
            calculateCategoryData(str_ppusCategory);
            // Redraws the header from the month sums, which this method does not change.
            calculateTotal();
        } else {
            c.close();
            Timber.tag("Database").e("NoData");
        }
    }

    /**
     * Each category's slice value is the total of its rows, all of the shown type. The loop then
     * adds every entry in the list so far to int_TotalCatgeory, on every call.
     */
    private void calculateCategoryData(String str_ppusCategory) {
        ll_Main.setVisibility(View.VISIBLE);
        ll_NoData.setVisibility(View.GONE);

        // All rows share one type, so one side is zero and the absolute difference is that side's
        // sum. Expense rows of 20 and 30 give 0 - 50 = -50, which is stored as 50.
        int_Total = int_TotalIncome - int_TotalExpenses;
        int_Total = Math.abs(int_Total);

        // The list must already exist; getAllCategoryFromDataBase creates it before it calls
        // getCategoryData.
        list_CategoryTotal.add(new ItemCategoryTotal(str_ppusCategory, int_Total));

        if (list_CategoryTotal != null && !list_CategoryTotal.isEmpty()) {
            for (int i = 0; i < list_CategoryTotal.size(); i++) {
                Timber.tag("Position").e(i+"");
                int_TotalCatgeory += list_CategoryTotal.get(i).getInt_Total();
                Timber.tag("CategoryTotal").e(list_CategoryTotal.get(i).getInt_Total() +" "+i);
            }
        }

        Timber.tag("Categoery").e(int_TotalIncome + " " + int_TotalExpenses + " ");

        calculteTotalPercentage();
    }


    private void setChartData() {
        int[] color = getResources().getIntArray(R.array.colorTemp);
        List<Integer> colors = new ArrayList<>();
        list_PieChartColor = new ArrayList<>();

        // With percent values on, the chart shows each slice as its share of the sum of all
        // entries, and PercentFormatter adds the percent sign.
        piExpenseChart.setUsePercentValues(true);
        piExpenseChart.getDescription().setEnabled(false);
        piExpenseChart.setExtraOffsets(30, 25, 30, 25);
        piExpenseChart.setTransparentCircleColor(Color.WHITE);
        piExpenseChart.setTransparentCircleAlpha(110);
        piExpenseChart.setTransparentCircleRadius(61f);


        List<PieEntry> pieEntries = new ArrayList<>();

        // One slice per share, labelled with the category name, in list order.
        for (com.calridex.bookbillmanager.Model.GetStasView.ModelPercentage p : listPercentage){
            pieEntries.add(new PieEntry(p.getPercentage(), p.getLabel()));
        }

        PieDataSet dataSet = new PieDataSet(pieEntries, "Test");
        dataSet.setSelectionShift(2.5f);

       // The slices use the library's COLORFUL_COLORS set, which list_PieChartColor copies below.
       dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        dataSet.setHighlightEnabled(true);
        dataSet.setDrawValues(true);

        piExpenseChart.setDrawHoleEnabled(false);

        piExpenseChart.animateXY(1400, 1400);
        piExpenseChart.setRotationEnabled(false);
        piExpenseChart.setEntryLabelColor(Color.GRAY);


        PieData data = new PieData(dataSet);
        data.setDrawValues(true);
        data.setValueFormatter(new PercentFormatter());

        colors.add(Color.rgb(193, 37, 82));
        colors.add(Color.rgb(255, 102, 0));
        colors.add(Color.rgb(245, 199, 0));

        // The adapter gets this same color list from the data set, so the list and the slices draw
        // on the same colors.
        list_PieChartColor = (ArrayList) dataSet.getColors();

        data.setHighlightEnabled(true);
        data.setValueTextColors(colors);
        // This later value replaces the 2.5 selection shift set above.
        dataSet.setSelectionShift(6f);
        dataSet.setSliceSpace(2f);
        dataSet.setAutomaticallyDisableSliceSpacing(true);


        dataSet.setValueLinePart1OffsetPercentage(90f);
        dataSet.setValueLinePart1Length(1.0f);
        dataSet.setValueLineColor(Color.GRAY);
        dataSet.setValueLinePart2Length(.2f);
        dataSet.setHighlightEnabled(true);
        // The category label and the percent are both drawn outside each slice, joined by a grey
        // line whose two parts are sized just above.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        piExpenseChart.getLegend();

        // setData followed by invalidate redraws the chart with the new entries; the animateXY
        // call above plays a 1.4-second grow-in on both axes.
        piExpenseChart.setData(data);
        piExpenseChart.invalidate();
        piExpenseChart.getLegend().setEnabled(false);
    }


    private void setAction() {
        iv_LeftMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the shared calendar back one month; Calendar carries the change into the
                // year when needed.
                cal.add(Calendar.MONTH, -1);
                SimpleDateFormat currentdate = new SimpleDateFormat("MMM-yyyy");
                String str_date = currentdate.format(cal.getTime());

                txt_ThisMonthHeader.setText(str_date);

                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", str_date);
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", str_date);
                Timber.tag("Selected").e(str_SelectedMonth);
                // Reset first, then query the header totals and the categories for the new month.
                // In this order the main panel only comes back when the new month has data.
                setNoData();
                getMonthIncome();
                getAllCategoryFromDataBase();
                txt_ThisMonthHeader.setText(str_date);
                String month=str_SelectedMonth;
                String year=str_SelectedYear;
                Timber.tag("Selected").e(month+" "+year);
            }
        });
        iv_RightMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the shared calendar forward one month, then resets and queries again in
                // the same order as the left arrow.
                cal.add(Calendar.MONTH, 1);
                SimpleDateFormat currentdate = new SimpleDateFormat("MMM-yyyy");
                String str_date = currentdate.format(cal.getTime());

                txt_ThisMonthHeader.setText(str_date);
                str_SelectedMonth = Uttils.convertDateTime("MMM-yyyy", "MMM", str_date);
                str_SelectedYear = Uttils.convertDateTime("MMM-yyyy", "yyyy", str_date);
                String month=str_SelectedMonth;
                String year=str_SelectedYear;
                Timber.tag("Selected").e(month+" "+year);
                setNoData();
                getMonthIncome();
                getAllCategoryFromDataBase();
            }
        });
        btexp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected type button gets the primary text color and the roundcorner_expense
                // background; the other gets white text and round_income.
                btincome.setTextColor(getContext().getColor(R.color.white));
                btexp.setTextColor(getContext().getColor(R.color.colorPrimary));

                btexp.setBackgroundResource(R.drawable.roundcorner_expense);
                btincome.setBackgroundResource(R.drawable.round_income);

                // Switching the type changes only the category list and the chart. The reset and
                // the new queries run in the same order as for the month arrows.
                strdata =Constant.str_TYPE_EXPENSES;
                setNoData();
                getMonthIncome();
                getAllCategoryFromDataBase();
            }
        });
        btincome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btincome.setTextColor(getContext().getColor(R.color.colorPrimary));
                btexp.setTextColor(getContext().getColor(R.color.white));
                btexp.setBackgroundResource(R.drawable.round_income);
                btincome.setBackgroundResource(R.drawable.roundcorner_expense);
                strdata =Constant.str_TYPE_INCOME;
                setNoData();
                getMonthIncome();
                getAllCategoryFromDataBase();
            }
        });



        // Takes clicks on the month header and does nothing with them.
        txt_ThisMonthHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    /**
     * Supplies the two chart pages and records each instance as the pager creates or reattaches
     * it, so the page listener can reach it.
     */
    public class ChartPager extends FragmentPagerAdapter {

        /**
         * Tab order must match getItem: index 0 is income and index 1 is expenses. getCount is
         * taken from the length of this array.
         */
        private String[] tabTitles = new String[]{"Income Stats", "Expenses Stats"};
        // Pages created by the pager, kept so a selected page can be refreshed
        public Fragment[] fragments = new Fragment[tabTitles.length];

        public ChartPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new IncomeChartFragment();
                case 1:
                    return new ExpensesChartFragment();
                // getCount allows only positions 0 and 1, so the pager never asks for this null
                // default.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the fragment manager already holds when there is one.
            // After recreation, fragments[] therefore points at the live page rather than a new
            // one from getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
