/*
 * Lists the income categories from the category table and lets the user edit or delete one through
 * a per-row popup menu. onCreateView opens a writable database and loads rows whose mType equals
 * the income type constant into list_Categorys, the data behind an AdapterCategory. A row tap
 * saves the row view and position in fields that onMenuItemClick reads to find the chosen
 * category. Editing uses a centred dialog whose save rewrites the row and reloads the list, and
 * deleting removes the row from the table and then from memory. The database stays open until
 * onDestroyView.
 */
package com.calridex.bookbillmanager.catfrag;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.calridex.bookbillmanager.Adapter.AdapterCategory;
import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.Model.ItemCategory;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.database.Database;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Popup menus opened from rows report their choices to this fragment's onMenuItemClick.
 */
public class IncomecatFragment extends Fragment implements PopupMenu.OnMenuItemClickListener {

    private ListView listView;
    Database helper;
    private SQLiteDatabase database;
    /**
     * Names only, in query order; recreated with list_Categorys on every reload.
     */
    ArrayList<String> list_Category;
    /**
     * Adapter data whose indexes match ListView positions, so the saved position picks the
     * category for edit and delete.
     */
    ArrayList<ItemCategory> list_Categorys;

    /**
     * Serves as the load filter and as the mType written on update, keeping edited rows in the
     * income list.
     */
    String str_AccountType = Constant.str_TYPE_INCOME;

    /**
     * rowView and int_listPosition hold the last tapped row, set before its popup opens and read
     * when a menu item is chosen.
     */
    private View rowView;
    private int int_listPosition;
    private Animation animation;
    /**
     * Static, so shared by every instance of this class; cleared in onCreateView.
     */
    public static ArrayList<String> categoryNames = new ArrayList<>();

    /**
     * The open edit dialog, kept so a successful update can dismiss it.
     */
    private Dialog dialogPasscode;

    /**
     * Left null when no income category exists.
     */
    AdapterCategory adapterCategory;

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        // The cancel item is consumed with no change to data or list.
        if (itemId == R.id.cancle) {
            return true;
        }

        try {
            switch (itemId) {

                case R.id.edit:
                    // Opens the edit dialog for the category at the saved position.
                    showEditCategoryDialoug(list_Categorys.get(int_listPosition).getStr_Name(),
                            list_Categorys.get(int_listPosition).getStr_Id());

                    return true;

                case R.id.delete:

                    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("Do you want to exit ?");
                    builder.setTitle("Alert !");
                    // The confirmation dialog ignores the back key and outside touches, so Yes or
                    // No must be pressed.
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes", (dialog, which) -> {
                        // delete returns the count of removed rows; only a count above zero
                        // updates the list, so a failed delete leaves it as it was.
                        int id = database.delete("category", "Id=?",
                                new String[]{list_Categorys.get(int_listPosition).getStr_Id()});
                        if (id > 0) {
                            Uttils.showToast(getContext(), "Deleted successfully");
                            removeListItem(rowView, int_listPosition);
                            // Removing the entry and invalidating the adapter makes the ListView
                            // drop the row; e.g. deleting position 0 of three moves the old
                            // positions 1 and 2 to 0 and 1.
                            list_Categorys.remove(int_listPosition);
                            adapterCategory.notifyDataSetInvalidated();
                        } else {
                            Uttils.showToast(getContext(), "Failed");
                        }
                        dialog.cancel();
                    });

                    builder.setNegativeButton("No", (dialog, which) -> dialog.cancel());

                    final AlertDialog alert = builder.create();
                    alert.show();
                    break;

