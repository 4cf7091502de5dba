/*
 * Writes a signature bitmap to a PNG in the public Pictures folder on a background thread, then
 * either shares the file or shows a snackbar whose action opens it in SingleSignatureViewActivity.
 * onPreExecute shows the progress bar. doInBackground creates the folder and file and keeps the
 * file in the result field. After a one-second delay, onPostExecute reads that field to scan the
 * file into the media store, hide the progress bar and take the share or view path according to
 * isShare.
 */
package com.calridex.bookbillmanager.signaturecreator.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.os.Handler
import android.view.View

import com.google.android.material.snackbar.Snackbar
import com.calridex.bookbillmanager.R
import com.calridex.bookbillmanager.signaturecreator.activities.SingleSignatureViewActivity
import com.calridex.bookbillmanager.signaturecreator.customviews.CustomProgressbar

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class SignatureSaveShareTask(
    val activity: Activity,
    val isShare: Boolean,
    val pareneView: View
) : AsyncTask<Bitmap, Void, File>() {
    /**
     * Set in doInBackground and read in onPostExecute; it is cleared to null when writing fails.
     */
    private var result:File? = null
    override fun onPreExecute() {
        super.onPreExecute()
        CustomProgressbar.showProgressBar(activity,false)

    }
    override fun onPostExecute(file: File?) {
        super.onPostExecute(file)
        // A null file means the save failed, so only the progress bar is hidden and no message is
        // shown.
        if (file == null) CustomProgressbar.hideProgressBar()
        if (file!=null)
        // The delayed block runs 1000 ms later on the thread that ran onPostExecute, which is the
        // main thread for this task.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                MediaScannerConnection.scanFile(activity, arrayOf(result!!.getAbsolutePath()), null,object:MediaScannerConnection.OnScanCompletedListener{
                    override fun onScanCompleted(p0: String?, p1: Uri?) {

                    }} )
                CustomProgressbar.hideProgressBar()
                if (isShare) {
                    shareFile(activity, result!!.absolutePath)
                    // Sharing returns early, so the saved snackbar appears only when isShare is
                    // false.
                    return
                }
                val intent = Intent(activity, SingleSignatureViewActivity::class.java)
                intent.putExtra(Constant.INTENT_SINGLE_SIGNATURE_PATH, result!!.absolutePath)
                Snackbar.make(
                    pareneView,
                    activity.getString(R.string.signature_saved),
                    Snackbar.LENGTH_LONG
                ).setActionTextColor(Color.WHITE).setAction(
                    R.string.view,
                    object : View.OnClickListener {
                        override fun onClick(view: View) {
                            activity.startActivity(intent)
                        }
                    }).show()
            }
        }, 1000)
    }

    /**
     * Returns the written PNG on success, and null when the PNG cannot be written, compress
     * reports false or closing the stream fails.
     */
    override fun doInBackground(vararg bitmap: Bitmap?): File? {
        var file: File? = null
        var outputStream: FileOutputStream? = null
        var throwable: Throwable? = null
        var booleanValue: Boolean? = null
        file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .toString() + File.separator + Constant.SIGNATURE_DIRECTORY_SECURE
        )
        if (!file.exists()) {
            file.mkdirs()
        }
        // The name is ClientSignature_, then year-month-day_hour-minute-second.millisecond, then
        // .png, with the quoted parts taken literally. Two saves in the same millisecond therefore
        // map to the same file.
        result = File(
            file.toString(),
            SimpleDateFormat("'ClientSignature_'yyyy-MM-dd_HH-mm-ss.S'.png'").format(Date())
        )
        try {
            outputStream = FileOutputStream(result)
        } catch (throwable1: Throwable) {
            throwable = throwable1
        }
        if (throwable == null) {
            try {
                booleanValue =
                    bitmap[0]?.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream!!.close()
                // When compress returns false the PNG was not written, so result becomes null and
                // onPostExecute only hides the progress bar.
                if (booleanValue!!) {
                    MediaScannerConnection.scanFile(activity, arrayOf<String?>(result?.absolutePath), null,object:MediaScannerConnection.OnScanCompletedListener{
                        override fun onScanCompleted(p0: String?, p1: Uri?) {

                        }} )
                } else {
                    result = null
                }
                return result
            } catch (throwable2: Throwable) {
                // When compress or close throws, the stream is closed again and null is returned
                // either way. Only a non-IOException from that close is kept in throwable and
                // carried on below.
                try {
                    try {
                        outputStream!!.close()
                        return null
                    } catch (e: IOException) {
                        result = null
                        return result
                    }
                } catch (throwable3: Throwable) {
                    throwable = throwable3
                }
            }
        }
        if (outputStream != null) {
            try {
                outputStream!!.close()
            } catch (e2: IOException) {
                result = null
                return result
            }
        }
        try {
            // Rethrows the failure kept from opening or closing the stream. A
            // FileNotFoundException is printed and null is returned; any other type leaves
            // doInBackground.
            throw throwable!!
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

}
