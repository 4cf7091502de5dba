/*
 * The activity lists rows of the "account" table and edits them through one writable database
 * opened in onCreate and closed in onDestroy. getAccountData reloads the whole table into a new
 * list and adapter, and it runs after every successful change. Tapping a row records its position
 * and opens a popup menu. onMenuItemClick then reads the account at that position: edit reuses
 * showAccountDialoug, and delete asks for confirmation first.
 */
package com.calridex.bookbillmanager.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calridex.bookbillmanager.Adapter.AdapterAccount;
import com.calridex.bookbillmanager.Model.ItemAccounts;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.database.Database;

import java.util.ArrayList;

/**
 * Screen that lists the rows of the "account" table. The fab adds an account, and each row's
 * popup menu renames or deletes it, as Activity_Category does for categories.
 */
public class Activity_Account extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * Created in onCreate; onDestroy closes it, which also closes the database below.
     */
    Database helper;
    SQLiteDatabase database;
    /**
     * The activity itself, used as the context for dialogs and toasts and as the popup menu's
     * click listener.
     */
    Activity_Account obj_Account;
    ListView lv_Account;
    FloatingActionButton fab_Add;
    ArrayList<ItemAccounts> list_Accounts;
    AdapterAccount adapterAccount;
    /** The position of the last tapped row, read by onMenuItemClick. */
    int int_listPosition;
    /**
     * The most recently built dialog; each call to showAccountDialoug replaces it.
     */
    Dialog dialogAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        obj_Account = Activity_Account.this;
        helper = new Database(this);
        // A writable database is needed for the insert, update and delete done on this screen.
        database = helper.getWritableDatabase();
        Uttils.changeStatusbar(obj_Account);

        ((TextView) findViewById(R.id.txt_Header)).setText(R.string.accounts);
        lv_Account = findViewById(R.id.lv_Account);
        fab_Add = findViewById(R.id.fab_Add);

        // Goes through onBackPressed so the header's back button plays the same slide animation as
        // the system back.
        findViewById(R.id.llBack).setOnClickListener(view -> onBackPressed());
        lv_Account.setOnItemClickListener((adapterView, view, i, l) -> {
            // The position is saved before the popup opens because onMenuItemClick has no other
            // way to know which row was tapped.
            int_listPosition = i;
            PopupMenu popupMenu = new PopupMenu(obj_Account, view);
            popupMenu.setOnMenuItemClickListener(obj_Account);
            // This menu supplies the edit, delete and cancle ids handled in onMenuItemClick.
            popupMenu.inflate(R.menu.menu_categorye);
            popupMenu.show();
        });
        fab_Add.setOnClickListener(view -> showAccountDialoug(null));

        getAccountData();
    }

    private void getAccountData() {
        // A new list and adapter are built on every call, so the screen always mirrors the table
        // after a change.
        list_Accounts = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM account", null);
        while (cursor.moveToNext()) {
            // Columns are read by index from SELECT *, so the table's first two columns, in table
            // order, are passed to ItemAccounts in that order.
            list_Accounts.add(new ItemAccounts(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        adapterAccount = new AdapterAccount(obj_Account, list_Accounts);
        lv_Account.setAdapter(adapterAccount);
    }

    /**
     * Bottom dialog with the account name: a new account when item is null, else a rename of it.
     * An empty name shows a toast and saves nothing.
     */
    private void showAccountDialoug(ItemAccounts item) {
        dialogAccount = new Dialog(obj_Account);
        dialogAccount.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAccount.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogAccount.getWindow().setGravity(Gravity.BOTTOM);
        dialogAccount.getWindow().getAttributes().windowAnimations = R.style.animationName;
        dialogAccount.setContentView(R.layout.dialoug_update_cateogory);
        // setLayout comes after setContentView so the bottom dialog spans the full width and only
        // wraps its height.
        dialogAccount.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView txt_Header = dialogAccount.findViewById(R.id.txt_Header);
        EditText editText = dialogAccount.findViewById(R.id.edt_EditCategory);
        txt_Header.setText(item == null ? "Add Account" : "Edit Account");
        if (item != null) {
            editText.setText(item.getStr_AccountName());
        }
        dialogAccount.findViewById(R.id.iv_Back).setOnClickListener(view -> dialogAccount.dismiss());
        dialogAccount.findViewById(R.id.btn_Save).setOnClickListener(view -> {
            String name = editText.getText().toString().trim();
            // The name is trimmed first, so a name of only spaces counts as empty; the dialog
            // stays open for another try.
            if (name.equals("")) {
                Uttils.showToast(obj_Account, "Please Add Account Name");
                return;
            }
            ContentValues values = new ContentValues();
            values.put("account", name);
            // insert returns the new row id or -1, and update returns the number of rows changed,
            // so num > 0 means success in both cases. For example, a rename whose Id matches no
            // row returns 0 and shows the failure toast.
            long num = item == null ? database.insert("account", null, values)
                    : database.update("account", values, "Id=?", new String[]{item.getStr_Id()});
            Uttils.showToast(obj_Account, num > 0 ? "Account saved successfully" : "Something wen't wrong");
            // The dialog closes and the list reloads whether or not the save worked.
            dialogAccount.dismiss();
            getAccountData();
        });
        dialogAccount.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The account is taken now; the delete confirmation's lambda keeps this same item even
        // though the dialog answers later.
        ItemAccounts item = list_Accounts.get(int_listPosition);
        switch (menuItem.getItemId()) {
            case R.id.edit:
                showAccountDialoug(item);
                break;
            case R.id.delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you want to delete ?");
                builder.setTitle("Alert !");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", (dialogInterface, i) -> {
                    // Deletes by the account's Id, so two accounts with the same name are removed
                    // separately; a count above 0 means the row was removed.
                    if (database.delete("account", "Id=?", new String[]{item.getStr_Id()}) > 0) {
                        Uttils.showToast(obj_Account, "Deleted successfully");
                        getAccountData();
                    } else {
                        Uttils.showToast(obj_Account, "Failed");
                    }
                });
                builder.setNegativeButton("No", (dialogInterface, i) -> dialogInterface.cancel());
                builder.create().show();
                break;
            // Cancel does nothing, but returning true below still marks the click as handled.
            case R.id.cancle:
                break;
            default:
                // Unknown ids return false so other handlers may take the click.
                return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closing the helper closes the database it opened, so nothing may use the database after
        // this.
        helper.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the slide-down transition applies to this screen as it closes.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }
}
