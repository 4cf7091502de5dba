/*
 * Runs each of the seven bill screens on one stored entry and checks the bill view's texts, the
 * PDF it writes and the activity it starts next. Before every test, BillData inserts a company row
 * and an entry row. startBill passes the entry id and a sendactivity extra, and run asserts the
 * content every template shares. Each test then checks what follows: a PDF view intent for
 * "adapter", or a WhatsApp send for "addentry" and "editentry". A third test bills 16777217 to
 * catch any total that passes through float.
 */
package com.calridex.bookbillmanager.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Separatebill.SeparateEntryBill;
import com.calridex.bookbillmanager.Separatebill5.SeparateEntryBill5;
import com.calridex.bookbillmanager.bill2.SeparateEntryBill2;
import com.calridex.bookbillmanager.bill3.SeparateEntryBill3;
import com.calridex.bookbillmanager.bill4.SeparateEntryBill4;
import com.calridex.bookbillmanager.bill6.SeparateEntryBill6;
import com.calridex.bookbillmanager.bill7.SeparateEntryBill7;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** One entry's bill in each of the seven templates, opened, or shared to WhatsApp after add/edit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleEntryBillTest {

    /**
     * Position i is template i, kept in step with TOTAL_IN_WORDS, so both arrays are read with the
     * same loop index.
     */
    private static final Class<?>[] SCREENS = {SeparateEntryBill.class, SeparateEntryBill2.class,
            SeparateEntryBill3.class, SeparateEntryBill4.class, SeparateEntryBill5.class,
            SeparateEntryBill6.class, SeparateEntryBill7.class};
    /** Templates 0 and 4 bill the GST-inclusive total; the others the amount after discount. */
    private static final String[] TOTAL_IN_WORDS = {"One Thousand Sixty Two Only", "Nine Hundred Only",
            "Nine Hundred Only", "Nine Hundred Only", "One Thousand Sixty Two Only", "Nine Hundred Only",
            "Nine Hundred Only"};

    /**
     * Id of the entry row inserted before each test; run and the open and share tests bill this
     * entry.
     */
    private long id;

    @Before
    public void rows() throws Exception {
        BillData.alignStorage();
        BillData.insertCompany();
        // The id is kept as a long and handed to the screen as the string extra "Id" by startBill.
        id = BillData.insertEntry("Ravi Traders", "05", "Basmati Rice");
    }

    /**
     * Both extras travel as strings. sendactivity chooses what the screen does once the bill is
     * written: open the PDF for "adapter", or share it for "addentry" and "editentry".
     */
    private static Activity startBill(int template, String sendactivity, long entry) {
        Bundle extras = new Bundle();
        extras.putString("Id", String.valueOf(entry));
        extras.putString("sendactivity", sendactivity);
        // asSubclass checks at run time that each listed screen is an Activity before BillData
        // launches it.
        return BillData.runBill(SCREENS[template].asSubclass(Activity.class), new Intent().putExtras(extras));
    }

    private Activity run(int template, String sendactivity) {
        Activity bill = startBill(template, sendactivity, id);
        // The texts of the savebill view are searched as substrings; "|2|500|1000|" is one item
        // line where 2 × 500 = 1000.
        String texts = BillData.texts(bill.findViewById(R.id.savebill));
        String name = SCREENS[template].getSimpleName();
        assertTrue(name + texts, texts.contains("Ravi Traders") && texts.contains("Basmati Rice|")
                && texts.contains("|2|500|1000|") && texts.contains("Shree Stores|"));
        assertTrue(name + texts, texts.contains(TOTAL_IN_WORDS[template]));
        // The second texts call, with true, must return an empty string for every template; the
        // screen's class name is the failure message.
        assertEquals(name, "", BillData.texts(bill.findViewById(R.id.savebill), true));
        return bill;
    }

    @Test
    public void eachTemplateWritesTheEntrysBillAndOpensIt() throws Exception {
        for (int template = 0; template < SCREENS.length; template++) {
            Activity bill = run(template, "adapter");
            // The first activity started after writing the bill is expected to be the viewer for
            // the PDF.
            Intent open = shadowOf(bill).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("application/pdf", open.getType());
            // The file name starts with the client's name, and the last path segment alone is
            // enough for pdfPages to find the file and count one page.
            String pdf = open.getData().getLastPathSegment();
            assertTrue(pdf, pdf.startsWith("Ravi Traders") && pdf.endsWith(".pdf"));
            assertEquals(1, BillData.pdfPages(pdf));
        }
    }

    @Test
    public void eachTemplateSharesTheBillToTheClientOnWhatsApp() throws Exception {
        for (int template = 0; template < SCREENS.length; template++) {
            // Even templates get "addentry" and odd ones "editentry", so both paths are covered
            // across the seven screens, and either must share rather than open.
            Activity bill = run(template, template % 2 == 0 ? "addentry" : "editentry");
            Intent share = shadowOf(bill).getNextStartedActivity();
            String name = SCREENS[template].getSimpleName();
            assertEquals(name, Intent.ACTION_SEND, share.getAction());
            assertEquals("com.whatsapp", share.getPackage());
            // The jid is 91 followed by the ten-digit number in WhatsApp's jid form, while the
            // message text only needs to contain the ten digits.
            assertEquals("919876543210@s.whatsapp.net", share.getStringExtra("jid"));
            assertTrue(name + share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("9876543210"));
            Uri pdf = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(1, BillData.pdfPages(pdf.getLastPathSegment()));
            // After sending the share intent the screen finishes itself.
            assertTrue(name, bill.isFinishing());
        }
    }

    @Test
    public void eachTemplateBillsATotalAboveFloatPrecisionToTheRupee() throws Exception {
        // 16777217 is 2^24 + 1, the first integer a float cannot hold; through float it would come
        // out as 16777216, so the amount cell and the words both check for the exact rupee.
        long large = BillData.insertEntry("Ravi Traders", "05", "Excavator", 16777217);
        for (int template = 0; template < SCREENS.length; template++) {
            String texts = BillData.texts(startBill(template, "adapter", large).findViewById(R.id.savebill));
            assertTrue(SCREENS[template].getSimpleName() + texts, texts.contains("|16777217|")
                    && texts.contains("One Crore Sixty Seven Lakh Seventy Seven Thousand Two Hundred Seventeen Only"));
        }
    }
}
