/*
 * Callbacks a PDF generator reports to: the start and finish of generation, success or failure
 * with a response object, and log text.
 */
package com.calridex.bookbillmanager.SavebillPdf;

import com.calridex.bookbillmanager.SavebillPdf.model.FailureResponse;
import com.calridex.bookbillmanager.SavebillPdf.model.SuccessResponse;

interface PdfGeneratorContract {
    void onFailure(FailureResponse response);

    void onFinishPDFGeneration();

    void onStartPDFGeneration();

    void onSuccess(SuccessResponse response);

    void showLog(String log);
}
