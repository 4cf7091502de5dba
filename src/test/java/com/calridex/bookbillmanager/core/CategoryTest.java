/*
 * Exercises the category screen across both tabs of its ViewPager. An expenses row, Rent, is
 * seeded first. The fab adds to the tab that is showing: Food lands as expenses, and after
 * switching to item 1, Salary lands as income. Adding restarts the screen and finishes this
 * instance, but the test keeps using the old one, whose dialogs still write to the table.
 */
package com.calridex.bookbillmanager.core;

import static com.calridex.bookbillmanager.core.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.activity.Activity_Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Categories of both types are added from the fab, edited and deleted from a tab's row popup. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Test
    public void addEditDeleteBothTypes() {
        exec("INSERT INTO category (mcategory, mType) VALUES ('Rent', 'expenses')");
        Activity_Category activity = Robolectric.buildActivity(Activity_Category.class).setup().get();
        // Idles once so the tab lists are filled before the fab is used.
        idle();

        activity.findViewById(R.id.fab_Add).performClick();
        Dialog add = dialog();
        add.findViewById(R.id.btn_Save).performClick();
        assertEquals("Please add category name", toast());
        ((EditText) add.findViewById(R.id.edt_EditCategory)).setText("Food");
        add.findViewById(R.id.btn_Save).performClick();
        // A successful add starts Activity_Category again and finishes this instance.
        assertEquals(Activity_Category.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        ((ViewPager) activity.findViewById(R.id.viewPagercat)).setCurrentItem(1);
        activity.findViewById(R.id.fab_Add).performClick();
        Dialog addIncome = dialog();
        ((EditText) addIncome.findViewById(R.id.edt_EditCategory)).setText("Salary");
        addIncome.findViewById(R.id.btn_Save).performClick();
        assertEquals(Arrays.asList("Rent|expenses", "Food|expenses", "Salary|income"), rows("SELECT mcategory, mType FROM category"));

        // This list's row 0 is the seeded Rent, which has Id 1, as the update check below relies
        // on.
        ListView expenses = activity.findViewById(R.id.image_back_grid);
        rowMenu(expenses, 0, R.id.edit);
        Dialog edit = dialog();
        ((EditText) edit.findViewById(R.id.edt_Category)).setText("House rent");
        // The edit dialog uses its own field, edt_Category, and button, tvupdate, unlike the add
        // dialog's edt_EditCategory and btn_Save.
        edit.findViewById(R.id.tvupdate).performClick();
        assertEquals(Arrays.asList("House rent|expenses"), rows("SELECT mcategory, mType FROM category WHERE Id = 1"));

        rowMenu(expenses, 0, R.id.delete);
        confirm();
        // Deleting row 0 removes the renamed House rent, leaving the two added categories in
        // insertion order.
        assertEquals(Arrays.asList("Food", "Salary"), rows("SELECT mcategory FROM category"));
    }
}
