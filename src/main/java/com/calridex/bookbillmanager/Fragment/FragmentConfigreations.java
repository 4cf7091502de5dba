/*
 * Runs the configurations screen inside a host activity. It hides or reshapes the host's header,
 * search bar, balance area, bar and floating button, then wires rows that open the currency,
 * category and account screens and a language picker. The passcode switch reads the saved option
 * and code from SessionManager. With no code saved, it sends the user to FragmentPasscode.
 * Otherwise a four-digit dialog either takes a new code and a retyped copy and saves it, or checks
 * the code and turns the lock off. A chosen language is saved in the "Setting" preferences,
 * applied to resources, and followed by a start of the splash screen.
 */
package com.calridex.bookbillmanager.Fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.activity.Activity_Account;
import com.calridex.bookbillmanager.activity.Activity_Category;
import com.calridex.bookbillmanager.activity.Activity_Currency;
import com.calridex.bookbillmanager.activity.Activity_Splash;

import java.util.Locale;

import timber.log.Timber;

/**
 * Fields hold views from both the fragment layout and the host activity. The eight digit fields
 * are reassigned each time a passcode dialog is built, so the watchers and checkPassword always
 * read the newest dialog.
 */
public class FragmentConfigreations extends Fragment {

    /**
     * Host activity layouts, found in assignViews; the fragment only changes their visibility and
     * margins.
     */
    RelativeLayout rl_MainHeader, rl_HeaderOption, rl_TotalBalance, rl_ContentView;

