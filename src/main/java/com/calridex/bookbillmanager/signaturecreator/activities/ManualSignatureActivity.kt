/*
 * Lets the user draw a signature on a SignaturePad, with menu actions for pen thickness, save,
 * share, clear and settings. Pen thickness and color come from PreferenceHelper, and the
 * background loads on resume once the pad's height is known. Save and share both set isShare and
 * then go through BaseActivity's storage permission flow, whose granted hook calls
 * signatureSaveShare with that flag. After the options menu is prepared, a posted runnable grabs
 * the menu item views and, depending on two intro preferences, runs the showcase intro over them.
 */
package com.calridex.bookbillmanager.signaturecreator.activities

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver

import androidx.appcompat.app.AlertDialog

import com.google.android.material.snackbar.Snackbar
import com.calridex.bookbillmanager.R
import com.calridex.bookbillmanager.signaturecreator.interfaces.SnackbarActionListener
import com.calridex.bookbillmanager.signaturecreator.utils.AppIntroOverlayHelper
import com.calridex.bookbillmanager.signaturecreator.utils.PreferenceHelper
import com.calridex.bookbillmanager.signaturecreator.utils.SignatureBackgroundUtils
import com.calridex.bookbillmanager.signaturecreator.utils.signatureSaveShare
import com.calridex.bookbillmanager.signaturecreator.utils.SnackbarUtils

import com.github.gcacace.signaturepad.views.SignaturePad

import me.toptas.fancyshowcase.FancyShowCaseView

/**
 * These views are looked up by id on each access, not cached.
 */
private val ManualSignatureActivity.drawing_view: SignaturePad get() = findViewById(R.id.drawing_view)
private val ManualSignatureActivity.manualSignatureParent: View get() = findViewById(R.id.manualSignatureParent)

class ManualSignatureActivity : BaseActivity() {

