/*
 * Drives the business info form twice, then the logo path. The first save inserts the company row
 * and finishes the screen. A second screen loads that row, and saving again updates it in place,
 * as the single row with CId 1 shows. For the logo, the test writes a red PNG into the cache and
 * answers the pick intent with its file URI. It then runs uCrop from the intent the form starts
 * and feeds uCrop's result back to the form.
 */
package com.calridex.bookbillmanager.core;

import static com.calridex.bookbillmanager.core.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.activity.Activity_Bussiness_Info;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * The form inserts, then updates, the single companydata row; a logo picked from the gallery goes through
 * uCrop's screen and lands as cacheDir/myinvoice/mylogo.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BusinessInfoTest {

    @Test
    public void saveCompanyAndCropLogo() throws Exception {
        Activity_Bussiness_Info first = Robolectric.buildActivity(Activity_Bussiness_Info.class).setup().get();
        // An empty business name is refused with a toast before anything is written.
        first.findViewById(R.id.savebtn).performClick();
        assertEquals("Please enter business name", toast());
        ((EditText) first.findViewById(R.id.bussedt)).setText("Asha Stores");
        ((EditText) first.findViewById(R.id.add1edt)).setText("12 Market Road");
        ((EditText) first.findViewById(R.id.zipedt)).setText("411001");
        first.findViewById(R.id.savebtn).performClick();
        assertTrue(first.isFinishing());

        // A new screen instance, so the name it shows can only come from the stored row, not from
        // the first screen's fields.
        Activity_Bussiness_Info second = Robolectric.buildActivity(Activity_Bussiness_Info.class).setup().get();
        EditText name = second.findViewById(R.id.bussedt);
        assertEquals("Asha Stores", name.getText().toString());
        name.setText("Asha General Stores");
        second.findViewById(R.id.savebtn).performClick();
        assertEquals("Update successfully", toast());
        // One row in companydata, with the new name, proves the second save updated the row rather
        // than inserting another.
        assertEquals(Arrays.asList("1|first|Asha General Stores|12 Market Road|411001"),
                rows("SELECT CId, cnumber, cobusinessname, coaddress1, cozipcode FROM companydata"));

        File picked = new File(second.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        second.findViewById(R.id.logoimage).performClick();
        ((AlertDialog) dialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(second);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked file is returned as the pick's result, and in response the form starts uCrop
        // with the intent read next.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = shadow.getNextStartedActivity();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // uCrop loads the image off the main thread, so the test waits until the crop view holds a
        // bitmap before choosing the crop menu item.
        waitFor(() -> ((UCropView) cropper.findViewById(com.yalantis.ucrop.R.id.ucrop)).getCropImageView().getViewBitmap() != null);
        shadowOf(cropper).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        waitFor(cropper::isFinishing);
        // uCrop's own result code and intent are passed back unchanged, as the system would
        // deliver them to the form.
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        File logo = new File(second.getCacheDir(), "myinvoice/mylogo.png");
        assertNotNull(BitmapFactory.decodeFile(logo.getPath()));
        // After storing the logo the form starts itself again and finishes the current instance.
        assertEquals(Activity_Bussiness_Info.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    /** Runs the main looper until the condition holds, while uCrop's background tasks load and crop. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds, each idling the looper 50 ms and sleeping 50 ms of real time, so
        // about 10 s in all; this lets both queued looper work and uCrop's threads progress, and
        // the final assert fails if the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
