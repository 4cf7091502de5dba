/*
 * Walks the account screen through add, rename and delete against the account table. The Screens
 * helpers find the showing dialog, the latest toast and the row popup. A Cash row is seeded before
 * the screen starts, so the new account is listed after it. Each step reads the table back in
 * insertion order.
 */
package com.calridex.bookbillmanager.core;

import static com.calridex.bookbillmanager.core.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.activity.Activity_Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Accounts are added from the fab (an empty name is refused), renamed and deleted from the row popup. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void addRenameDelete() {
        exec("INSERT INTO account (account) VALUES ('Cash')");
        Activity_Account activity = Robolectric.buildActivity(Activity_Account.class).setup().get();

        activity.findViewById(R.id.fab_Add).performClick();
        Dialog add = dialog();
        // Saving with a blank name only shows a toast and leaves the dialog open, so the same
        // dialog is filled in and saved again.
        add.findViewById(R.id.btn_Save).performClick();
        assertEquals("Please Add Account Name", toast());
        ((EditText) add.findViewById(R.id.edt_EditCategory)).setText("Bank");
        add.findViewById(R.id.btn_Save).performClick();
        assertEquals(Arrays.asList("Cash", "Bank"), rows("SELECT account FROM account"));

        ListView list = activity.findViewById(R.id.lv_Account);
        rowMenu(list, 1, R.id.edit);
        Dialog rename = dialog();
        ((EditText) rename.findViewById(R.id.edt_EditCategory)).setText("Savings");
        rename.findViewById(R.id.btn_Save).performClick();
        assertEquals(Arrays.asList("Cash", "Savings"), rows("SELECT account FROM account"));

        // Row 0 is the seeded Cash, so deleting it and confirming leaves only the renamed Savings.
        rowMenu(list, 0, R.id.delete);
        confirm();
        assertEquals(Arrays.asList("Savings"), rows("SELECT account FROM account"));
    }
}
