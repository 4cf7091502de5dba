/*
 * Receives a permission request's outcome, tagged by request code; partial grants also list the
 * granted permissions.
 */
package com.calridex.bookbillmanager.signaturecreator.utils;

import java.util.List;

public interface PermissionResultCallback {

    void PermissionGranted(int requestCode);

    void PartialPermissionGranted(int requestCode, List<String> grantedPermissions);

    void PermissionDenied(int requestCode);

    void NeverAskAgain(int requestCode);
}
