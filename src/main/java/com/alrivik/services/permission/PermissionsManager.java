package com.alrivik.services.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import com.ucweb.common.util.ContextManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks Android for permissions on behalf of the browser: what is granted already is answered at
 * once; the rest is asked through the activity (the one given, else the top one) under a request code
 * of its own, and the activity's onRequestPermissionsResult hands the answer back here.
 */
public class PermissionsManager {
    /** Told the result of each permission asked, in the order asked. */
    public interface IPermissionCallBack {
        void onRequestPermissionsResult(String[] permissions, boolean[] grantResults);
    }

    static final int REQUEST_CODE_BASE = 0x5000;

    private static final PermissionsManager sInstance = new PermissionsManager();

    private final SparseArray<IPermissionGrantHandler> mPending = new SparseArray<>();
    private int mNextRequest = REQUEST_CODE_BASE;

    public static PermissionsManager getInstance() {
        return sInstance;
    }

    public boolean hasPermission(Context context, String permission) {
        Context ctx = context != null ? context : ContextManager.getApplicationContext();
        return ctx != null && ctx.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission(Context context, String[] permissions, IPermissionGrantHandler handler) {
        requestPermissions(context, permissions, handler);
    }

    /** As the three-argument form; scene names the asking feature (the wake-up setting ...). */
    // The mini program's form, with the scene asking.
    public void requestPermission(Context context, String[] permissions, IPermissionGrantHandler handler, String scene) {
        requestPermissions(context, permissions, handler, scene);
    }

    public void requestPermissions(Context context, String[] permissions, IPermissionGrantHandler handler, String scene) {
        requestPermissions(context, permissions, handler);
    }

    public void requestPermissions(Context context, String[] permissions, IPermissionGrantHandler handler) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (handler != null) {
                handler.onPermissionGranted();
            }
            return;
        }
        Activity activity = context instanceof Activity ? (Activity) context : ContextManager.getTopActivity();
        if (activity == null) {
            // No activity can show the system's request: what is missing stays denied.
            if (handler != null) {
                handler.onPermissionDenied(missing.toArray(new String[0]));
            }
            return;
        }
        int requestCode;
        synchronized (mPending) {
            requestCode = mNextRequest++;
            mPending.put(requestCode, handler);
        }
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    /** The activity's answer; a request code that this manager did not give is left alone. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        IPermissionGrantHandler handler;
        synchronized (mPending) {
            int index = mPending.indexOfKey(requestCode);
            if (index < 0) {
                return false;
            }
            handler = mPending.valueAt(index);
            mPending.removeAt(index);
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults == null || i >= grantResults.length
                    || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (handler != null) {
            if (denied.isEmpty() && permissions.length > 0) {
                handler.onPermissionGranted();
            } else {
                handler.onPermissionDenied(denied.toArray(new String[0]));
            }
        }
        return true;
    }
}
