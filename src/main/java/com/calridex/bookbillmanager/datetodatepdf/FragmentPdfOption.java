/*
 * Exports rows of the dailydata table to a PDF statement for one of four spans: a picked date
 * range, a quarter of the current year, a financial year running April to March, or the ten newest
 * rows by Id. It can also show those ten rows in a dialog. The spinners and the range picker store
 * text date bounds in fields, and a button tap zeroes the shared running totals and, after Yes in
 * a confirm dialog, starts one of four AsyncTask subclasses. Each task's doInBackground writes a
 * jxl workbook into a pdfdata folder under Downloads, one sheet row per query row, and adds each
 * amount to the income, expense or other total and to the grand total. Its onPostExecute rebuilds
 * the same path from the shared strName field, passes it with the company name and totals to
 * excel2pdf.main, and deletes the workbook once that call returns normally. Because strName, the
 * totals and mybusinessname are fragment fields, a later export started before an earlier one's
 * onPostExecute overwrites them.
 */
package com.calridex.bookbillmanager.datetodatepdf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.database.Database;
import com.calridex.bookbillmanager.datetodatepdf.date.SmoothDateRangePickerFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import timber.log.Timber;

public class FragmentPdfOption extends Fragment {
    /**
     * The last-ten dialog built by load10datadialog. It is kept as a field so the back icon's
     * listener can dismiss the current instance, and each call replaces it with a new Dialog.
     */
    private Dialog dialog;
    /**
     * Company name that getcompanydata reads from column 2 of the companydata row whose cnumber is
     * 'first'. It stays null until a matching row is found, and excel2pdf.main receives whatever
     * value it holds when onPostExecute runs.
     */
    String mybusinessname;

    /**
     * Parallel lists behind the last-ten dialog: index i of all seven lists describes the same
     * dailydata row. getData appends exactly one entry to each per row, so they always keep equal
     * length.
     */
    ArrayList<String> datear, accountar, sendtoar, inexar, memoar, productar, amountar;
    /**
     * Scratch list the four tasks use for rows that are neither income nor expenses. Each such row
     * replaces it with a new one-element list.
     */
    ArrayList<String> transarrray;

    /**
     * Opened once in onCreateView. Every query in the fragment and in the four tasks goes through
     * database, including the ones run on worker threads.
     */
    private Database helper;
    private SQLiteDatabase database;
    SessionManager sessionManager;
    /**
     * Date bounds shared between the pickers and the tasks. startdate and enddate come from the
     * range picker, the qtr pair from quarterspinner, and the finace pair plus startyear and
     * endyear from spinner1; yearstr is the year used for quarters. The queries compare
     * mReminderdate with these bounds using BETWEEN, so they must use the same form as the stored
     * values, and the quarter and financial-year pairs are eight characters: year, then month,
     * then day.
     */
    private String startdate, enddate, startdateqtr, enddateqtr, startdatefinace, enddatefinace, startyear, endyear, yearstr;
    /**
     * Readable range in the form day-month-year To day-month-year. The range picker sets it, and
     * it becomes the start of that export's workbook name.
     */
    private String datestr;
    // The workbook name written by the running export; its PDF step opens this same file.
    private String strName;

    LinearLayout llmakepdf, quarterll, last10trall, llfinanceyear;
    ImageView pdfbtniv, quarterpdf, last10ivpdf, financeyearpdf;
    TextView selecteddate;

    private Spinner spinner1, quarterspinner;

    /**
     * Label of the chosen quarter, one of "1" to "4". It selects the qtr bounds and becomes part
     * of the quarter workbook name.
     */
    private String interesting;


    /**
     * One-element scratch lists. Each row of an export builds a fresh list holding its amount, so
     * these never carry more than the latest matching row, and the click handlers also replace
     * them before starting a task.
     */
    ArrayList<String> incomearray;
    ArrayList<String> exarrray;
    ArrayList<String> pro_afterdiscamount;
    /**
     * Running int totals shared by all four tasks. Each tap that starts an export sets them to 0
     * first, because doInBackground only adds to them and onPostExecute passes the final values to
     * excel2pdf.main.
     */
    int sumofamount = 0;
    int sumofincome = 0;
    int sumofexp = 0;
    int sumoftras = 0;

