/*
 * Runs Android runtime permission requests for an Activity that implements
 * PermissionResultCallback. checkPermission stores the request's title, text, code and finish flag
 * in fields, collects the permissions not yet granted, optionally explains them in a dialog, and
 * asks the system for them. Results are reported only when the activity passes its permission
 * result to onRequestPermissionsResult, which reads those same fields to report granted, denied,
 * partially granted or never-ask-again. Because this state sits in fields, a new checkPermission
 * call replaces the settings of the previous one.
 */
package com.calridex.bookbillmanager.signaturecreator.utils

import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.calridex.bookbillmanager.R

/**
 * One instance serves one activity; the constructor ties both the activity and the callback to it.
 */
class PermissionUtils(activity: Activity) {
    private var current_activity: Activity? = null
    private var permissionResultCallback: PermissionResultCallback? = null
    /**
     * Holds the permissions found ungranted by the last check; the result handler and re-requests
     * both use it.
     */
    private var listPermissionsNeeded = ArrayList<String>()
    private var permission_list: List<String> = ArrayList()
    private var dialog_content = ""
    private var dialog_title = ""
    private var req_code: Int = 0
    /**
     * When true, declining in the dialog finishes the activity instead of reporting a denial.
     */
    private var isFinish = false

    init {

        this.current_activity = activity
        // Throws ClassCastException if the activity does not implement PermissionResultCallback.
        permissionResultCallback = activity as PermissionResultCallback
    }

    fun checkPermission(permissions: List<String>, dialog_title: String, dialog_content: String, req_code: Int, isFinish: Boolean,showDialog:Boolean = true) {
        this.permission_list = permissions
        this.dialog_title = dialog_title
        this.dialog_content = dialog_content
        this.req_code = req_code
        this.isFinish = isFinish
        // Below API 23, permissions are granted at install time, so success is reported at once.
        if (Build.VERSION.SDK_INT < 23) {
            permissionResultCallback!!.PermissionGranted(req_code)
        } else {
            // A true result means nothing is missing; otherwise the outcome arrives later through
            // the dialog or onRequestPermissionsResult.
            if (checkAndRequestPermissions(permissions, req_code,showDialog)) {
                permissionResultCallback!!.PermissionGranted(req_code)
            }
        }
    }

    private fun checkAndRequestPermissions(permissions: List<String>, request_code: Int,showDialog: Boolean): Boolean {
        // An empty list counts as fully granted.
        if (!permissions.isEmpty()) {
            listPermissionsNeeded = ArrayList()
            for (i in permissions.indices) {
                if (ContextCompat.checkSelfPermission(current_activity!!, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(permissions[i])
                }
            }
            // Duplicates are dropped, e.g. [CAMERA, CAMERA] becomes [CAMERA]; the HashSet does not
            // keep order.
            listPermissionsNeeded = ArrayList<String>(HashSet(listPermissionsNeeded))
            if (!listPermissionsNeeded.isEmpty()) {
                if (showDialog) {
                    showMessageOKCancel(dialog_title, dialog_content,
                            current_activity,
                            DialogInterface.OnClickListener { di, i ->
                                when (i) {
                                    DialogInterface.BUTTON_POSITIVE -> ActivityCompat.requestPermissions(current_activity!!, listPermissionsNeeded.toTypedArray(), request_code)
                                    // Declining either closes the activity or cancels the dialog
                                    // and reports a denial for this request code.
                                    DialogInterface.BUTTON_NEGATIVE -> {
                                        if (isFinish)
                                            current_activity!!.finish()
                                        else {
                                            di.cancel()
                                            permissionResultCallback!!.PermissionDenied(req_code)
                                        }


                                    }
                                }
                            })
                } else
                    ActivityCompat.requestPermissions(current_activity!!, listPermissionsNeeded.toTypedArray(), request_code)
                // False tells checkPermission that the request is still pending.
                return false
            }
        }
        return true
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray,showDialog: Boolean) {
        // An empty result array is ignored and nothing is reported.
        if (grantResults.size != 0) {
            // Maps each permission name to its grant result so the needed list can be checked by
            // name.
            val perms: MutableMap<String, Int> = HashMap()
            for (i in permissions.indices) {
                perms[permissions[i]] = grantResults[i]
            }
            val pendingPermissions = ArrayList<String>()
            for (i in listPermissionsNeeded.indices) {
                val key:Int? = perms[listPermissionsNeeded[i]]
                if (key != null && key == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // A denied permission with no rationale to show is treated as permanently
                    // denied; the first such one reports NeverAskAgain and ends handling.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(current_activity!!, listPermissionsNeeded[i])) {
                        permissionResultCallback!!.NeverAskAgain(req_code)
                        return
                    }
                    pendingPermissions.add(listPermissionsNeeded[i])
                }
            }
            // Here some permissions were denied but may still be asked for again.
            if (pendingPermissions.size > 0) {

                // Only when isFinish is true is the user asked again; otherwise the denial is
                // reported directly.
                if (isFinish) {
                    if (showDialog) {
                        showMessageOKCancel(dialog_title, dialog_content,
                                current_activity,
                                DialogInterface.OnClickListener { di, i ->
                                    when (i) {
                                        // The request repeats every permission in
                                        // listPermissionsNeeded, including ones just granted.
                                        DialogInterface.BUTTON_POSITIVE -> ActivityCompat.requestPermissions(current_activity!!, listPermissionsNeeded.toTypedArray(), this.req_code)
                                        // It is a full denial only when every permission passed in
                                        // is still pending. Otherwise the ones granted are
                                        // reported as partial.
                                        DialogInterface.BUTTON_NEGATIVE -> if (this.permission_list.size == pendingPermissions.size) {
                                            permissionResultCallback!!.PermissionDenied(req_code)
                                            return@OnClickListener
                                        } else {
                                            // E.g. permission_list [CAMERA, STORAGE] with only
                                            // STORAGE pending passes [CAMERA].
                                            permissionResultCallback!!.PartialPermissionGranted(
                                                    req_code, permission_list - pendingPermissions)
                                        }
                                    }
                                })
                    } else
                        ActivityCompat.requestPermissions(current_activity!!,listPermissionsNeeded.toTypedArray(),req_code)


                }
                else if (!isFinish)
                    permissionResultCallback!!.PermissionDenied(req_code)
            } else {
                // Every needed permission came back granted.
                permissionResultCallback!!.PermissionGranted(req_code)
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, and one listener serves both buttons
     * and tells them apart by button id; a null activity throws.
     */
    fun showMessageOKCancel(title: String, message: String, activity: Activity?, okListener: DialogInterface.OnClickListener) {
        val builder = AlertDialog.Builder(activity!!)
        builder.setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.ok), okListener)
                .setNegativeButton(activity.getString(R.string.cancel), okListener)
                .create()
                .show()

    }
}
