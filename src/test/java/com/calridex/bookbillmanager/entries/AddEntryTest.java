/*
 * Drives the add entry screen on rows seeded straight into the database, then checks what lands in
 * dailydata and productdata. Income or expense is chosen by tapping a type. Category and account
 * come from tag groups or from typed text, and customer and product come from look-ups picked
 * through EntriesData. The tests cover Add More followed by Save, and stock lowered by a decimal
 * quantity. They also cover label contrast, refusal without a category or amount, and
 * save-and-send from the home screen to the chosen bill. The last ones cover a calendar date
 * passed as an extra, and transfer fees.
 */
package com.calridex.bookbillmanager.entries;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.activity.Activity_Add_Entry;
import com.calridex.bookbillmanager.activity.Activity_Home;
import com.calridex.bookbillmanager.bill4.SeparateEntryBill4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.calridex.bookbillmanager.entries.EntriesData.db;
import static com.calridex.bookbillmanager.entries.EntriesData.pickFromLookUp;
import static com.calridex.bookbillmanager.entries.EntriesData.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add entry from its screen, on typed and picked input. */
@RunWith(RobolectricTestRunner.class)
public class AddEntryTest {

    /**
     * Pairs alternate column name and value, and every value is stored as a string; an odd count
     * would read past the end of the array.
     */
    private static void row(String table, String... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) v.put(pairs[i], pairs[i + 1]);
        db().insert(table, null, v);
    }

    private static void set(Activity_Add_Entry a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Taps the tag at index in the group; callers tap edt_Category first, before any tag is
     * tapped.
     */
    private static void tapTag(Activity_Add_Entry a, int group, int index) {
        ((ViewGroup) a.findViewById(group)).getChildAt(index).performClick();
    }

    /** Income, the first category and account tags, the first customer the look-up finds for the typed text. */
    private static void incomeFromLookUps(Activity_Add_Entry a, String customer) {
        // Income is chosen first; with it, tag 0 of the category group gives Sales, whereas after
        // choosing expense it gives Rent.
        a.findViewById(R.id.llIncome).performClick();
        a.findViewById(R.id.edt_Category).performClick();
        tapTag(a, R.id.tag_group_Category, 0);
        // Tag 0 of the type group is the first account, Cash in the first test.
        tapTag(a, R.id.tag_group_Type, 0);
        set(a, R.id.edt_custname, customer);
        // Picking the first match fills in the customer's stored details, such as number and city,
        // as the assertions below show.
        pickFromLookUp(0);
    }

    @Test
    public void savesEntriesWithCustomerAndProductAndLowersStock() {
        row("category", "mcategory", "Sales", "mType", "income");
        row("category", "mcategory", "Rent", "mType", "expenses");
        row("account", "account", "Cash");
        row("account", "account", "Bank");
        row("customerdata", "custcustomer", "customer", "custname", "Anna", "custmno", "5551234",
                "custaddress", "Main St", "custcity", "Pune", "custstate", "MH", "custgst", "27AB");
        // Pen has rate 10, GST 18 and 50 in stock, the figures the amounts and remaining stock
        // below are worked from.
        EntriesData.product("Pen", "10", "18", "50");

        Activity_Add_Entry a = Robolectric.buildActivity(Activity_Add_Entry.class).setup().get();
        // First entry: income, tags picked, customer and product from the look-ups, Add More.
        incomeFromLookUps(a, "An");
        set(a, R.id.productnameeedt, "Pe");
        pickFromLookUp(0);
        set(a, R.id.qtyedt, "2");
        // Add More saves this entry and keeps the screen open, and the picked product stays for
        // the next entry.
        a.findViewById(R.id.llAddMore).performClick();
        assertEquals("Added", ShadowToast.getTextOfLatestToast());

        // Second entry: expense, same product, Save.
        a.findViewById(R.id.lLExpense).performClick();
        a.findViewById(R.id.edt_Category).performClick();
        tapTag(a, R.id.tag_group_Category, 0);
        // Tag 1 of the type group is the second account, Bank.
        tapTag(a, R.id.tag_group_Type, 1);
        set(a, R.id.edt_custname, "Dan");
        set(a, R.id.qtyedt, "3");
        a.findViewById(R.id.llSave).performClick();
        // Idles so the work queued by the save finishes before the test checks that the screen
        // closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());

        Cursor c = db().rawQuery("SELECT mType, mCategory, mAccount, mclientfullname, mNumber, mCity,"
                + " iproductname, iproductqty, mAmount FROM dailydata ORDER BY Id", null);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        // 23 is 2 × 10 = 20 plus 18% GST, 23.6, with the fraction dropped; the second row's 35 is
        // 3 × 10 × 1.18 = 35.4 the same way.
        assertEquals("income|Sales|Cash|Anna|5551234|Pune|Pen|2|23", line(c));
        c.moveToNext();
        // The second row keeps Anna's number and city because only the name was retyped, and it
        // keeps Pen as its product.
        assertEquals("expenses|Rent|Bank|Dan|5551234|Pune|Pen|3|35", line(c));
        c.close();
        // Both entries lower stock, income and expense alike: 50 − 2 − 3 = 45.
        assertEquals("45", value("SELECT prototalqty FROM productdata WHERE proname='Pen'"));
    }

    @Test
    public void aDecimalQuantityOfAPickedProductLowersItsStock() {
        // With GST 0 the amount is the plain 2.5 × 10 = 25.
        EntriesData.product("Pen", "10", "0", "50");
        Activity_Add_Entry a = Robolectric.buildActivity(Activity_Add_Entry.class).setup().get();
        set(a, R.id.edt_Category, "Sales");
        set(a, R.id.edt_Account, "Cash");
        set(a, R.id.productnameeedt, "Pe");
        pickFromLookUp(0);
        set(a, R.id.qtyedt, "2.5");
        a.findViewById(R.id.llSave).performClick();

        assertEquals("2.5|25", value("SELECT iproductqty||'|'||mAmount FROM dailydata"));
        // Stock is kept as a decimal: 50 − 2.5 = 47.5.
        assertEquals("47.5", value("SELECT prototalqty FROM productdata WHERE proname='Pen'"));
    }

    /**
     * Joins the cursor's current row with "|" in the form of the expected strings above; unlike
     * Screens.rows it does not idle the looper.
     */
    private static String line(Cursor c) {
        StringBuilder b = new StringBuilder(c.getString(0));
        for (int i = 1; i < c.getColumnCount(); i++) b.append('|').append(c.getString(i));
        return b.toString();
    }

    @Test
    public void idleLabelsStayReadableOnceAFieldIsTapped() {
        Activity_Add_Entry a = Robolectric.buildActivity(Activity_Add_Entry.class).setup().get();
        // Tapping the category field leaves the account label idle; its text and background
        // colours are read next.
        a.findViewById(R.id.edt_Category).performClick();
        TextView idle = a.findViewById(R.id.txtLabelAccount);
        float text = Color.luminance(idle.getCurrentTextColor());
        // The cast requires the label's background to be a plain ColorDrawable. 4.5 is the WCAG
        // minimum for normal text; for example, black on white gives 1.05 / 0.05 = 21.
        float back = Color.luminance(((ColorDrawable) idle.getBackground()).getColor());
        // WCAG contrast ratio of the label's text on its background
        assertTrue((Math.max(text, back) + 0.05f) / (Math.min(text, back) + 0.05f) >= 4.5f);
    }

    @Test
    public void refusesEntryWithoutCategoryOrAmount() {
        Activity_Add_Entry a = Robolectric.buildActivity(Activity_Add_Entry.class).setup().get();
        set(a, R.id.edt_Account, "Cash");
        set(a, R.id.productrateeedt, "10");
        // Category is checked before amount, so with only account and rate set, the category toast
        // shows.
        a.findViewById(R.id.llSave).performClick();
        assertEquals("Please Select Category", ShadowToast.getTextOfLatestToast());

        set(a, R.id.edt_Category, "Food");
        set(a, R.id.productrateeedt, "");
        a.findViewById(R.id.llSave).performClick();
        assertEquals("Please Add Amount", ShadowToast.getTextOfLatestToast());
        // Neither refused save writes a row.
        assertEquals("0", value("SELECT count(*) FROM dailydata"));
    }

    @Test
    public void saveAndSendBillTakesARateOnlyEntryAndOpensTheChosenBill() {
        row("category", "mcategory", "Salary", "mType", "income");
        row("account", "account", "Cash");
        row("customerdata", "custcustomer", "customer", "custname", "Bob Rao", "custmno", "5550000");
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        // Index 3 under idName, the preference the template picker writes, makes the send path
        // start SeparateEntryBill4, SCREENS[3] in the bill tests.
        RuntimeEnvironment.getApplication().getSharedPreferences("temlatepnumber", 0).edit().putInt("idName", 3).commit();

        Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
        home.findViewById(R.id.fab).performClick();
        // The add screen is built from the intent that the home fab started, so whatever that
        // intent carries reaches the screen.
        Activity_Add_Entry a = Robolectric.buildActivity(Activity_Add_Entry.class, shadowOf(home).getNextStartedActivity()).setup().get();
        incomeFromLookUps(a, "Bo");
        set(a, R.id.productrateeedt, "250");
        a.findViewById(R.id.sendwapp).performClick();

        // A rate with no quantity is saved with quantity 0 and an amount equal to the rate, 250.
        assertEquals("income|Salary|Cash|Bob Rao|0|250", value("SELECT mType||'|'||mCategory||'|'||mAccount||'|'||mclientfullname||'|'||iproductqty||'|'||mAmount FROM dailydata"));
        assertEquals(SeparateEntryBill4.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void entryFromCalendarDayKeepsThatDayAsReportKey() {
        // DATE arrives as day, short month name and year, separated by dashes.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_Add_Entry.class).putExtra("DATE", "05-Mar-2024");
        Activity_Add_Entry a = Robolectric.buildActivity(Activity_Add_Entry.class, i).setup().get();
        set(a, R.id.edt_Category, "Food");
        set(a, R.id.edt_Account, "Cash");
        set(a, R.id.productrateeedt, "40");
        a.findViewById(R.id.llSave).performClick();

        // The date is split into day, month name and year, and mReminderdate holds it as yyyyMMdd,
        // 20240305, a number that sorts by date.
        assertEquals("05|Mar|2024|20240305|40", value("SELECT mDate||'|'||mMonth||'|'||mYear||'|'||mReminderdate||'|'||mAmount FROM dailydata"));
    }

    @Test
    public void transferWithFeeWritesTheFeeRow() {
        Activity_Add_Entry a = Robolectric.buildActivity(Activity_Add_Entry.class).setup().get();
        // In transfer mode the category and account fields both take account names, Cash and Bank
        // here.
        a.findViewById(R.id.llTransfer).performClick();
        set(a, R.id.edt_Category, "Cash");
        set(a, R.id.edt_Account, "Bank");
        set(a, R.id.productrateeedt, "500");
        ((android.widget.CheckBox) a.findViewById(R.id.chkFees)).setChecked(true);
        set(a, R.id.edt_Fees, "15");
        a.findViewById(R.id.llSave).performClick();

        // The fee goes into a row of its own, with mType Seles and client name Fees, apart from
        // the 500 transfer row.
        assertEquals("15", value("SELECT mAmount FROM dailydata WHERE mType='Seles' AND mclientfullname='Fees'"));
        assertEquals("500", value("SELECT mAmount FROM dailydata WHERE mType='transfer'"));
    }

    @Test
    public void feeBoxLeftCheckedWritesNoFeeRowOutsideTransferOrWithoutAFee() {
        Activity_Add_Entry a = Robolectric.buildActivity(Activity_Add_Entry.class).setup().get();
        a.findViewById(R.id.llTransfer).performClick();
        ((android.widget.CheckBox) a.findViewById(R.id.chkFees)).setChecked(true);
        set(a, R.id.edt_Category, "Cash");
        set(a, R.id.edt_Account, "Bank");
        set(a, R.id.productrateeedt, "500");
        // The box is checked but no fee is typed, so only the transfer row is written.
        a.findViewById(R.id.llSave).performClick();

        a = Robolectric.buildActivity(Activity_Add_Entry.class).setup().get();
        a.findViewById(R.id.llTransfer).performClick();
        ((android.widget.CheckBox) a.findViewById(R.id.chkFees)).setChecked(true);
        set(a, R.id.edt_Fees, "15");
        // Switching to income after typing a fee, with the box still checked, must write no fee
        // row.
        a.findViewById(R.id.llIncome).performClick();
        set(a, R.id.edt_Category, "Sales");
        set(a, R.id.edt_Account, "Cash");
        set(a, R.id.productrateeedt, "40");
        a.findViewById(R.id.llSave).performClick();

        // Only the two main rows exist, the transfer from the first screen and the income from the
        // second, with no fee row from either save.
        assertEquals("transfer|500,income|40", value("SELECT group_concat(mType||'|'||mAmount) FROM dailydata"));
    }
}
