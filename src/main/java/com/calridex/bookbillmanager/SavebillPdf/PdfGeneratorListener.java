/*
 * Base listener with empty success, failure and log handlers, so a concrete subclass has to
 * implement only the start and finish callbacks.
 */
package com.calridex.bookbillmanager.SavebillPdf;

import com.calridex.bookbillmanager.SavebillPdf.model.FailureResponse;
import com.calridex.bookbillmanager.SavebillPdf.model.SuccessResponse;

public abstract class PdfGeneratorListener implements PdfGeneratorContract{

    @Override
    public void onFailure(FailureResponse response) {

    }

    @Override
    public void onSuccess(SuccessResponse response) {
        
    }

    @Override
    public void showLog(String log) {
        
    }
}
