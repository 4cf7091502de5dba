/*
 * Shows one month's statistics: income, expenses and balance in the host activity's header, plus a
 * pie chart and a list of expense categories with each one's share. The selected month is held in
 * a Calendar, and the arrow buttons move it and rerun the same pipeline. That pipeline clears the
 * figures, sums the month's income, then walks every expense category, summing its rows for that
 * month and appending a category total when rows exist. Each appended category rebuilds the
 * percentages, chart and adapter, and redraws the header totals. The double fields are shared
 * running totals that these methods reset and add to in a fixed order, so the calls depend on that
 * sequence.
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
import java.util.List;

import timber.log.Timber;

public class FragmentStats extends Fragment {


    TextView txt_ThisMonthHeader,txt_TotalIncome,txt_TotalExpenses,txt_Balance,txt_TotalExpensesLabel,txt_TotalIncomeLabel,txt_BalanceLabel;
    ImageView iv_LeftMonth, iv_RightMonth;

    /**
     * Holds the selected month. It is created in getCurrentDate and moved one month at a time by
     * the arrow listeners, so Calendar.add carries the year over: one month back from January
     * gives December of the year before.
     */
    Calendar cal;
    /**
     * The month abbreviation and four-digit year compared as text against the mMonth and mYear
     * columns in every query.
     */
    String str_SelectedMonth, str_SelectedYear;
    SQLiteDatabase database;
    Database mdatabase;

    /**
     * One entry per expense category that has rows in the selected month, in the order the
     * category rows are read. It is replaced on every call to getAllCategoryFromDataBase.
     */
    ArrayList<ItemCategoryTotal> list_CategoryTotal ;
    /**
     * Filled from the chart's data set, so list row i and pie slice i share a colour.
     */
    ArrayList<Integer> list_PieChartColor;
    ArrayList<ModelPercentage> listPercentage;
    ArrayList<ModelPercentage> perc;

    /**
     * int_MonthIncome and int_MonthExpenses are month-wide sums. int_TotalIncome,
     * int_TotalExpenses and int_Total are per-category values reset in getCategoryData.
     * int_TotalCatgeory is the sum of all category totals in list_CategoryTotal.
     */
    double int_MonthExpenses,
            int_MonthIncome,
            int_TotalExpenses,
            int_TotalIncome,
            int_Total,
            int_TotalCatgeory;

    LinearLayout ll_NoData,ll_Main,ll_TotalExpenses,rl_Search;
    RelativeLayout rl_MainHeader,rl_HeaderOption,rl_TotalBalance;
    LinearLayout llBar;
    FloatingActionButton fab;
    RelativeLayout rl_ContentView;

    AdapterStatsView adapterStatsView;
    PieChart piExpenseChart;
    TextView txtPercentage, txt_OptionHeader;
    RecyclerView rvPercentage;
    SessionManager sessionManager;

    public FragmentStats() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_stats, container, false);
        // The connection opened here is closed in onDestroyView, so each created view gets its own
        // connection.
        mdatabase = new Database(getActivity());
        database = mdatabase.getWritableDatabase();
        sessionManager= new SessionManager(getActivity());
        // findById must run before setAction because the listeners attach to the views it finds.
        // getCurrentDate must precede the queries because they filter on the selected month and
        // year. Income is summed before the category walk because calculateTotal reads
        // int_MonthIncome.
        findById(view);
        setAction();
        getCurrentDate();
        getMonthIncome();
        getAllCategoryFromDataBase();

        // Called only at creation. After a month switch, visibility is set by setNoData and
        // calculateCategoryData instead.
        checkData();


        return view;
    }

    private void checkData() {
        // The list is non-empty only when at least one expense category had rows in the selected
        // month.
        if (list_CategoryTotal != null && !list_CategoryTotal.isEmpty()){
            ll_NoData.setVisibility(View.GONE);
            ll_Main.setVisibility(View.VISIBLE);
        }else {
            ll_NoData.setVisibility(View.VISIBLE);
            ll_Main.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once for every category that has rows in the month and once more after all categories
     * are read, so the month's income is shown even without expenses. Expenses here are summed
     * across categories, while income comes
     * from getMonthIncome.
     */
    private void calculateTotal() {
        // With income 500 and expenses 200 the balance is 300, and it goes negative when expenses
        // exceed income. The doubles are appended as they are, so 300 prints as "300.0" after the
        // currency.
        double total=int_MonthIncome-int_MonthExpenses;
        txt_TotalIncome.setText(sessionManager.getKEY_SelectedCountryCurrency()+int_MonthIncome);
        txt_TotalExpenses.setText(sessionManager.getKEY_SelectedCountryCurrency()+int_MonthExpenses);
        txt_Balance.setText(sessionManager.getKEY_SelectedCountryCurrency()+total);

    }

    /**
     * Called after each category is added, so the chart and list are rebuilt every time. With
     * totals of 150 and 50 the shares are 75% and 25%. If every category total is 0, each share
     * is 0.
     */
    private void calculteTotalPercentage() {
        float percenage;
        listPercentage = new ArrayList<>();
        perc = new ArrayList<>();
        for (int i = 0; i < list_CategoryTotal.size(); i++) {
            double total= list_CategoryTotal.get(i).getInt_Total();
            // The sum passes through a string and a float, so the divisor carries float precision
            // only.
            double totaloFCATEGORY = Float.parseFloat(""+int_TotalCatgeory);
            percenage= totaloFCATEGORY == 0 ? 0f : (float) (total/totaloFCATEGORY*100);
            Timber.tag("CategoryData").e(list_CategoryTotal.get(i).getStr_Category() +" "+ list_CategoryTotal.get(i).getInt_Total()+" "+int_TotalCatgeory +
                    " Percentage "+percenage);
            listPercentage.add(new ModelPercentage(list_CategoryTotal.get(i).getStr_Category(), percenage));
            // Rounding mode 4 is half-up at one decimal: a share of 2/3, 66.666…, becomes 66.7.
            float f=BigDecimal.valueOf(percenage).setScale(1, 4).floatValue();
            perc.add(new ModelPercentage(list_CategoryTotal.get(i).getStr_Category(), f));
        }
        // setChartData must run before setAdapter because it refreshes list_PieChartColor, which
        // the adapter receives.
        setChartData();
        setAdapter();
    }

    private void setAdapter() {
        try {
            // The adapter pairs row i of the category list with colour i.
            adapterStatsView = new AdapterStatsView(getActivity(), list_CategoryTotal, list_PieChartColor);
            rvPercentage.setAdapter(adapterStatsView);
        }
        catch (OutOfMemoryError e) {
            throw new RuntimeException(e);
        }
        catch (NullPointerException e) {
            throw new RuntimeException(e);
        }
        catch (RuntimeException e) {
            throw new RuntimeException(e);
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void getCurrentDate() {
        cal= Calendar.getInstance();
        // The month abbreviation follows the device's default locale, and the queries compare it
        // against mMonth as text.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
        String present_time = sdf.format(cal.getTime());
        // Splitting on "-" yields two parts, the month abbreviation at index 0 and the year at
        // index 1.
        String[] presenttime= present_time.split("-");
        str_SelectedMonth=presenttime[0];
        str_SelectedYear=presenttime[1];
        txt_ThisMonthHeader.setText(present_time);
    }

    private void getAllCategoryFromDataBase() {
        String type=Constant.str_TYPE_EXPENSES;
        list_CategoryTotal= new ArrayList<>();
        // Only categories of the expenses type are read, so income categories never get a slice or
        // a row.
        String QueryData="SELECT * FROM "+"category"+" WHERE mType = '"+type+"'";

        try {
            final Cursor c = database.rawQuery(QueryData, null);
            try {
            // With no expense categories nothing is added and the list stays empty. calculateTotal
            // below still shows the month's income.
            if (c.getCount() > 0) {
                c.moveToFirst();
                c.moveToFirst();

                while (!c.isAfterLast()) {
                    Timber.tag("Database").e("DataAlreadyHas");
                    String category_Id=c.getString(0);
                    // Column 1 is taken as the category title, which getCategoryData matches
                    // against mCategory.
                    String category_Title=c.getString(1);
                    getCategoryData(category_Title);
                    Timber.tag("Category").e(category_Title);
                    c.moveToNext();
                }

            } else {
                Timber.tag("Database").e("NoData");
            }
            } finally {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            list_CategoryTotal.clear();
            setNoData();
        }
        // Runs even after a failure. In that case setNoData has already zeroed the doubles, so the
        // header shows zeros.
        calculateTotal();

    }

    private void getMonthIncome() {
        // Both income sums restart at zero so that repeated month switches do not add onto the
        // previous month.
        int_TotalIncome=0;
        int_MonthIncome=0;
        // The type, month and year are written into the SQL text, not bound as arguments.
        String QueryData="SELECT * FROM "+"dailydata"+" WHERE mType = '"+ Constant.str_TYPE_INCOME+"' AND mMonth = '"+str_SelectedMonth+"' AND mYear = '"+str_SelectedYear+"'";
        Timber.tag("QueryData").e(QueryData);
        try {
            final Cursor c = database.rawQuery(QueryData, null);
            try {

                if (c.getCount() > 0) {
                    c.moveToFirst();
                    c.moveToFirst();

                    while (!c.isAfterLast()) {
                        String int_Id=c.getString(0);
                        String str_Type=c.getString(1);
                        String str_Month=c.getString(2);
                        String str_Day=c.getString(3);
                        String str_Date=c.getString(4);
                        String str_Year=c.getString(5);
                        String str_PrimaryDate=c.getString(6);
                        String str_Category=c.getString(7);
                        // Column 8 is read as the amount and column 1 as the type. Reading columns
                        // 11 and 12 needs at least 13 columns, or the read throws.
                        double int_Amount=c.getDouble(8);
                        String str_Note=c.getString(9);
                        String str_Day2=c.getString(11);
                        byte[] storeImg=c.getBlob(12);

                        if (str_Type.equals(Constant.str_TYPE_INCOME)){
                            int_TotalIncome+=int_Amount;
                            int_MonthIncome+=int_Amount;
                            Timber.tag("TotalIncome").e(""+int_TotalIncome);
                        }else {
                            int_TotalExpenses+=int_Amount;
                            Timber.tag("TotalExpenses").e(""+int_TotalExpenses);
                        }
                        c.moveToNext();
                    }

                } else {
                    Timber.tag("Database").e("NoData");
                }
            } catch (Throwable message) {
                message.printStackTrace();
                Timber.tag("Error").e(message);
            } finally {
                c.close();
            }
        } catch (Throwable message) {
            message.printStackTrace();
            Timber.tag("Error").e(message);
        }
    }

    /**
     * Zeroes the month figures and header text. list_CategoryTotal is not cleared here because
     * getAllCategoryFromDataBase replaces it.
     */
    private void setNoData() {
        int_MonthExpenses=0;
        int_MonthIncome=0;
        int_Total=0;
        int_TotalIncome=0;
        int_TotalExpenses=0;
        txt_TotalIncome.setText(sessionManager.getKEY_SelectedCountryCurrency()+"0.00");
        txt_TotalExpenses.setText(sessionManager.getKEY_SelectedCountryCurrency()+"0.00");
        txt_Balance.setText(sessionManager.getKEY_SelectedCountryCurrency()+"0.00");
        // Removes the chart's child views, and the null adapter empties the percentage list.
        piExpenseChart.removeAllViews();
        piExpenseChart.removeAllViewsInLayout();
        rvPercentage.setAdapter(null);
        ll_Main.setVisibility(View.GONE);
        ll_NoData.setVisibility(View.VISIBLE);
    }

    private void getCategoryData(String category_title) {
        // Per-category values restart for each title. int_MonthExpenses is not reset here, so it
        // accumulates across all categories of the month, and only setNoData zeroes it.
        int_TotalIncome=0;
        int_TotalExpenses=0;
        int_Total=0;
        // Here the title, month and year are bound as arguments.
        String QueryData="SELECT * FROM "+"dailydata"+" WHERE mCategory = ? AND mMonth = ? AND mYear = ?";
        String[] queryArgs = new String[]{String.valueOf(category_title), String.valueOf(str_SelectedMonth),
                String.valueOf(str_SelectedYear)};
        Timber.tag("QuerData").e(QueryData);
        final Cursor c = database.rawQuery(QueryData, queryArgs);
        try {
        // A category without rows this month is skipped entirely: no list entry, no slice, no
        // header update.
        if (c.getCount() > 0) {
            c.moveToFirst();
            c.moveToFirst();

            while (!c.isAfterLast()) {
                String int_Id=c.getString(0);
                String str_Type=c.getString(1);
                String str_Month=c.getString(2);
                String str_Day=c.getString(3);
                String str_Date=c.getString(4);
                String str_Year=c.getString(5);
                String str_PrimaryDate=c.getString(6);
                String str_Category=c.getString(7);
                double int_Amount=c.getDouble(8);
                String str_Note=c.getString(9);
                String str_Day2=c.getString(11);
                byte[] storeImg=c.getBlob(12);
                Timber.tag("Database").e(str_Month+str_Day+" "+str_Category+" "+int_Id+" "+int_Amount);

                // Income rows in a category are kept apart from its expenses. Only non-income rows
                // add to the month's expense sum.
                if (str_Type.equals(Constant.str_TYPE_INCOME)){
                    int_TotalIncome+=int_Amount;
                    Timber.tag("TotalIncome").e(""+int_TotalIncome);
                }else {
                    int_TotalExpenses+=int_Amount;
                    int_MonthExpenses+=int_Amount;
                    Timber.tag("TotalExpenses").e(""+int_TotalExpenses);
                }
                c.moveToNext();
            }
            // The header is redrawn after each category, so it shows the running month expenses as
            // categories are added.
            calculateCategoryData(category_title);
            calculateTotal();
        } else {
            Timber.tag("Database").e("NoData");
        }
        } finally {
            c.close();
        }

    }

    private void calculateCategoryData(String category_title) {
        ll_Main.setVisibility(View.VISIBLE);
        ll_NoData.setVisibility(View.GONE);
        // The category total is the absolute difference. Expenses 30 with income 0 give 30, and
        // income 10 with expenses 30 give 20.
        int_Total=int_TotalIncome-int_TotalExpenses;
        int_Total = Math.abs(int_Total);
        list_CategoryTotal.add(new ItemCategoryTotal(category_title, int_Total));
        if (list_CategoryTotal != null && !list_CategoryTotal.isEmpty()) {
            // The sum is rebuilt over the whole list on every call
            int_TotalCatgeory=0;
            for (int i=0;i<list_CategoryTotal.size();i++){
                Timber.tag("Position").e(""+i);

                int_TotalCatgeory+=list_CategoryTotal.get(i).getInt_Total();
                Timber.tag("CategoryTotal").e(list_CategoryTotal.get(i).getInt_Total()+" "+i);

            }
        }
        Timber.tag("Categoery").e(int_TotalIncome+" "+int_TotalExpenses+" ");
        // Percentages, chart and list are rebuilt from the full list after each addition.
        calculteTotalPercentage();
    }

    private void setChartData() {
        int[] MY_COLORS = getResources().getIntArray(R.array.colorTemp);
        List<Integer> colors = new ArrayList<Integer>();
        list_PieChartColor= new ArrayList<>();
        // With percent values on, the chart shows each entry as a share of the data set's sum,
        // which matches the computed percentages.
        piExpenseChart.setUsePercentValues(true);
        piExpenseChart.getDescription().setEnabled(false);
        piExpenseChart.setExtraOffsets(30.f, 25.f, 30.f, 25.f);
        piExpenseChart.setTransparentCircleColor(Color.WHITE);
        piExpenseChart.setTransparentCircleAlpha(110);
        piExpenseChart.setTransparentCircleRadius(61f);
        List<PieEntry> entries = new ArrayList<>();

        // One entry per category, in list order, labelled with the category name.
        for (ModelPercentage data : listPercentage) {

            entries.add(new PieEntry((float) ((data.getPercentage())),
                    data.getLabel()));
        }

        PieDataSet dataSet = new PieDataSet(entries, "Test");

        dataSet.setSelectionShift(2.5f);
        // The library picks slice colours by index, wrapping around the set when there are more
        // slices than colours.
        dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        dataSet.setHighlightEnabled(true);
        dataSet.setDrawValues(true);
        piExpenseChart.setDrawHoleEnabled(false);
        piExpenseChart.animateXY(1400, 1400);
        piExpenseChart.setRotationEnabled(false);
        piExpenseChart.setEntryLabelColor(Color.GRAY);

        PieData pieData = new PieData(dataSet);
        pieData.setDrawValues(true);
        // PercentFormatter appends a percent sign to the drawn values.
        pieData.setValueFormatter(new PercentFormatter());

        colors.add(Color.rgb(193, 37, 82));
        colors.add(Color.rgb(255, 102, 0));
        colors.add(Color.rgb(245, 199, 0));

        // Takes the same colour list the slices use, which setAdapter then hands to the list rows.
        list_PieChartColor= (ArrayList<Integer>) dataSet.getColors();


        pieData.setHighlightEnabled(true);

        // The value texts cycle through these three colours by entry index.
        pieData.setValueTextColors(colors);
        dataSet.setSelectionShift(6f);
        dataSet.setSliceSpace(2f);
        dataSet.setAutomaticallyDisableSliceSpacing(true);
        dataSet.setValueLinePart1OffsetPercentage(90.f);
        dataSet.setValueLinePart1Length(1.f);
        dataSet.setValueLineColor(Color.GRAY);
        dataSet.setValueLinePart2Length(0.2f);
        dataSet.setHighlightEnabled(true);

        // Labels and values are drawn outside the slices, joined to them by the value lines set
        // above.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        piExpenseChart.getLegend();


        // setData followed by invalidate makes the chart redraw with the new entries.
        piExpenseChart.setData(pieData);
        piExpenseChart.invalidate();
        piExpenseChart.getLegend().setEnabled(false);

    }

    private void setAction() {
        iv_LeftMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves back one month. Calendar.add rolls the year when the month crosses
                // January.
                cal.add(Calendar.MONTH, -1);
                SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
                String present_time = sdf.format(cal.getTime());
                txt_ThisMonthHeader.setText(present_time);
                // The month and year are pulled back out of the formatted header text by
                // converting from the full pattern to each single part.
                str_SelectedMonth= Uttils.convertDateTime("MMM-yyyy", "MMM", present_time);
                str_SelectedYear= Uttils.convertDateTime("MMM-yyyy", "yyyy", present_time);
                Timber.tag("Selected").e(str_SelectedMonth);
                // setNoData hides the main content first. calculateCategoryData shows it again
                // only if some category has rows, so an empty month stays in the no-data state.
                setNoData();
                getMonthIncome();
                getAllCategoryFromDataBase();
                txt_ThisMonthHeader.setText(present_time);
                Timber.tag("Selected").e(str_SelectedMonth+" "+str_SelectedYear);
            }
        });
        iv_RightMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves forward one month, with the same reload steps as the left arrow.
                cal.add(Calendar.MONTH, 1);
                SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
                String present_time = sdf.format(cal.getTime());
                txt_ThisMonthHeader.setText(present_time);
                str_SelectedMonth= Uttils.convertDateTime("MMM-yyyy", "MMM", present_time);
                str_SelectedYear= Uttils.convertDateTime("MMM-yyyy", "yyyy", present_time);
                Timber.tag("Selected").e(str_SelectedMonth+" "+str_SelectedYear);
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

    /**
     * The fragment's own views come from view, while the header, arrows, bar, fab and content view
     * come from the host activity. Those ids must exist in the activity's layout, or findViewById
     * returns null and the calls on it throw.
     */
    private void findById(View view) {
        ll_Main=view.findViewById(R.id.ll_Main);
        ll_NoData=view.findViewById(R.id.ll_NoData);
        txt_ThisMonthHeader = getActivity().findViewById(R.id.txt_Month);
        txt_TotalIncome = getActivity().findViewById(R.id.txt_Income);
        txt_TotalExpenses = getActivity().findViewById(R.id.txt_Expenses);
        txt_Balance = getActivity().findViewById(R.id.txt_Balance);
        txt_TotalIncomeLabel= getActivity().findViewById(R.id.txt_IncomeLabel);
        txt_TotalExpensesLabel= getActivity().findViewById(R.id.txt_ExpensesLabel);
        txt_BalanceLabel = getActivity().findViewById(R.id.txt_BalanceLabel);
        txt_TotalIncomeLabel.setText("Income");
        // These texts replace whatever the layout sets for the three header labels.
        txt_TotalExpensesLabel.setText("Seles");
        txt_BalanceLabel.setText("Balance");
        iv_LeftMonth=getActivity().findViewById(R.id.iv_Left);
        iv_RightMonth=getActivity().findViewById(R.id.iv_Right);
        piExpenseChart = view.findViewById(R.id.piExpense);
        txtPercentage = view.findViewById(R.id.percentage);
        rvPercentage = view.findViewById(R.id.rvPercentage);
        rvPercentage.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rl_MainHeader=getActivity().findViewById(R.id.rl_MainHeader);
        rl_HeaderOption=getActivity().findViewById(R.id.rl_HeaderOther);
        rl_Search=getActivity().findViewById(R.id.rl_Search);
        rl_TotalBalance=getActivity().findViewById(R.id.ll_Top);

        txt_OptionHeader=getActivity().findViewById(R.id.txt_HeaderOption);

        // On this screen the main header and the total-balance strip are shown, and the option
        // header and search bar are hidden.
        rl_HeaderOption.setVisibility(View.GONE);
        rl_MainHeader.setVisibility(View.VISIBLE);
        rl_Search.setVisibility(View.GONE);
        rl_TotalBalance.setVisibility(View.VISIBLE);



        llBar=getActivity().findViewById(R.id.llBar);
        llBar.setVisibility(View.GONE);
        fab=getActivity().findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        rl_ContentView=getActivity().findViewById(R.id.rltv_contentView);
        ll_TotalExpenses=getActivity().findViewById(R.id.ll_TotalExpenses);
        rl_ContentView=getActivity().findViewById(R.id.rltv_contentView);
        // The cast requires the content view to sit inside a RelativeLayout. setMargins takes
        // pixels, so the -15 top margin pulls it up by 15 px on every screen density.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_ContentView.getLayoutParams();
        layoutParams.setMargins(0, -15, 0, 0);
        rl_ContentView.setLayoutParams(layoutParams);


    }


    @Override
    public void onDestroyView() {
        // Closes the connection opened in onCreateView before the view is torn down.
        database.close();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
