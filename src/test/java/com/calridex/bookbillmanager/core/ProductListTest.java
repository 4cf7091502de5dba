/*
 * Runs the product list through a refused empty add, a full add, view then edit, and delete,
 * reading productdata back after each step. The numbers are compared as the strings the cursor
 * returns. So 450, 5 and 20 must come back as typed, with no decimal part.
 */
package com.calridex.bookbillmanager.core;

import static com.calridex.bookbillmanager.core.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.calridex.bookbillmanager.Productadd.ActivityProductList;
import com.calridex.bookbillmanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A product is added (an empty name is refused), viewed, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    @Test
    public void addViewEditDelete() {
        ActivityProductList activity = Robolectric.buildActivity(ActivityProductList.class).setup().get();
        activity.findViewById(R.id.fab_Add).performClick();
        Dialog add = dialog();
        add.findViewById(R.id.btn_Save).performClick();
        assertEquals("Please Add Product Name", toast());
        ((EditText) add.findViewById(R.id.edt_editproname)).setText("Rice 5kg");
        ((EditText) add.findViewById(R.id.edt_editprocode)).setText("R5");
        ((EditText) add.findViewById(R.id.edt_editprorate)).setText("450");
        ((EditText) add.findViewById(R.id.edt_editprogst)).setText("5");
        ((EditText) add.findViewById(R.id.edt_editproqty)).setText("20");
        add.findViewById(R.id.btn_Save).performClick();
        // proproduct holds the constant product, followed by name, code, rate, GST and total
        // quantity, in that order.
        assertEquals(Arrays.asList("product|Rice 5kg|R5|450|5|20"),
                rows("SELECT proproduct, proname, procode, prorate, progst, prototalqty FROM productdata"));

        ListView list = activity.findViewById(R.id.lv_Category);
        rowMenu(list, 0, R.id.viewde);
        Dialog details = dialog();
        assertEquals("450", ((EditText) details.findViewById(R.id.edt_editprorate)).getText().toString());
        // The details dialog's save button opens the edit dialog rather than saving, and the edit
        // dialog is fetched next.
        details.findViewById(R.id.btn_Save).performClick();
        Dialog edit = dialog();
        ((EditText) edit.findViewById(R.id.edt_editprorate)).setText("475");
        edit.findViewById(R.id.btn_Save).performClick();
        assertEquals(Arrays.asList("Rice 5kg|475"), rows("SELECT proname, prorate FROM productdata"));

        rowMenu(list, 0, R.id.delete);
        confirm();
        // An empty result means the single product row was removed once the delete was confirmed.
        assertEquals(Arrays.asList(), rows("SELECT * FROM productdata"));
    }
}