                default:
                    return false;
            }
        } catch (final OutOfMemoryError e) {
            // Errors below are printed and swallowed, so the method still returns true.
            e.printStackTrace();
        } catch (final ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (final ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (final Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (final NullPointerException e) {
            e.printStackTrace();
        } catch (final StackOverflowError e) {
            e.printStackTrace();
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * Saves the tapped row and position, then shows the category popup with this fragment as its
     * listener.
     */
    public class CategoryItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
            try {
                rowView = itemView;
                // Must happen before show, because onMenuItemClick gets only the MenuItem and
                // reads the row from these fields.
                int_listPosition = position;
                PopupMenu popup = new PopupMenu(getContext(), itemView);
                popup.setOnMenuItemClickListener(IncomecatFragment.this);
                popup.inflate(R.menu.menu_categorye);
                popup.show();

            } catch (final OutOfMemoryError e) {
                throw new RuntimeException(e);
            } catch (final IllegalArgumentException e) {
                throw new RuntimeException(e);
            } catch (final NullPointerException e) {
                throw new RuntimeException(e);
            } catch (final RuntimeException r) {
                throw new RuntimeException(r);
            } catch (final Exception r) {
                throw new RuntimeException(r);
            }

        }
    }
    /**
     * Builds a centred edit dialog prefilled with str_Name; the keyboard Done action and the
     * Update text both send non-empty text with id to updateCategory.
     */
    public void showEditCategoryDialoug(String str_Name, final String id) {


        dialogPasscode = new Dialog(getContext());
        dialogPasscode.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable of 0 is fully transparent, leaving only the inflated layout visible.
        dialogPasscode.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialogPasscode.getWindow().setGravity(Gravity.CENTER);
        dialogPasscode.getWindow().getAttributes().windowAnimations = R.style.animationName;
        // Outside touches do not close it; the back icon or a successful update does.
        dialogPasscode.setCanceledOnTouchOutside(false);
        dialogPasscode.setContentView(R.layout.dialoug_edit_cateogory);

        final RelativeLayout rl_Top = (RelativeLayout) dialogPasscode
                .findViewById(R.id.rl_Top);
        final LinearLayout ll_Main = (LinearLayout) dialogPasscode
                .findViewById(R.id.ll_Main);

        final TextView txt_Header = (TextView) dialogPasscode
                .findViewById(R.id.txt_Header);

        final ImageView iv_Back = (ImageView) dialogPasscode
                .findViewById(R.id.iv_Back);
        iv_Back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogPasscode.dismiss();

            }
        });

        txt_Header.setText("Edit Category");

        final EditText edt_Category = (EditText) dialogPasscode
                .findViewById(R.id.edt_Category);
        edt_Category.setText(str_Name);

        edt_Category.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Done is consumed in both branches; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // toString() does not return null, so only empty text is rejected; the shake
                    // animation marks the field.
                    if (edt_Category.getText().toString() != null && !edt_Category.getText().toString().equals("")) {

                        updateCategory(edt_Category.getText().toString(), id);
                        return true;
                    } else {
                        Uttils.showToast(getContext(), "Please add category name");
                        edt_Category.startAnimation(animation);
                        return true;
                    }
                }

                return false;
            }
        });

        final TextView tvupdate = (TextView) dialogPasscode
                .findViewById(R.id.tvupdate);

        tvupdate.setOnClickListener(view -> {
            if (edt_Category.getText().toString() != null && !edt_Category.getText().toString().equals("")) {
                updateCategory(edt_Category.getText().toString(), id);

            } else {
                Uttils.showToast(getContext(), "Please add category name");
               edt_Category.startAnimation(animation);
            }
        });

        ViewTreeObserver vto = ll_Main.getViewTreeObserver();
        // Sizes the window once the dialog content has been measured.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                // Removing the listener on its first call keeps later layouts from resizing again;
                // the older method name is used below Jelly Bean.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    ll_Main.getViewTreeObserver()
                            .removeGlobalOnLayoutListener(
                                    this);
                } else {
                    ll_Main.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(
                                    this);
                }

                int height = ll_Main.getMeasuredHeight();
                int width = ll_Main.getMeasuredWidth();

                DisplayMetrics displaymetrics = new DisplayMetrics();
                getActivity().getWindowManager()
                        .getDefaultDisplay()
                        .getMetrics(displaymetrics);

                // Leaves 100 pixels of horizontal margin in total; e.g. a 1080-pixel-wide display
                // gives a 980-pixel-wide dialog at the content's measured height.
                int maxWidth = displaymetrics.widthPixels - 100;

                dialogPasscode.getWindow().setLayout(maxWidth, height);
            }
        });
        dialogPasscode.show();
    }
    // UPDATE Category
    private void updateCategory(String str_category, String id) {
        // Writes the name and income type to the row with this Id; update returns the changed-row
        // count, and zero keeps the dialog open.
        ContentValues values = new ContentValues();

        values.put("mcategory", str_category);
        values.put("mType", str_AccountType);

        long l = database.update("category", values, "Id=?", new String[]{id});
        if (l > 0) {
            dialogPasscode.dismiss();
            Uttils.showToast(getContext(), "Category updated successfully");
            // Reloads from the database, which builds fresh lists and a fresh adapter showing the
            // new name.
            getCategoryData();
        } else {
            Uttils.showToast(getContext(), "Something went wrong");
        }
    }

    protected void removeListItem(View view, int position) {

        // Plays the platform slide_in_left animation on the tapped row's view.
        final Animation animation = AnimationUtils.loadAnimation(getContext(),
                android.R.anim.slide_in_left);


        view.startAnimation(animation);

        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {

            @Override
            public void run() {


            }
        }, 1000);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view1 = inflater.inflate(R.layout.fragmentimage, container, false);

        // listView and database are set before getCategoryData, which uses both.
        listView = (ListView) view1.findViewById(R.id.image_back_grid);
        helper = new Database(getContext());
        database = helper.getWritableDatabase();

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.sake);

        // Clears the static name list shared by all instances before loading.
        categoryNames.clear();
        getCategoryData();

        listView.setOnItemClickListener(new IncomecatFragment.CategoryItemClickListener());
        return view1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the database opened in onCreateView; a recreated view opens a new one.
        database.close();
    }

    /**
     * Rebuilds both lists from the income rows and binds a new adapter, or clears the ListView
     * when no rows match.
     */
    private void getCategoryData() {
        list_Category = new ArrayList<>();
        list_Categorys = new ArrayList<>();

        final StringBuilder queryBuilder = new StringBuilder();
        // Produces SELECT * FROM category WHERE mType = '<type>' with the income constant inside
        // the quotes.
        queryBuilder.append("SELECT * FROM ").append("category")
                .append(" WHERE ")
                .append("mType").append(" = '")
                .append(str_AccountType).append("'");
        try {
            Cursor cursor = database.rawQuery(queryBuilder.toString(), null);
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        // Column 0 is read as the id and column 1 as the name; rows (4, Salary)
                        // and (9, Bonus) give positions 0 and 1.
                        final String id = cursor.getString(0);
                        final String name = cursor.getString(1);
                        list_Category.add(name);
                        list_Categorys.add(new ItemCategory(id, name));

                        // Each name is logged through Timber at error level under the tag
                        // Category.
                        Timber.tag("Category").e(name);

                        cursor.moveToNext();
                    }
                    cursor.close();

                    setAdapter();

                } else {
                    // With no rows the adapter field is null, so code using it must expect that.
                    adapterCategory = null;
                    listView.setAdapter(null);
                }
            } catch (Exception e) {
                // Errors while reading are printed, not rethrown; setAdapter is then skipped and
                // the finally block closes the cursor.
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps list_Categorys in a new AdapterCategory and attaches it; any failure is rethrown
     * wrapped in a RuntimeException.
     */
    private void setAdapter() {
        try {
            adapterCategory = new AdapterCategory(getContext(), list_Categorys);
            listView.setAdapter(adapterCategory);

        } catch (final OutOfMemoryError e) {
            throw new RuntimeException(e);
        } catch (final IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (final RuntimeException e) {
            throw new RuntimeException(e);
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }


}
