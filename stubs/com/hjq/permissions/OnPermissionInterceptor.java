// Stand-in for XXPermissions' OnPermissionInterceptor (com.hjq.permissions; the library is served
// only from JitPack, which this build cannot reach). An interceptor may show its own explanation
// first; the default launchPermissionRequest asks the system through Android's permission API.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface OnPermissionInterceptor {

    default void launchPermissionRequest(Activity activity, List<String> allPermissions,
            OnPermissionCallback callback) {
        PermissionFragment.request(activity, allPermissions, callback);
    }
}
