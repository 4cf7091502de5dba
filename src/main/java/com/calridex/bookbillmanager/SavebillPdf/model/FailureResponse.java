package com.calridex.bookbillmanager.SavebillPdf.model;

/**
 * What a failed PDF generation hands to onFailure: the cause and a message saying where it failed.
 */
public class FailureResponse {
    final Throwable throwable;
    final String errorMessage;

    public FailureResponse(Throwable throwable, String errorMessage) {
        this.throwable = throwable;
        this.errorMessage = errorMessage;
    }
}
