/*
 * Robolectric tests of the seven bill templates for one client's bill of one day, run with native
 * graphics so views measure real text. Each test inserts rows through BillData and starts every
 * template with the client and 05 Mar 2024 through runBill. It then reads the texts of the
 * savebill view, the line count of billdatarecycler, and the PDF the screen asked to open.
 * GST_TOTAL and GST_LINE hold, by template index into SCREENS, which figures the texts must show.
 */
package com.calridex.bookbillmanager.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Separatebill.ActivityClintAllBillTemp;
import com.calridex.bookbillmanager.activity.Activity_Add_Entry;
import com.calridex.bookbillmanager.Separatebill5.Separate_Entry_Bill_5_All_Entry;
import com.calridex.bookbillmanager.bill2.ActivityClintAllBill2;
import com.calridex.bookbillmanager.bill3.ActivityClintAllBill3;
import com.calridex.bookbillmanager.bill4.ActivityClintAllBill4;
import com.calridex.bookbillmanager.bill6.Activity_Clint_All_Bill6;
import com.calridex.bookbillmanager.bill7.Activity_Clint_All_Bill7;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** One client's bill for one day in each of the seven templates. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClientDayBillTest {

    /**
     * Index i here matches index i in GST_TOTAL and GST_LINE.
     */
    private static final Class<?>[] SCREENS = {ActivityClintAllBillTemp.class, ActivityClintAllBill2.class,
            ActivityClintAllBill3.class, ActivityClintAllBill4.class, Separate_Entry_Bill_5_All_Entry.class,
            Activity_Clint_All_Bill6.class, Activity_Clint_All_Bill7.class};
    /** Templates 0, 4 and 5 bill the GST-inclusive total; the others the amount after discount. */
    private static final boolean[] GST_TOTAL = {true, false, false, false, true, true, false};
    /** Only templates 0 and 4 show each line with its GST; the others show the line after discount. */
    private static final boolean[] GST_LINE = {true, false, false, false, true, false, false};

    /** The bill of the client for 05 Mar 2024, after its 5 s delay. */
    private static Activity startBill(Class<?> screen, String client) {
        Bundle extras = new Bundle();
        // Id carries the client name whose rows the bill selects.
        extras.putString("Id", client);
        extras.putString("cdate", "05");
        extras.putString("cmonth", "Mar");
        extras.putString("cyear", "2024");
        return BillData.runBill(screen.asSubclass(Activity.class), new Intent().putExtras(extras));
    }

    @Test
    public void eachTemplateBillsAllTheClientsRowsOfTheDay() throws Exception {
        BillData.alignStorage();
        BillData.insertCompany();
        // Ravi Traders has two rows on the 05; the 06 row and the other client's row on the 05
        // must stay off the bill.
        BillData.insertEntry("Ravi Traders", "05", "Basmati Rice");
        BillData.insertEntry("Ravi Traders", "05", "Toor Dal");
        BillData.insertEntry("Ravi Traders", "06", "Sugar");
        BillData.insertEntry("Asha Foods", "05", "Salt");
        for (int template = 0; template < SCREENS.length; template++) {
            Class<?> screen = SCREENS[template];
            Activity bill = startBill(screen, "Ravi Traders");

            String texts = BillData.texts(bill.findViewById(R.id.savebill));
            String name = screen.getSimpleName();
            // The | separators pin neighbouring views: a line shows GST 162 then total 1062, or
            // the discount D:100 then 900.
            assertTrue(name + texts, texts.contains(GST_LINE[template] ? "|162|1062|" : "|D:100|900|"));
            assertTrue(name + texts, texts.contains("Basmati Rice|") && texts.contains("Toor Dal|"));
            // Two lines give 2 × 1062 = 2124 or 2 × 900 = 1800, checked in words.
            assertTrue(name + texts, texts.contains(GST_TOTAL[template]
                    ? "Two Thousand One Hundred Twenty Four Only" : "One Thousand Eight Hundred Only"));
            // With cut set, no text is wider or taller than its view, so the PDF drawn from
            // savebill cuts none.
            assertEquals(name, "", BillData.texts(bill.findViewById(R.id.savebill), true));
            RecyclerView rows = bill.findViewById(R.id.billdatarecycler);
            assertEquals(2, rows.getAdapter().getItemCount());
            // The screen's last started intent opens the PDF by ACTION_VIEW; its last path segment
            // is the file name in pdfFolder().
            Intent open = shadowOf(bill).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(1, BillData.pdfPages(open.getData().getLastPathSegment()));
        }
    }

    @Test
    public void eachTemplateBillsADayTotalAboveFloatPrecisionToTheRupee() throws Exception {
        BillData.alignStorage();
        // 9000000 + 7777217 = 16777217 = 2^24 + 1, the first integer a float cannot hold; a sum
        // kept in float would show 16777216.
        BillData.insertEntry("Ravi Traders", "05", "Excavator", 9000000);
        BillData.insertEntry("Ravi Traders", "05", "Crane", 7777217);
        for (Class<?> screen : SCREENS) {
            String texts = BillData.texts(startBill(screen, "Ravi Traders").findViewById(R.id.savebill));
            assertTrue(screen.getSimpleName() + texts, texts.contains("|16777217|")
                    && texts.contains("One Crore Sixty Seven Lakh Seventy Seven Thousand Two Hundred Seventeen Only"));
        }
    }

    @Test
    public void eachTemplateBillsEveryFeeRowOfTheDaysTransfers() throws Exception {
        BillData.alignStorage();
        // Two transfers of 500 on 05 Mar 2024 are entered with fees 15 and 25; their fee rows are
        // billed under the client Fees, so every template must show 40.
        for (String fee : new String[]{"15", "25"}) {
            Activity_Add_Entry add = Robolectric.buildActivity(Activity_Add_Entry.class, new Intent(
                    RuntimeEnvironment.getApplication(), Activity_Add_Entry.class).putExtra("DATE", "05-Mar-2024")).setup().get();
            add.findViewById(R.id.llTransfer).performClick();
            ((EditText) add.findViewById(R.id.edt_Category)).setText("Cash");
            ((EditText) add.findViewById(R.id.edt_Account)).setText("Bank");
            ((EditText) add.findViewById(R.id.productrateeedt)).setText("500");
            ((CheckBox) add.findViewById(R.id.chkFees)).setChecked(true);
            ((EditText) add.findViewById(R.id.edt_Fees)).setText(fee);
            add.findViewById(R.id.llSave).performClick();
        }
        for (Class<?> screen : SCREENS) {
            String texts = BillData.texts(startBill(screen, "Fees").findViewById(R.id.savebill));
            assertTrue(screen.getSimpleName() + texts, texts.contains("|40|") && texts.contains("Forty Only"));
        }
    }
}
