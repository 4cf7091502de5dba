/*
 * Drives the signature settings screen under Robolectric's native graphics by picking colours in
 * its list rows and tapping its background-type buttons. After each change it starts a fresh
 * signature pad to read the pad's background and drawn pixels. One test walks through a radial
 * gradient, a single colour and a gallery image as the background. The other steps through the
 * pad's intro overlays and checks that a second pad shows none.
 */
package com.calridex.bookbillmanager.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.signaturecreator.activities.ManualSignatureActivity;
import com.calridex.bookbillmanager.signaturecreator.activities.SettingsActivity;
import com.jaredrummler.android.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The settings change the pad's background and pen colour; the intro overlays show once. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureSettingsTest {

    /**
     * Moves the paused main looper's clock forward by millis and runs every task that falls due
     * within that span, which delayed posts need.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the settings row that holds the view with this id, and picks the colour in the picker. */
    private static void pickColour(SettingsActivity settings, int rowViewId, int colour) {
        ListView list = settings.getListView();
        // The row is found through a view inside it: that view's parent is taken as the row and
        // its list position recovered, so the click goes through the list's item listener as a tap
        // would.
        View row = (View) settings.findViewById(rowViewId).getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The colour is set on the picker view before OK is pressed, so the dialog closes with
        // that colour chosen.
        pickerView(picker.getWindow().getDecorView()).setColor(colour);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(2000);
    }

    /**
     * Depth-first search returning the first ColorPickerView under view, or null when the tree
     * holds none.
     */
    private static ColorPickerView pickerView(View view) {
        if (view instanceof ColorPickerView) {
            return (ColorPickerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ColorPickerView found = pickerView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Builds a new pad on each call, so it reads the settings saved so far, and returns its
     * drawing view after half a second of looper time.
     */
    private static View startPadBackground() {
        ManualSignatureActivity pad = Robolectric.buildActivity(ManualSignatureActivity.class).setup().get();
        idle(500);
        return pad.findViewById(R.id.drawing_view);
    }

    @Test
    public void settingsChangePadBackgroundAndPenColour() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Three seconds of looper time let the screen's start-up posts run before rows are tapped.
        idle(3000);
        pickColour(settings, R.id.colorViewPen, Color.BLUE);
        pickColour(settings, R.id.colorViewOne, Color.GREEN);
        settings.findViewById(R.id.rbGradientRadial).performClick();
        idle(2000);
        View pad = startPadBackground();
        // Radial was chosen after the pen and first colour, so the new pad's background must be a
        // GradientDrawable of radial type.
        assertEquals(GradientDrawable.RADIAL_GRADIENT, ((GradientDrawable) pad.getBackground()).getGradientType());
        // The bitmap takes the pad's laid-out size; createBitmap throws if either side is zero.
        Bitmap drawn = Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888);
        long t = SystemClock.uptimeMillis();
        // A horizontal stroke at y = 100 from x = 20 to 210, with moves 10 px and 10 ms apart,
        // passes over (100, 100), whose pixel must be exactly the blue pen colour.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
        for (int x = 30; x <= 200; x += 10) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, 210, 100, 0));
        pad.draw(new Canvas(drawn));
        assertEquals(Color.BLUE, drawn.getPixel(100, 100));

        settings.findViewById(R.id.rbBgSingleColor).performClick();
        idle(2000);
        // With a single colour chosen, the next pad's background must be a plain ColorDrawable in
        // the green picked for the first colour.
        assertEquals(Color.GREEN, ((ColorDrawable) startPadBackground().getBackground()).getColor());

        // An 8×8 fully transparent PNG written to the cache directory is the image returned to the
        // gallery request.
        File image = new File(settings.getCacheDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        settings.findViewById(R.id.rbBgTypeImage).performClick();
        idle(2000);
        ListView list = settings.getListView();
        View galleryRow = (View) settings.findViewById(R.id.colorViewGallery).getParent();
        int position = list.getPositionForView(galleryRow);
        list.performItemClick(galleryRow, position, list.getItemIdAtPosition(position));
        // The gallery row starts an activity for result; that request is answered with RESULT_OK
        // and a file URI to the PNG.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idle(2000);
        View imagePad = startPadBackground();
        // The loop sleeps in real time as well as advancing the looper, for up to 50 rounds of 100
        // ms, so work finished off the main looper can still set the bitmap background.
        for (int i = 0; i < 50 && !(imagePad.getBackground() instanceof BitmapDrawable); i++) {
            Thread.sleep(100);
            idle(100);
        }
        assertTrue(imagePad.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void introOverlaysShowOnce() {
        Activity pad = Robolectric.buildActivity(ManualSignatureActivity.class).setup().get();
        idle(500);
        ViewGroup decor = (ViewGroup) pad.getWindow().getDecorView();
        // The first overlay's title is not checked; Next is pressed four times, and the overlays
        // after the first must read Settings, Save and Clear in that order.
        String[] titles = {null, "Settings", "Save", "Clear"};
        for (String title : titles) {
            if (title != null) {
                assertEquals(title, ((TextView) decor.findViewById(R.id.txtAppIntroTitle)).getText().toString());
            }
            decor.findViewById(R.id.introOverlayNext).performClick();
            idle(100);
        }
        // After the fourth Next, no overlay is left in the decor view.
        assertTrue(decor.findViewById(R.id.introOverlayNext) == null);

        Activity again = Robolectric.buildActivity(ManualSignatureActivity.class).setup().get();
        idle(500);
        // A second pad started in the same test must not show the showcase, so the record of
        // having shown it outlives the first activity.
        assertFalse(me.toptas.fancyshowcase.FancyShowCaseView.isVisible(again));
    }
}
