/*
 * Runs a four-digit passcode screen that either turns an existing lock off or sets a new passcode
 * with a confirm step. Digits come from an on-screen keypad of TextViews, and each press fills the
 * first empty box of whichever card is showing. The visibility of carReTypePasscode is the only
 * mode flag: GONE means first entry, anything else means confirmation. The done button or the IME
 * Done action joins the four boxes into one string. In first-entry mode checkpassword compares it
 * with the code kept by SessionManager or moves to the confirm card; in confirm mode a match saves
 * the code, turns the option on and replaces the activity's content container with
 * FragmentTransactions.
 */
package com.calridex.bookbillmanager.Fragment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.database.Database;

import timber.log.Timber;

public class FragmentPasscode extends Fragment {
    Database helper;
    /**
     * Opened writable in onCreateView and closed in onDestroyView when it is not null.
     */
    SQLiteDatabase database;
    /**
     * Keypad digit views; each listener set in setAction writes only its own digit, as a
     * one-character string, into a box.
     */
    TextView button_0, button_1, button_2, button_3, button_4, button_5, button_6, button_7, button_8, button_9;
    ImageView button_delete, button_done;
    /**
     * Boxes of the first card, holding one digit each when filled from the keypad; their texts
     * joined in order one to four form the entered code.
     */
    private EditText edtPasswordOne, edtPasswordTwo, edtPasswordThree, edtPasswordFour;
    /**
     * Boxes of the confirm card, filled and joined the same way; their joined text is compared
     * with the first card's joined text.
     */
    private EditText edtReTypePasswordOne, edtReTypePasswordTwo, edtReTypePasswordThree, edtReTypePasswordFour;

    /**
     * Used by checkpassword to show the soft keyboard on the first confirm box right after the
     * card switch.
     */
    InputMethodManager imm_Edittext;
    /**
     * Every keypad, delete and done handler checks carReTypePasscode's visibility: GONE sends
     * input to the first card, any other value sends it to the confirm card.
     */
    private CardView carTypePasscode, carReTypePasscode;
    /**
     * Loaded from R.anim.sake and started on the four first-card boxes after a wrong or mismatched
     * entry.
     */
    Animation animation;

    /**
     * Views of the host activity, not of this fragment's layout; assignViews changes their
     * visibility and text so the screen shows only the option header.
     */
    RelativeLayout rl_HeaderOption, rl_MainHeader, rl_TotalBalance,rl_ContentView;
    LinearLayout llBar;
    LinearLayout rl_Search;
    TextView txt_OptionHeader;
    SessionManager sessionManager;
    FloatingActionButton fab;

