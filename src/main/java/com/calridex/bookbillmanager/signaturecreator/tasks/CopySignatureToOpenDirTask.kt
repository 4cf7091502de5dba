/*
 * Copies a given image file, on a background thread, into a folder named after the app under the
 * public Pictures directory as a fixed-name PNG, and shows a progress bar while it runs.
 * onPreExecute shows the bar, doInBackground builds the target path in the shared `path` field and
 * copies the file, and onPostExecute hides the bar and, on success, asks the media scanner to
 * index the copy. onPostExecute reads `path`, so it relies on doInBackground having set it first.
 */
package com.calridex.bookbillmanager.signaturecreator.tasks

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import com.calridex.bookbillmanager.R
import com.calridex.bookbillmanager.signaturecreator.customviews.CustomProgressbar
import java.io.File
import java.io.IOException

class CopySignatureToOpenDirTask(private val context: Context, private val inputFile: File, private val randomFileId: String, private val callback: ImagetOperationCallback) : AsyncTask<Void, Void, Boolean>() {

    private var path = ""
    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        CustomProgressbar.hideProgressBar()
        // doInBackground returns a non-null Boolean on every path, so the non-null assertion holds
        // here.
        if (result!!) {
            // Scanning makes the copied file visible to gallery apps; the completion listener does
            // nothing.
            MediaScannerConnection.scanFile(context, arrayOf(File(path).absolutePath), null,
                    object : MediaScannerConnection.OnScanCompletedListener {

                        override fun onScanCompleted(path: String?, uri: Uri?) {

                        }
                    })
        }
    }

    override fun onPreExecute() {
        super.onPreExecute()

        CustomProgressbar.showProgressBar(context, false)
    }

    override fun doInBackground(vararg params: Void?): Boolean? {

        val f = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name))
        if (!f.exists()) {
            f.mkdirs()
        }

        path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
        ).toString() + File.separator + context.getString(R.string.app_name) + File.separator

        val openDir = File(path)

        // If mkdirs above already made the folder this check passes; otherwise one more mkdir is
        // tried, and a failure ends the task with false.
        if (!openDir.exists()) {
            if (!openDir.mkdir())
                return false
        }

        // The name is fixed, so each run writes to the same file.
        path += "MySign" + context.getString(R.string.png_ext)

        val resultantFile = File(path)

        return try {
            // Overwrite is true, so an earlier copy is replaced; an IOException, such as a missing
            // source file, yields false.
            inputFile.copyTo(resultantFile, true).exists()
        } catch (e: IOException) {
            false
        }
    }

    interface ImagetOperationCallback {
        fun onImageCreateSuccessfully()
    }
}
