package com.calridex.bookbillmanager.bills;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.calridex.bookbillmanager.database.Database;
import com.itextpdf.text.pdf.PdfReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** Rows the bill screens read, and a run of one bill screen up to its PDF. */
class BillData {

    static SQLiteDatabase db() {
        return new Database(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /**
     * On the host, public Downloads is not under external storage as on a device, and FileProvider
     * keeps the roots of an earlier test: line both up before a bill shares or opens its PDF.
     */
    static void alignStorage() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(pdfFolder().getParentFile().getParentFile().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static void insertCompany() {
        ContentValues v = new ContentValues();
        v.put("cnumber", "first");
        v.put("cobusinessname", "Shree Stores");
        v.put("coaddress1", "4 Station Road");
        v.put("coaddress2", "Camp");
        v.put("cocity", "Pune");
        v.put("costate", "Maharashtra");
        v.put("cozipcode", "411001");
        v.put("cogstno", "27AAACS1111A1Z1");
        v.put("comobileno", "9000000001");
        v.put("copanno", "AAACS1111A");
        v.put("cobankname", "State Bank");
        v.put("cobankbraname", "Camp");
        v.put("coacnumber", "123456789");
        v.put("cobankifsc", "SBIN0000001");
        db().insert("companydata", null, v);
    }

    /** One line: qty 2 at 500, 10% discount (100), after discount 900, GST 18% (162), total 1062. */
    static long insertEntry(String client, String day, String product) {
        return db().insert("dailydata", null, entry(client, day, product));
    }

    /** One line: qty 1 at amount, no discount and no GST, so every total of the line is amount. */
    static long insertEntry(String client, String day, String product, int amount) {
        ContentValues v = entry(client, day, product);
        v.put("iproductqty", "1");
        v.put("iproductgst", "0");
        v.put("iproductgstamount", "0");
        v.put("mdiscount", "0");
        v.put("mdiscountamount", "0");
        for (String column : new String[]{"iproductrate", "iproductamount", "iproducttotalamount", "mafterdiscountamount"}) {
            v.put(column, String.valueOf(amount));
        }
        return db().insert("dailydata", null, v);
    }

    private static ContentValues entry(String client, String day, String product) {
        ContentValues v = new ContentValues();
        v.put("mType", "income");
        v.put("mDate", day);
        v.put("mMonth", "Mar");
        v.put("mYear", "2024");
        v.put("mclientfullname", client);
        v.put("mMemo", "INV-7");
        v.put("mAddress", "12 Market Road");
        v.put("mNumber", "9876543210");
        v.put("mCity", "Nashik");
        v.put("mState", "Maharashtra");
        v.put("mGstno", "27ABCDE1234F1Z5");
        v.put("iproductname", product);
        v.put("iproductcode", "P1");
        v.put("iproductqty", "2");
        v.put("iproductrate", "500");
        v.put("iproductgst", "18");
        v.put("iproductamount", "1000");
        v.put("iproductgstamount", "162");
        v.put("iproducttotalamount", "1062");
        v.put("mdiscount", "10");
        v.put("mdiscountamount", "100");
        v.put("mafterdiscountamount", "900");
        return v;
    }

    /** Starts the screen, lets its 5 s delay pass and returns it with the PDF written. */
    static Activity runBill(Class<? extends Activity> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return activity;
    }

    static File pdfFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "BillBookManager");
    }

    /** Pages of a PDF the bills wrote, read back with iText. */
    static int pdfPages(String name) throws Exception {
        return new PdfReader(new File(pdfFolder(), name).getAbsolutePath()).getNumberOfPages();
    }

    static String texts(View view) {
        return texts(view, false);
    }

    /** With cut, only the texts laid out wider or taller than their view: the page drawn from it cuts them. */
    static String texts(View view, boolean cut) {
        StringBuilder out = new StringBuilder();
        TextView text = view instanceof TextView ? (TextView) view : null;
        if (text != null && (!cut || text.getLayout() != null && (text.getLayout().getWidth() > text.getWidth()
                - text.getTotalPaddingLeft() - text.getTotalPaddingRight() || text.getLayout().getHeight()
                > text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom()))) {
            out.append(text.getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i), cut));
            }
        }
        return out.toString();
    }
}
