/*
 * Searches stored daily entries by client name, lists the matches, shows income, expense and
 * balance totals for them, and opens the edit screen for a tapped entry. onCreate opens the
 * database, binds the views and then attaches the listeners. Pressing Done on the keyboard with
 * non-empty text runs search, which refills list_Search and then calls setAdapter and
 * calculateTotal, or calls setAdapternull when nothing matches. list_Search is shared by search,
 * the totals and the item click handler, so list positions always line up with the rows on screen.
 */
package com.calridex.bookbillmanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calridex.bookbillmanager.Adapter.AdapterSearch;
import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.Model.SearchView.ItemSearch;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.database.Database;

import java.util.ArrayList;

import timber.log.Timber;

public class Activity_Search extends Activity {

    Activity_Search obj_Search;
    Database helper;
    SQLiteDatabase database;

    SessionManager sessionManager;

    LinearLayout llBack;
    EditText edt_Search;
    ListView lv_Search;
    LinearLayout ll_NoData;

    /**
     * Replaced with a new list on each search and null until the first one, which is why
     * calculateTotal checks for null.
     */
    ArrayList<ItemSearch> list_Search;

    LinearLayout ll_TotalExpenses;

    private TextView txtIncomeLabel, txtIncome, txtExpensesLabel, txtExpenses, txtBalanceLabel, txtBalance,
            txt_Header;
    RelativeLayout rl_TopHeader;
    int int_TotalIncome, int_TotalExpenses;
    /**
     * These are ints, so each compound += of a double amount truncates the fractional part at
     * every step.
     */
    int int_MonthIncome, int_MonthExpenses, int_MonthTotal;

    Animation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        obj_Search = Activity_Search.this;
        helper = new Database(obj_Search);
        // A single database handle serves every search and is released with the helper in
        // onDestroy.
        database = helper.getWritableDatabase();

        Uttils.changeStatusbar(obj_Search);

        sessionManager = new SessionManager(obj_Search);

        // Played on the search field when Done is pressed with empty text.
        animation = AnimationUtils.loadAnimation(obj_Search, R.anim.sake);

