/*
 * Builder gathers a context, the views, a file name, a folder and an after-action, and build does
 * all of the work synchronously. Each view is laid out, drawn onto a white ARGB bitmap and
 * compressed to PNG. The PNG becomes an iText image placed at the origin of a page sized to that
 * view, and the pages are written to folderPath/fileName.pdf. The context is used only when
 * opening the finished file.
 */
package com.calridex.bookbillmanager.SavebillPdf;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.calridex.bookbillmanager.SavebillPdf.model.FailureResponse;
import com.calridex.bookbillmanager.SavebillPdf.model.SuccessResponse;
import com.calridex.bookbillmanager.SavebillPdf.model.XmlToPDFFileProvider;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Turns views into a PDF, one page per view, each page the size of its view. The listener is
 * called on the caller's thread: onStartPDFGeneration, then onSuccess or onFailure, then always
 * onFinishPDFGeneration. With ActionAfterPDFGeneration.OPEN the written file is then opened.
 */
public class PdfGenerator {

    public enum ActionAfterPDFGeneration {
        NONE, OPEN
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Context context;
        /**
         * Starts empty; fromView replaces it with a new list holding the given views in argument
         * order, which is the page order.
         */
        private List<View> viewList = new ArrayList<>();
        private String fileName;
        private String folderPath;
        /**
         * The default is NONE, so the file is opened only when OPEN is asked for.
         */
        private ActionAfterPDFGeneration action = ActionAfterPDFGeneration.NONE;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder fromViewSource() {
            return this;
        }

        public Builder fromView(View... views) {
            viewList = new ArrayList<>(Arrays.asList(views));
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setFolderNameOrPath(String folderPath) {
            this.folderPath = folderPath;
            return this;
        }

        public Builder actionAfterPDFGeneration(ActionAfterPDFGeneration action) {
            this.action = action;
            return this;
        }

        public void build(PdfGeneratorListener listener) {
            listener.onStartPDFGeneration();
            // ".pdf" is always appended, so fileName should not already end with it; an existing
            // file with that name is overwritten.
            File file = new File(folderPath, fileName + ".pdf");
            FileOutputStream out = null;
            try {
                Document document = new Document();
                out = new FileOutputStream(file);
                PdfWriter.getInstance(document, out);
                // The views come from Utils.getViewListMeasuringRoot, which also receives the
                // listener. The layout call below uses each view's measured width and height, and
                // that size then gives both the bitmap and the page.
                for (View view : Utils.getViewListMeasuringRoot(viewList, listener)) {
                    view.layout(view.getLeft(), view.getTop(), view.getLeft() + view.getMeasuredWidth(), view.getTop() + view.getMeasuredHeight());
                    // A view with zero width or height makes createBitmap throw
                    // IllegalArgumentException, which the catch below turns into onFailure.
                    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Painting white first makes transparent parts of the view come out white on
                    // the page.
                    canvas.drawColor(Color.WHITE);
                    view.draw(canvas);
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                    Image image = Image.getInstance(png.toByteArray());
                    image.setAbsolutePosition(0, 0);
                    // The page size and zero margins are set before open() or newPage(), because
                    // iText applies them when the next page starts. The first view opens the
                    // document, and each later view starts a new page of its own size.
                    document.setPageSize(new Rectangle(view.getWidth(), view.getHeight()));
                    document.setMargins(0, 0, 0, 0);
                    if (document.isOpen()) {
                        document.newPage();
                    } else {
                        document.open();
                    }
                    document.add(image);
                }
                document.close();
                listener.showLog("PDF written to " + file.getAbsolutePath());
                listener.onSuccess(new SuccessResponse(file));
            } catch (Exception e) {
                // A non-null out means the file was created and may hold a partial PDF, so the
                // stream is closed before the file is deleted. If creating the stream failed,
                // there is nothing to remove.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                    file.delete();
                }
                listener.onFailure(new FailureResponse(e, "Error while writing " + file.getAbsolutePath()));
                // The failure path reports onFinishPDFGeneration itself and returns, so the OPEN
                // action never runs after an error.
                listener.onFinishPDFGeneration();
                return;
            }
            if (action == ActionAfterPDFGeneration.OPEN) {
                openFile(file, listener);
            }
            listener.onFinishPDFGeneration();
        }

        private void openFile(File file, PdfGeneratorListener listener) {
            // The authority is the package name plus ".provider" and must match a file provider
            // registered under that name, or getUriForFile throws.
            Uri uri = XmlToPDFFileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            // The read grant lets the viewing app read the content Uri. NEW_TASK allows starting
            // it from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no app can show PDFs, this is only logged; build still goes on to
                // onFinishPDFGeneration.
                listener.showLog("No app to open " + file.getAbsolutePath());
            }
        }
    }
}
