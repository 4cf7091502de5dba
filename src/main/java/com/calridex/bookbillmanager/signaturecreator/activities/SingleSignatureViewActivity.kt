/*
 * Shows one stored signature image, whose file path arrives as an intent extra, and offers delete,
 * share and an options dialog from the toolbar menu. The image is loaded only when the permission
 * flow started by initPermission on each onStart calls back into permissionGranted;
 * permissionDenied and permissionNeverAskAgain instead show a snackbar that leads back to that
 * flow or to the system app settings. The options dialog either copies the file through
 * CopySignatureToOpenDirTask, which reports back into the same dialog, opens it in a viewer
 * through a FileProvider URI, or shares it. After the menu is prepared, a posted runnable finds
 * the menu item views and may run a showcase intro over them, storing a preference flag once it is
 * dismissed.
 */
package com.calridex.bookbillmanager.signaturecreator.activities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.google.android.material.snackbar.Snackbar

import com.calridex.bookbillmanager.R
import com.calridex.bookbillmanager.signaturecreator.interfaces.SnackbarActionListener
import com.calridex.bookbillmanager.signaturecreator.tasks.CopySignatureToOpenDirTask
import com.calridex.bookbillmanager.signaturecreator.utils.AppIntroOverlayHelper
import com.calridex.bookbillmanager.signaturecreator.utils.Constant
import com.calridex.bookbillmanager.signaturecreator.utils.PreferenceHelper
import com.calridex.bookbillmanager.signaturecreator.utils.SnackbarUtils
import com.calridex.bookbillmanager.signaturecreator.utils.shareFile

import java.io.File

import me.toptas.fancyshowcase.FancyShowCaseView

class SingleSignatureViewActivity : BaseActivity(), CopySignatureToOpenDirTask.ImagetOperationCallback {

