/*
 * Checks and requests Android runtime permissions for an activity and reports the outcome through
 * a PermissionResultCallback. requestPermissions wraps one array as a single group, and
 * requestPermissionGroups passes its groups straight on; both reach requestPermissionsInternal
 * with request code 10086. That method keeps only the ungranted permissions, stores the callback
 * on the activity through ITYCameraAction and asks the system, or calls onGranted at once when
 * nothing is missing. dispatchGrantResult turns a grant-result array into onGranted or onDenied,
 * and hasPermissions is a static check. Every method first offers its call to the ISurgeon in
 * $surgeonFlag and runs its own body only when InstrumentAPI.support declines.
 */
package com.aliyun.tongyi.camerax.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.camerax.listener.ITYCameraAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {
    /**
     * When InstrumentAPI.support accepts this for a method's key ("1" to "6"), the call and its
     * arguments go to surgeon$dispatch and the method's own body is skipped; instance methods pass
     * this as the first element.
     */
    private static transient ISurgeon $surgeonFlag;
    private static PermissionChecker instance;
    /**
     * Public request codes for callers; no method in this class uses them.
     */
    public static final int PERMISSION_RECORD_AUDIO_SETTING_CODE = 1103;
    public static final int PERMISSION_SETTING_CODE = 1102;
    /**
     * Request code given to ActivityCompat.requestPermissions by both public request methods.
     */
    private static final int PERMISSION_REQUEST_CODE = 10086;

    static {
        ReportUtil.addClassCallTime(2027820720);
    }

    private PermissionChecker() {
    }

    /**
     * Creates the single instance lazily: a null test, then a lock on the class and a second null
     * test, so two threads that both pass the first test still build only one instance.
     */
    public static PermissionChecker getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PermissionChecker) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            synchronized (PermissionChecker.class) {
                if (instance == null) {
                    instance = new PermissionChecker();
                }
            }
        }
        return instance;
    }

    /**
     * Flattens the ungranted permissions from every group into one array and makes a single system
     * request. Example: groups {CAMERA} and {RECORD_AUDIO, CAMERA} with only CAMERA granted give
     * the array {RECORD_AUDIO}.
     */
    private void requestPermissionsInternal(Activity activity, List<String[]> permissionGroups, int requestCode, PermissionResultCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, activity, permissionGroups, Integer.valueOf(requestCode), callback});
            return;
        }
        // Only activities implementing ITYCameraAction are handled; for any other activity nothing
        // is requested and the callback is never called.
        if (activity instanceof ITYCameraAction) {
            List<String> permissionList = new ArrayList<>();
            for (String[] permissions : permissionGroups) {
                for (String permission : permissions) {
                    // Only ungranted permissions are collected, and one
                    // repeated across groups is added once per group.
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permission);
                    }
                }
            }
            if (permissionList.size() > 0) {
                ((ITYCameraAction) activity).setPermissionsResultAction(callback);
                String[] permissionArrays = new String[permissionList.size()];
                permissionList.toArray(permissionArrays);
                ActivityCompat.requestPermissions(activity, permissionArrays, requestCode);
            } else if (callback != null) {
                callback.onGranted();
            }
        }
    }

    /**
     * Returns false at the first permission not granted to the application context; an empty array
     * returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{context, permissions})).booleanValue();
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Merges all given permission arrays into one request, using the shared request code.
     */
    public void requestPermissionGroups(Activity activity, List<String[]> permissionGroup, PermissionResultCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, activity, permissionGroup, callback});
        } else {
            requestPermissionsInternal(activity, permissionGroup, PERMISSION_REQUEST_CODE, callback);
        }
    }

    /**
     * Wraps the array as a one-element group so that both public request paths share
     * requestPermissionsInternal.
     */
    public void requestPermissions(Activity activity, String[] permissions, PermissionResultCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, activity, permissions, callback});
            return;
        }
        List<String[]> permissionGroup = new ArrayList<>();
        permissionGroup.add(permissions);
        requestPermissionsInternal(activity, permissionGroup, PERMISSION_REQUEST_CODE, callback);
    }

    /**
     * Calls onGranted when SimpleXPermissionUtil.isAllGranted accepts the results, otherwise
     * onDenied.
     */
    public void dispatchGrantResult(int[] grantResults, PermissionResultCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, grantResults, callback});
        } else if (SimpleXPermissionUtil.isAllGranted(grantResults)) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
