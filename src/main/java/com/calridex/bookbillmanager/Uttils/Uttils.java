/*
 * The helpers hold no state except one progress dialog, which showProgressDialoug and
 * dismissDialoug share. Dates are reformatted through SimpleDateFormat in the default locale.
 * setListViewHeightBasedOnChildren fixes a list's height from its rows, and getBytes with getImage
 * turns a stream into bytes and then into a Bitmap.
 */
package com.calridex.bookbillmanager.Uttils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.calridex.bookbillmanager.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Static helpers the screens share: dates, toasts, fonts, the status bar, list heights and the progress dialog. */
public class Uttils {
    private static final String TAG = "BillBookManager";
    /**
     * The one dialog currently shown by any screen. It is static, so a dialog opened on one screen
     * can be dismissed from another.
     */
    private static ProgressDialog progressDialog;

    /** Reads value in fromPattern and writes it in toPattern; "" when it does not parse. */
    public static String convertDateTime(String fromPattern, String toPattern, String value) {
        try {
            // Any exception, such as a bad pattern, a null value or text that does not match
            // fromPattern, ends in the catch and yields "".
            Date date = new SimpleDateFormat(fromPattern).parse(value);
            return new SimpleDateFormat(toPattern).format(date);
        } catch (Exception e) {
            printLog("convertDateTime: " + e);
            return "";
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Sets the typeface of the given asset font on the view. */
    public static void setupFont(Context context, TextView view, String assetName) {
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), assetName));
    }

    public static void changeStatusbar(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }

    /** Gives a list inside a scroll view the height of all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // In UNSPECIFIED mode, each row measures to its content height; the list's width is only a
        // hint.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView inflates a new row for each position, just for
            // measuring.
            View row = adapter.getView(i, null, listView);
            row.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers lie only between rows. For example, 3 rows of 50 px with a 2 px divider give
        // 150 + 2 × 2 = 154. An empty adapter gives 0, since max keeps the divider count from
        // going to -1.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static void showProgressDialoug(Context context) {
        // Any earlier dialog is dismissed first, so only one is ever tracked and shown.
        dismissDialoug();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // The dialog cannot be cancelled with back or an outside tap; it closes only through
        // dismissDialoug.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissDialoug() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show always starts fresh.
        progressDialog = null;
    }

    public static byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream is read in 4096-byte chunks until read returns -1. The stream is not closed
        // here; the caller still owns it.
        byte[] buffer = new byte[4096];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    public static Bitmap getImage(byte[] image) {
        // decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    public static void printLog(String message) {
        Log.d(TAG, message);
    }
}
