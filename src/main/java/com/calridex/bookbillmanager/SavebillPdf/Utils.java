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
                    // A measure spec of 0 is UNSPECIFIED with size 0, so the root is measured at
                    // the size it wants.
                    viewToMeasure.getRootView().measure(0, 0);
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