    /**
     * Assigned only inside the runnable posted from onPrepareOptionsMenu; displayAppIntro reads
     * all three, so calling it before that runnable has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var menuExport : View
    lateinit var menuShare : View
    lateinit var menuDelete : View
    /**
     * Decimal string of the path's hash code, so the same path always yields the same id for the
     * copy task; a missing extra makes path null, and Kotlin's null hashCode gives 0, so the id
     * becomes "0".
     */
    private var randomFileId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_signature_view)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val path = intent.getStringExtra(Constant.INTENT_SINGLE_SIGNATURE_PATH)
        randomFileId = path.hashCode().toString()
    }

    override fun onStart() {
        super.onStart()
        // Running the permission check on every start means that coming back from the settings
        // screen reloads the image without recreating the activity.
        initPermission()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_single_signature_view, menu)
        return true
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each branch still falls through to the superclass call below, whose result is returned
        // for every item.
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
            R.id.menuDelete -> {
                deleteSignature()
            }
            R.id.menuExport -> {
                // The export item does not copy anything itself; it opens the same options dialog
                // that the copy task triggers on completion.
                onImageCreateSuccessfully()
            }
            R.id.menuShare -> {
                shareSignature()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun shareSignature() {
        shareFile(this, intent.getStringExtra(Constant.INTENT_SINGLE_SIGNATURE_PATH))
    }

    private fun deleteSignature() {
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(getString(R.string.delete_signature_title))
            .setMessage(getString(R.string.delete_signature_message))
            .setPositiveButton(getString(R.string.yes), object :DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                    // The activity finishes whether or not the delete succeeded, so only the toast
                    // tells the user which outcome occurred.
                    if(File(intent.getStringExtra(Constant.INTENT_SINGLE_SIGNATURE_PATH)).delete()){
                        Toast.makeText(this@SingleSignatureViewActivity,
                            getString(R.string.signature_deleted), Toast.LENGTH_SHORT).show()
                    }else{
                        Toast.makeText(this@SingleSignatureViewActivity,
                            getString(R.string.failed_to_delete_signature), Toast.LENGTH_SHORT).show()
                    }
                    finish()
                }
            })
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    fun exportPngSignature() {
        val signatureFile = File(intent.getStringExtra(Constant.INTENT_SINGLE_SIGNATURE_PATH))
        // The non-null assertion holds because onCreate always sets the id; the activity is passed
        // both as the context and as the completion callback.
        CopySignatureToOpenDirTask(this, signatureFile, randomFileId!!, this).execute()
    }

    override fun permissionGranted() {
        val signatureImageView = findViewById<ImageView>(R.id.singleSignatureView)
        // If the path cannot be decoded, Drawable.createFromPath yields null and the image view is
        // simply left empty.
        signatureImageView.setImageDrawable(
                Drawable.createFromPath(intent.getStringExtra(Constant.INTENT_SINGLE_SIGNATURE_PATH))
        )
    }

    override fun permissionDenied() {
        SnackbarUtils.displaySnackbarWithAction(
                findViewById(R.id.parentView),
                getString(R.string.storage_permission_collection_view),
                Snackbar.LENGTH_INDEFINITE,
                getString(R.string.enable),
                object : SnackbarActionListener {
                    override fun onActionButtonClick() {
                        // Restarts the same permission request, so denial can be retried as often
                        // as the user taps the action.
                        initPermission()
                    }
                }
        )
    }

    override fun permissionNeverAskAgain() {
        SnackbarUtils.displaySnackbarWithAction(
                findViewById(R.id.parentView),
                getString(R.string.storage_permission_collection_view),
                Snackbar.LENGTH_INDEFINITE,
                getString(R.string.enable),
                object : SnackbarActionListener {
                    override fun onActionButtonClick() {
                        // Opens the system detail page for this package, the only place a
                        // permission blocked with never-ask-again can be granted; returning
                        // re-enters onStart.
                        val intent = Intent()
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        val uri = Uri.parse("package:" + this@SingleSignatureViewActivity.packageName)
                        intent.data = uri
                        startActivity(intent)
                    }
                }
        )
    }

    /**
     * Reached both from the export menu item and from the copy task's success callback, so
     * finishing an export reopens this dialog.
     */
    override fun onImageCreateSuccessfully() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.options))
        val options = arrayOf<CharSequence>(getString(R.string.set), getString(R.string.viewsign), getString(R.string.share))
        builder.setItems(options, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                when (which) {
                    0//Copy signature to the open directory
                    -> {
                        exportPngSignature()
                    }

                    1//Open signature in a viewer app
                    -> {
                        val actualFileCopied = intent.getStringExtra(Constant.INTENT_SINGLE_SIGNATURE_PATH)

                        viewDocument(actualFileCopied!!)
                    }

                    2//Share signature file
                    -> {
                        shareSignature()
                    }
                }
            }
        })
        builder.create().show()
    }


    fun viewDocument(localSrcFile: String) {
        val extension: String?
        val mimeType: String?
        val myMime = MimeTypeMap.getSingleton()
        val file = File(localSrcFile)
        // Takes everything after the last dot, e.g. "sig.png" gives "png" and then "image/png";
        // with no dot, lastIndexOf returns -1, so the index is 0 and the whole name becomes the
        // extension, usually giving a null MIME type.
        extension = file.name.substring(file.name.lastIndexOf(".") + 1)
        mimeType = myMime.getMimeTypeFromExtension(extension)
        try {
            val newIntent = Intent()
            newIntent.action = Intent.ACTION_VIEW
            if (Build.VERSION.SDK_INT >= 24) {
                newIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                val apkURI: Uri = getUri(file)
                newIntent.setDataAndType(apkURI, mimeType)
            } else {
                newIntent.setDataAndType(Uri.fromFile(file), mimeType)
            }
            startActivityForResult(newIntent, 200)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "No activity found to open this file.", Toast.LENGTH_LONG).show()
        }
    }


    private fun getUri(file: File): Uri {
        // The authority string has to equal the one declared for the FileProvider in the manifest,
        // or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(this, "com.calridex.bookbillmanager.provider", file)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val handler = Handler()
        // Posting defers the lookups until after the toolbar has laid out its action views; menu
        // item ids resolve to views only once they are on screen.
        handler.post( object  :Runnable {
            override fun run() {
                menuExport = findViewById(R.id.menuExport)
                menuShare = findViewById(R.id.menuShare)
                menuDelete = findViewById(R.id.menuDelete)

                val introSignatureViewBoolean = PreferenceHelper.getSPBoolean(this@SingleSignatureViewActivity, PreferenceHelper.SP_INTRO_VIEW_SIGNATURE, false)
                val introAppBoolean = PreferenceHelper.getSPBoolean(this@SingleSignatureViewActivity, PreferenceHelper.SP_INTRO_APP, false)
                // The intro runs when the general app-intro flag is set or when the signature-view
                // intro has not yet been dismissed; with neither, nothing happens.
                if (introAppBoolean || !introSignatureViewBoolean)
                    displayAppIntro(this@SingleSignatureViewActivity)
            }
        })
        return super.onPrepareOptionsMenu(menu)
    }


    public fun displayAppIntro(context: Context) {
        // Each queue entry pairs a target view with the overlay layout and the id of the button
        // that advances to the next step; all three steps share one layout.
        val menuExportShowCaseQueueItem = Triple(menuExport, R.layout.intro_signature_options, R.id.introOverlayNext)
        val menuShareShowCaseQueueItem = Triple(menuShare, R.layout.intro_signature_options, R.id.introOverlayNext)
        val menuDeleteShowCaseQueueItem = Triple(menuDelete, R.layout.intro_signature_options, R.id.introOverlayNext)

        // Start the queue!
        AppIntroOverlayHelper().signatureOptionsShowCaseQueue(this,
                menuExportShowCaseQueueItem,
                menuShareShowCaseQueueItem,
                menuDeleteShowCaseQueueItem,
                object : AppIntroOverlayHelper.OnIntroOverlayDismissed {
                    override fun onDismiss() {
                        // Setting this flag stops the check in onPrepareOptionsMenu from starting
                        // the intro again, unless the app-intro flag is also true.
                        PreferenceHelper.setSPBoolean(this@SingleSignatureViewActivity, PreferenceHelper.SP_INTRO_VIEW_SIGNATURE, true)
                    }
                })
    }

    override fun onBackPressed() {
        // Back first closes a visible showcase overlay and only leaves the activity when none is
        // showing.
        if (FancyShowCaseView.isVisible(this)) {
            FancyShowCaseView.hideCurrent(this)
        } else {
            super.onBackPressed()
        }
    }



}
