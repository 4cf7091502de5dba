/*
 * Lists the expense categories stored in the category table and lets the user edit or delete one
 * through a popup menu on each row. onCreateView opens a writable database and loads the rows
 * whose mType equals the expense type constant into list_Categorys, which backs an
 * AdapterCategory. A row tap stores the row view and position in fields that onMenuItemClick later
 * reads to find the chosen category. Editing goes through a bottom-anchored dialog that writes the
 * new name and then reloads the whole list. Deleting removes the row first from the table and then
 * from the in-memory list, and onDestroyView closes the database.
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
 * The fragment itself receives popup menu choices, so every row's popup routes back to
 * onMenuItemClick below.
 */
public class ExpensescatFragment extends Fragment implements PopupMenu.OnMenuItemClickListener {

    private ListView listView;
    Database helper;
    private SQLiteDatabase database;
    /**
     * Category names in query order; a new list is built on every reload alongside list_Categorys.
     */
    ArrayList<String> list_Category;
    /**
     * Id and name pairs backing the adapter; an index here equals a ListView position, so
     * int_listPosition can index it directly.
     */
    ArrayList<ItemCategory> list_Categorys;

    /**
     * Used both as the WHERE filter when loading and as the mType written on update, so an edited
     * category stays in this expense list.
     */
    String str_AccountType= Constant.str_TYPE_EXPENSES;

    /**
     * rowView and int_listPosition are set by CategoryItemClickListener just before a popup opens
     * and read by onMenuItemClick; they describe only the last tapped row.
     */
    private View rowView;
    private int int_listPosition;
    /**
     * Loaded from R.anim.sake in onCreateView and played on the name field when the user tries to
     * save an empty name.
     */
    private Animation animation;
    /**
     * Static, so one list is shared by every instance of this class; onCreateView clears it each
     * time a view is built.
     */
    public static ArrayList<String> categoryNames = new ArrayList<>();

    /**
     * Holds the edit dialog currently shown so updateCategory can dismiss it after a successful
     * write; replaced each time showEditCategoryDialoug runs.
     */
    private Dialog dialogPasscode;

    /**
     * Null when no category of this type exists, since getCategoryData then clears the ListView
     * instead of building an adapter.
     */
    AdapterCategory adapterCategory;

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        // The cancel item returns true to consume the click, and the popup closes without any
        // change.
        if (itemId == R.id.cancle) {
            return true;
        }

        try {
            switch (itemId) {

                case R.id.edit:
                    // Name and id come from the row recorded by the click listener, so the dialog
                    // edits the category that was tapped.
                    showEditCategoryDialoug(list_Categorys.get(int_listPosition).getStr_Name(),
                            list_Categorys.get(int_listPosition).getStr_Id());

                    return true;

                case R.id.delete:

                    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("Do you want to delete ?");
                    builder.setTitle("Alert !");
                    // The confirmation cannot be cancelled by the back key or an outside touch, so
                    // the user has to press Yes or No.
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes", (dialog, which) -> {
                        // SQLiteDatabase.delete returns the number of rows removed, so a value
                        // above zero means the Id matched; e.g. tapping position 1 when the ids
                        // are 3 and 7 deletes Id 7.
                        int id = database.delete("category", "Id=?",
                                new String[]{list_Categorys.get(int_listPosition).getStr_Id()});
                        if (id > 0) {
                            Uttils.showToast(getContext(),"Deleted successfully");
                            // The row leaves the in-memory list only after the database delete
                            // succeeded, so a failed delete leaves the list unchanged;
                            // notifyDataSetInvalidated then makes the ListView re-read the
                            // shortened list.
                            removeListItem(rowView, int_listPosition);
                            list_Categorys.remove(int_listPosition);
                            adapterCategory.notifyDataSetInvalidated();
                        } else {
                            Uttils.showToast(getContext(),"Failed");
                        }
                        dialog.cancel();
                    });

                    builder.setNegativeButton("No", (dialog, which) -> {
                        dialog.cancel();
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                    break;

                default:
                    return false;
            }
        } catch (final OutOfMemoryError e) {
            // Errors caught below are printed, not rethrown.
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
        // Reached after the delete branch breaks or after any caught error; returning true marks
        // the click as handled in both cases.
        return true;
    }

