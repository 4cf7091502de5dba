/*
 * Checks a four-digit passcode entered through an on-screen keypad against the password stored in
 * `SessionManager`. Each digit button writes into the first empty field of four single-character
 * fields, in order One to Four. Delete clears the last filled field. `MyTextWatcher` moves focus
 * forward after any change to a field. Done joins the four fields and compares the result. A match
 * opens `Activity_Home` and closes this screen; a mismatch shakes and clears the fields and shows
 * "Wrong Password".
 */
package com.calridex.bookbillmanager.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;

import timber.log.Timber;

public class Activity_Passcode extends Activity {

    /**
     * Each field holds one digit. The order One, Two, Three, Four is the order the digits are
     * joined in `checkPassword`.
     */
    private EditText edtPasswordOne, edtPasswordTwo, edtPasswordThree, edtPasswordFour;

    SessionManager sessionManager;
    Activity_Passcode obj_Passcode;

    TextView txt_Instruction;
    RelativeLayout rl_TopHeader;

    /**
     * Used by `checkPassword` to show the soft keyboard again after a wrong entry.
     */
    InputMethodManager imm_Edittext;

    /**
     * Loaded once in `onCreate` and started on all four fields when the passcode does not match.
     */
    Animation animation;

    TextView button_0, button_1, button_2, button_3, button_4, button_5, button_6, button_7, button_8, button_9;
    ImageView button_done, button_delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);
        obj_Passcode = Activity_Passcode.this;

        animation = AnimationUtils.loadAnimation(obj_Passcode, R.anim.sake);
        Uttils.changeStatusbar(obj_Passcode);

        sessionManager = new SessionManager(obj_Passcode);
        imm_Edittext = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // `setAction` uses `edtPasswordFour`, so views must be bound first.
        findById();
        setAction();

        showSoftKeyboard(edtPasswordOne);

    }

    private void findById() {

        edtPasswordOne=(EditText)findViewById( R.id.edt_Password_One );
        edtPasswordTwo=(EditText)findViewById( R.id.edt_Password_Two );
        edtPasswordThree=(EditText)findViewById( R.id.edt_Password_Three );
        edtPasswordFour=(EditText)findViewById( R.id.edt_Password_Four );

        button_0= (TextView) findViewById(R.id.button_0);
        button_1= (TextView) findViewById(R.id.button_1);
        button_2= (TextView) findViewById(R.id.button_2);
        button_3= (TextView) findViewById(R.id.button_3);
        button_4= (TextView) findViewById(R.id.button_4);
        button_5= (TextView) findViewById(R.id.button_5);
        button_6= (TextView) findViewById(R.id.button_6);
        button_7= (TextView) findViewById(R.id.button_7);
        button_8= (TextView) findViewById(R.id.button_8);
        button_9= (TextView) findViewById(R.id.button_9);

        button_delete=(ImageView) findViewById(R.id.button_delete);
        button_done=(ImageView)findViewById(R.id.button_done);

        // Each watcher keeps its own field so `afterTextChanged` can tell which field comes next.
        edtPasswordOne.addTextChangedListener( new MyTextWatcher(edtPasswordOne));
        edtPasswordTwo.addTextChangedListener( new MyTextWatcher(edtPasswordTwo));
        edtPasswordThree.addTextChangedListener( new MyTextWatcher(edtPasswordThree));
        edtPasswordFour.addTextChangedListener( new MyTextWatcher(edtPasswordFour));

        txt_Instruction=(TextView)findViewById( R.id.txt_Instructions );

        rl_TopHeader=(RelativeLayout)findViewById( R.id.rl_Top );

        // Fills the first empty field, scanning One to Four. If all four are full, the press is
        // ignored, so no more than four digits can be entered. For example, with "1" and "2"
        // already entered, pressing 0 fills Three. This button uses `setText` while the others use
        // `append`; on an empty field both give the same single character.
        button_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edtPasswordOne.length()==0){
                    edtPasswordOne.setText("0");
                }else if(edtPasswordTwo.length()==0){
                    edtPasswordTwo.setText("0");
                }else if(edtPasswordThree.length()==0){
                    edtPasswordThree.setText("0");
                }else if(edtPasswordFour.length()==0){
                    edtPasswordFour.setText("0");
                }
            }
        });

        // Same first-empty-field scan as button 0. Buttons 2 to 9 below repeat it with their own
        // digit.
        button_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edtPasswordOne.length()==0){
                    edtPasswordOne.append("1");
                }else if(edtPasswordTwo.length()==0){
                    edtPasswordTwo.append("1");
                }else if(edtPasswordThree.length()==0){
                    edtPasswordThree.append("1");
                }else if(edtPasswordFour.length()==0){
                    edtPasswordFour.append("1");
                }
            }
        });

        button_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edtPasswordOne.length()==0){
                    edtPasswordOne.append("2");
                }else if(edtPasswordTwo.length()==0){
                    edtPasswordTwo.append("2");
                }else if(edtPasswordThree.length()==0){
                    edtPasswordThree.append("2");
                }else if(edtPasswordFour.length()==0){
                    edtPasswordFour.append("2");
                }
            }
        });

        button_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edtPasswordOne.length()==0){
                    edtPasswordOne.append("3");
                }else if(edtPasswordTwo.length()==0){
                    edtPasswordTwo.append("3");
                }else if(edtPasswordThree.length()==0){
                    edtPasswordThree.append("3");
                }else if(edtPasswordFour.length()==0){
                    edtPasswordFour.append("3");
                }
            }
        });

        button_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edtPasswordOne.length()==0){
                    edtPasswordOne.append("4");
                }else if(edtPasswordTwo.length()==0){
                    edtPasswordTwo.append("4");
                }else if(edtPasswordThree.length()==0){
                    edtPasswordThree.append("4");
                }else if(edtPasswordFour.length()==0){
                    edtPasswordFour.append("4");
                }
            }
        });

        button_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edtPasswordOne.length()==0){
                    edtPasswordOne.append("5");
                }else if(edtPasswordTwo.length()==0){
                    edtPasswordTwo.append("5");
                }else if(edtPasswordThree.length()==0){
                    edtPasswordThree.append("5");
                }else if(edtPasswordFour.length()==0){
                    edtPasswordFour.append("5");
                }
            }
        });

        button_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edtPasswordOne.length()==0){
                    edtPasswordOne.append("6");
                }else if(edtPasswordTwo.length()==0){
                    edtPasswordTwo.append("6");
                }else if(edtPasswordThree.length()==0){
                    edtPasswordThree.append("6");
                }else if(edtPasswordFour.length()==0){
                    edtPasswordFour.append("6");
                }
            }
        });

        button_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edtPasswordOne.length()==0){
                    edtPasswordOne.append("7");
                }else if(edtPasswordTwo.length()==0){
                    edtPasswordTwo.append("7");
                }else if(edtPasswordThree.length()==0){
                    edtPasswordThree.append("7");
                }else if(edtPasswordFour.length()==0){
                    edtPasswordFour.append("7");
                }
            }
        });

        button_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edtPasswordOne.length()==0){
                    edtPasswordOne.append("8");
                }else if(edtPasswordTwo.length()==0){
                    edtPasswordTwo.append("8");
                }else if(edtPasswordThree.length()==0){
                    edtPasswordThree.append("8");
                }else if(edtPasswordFour.length()==0){
                    edtPasswordFour.append("8");
                }
            }
        });

        button_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edtPasswordOne.length()==0){
                    edtPasswordOne.append("9");
                }else if(edtPasswordTwo.length()==0){
                    edtPasswordTwo.append("9");
                }else if(edtPasswordThree.length()==0){
                    edtPasswordThree.append("9");
                }else if(edtPasswordFour.length()==0){
                    edtPasswordFour.append("9");
                }
            }
        });

        // Scans backward from Four to One and clears the last filled field. It does nothing when
        // all fields are empty. For example, with "1" and "2" entered, only Two is cleared.
        button_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                   if (edtPasswordFour.length() != 0) {
                       edtPasswordFour.getText().clear();

                   } else if (edtPasswordThree.length() != 0) {
                       edtPasswordThree.getText().clear();

                   } else if (edtPasswordTwo.length() != 0) {
                       edtPasswordTwo.getText().clear();

                   } else if (edtPasswordOne.length() != 0) {
                       edtPasswordOne.getText().clear();

                   }
            }
        });

        // Passcode is checked only when this button is pressed, not automatically after the fourth
        // digit.
        button_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPassword();
            }
        });

    }

    /**
     * On the fourth field, the keyboard's Done action is consumed (returns true) and only logged.
     * Any other action returns false so the default handling runs.
     */
    private void setAction() {

      edtPasswordFour.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId)
                {
                    case EditorInfo.IME_ACTION_DONE:
                        Timber.tag("Action").e("Done");
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Moves focus after a field's text changes. Field One focuses Two, Two focuses Three, Three
     * focuses Four, and Four has no next field.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (view.getId()) {
                case R.id.edt_Password_One:

                    break;
                case R.id.edt_Password_Two:

                    break;
                case R.id.edt_Password_Three:

                    break;
                case R.id.edt_Password_Four:

                    break;
            }
        }

        /**
         * Fires on every change, clears included. That is why `checkPassword` requests focus on
         * field One again after emptying all four fields.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.edt_Password_One:
                    Timber.tag("Case").e("One");
                    edtPasswordTwo.requestFocus();
                    break;
                case R.id.edt_Password_Two:
                    Timber.tag("Case").e("Two");
                    edtPasswordThree.requestFocus();
                    break;
                case R.id.edt_Password_Three:
                    Timber.tag("Case").e("Three");
                    edtPasswordFour.requestFocus();
                    break;
                case R.id.edt_Password_Four:
                    Timber.tag("Case").e("Four");
                    break;
            }
        }
    }

    /**
     * Joins the trimmed text of the four fields in order and compares it with the stored password
     * using `equals`. For example, "1" + "2" + "3" + "4" gives "1234". With fewer digits entered,
     * the joined string is shorter; "12" only matches a stored value of exactly "12".
     */
    private void checkPassword() {

        if ((edtPasswordOne.getText().toString().trim()+edtPasswordTwo.getText().toString().trim()+edtPasswordThree.getText().toString().trim()+edtPasswordFour.getText().toString().trim()).equals(sessionManager.getKEY_UserPassword())) {

            try {
                // `FLAG_ACTIVITY_CLEAR_TOP` removes activities above an existing Home instance in
                // the task. `finish()` removes this screen so Back does not return to it.
                Intent gotohome = new Intent(obj_Passcode, Activity_Home.class);
                gotohome.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                gotohome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(gotohome);
                finish();
                // Returning here skips the failure steps below. If `startActivity` throws one of
                // the caught types, the catch logs it and execution continues into the
                // wrong-password steps.
                return;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }catch (NullPointerException e) {
                e.printStackTrace();
            }catch (StackOverflowError e) {
                e.printStackTrace();
            }catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

            // Mismatch path: shake every field with the animation loaded in `onCreate`.
            edtPasswordOne.startAnimation(animation);
            edtPasswordTwo.startAnimation(animation);
            edtPasswordThree.startAnimation(animation);
            edtPasswordFour.startAnimation(animation);

             edtPasswordOne.requestFocus();
             imm_Edittext.showSoftInput(edtPasswordOne, InputMethodManager.SHOW_IMPLICIT);

            // Emptying the fields fires their watchers, which move focus forward. This lets the
            // next attempt start again from field One.
            edtPasswordOne.setText("");
            edtPasswordTwo.setText("");
            edtPasswordThree.setText("");
            edtPasswordFour.setText("");

            // The instruction text stays "Wrong Password" from here on, since nothing in this
            // activity resets it.
            txt_Instruction.setText("Wrong Password");

            // Requested again because the `setText("")` calls above moved focus away from field
            // One through `MyTextWatcher`.
            edtPasswordOne.requestFocus();
        Toast.makeText(obj_Passcode, "Wrong Password", Toast.LENGTH_SHORT).show();
    }

    /**
     * Focuses field One and hides the system soft keyboard using that field's window token. Digits
     * then come in through the on-screen keypad buttons.
     */
    public void showSoftKeyboard(View view) {
        edtPasswordOne.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtPasswordOne.getWindowToken(), 0);
    }


}
