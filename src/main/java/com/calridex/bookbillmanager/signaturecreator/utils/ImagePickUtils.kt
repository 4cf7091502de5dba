package com.calridex.bookbillmanager.signaturecreator.utils

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.widget.Toast

fun getImageUri(context: Context, imageDocId: String): Uri {

    var uri = Uri.parse(imageDocId)
    Toast.makeText(context, "" + uri, Toast.LENGTH_SHORT).show()
    if (DocumentsContract.isDocumentUri(context, uri)) {
        val wholeID = DocumentsContract.getDocumentId(uri)
        val split = wholeID.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // An id with no ":" part, such as "raw", yields one element, so the parsed Uri is returned
        // unchanged.
        val id = split.getOrNull(1) ?: return uri

        val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
        // where id is equal to
        val sel = MediaStore.Images.Media._ID + "=?"

        // A null cursor also falls back to the parsed Uri.
        val cursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                filePathColumn, sel, arrayOf(id), null) ?: return uri

        var filePath = ""

        val columnIndex = cursor.getColumnIndex(filePathColumn[0])

        // With no matching row, filePath stays empty and the Uri is not replaced.
        if (cursor.moveToFirst()) {
            filePath = cursor.getString(columnIndex)
        }
        cursor.close()

        if (filePath.isNotEmpty()) {
            // Characters other than "/" are escaped where needed, e.g. "/a b.png" becomes "/a%20b.png".
            filePath = Uri.encode(filePath, "/")

            uri = Uri.parse("file://$filePath")
        }
    }

    return uri
}