    // Zero means the pad has not been measured yet, and onResume uses that to choose between
    // loading the background now or after layout.
    var signatureViewHeight: Int = 0
    private var isShare: Boolean = false
    // These are set by the runnable posted from onPrepareOptionsMenu, and displayAppIntro reads
    // them, so it must only run after that runnable.
    lateinit var menuSettingView: View
    lateinit var menuSaveView: View
    lateinit var menuClearView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manual_signature)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The stored value is an index into the thickness array, not a width; setPenThickness maps
        // it to stroke widths.
        setPenThickness(PreferenceHelper.getSPInt(this,
                PreferenceHelper.SP_PEN_TEXT_SIZE_MANUAL_ARRAY_POSITION,
                PreferenceHelper.DEFAULT_PEN_TEXT_SIZE_MANUAL))

    }

    fun displayAppIntro(context: Context) {
        val id = R.id.introOverlayNext
        // The queue runs a general intro first, then one overlay each anchored on the settings,
        // save and clear menu views; dismissing it marks the manual intro as seen.
        AppIntroOverlayHelper().manualShowCaseQueue(this,
                Pair(R.layout.intro_manual_signature_general, id),
                Triple(menuSettingView, R.layout.intro_signature_options, id),
                Triple(menuSaveView, R.layout.intro_signature_options, id),
                Triple(menuClearView, R.layout.intro_signature_options, id), object : AppIntroOverlayHelper.OnIntroOverlayDismissed {
            override fun onDismiss() {

                PreferenceHelper.setSPBoolean(this@ManualSignatureActivity,
                        PreferenceHelper.SP_INTRO_MANUAL_SIGNATURE, true)
            }

        })
    }

    override fun onResume() {
        super.onResume()

        // The color is reread on each resume, so a change made in SettingsActivity takes effect on
        // return.
        updateTextColor()

        if (signatureViewHeight != 0) {
            SignatureBackgroundUtils().loadSignatureBackground(this,
                    drawing_view, signatureViewHeight)
        } else {
            // Wait for the first layout pass so the pad's height is known
            drawing_view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener is removed at once, so the height is read and the background
                    // loaded only on the first layout pass.
                    drawing_view.viewTreeObserver.removeGlobalOnLayoutListener(this)

                    signatureViewHeight = drawing_view.measuredHeight

                    SignatureBackgroundUtils().loadSignatureBackground(this@ManualSignatureActivity,
                            drawing_view, signatureViewHeight)
                }
            })
        }
    }

    private fun updateTextColor() {

        drawing_view.setPenColor(PreferenceHelper.getSPInt(this,
                PreferenceHelper.SP_PEN_TEXT_COLOR, Color.BLACK))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_manual, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.menuShare -> {
                saveShare(true)
            }
            R.id.menuPenThickness -> {
                showPenThicknessDialog()
            }
            R.id.menuSave -> {
                saveShare(false)
            }
            R.id.menuClear -> {
                drawing_view.clear()
            }
            R.id.menuSettings -> {
                startActivity(Intent(this, SettingsActivity::class.java))
            }
            android.R.id.home -> finish()
        }

        // Every item, handled or not, is still passed to the superclass, and that result is
        // returned.
        return super.onOptionsItemSelected(item)
    }

    private fun saveShare(isShare: Boolean) {

        // The flag is kept in a field because the permission result arrives later through a
        // callback that cannot carry it.
        this.isShare = isShare

        initPermission()
    }

    override fun onBackPressed() {
        // Back first closes a visible showcase overlay instead of leaving the screen.
        if ((FancyShowCaseView.isVisible(this))) {
            FancyShowCaseView.hideCurrent(this)
        } else {
            super.onBackPressed()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The runnable is posted so it runs after this call returns, by which time the toolbar can
        // hold the menu item views that findViewById looks for.
        Handler().post(object : Runnable {
            override fun run() {
                menuSettingView = findViewById<View>(R.id.menuSettings)
                menuSaveView = findViewById<View>(R.id.menuSave)
                menuClearView = findViewById<View>(R.id.menuClear)

                val isSPIntroManualSignature = PreferenceHelper.getSPBoolean(this@ManualSignatureActivity,
                        PreferenceHelper.SP_INTRO_MANUAL_SIGNATURE, false)

                val isAllIntroEnabled = PreferenceHelper.getSPBoolean(this@ManualSignatureActivity,
                        PreferenceHelper.SP_INTRO_APP, false)

                // The intro is shown when the app-wide intro flag is on or when this screen's
                // intro has not yet been seen.
                if (isAllIntroEnabled || !isSPIntroManualSignature) {
                    displayAppIntro(this@ManualSignatureActivity)
                }
            }
        })
        return super.onPrepareOptionsMenu(menu)
    }

    override fun permissionGranted() {

        signatureSaveShare(this, drawing_view, manualSignatureParent, isShare)
    }

    override fun permissionDenied() {

        // On a plain denial, a long snackbar offers an action that repeats the permission request.
        SnackbarUtils.displaySnackbarWithAction(findViewById(R.id.manualSignatureParent),
                getString(R.string.storage_permission_info_message),
                Snackbar.LENGTH_LONG,
                getString(R.string.enable),
                object : SnackbarActionListener {
                    override fun onActionButtonClick() {

                        initPermission()
                    }
                })
    }

    override fun permissionNeverAskAgain() {

        // With never-ask-again set, the request dialog cannot reappear, so the indefinite snackbar
        // opens this app's system details screen instead.
        SnackbarUtils.displaySnackbarWithAction(findViewById(R.id.manualSignatureParent),
                getString(R.string.storage_permission_info_message), Snackbar.LENGTH_INDEFINITE,
                getString(R.string.enable),
                object : SnackbarActionListener {
                    override fun onActionButtonClick() {
                        var intent = Intent()
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        intent.data = Uri.parse("package:" + this@ManualSignatureActivity.packageName)
                        startActivity(intent)
                    }
                })
    }


    private fun showPenThicknessDialog() {

        val selectedIndex = PreferenceHelper.getSPInt(this@ManualSignatureActivity,
                PreferenceHelper.SP_PEN_TEXT_SIZE_MANUAL_ARRAY_POSITION,
                PreferenceHelper.DEFAULT_PEN_TEXT_SIZE_MANUAL)

        val dialog = AlertDialog.Builder(this)

        dialog.setTitle(getString(R.string.select_pen_thickness))

        dialog.setSingleChoiceItems(resources.getStringArray(R.array.manual_pen_thickness),
                selectedIndex, object : DialogInterface.OnClickListener {

            override fun onClick(dialogInterface: DialogInterface, selectedIndex: Int) {

                PreferenceHelper.setSPInt(this@ManualSignatureActivity,
                        PreferenceHelper.SP_PEN_TEXT_SIZE_MANUAL_ARRAY_POSITION,
                        selectedIndex)

                setPenThickness(selectedIndex)

                // Dismissal waits 200 ms, so the new selection shows in the list before the dialog
                // closes.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        dialogInterface.dismiss()
                    }
                }, 200)

            }
        })

        val alert = dialog.create()
        alert.show()
    }

    // An index maps to widths from index+1 to index+5; for example, index 2 gives a min width of 3
    // and a max width of 7.
    fun setPenThickness(selectedIndex: Int) {
        drawing_view.setMinWidth((selectedIndex + 1).toFloat())
        drawing_view.setMaxWidth((selectedIndex + 5).toFloat())
    }

}
