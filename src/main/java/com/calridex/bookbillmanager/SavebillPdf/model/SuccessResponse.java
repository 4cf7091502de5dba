package com.calridex.bookbillmanager.SavebillPdf.model;

import java.io.File;

/**
 * What a finished PDF generation hands to onSuccess: the PDF file that was written.
 */
public class SuccessResponse {
    private final File file;

    public SuccessResponse(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
