package com.calridex.bookbillmanager.SavebillPdf;

import android.view.View;

import com.calridex.bookbillmanager.SavebillPdf.model.FailureResponse;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Measures the root of each non-null view and returns those views in order. Null entries are
     * dropped. If anything throws, the views handled so far are returned and the listener, if any,
     * gets onFailure. A null viewList ends up as an empty list.
     */
    public static List<View> getViewListMeasuringRoot(List<View> viewList, PdfGeneratorListener pdfGeneratorListener) {
        List<View> processedViewList = new ArrayList<>(); // View list having proper measurement
        try {
            View viewToMeasure;
            for (Object view : viewList) {
                viewToMeasure = ((View) view);
                if (viewToMeasure != null) {
                    // The root keeps its laid-out width (the screen's) and takes the height it
                    // wants, so each text is measured at the width the screen lays it out in.
                    viewToMeasure.getRootView().measure(View.MeasureSpec.makeMeasureSpec(viewToMeasure.getRootView().getWidth(), View.MeasureSpec.EXACTLY), 0);
                    processedViewList.add(viewToMeasure);
                }
            }
        } catch (Exception e) {
            if (pdfGeneratorListener != null)
                pdfGeneratorListener.onFailure(new FailureResponse(e, "Error is happening in getViewListMeasuringRoot() while creating Java's view object(s) from view ids"));
        }
        return processedViewList;
    }

}
