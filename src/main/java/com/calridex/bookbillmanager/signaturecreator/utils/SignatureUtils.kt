package com.calridex.bookbillmanager.signaturecreator.utils

import android.app.Activity
import android.graphics.Bitmap
import android.view.View

/**
 * Captures viewRoot as a bitmap and hands it to SignatureSaveShareTask to save or share off the
 * main thread.
 */
fun signatureSaveShare(activity: Activity, viewRoot:View, parentView:View, isShared:Boolean) {
    viewRoot.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
    viewRoot.setDrawingCacheEnabled(true)

        viewRoot.buildDrawingCache()
        val drawingCache = viewRoot.getDrawingCache()
        // The copy is needed because the cache bitmap belongs to the view and is released when
        // caching is turned off below.
        var bitmap:Bitmap = drawingCache.copy(drawingCache.getConfig(), false)

        viewRoot.setDrawingCacheEnabled(false)

        var workerTask = SignatureSaveShareTask(activity,isShared,parentView)
        workerTask.execute(bitmap)


}