        // findById must run before setAction, because the listeners are attached to view fields
        // that findById assigns; reversing the calls would throw a NullPointerException.
        findById();
        setAction();
    }

    private void setAction() {

        edt_Search.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Tapping the right-hand drawable clears the search text
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Compares the screen-relative touch X with the field's right edge minus the
                    // width of its right-hand compound drawable (index 2), so only a tap on that
                    // icon clears the text.
                    if (event.getRawX() >= (edt_Search
                            .getRight() - edt_Search
                            .getCompoundDrawables()[2].getBounds()
                            .width())) {

                        edt_Search.setText("");
                        // Returning true consumes the event, so the tap on the icon does not also
                        // move the cursor.
                        return true;
                    }
                }
                return false;
            }
        });

        edt_Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Timber.tag("Action").e("Done");

                    // Only a non-empty query is searched, since an empty pattern would become "%%"
                    // and match every row.
                    if (edt_Search.getText().toString() != null && !edt_Search.getText().toString().equals("")) {

                        search(edt_Search.getText().toString());

                    } else {
                        Uttils.showToast(obj_Search,
                                "Please Add Text For Search");
                        edt_Search.startAnimation(animation);
                    }
                    // True marks the Done action as handled so the keyboard's default handling is
                    // skipped; other actions return false.
                    return true;
                }
                return false;
            }

        });

        llBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        lv_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String str_Id;
                // Positions map straight into list_Search because the adapter was built from this
                // same list.
                str_Id = list_Search.get(position).getStr_Id();

                Bundle b = new Bundle();
                b.putString("Id", str_Id);

                Intent i = new Intent(obj_Search, Activity_Edit_Entry.class);
                // CLEAR_TOP reuses an edit screen already in the task by removing whatever sits
                // above it.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.putExtras(b);

                obj_Search.startActivity(i);
            }
        });
    }

    private void search(String text) {
        list_Search = new ArrayList<ItemSearch>();

        String searchQuery = "SELECT * FROM dailydata WHERE mclientfullname LIKE ?";

        Timber.tag("Query").e(searchQuery);

        Cursor cursor = null;
        try {
            // The text is bound as a parameter and wrapped in % wildcards, so "ann" matches
            // "Joanna"; any % or _ the user types also acts as a LIKE wildcard.
            cursor = database.rawQuery(searchQuery, new String[]{"%" + text + "%"});

            if (cursor.getCount() <= 0) {
                Timber.tag("Database").e("NoData");
                setAdapternull();
                return;
            }

            cursor.moveToFirst();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                Timber.tag("Database").e("DataAlreadyHas");
                // Columns are read by position, so these indexes depend on the dailydata column
                // order.
                String id = cursor.getString(0);
                String dailyType = cursor.getString(1);
                String year = cursor.getString(2);
                String month = cursor.getString(3);
                String day = cursor.getString(4);
                cursor.getString(5);
                String clientName = cursor.getString(6);
                String description = cursor.getString(7);
                double price = cursor.getDouble(8);
                String bitImage = cursor.getString(9);
                String currencyCode = cursor.getString(10);
                String cureentDate = cursor.getString(14);
                cursor.getString(11);


                if (dailyType.equals(Constant.str_TYPE_INCOME)) {
                    int_TotalIncome += price;
                }
                int_TotalExpenses += price;

                // The parts are joined as stored, with no zero padding, giving year-month-day.
                String dailyDate = year + "-" + month + "-" + day;
                list_Search.add(new ItemSearch(id, dailyDate, description, clientName, dailyType, price, bitImage, currencyCode, cureentDate));

                cursor.moveToNext();
            }

            // The keyboard is hidden only when results are found; the empty-result path returns
            // earlier.
            hideSoftKeyboard();

            cursor.close();

            setAdapter();
            calculateTotal();

        } catch (Exception e) {
            // Any failure is only printed, so the list and totals keep whatever they showed
            // before.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // The finally block closes the cursor on every path, including the early return
                // for an empty result.
                cursor.close();
            }
        }
    }

    public void hideSoftKeyboard() {
        // With no focused view there is no window token to pass, so nothing is done.
        if (obj_Search.getCurrentFocus() != null) {

            InputMethodManager inputMethodManager = (InputMethodManager) obj_Search
                    .getSystemService(obj_Search.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(obj_Search
                            .getCurrentFocus().getWindowToken(),
                    0);

        }
    }

    private void setAdapternull() {
        ll_NoData.setVisibility(View.VISIBLE);
        lv_Search.setVisibility(View.GONE);

        // A null adapter empties the list so rows from an earlier search are not left behind.
        lv_Search.setAdapter(null);

        int_MonthExpenses = 0;
        int_MonthIncome = 0;
        int_MonthTotal = 0;


        // Each label shows the session's selected currency string followed by the integer amount,
        // here 0.
        txtIncome.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_MonthIncome);
        txtExpenses.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_MonthExpenses);
        txtBalance.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_MonthTotal);
    }


    /**
     * Splits each result's amount into income or expense by its type, then sets balance = income −
     * expenses. For an income of 100.5 and an expense of 40.25, truncation gives income 100,
     * expenses 40 and a balance of 60.
     */
    private void calculateTotal() {

        if (list_Search != null) {

            // An empty list leaves the labels untouched, but search only calls this method after
            // it has found rows.
            if (!list_Search.isEmpty()) {

                // The sums are reset before every calculation so results from earlier searches do
                // not carry over.
                int_MonthExpenses = 0;
                int_MonthIncome = 0;

                int i;
                for (i = 0; i < list_Search.size(); i++) {

                    double dailyIncome = 0;
                    double dailyExpenses = 0;

                    if (list_Search.get(i).getStr_Type().equals(Constant.str_TYPE_INCOME)) {

                        dailyIncome = list_Search.get(i).getInt_TotalExpenses();
                    } else {
                        dailyExpenses = list_Search.get(i).getInt_TotalExpenses();
                    }

                    Timber.tag("Month").e(dailyIncome + " " + dailyExpenses);
                    int_MonthExpenses += dailyExpenses;
                    int_MonthIncome += dailyIncome;

                }

                int_MonthTotal = int_MonthIncome - int_MonthExpenses;


                txtIncome.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_MonthIncome);
                txtExpenses.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_MonthExpenses);
                txtBalance.setText(sessionManager.getKEY_SelectedCountryCurrency() + int_MonthTotal);

                Timber.tag("TotalData").e(int_MonthIncome + " " + int_MonthExpenses + " " + int_MonthTotal);
            }
        }
    }

    private void setAdapter() {
        // This is the reverse of setAdapternull, so the list and the no-data view are never shown
        // together.
        ll_NoData.setVisibility(View.GONE);
        lv_Search.setVisibility(View.VISIBLE);

        AdapterSearch adapterSearch_Data = new AdapterSearch(obj_Search,
                list_Search);
        lv_Search.setAdapter(adapterSearch_Data);
    }

    private void findById() {

        txtIncomeLabel = (TextView) findViewById(R.id.txt_IncomeLabel);
        txtIncome = (TextView) findViewById(R.id.txt_Income);
        txtExpensesLabel = (TextView) findViewById(R.id.txt_ExpensesLabel);
        txtExpenses = (TextView) findViewById(R.id.txt_Expenses);
        txtBalanceLabel = (TextView) findViewById(R.id.txt_BalanceLabel);
        txtBalance = (TextView) findViewById(R.id.txt_Balance);

        Uttils.setupFont(obj_Search, txtIncomeLabel, "Roboto-Regular.ttf");
        Uttils.setupFont(obj_Search, txtIncome, "Roboto-Regular.ttf");
        Uttils.setupFont(obj_Search, txtExpensesLabel, "Roboto-Regular.ttf");
        Uttils.setupFont(obj_Search, txtExpenses, "Roboto-Regular.ttf");
        Uttils.setupFont(obj_Search, txtBalanceLabel, "Roboto-Regular.ttf");
        Uttils.setupFont(obj_Search, txtBalance, "Roboto-Regular.ttf");

        // The header layout is shared with other screens, so its title is set here in code.
        txt_Header = (TextView) findViewById(R.id.txt_Header);

        txt_Header.setText("Search Entry");

        llBack = (LinearLayout) findViewById(R.id.llBack);

        edt_Search = (EditText) findViewById(R.id.edtSearch);
        lv_Search = (ListView) findViewById(R.id.lv_Search);

        ll_NoData = (LinearLayout) findViewById(R.id.ll_NoData);

        rl_TopHeader = (RelativeLayout) findViewById(R.id.rl_Top);

        ll_TotalExpenses = (LinearLayout) findViewById(R.id.ll_TotalExpenses);

    }

    @Override
    protected void onDestroy() {
        // Closing the helper here ends the database use that began in onCreate, so no query may
        // run after this point.
        helper.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // The slide transition runs after the activity finishes, so leaving with Back looks the
        // same as tapping llBack.
        super.onBackPressed();

        finish();
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);

    }

}
