/*
 * Captures a view as a bitmap and hands it to SignatureSaveShareTask for saving or sharing, and
 * sends a saved PNG to other apps through a share chooser.
 */
package com.calridex.bookbillmanager.signaturecreator.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.core.content.FileProvider
import java.io.File

fun signatureSaveShare(activity: Activity, viewRoot:View, parentView:View, isShared:Boolean) {
    viewRoot.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
    viewRoot.setDrawingCacheEnabled(true)

        viewRoot.buildDrawingCache()
        val drawingCache = viewRoot.getDrawingCache()
        // The cache bitmap belongs to the view and is released when caching is turned off, so an
        // immutable copy is taken first and passed to the task.
        var bitmap:Bitmap = drawingCache.copy(drawingCache.getConfig(), false)

        viewRoot.setDrawingCacheEnabled(false)

        var workerTask = SignatureSaveShareTask(activity,isShared,parentView)
        workerTask.execute(bitmap)


}

/**
 * Shares a saved signature through the FileProvider (joined with SingleSignatureViewActivity's
 * unused shareDocument).
 */
fun shareFile(context: Context, localSrcFile: String?, filetype: String = "image/png") {

    val intent = Intent(Intent.ACTION_SEND)
    // The authority must match a declared FileProvider, and the file must lie under that
    // provider's configured paths, or getUriForFile throws.
    val attachmentUri = FileProvider.getUriForFile(context, "com.calridex.bookbillmanager.provider", File(localSrcFile))
    val file = File(localSrcFile)
    if (file.exists()) {
        intent.type = filetype
        intent.putExtra(Intent.EXTRA_STREAM, attachmentUri)
        // Granting read permission lets the receiving app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, null))
    }
}