    /**
     * Builds and shows an edit dialog prefilled with str_Name; the Update text and the keyboard
     * Done action both check the text and pass it with id to updateCategory.
     */
    public void showEditCategoryDialoug(String str_Name, final String id) {

        dialogPasscode = new Dialog(getContext());
        dialogPasscode.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible.
        dialogPasscode.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialogPasscode.getWindow().setGravity(Gravity.BOTTOM);
        dialogPasscode.getWindow().getAttributes().windowAnimations = R.style.animationName;
        // Touches outside the dialog do not close it; the back icon or a successful update
        // dismisses it.
        dialogPasscode.setCanceledOnTouchOutside(false);
        dialogPasscode.setContentView(R.layout.dialoug_edit_cateogory);

        final RelativeLayout rl_Top = (RelativeLayout) dialogPasscode
                .findViewById(R.id.rl_Top);
        final LinearLayout ll_Main = (LinearLayout) dialogPasscode
                .findViewById(R.id.ll_Main);

        final TextView tvupdate = (TextView) dialogPasscode
                .findViewById(R.id.tvupdate);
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
        tvupdate.setOnClickListener(view -> {
            // getText().toString() does not return null, so only an empty string is rejected here;
            // any other text, spaces included, is passed on.
            if (edt_Category.getText().toString() != null && !edt_Category.getText().toString().equals("")) {
                updateCategory(edt_Category.getText().toString(), id);
            } else {
                Uttils.showToast(getContext(),"Please add category name");
                edt_Category.startAnimation(animation);
            }
        });

        edt_Category.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the Done action is handled; both of its branches return true so the
                // keyboard does not act on Done again, while other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (edt_Category.getText().toString() != null && !edt_Category.getText().toString().equals("")) {

                        updateCategory(edt_Category.getText().toString(), id);
                        return true;
                    } else {
                        Uttils.showToast(getContext(),"Please add category name");
                        edt_Category.startAnimation(animation);
                        return true;
                    }
                }

                return false;
            }
        });

        ViewTreeObserver vto = ll_Main.getViewTreeObserver();
        // Runs after the dialog content has been measured and sizes the window from ll_Main's
        // measured height.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                // The listener removes itself on its first call so later layout passes do not
                // resize the window again; below Jelly Bean the older method name is used.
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

                // Width is the full display width in pixels and height is the measured content
                // height, e.g. 1080 by 600 on a 1080-pixel-wide screen with 600-pixel content.
                dialogPasscode.getWindow().setLayout(
                        displaymetrics.widthPixels, height);
            }
        });
        dialogPasscode.show();
    }

    // UPDATE Category
    private void updateCategory(String str_category, String id) {
        // Writes the new name and this fragment's type to the row with the given Id; update
        // returns the number of changed rows, so zero means no row matched and the dialog stays
        // open.
        ContentValues values = new ContentValues();

        values.put("mcategory", str_category);
        values.put("mType", str_AccountType);

        long l = database.update("category", values, "Id=?", new String[]{id});
        if (l > 0) {
            dialogPasscode.dismiss();
            Uttils.showToast(getContext(),"Category updated successfully");
            // Reloads from the database instead of patching the list, so the new name appears
            // through a fresh adapter.
            getCategoryData();
        } else {
            Uttils.showToast(getContext(),"Category not updated successfully");
        }
    }

    protected void removeListItem(View view, int position) {

        // Plays the platform slide_in_left animation on the row view that was tapped.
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

        try{

            // listView and database must be assigned before getCategoryData runs, since it queries
            // database and sets listView's adapter.
            listView = (ListView) view1.findViewById(R.id.image_back_grid);
            helper = new Database(getContext());
            database = helper.getWritableDatabase();

            animation = AnimationUtils.loadAnimation(getContext(), R.anim.sake);


            categoryNames.clear();
            getCategoryData();

            listView.setOnItemClickListener(new CategoryItemClickListener());
            return view1;
        }catch (android.content.res.Resources.NotFoundException e){
            throw new RuntimeException(e);
        }catch (NullPointerException e){
            throw new RuntimeException(e);
        }catch (OutOfMemoryError e){
            throw new RuntimeException(e);
        }
        catch ( RuntimeException e){
            throw new RuntimeException(e);
        }
        catch (Exception e){
            throw new RuntimeException(e);
        }
    }




    /**
     * Replaces both lists with new ones, fills them from the category rows of this type and builds
     * a new adapter; with no rows it clears the ListView instead.
     */
    private void getCategoryData() {
        list_Category = new ArrayList<>();
        list_Categorys = new ArrayList<>();

        final StringBuilder queryBuilder = new StringBuilder();
        // Produces SELECT * FROM category WHERE mType = '<type>', with the expense type constant
        // inserted into the quotes.
        queryBuilder.append("SELECT * FROM ").append("category")
                .append(" WHERE ")
                .append("mType").append(" = '")
                .append(str_AccountType).append("'");
        try{
            Cursor cursor = database.rawQuery(queryBuilder.toString(), null);

            try{
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        // Column 0 is read as the id and column 1 as the name, so this relies on
                        // the table's column order; rows (3, Food) and (7, Rent) become
                        // ItemCategory entries at positions 0 and 1.
                        final String id = cursor.getString(0);
                        final String name = cursor.getString(1);
                        list_Category.add(name);
                        list_Categorys.add(new ItemCategory(id, name));

                        // Each loaded name is logged through Timber at error level under the tag
                        // Category.
                        Timber.tag("Category").e(name);

                        cursor.moveToNext();
                    }
                    setAdapter();

                } else {
                    // With no rows the adapter field is cleared as well, so later code cannot
                    // assume adapterCategory is non-null.
                    adapterCategory =null;
                    listView.setAdapter(null);
                }
            }catch (Exception e){
                // Read errors are printed, not rethrown, and setAdapter is skipped; the finally
                // block still closes the cursor.
                e.printStackTrace();
            } finally {
                cursor.close();
            }

            
        }catch (Exception e){
           // Errors from rawQuery itself are printed and leave the displayed list as it was.
           e.printStackTrace();

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the database opened in onCreateView; a new one is opened when the view is built
        // again.
        if (database != null) {
            database.close();
        }
    }

    /**
     * Binds a new AdapterCategory over the current list_Categorys; any failure is rethrown wrapped
     * in a RuntimeException.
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
        }catch (final  Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Records the tapped row and its position, then opens the category popup whose choices go to
     * onMenuItemClick.
     */
    public class CategoryItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
            try {
                // These fields must be set before the popup shows, because onMenuItemClick
                // receives only the MenuItem and reads the row from them.
                rowView = itemView;
                int_listPosition = position;

                PopupMenu popup = new PopupMenu(getContext(), itemView);
                popup.setOnMenuItemClickListener(ExpensescatFragment.this);
                popup.inflate(R.menu.menu_categorye);
                popup.show();

            } catch (final OutOfMemoryError e) {
                throw new RuntimeException(e);
            } catch (final IllegalArgumentException e) {
                throw new RuntimeException(e);
            } catch (final NullPointerException e) {
                throw new RuntimeException(e);
            } catch (final RuntimeException e) {
                throw new RuntimeException(e);
            } catch (final Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

}
