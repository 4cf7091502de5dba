/*
 * Manages the expense and income categories stored in the SQLite table "category". onCreate opens
 * a writable database, binds the views, wires the listeners, then loads the rows whose mType
 * matches str_AccountType into a ListView through AdapterCategory. str_AccountType is shared
 * state: the two selector layouts and the floating button set it, and addCateroty and
 * updateCategory write it into mType, so it must hold the intended type before those run. Tapping
 * a row records its view and index, and a popup menu sends delete and edit back through
 * onMenuItemClick. A two-page ViewPager filled by CreationPager decides which type the add button
 * uses.
 */
package com.calridex.bookbillmanager.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.calridex.bookbillmanager.Adapter.AdapterCategory;
import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.Model.ItemCategory;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.catfrag.ExpensescatFragment;
import com.calridex.bookbillmanager.catfrag.IncomecatFragment;
import com.calridex.bookbillmanager.database.Database;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Implements PopupMenu.OnMenuItemClickListener so the row popup menu can hand its selections
 * straight back to this activity.
 */
public class Activity_Category extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * The helper is opened in onCreate and closed in onDestroy; every query, insert, update and
     * delete in this activity goes through the database it returns.
     */
    Database helper;
    SQLiteDatabase database;
    /**
     * Refers to this same activity and serves as the Context for dialogs, toasts, the adapter and
     * popup menus.
     */
    Activity_Category obj_Category;
    private LinearLayout llBack, llExpensesView,llViewIncome;
    private LinearLayout llExpenses, llIncome;
    FloatingActionButton fab_Add;
    TextView txt_Header;
    ListView lv_Category;
    RelativeLayout rl_TopHeader;
    /**
     * Both lists are rebuilt on every load; only list_Categorys, holding id and name pairs, backs
     * the adapter and is indexed by int_listPosition.
     */
    ArrayList<String> list_Catgeory;
    ArrayList<ItemCategory> list_Categorys;
    AdapterCategory adapterCategory;
    /**
     * Set by the row click listener and read later by onMenuItemClick, so it always refers to the
     * row tapped most recently.
     */
    int int_listPosition;
    /**
     * Loaded once in onCreate and replayed on the edit field whenever an empty name is submitted.
     */
    Animation animation;
    View rowView;
    /**
     * Starts as the expenses type, so the first load in onCreate lists expense categories.
     */
    String str_AccountType = Constant.str_TYPE_EXPENSES;
    /**
     * Kept as fields so the listeners and addCateroty or updateCategory can dismiss the dialog
     * that is currently open.
     */
    Dialog dialogUpdateCategory, dialogPasscode;
    ViewPager viewPager;
    CreationPager creationPager;
    TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        obj_Category = Activity_Category.this;
        helper = new Database(this);
        database = helper.getWritableDatabase();
        Uttils.changeStatusbar(obj_Category);
        animation = AnimationUtils.loadAnimation(this, R.anim.sake);

        // findById must run first, because setAction and getCategoryData both dereference the
        // views it binds.
        findById();
        setAction();
        getCategoryData();
    }

    /**
     * Rebuilds both lists from scratch on every call, so calling it again after an insert, update
     * or type switch refreshes the screen. With no matching rows, the adapter is set to null so
     * the list shows nothing. Any exception is only printed.
     */
    private void getCategoryData() {
        list_Catgeory = new ArrayList<>();
        list_Categorys = new ArrayList<>();

        // The current type is placed inside single quotes in the WHERE clause, so only rows whose
        // mType equals str_AccountType are returned.
        String selectQuery = "SELECT * FROM " + "category" + " WHERE mType = '" + str_AccountType + "'";
        // try-with-resources closes the cursor when the block exits, including when the loop
        // throws.
        try (Cursor cursor = database.rawQuery(selectQuery, null)) {

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    Timber.tag("Database").e("DataAlreadyHas");
                    // Reads column 0 as the id and column 1 as the name, both as strings, so this
                    // depends on the table's column order.
                    String str_Id = cursor.getString(0);
                    String str_Cateogry = cursor.getString(1);
                    list_Catgeory.add(str_Cateogry);
                    list_Categorys.add(new ItemCategory(str_Id, str_Cateogry));
                    Timber.tag("Category").e(str_Cateogry);
                    cursor.moveToNext();

                }
                cursor.close();

                // The adapter is only created when at least one row was found.
                setAdapter();
            } else {
                Timber.tag("Database").e("NoData");
                adapterCategory = null;
                lv_Category.setAdapter(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new adapter over list_Categorys on each call. Every caught exception or error is
     * rethrown wrapped in a RuntimeException, so a failure here ends the activity instead of being
     * swallowed.
     */
    private void setAdapter() {
        try {
            adapterCategory = new AdapterCategory(obj_Category, list_Categorys);
            lv_Category.setAdapter(adapterCategory);
        } catch (NullPointerException nullPointerException) {
            throw new RuntimeException(nullPointerException);
        } catch (OutOfMemoryError outOfMemoryError) {
            throw new RuntimeException(outOfMemoryError);
        } catch (RuntimeException runtimeException) {
            throw new RuntimeException(runtimeException);
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    private void setAction() {

        // The pager always has two pages. The page change listener keeps the selected tab in step
        // when the user swipes.
        creationPager = new CreationPager(getSupportFragmentManager());
        viewPager.setAdapter(creationPager);
        tabs.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        tabs.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));

        // Closes the screen with the same slide animations that onBackPressed uses.
        llBack.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.slide_up, R.anim.slide_down);

        });

        // Stores the tapped view and position before showing the menu, because the menu callback
        // gets neither.
        lv_Category.setOnItemClickListener((adapterView, view, i, l) -> {
            try {
                rowView = view;
                int_listPosition = i;
                PopupMenu popupMenu = new PopupMenu(obj_Category, view);
                popupMenu.setOnMenuItemClickListener((PopupMenu.OnMenuItemClickListener) obj_Category);
                popupMenu.inflate(R.menu.menu_categorye);
                popupMenu.show();
            } catch (OutOfMemoryError outOfMemoryError) {
                throw new RuntimeException(outOfMemoryError);
            } catch (NullPointerException nullPointerException) {
                throw new RuntimeException(nullPointerException);
            } catch (IllegalStateException illegalStateException) {
                throw new RuntimeException(illegalStateException);
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException(runtimeException);
            } catch (Exception exception) {
                throw new RuntimeException(exception);
            }

        });


        // Shows the expenses indicator, hides the income one, switches the type and reloads the
        // list for it.
        llExpenses.setOnClickListener(view -> {
            try {
                llViewIncome.setVisibility(View.GONE);
                llExpensesView.setVisibility(View.VISIBLE);
                str_AccountType = Constant.str_TYPE_EXPENSES;

                getCategoryData();
            }  catch (OutOfMemoryError outOfMemoryError) {
                throw new RuntimeException(outOfMemoryError);
            } catch (NullPointerException nullPointerException) {
                throw new RuntimeException(nullPointerException);
            } catch (IllegalStateException illegalStateException) {
                throw new RuntimeException(illegalStateException);
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException(runtimeException);
            } catch (Exception exception) {
                throw new RuntimeException(exception);
            }
        });

        // Mirror of the expenses handler: shows the income indicator and reloads the income rows.
        llIncome.setOnClickListener(view -> {
            try {
                llViewIncome.setVisibility(View.VISIBLE);
                llExpensesView.setVisibility(View.GONE);
                str_AccountType = Constant.str_TYPE_INCOME;
                getCategoryData();
            } catch (OutOfMemoryError outOfMemoryError) {
                throw new RuntimeException(outOfMemoryError);
            } catch (NullPointerException nullPointerException) {
                throw new RuntimeException(nullPointerException);
            } catch (IllegalStateException illegalStateException) {
                throw new RuntimeException(illegalStateException);
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException(runtimeException);
            } catch (Exception exception) {
                throw new RuntimeException(exception);
            }
        });

        // The type is taken from the pager page, not from the selector layouts: page 0 means
        // expenses, any other page means income. For example, if the list shows expenses while the
        // pager is on page 1, the type becomes income, and after saving, getCategoryData reloads
        // income rows.
        fab_Add.setOnClickListener(view -> {
            if (viewPager.getCurrentItem() == 0) {
                str_AccountType = Constant.str_TYPE_EXPENSES;
                showAddCategoryDialoug(str_AccountType);
            } else {
                str_AccountType = Constant.str_TYPE_INCOME;
                showAddCategoryDialoug(str_AccountType);
            }
        });

    }

    /**
     * Builds a fresh bottom-anchored dialog on each call and stores it in dialogUpdateCategory,
     * which addCateroty dismisses after an insert.
     */
    private void showAddCategoryDialoug(String accountType) {

        dialogUpdateCategory = new Dialog(obj_Category);
        dialogUpdateCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogUpdateCategory.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogUpdateCategory.getWindow().setGravity(Gravity.BOTTOM);
        dialogUpdateCategory.getWindow().getAttributes().windowAnimations = R.style.animationName;

        dialogUpdateCategory.setCanceledOnTouchOutside(false);
        dialogUpdateCategory.setContentView(R.layout.dialoug_update_cateogory);

        RelativeLayout rl_Top = (RelativeLayout) dialogUpdateCategory.findViewById(R.id.rl_Top);
        ImageView iv_Back = (ImageView) dialogUpdateCategory.findViewById(R.id.iv_Back);
        TextView txt_Header = (TextView) dialogUpdateCategory.findViewById(R.id.txt_Header);
        LinearLayout ll_Main = (LinearLayout) dialogUpdateCategory.findViewById(R.id.ll_Main);
        final EditText editText = (EditText) dialogUpdateCategory.findViewById(R.id.edt_EditCategory);
        // Only the header text differs by type; the hint is the same for both.
        if (accountType.equals(Constant.str_TYPE_EXPENSES)) {
            editText.setHint("Add category here");
            txt_Header.setText("Sales Category");
        } else {
            editText.setHint("Add category here");
            txt_Header.setText("Income Category");
        }


        iv_Back.setOnClickListener(view -> dialogUpdateCategory.dismiss());


        // The action id is not checked, so any editor action with non-empty text inserts the
        // category. The listener returns false on both paths, so the keyboard's default handling
        // still runs.
        editText.setOnEditorActionListener((textView, i, keyEvent) -> {

            if (editText.getText().toString() != null) {
                try {
                    if (!editText.getText().toString().equals("")) {
                        addCateroty(editText.getText().toString());
                        return false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                }
            }
            Uttils.showToast(obj_Category, "Please add category name");
            return false;
        });

        Button btn_Save = (Button) dialogUpdateCategory.findViewById(R.id.btn_Save);
        // After a non-empty name is inserted, the activity relaunches itself with its own intent
        // and finishes, so the whole screen reloads. An empty name only shows a toast.
        btn_Save.setOnClickListener(view -> {
            if (editText.getText().toString() != null) {
                try {
                    if (!editText.getText().toString().equals("")) {
                        addCateroty(editText.getText().toString());
                        startActivity(getIntent());
                        finish();
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Uttils.showToast(obj_Category, "Please add category name");
        });


        // Size the dialog to the screen width and half the content height once laid out
        ll_Main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removing the listener first makes it run once; otherwise it would fire again on
                // later layout passes, including the one that setLayout causes. Below Jelly Bean,
                // the older method name is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    ll_Main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    ll_Main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // The measured width is replaced by the screen width, and the height is half the
                // measured content. For example, content measured at 800 px tall gives a window
                // 400 px high that spans the full display width.
                int width = ll_Main.getMeasuredWidth();
                int height = ll_Main.getMeasuredHeight() / 2;
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                width = displayMetrics.widthPixels;
                dialogUpdateCategory.getWindow().setLayout(width, height);

            }
        });
        // Shown after the layout listener is registered, so the size is applied on the dialog's
        // first layout.
        dialogUpdateCategory.show();


    }

    /**
     * Inserts the name with mType taken from str_AccountType, not from the dialog. insert returns
     * the new row id or -1, so any positive id counts as success. Success and failure both dismiss
     * dialogUpdateCategory, so this must only be called while that dialog exists.
     */
    public void addCateroty(String categroty) {
        ContentValues values = new ContentValues();
        values.put("mcategory", categroty);
        values.put("mType", str_AccountType);


        if (database.insert("category", null, values) > 0) {
            try {
                Timber.tag("Database").e("Success");
                Uttils.showToast(obj_Category, "Category added successfully");
                dialogUpdateCategory.dismiss();
                // Reloads so the new row appears under the current type.
                getCategoryData();
            } catch (Exception e) {
                e.printStackTrace();
                Uttils.showToast(obj_Category, "Something wen't wrong");
                dialogUpdateCategory.dismiss();
                Timber.tag("Database").e("Failure");
            }
        } else {
            Uttils.showToast(obj_Category, "Something wen't wrong");
            dialogUpdateCategory.dismiss();
            Timber.tag("Database").e("Failure");
        }
    }

    /**
     * Binds every view used elsewhere and sets the fixed screen title.
     */
    private void findById() {
        llBack = findViewById(R.id.llBack);
        txt_Header = findViewById(R.id.txt_Header);
        txt_Header.setText("Categories");
        llExpenses = findViewById(R.id.ll_Expenses);
        llIncome = findViewById(R.id.ll_Income);
        llViewIncome = findViewById(R.id.ll_ViewIncome);
        llExpensesView = findViewById(R.id.ll_ExpensesView);
        lv_Category = findViewById(R.id.lv_Category);
        fab_Add = findViewById(R.id.fab_Add);
        rl_TopHeader = findViewById(R.id.rl_Top);
        viewPager = findViewById(R.id.viewPagercat);
        tabs = findViewById(R.id.tabs);

    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        try {
            switch (menuItem.getItemId()) {
                case R.id.delete:

                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Do you want to delete ?");
                    builder.setTitle("Alert !");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes", (dialogInterface, i) -> {
                        // Deletes by the row's id through a bound parameter; the returned count of
                        // deleted rows decides success.
                        if (database.delete("category", "Id=?", new String[]{list_Categorys.get(int_listPosition).getStr_Id()}) > 0) {
                            Uttils.showToast(obj_Category, "Deleted successfully");
                            // The order matters: the animation uses the captured row view, then
                            // the entry at the same index is removed, then the adapter is told its
                            // data changed.
                            removeListItem(rowView, int_listPosition);
                            list_Categorys.remove(int_listPosition);
                            adapterCategory.notifyDataSetInvalidated();
                        } else {
                            Uttils.showToast(obj_Category, "Failed");
                        }
                    });
                    builder.setNegativeButton("No", (dialogInterface, i) -> dialogInterface.cancel());
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    break;
                case R.id.edit:
                    // Passes both the name and the id; the id is what updateCategory later matches
                    // on.
                    showEditCategoryDialoug(list_Categorys.get(int_listPosition).getStr_Name(), list_Categorys.get(int_listPosition).getStr_Id());
                    break;
                case R.id.cancle:
                    break;
                default:
                    return false;
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            arrayIndexOutOfBoundsException.printStackTrace();

        } catch (ActivityNotFoundException activityNotFoundException) {
            activityNotFoundException.printStackTrace();
        } catch (Resources.NotFoundException notFoundException) {
            notFoundException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        } catch (StackOverflowError stackOverflowError) {
            stackOverflowError.printStackTrace();
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
        }

        return true;
    }

    /**
     * Plays the platform slide-in-left animation on the tapped row's view while the list data is
     * being changed.
     */
    protected void removeListItem(View v, final int index) {
        Animation animation = AnimationUtils.loadAnimation(obj_Category, android.R.anim.slide_in_left);
        v.startAnimation(animation);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {


            }
        }, 1000);

    }


    /**
     * Builds a centred dialog prefilled with the current name and stores it in dialogPasscode. The
     * update text view and the keyboard Done action both call updateCategory with the id given
     * here. An empty name shows a toast and plays the stored animation on the field.
     */
    public void showEditCategoryDialoug(String category, String id) {
        dialogPasscode = new Dialog(obj_Category);
        dialogPasscode.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPasscode.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPasscode.getWindow().setGravity(Gravity.CENTER);
        dialogPasscode.getWindow().getAttributes().windowAnimations = R.style.animationName;

        dialogPasscode.setCanceledOnTouchOutside(false);
        dialogPasscode.setContentView(R.layout.dialoug_edit_cateogory);

        RelativeLayout rl_Top = (RelativeLayout) dialogPasscode.findViewById(R.id.rl_Top);
        LinearLayout ll_Main = (LinearLayout) dialogPasscode.findViewById(R.id.ll_Main);
        TextView tvupdate = (TextView) dialogPasscode.findViewById(R.id.tvupdate);
        TextView txt_Header = (TextView) dialogPasscode.findViewById(R.id.txt_Header);


        ImageView iv_Back = (ImageView) dialogPasscode.findViewById(R.id.iv_Back);
        iv_Back.setOnClickListener(view -> dialogPasscode.dismiss());
        txt_Header.setText("Edit Category");
        final EditText editText = (EditText) dialogPasscode.findViewById(R.id.edt_Category);
        editText.setText(category);
        tvupdate.setOnClickListener(view -> {
            Timber.tag("Action").e("Done");
            if (editText.getText().toString() != null && !editText.getText().toString().equals("")) {
                updateCategory(editText.getText().toString(), id);
            } else {
                Uttils.showToast(obj_Category, "Please  Add Category Name");
                editText.startAnimation(animation);
            }

        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the Done action is consumed, with true returned whether or not the name was
                // empty; other actions return false and fall through to default handling.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    Timber.tag("Action").e("Done");
                    if (editText.getText().toString() != null && !editText.getText().toString().equals("")) {
                        updateCategory(editText.getText().toString(), id);
                        return true;
                    }
                    Uttils.showToast(obj_Category, "Please  Add Category Name");
                    editText.startAnimation(animation);
                    return true;

                }
                return false;
            }
        });

        // Size the dialog to the screen width and half the content height once laid out
        ll_Main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    ll_Main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    ll_Main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // Same sizing as the add dialog: full display width and half the measured content
                // height.
                int width = ll_Main.getMeasuredWidth();
                int height = ll_Main.getMeasuredHeight() / 2;
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                width = displayMetrics.widthPixels;
                dialogPasscode.getWindow().setLayout(width, height);

            }
        });
        dialogPasscode.show();


    }


    /**
     * Besides the name, mType is overwritten with the current str_AccountType, so the row ends up
     * with whichever type is selected. On success, the dialog closes and the list reloads; on
     * failure, the dialog stays open for another try.
     */
    private void updateCategory(String name, String id) {
        ContentValues values = new ContentValues();
        values.put("mcategory", name);
        values.put("mType", str_AccountType);

        if (database.update("category", values, "Id=?", new String[]{id}) > 0) {
            dialogPasscode.dismiss();
            Uttils.showToast(obj_Category, "Category updated successfully");
            getCategoryData();

        } else {
            Uttils.showToast(obj_Category, "Category not updated successfully");
        }


    }

    @Override
    protected void onDestroy() {
        // Closes the helper that owns the database opened in onCreate, before the activity is torn
        // down.
        helper.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applies the same slide-down exit used by the back layout.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    /**
     * Supplies the two fixed pages. Position 0 is the expenses fragment, titled "Sales", and
     * position 1 is the income fragment. The add button depends on page 0 meaning expenses.
     */
    public class CreationPager extends FragmentPagerAdapter {

        public CreationPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 returns a null fragment, and getPageTitle likewise
            // returns null for it.
            Fragment f = null;
            if (position == 0) {
                f = new ExpensescatFragment();
            } else if (position == 1) {
                f = new IncomecatFragment();
            }
            return f;

        }

        @Override
        public int getCount() {
            // Must match the two branches handled in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "Sales";
            } else if (position == 1) {
                return "Income";
            }
            return null;
        }
    }
}