    /**
     * String copies of the four totals, refreshed after every row the tasks read.
     */
    private String sumofamountstr, sumofincomestr, sumofexpstr, sumoftrasstr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_createpdf, container, false);
        helper = new Database(getActivity());
        database = helper.getWritableDatabase();
        sessionManager = new SessionManager(getActivity());

        findById(root);
        setAction();
        return root;
    }

    /**
     * Looks up every view and fills the two spinners. quarterspinner gets the quarters of the
     * current year that have already begun, and spinner1 gets financial-year labels from the
     * current one back to the oldest one the loop yields.
     */
    private void findById(View root) {
        llmakepdf = root.findViewById(R.id.llmakepdf);
        quarterll = root.findViewById(R.id.quarterll);
        last10trall = root.findViewById(R.id.last10trall);
        pdfbtniv = root.findViewById(R.id.pdfbtniv);
        quarterpdf = root.findViewById(R.id.quarterpdf);
        selecteddate = root.findViewById(R.id.selecteddate);
        llfinanceyear = root.findViewById(R.id.llfinanceyear);
        financeyearpdf = root.findViewById(R.id.financeyearpdf);
        last10ivpdf = root.findViewById(R.id.last10ivpdf);

        spinner1 = root.findViewById(R.id.spinner1);

        quarterspinner = root.findViewById(R.id.quarterspinner);

        ArrayList<String> yearList = new ArrayList<>();
        ArrayList<String> quaterlist = new ArrayList<>();

        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 for January up to 12 for December,
        // which is what the ranges below test. Example: in August month is 8, so the third branch
        // adds "1", "2" and "3".
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

        // Only the quarters of the current year that have already started
        if (month >= 1 && month < 4) {
            quaterlist.add("1");
        } else if (month >= 4 && month < 7) {
            quaterlist.add("1");
            quaterlist.add("2");
        } else if (month >= 7 && month < 10) {
            quaterlist.add("1");
            quaterlist.add("2");
            quaterlist.add("3");
        } else if (month >= 10 && month < 13) {
            // month is always 1 to 12, so exactly one branch runs and quarterspinner always has at
            // least one entry. From October on it offers all four.
            quaterlist.add("1");
            quaterlist.add("2");
            quaterlist.add("3");
            quaterlist.add("4");
        }

        // Financial years as "start - end", newest first, back to 2015
        if (month < 4) {
            // January through March land here. For year 2024 the loop runs 11 times (2025 down to
            // 2015). The first entry is "2023 - 2024" and the last is "2013 - 2014", so the top
            // entry is the running year, which ends in March.
            int initag = year + 1;

            // start and end begin one above the first label, because the loop decrements both
            // before building each string.
            int start = initag - 1;
            int end = initag - 0;

            // The loop variable only counts passes from initag down to 2015. The label text comes
            // from start and end, which each drop by one per pass, so every label spans two
            // consecutive years.
            for (int i = initag; i >= 2015; i--) {
                end = end - 1;
                start = start - 1;
                yearList.add(start + " - " + end);
            }
        } else {
            // April through December. For year 2024 the loop runs 12 times (2026 down to 2015). The
            // first entry is "2024 - 2025" and the last is again "2013 - 2014".
            int initag = year + 2;

            // Starting one year higher than the January-to-March branch makes the first label
            // begin in the current year, since from April on the running financial year began this
            // year.
            int start = initag - 1;
            int end = initag - 0;

            for (int i = initag; i >= 2015; i--) {
                end = end - 1;
                start = start - 1;
                yearList.add(start + " - " + end);
            }
        }

        // Both adapters show the lists built above with the shared spinner_list row layout. A
        // Spinner starts on position 0 and reports it to its listener like any later choice, so
        // the default bounds come from quarter 1 and the newest financial year.
        ArrayAdapter<String> adapternewspnn = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_list, quaterlist);
        quarterspinner.setAdapter(adapternewspnn);

        ArrayAdapter<String> yearListdd = new ArrayAdapter<>(getActivity(), R.layout.spinner_list, yearList);
        spinner1.setAdapter(yearListdd);

    }

    /**
     * Attaches the listeners. The two spinners and the range picker only store date bounds in
     * fields, and the four export buttons start tasks that read those fields when they run, so
     * each bound is only as current as the last selection.
     */
    private void setAction() {

        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Takes the first four and the last four characters of a label built in findById.
                // Example: "2015 - 2016" gives startyear "2015" and endyear "2016", so the bounds
                // become "20150401" and "20160331".
                String text = spinner1.getItemAtPosition(position).toString();
                startyear = text.substring(0, 4);
                endyear = (text.substring(text.length() - 4));
                // Financial year runs from 1 April to 31 March
                startdatefinace = startyear + "0401";
                enddatefinace = endyear + "0331";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        quarterspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                interesting = quarterspinner.getItemAtPosition(position).toString();

                // The value stored in month is Calendar.YEAR, so every quarter is bounded inside
                // the current calendar year. Example: quarter "3" gives yearstr plus "0701" to
                // yearstr plus "0930".
                Calendar calendar = Calendar.getInstance();
                int month = calendar.get(Calendar.YEAR);
                yearstr = String.valueOf(month);
                // quarterspinner only holds "1" to "4", so one branch always sets both qtr bounds.
                // Each pair runs from the first day of the quarter's first month to the last day
                // of its third month.
                if (interesting.equals("1")) {
                    startdateqtr = yearstr + "0101";
                    enddateqtr = yearstr + "0331";
                } else if (interesting.equals("2")) {
                    startdateqtr = yearstr + "0401";
                    enddateqtr = yearstr + "0630";
                } else if (interesting.equals("3")) {
                    startdateqtr = yearstr + "0701";
                    enddateqtr = yearstr + "0930";
                } else if (interesting.equals("4")) {
                    startdateqtr = yearstr + "1001";
                    enddateqtr = yearstr + "1231";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        llmakepdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the range picker. Nothing is read here; the chosen range reaches the
                // fields only through the listener's callback.
                SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                        new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                            // Only the String overload stores anything. This int overload leaves
                            // every field as it was.
                            @Override
                            public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                                       int yearStart, int monthStart,
                                                       int dayStart, int yearEnd,
                                                       int monthEnd, int dayEnd) {


                            }

                            @Override
                            public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                                       String yearStart, String monthStart,
                                                       String dayStart, String yearEnd,
                                                       String monthEnd, String dayEnd) {
                                // For startdate and enddate the String parts are joined year,
                                // month, day with no separator, the form the query compares with
                                // mReminderdate. datestr keeps day-month-year order for the
                                // workbook name. The new label text replaces "No data selected",
                                // and that replacement is what unlocks pdfbtniv.
                                String selecteddate2 = "From " + dayStart + "-" + monthStart + "-" + yearStart + " To " + dayEnd + "-" + monthEnd + "-" + yearEnd;
                                datestr = dayStart + "-" + monthStart + "-" + yearStart + " To " + dayEnd + "-" + monthEnd + "-" + yearEnd;
                                startdate = yearStart + monthStart + dayStart;
                                enddate = yearEnd + monthEnd + dayEnd;

                                selecteddate.setText(selecteddate2);

                                // The new icon on pdfbtniv signals that a range is set.
                                pdfbtniv.setImageResource(R.drawable.baseline_navigate_next_24);
                            }
                        });


                // getActivity() is non-null only while the fragment is attached. The picker is
                // shown on the activity's platform fragment manager.
                smoothDateRangePickerFragment.show(getActivity().getFragmentManager(), "Datepickerdialog");
            }
        });

        // Shows the ten newest rows in a dialog without exporting them.
        last10trall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load10datadialog();
            }
        });

        pdfbtniv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the other three export buttons, this one zeroes the lists and totals on
                // every tap, before the dialog appears, even if the user then answers No. The
                // reset must come before execute because the task only adds to the totals.
                pro_afterdiscamount = new ArrayList<>();
                pro_afterdiscamount.clear();
                exarrray = new ArrayList<>();
                exarrray.clear();
                incomearray = new ArrayList<>();
                incomearray.clear();
                transarrray = new ArrayList<>();
                transarrray.clear();
                sumofamount = 0;
                sumofincome = 0;
                sumofexp = 0;
                sumoftras = 0;

                // matches requires the whole text to match. The placeholder contains no regex
                // metacharacters, so this acts as an exact comparison, and the dialog appears only
                // after a range callback has replaced the placeholder.
                if (selecteddate.getText().toString().matches("No data selected")) {
                    Toast.makeText(getContext(), "Select date first", Toast.LENGTH_SHORT).show();
                } else if (selecteddate.getText() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("Do you want to get pdf statement ?");
                    builder.setTitle("Alert !");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes", (DialogInterface.OnClickListener) (dialog, which) -> {
                        // An AsyncTask instance runs at most once, so every Yes builds a new one.
                        // The task reads startdate, enddate and datestr at the moment
                        // doInBackground runs.
                        new GetSelecteddateBackupExcelSheet().execute();
                        dialog.cancel();
                    });
                    builder.setNegativeButton("No", (DialogInterface.OnClickListener) (dialog, which) -> {
                        dialog.cancel();
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                } else {
                    Toast.makeText(getContext(), "Date is not right", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Exports the financial year last chosen in spinner1, using startdatefinace and
        // enddatefinace as they stand when the task runs.
        financeyearpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("Do you want to pdf statement ?");
                builder.setTitle("Alert !");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", (DialogInterface.OnClickListener) (dialog, which) -> {
                    // The reset sits inside Yes, so answering No leaves the previous totals
                    // untouched.
                    pro_afterdiscamount = new ArrayList<>();
                    pro_afterdiscamount.clear();
                    exarrray = new ArrayList<>();
                    exarrray.clear();
                    incomearray = new ArrayList<>();
                    incomearray.clear();
                    transarrray = new ArrayList<>();
                    transarrray.clear();
                    sumofamount = 0;
                    sumofincome = 0;
                    sumofexp = 0;
                    sumoftras = 0;
                    // execute is called before dialog.cancel(). The task's onPreExecute runs at
                    // once on this thread and shows the progress dialog.
                    new GetYearlyBackupExcelSheet().execute();

                    dialog.cancel();
                });
                builder.setNegativeButton("No", (DialogInterface.OnClickListener) (dialog, which) -> {
                    dialog.cancel();
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }
        });

        // Exports the ten newest dailydata rows by Id, the same rows that load10datadialog shows.
        last10ivpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("Do you want to PDF statement  ?");
                builder.setTitle("Alert !");
                builder.setCancelable(false);

                builder.setPositiveButton("Yes", (DialogInterface.OnClickListener) (dialog, which) -> {
                    pro_afterdiscamount = new ArrayList<>();
                    pro_afterdiscamount.clear();
                    exarrray = new ArrayList<>();
                    exarrray.clear();
                    incomearray = new ArrayList<>();
                    incomearray.clear();
                    transarrray = new ArrayList<>();
                    transarrray.clear();
                    sumofamount = 0;
                    sumofincome = 0;
                    sumofexp = 0;
                    sumoftras = 0;
                    new Getlast10transactionExcelSheet().execute();

                    dialog.cancel();
                });
                // AlertDialog buttons dismiss the dialog after their listener runs, so this empty
                // No handler still closes it.
                builder.setNegativeButton("No", (DialogInterface.OnClickListener) (dialog, which) -> {
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        // Exports the quarter last chosen in quarterspinner, bounded by startdateqtr and
        // enddateqtr.
        quarterpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("Do you want to PDF statement  ?");
                builder.setTitle("Alert !");
                builder.setCancelable(false);

                builder.setPositiveButton("Yes", (DialogInterface.OnClickListener) (dialog, which) -> {
                    pro_afterdiscamount = new ArrayList<>();
                    pro_afterdiscamount.clear();
                    exarrray = new ArrayList<>();
                    exarrray.clear();
                    incomearray = new ArrayList<>();
                    incomearray.clear();
                    transarrray = new ArrayList<>();
                    transarrray.clear();
                    sumofamount = 0;
                    sumofincome = 0;
                    sumofexp = 0;
                    sumoftras = 0;
                    new GetquarterBackupExcelSheet().execute();

                    dialog.cancel();
                });
                builder.setNegativeButton("No", (DialogInterface.OnClickListener) (dialog, which) -> {
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

    }

    /**
     * Builds a new dialog on each call. The seven lists are created, handed to Last10traadapter
     * and only then filled by getData, all on the main thread before dialog.show().
     */
    private void load10datadialog() {
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.last1oentrydialog);
        // setLayout must follow setContentView. It widens the window to the screen width while the
        // height follows the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back presses and outside taps do not close it, so iv_Back is the only way out.
        dialog.setCancelable(false);
        ImageView iv_Back = dialog.findViewById(R.id.iv_Back);
        TextView txt_Header = dialog.findViewById(R.id.txt_Header);
        RecyclerView lv_Account = dialog.findViewById(R.id.lv_Account);

        datear = new ArrayList<>();
        accountar = new ArrayList<>();
        sendtoar = new ArrayList<>();
        inexar = new ArrayList<>();
        memoar = new ArrayList<>();
        productar = new ArrayList<>();
        amountar = new ArrayList<>();

        Last10traadapter last10traadapter = new Last10traadapter(getActivity(), getContext(), datear, accountar, sendtoar, inexar, memoar, productar, amountar);
        lv_Account.setAdapter(last10traadapter);
        lv_Account.setLayoutManager(new LinearLayoutManager(getActivity()));
        txt_Header.setText("Last 10 Transaction");
        // getData runs its query synchronously on the main thread. Because of LIMIT 10, it reads
        // at most ten rows.
        getData();
        iv_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Formats the current time in the device's default time zone. hh is the 12-hour clock with no
     * AM/PM marker, so 1 AM and 1 PM give the same text. The minute is the finest unit, so two
     * exports of one kind in the same minute build the same workbook name. Hyphens stand where
     * colons would usually be, since the result is embedded in file names.
     */
    public static String getCurrentTimeStamp() {
        return new SimpleDateFormat("dd-MM-yy hh-mm").format(new Date());
    }

    /**
     * Reads the ten rows with the highest Id into the dialog lists, newest first. Columns are
     * picked by position in SELECT *, so every index below is tied to the table's column order;
     * adding or reordering columns shifts what each index returns.
     */
    private void getData() {
        getcompanydata();

        try {
            String selectQuery = "SELECT * FROM dailydata ORDER BY Id DESC LIMIT 10";


            Cursor cursor = database.rawQuery(selectQuery, null);
            try {
                // An empty table logs NoData and leaves the lists empty, so the dialog opens with
                // no rows.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        String rowid = cursor.getString(0);

                        String transtype = cursor.getString(1);
                        String reminderdate = cursor.getString(2);
                        String reminderwithouttime = cursor.getString(3);
                        String timestamp = cursor.getString(4);
                        String dailyaccount = cursor.getString(6);
                        String dailygroup = cursor.getString(7);
                        String dailyreportsendto = cursor.getString(9);
                        String dailyreportmemo = cursor.getString(10);
                        String dailyamountpaid = cursor.getString(18);
                        String dailyproduct = cursor.getString(21);

                        String dailytotalamount = cursor.getString(28);

                        // Last two characters of column 4 complete the displayed date
                        String rrr = timestamp.substring(Math.max(timestamp.length() - 2, 0));

                        // The seven add calls come after every getString and the substring. A row
                        // therefore reaches all lists, or none of them if one of those reads
                        // throws, for example when column 4 is null.
                        datear.add(reminderdate + "-" + reminderwithouttime + "-" + rrr);
                        accountar.add(dailyaccount);
                        sendtoar.add(dailyreportsendto);
                        inexar.add(transtype);
                        memoar.add(dailyreportmemo);
                        productar.add(dailyproduct);
                        amountar.add(dailytotalamount);

                        cursor.moveToNext();
                    }
                    cursor.close();
                } else {
                    Timber.tag("Database").e("NoData");
                }
            } catch (Throwable err) {
                err.printStackTrace();// This actually print your exception details to Console
                Timber.tag("Error").e(err);
            } finally {
                cursor.close();
            }
        } catch (Throwable err) {
            err.printStackTrace();// This actually print your exception details to Console
            Timber.tag("Error").e(err);
        }
    }

    /**
     * Finds the companydata rows whose cnumber is 'first' and keeps column 2 of the last one in
     * mybusinessname. With no match, mybusinessname keeps its earlier value, which is null on the
     * first call.
     */
    private void getcompanydata() {
        String selectColumn = "*";
        String WHERE_COLUMN = "cnumber";
        String WHERE_CONDITION = "first";
        StringBuilder selectQuery = new StringBuilder();
        selectQuery.append("SELECT ").append(selectColumn).append(" FROM ").append("companydata")
                .append(" WHERE ").append(WHERE_COLUMN).append(" = ").append("'").append(WHERE_CONDITION).append("'");

        Cursor cursor = database.rawQuery(selectQuery.toString(), null);

        // The cursor is closed on both branches.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            cursor.moveToFirst();
            // With several matching rows, the loop overwrites mybusinessname on each pass, so the
            // last row returned wins.
            while (!cursor.isAfterLast()) {

                String cname = cursor.getString(2);

                mybusinessname = cname;
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            cursor.close();
            Timber.tag("Database").e("NoData");
        }
    }


    /**
     * Builds the financial-year statement from startdatefinace and enddatefinace. It shares
     * strName, the totals and mybusinessname with the fragment, so onPostExecute converts the
     * values this task wrote unless another export has run since.
     */
    public class GetYearlyBackupExcelSheet extends AsyncTask<Void, Void, Void> {
        /**
         * Set only when the row query or the row loop throws. Failures in the outer block, such as
         * creating the folder or writing the workbook, print a trace but leave it false.
         * onPostExecute then still tries the conversion and shows its error toast if that throws.
         */
        private boolean failed;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Uttils.showProgressDialoug(getContext());


        }

        @Override
        public Void doInBackground(Void... params) {
            WorkbookSettings ws;
            WritableWorkbook workbook;
            try {

                // mkdirs creates the app folder under Downloads along with any missing parents. It
                // must run first, because the pdfdata folder below is made with mkdir, which fails
                // when its parent is absent.
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + Constant.FILE_NAME;
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // The name is startyear and endyear joined by a hyphen, then a space, the
                // timestamp and .xls. onPostExecute rebuilds the same path from this field, so it
                // must not change between the two steps.
                strName = startyear + "-" + endyear + " "
                        + getCurrentTimeStamp() + ".xls";

                String pdfDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        + File.separator + Constant.FILE_NAME + File.separator
                        + Constant.pdfdata;
                File pdffile = new File(pdfDir);
                if (!pdffile.isDirectory()) {
                    pdffile.mkdir();
                }

                // The workbook goes in the pdfdata folder. The cells added later are saved only by
                // workbook.write() below.
                File file2 = new File(pdffile, strName);
                ws = new WorkbookSettings();
                ws.setLocale(new Locale("en", "EN"));
                workbook = Workbook.createWorkbook(file2, ws);

                // cCNFormatNamee is bold and centred and formats the header row. table4 is plain
                // and centred and formats every data cell.
                WritableFont wfc9 = new WritableFont(WritableFont.TIMES, 10);
                wfc9.setBoldStyle(WritableFont.BOLD);
                WritableCellFormat cCNFormatNamee = new WritableCellFormat(wfc9);
                cCNFormatNamee.setAlignment(Alignment.CENTRE);

                WritableCellFormat cA0 = new WritableCellFormat(wfc9);
                cA0.setAlignment(Alignment.LEFT);

                WritableCellFormat table4 = new WritableCellFormat(new WritableFont(
                        WritableFont.TIMES, 10));
                table4.setAlignment(Alignment.CENTRE);
                WritableSheet sheet;
                sheet = workbook.createSheet("Data", 1);
                CellView cv = new CellView();

                // Marks the first 24 columns as autosize so jxl widens each one to fit its
                // content. The sheet fills only columns 0 to 6.
                for (int c = 0; c <= 23; c++)
                {
                    CellView colz = sheet.getColumnView(c);
                    colz.setAutosize(true);
                    sheet.setColumnView(c, colz);
                }

                // Headers occupy row 0. Data rows go to cursor position plus 1, so the first
                // result row (position 0) lands on sheet row 1 and the fifth (position 4) on row
                // 5.
                sheet.addCell(new Label(0, 0, "Date", cCNFormatNamee));
                sheet.addCell(new Label(1, 0, "Account", cCNFormatNamee));
                sheet.addCell(new Label(2, 0, "Send To", cCNFormatNamee));
                sheet.addCell(new Label(3, 0, "Inc/Exp", cCNFormatNamee));
                sheet.addCell(new Label(4, 0, "Memo", cCNFormatNamee));
                sheet.addCell(new Label(5, 0, "Product", cCNFormatNamee));
                sheet.addCell(new Label(6, 0, "Amount", cCNFormatNamee));

                // Refreshes mybusinessname from the worker thread, and onPostExecute reads it
                // after doInBackground returns.
                getcompanydata();

                {
                    // BETWEEN includes both bounds, so rows whose mReminderdate equals either
                    // bound are in the statement, and ORDER BY lists rows oldest first. The
                    // closing quote ends the literal, so ORDER can follow it directly and still
                    // parse.
                    String selectQueryOrder = "SELECT * FROM dailydata WHERE mReminderdate BETWEEN " + "'" + startdatefinace + "'" + " AND " + "'" + enddatefinace + "'" + "ORDER BY mReminderdate ASC";

                    Cursor MyCursor = null;


                    try {
                        MyCursor = database.rawQuery(selectQueryOrder, null);

                        // With no rows in range nothing is added, the totals stay 0 and failed
                        // stays false. A workbook holding only the header row is still written and
                        // converted.
                        if (MyCursor.getCount() > 0) {
                            MyCursor.moveToFirst();

                            MyCursor.moveToFirst();
                            while (!MyCursor.isAfterLast()) {

                                String rowid = MyCursor.getString(0);

                                String transtype = MyCursor.getString(1);
                                String reminderdate = MyCursor.getString(2);
                                String reminderwithouttime = MyCursor.getString(3);
                                String timestamp = MyCursor.getString(4);
                                String dailyaccount = MyCursor.getString(6);
                                String dailyreportsendto = MyCursor.getString(9);
                                String dailyreportmemo = MyCursor.getString(10);
                                String dailyproduct = MyCursor.getString(21);
                                String dailytotalamount = MyCursor.getString(28);

                                // As in getData, the last two characters of column 4 finish the
                                // date text. Math.max keeps substring in range for strings shorter
                                // than two characters, while a null value throws and ends the loop
                                // through the catch.
                                String rrr = timestamp.substring(Math.max(timestamp.length() - 2, 0));


                                Timber.tag("cursor_position").e(String.valueOf(MyCursor.getPosition()));
                                // Every cell is a text Label, so amounts appear in the sheet
                                // exactly as stored, including forms that Integer.parseInt below
                                // would reject.
                                sheet.addCell(new Label(0, MyCursor.getPosition() + 1, reminderdate + "-" + reminderwithouttime + "-" + rrr, table4));
                                sheet.addCell(new Label(1, MyCursor.getPosition() + 1, dailyaccount, table4));
                                sheet.addCell(new Label(2, MyCursor.getPosition() + 1, dailyreportsendto, table4));
                                sheet.addCell(new Label(3, MyCursor.getPosition() + 1, transtype, table4));
                                sheet.addCell(new Label(4, MyCursor.getPosition() + 1, dailyreportmemo, table4));
                                sheet.addCell(new Label(5, MyCursor.getPosition() + 1, dailyproduct, table4));
                                sheet.addCell(new Label(6, MyCursor.getPosition() + 1, dailytotalamount, table4));


                                // Each row adds its amount to exactly one bucket. "income" goes to
                                // sumofincome, "expenses" to sumofexp, and anything else to
                                // sumoftras. Each branch builds a fresh one-element list, so its
                                // loop adds only this row's amount, and the list field ends up
                                // holding just the last matching row.
                                if (transtype.equals(Constant.str_TYPE_INCOME)) {
                                    incomearray = new ArrayList<>();
                                    incomearray.add(dailytotalamount);
                                    for (int i = 0; i < incomearray.size(); i++) {
                                        // Integer.parseInt throws on a null, empty or decimal
                                        // amount such as "12.50". The inner catch then ends the
                                        // loop, and the export reports failure instead of
                                        // converting the partial sheet.
                                        sumofincome = sumofincome + Integer.parseInt(incomearray.get(i));
                                    }
                                } else if (transtype.equals(Constant.str_TYPE_EXPENSES)) {
                                    // Same one-element pattern for expenses: sumofexp grows by
                                    // this row's amount only.
                                    exarrray = new ArrayList<>();
                                    exarrray.add(dailytotalamount);
                                    for (int i = 0; i < exarrray.size(); i++) {
                                        sumofexp = sumofexp + Integer.parseInt(exarrray.get(i));
                                    }
                                } else {
                                    // A null transtype throws at the first equals, before any
                                    // total changes. Any other value that matches neither constant
                                    // lands here.
                                    transarrray = new ArrayList<>();
                                    transarrray.add(dailytotalamount);
                                    for (int i = 0; i < transarrray.size(); i++) {
                                        sumoftras = sumoftras + Integer.parseInt(transarrray.get(i));
                                    }
                                }


                                // Every row also goes into sumofamount, so it always equals the
                                // sum of the three buckets. Example: income 500, expenses 200 and one
                                // other row of 50 give 500, 200 and 50, for a total of 750. The
                                // sums are int, so amounts must be whole numbers. A total above
                                // 2,147,483,647 wraps to a negative value.
                                pro_afterdiscamount = new ArrayList<>();
                                pro_afterdiscamount.add(dailytotalamount);
                                for (int i = 0; i < pro_afterdiscamount.size(); i++) {
                                    sumofamount = sumofamount + (Integer.parseInt(pro_afterdiscamount.get(i)));
                                }

                                Log.e("Pdfstartenddateamnt", String.valueOf(sumofamount));

                                // moveToNext comes before the string refresh, but those lines only
                                // read the totals, so the order makes no difference to them.
                                MyCursor.moveToNext();

                                // These string copies are refreshed per row. excel2pdf.main below
                                // is given String.valueOf of the int fields instead.
                                sumofamountstr = String.valueOf(sumofamount);
                                sumofincomestr = String.valueOf(sumofincome);
                                sumofexpstr = String.valueOf(sumofexp);
                                sumoftrasstr = String.valueOf(sumoftras);
                            }
                            MyCursor.close();
                        } else {
                            Timber.tag("Database").e("NoData");
                        }
                    } catch (Exception err) {
                        err.printStackTrace();// This actually print your exception details to Console
                        failed = true;
                    } finally {
                        // The finally closes the cursor on every path, even after the close at the
                        // end of the if branch.
                        if (MyCursor != null) {
                            MyCursor.close();
                        }
                    }
                }
                // jxl saves the added cells only through write(), which must come before close().
                // Both run even after a row failure.
                workbook.write();
                workbook.close();
            } catch (Exception erp) {

                erp.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            String timestamp = getCurrentTimeStamp();
            super.onPostExecute(result);


            Intent emailIntent = new Intent(
                    Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, timestamp
                    + "Expenses Sheet");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Greeting from "
                    + "Bill Book Manager," + "\n\nPlease find " + timestamp
                    + " Expenses sheet from  Attachment");

            // Rebuilt from the same parts as pdfDir plus strName in doInBackground, so it names
            // the workbook just written.
            String pdfpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+ File.separator + Constant.FILE_NAME + File.separator + Constant.pdfdata + File.separator + strName;
            try {
                // Throwing here sends a failed read into the same catch as a conversion error. The
                // error toast reports it, and the delete below is skipped, so the .xls stays on
                // disk.
                if (failed) {
                    throw new IllegalStateException("Incomplete sheet");
                }
                // The totals are passed as plain decimal strings made from the int fields, for
                // example "750" for a grand total of 750.
                excel2pdf.main(pdfpath, mybusinessname, String.valueOf(sumofamount), String.valueOf(sumofincome), String.valueOf(sumofexp), String.valueOf(sumoftras));

                // Reached only when excel2pdf.main returns without throwing, so the workbook is
                // kept after any failure.
                new File(pdfpath).delete();
                Toast.makeText(getContext(), "Save Successfully.", Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                Toast.makeText(getContext(), "Something Went Wrong.", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }


            Uttils.dismissDialoug();
        }

    }


    /**
     * Builds the statement for the picked range from startdate and enddate. pdfbtniv starts it
     * only after the range label has replaced the placeholder text. Apart from the bounds, the
     * workbook name and the no-data toast, it follows the same steps as GetYearlyBackupExcelSheet.
     */
    public class GetSelecteddateBackupExcelSheet extends AsyncTask<Void, Void, Void> {
        /**
         * Same role as in the yearly task: true only when the row query or the loop throws.
         */
        private boolean failed;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Uttils.showProgressDialoug(getContext());

        }


        @Override
        public Void doInBackground(Void... params) {
            WorkbookSettings ws;
            WritableWorkbook workbook;
            try {

                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + Constant.FILE_NAME;
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // datestr ends with the end year and the timestamp begins with the day, so the two
                // run together with no separator before .xls. datestr contains spaces, so the file
                // name does too.
                strName = datestr + getCurrentTimeStamp() + ".xls";

                String pdfDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        + File.separator + Constant.FILE_NAME + File.separator
                        + Constant.pdfdata;
                File pdffile = new File(pdfDir);
                if (!pdffile.isDirectory()) {
                    // mkdir here depends on the mkdirs above having created the parent folder.
                    pdffile.mkdir();
                }

                File file2 = new File(pdffile, strName);
                ws = new WorkbookSettings();
                ws.setLocale(new Locale("en", "EN"));
                workbook = Workbook.createWorkbook(file2, ws);

                WritableFont wfc9 = new WritableFont(WritableFont.TIMES, 10);
                wfc9.setBoldStyle(WritableFont.BOLD);
                WritableCellFormat cCNFormatNamee = new WritableCellFormat(wfc9);
                cCNFormatNamee.setAlignment(Alignment.CENTRE);

                WritableCellFormat cA0 = new WritableCellFormat(wfc9);
                cA0.setAlignment(Alignment.LEFT);

                WritableCellFormat table4 = new WritableCellFormat(new WritableFont(
                        WritableFont.TIMES, 10));
                table4.setAlignment(Alignment.CENTRE);
                WritableSheet sheet;
                sheet = workbook.createSheet("Data", 1);
                CellView cv = new CellView();

                for (int c = 0; c <= 23; c++)
                {
                    CellView colz = sheet.getColumnView(c);
                    colz.setAutosize(true);
                    sheet.setColumnView(c, colz);
                }

                sheet.addCell(new Label(0, 0, "Date", cCNFormatNamee));
                sheet.addCell(new Label(1, 0, "Account", cCNFormatNamee));
                sheet.addCell(new Label(2, 0, "Send To", cCNFormatNamee));
                sheet.addCell(new Label(3, 0, "Inc/Exp", cCNFormatNamee));
                sheet.addCell(new Label(4, 0, "Memo", cCNFormatNamee));
                sheet.addCell(new Label(5, 0, "Product", cCNFormatNamee));
                sheet.addCell(new Label(6, 0, "Amount", cCNFormatNamee));

                // Refreshes mybusinessname before the rows are read, so the name reflects
                // companydata at export time.
                getcompanydata();

                {
                    // Both bounds are inclusive, and rows come back oldest first by mReminderdate.
                    String selectQueryOrder = "SELECT * FROM dailydata WHERE mReminderdate BETWEEN " + "'" + startdate + "'" + " AND " + "'" + enddate + "'" + "ORDER BY mReminderdate ASC";

                    Cursor MyCursor = null;


                    try {
                        MyCursor = database.rawQuery(selectQueryOrder, null);

                        // An empty range is reported to the user. It still yields a header-only
                        // workbook, which onPostExecute converts.
                        if (MyCursor.getCount() > 0) {
                            MyCursor.moveToFirst();

                            MyCursor.moveToFirst();
                            while (!MyCursor.isAfterLast()) {

                                String rowid = MyCursor.getString(0);

                                String transtype = MyCursor.getString(1);
                                String reminderdate = MyCursor.getString(2);
                                String reminderwithouttime = MyCursor.getString(3);
                                String timestamp = MyCursor.getString(4);
                                String dailyaccount = MyCursor.getString(6);
                                String dailyreportsendto = MyCursor.getString(9);
                                String dailyreportmemo = MyCursor.getString(10);
                                String dailyproduct = MyCursor.getString(21);
                                String dailytotalamount = MyCursor.getString(28);

                                String rrr = timestamp.substring(Math.max(timestamp.length() - 2, 0));


                                Timber.tag("cursor_position").e(String.valueOf(MyCursor.getPosition()));
                                sheet.addCell(new Label(0, MyCursor.getPosition() + 1, reminderdate + "-" + reminderwithouttime + "-" + rrr, table4));
                                sheet.addCell(new Label(1, MyCursor.getPosition() + 1, dailyaccount, table4));
                                sheet.addCell(new Label(2, MyCursor.getPosition() + 1, dailyreportsendto, table4));
                                sheet.addCell(new Label(3, MyCursor.getPosition() + 1, transtype, table4));
                                sheet.addCell(new Label(4, MyCursor.getPosition() + 1, dailyreportmemo, table4));
                                sheet.addCell(new Label(5, MyCursor.getPosition() + 1, dailyproduct, table4));
                                sheet.addCell(new Label(6, MyCursor.getPosition() + 1, dailytotalamount, table4));


                                // Sorts this row's amount into a total, as in the yearly task. An
                                // amount that Integer.parseInt rejects sets failed through the
                                // catch.
                                if (transtype.equals(Constant.str_TYPE_INCOME)) {
                                    incomearray = new ArrayList<>();
                                    incomearray.add(dailytotalamount);
                                    for (int i = 0; i < incomearray.size(); i++) {
                                        sumofincome = sumofincome + Integer.parseInt(incomearray.get(i));
                                    }
                                } else if (transtype.equals(Constant.str_TYPE_EXPENSES)) {
                                    exarrray = new ArrayList<>();
                                    exarrray.add(dailytotalamount);
                                    for (int i = 0; i < exarrray.size(); i++) {
                                        sumofexp = sumofexp + Integer.parseInt(exarrray.get(i));
                                    }
                                } else {
                                    transarrray = new ArrayList<>();
                                    transarrray.add(dailytotalamount);
                                    for (int i = 0; i < transarrray.size(); i++) {
                                        sumoftras = sumoftras + Integer.parseInt(transarrray.get(i));
                                    }
                                }


                                // Grand total: every row is counted, whatever its type.
                                pro_afterdiscamount = new ArrayList<>();
                                pro_afterdiscamount.add(dailytotalamount);
                                for (int i = 0; i < pro_afterdiscamount.size(); i++) {
                                    sumofamount = sumofamount + (Integer.parseInt(pro_afterdiscamount.get(i)));
                                }

                                Log.e("Pdfstartenddateamnt", String.valueOf(sumofamount));

                                MyCursor.moveToNext();

                                sumofamountstr = String.valueOf(sumofamount);
                                sumofincomestr = String.valueOf(sumofincome);
                                sumofexpstr = String.valueOf(sumofexp);
                                sumoftrasstr = String.valueOf(sumoftras);
                            }
                            MyCursor.close();
                        } else {
                            // doInBackground runs off the main thread, so the toast is posted to
                            // the main looper instead of being shown here.
                            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getContext(), "data not", Toast.LENGTH_SHORT).show());
                            Timber.tag("Database").e("NoData");
                        }
                    } catch (Exception err) {
                        // A failure keeps the rows written so far but marks the export as failed.
                        err.printStackTrace();// This actually print your exception details to Console
                        failed = true;
                    } finally {
                        if (MyCursor != null) {
                            MyCursor.close();
                        }
                    }
                }
                // Runs even after a row failure. The partial workbook is written and then left on
                // disk, because onPostExecute skips the delete.
                workbook.write();
                workbook.close();
            } catch (Exception erp) {

                erp.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            String timestamp = getCurrentTimeStamp();
            super.onPostExecute(result);


            Intent emailIntent = new Intent(
                    Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, timestamp
                    + "Expenses Sheet");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Greeting from "
                    + "Bill Book Manager," + "\n\nPlease find " + timestamp
                    + " Expenses sheet from  Attachment");

            // Must match file2 in doInBackground exactly, or the conversion looks for a file that
            // was never written.
            String pdfpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+ File.separator + Constant.FILE_NAME + File.separator + Constant.pdfdata + File.separator + strName;
            try {
                // failed belongs to this task instance, while the totals and strName are fragment
                // fields.
                if (failed) {
                    throw new IllegalStateException("Incomplete sheet");
                }
                // mybusinessname is still null if companydata had no matching row, and it is
                // passed as is.
                excel2pdf.main(pdfpath, mybusinessname, String.valueOf(sumofamount), String.valueOf(sumofincome), String.valueOf(sumofexp), String.valueOf(sumoftras));

                // The .xls is removed only after a conversion that did not throw.
                new File(pdfpath).delete();

                Toast.makeText(getContext(), "Save Successfully.", Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                Toast.makeText(getContext(), "Something Went Wrong.", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }


            Uttils.dismissDialoug();
        }

    }


    /**
     * Builds the statement for one quarter of the current year, bounded by startdateqtr and
     * enddateqtr, with a file name built from the quarter label and yearstr. Otherwise it follows
     * the same steps as GetYearlyBackupExcelSheet.
     */
    public class GetquarterBackupExcelSheet extends AsyncTask<Void, Void, Void> {
        /**
         * True only after the row query or the loop throws.
         */
        private boolean failed;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Uttils.showProgressDialoug(getContext());

        }


        @Override
        public Void doInBackground(Void... params) {
            WorkbookSettings ws;
            WritableWorkbook workbook;
            try {

                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + Constant.FILE_NAME;
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // Example: quarter "2" with yearstr "2015" gives "Q2-2015-", then the timestamp
                // and .xls. interesting and yearstr both come from the last quarterspinner
                // selection.
                strName = "Q" + interesting + "-" + yearstr + "-" + getCurrentTimeStamp() + ".xls";

                String pdfDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        + File.separator + Constant.FILE_NAME + File.separator
                        + Constant.pdfdata;
                File pdffile = new File(pdfDir);
                if (!pdffile.isDirectory()) {
                    pdffile.mkdir();
                }

                // onPostExecute must rebuild this same path in pdfpath.
                File file2 = new File(pdffile, strName);
                ws = new WorkbookSettings();
                ws.setLocale(new Locale("en", "EN"));
                workbook = Workbook.createWorkbook(file2, ws);

                WritableFont wfc9 = new WritableFont(WritableFont.TIMES, 10);
                wfc9.setBoldStyle(WritableFont.BOLD);
                WritableCellFormat cCNFormatNamee = new WritableCellFormat(wfc9);
                cCNFormatNamee.setAlignment(Alignment.CENTRE);

                WritableCellFormat cA0 = new WritableCellFormat(wfc9);
                cA0.setAlignment(Alignment.LEFT);

                WritableCellFormat table4 = new WritableCellFormat(new WritableFont(
                        WritableFont.TIMES, 10));
                table4.setAlignment(Alignment.CENTRE);
                WritableSheet sheet;
                sheet = workbook.createSheet("Data", 1);
                CellView cv = new CellView();

                for (int c = 0; c <= 23; c++)
                {
                    CellView colz = sheet.getColumnView(c);
                    colz.setAutosize(true);
                    sheet.setColumnView(c, colz);
                }

                sheet.addCell(new Label(0, 0, "Date", cCNFormatNamee));
                sheet.addCell(new Label(1, 0, "Account", cCNFormatNamee));
                sheet.addCell(new Label(2, 0, "Send To", cCNFormatNamee));
                sheet.addCell(new Label(3, 0, "Inc/Exp", cCNFormatNamee));
                sheet.addCell(new Label(4, 0, "Memo", cCNFormatNamee));
                sheet.addCell(new Label(5, 0, "Product", cCNFormatNamee));
                sheet.addCell(new Label(6, 0, "Amount", cCNFormatNamee));

                // getcompanydata runs here, on the worker thread, before the rows are read.
                getcompanydata();

                {
                    // The quarter bounds are inclusive, and the oldest rows come first. Quarter 1,
                    // for example, covers yearstr plus "0101" through yearstr plus "0331".
                    String selectQueryOrder = "SELECT * FROM dailydata WHERE mReminderdate BETWEEN " + "'" + startdateqtr + "'" + " AND " + "'" + enddateqtr + "'" + "ORDER BY mReminderdate ASC";

                    Cursor MyCursor = null;


                    try {
                        MyCursor = database.rawQuery(selectQueryOrder, null);

                        if (MyCursor.getCount() > 0) {
                            MyCursor.moveToFirst();

                            MyCursor.moveToFirst();
                            while (!MyCursor.isAfterLast()) {

                                String rowid = MyCursor.getString(0);

                                String transtype = MyCursor.getString(1);
                                String reminderdate = MyCursor.getString(2);
                                String reminderwithouttime = MyCursor.getString(3);
                                String timestamp = MyCursor.getString(4);
                                String dailyaccount = MyCursor.getString(6);
                                String dailygroup = MyCursor.getString(7);
                                String dailyreportsendto = MyCursor.getString(9);
                                String dailyreportmemo = MyCursor.getString(10);
                                String dailyamountpaid = MyCursor.getString(18);
                                String dailyproduct = MyCursor.getString(21);
                                String dailytotalamount = MyCursor.getString(28);

                                // Same date text as the other exports: columns 2 and 3 joined with
                                // the last two characters of column 4.
                                String rrr = timestamp.substring(Math.max(timestamp.length() - 2, 0));



                                Timber.tag("cursor_position").e(String.valueOf(MyCursor.getPosition()));
                                // The sheet row is the cursor position plus 1, which keeps row 0
                                // for the headers.
                                sheet.addCell(new Label(0, MyCursor.getPosition() + 1, reminderdate + "-" + reminderwithouttime + "-" + rrr, table4));
                                sheet.addCell(new Label(1, MyCursor.getPosition() + 1, dailyaccount, table4));
                                sheet.addCell(new Label(2, MyCursor.getPosition() + 1, dailyreportsendto, table4));
                                sheet.addCell(new Label(3, MyCursor.getPosition() + 1, transtype, table4));
                                sheet.addCell(new Label(4, MyCursor.getPosition() + 1, dailyreportmemo, table4));
                                sheet.addCell(new Label(5, MyCursor.getPosition() + 1, dailyproduct, table4));
                                sheet.addCell(new Label(6, MyCursor.getPosition() + 1, dailytotalamount, table4));


                                // Sorts each amount into income, expenses or other, as in the
                                // yearly task.
                                if (transtype.equals(Constant.str_TYPE_INCOME)) {
                                    incomearray = new ArrayList<>();
                                    incomearray.add(dailytotalamount);
                                    for (int i = 0; i < incomearray.size(); i++) {
                                        sumofincome = sumofincome + Integer.parseInt(incomearray.get(i));
                                    }
                                } else if (transtype.equals(Constant.str_TYPE_EXPENSES)) {
                                    exarrray = new ArrayList<>();
                                    exarrray.add(dailytotalamount);
                                    for (int i = 0; i < exarrray.size(); i++) {
                                        sumofexp = sumofexp + Integer.parseInt(exarrray.get(i));
                                    }
                                } else {
                                    transarrray = new ArrayList<>();
                                    transarrray.add(dailytotalamount);
                                    for (int i = 0; i < transarrray.size(); i++) {
                                        sumoftras = sumoftras + Integer.parseInt(transarrray.get(i));
                                    }
                                }


                                // Every row also adds to the grand total.
                                pro_afterdiscamount = new ArrayList<>();
                                pro_afterdiscamount.add(dailytotalamount);
                                for (int i = 0; i < pro_afterdiscamount.size(); i++) {
                                    sumofamount = sumofamount + (Integer.parseInt(pro_afterdiscamount.get(i)));
                                }

                                Log.e("Pdfstartenddateamnt", String.valueOf(sumofamount));

                                MyCursor.moveToNext();

                                sumofamountstr = String.valueOf(sumofamount);
                                sumofincomestr = String.valueOf(sumofincome);
                                sumofexpstr = String.valueOf(sumofexp);
                                sumoftrasstr = String.valueOf(sumoftras);
                            }
                            MyCursor.close();
                        } else {
                            Toast.makeText(getContext(), "data not", Toast.LENGTH_SHORT).show();
                            Timber.tag("Database").e("NoData");
                        }
                    } catch (Exception err) {
                        err.printStackTrace();// This actually print your exception details to Console
                        // Any row failure marks the quarter export as failed. Cells already added
                        // remain in the sheet.
                        failed = true;
                    } finally {
                        if (MyCursor != null) {
                            MyCursor.close();
                        }
                    }
                }
                // The workbook is written whether or not rows failed; failed only decides whether
                // it gets converted.
                workbook.write();
                workbook.close();
            } catch (Exception erp) {

                erp.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            String timestamp = getCurrentTimeStamp();
            super.onPostExecute(result);

            Intent emailIntent = new Intent(
                    Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, timestamp
                    + "Expenses Sheet");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Greeting from "
                    + "Bill Book Manager," + "\n\nPlease find " + timestamp
                    + " Expenses sheet from  Attachment");

            // Same path as file2 in doInBackground.
            String pdfpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+ File.separator + Constant.FILE_NAME + File.separator + Constant.pdfdata + File.separator + strName;
            try {
                if (failed) {
                    throw new IllegalStateException("Incomplete sheet");
                }
                // Passes the four int totals as strings. With no rows in the quarter they are all
                // "0".
                excel2pdf.main(pdfpath, mybusinessname, String.valueOf(sumofamount), String.valueOf(sumofincome), String.valueOf(sumofexp), String.valueOf(sumoftras));

                new File(pdfpath).delete();

                Toast.makeText(getContext(), "Save Successfully.", Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                Toast.makeText(getContext(), "Something Went Wrong.", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }


            Uttils.dismissDialoug();
        }

    }

    /**
     * Builds a statement from the ten rows with the highest Id, the same rows load10datadialog
     * shows. Unlike the dated exports, its rows run newest first and it ignores every date field.
     */
    public class Getlast10transactionExcelSheet extends AsyncTask<Void, Void, Void> {
        /**
         * True only after the row query or the loop throws.
         */
        private boolean failed;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Uttils.showProgressDialoug(getContext());

        }


        @Override
        public Void doInBackground(Void... params) {
            WorkbookSettings ws;
            WritableWorkbook workbook;
            try {

                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + Constant.FILE_NAME;
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // A fixed prefix plus the timestamp. With minute resolution, two of these exports
                // in the same minute share a name.
                strName = "10 Transaction " + getCurrentTimeStamp() + ".xls";

                String pdfDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        + File.separator + Constant.FILE_NAME + File.separator
                        + Constant.pdfdata;
                File pdffile = new File(pdfDir);
                if (!pdffile.isDirectory()) {
                    // mkdir relies on the parent folder created by mkdirs above.
                    pdffile.mkdir();
                }

                File file2 = new File(pdffile, strName);
                ws = new WorkbookSettings();
                ws.setLocale(new Locale("en", "EN"));
                workbook = Workbook.createWorkbook(file2, ws);

                WritableFont wfc9 = new WritableFont(WritableFont.TIMES, 10);
                wfc9.setBoldStyle(WritableFont.BOLD);
                WritableCellFormat cCNFormatNamee = new WritableCellFormat(wfc9);
                cCNFormatNamee.setAlignment(Alignment.CENTRE);

                WritableCellFormat cA0 = new WritableCellFormat(wfc9);
                cA0.setAlignment(Alignment.LEFT);

                WritableCellFormat table4 = new WritableCellFormat(new WritableFont(
                        WritableFont.TIMES, 10));
                table4.setAlignment(Alignment.CENTRE);
                WritableSheet sheet;
                sheet = workbook.createSheet("Data", 1);
                CellView cv = new CellView();

                for (int c = 0; c <= 23; c++)
                {
                    CellView colz = sheet.getColumnView(c);
                    colz.setAutosize(true);
                    sheet.setColumnView(c, colz);
                }

                sheet.addCell(new Label(0, 0, "Date", cCNFormatNamee));
                sheet.addCell(new Label(1, 0, "Account", cCNFormatNamee));
                sheet.addCell(new Label(2, 0, "Send To", cCNFormatNamee));
                sheet.addCell(new Label(3, 0, "Inc/Exp", cCNFormatNamee));
                sheet.addCell(new Label(4, 0, "Memo", cCNFormatNamee));
                sheet.addCell(new Label(5, 0, "Product", cCNFormatNamee));
                sheet.addCell(new Label(6, 0, "Amount", cCNFormatNamee));

                // Reads the company name for the PDF, as the other tasks do.
                getcompanydata();

                {
                    Cursor MyCursor = null;


                    try {
                        // Same query as getData: at most ten rows, fewer when the table is
                        // smaller, highest Id first.
                        String selectQuery = "SELECT * FROM dailydata ORDER BY Id DESC LIMIT 10";


                        MyCursor = database.rawQuery(selectQuery, null);

                        // An empty table only logs NoData here. The header-only workbook is still
                        // written and converted.
                        if (MyCursor.getCount() > 0) {
                            MyCursor.moveToFirst();

                            MyCursor.moveToFirst();
                            while (!MyCursor.isAfterLast()) {

                                String rowid = MyCursor.getString(0);

                                String transtype = MyCursor.getString(1);
                                String reminderdate = MyCursor.getString(2);
                                String reminderwithouttime = MyCursor.getString(3);
                                String timestamp = MyCursor.getString(4);
                                String dailyaccount = MyCursor.getString(6);
                                String dailygroup = MyCursor.getString(7);
                                String dailyreportsendto = MyCursor.getString(9);
                                String dailyreportmemo = MyCursor.getString(10);
                                String dailyamountpaid = MyCursor.getString(18);
                                String dailyproduct = MyCursor.getString(21);
                                String dailytotalamount = MyCursor.getString(28);

                                String rrr = timestamp.substring(Math.max(timestamp.length() - 2, 0));


                                Timber.tag("cursor_position").e(String.valueOf(MyCursor.getPosition()));
                                // Position 0 is the newest row, so the sheet lists rows from the
                                // newest at row 1 down to the oldest at row 10 at most.
                                sheet.addCell(new Label(0, MyCursor.getPosition() + 1, reminderdate + "-" + reminderwithouttime + "-" + rrr, table4));
                                sheet.addCell(new Label(1, MyCursor.getPosition() + 1, dailyaccount, table4));
                                sheet.addCell(new Label(2, MyCursor.getPosition() + 1, dailyreportsendto, table4));
                                sheet.addCell(new Label(3, MyCursor.getPosition() + 1, transtype, table4));
                                sheet.addCell(new Label(4, MyCursor.getPosition() + 1, dailyreportmemo, table4));
                                sheet.addCell(new Label(5, MyCursor.getPosition() + 1, dailyproduct, table4));
                                sheet.addCell(new Label(6, MyCursor.getPosition() + 1, dailytotalamount, table4));


                                // Same classification as the dated exports. A null transtype
                                // throws here and marks the export as failed.
                                if (transtype.equals(Constant.str_TYPE_INCOME)) {
                                    incomearray = new ArrayList<>();
                                    incomearray.add(dailytotalamount);
                                    for (int i = 0; i < incomearray.size(); i++) {
                                        sumofincome = sumofincome + Integer.parseInt(incomearray.get(i));
                                    }
                                } else if (transtype.equals(Constant.str_TYPE_EXPENSES)) {
                                    exarrray = new ArrayList<>();
                                    exarrray.add(dailytotalamount);
                                    for (int i = 0; i < exarrray.size(); i++) {
                                        sumofexp = sumofexp + Integer.parseInt(exarrray.get(i));
                                    }
                                } else {
                                    transarrray = new ArrayList<>();
                                    transarrray.add(dailytotalamount);
                                    for (int i = 0; i < transarrray.size(); i++) {
                                        sumoftras = sumoftras + Integer.parseInt(transarrray.get(i));
                                    }
                                }


                                // Grand total across all fetched rows, so at most ten amounts are
                                // added.
                                pro_afterdiscamount = new ArrayList<>();
                                pro_afterdiscamount.add(dailytotalamount);
                                for (int i = 0; i < pro_afterdiscamount.size(); i++) {
                                    sumofamount = sumofamount + (Integer.parseInt(pro_afterdiscamount.get(i)));
                                }

                                Log.e("Pdfstartenddateamnt", String.valueOf(sumofamount));

                                MyCursor.moveToNext();

                                sumofamountstr = String.valueOf(sumofamount);
                                sumofincomestr = String.valueOf(sumofincome);
                                sumofexpstr = String.valueOf(sumofexp);
                                sumoftrasstr = String.valueOf(sumoftras);
                            }
                            MyCursor.close();
                        } else {
                            Timber.tag("Database").e("NoData");
                        }
                    } catch (Exception err) {
                        // Partial rows stay in the sheet, but failed blocks the conversion.
                        err.printStackTrace();// This actually print your exception details to Console
                        failed = true;
                    } finally {
                        if (MyCursor != null) {
                            MyCursor.close();
                        }
                    }
                }
                // Written regardless of failed; onPostExecute decides what happens to the file.
                workbook.write();
                workbook.close();
            } catch (Exception erp) {

                erp.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            String timestamp = getCurrentTimeStamp();
            super.onPostExecute(result);


            Intent emailIntent = new Intent(
                    Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, timestamp
                    + "Expenses Sheet");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Greeting from "
                    + "Bill Book Manager," + "\n\nPlease find " + timestamp
                    + " Expenses sheet from  Attachment");

            // Built from the same folder parts and strName as file2.
            String pdfpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+ File.separator + Constant.FILE_NAME + File.separator + Constant.pdfdata + File.separator + strName;
            try {
                if (failed) {
                    throw new IllegalStateException("Incomplete sheet");
                }
                // The totals cover only the fetched rows, so the grand total is the sum of at most
                // ten amounts.
                excel2pdf.main(pdfpath, mybusinessname, String.valueOf(sumofamount), String.valueOf(sumofincome), String.valueOf(sumofexp), String.valueOf(sumoftras));

                // Deleted only after a conversion that did not throw.
                new File(pdfpath).delete();

                Toast.makeText(getContext(), "Save Successfully.", Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                Toast.makeText(getContext(), "Something Went Wrong.", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }


            // Reached on every path, so the progress dialog from onPreExecute always closes.
            Uttils.dismissDialoug();
        }

    }
}
