/*
 * Subclass of the AndroidX FileProvider that declares no members, so it behaves exactly as
 * FileProvider.
 */
package com.calridex.bookbillmanager.SavebillPdf.model;

import androidx.core.content.FileProvider;

public class XmlToPDFFileProvider extends FileProvider {
}
