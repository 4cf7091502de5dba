/*
 * Shows a searchable list of currencies and saves the one the user confirms. `currenciesList`
 * holds every entry, and `selectedCurrenciesList` holds the filtered rows shown by the adapter.
 * `search` rebuilds the filtered list in place and then notifies the adapter. Tapping a row opens
 * a YES/No dialog. YES writes that currency's name, code and symbol to `SessionManager` and closes
 * the screen. `onCreate` must fill the master list before `findById` copies it into the adapter's
 * list.
 */
package com.calridex.bookbillmanager.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calridex.bookbillmanager.Adapter.CurrencyListAdapter;
import com.calridex.bookbillmanager.Adapter.ExtendedCurrency;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class Activity_Currency extends AppCompatActivity {


    RelativeLayout rl_TopHeader;
    TextView txt_Header;
    LinearLayout llBack ;

    Activity_Currency obj_Country;

    private EditText searchEditText;
    private ListView currencyListView;
    /**
     * Master list of every currency. It is filled only by `setCurrenciesList`, and `search` only
     * reads it, so each search starts again from all entries.
     */
    private List<ExtendedCurrency> currenciesList = new ArrayList<>();
    /**
     * The adapter receives this exact list instance in `findById`. After that it must only be
     * changed in place (clear/add) and never reassigned, or the adapter would keep showing the old
     * list.
     */
    private List<ExtendedCurrency> selectedCurrenciesList = new ArrayList<>();

    private CurrencyListAdapter adapter;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        obj_Country = Activity_Currency.this;
        Uttils.changeStatusbar(Activity_Currency.this);

        // Must run before `findById`, which copies `currenciesList` into the adapter's list. If
        // the order were reversed, the screen would open with an empty list.
        setCurrenciesList(ExtendedCurrency.getAllCurrencies());

        findById();
        setAction();
    }

    /**
     * Dereferences `llBack` and `searchEditText`, so it must run after `findById` has bound them.
     */
    private void setAction() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, deletions included. An empty string matches every name
                // because `contains("")` is true, so clearing the field brings back the full list.
                search(editable.toString());
            }
        });
    }

    private void findById() {

        sessionManager = new SessionManager(Activity_Currency.this);

        llBack = (LinearLayout)findViewById( R.id.llBack );
        txt_Header=(TextView)findViewById( R.id.txt_Header );
        txt_Header.setText("Currency");

        rl_TopHeader=(RelativeLayout)findViewById( R.id.rl_Top);
        searchEditText = (EditText)findViewById( R.id.currency_code_picker_search);
        currencyListView = (ListView)findViewById( R.id.currency_code_picker_listview);

        // init list.
        selectedCurrenciesList = new ArrayList<>(currenciesList.size());
        // Seeds the adapter with every currency so the full list shows before any search. The
        // capacity is sized to the master list.
        selectedCurrenciesList.addAll(currenciesList);

        adapter = new CurrencyListAdapter(this, selectedCurrenciesList);
        currencyListView.setAdapter(adapter);

        currencyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

                // `index` is a position in the filtered list, so the lookup must use
                // `selectedCurrenciesList`. For example, after a search leaves two matches, index
                // 0 is the first match, not the first currency overall.
                final ExtendedCurrency currency = selectedCurrenciesList.get(index);
                final Dialog dialog = new Dialog(Activity_Currency.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.CENTER);
                // The dialog can then only be closed through its cancel icon or its buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(R.layout.dialoug_alert);
                dialog.getWindow().getAttributes().windowAnimations = R.style.animationNameAlert;


                ImageView canclerestore = (ImageView) dialog.findViewById(R.id.canclerestore);
                canclerestore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                TextView tvheader=(TextView)dialog.findViewById( R.id.tvheader );
                tvheader.setText("Coutry Currency");

                TextView txt_Alert=(TextView)dialog.findViewById( R.id.txt_Alert );
                txt_Alert.setText("Are you sure want to change currency?");

                final TextView txt_Add=(TextView) dialog.findViewById(R.id.txt_Add);
                final TextView txt_Close =(TextView) dialog.findViewById(R.id.txt_Close);
                final RelativeLayout relativeLayout=(RelativeLayout)dialog.findViewById(R.id.ll_Main);

                txt_Add.setText("YES");
                txt_Close.setText("No");


                txt_Close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                txt_Add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Saves the three values taken from the tapped currency. The dialog is
                        // then dismissed and the activity finished, so the caller sees the new
                        // values when it resumes.
                        sessionManager.setKEY_SelectedCountry(currency.getName());
                        sessionManager.setKEY_SelectedCountryCode(currency.getCode());
                        sessionManager.setKEY_SelectedCountryCurrency(currency.getSymbol());
                        dialog.dismiss();
                        finish();
                    }
                });


                // Sizes the dialog once, after its content has gone through its first layout pass.
                ViewTreeObserver vto = relativeLayout.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // The listener removes itself first so this body runs only once. APIs
                        // below 16 only offer the older `removeGlobalOnLayoutListener` name.
                        if (Build.VERSION.SDK_INT < 16) {
                            relativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            relativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        relativeLayout.getMeasuredWidth();
                        relativeLayout.getMeasuredHeight();

                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                        int width = displaymetrics.widthPixels;
                        int height = displaymetrics.heightPixels;
                        // Stretches the dialog window to the full display width and height in
                        // pixels.
                        dialog.getWindow().setLayout(width, height);

                    }
                });
                dialog.show();

            }
        });
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    /**
     * Case-insensitive substring match on the currency name. Lowercasing with `Locale.ENGLISH`
     * keeps the result the same whatever the device locale is. For example, typing "EU" matches a
     * name "Euro", because both sides lower to "eu" and "euro".
     */
    private void search(String text) {
        selectedCurrenciesList.clear();
        for (ExtendedCurrency currency : currenciesList){
            if (currency.getName().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase(Locale.ENGLISH))) {
                selectedCurrenciesList.add(currency);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the contents but keeps the same list object, copying entries from the argument.
     */
    public void setCurrenciesList(List<ExtendedCurrency> currenciesList) {
        this.currenciesList.clear();
        this.currenciesList.addAll(currenciesList);
    }

    /**
     * Rebuilds the master list from ISO codes, looking each one up and adding entries in the set's
     * iteration order.
     */
    public void setCurrenciesList(Set<String> currenciesISOCodes){
        this.currenciesList.clear();

        for (String currencyISO : currenciesISOCodes){
            this.currenciesList.add(ExtendedCurrency.getCurrencyByISO(currencyISO));
        }
    }


}