    /**
     * txt_Lock shows a lock or unlock glyph from string resources drawn with the FontAwesome font;
     * txt_ThisMonthHeader is looked up in the activity.
     */
    TextView txt_Instruction,txt_Lock,txt_ThisMonthHeader;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, as Fragment.onCreateView requires, since the fragment
        // manager adds the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_passcode, container, false);
        // Must exist before setPasscodeOption runs and before any done handler reads the stored
        // option or passcode.
        sessionManager=new SessionManager(getActivity());
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.sake);
        // Kept in a field so checkpassword can show the keyboard without another system service
        // lookup.
        imm_Edittext = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        helper = new Database(getActivity());
        database = helper.getWritableDatabase();

        // Order matters: setAction and setPasscodeOption dereference view fields that assignViews
        // fills, so calling them first would throw a NullPointerException.
        assignViews(rootView);
        setAction();
        setPasscodeOption();
        // Focuses box one so soft-keyboard typing starts there; keypad presses do not depend on
        // focus.
        edtPasswordOne.requestFocus();



        return rootView;
    }

    /**
     * Picks the lock icon from the stored option so the glyph shows whether a passcode is
     * currently on.
     */
    private void  setPasscodeOption(){
        String str_isPasscodeLock = sessionManager.getKEY_UserPasswordOption();
        // Null or "" gives the unlock glyph, str_Passcode_OFF gives unlock too, and any other
        // value, str_Passcode_ON included, gives the lock glyph.
        if (str_isPasscodeLock != null && !(str_isPasscodeLock.equals(""))) {
            if (str_isPasscodeLock.equals(Constant.str_Passcode_OFF)) {
                txt_Lock.setText(getActivity().getResources().getString(R.string.icon_unlock));
            } else {
                txt_Lock.setText(getActivity().getResources().getString(R.string.icon_lock));
            }
        }else {
            txt_Lock.setText(getActivity().getResources().getString(R.string.icon_unlock));
        }
    }

    private void setAction() {

        // Digit 0 handler; all ten digit handlers share this shape and differ only in the digit
        // they write.
        button_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the card by visibility, so the same press goes to the confirm boxes once
                // checkpassword has shown that card.
                if (carReTypePasscode.getVisibility() == View.GONE) {

                    // Writes into the first empty box in order one to four; with boxes
                    // "3","7","","" a press lands in box three, and with all four filled the press
                    // is ignored.
                    if (edtPasswordOne.length() == 0) {
                        edtPasswordOne.setText("0");
                    } else if (edtPasswordTwo.length() == 0) {
                        edtPasswordTwo.setText("0");
                    } else if (edtPasswordThree.length() == 0) {
                        edtPasswordThree.setText("0");
                    } else if (edtPasswordFour.length() == 0) {
                        edtPasswordFour.setText("0");
                    }
                } else {
                    // Same first-empty rule on the confirm boxes, so at most four digits can be
                    // entered from the keypad per card.
                    if (edtReTypePasswordOne.length() == 0) {
                        edtReTypePasswordOne.setText("0");
                    } else if (edtReTypePasswordTwo.length() == 0) {
                        edtReTypePasswordTwo.setText("0");
                    } else if (edtReTypePasswordThree.length() == 0) {
                        edtReTypePasswordThree.setText("0");
                    } else if (edtReTypePasswordFour.length() == 0) {
                        edtReTypePasswordFour.setText("0");
                    }
                }
            }
        });
        // Digit 1 handler; with the first card showing and all boxes empty, this writes "1" to box
        // one, and its text watcher moves focus to box two.
        button_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (carReTypePasscode.getVisibility() == View.GONE) {

                    if (edtPasswordOne.length() == 0) {
                        edtPasswordOne.setText("1");
                    } else if (edtPasswordTwo.length() == 0) {
                        edtPasswordTwo.setText("1");
                    } else if (edtPasswordThree.length() == 0) {
                        edtPasswordThree.setText("1");
                    } else if (edtPasswordFour.length() == 0) {
                        edtPasswordFour.setText("1");
                    }
                } else {
                    if (edtReTypePasswordOne.length() == 0) {
                        edtReTypePasswordOne.setText("1");
                    } else if (edtReTypePasswordTwo.length() == 0) {
                        edtReTypePasswordTwo.setText("1");
                    } else if (edtReTypePasswordThree.length() == 0) {
                        edtReTypePasswordThree.setText("1");
                    } else if (edtReTypePasswordFour.length() == 0) {
                        edtReTypePasswordFour.setText("1");
                    }
                }
            }
        });
        // Digit 2 handler; boxes "1","","","" after a press become "1","2","","".
        button_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carReTypePasscode.getVisibility() == View.GONE) {

                    if (edtPasswordOne.length() == 0) {
                        edtPasswordOne.setText("2");
                    } else if (edtPasswordTwo.length() == 0) {
                        edtPasswordTwo.setText("2");
                    } else if (edtPasswordThree.length() == 0) {
                        edtPasswordThree.setText("2");
                    } else if (edtPasswordFour.length() == 0) {
                        edtPasswordFour.setText("2");
                    }
                } else {
                    if (edtReTypePasswordOne.length() == 0) {
                        edtReTypePasswordOne.setText("2");
                    } else if (edtReTypePasswordTwo.length() == 0) {
                        edtReTypePasswordTwo.setText("2");
                    } else if (edtReTypePasswordThree.length() == 0) {
                        edtReTypePasswordThree.setText("2");
                    } else if (edtReTypePasswordFour.length() == 0) {
                        edtReTypePasswordFour.setText("2");
                    }
                }
            }
        });
        // Digit 3 handler; same first-empty-box rule as digit 0.
        button_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carReTypePasscode.getVisibility() == View.GONE) {

                    if (edtPasswordOne.length() == 0) {
                        edtPasswordOne.setText("3");
                    } else if (edtPasswordTwo.length() == 0) {
                        edtPasswordTwo.setText("3");
                    } else if (edtPasswordThree.length() == 0) {
                        edtPasswordThree.setText("3");
                    } else if (edtPasswordFour.length() == 0) {
                        edtPasswordFour.setText("3");
                    }
                } else {
                    if (edtReTypePasswordOne.length() == 0) {
                        edtReTypePasswordOne.setText("3");
                    } else if (edtReTypePasswordTwo.length() == 0) {
                        edtReTypePasswordTwo.setText("3");
                    } else if (edtReTypePasswordThree.length() == 0) {
                        edtReTypePasswordThree.setText("3");
                    } else if (edtReTypePasswordFour.length() == 0) {
                        edtReTypePasswordFour.setText("3");
                    }
                }
            }
        });
        // Digit 4 handler; with the confirm card showing and "9","9","","" in it, a press fills
        // confirm box three.
        button_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carReTypePasscode.getVisibility() == View.GONE) {

                    if (edtPasswordOne.length() == 0) {
                        edtPasswordOne.setText("4");
                    } else if (edtPasswordTwo.length() == 0) {
                        edtPasswordTwo.setText("4");
                    } else if (edtPasswordThree.length() == 0) {
                        edtPasswordThree.setText("4");
                    } else if (edtPasswordFour.length() == 0) {
                        edtPasswordFour.setText("4");
                    }
                } else {
                    if (edtReTypePasswordOne.length() == 0) {
                        edtReTypePasswordOne.setText("4");
                    } else if (edtReTypePasswordTwo.length() == 0) {
                        edtReTypePasswordTwo.setText("4");
                    } else if (edtReTypePasswordThree.length() == 0) {
                        edtReTypePasswordThree.setText("4");
                    } else if (edtReTypePasswordFour.length() == 0) {
                        edtReTypePasswordFour.setText("4");
                    }
                }
            }
        });
        // Digit 5 handler; same first-empty-box rule as digit 0.
        button_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carReTypePasscode.getVisibility() == View.GONE) {

                    if (edtPasswordOne.length() == 0) {
                        edtPasswordOne.setText("5");
                    } else if (edtPasswordTwo.length() == 0) {
                        edtPasswordTwo.setText("5");
                    } else if (edtPasswordThree.length() == 0) {
                        edtPasswordThree.setText("5");
                    } else if (edtPasswordFour.length() == 0) {
                        edtPasswordFour.setText("5");
                    }
                } else {
                    if (edtReTypePasswordOne.length() == 0) {
                        edtReTypePasswordOne.setText("5");
                    } else if (edtReTypePasswordTwo.length() == 0) {
                        edtReTypePasswordTwo.setText("5");
                    } else if (edtReTypePasswordThree.length() == 0) {
                        edtReTypePasswordThree.setText("5");
                    } else if (edtReTypePasswordFour.length() == 0) {
                        edtReTypePasswordFour.setText("5");
                    }
                }
            }
        });
        // Digit 6 handler; same first-empty-box rule as digit 0.
        button_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carReTypePasscode.getVisibility() == View.GONE) {

                    if (edtPasswordOne.length() == 0) {
                        edtPasswordOne.setText("6");
                    } else if (edtPasswordTwo.length() == 0) {
                        edtPasswordTwo.setText("6");
                    } else if (edtPasswordThree.length() == 0) {
                        edtPasswordThree.setText("6");
                    } else if (edtPasswordFour.length() == 0) {
                        edtPasswordFour.setText("6");
                    }
                } else {
                    if (edtReTypePasswordOne.length() == 0) {
                        edtReTypePasswordOne.setText("6");
                    } else if (edtReTypePasswordTwo.length() == 0) {
                        edtReTypePasswordTwo.setText("6");
                    } else if (edtReTypePasswordThree.length() == 0) {
                        edtReTypePasswordThree.setText("6");
                    } else if (edtReTypePasswordFour.length() == 0) {
                        edtReTypePasswordFour.setText("6");
                    }
                }
            }
        });
        // Digit 7 handler; same first-empty-box rule as digit 0.
        button_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carReTypePasscode.getVisibility() == View.GONE) {

                    if (edtPasswordOne.length() == 0) {
                        edtPasswordOne.setText("7");
                    } else if (edtPasswordTwo.length() == 0) {
                        edtPasswordTwo.setText("7");
                    } else if (edtPasswordThree.length() == 0) {
                        edtPasswordThree.setText("7");
                    } else if (edtPasswordFour.length() == 0) {
                        edtPasswordFour.setText("7");
                    }
                } else {
                    if (edtReTypePasswordOne.length() == 0) {
                        edtReTypePasswordOne.setText("7");
                    } else if (edtReTypePasswordTwo.length() == 0) {
                        edtReTypePasswordTwo.setText("7");
                    } else if (edtReTypePasswordThree.length() == 0) {
                        edtReTypePasswordThree.setText("7");
                    } else if (edtReTypePasswordFour.length() == 0) {
                        edtReTypePasswordFour.setText("7");
                    }
                }
            }
        });
        // Digit 8 handler; same first-empty-box rule as digit 0.
        button_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carReTypePasscode.getVisibility() == View.GONE) {

                    if (edtPasswordOne.length() == 0) {
                        edtPasswordOne.setText("8");
                    } else if (edtPasswordTwo.length() == 0) {
                        edtPasswordTwo.setText("8");
                    } else if (edtPasswordThree.length() == 0) {
                        edtPasswordThree.setText("8");
                    } else if (edtPasswordFour.length() == 0) {
                        edtPasswordFour.setText("8");
                    }
                } else {
                    if (edtReTypePasswordOne.length() == 0) {
                        edtReTypePasswordOne.setText("8");
                    } else if (edtReTypePasswordTwo.length() == 0) {
                        edtReTypePasswordTwo.setText("8");
                    } else if (edtReTypePasswordThree.length() == 0) {
                        edtReTypePasswordThree.setText("8");
                    } else if (edtReTypePasswordFour.length() == 0) {
                        edtReTypePasswordFour.setText("8");
                    }
                }
            }
        });
        // Digit 9 handler; when all four boxes of the showing card are full the press changes
        // nothing.
        button_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carReTypePasscode.getVisibility() == View.GONE) {

                    if (edtPasswordOne.length() == 0) {
                        edtPasswordOne.setText("9");
                    } else if (edtPasswordTwo.length() == 0) {
                        edtPasswordTwo.setText("9");
                    } else if (edtPasswordThree.length() == 0) {
                        edtPasswordThree.setText("9");
                    } else if (edtPasswordFour.length() == 0) {
                        edtPasswordFour.setText("9");
                    }
                } else {
                    if (edtReTypePasswordOne.length() == 0) {
                        edtReTypePasswordOne.setText("9");
                    } else if (edtReTypePasswordTwo.length() == 0) {
                        edtReTypePasswordTwo.setText("9");
                    } else if (edtReTypePasswordThree.length() == 0) {
                        edtReTypePasswordThree.setText("9");
                    } else if (edtReTypePasswordFour.length() == 0) {
                        edtReTypePasswordFour.setText("9");
                    }
                }
            }
        });
        // Backspace for the card that is showing; it clears exactly one box per press.
        button_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (carReTypePasscode.getVisibility() == View.GONE) {


                    // Scans from box four back to box one and clears the last non-empty one;
                    // "1","2","","" becomes "1","","","". The clear fires that box's text watcher,
                    // which moves focus to the next box.
                    if (edtPasswordFour.length() != 0) {
                        edtPasswordFour.getText().clear();
                    } else if (edtPasswordThree.length() != 0) {
                        edtPasswordThree.getText().clear();
                    } else if (edtPasswordTwo.length() != 0) {
                        edtPasswordTwo.getText().clear();
                    } else if (edtPasswordOne.length() != 0) {
                        edtPasswordOne.getText().clear();
                    }
                } else {

                    if (edtReTypePasswordFour.length() != 0) {
                        edtReTypePasswordFour.getText().clear();
                    } else if (edtReTypePasswordThree.length() != 0) {
                        edtReTypePasswordThree.getText().clear();
                    } else if (edtReTypePasswordTwo.length() != 0) {
                        edtReTypePasswordTwo.getText().clear();
                    } else if (edtReTypePasswordOne.length() != 0) {
                        edtReTypePasswordOne.getText().clear();
                    }
                }
            }
        });
        // Confirms the entry of the card that is showing; the IME Done action of box four on the
        // first card also lands here.
        button_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carReTypePasscode.getVisibility() == View.GONE) {
                    // Joins the trimmed box texts; boxes "1","2","","" give "12", which has length
                    // 2 and gets the length toast.
                    String typeCode = edtPasswordOne.getText().toString().trim() + edtPasswordTwo.getText().toString().trim() + edtPasswordThree.getText().toString().trim() + edtPasswordFour.getText().toString().trim();
                    if(typeCode==null||typeCode.equals("")){
                        Uttils.showToast(getActivity(), "Please enter your passcode");
                    }else {
                        // Only a full code of four or more characters goes on to checkpassword;
                        // shorter joined strings stop here with a toast.
                        if (typeCode.length() < 4) {
                            Uttils.showToast(getActivity(), "Your passcode should be 4 character");
                        } else {
                            checkpassword();
                        }
                    }
                } else {
                    // The first card's boxes still hold the first entry here, since checkpassword
                    // only hides that card without clearing it, so both strings can be compared.
                    String typeCode = edtPasswordOne.getText().toString().trim() + edtPasswordTwo.getText().toString().trim() + edtPasswordThree.getText().toString().trim() + edtPasswordFour.getText().toString().trim();
                    String reTypeCode = edtReTypePasswordOne.getText().toString().trim() + edtReTypePasswordTwo.getText().toString().trim() + edtReTypePasswordThree.getText().toString().trim() + edtReTypePasswordFour.getText().toString().trim();

                    if(typeCode == null || typeCode.equals("")){
                        Uttils.showToast(getActivity(), "Please enter your passcode");
                    }else if(reTypeCode==null||reTypeCode.equals("")){
                        Uttils.showToast(getActivity(),"Please reenter passcode");
                    }else {
                        // Either string being short stops the flow with a toast and leaves both
                        // cards as they are.
                        if (typeCode.length() < 4 || reTypeCode.length() < 4) {
                            Uttils.showToast(getActivity(), "Your passcode should be 4 character");
                        } else if (typeCode.equals(reTypeCode)) {
                            // Hidden before the fragment is replaced, while getCurrentFocus can
                            // still return one of this screen's boxes.
                            hideSoftKeyboard();
                            // Saved before the option is set to ON, so checkpassword's ON branch
                            // later finds a non-empty stored code to compare against.
                            sessionManager.setKEY_UserPassword(typeCode);
                            Uttils.showToast(getActivity(), "Your passcode is set successfully");
                            sessionManager.setKEY_UserPasswordOption(Constant.str_Passcode_ON);
                            // Replaces this fragment in the activity's content container; the
                            // commit is queued and runs after this handler returns.
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.rltv_contentView,new FragmentTransactions()).commit();
                        } else {
                            // On a mismatch the flow starts over on the first card, so both
                            // entries must be typed again.
                            txt_Instruction.setText("Your passcode doesn't match! please reenter your passcode");
                            carTypePasscode.setVisibility(View.VISIBLE);
                            carReTypePasscode.setVisibility(View.GONE);

                            // Each clear fires that box's MyTextWatcher, which moves focus
                            // forward, so the requestFocus at the end is what leaves focus on box
                            // one.
                            edtPasswordOne.setText("");
                            edtPasswordTwo.setText("");
                            edtPasswordThree.setText("");
                            edtPasswordFour.setText("");

                            edtReTypePasswordOne.setText("");
                            edtReTypePasswordTwo.setText("");
                            edtReTypePasswordThree.setText("");
                            edtReTypePasswordFour.setText("");

                            // Plays the animation on the first-card boxes only, since the confirm
                            // card is hidden by now.
                            edtPasswordOne.startAnimation(animation);
                            edtPasswordTwo.startAnimation(animation);
                            edtPasswordThree.startAnimation(animation);
                            edtPasswordFour.startAnimation(animation);
                            edtPasswordOne.requestFocus();
                        }
                    }
                }
            }
        });

        // The IME Done action on the last first-card box runs button_done, so the same empty
        // and length checks apply on this path.
        edtPasswordFour.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Timber.tag("Action").e("Done");
                    button_done.performClick();
                    return true;
                }
                return false;
            }
        });

        // IME Done on the last confirm box runs the same compare as the confirm branch of
        // button_done, written out here rather than through performClick.
        edtReTypePasswordFour.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Both strings are rebuilt from the boxes at the time of the action, so any
                    // text typed from the soft keyboard is included.
                    String typeCode = edtPasswordOne.getText().toString().trim() + edtPasswordTwo.getText().toString().trim() + edtPasswordThree.getText().toString().trim() + edtPasswordFour.getText().toString().trim();
                    String reTypeCode = edtReTypePasswordOne.getText().toString().trim() + edtReTypePasswordTwo.getText().toString().trim() + edtReTypePasswordThree.getText().toString().trim() + edtReTypePasswordFour.getText().toString().trim();

                    if(typeCode == null || typeCode.equals("")){
                        Uttils.showToast(getActivity(), "Please enter your passcode");
                    }else if(reTypeCode==null||reTypeCode.equals("")){
                        Uttils.showToast(getActivity(),"Please reEnter passcode");
                    }else {
                        if (typeCode.length() < 4 || reTypeCode.length() < 4) {
                            Uttils.showToast(getActivity(), "Your passcode should be 4 character");
                        } else if (typeCode.equals(reTypeCode)) {
                            // Same save order as button_done: hide keyboard, store the code, then
                            // set the option to ON before replacing the fragment.
                            hideSoftKeyboard();
                            sessionManager.setKEY_UserPassword(typeCode);
                            Uttils.showToast(getActivity(), "Your Passcode is Set Successfully");
                            sessionManager.setKEY_UserPasswordOption(Constant.str_Passcode_ON);
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.rltv_contentView,new FragmentTransactions()).commit();
                        } else {
                            // Mismatch resets to the first card and clears all eight boxes, as
                            // button_done does.
                            txt_Instruction.setText("Your passcode doesn't match! please reenter your passcode");
                            carTypePasscode.setVisibility(View.VISIBLE);
                            carReTypePasscode.setVisibility(View.GONE);

                            edtPasswordOne.setText("");
                            edtPasswordTwo.setText("");
                            edtPasswordThree.setText("");
                            edtPasswordFour.setText("");

                            edtReTypePasswordOne.setText("");
                            edtReTypePasswordTwo.setText("");
                            edtReTypePasswordThree.setText("");
                            edtReTypePasswordFour.setText("");

                            edtPasswordOne.startAnimation(animation);
                            edtPasswordTwo.startAnimation(animation);
                            edtPasswordThree.startAnimation(animation);
                            edtPasswordFour.startAnimation(animation);
                            edtPasswordOne.requestFocus();
                        }
                    }
                    // Returning true marks the Done action as handled; any other action id returns
                    // false so the IME applies its default.
                    return true;
                }
                return false;
            }
        });
        // Click on the activity's month header only writes a log line while this screen is shown.
        txt_ThisMonthHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.tag("year").e("true");
            }
        });


    }

    /**
     * Binds this fragment's views and reshapes the host activity's chrome; it must run before
     * setAction and setPasscodeOption.
     */
    private void assignViews(View rootView) {

        button_0 = (TextView) rootView.findViewById(R.id.button_0);
        button_1 = (TextView) rootView.findViewById(R.id.button_1);
        button_2 = (TextView) rootView.findViewById(R.id.button_2);
        button_3 = (TextView) rootView.findViewById(R.id.button_3);
        button_4 = (TextView) rootView.findViewById(R.id.button_4);
        button_5 = (TextView) rootView.findViewById(R.id.button_5);
        button_6 = (TextView) rootView.findViewById(R.id.button_6);
        button_7 = (TextView) rootView.findViewById(R.id.button_7);
        button_8 = (TextView) rootView.findViewById(R.id.button_8);
        button_9 = (TextView) rootView.findViewById(R.id.button_9);
        button_delete = (ImageView) rootView.findViewById(R.id.button_delete);
        button_done = (ImageView) rootView.findViewById(R.id.button_done);

        // Looked up in the activity, not rootView, so this and the other activity lookups below
        // depend on the host layout containing these ids.
        txt_ThisMonthHeader=getActivity().findViewById(R.id.txt_Month);
        txt_Lock = (TextView) rootView.findViewById(R.id.txt_Lock);
        txt_Instruction = (TextView) rootView.findViewById(R.id.txt_Instructions);

        llBar = (LinearLayout) getActivity().findViewById(R.id.llBar);
        // Hides the activity's bar while the passcode screen is shown.
        llBar.setVisibility(View.GONE);

        carTypePasscode = (CardView) rootView.findViewById(R.id.car_TypePasscode);
        edtPasswordOne = (EditText) rootView.findViewById(R.id.edt_Password_One);
        edtPasswordTwo = (EditText) rootView.findViewById(R.id.edt_Password_Two);
        edtPasswordThree = (EditText) rootView.findViewById(R.id.edt_Password_Three);
        edtPasswordFour = (EditText) rootView.findViewById(R.id.edt_Password_Four);

        carReTypePasscode = (CardView) rootView.findViewById(R.id.car_ReTypePasscode);
        edtReTypePasswordOne = (EditText) rootView.findViewById(R.id.edt_ReType_Password_One);
        edtReTypePasswordTwo = (EditText) rootView.findViewById(R.id.edt_ReType_Password_Two);
        edtReTypePasswordThree = (EditText) rootView.findViewById(R.id.edt_ReType_Password_Three);
        edtReTypePasswordFour = (EditText) rootView.findViewById(R.id.edt_ReType_Password_Four);

        // One watcher per box, each holding its own box so afterTextChanged can switch on the box
        // id to pick the next box to focus.
        edtPasswordOne.addTextChangedListener(new MyTextWatcher(edtPasswordOne));
        edtPasswordTwo.addTextChangedListener(new MyTextWatcher(edtPasswordTwo));
        edtPasswordThree.addTextChangedListener(new MyTextWatcher(edtPasswordThree));
        edtPasswordFour.addTextChangedListener(new MyTextWatcher(edtPasswordFour));

        edtReTypePasswordOne.addTextChangedListener(new MyTextWatcher(edtReTypePasswordOne));
        edtReTypePasswordTwo.addTextChangedListener(new MyTextWatcher(edtReTypePasswordTwo));
        edtReTypePasswordThree.addTextChangedListener(new MyTextWatcher(edtReTypePasswordThree));
        edtReTypePasswordFour.addTextChangedListener(new MyTextWatcher(edtReTypePasswordFour));


        rl_MainHeader =  getActivity().findViewById(R.id.rl_MainHeader);
        rl_HeaderOption = getActivity().findViewById(R.id.rl_HeaderOther);
        rl_Search = (LinearLayout) getActivity().findViewById(R.id.rl_Search);
        rl_TotalBalance =  getActivity().findViewById(R.id.ll_Top);
        txt_OptionHeader = getActivity().findViewById(R.id.txt_HeaderOption);
        fab = getActivity().findViewById(R.id.fab);


        // Hides the fab, search, balance and main header, and shows the option header titled
        // Passcode instead.
        fab.setVisibility(View.GONE);
        rl_HeaderOption.setVisibility(View.VISIBLE);
        rl_MainHeader.setVisibility(View.GONE);
        rl_Search.setVisibility(View.GONE);
        rl_TotalBalance.setVisibility(View.GONE);

        txt_OptionHeader.setText("Passcode");

        Uttils.setupFont(getActivity(), txt_Instruction,"Roboto-Regular.ttf");

        // The content container is assumed to sit in a RelativeLayout, since its layout params are
        // cast to RelativeLayout.LayoutParams.
        rl_ContentView=getActivity().findViewById(R.id.rltv_contentView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_ContentView.getLayoutParams();  // get the margin parameters
        // Zeroes all four margins so this screen fills the container edge to edge.
        params.setMargins(0, 0, 0, 0); // clear all margins
        rl_ContentView.setLayoutParams(params); // update the layout params


        // The lock glyph text set in setPasscodeOption needs this icon font to draw as an icon.
        Uttils.setupFont(getActivity(), txt_Lock,"FontAwesome.otf");

    }



    /**
     * Moves focus along the boxes of one card as their text changes, so the soft keyboard types
     * into the next box.
     */
    private class MyTextWatcher
            implements TextWatcher {
        private View view;

        private MyTextWatcher(View paramView) {
            this.view = paramView;
        }

        public void afterTextChanged(Editable paramEditable) {
            // Fires on any change, clears included, so clearing box one also moves focus to box
            // two.
            switch (this.view.getId()) {

                default:
                    return;
                // Each case logs and focuses the next box of the same card; cards never hand focus
                // to each other here.
                case R.id.edt_Password_One:
                    Timber.tag("Case").e("One");
                    edtPasswordTwo.requestFocus();
                    return;

                case R.id.edt_Password_Two:
                    Timber.tag("Case").e("Two");
                    edtPasswordThree.requestFocus();
                    return;

                case R.id.edt_Password_Three:
                    Timber.tag("Case").e("Three");
                    edtPasswordFour.requestFocus();
                    return;

                // Last box of the first card has no next box, so focus stays and its IME Done
                // action leads to button_done.
                case R.id.edt_Password_Four:
                    Timber.tag("Case").e("Four");
                    return;

                case R.id.edt_ReType_Password_One:
                    Timber.tag("Case").e("One");
                    edtReTypePasswordTwo.requestFocus();
                    return;

                case R.id.edt_ReType_Password_Two:
                    Timber.tag("Case").e("Two");
                    edtReTypePasswordThree.requestFocus();
                    return;

                case R.id.edt_ReType_Password_Three:
                    Timber.tag("Case").e("Three");
                    edtReTypePasswordFour.requestFocus();
                    return;

                // Last confirm box likewise keeps focus; its IME Done action runs the confirm
                // compare.
                case R.id.edt_ReType_Password_Four:
                    Timber.tag("Case").e("Four");
                    return;

            }


        }

        /**
         * Left empty; TextWatcher requires all three callbacks.
         */
        public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        }

        /**
         * The switch has only a default case, so this callback does nothing for any box.
         */
        public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
            switch (this.view.getId()) {

                default:
                    return;
            }
        }
    }

    /**
     * Focuses box one and toggles the soft input on its window with SHOW_FORCED.
     */
    private void showKeyBoard() {
        edtPasswordOne.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(edtPasswordOne.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Called by button_done once the first card holds at least four characters; it decides between
     * unlocking and starting the confirm step.
     */
    private void checkpassword() {

        // Read from SessionManager and compared with Constant.str_Passcode_ON directly.
        String option = sessionManager.getKEY_UserPasswordOption();
        Timber.tag("Passcode").e(option);
        if (option.equals(Constant.str_Passcode_ON)) {
            // Rebuilt from the first-card boxes, so it equals the string button_done just checked.
            String getPasscode = edtPasswordOne.getText().toString().trim() + edtPasswordTwo.getText().toString().trim() + edtPasswordThree.getText().toString().trim() + edtPasswordFour.getText().toString().trim();
            String savePasscode = sessionManager.getKEY_UserPassword();
            // Only a non-empty stored code is compared; option ON with no stored code falls to the
            // confirm step below.
            if(savePasscode!=null&&!(savePasscode.equals(""))){
                if (getPasscode.equals(savePasscode)) {
                    hideSoftKeyboard();
                    // Turns the option OFF but keeps the stored code; with the option OFF, the
                    // next visit goes to the confirm step and sets a new code.
                    sessionManager.setKEY_UserPasswordOption(Constant.str_Passcode_OFF);
                    txt_Lock.setText(getActivity().getResources().getString(R.string.icon_unlock));
                    txt_Instruction.setText("Passcode unlocked successfully");
                    Uttils.showToast(getActivity(), "Passcode off successfully");

                    // Same replacement as after setting a code, so both successful paths land on
                    // FragmentTransactions.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.rltv_contentView,new FragmentTransactions()).commit();
                } else {
                    hideSoftKeyboard();
                    // Wrong code keeps the option ON and stays on the first card for another try.
                    txt_Instruction.setText("Wrong passcode! please try again.");
                    edtPasswordOne.startAnimation(animation);
                    edtPasswordTwo.startAnimation(animation);
                    edtPasswordThree.startAnimation(animation);
                    edtPasswordFour.startAnimation(animation);
                    // Cleared after the animation starts; each clear moves focus forward through
                    // the watchers, so the final requestFocus puts it back on box one.
                    edtPasswordOne.setText("");
                    edtPasswordTwo.setText("");
                    edtPasswordThree.setText("");
                    edtPasswordFour.setText("");
                    edtPasswordOne.requestFocus();
                }
            }else {
                // Option ON with no stored code is treated as a new passcode: the first entry is
                // kept and the confirm card is shown.
                hideSoftKeyboard();
                carTypePasscode.setVisibility(View.GONE);
                carReTypePasscode.setVisibility(View.VISIBLE);
                txt_Instruction.setText("Re-enter passcode");
                edtReTypePasswordOne.requestFocus();
                imm_Edittext.showSoftInput(edtReTypePasswordOne, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            hideSoftKeyboard();
            carTypePasscode.setVisibility(View.GONE);
            carReTypePasscode.setVisibility(View.VISIBLE);
            txt_Instruction.setText("Reenter passcode");
            edtReTypePasswordOne.requestFocus();
            // Asks for the keyboard on the first confirm box right after focusing it, since
            // hideSoftKeyboard just closed it.
            imm_Edittext.showSoftInput(edtReTypePasswordOne, InputMethodManager.SHOW_IMPLICIT);
        }

    }


    /**
     * Hides the keyboard only when the activity has a focused view, using that view's window
     * token.
     */
    public void hideSoftKeyboard() {
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        // Closes the connection opened in onCreateView before the view is torn down.
        if (database != null) {
            database.close();
        }
        super.onDestroyView();
    }
}
