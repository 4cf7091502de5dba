/*
 * Runs the signature pad, the single-signature viewer and PermissionUtils under Robolectric with
 * native graphics and AsyncTask work run inline. External storage is rooted so that saved PNGs are
 * read back from Pictures/SIGNATURE_DIRECTORY_SECURE. A synthetic diagonal stroke is saved, shared
 * and cleared through menu items; a saved file is then opened from the snackbar, exported by copy
 * and by a view intent, and deleted. Further tests cover an export of a missing file, a save whose
 * folder name is taken by a plain file, and a partly refused permission request.
 */
package com.calridex.bookbillmanager.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.signaturecreator.activities.ManualSignatureActivity;
import com.calridex.bookbillmanager.signaturecreator.activities.SingleSignatureViewActivity;
import com.calridex.bookbillmanager.signaturecreator.utils.PermissionResultCallback;
import com.calridex.bookbillmanager.signaturecreator.utils.PermissionUtils;
import com.github.gcacace.signaturepad.views.SignaturePad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Draw, save, share and clear a signature; view, export and delete it; a save that cannot write; a permission request partly refused. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureTest {

    /**
     * The folder saved signatures are read from; setUp roots external storage two levels above it,
     * at the parent of Pictures.
     */
    private final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "SIGNATURE_DIRECTORY_SECURE");

    @Before
    public void setUp() throws Exception {
        // The host keeps Pictures/ outside its external storage root, and FileProvider keeps its roots
        // across tests while each test gets its own storage: one root, read anew.
        ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().getParentFile().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Storage write permission is granted up front, so the screens take their granted path and
        // the permission test has only CAMERA left to ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // AsyncTask bodies run on the calling thread at execute time, so a save or load has
        // finished by the time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis, running each task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * One stroke from (20, 100) to (230, 160): each move steps x by 10 and y by x/4 (x = 220 gives
     * y = 155), with event times rising by the same milliseconds so the speed stays constant.
     */
    private static void stroke(SignaturePad pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
        for (int x = 30; x <= 220; x += 10) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 100 + x / 4f, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 230, MotionEvent.ACTION_UP, 230, 160, 0));
    }

    private ManualSignatureActivity startPad() {
        ManualSignatureActivity activity = Robolectric.buildActivity(ManualSignatureActivity.class).setup().get();
        // Half a second of looper time lets the pad's start-up posts run before a test touches it.
        idle(500);
        return activity;
    }

    @Test
    public void drawnStrokesAreSavedAsPngSharedAndCleared() throws Exception {
        ManualSignatureActivity activity = startPad();
        SignaturePad pad = activity.findViewById(R.id.drawing_view);

        shadowOf(activity).clickMenuItem(R.id.menuPenThickness);
        ListView thickness = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first thickness item is tapped through the list's item click; its index 0 must be
        // stored in the default preferences, where the -1 default would mean nothing was written.
        thickness.performItemClick(thickness.getAdapter().getView(0, null, thickness), 0, 0);
        idle(300);
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity)
                .getInt("SP_PEN_TEXT_SIZE_MANUAL_ARRAY_POSITION", -1));

        stroke(pad);
        shadowOf(activity).clickMenuItem(R.id.menuSave);
        idle(1500);
        File[] saved = dir.listFiles();
        // One stroke and Save must leave exactly one file in the folder, named ClientSignature_
        // followed by anything and .png.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("ClientSignature_.*\\.png"));
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        int[] pixels = new int[png.getWidth() * png.getHeight()];
        png.getPixels(pixels, 0, png.getWidth(), 0, 0, png.getWidth(), png.getHeight());
        // The decoded PNG must hold at least one pixel that is exactly opaque black, so the stroke
        // reached the saved image.
        assertTrue(Arrays.stream(pixels).anyMatch(p -> p == Color.BLACK));

        shadowOf(activity).clickMenuItem(R.id.menuShare);
        idle(1500);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share must wrap a send intent in a chooser; the inner intent carries image/png and a
        // content URI under the app's FileProvider authority rather than a file path.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString()
                .startsWith("content://com.calridex.bookbillmanager.provider/"));

        shadowOf(activity).clickMenuItem(R.id.menuClear);
        // Clear must leave the pad with no strokes.
        assertTrue(pad.isEmpty());
    }

    @Test
    public void savedSignatureOpensExportsAndDeletes() {
        ManualSignatureActivity pad = startPad();
        stroke(pad.findViewById(R.id.drawing_view));
        shadowOf(pad).clickMenuItem(R.id.menuSave);
        idle(1500);
        // The save snackbar's action opens the viewer, passing the path of the single saved file.
        pad.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent open = shadowOf(pad).getNextStartedActivity();
        String path = open.getStringExtra("INTENT_SINGLE_SIGNATURE_PATH");
        assertEquals(dir.listFiles()[0].getPath(), path);

        // The viewer is built from that same intent, so it reads the same path extra.
        SingleSignatureViewActivity viewer = Robolectric.buildActivity(SingleSignatureViewActivity.class, open).setup().get();
        idle(500);
        assertNotNull(((ImageView) viewer.findViewById(R.id.singleSignatureView)).getDrawable());

        shadowOf(viewer).clickMenuItem(R.id.menuExport);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Export option 0 copies the file to Pictures/BillBookManager/MySign.png; equal lengths
        // show the whole file was copied.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        idle(500);
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "BillBookManager/MySign.png");
        assertEquals(new File(path).length(), exported.length());

        shadowOf(viewer).clickMenuItem(R.id.menuExport);
        options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Option 1 hands the image to another app with a view intent of type image/png instead of
        // copying it.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        Intent view = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/png", view.getType());

        shadowOf(viewer).clickMenuItem(R.id.menuDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(new File(path).exists());
        assertEquals("Signature deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void exportOfAGoneSignatureCopiesNothing() {
        // A path inside the signature folder with no file behind it.
        File gone = new File(dir, "ClientSignature_gone.png");
        SingleSignatureViewActivity viewer = Robolectric.buildActivity(SingleSignatureViewActivity.class,
                new Intent().putExtra("INTENT_SINGLE_SIGNATURE_PATH", gone.getPath())).setup().get();
        idle(500);
        shadowOf(viewer).clickMenuItem(R.id.menuExport);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        idle(500);
        // Copying a missing file must not create MySign.png, and no dialog may be left showing.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "BillBookManager/MySign.png").exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void saveThatCannotWriteAnnouncesNothing() throws Exception {
        dir.getParentFile().mkdirs();
        // A plain file takes the folder's name, so the save cannot create its directory there.
        assertTrue(dir.createNewFile());
        ManualSignatureActivity activity = startPad();
        stroke(activity.findViewById(R.id.drawing_view));
        shadowOf(activity).clickMenuItem(R.id.menuSave);
        idle(1500);
        // With nothing written, no snackbar appears, no dialog stays showing and the blocking file
        // is left in place.
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_text));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dir.isFile());
    }

    @Test
    public void aPartlyRefusedRequestReportsTheGrantedPermissions() {
        PermissionHost host = Robolectric.buildActivity(PermissionHost.class).setup().get();
        PermissionUtils permissions = new PermissionUtils(host);
        permissions.checkPermission(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                "Signature", "Storage and camera are needed", 7, true, false);
        // Storage was granted in setUp, so only CAMERA is put to the system.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(host).getLastRequestedPermission().requestedPermissions));

        // The camera is refused (it may be asked again), and the follow-up dialog is cancelled.
        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Request code 7 matches the one given to checkPermission, and the result covers only
        // CAMERA, as requested.
        permissions.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED}, true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the tasks already due without moving the clock.
        idle(0);
        // Cancelling the follow-up reports a partial grant holding only the storage permission
        // granted earlier.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), host.granted);
    }

    /** A screen that takes PermissionUtils' outcome as BaseActivity does, and keeps the partial grant. */
    public static class PermissionHost extends AppCompatActivity implements PermissionResultCallback {
        /**
         * Null until PartialPermissionGranted runs, then the list PermissionUtils passed to it.
         */
        List<String> granted;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so it applies to this activity's window and
            // its appcompat dialogs.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        /**
         * The other callbacks stay empty; the tests here read only the partial grant.
         */
        @Override
        public void PermissionGranted(int requestCode) {
        }

        @Override
        public void PartialPermissionGranted(int requestCode, List<String> grantedPermissions) {
            granted = grantedPermissions;
        }

        @Override
        public void PermissionDenied(int requestCode) {
        }

        @Override
        public void NeverAskAgain(int requestCode) {
        }
    }
}
