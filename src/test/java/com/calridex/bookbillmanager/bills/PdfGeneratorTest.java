/*
 * Robolectric tests, with native graphics, of the PDF builder. A 200×100 TextView is measured and
 * laid out, then built into "bill 1.pdf" in the given folder while a listener records each
 * callback in calls. One test writes to the cache folder and checks callback order, page count and
 * page width. The other points at a folder that was never created and expects the failure callback
 * between start and finish.
 */
package com.calridex.bookbillmanager.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.calridex.bookbillmanager.SavebillPdf.PdfGenerator;
import com.calridex.bookbillmanager.SavebillPdf.PdfGeneratorListener;
import com.calridex.bookbillmanager.SavebillPdf.model.FailureResponse;
import com.calridex.bookbillmanager.SavebillPdf.model.SuccessResponse;
import com.itextpdf.text.pdf.PdfReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The builder every bill uses: the callbacks in order on success and on failure. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfGeneratorTest {

    /**
     * JUnit creates a new instance for each test method, so each test sees only its own callbacks.
     */
    private final List<String> calls = new ArrayList<>();

    private void generate(String folder) {
        Application app = RuntimeEnvironment.getApplication();
        TextView view = new TextView(app);
        view.setText("Bill");
        // The view is not attached to a window, so it is measured and laid out by hand; its 200 px
        // width becomes the page width.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        PdfGenerator.getBuilder().setContext(app).fromViewSource().fromView(view)
                .setFileName("bill 1").setFolderNameOrPath(folder)
                .build(new PdfGeneratorListener() {
                    @Override
                    public void onStartPDFGeneration() {
                        calls.add("start");
                    }

                    @Override
                    public void onFinishPDFGeneration() {
                        calls.add("finish");
                    }

                    @Override
                    public void onSuccess(SuccessResponse response) {
                        calls.add("success " + response.getFile().getName());
                    }

                    @Override
                    public void onFailure(FailureResponse response) {
                        calls.add("failure");
                    }
                });
    }

    @Test
    public void writesAPageOfTheViewThenReportsSuccessBeforeFinish() throws Exception {
        File folder = RuntimeEnvironment.getApplication().getCacheDir();
        generate(folder.getAbsolutePath());

        // Success comes between start and finish, with .pdf appended to the name given.
        assertEquals(List.of("start", "success bill 1.pdf", "finish"), calls);
        PdfReader pdf = new PdfReader(new File(folder, "bill 1.pdf").getAbsolutePath());
        assertEquals(1, pdf.getNumberOfPages());
        assertEquals(200f, pdf.getPageSize(1).getWidth(), 0f);
        // The builder writes the file but starts no activity to show it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aFolderThatCannotBeWrittenReportsFailureThenStillFinishes() {
        // The "missing" folder is never created under the cache folder, so the write fails; finish
        // is still reported after the failure.
        generate(new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing").getAbsolutePath());

        assertEquals(List.of("start", "failure", "finish"), calls);
    }
}
