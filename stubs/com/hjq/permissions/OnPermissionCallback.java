// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions; the library is served only
// from JitPack, which this build cannot reach): the result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** The permissions granted; allGranted when every requested one is. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** The permissions denied; doNotAskAgain when one of them may no longer be asked for. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
