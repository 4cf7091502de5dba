/*
 * Builds a dialog with two DatePickers, captioned from and to, stacked in a ScrollView so the pair
 * can scroll when taller than the screen. The OK button reads both pickers and passes them to
 * setRange, which finds a listener and calls both of its callbacks, the int one first. Cancel only
 * closes the dialog. The range is passed on as picked, with no check on which date comes first.
 */
package com.calridex.bookbillmanager.datetodatepdf.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calridex.bookbillmanager.R;

import java.util.Locale;

/**
 * Picks a start and an end date in one dialog. On OK the listener gets the range twice: as the
 * pickers' ints (month 0-based), and as text with a 4-digit year and a zero-padded, 1-based month
 * and day, so that year + month + day forms a yyyyMMdd key.
 */
public class SmoothDateRangePickerFragment extends DialogFragment {

    /**
     * Each OK calls both methods with the same range, so work put in both runs twice.
     */
    public interface OnDateRangeSetListener {
        void onDateRangeSet(SmoothDateRangePickerFragment view, int yearStart, int monthStart, int dayStart,
                            int yearEnd, int monthEnd, int dayEnd);

        void onDateRangeSet(SmoothDateRangePickerFragment view, String yearStart, String monthStart, String dayStart,
                            String yearEnd, String monthEnd, String dayEnd);
    }

    /**
     * Set only by newInstance and not kept in the arguments, so a fragment recreated by the system
     * starts with null here and setRange falls back to the target fragment or the activity.
     */
    private OnDateRangeSetListener listener;
    private DatePicker dp_Start, dp_End;

    public static SmoothDateRangePickerFragment newInstance(OnDateRangeSetListener listener) {
        SmoothDateRangePickerFragment fragment = new SmoothDateRangePickerFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout ll_Main = new LinearLayout(getActivity());
        ll_Main.setOrientation(LinearLayout.VERTICAL);
        dp_Start = new DatePicker(getActivity());
        dp_End = new DatePicker(getActivity());
        ll_Main.addView(label(R.string.pdf_from));
        ll_Main.addView(dp_Start);
        ll_Main.addView(label(R.string.pdf_to));
        ll_Main.addView(dp_End);
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(ll_Main);

        return new AlertDialog.Builder(getActivity())
                .setView(scrollView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setRange(dp_Start.getYear(), dp_Start.getMonth(), dp_Start.getDayOfMonth(),
                                dp_End.getYear(), dp_End.getMonth(), dp_End.getDayOfMonth());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Makes a caption from a string resource, padded 32 px left and right and 16 px on top, with
     * no bottom padding so it sits right above its picker.
     */
    private TextView label(int text) {
        TextView textView = new TextView(getActivity());
        textView.setText(text);
        textView.setPadding(32, 16, 32, 0);
        return textView;
    }

    /**
     * Resolves the listener lazily: the target fragment is tried before the activity, and the one
     * found is cached in the field for later calls. With none found, OK does nothing.
     */
    private void setRange(int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {
        if (listener == null && getTargetFragment() instanceof OnDateRangeSetListener) {
            listener = (OnDateRangeSetListener) getTargetFragment();
        } else if (listener == null && getActivity() instanceof OnDateRangeSetListener) {
            listener = (OnDateRangeSetListener) getActivity();
        }
        if (listener == null) {
            return;
        }
        listener.onDateRangeSet(this, yearStart, monthStart, dayStart, yearEnd, monthEnd, dayEnd);
        // Worked example: a start picker at year 2024, month 2, day 5 gives "2024", "03", "05".
        // The month gets +1 because DatePicker months are 0-based, the day does not. Locale.US
        // keeps the digits ASCII, so the joined key reads 20240305.
        listener.onDateRangeSet(this, String.format(Locale.US, "%04d", yearStart), two(monthStart + 1), two(dayStart),
                String.format(Locale.US, "%04d", yearEnd), two(monthEnd + 1), two(dayEnd));
    }

    /**
     * Zero-pads to at least two digits: 7 gives "07", 12 stays "12".
     */
    private static String two(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
