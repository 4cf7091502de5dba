/*
 * Requests write-external-storage permission through PermissionUtils and forwards the outcome to
 * three abstract hooks that subclasses implement. initPermission must run before any permission
 * result arrives, because it creates the PermissionUtils instance that onRequestPermissionsResult
 * relays to. The requiredInfoDialog flag is stored so the same value is passed on both the request
 * and the result.
 */
package com.calridex.bookbillmanager.signaturecreator.activities

import android.Manifest

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.calridex.bookbillmanager.R
import com.calridex.bookbillmanager.signaturecreator.utils.Constant
import com.calridex.bookbillmanager.signaturecreator.utils.PermissionResultCallback
import com.calridex.bookbillmanager.signaturecreator.utils.PermissionUtils

abstract class BaseActivity() : AppCompatActivity(), ActivityCompat.OnRequestPermissionsResultCallback,
        PermissionResultCallback {

    private var permissionUtils: PermissionUtils? = null
    private var requiredInfoDialog = true

    abstract fun permissionGranted()
    abstract fun permissionDenied()
    abstract fun permissionNeverAskAgain()

    fun initPermission(requiredInfoDialog: Boolean = true) {

        this.requiredInfoDialog = requiredInfoDialog

        permissionUtils = PermissionUtils(this)

        val permisisonList = ArrayList<String>()
        permisisonList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // Every call uses the same request code, Constant.PERMISSION_REQUEST_CODE, so subclasses
        // can tell requests apart only by their own state.
        permissionUtils?.checkPermission(permisisonList, getString(R.string.app_name), getString(R.string.storage_permission_info_message), Constant.PERMISSION_REQUEST_CODE, false, requiredInfoDialog)

    }

    override fun PermissionGranted(request_code: Int) {
        permissionGranted()
    }

    override fun PartialPermissionGranted(request_code: Int, grantedPermissions: List<String>) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The null-safe call means results that arrive before initPermission has run are not
        // relayed.
        permissionUtils?.onRequestPermissionsResult(requestCode, permissions, grantResults, requiredInfoDialog)
    }

    override fun PermissionDenied(request_code: Int) {
        permissionDenied()
    }

    override fun NeverAskAgain(request_code: Int) {
        permissionNeverAskAgain()
    }
}