    TextView txt_OptionHeader;
    SessionManager sessionManager;
    /**
     * Cached so checkPassword can reopen the keyboard after a wrong code.
     */
    InputMethodManager imm_Edittext;
    TextView txtGoogleDriveAutomated, txtSwitch, txtBackup, txtCurrency, txtCategory, txtAccount,txtlang,txt_lang;
    /**
     * Replaced by every showPasscodeDialoug call; the close icon, save and check paths dismiss
     * whichever dialog is current.
     */
    Dialog dialogPasscode;
    /**
     * First-row digits and their retype row; each row is joined in order one to four to form the
     * code.
     */
    EditText edtPasswordOne, edtPasswordTwo, edtPasswordThree, edtPasswordFour, edtReEnterPasswordOne, edtReEnterPasswordTwo, edtReEnterPasswordThree, edtReEnterPasswordFour;
    /**
     * Loaded once in onCreateView and replayed on the first-row fields when the two codes differ.
     */
    Animation animation;
    LinearLayout rl_Search,llBar;
    FloatingActionButton fab;
    LinearLayout llCurrency, llCategory, llAccounts,lllang;
    TextView txt_Currency;
    /**
     * Found by the same id as txtSwitch but typed as a Button; its background art shows whether
     * the passcode is on.
     */
    Button txt_Switch;
    private SharedPreferences prefs;
    /**
     * Static, so the last tag read by loadLocale is shared by every instance of this fragment.
     */
    public static String language;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_configretions, container, false);
        sessionManager = new SessionManager(getActivity());

        imm_Edittext = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.sake);
        // assignViews must run before setAction, because the listeners are set on views that
        // assignViews finds.
        assignViews(v);
        setAction();
        // Runs on each creation, so the saved tag is applied again and written back each time the
        // screen opens.
        loadLocale();

        return v;
    }



    private void setAction() {
        txt_Switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty saved code skips the dialog and falls through to the redirect
                // below. Status OFF opens the set flow ("ON"). Any other status, null included,
                // opens the check flow ("OFF"). Example: status null and code "1234" give
                // showPasscodeDialoug("OFF").
                String status = sessionManager.getKEY_UserPasswordOption();
                Timber.tag("Passcode").e(status);
                String passcodeNo = sessionManager.getKEY_UserPassword();
                if (passcodeNo != null) {
                    try {
                        if (!passcodeNo.equals("")) {
                            if (Constant.str_Passcode_OFF.equals(status)) {
                                showPasscodeDialoug("ON");
                            } else {
                                showPasscodeDialoug("OFF");
                            }
                            // This return is what skips the redirect; if one of the caught
                            // exceptions interrupts the block, control also reaches the toast and
                            // redirect.
                            return;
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
                Uttils.showToast(getActivity(), "Please Set Your Passcode First!");
                // Swaps this fragment out for FragmentPasscode in the same host container whose
                // margins assignViews resets.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.rltv_contentView, new FragmentPasscode()).commit();
            }
        });
        llCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The animation bundle makes the currency screen slide up on entry; the category
                // and account rows below use the same bundle.
                startActivity(new Intent(getActivity(), Activity_Currency.class), ActivityOptions.makeCustomAnimation(getActivity(), R.anim.slide_up, R.anim.slide_down).toBundle());
            }
        });
        llCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Activity_Category.class), ActivityOptions.makeCustomAnimation(getActivity(), R.anim.slide_up, R.anim.slide_down).toBundle());
            }
        });
        llAccounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Activity_Account.class), ActivityOptions.makeCustomAnimation(getActivity(), R.anim.slide_up, R.anim.slide_down).toBundle());
            }
        });

        lllang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                languagediolog();
            }
        });

    }

    /**
     * Builds a fresh dialog on every call. str "ON" means enter the code, retype it, then save it;
     * any other value means enter it once and compare it in checkPassword.
     */
    public void showPasscodeDialoug(final String str) {
        dialogPasscode = new Dialog(getActivity());
        dialogPasscode.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A colour of 0 is fully transparent, so only the inflated layout's own background shows.
        dialogPasscode.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialogPasscode.getWindow().setGravity(Gravity.CENTER);
        dialogPasscode.getWindow().getAttributes().windowAnimations = R.style.animationName;

        // Touches outside the dialog do not close it; the close icon, a saved code or a matching
        // code do.
        dialogPasscode.setCanceledOnTouchOutside(false);
        dialogPasscode.setContentView(R.layout.dialoug_passcode);
        final LinearLayout llMain = (LinearLayout) dialogPasscode.findViewById(R.id.ll_Main);

        TextView txtHeader = (TextView) dialogPasscode.findViewById(R.id.txt_Header);
        RelativeLayout rlTop = (RelativeLayout) dialogPasscode.findViewById(R.id.rl_Top);

        ImageView imgClose = (ImageView) dialogPasscode.findViewById(R.id.iv_Back);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
                dialogPasscode.dismiss();
            }
        });
        txtHeader.setText("Passcode");
        final TextView txtInfo = (TextView) dialogPasscode.findViewById(R.id.txt_InfoText);
        final LinearLayout llFirst = (LinearLayout) dialogPasscode.findViewById(R.id.ll_First);
        final LinearLayout llSecond = (LinearLayout) dialogPasscode.findViewById(R.id.ll_Second);


        // Reassigning the fields points them at this dialog's views, so the watchers and
        // checkPassword read what the user types here.
        edtPasswordOne = (EditText) dialogPasscode.findViewById(R.id.edt_Password_One);
        edtPasswordTwo = (EditText) dialogPasscode.findViewById(R.id.edt_Password_Two);
        edtPasswordThree = (EditText) dialogPasscode.findViewById(R.id.edt_Password_Three);
        edtPasswordFour = (EditText) dialogPasscode.findViewById(R.id.edt_Password_Four);

        edtReEnterPasswordOne = (EditText) dialogPasscode.findViewById(R.id.edt_ReType_Password_One);
        edtReEnterPasswordTwo = (EditText) dialogPasscode.findViewById(R.id.edt__ReType_Password_Two);
        edtReEnterPasswordThree = (EditText) dialogPasscode.findViewById(R.id.edt__ReType_Password_Three);
        edtReEnterPasswordFour = (EditText) dialogPasscode.findViewById(R.id.edt__ReType_Password_Four);

        // Each watcher keeps its own field, so afterTextChanged can tell from the id which field
        // to focus next.
        edtPasswordOne.addTextChangedListener(new MyTextWatcher(edtPasswordOne));
        edtPasswordTwo.addTextChangedListener(new MyTextWatcher(edtPasswordTwo));
        edtPasswordThree.addTextChangedListener(new MyTextWatcher(edtPasswordThree));
        edtPasswordFour.addTextChangedListener(new MyTextWatcher(edtPasswordFour));

        edtReEnterPasswordOne.addTextChangedListener(new MyTextWatcher(edtReEnterPasswordOne));
        edtReEnterPasswordTwo.addTextChangedListener(new MyTextWatcher(edtReEnterPasswordTwo));
        edtReEnterPasswordThree.addTextChangedListener(new MyTextWatcher(edtReEnterPasswordThree));
        edtReEnterPasswordFour.addTextChangedListener(new MyTextWatcher(edtReEnterPasswordFour));

        // Asks for the keyboard to be shown as soon as the dialog window gets focus.
        dialogPasscode.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


        // Only the fourth first-row field reacts to Done. In set mode it swaps to the retype row;
        // in check mode it checks the code at once.
        edtPasswordFour.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // Returning true consumes the Done action, so the keyboard does not also
                    // handle it.
                    case EditorInfo.IME_ACTION_DONE:
                        Timber.tag("Action").e("Done" + str);
                        if (str.equals("ON")) {
                            txtInfo.setText("Retype password to confirm");
                            llFirst.setVisibility(View.GONE);
                            llSecond.setVisibility(View.VISIBLE);
                            edtReEnterPasswordOne.requestFocus();
                        } else {
                            checkPassword();
                        }
                        return true;
                }
                return false;
            }
        });
        edtReEnterPasswordFour.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:

                        // Each digit is trimmed before joining, so blank fields vanish. Example:
                        // "1", "2", "", "4" give "124", which fails the length check below.
                        String onePassword = edtPasswordOne.getText().toString().trim() +
                                edtPasswordTwo.getText().toString().trim() +
                                edtPasswordThree.getText().toString().trim() +
                                edtPasswordFour.getText().toString().trim();

                        String oneRePassword = edtReEnterPasswordOne.getText().toString().trim() +
                                edtReEnterPasswordTwo.getText().toString().trim() +
                                edtReEnterPasswordThree.getText().toString().trim() +
                                edtReEnterPasswordFour.getText().toString().trim();
                        // Checks run in this order: empty code, empty retype, a length under 4, a
                        // mismatch, then save. Each rejection returns at once with its own toast.
                        if (onePassword != null) {
                            try {
                                if (onePassword.equals("")) {
                                    Uttils.showToast(getActivity(), "Please enter your password");
                                    return true;
                                }
                                if (oneRePassword == null || oneRePassword.equals("")) {
                                    Uttils.showToast(getActivity(), "Please re-enter password");
                                    return true;
                                } else if (onePassword.length() < 4 || oneRePassword.length() < 4) {
                                    Uttils.showToast(getActivity(), "Your password must have more than 4 character");
                                    return true;
                                } else if (!onePassword.equals(oneRePassword)) {
                                    Uttils.showToast(getActivity(), "Your Password doesn't match! Please ReEnter Your Passcode");
                                    llFirst.setVisibility(View.VISIBLE);
                                    llSecond.setVisibility(View.GONE);

                                    edtPasswordOne.startAnimation(animation);
                                    edtPasswordTwo.startAnimation(animation);
                                    edtPasswordThree.startAnimation(animation);
                                    edtPasswordFour.startAnimation(animation);

                                    edtReEnterPasswordOne.setText("");
                                    edtReEnterPasswordTwo.setText("");
                                    edtReEnterPasswordThree.setText("");
                                    edtReEnterPasswordFour.setText("");

                                    edtPasswordOne.setText("");
                                    edtPasswordTwo.setText("");
                                    edtPasswordThree.setText("");
                                    edtPasswordFour.setText("");

                                    // Clearing fires the watchers, and they move focus field by
                                    // field, so focus is set back on the first digit last.
                                    edtPasswordOne.requestFocus();
                                } else {
                                    // Saves the code and sets the option to ON. The option is
                                    // written once before the dismiss and again after the art
                                    // change.
                                    sessionManager.setKEY_UserPassword(onePassword);
                                    Uttils.showToast(getActivity(), "Your password is set successfully");
                                    hideKeyboard(getActivity());
                                    sessionManager.setKEY_UserPasswordOption(Constant.str_Passcode_ON);

                                    dialogPasscode.dismiss();
                                    txt_Switch.setBackgroundResource(R.drawable.passcode_on);
                                    sessionManager.setKEY_UserPasswordOption(Constant.str_Passcode_ON);

                                }
                                return true;
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (StackOverflowError e) {
                                e.printStackTrace();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached only when one of the caught exceptions interrupts the checks
                        // above, since the joined string is never null.
                        Uttils.showToast(getActivity(), "Please enter your password");
                        return true;
                }
                return false;
            }
        });

        // Runs once after the first layout pass. It removes itself, then sizes the dialog to the
        // screen width minus 100 px and to the measured height of its content.
        llMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Before API 16 the removal method had the older removeGlobalOnLayoutListener
                // name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    llMain.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    llMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                llMain.getMeasuredWidth();
                int height = llMain.getMeasuredHeight();

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                int width1 = displayMetrics.widthPixels;
                // Example: on a screen 1080 px wide the dialog becomes 980 px wide.
                dialogPasscode.getWindow().setLayout(width1 - 100, height);
            }
        });

        dialogPasscode.show();
    }

    /**
     * Compares the joined first-row digits with the saved code. A match sets the option to OFF,
     * shows the off art and closes the dialog. A null saved code never matches, so it takes the
     * wrong-code path below.
     */
    private void checkPassword() {
        String onePassword = edtPasswordOne.getText().toString().trim() +
                edtPasswordTwo.getText().toString().trim() +
                edtPasswordThree.getText().toString().trim() +
                edtPasswordFour.getText().toString().trim();
        String status = sessionManager.getKEY_UserPasswordOption();
        Timber.tag("Password").e(status);
        if (onePassword.equals(sessionManager.getKEY_UserPassword())) {
            try {
                txt_Switch.setBackgroundResource(R.drawable.passcode_off);
                sessionManager.setKEY_UserPasswordOption(Constant.str_Passcode_OFF);
                hideKeyboard(getActivity());

                dialogPasscode.dismiss();
                // If a caught exception interrupts this block, control falls through to the
                // wrong-code handling.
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

        // Focus is requested before and after the fields are cleared, because each setText fires a
        // watcher that moves focus forward. The last request leaves the cursor on the first digit.
        edtPasswordOne.requestFocus();
        imm_Edittext.showSoftInput(edtPasswordOne, InputMethodManager.SHOW_IMPLICIT);
        edtPasswordOne.setText("");
        edtPasswordTwo.setText("");
        edtPasswordThree.setText("");
        edtPasswordFour.setText("");
        Uttils.showToast(getActivity(), "Password incorrect");
        edtPasswordOne.requestFocus();
    }

    /**
     * Host views come from getActivity(), so the host layout must contain these ids. The field
     * lookups, the chrome changes, the switch art and the currency text all happen here.
     */
    private void assignViews(View v) {

        txtGoogleDriveAutomated = (TextView) v.findViewById(R.id.txt_GoogleDriveAutomated);
        txtSwitch = (TextView) v.findViewById(R.id.txt_Switch);

        txtBackup = (TextView) v.findViewById(R.id.txt_Backup);
        txtCurrency = (TextView) v.findViewById(R.id.txt_Currency);
        txtCategory = (TextView) v.findViewById(R.id.txt_Category);
        txtAccount = (TextView) v.findViewById(R.id.txt_Account);
        txtlang=(TextView) v.findViewById(R.id.text_lang);
        txt_lang=(TextView) v.findViewById(R.id.txt_lang);


        rl_MainHeader = (RelativeLayout) getActivity().findViewById(R.id.rl_MainHeader);
        rl_HeaderOption = (RelativeLayout) getActivity().findViewById(R.id.rl_HeaderOther);
        rl_Search = (LinearLayout) getActivity().findViewById(R.id.rl_Search);
        rl_TotalBalance = (RelativeLayout) getActivity().findViewById(R.id.ll_Top);
        txt_OptionHeader = (TextView) getActivity().findViewById(R.id.txt_HeaderOption);

        txt_Switch = (Button) v.findViewById(R.id.txt_Switch);
        fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        // The floating button is hidden while this screen is shown.
        fab.setVisibility(View.GONE);
        Uttils.setupFont(getActivity(), txtGoogleDriveAutomated, "Roboto-Regular.ttf");

        Uttils.setupFont(getActivity(), txtBackup, "Roboto-Regular.ttf");
        Uttils.setupFont(getActivity(), txtCurrency, "Roboto-Regular.ttf");
        Uttils.setupFont(getActivity(), txtCategory, "Roboto-Regular.ttf");
        Uttils.setupFont(getActivity(), txtAccount, "Roboto-Regular.ttf");
        Uttils.setupFont(getActivity(), txtlang, "Roboto-Regular.ttf");


        Uttils.setupFont(getActivity(), txt_Switch, "FontAwesome.otf");

        rl_ContentView = (RelativeLayout) getActivity().findViewById(R.id.rltv_contentView);
        // The cast assumes the content container sits in a RelativeLayout. All four margins are
        // zeroed so the fragment fills it.
        RelativeLayout.LayoutParams relParam = (RelativeLayout.LayoutParams) rl_ContentView.getLayoutParams();
        relParam.setMargins(0, 0, 0, 0);
        rl_ContentView.setLayoutParams(relParam);
        rl_HeaderOption.setVisibility(View.VISIBLE);
        rl_MainHeader.setVisibility(View.GONE);
        rl_Search.setVisibility(View.GONE);
        rl_TotalBalance.setVisibility(View.GONE);
        txt_OptionHeader.setText("Configurations");

        llCurrency = (LinearLayout) v.findViewById(R.id.llCurrency);
        llCategory = (LinearLayout) v.findViewById(R.id.llCategory);
        llAccounts = (LinearLayout) v.findViewById(R.id.llAccounts);
        llBar = (LinearLayout) getActivity().findViewById(R.id.llBar);
        lllang=(LinearLayout) v.findViewById(R.id.lllang);
        llBar.setVisibility(View.GONE);



        txt_Currency = (TextView) v.findViewById(R.id.txt_Currency);

        String status = sessionManager.getKEY_UserPasswordOption();
        Timber.tag("Passcode").e(status);
        // Only the ON constant shows the "on" artwork; an unset option is off.
        if (!Constant.str_Passcode_ON.equals(status)) {
            try {
                txt_Switch.setBackgroundResource(R.drawable.passcode_off);

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                txt_Switch.setBackgroundResource(R.drawable.passcode_on);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        // The currency text is filled here only when a passcode option is saved. onResume fills it
        // again after every creation either way.
        if (status != null) {
            try {
                String currency = sessionManager.getKEY_SelectedCountryCode();

                // Concatenating with "" turns a null currency into the text "null" rather than
                // throwing.
                txt_Currency.setText("" + currency);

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

    /**
     * Hides the keyboard only when some view in the activity holds focus.
     */
    public void hideSoftKeyboard() {
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Moves focus to the next passcode digit field once a digit is entered.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            view.getId();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Fires on every change, clearing included. Fields one to three in each row move focus
            // to the next field, and the fourth leaves focus where it is.
            int pos = view.getId();
            switch (pos) {
                case R.id.edt_Password_One: {
                    Timber.tag("Case").e("One");
                    edtPasswordTwo.requestFocus();
                }
                break;
                case R.id.edt_Password_Two: {
                    Timber.tag("Case").e("Two");
                    edtPasswordThree.requestFocus();
                }
                break;
                case R.id.edt_Password_Three: {
                    Timber.tag("Case").e("Three");
                    edtPasswordFour.requestFocus();
                }
                break;
                case R.id.edt_Password_Four: {
                    Timber.tag("Case").e("Four");
                }
                break;
                case R.id.edt_ReType_Password_One: {
                    Timber.tag("Case").e("One");
                    edtReEnterPasswordTwo.requestFocus();
                }
                break;
                case R.id.edt__ReType_Password_Two: {
                    Timber.tag("Case").e("Two");
                    edtReEnterPasswordThree.requestFocus();
                }
                break;
                case R.id.edt__ReType_Password_Three: {
                    Timber.tag("Case").e("Three");
                    edtReEnterPasswordFour.requestFocus();
                }
                break;
                case R.id.edt__ReType_Password_Four: {
                    Timber.tag("Case").e("Four");
                }
                break;
            }
        }
    }

    /**
     * Hides the keyboard using the window token of the focused view.
     */
    public static void hideKeyboard(final Activity context) {
        final InputMethodManager mgr = (InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = context.getCurrentFocus();
        if (view == null) {
            // no view has focus, so create one just to get the token
            view = new View(context);
        }
        mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reloads the saved currency code, so a choice made on the currency screen shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (txt_Currency != null) {
            String currency = sessionManager.getKEY_SelectedCountryCode();

            txt_Currency.setText("" + currency);
        }
    }


    /**
     * Offers three languages mapped to the tags "en", "hi" and "gu". Each choice saves and applies
     * its tag, then starts the splash screen; cancel only closes the list.
     */
    private void languagediolog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        builder.setTitle("Select Your Language:-");
        final ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(getContext(),android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add("English");
        arrayAdapter.add("Hindi");
        arrayAdapter.add("Gujarati");
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The choice is matched by its shown text. Example: tapping "Gujarati" calls
                // setLocale("gu").
                String strname=arrayAdapter.getItem(which);
                if (strname.equals("English")){
                    setLocale("en");
                    restartActivity();
                }else if (strname.equals("Hindi")){
                    setLocale("hi");
                    restartActivity();
                }else if (strname.equals("Gujarati")){
                    setLocale("gu");
                    restartActivity();
                }
            }
        });
        builder.show();
    }

    /**
     * Reads the saved tag from the "Setting" preferences (the current language when none is saved)
     * and applies it. setLocale writes the tag back on every call.
     */
    private void loadLocale() {
        prefs = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // With no saved tag, falls back to the language of the current display locale.
        language = prefs.getString("My_Lang", Locale.getDefault(Locale.Category.DISPLAY).getLanguage());
        setLocale(language);
    }

    /**
     * Changes the process display locale and the base context's resources. The format locale stays,
     * as months are stored and queried as "MMM" text. Views that are already inflated keep their old text. The tag is saved with apply(), so the write to disk happens in
     * the background.
     */
    public void setLocale(String lang) {
        // Builds a locale from the language tag alone, with no country part.
        Locale locale = new Locale(lang);
        Locale.setDefault(Locale.Category.DISPLAY, locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getActivity().getBaseContext().getResources().updateConfiguration(configuration, getActivity().getResources().getDisplayMetrics());

        SharedPreferences.Editor editor = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE).edit();
        editor.putString("My_Lang", lang);
        editor.apply();

    }

    /**
     * Starts the splash screen without finishing the current activity. The catches test
     * RuntimeException before Exception, and each exception is rethrown wrapped in a
     * RuntimeException.
     */
    public void restartActivity() {
        try {
            Intent mStartActivity = new Intent(getActivity(), Activity_Splash.class);
            getActivity().startActivity(mStartActivity);
        } catch (OutOfMemoryError e) {
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (RuntimeException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


}
