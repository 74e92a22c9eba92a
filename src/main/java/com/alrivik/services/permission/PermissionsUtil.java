/*
 * Turns a permission group into one yes-or-no answer for a ValueCallback. If the whole group is
 * already held, the answer comes at once; otherwise the request goes through PermissionsManager,
 * with an optional rationale dialog before it and an optional settings guide after a denial.
 * All-files access does not go through that path: it opens a system settings page, parks the
 * callback in a static field, and answers when the activity passes result 4103 back to
 * handleActivityResult. The dialog-shown flag is static state that every dialog here sets.
 */
package com.alrivik.services.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.ValueCallback;

import com.bririlin.browser.R;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.permission.scene.ManageAllFileScene;
import com.ucweb.common.util.permission.scene.StorageScene;

/**
 * The browser's permission requests by group (storage, camera, microphone, all files): each asks
 * through PermissionsManager and answers its callback with whether the group was granted. A
 * rationale, when asked for and Android says one is due, is shown before the system's request; the
 * settings guide, when asked for, follows a denial.
 */
public final class PermissionsUtil {
    /** The request code of the all-files settings page; the activity's result comes back with it. */
    public static final int REQUEST_CODE_MANAGE_ALL_FILES = 4103;

    /**
     * Each dialog this class shows sets this to true; it goes back to false only when a caller
     * passes false to setPermissionDialogShown.
     */
    private static boolean sPermissionDialogShown;
    /**
     * Holds one callback at a time; a later all-files request takes the slot, and
     * handleActivityResult empties it.
     */
    private static ValueCallback<Boolean> sPendingAllFiles;

    private PermissionsUtil() {
    }

    /**
     * Checks go through the application context, so they do not depend on any activity being
     * alive.
     */
    private static Context context() {
        return ContextManager.getApplicationContext();
    }

    /**
     * True only when every permission in the array is granted, checked one by one in
     * PermissionsManager.
     */
    private static boolean has(String[] permissions) {
        return PermissionsManager.getInstance().hasPermissions(context(), permissions);
    }

    public static boolean hasStoragePermission() {
        return has(PermissionConstants.PERMISSIONS_STORAGE);
    }

    /** The scene tells where the ask comes from; storage is one permission group for every scene. */
    public static boolean hasStoragePermission(StorageScene scene) {
        // The scene is ignored; the answer comes from the storage group alone.
        return hasStoragePermission();
    }

    public static boolean hasManageAllFilePermission(ManageAllFileScene scene) {
        return hasAllFilesAccess();
    }

    public static boolean hasRecordAudioPermission() {
        return has(PermissionConstants.PERMISSIONS_MICROPHONE);
    }

    public static boolean isRecordAudioGranted() {
        return hasRecordAudioPermission();
    }

    public static boolean hasReadPhoneStatePermission() {
        return has(PermissionConstants.PERMISSIONS_PHONE);
    }

    /**
     * Below Android 11 (R), all-files access is simply the storage group; from R on it is the
     * separate special access that Environment.isExternalStorageManager reports.
     */
    public static boolean hasAllFilesAccess() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? hasStoragePermission()
                : Environment.isExternalStorageManager();
    }

    public static void setPermissionDialogShown(boolean shown) {
        sPermissionDialogShown = shown;
    }

    public static boolean isPermissionDialogShown() {
        return sPermissionDialogShown;
    }

    /**
     * With a null activity the answer is false, so no rationale is shown when there is no top
     * activity.
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity != null && activity.shouldShowRequestPermissionRationale(permission);
    }

    private static void request(final ValueCallback<Boolean> callback, final String[] permissions,
                                final RequestConfig config, final String group) {
        // If the group is already held, the callback gets true right away, with no dialog and no
        // system request.
        if (has(permissions)) {
            answer(callback, true);
            return;
        }
        // This may be null; PermissionsManager then looks up the top activity itself, and reports
        // the missing permissions as denied if it finds none.
        final Activity activity = ContextManager.getTopActivity();
        final IPermissionGrantHandler handler = new IPermissionGrantHandler() {
            @Override
            public void onPermissionGranted() {
                answer(callback, true);
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                // The guide needs both the config flag and an activity; it is shown but not waited
                // for, and the callback hears false straight after.
                if (config != null && config.showGuide && activity != null) {
                    showPermissionGuideDialog(activity, group, deniedPermissions, config.scene);
                }
                answer(callback, false);
            }
        };
        // A rationale is due if any permission in the group needs one; |= keeps the value true
        // once it is set, so if read storage wants one and write does not, the result is still
        // true.
        boolean rationaleDue = false;
        for (String permission : permissions) {
            rationaleDue |= shouldShowRationale(activity, permission);
        }
        if (config != null && config.showRationale && rationaleDue) {
            // A null title or content falls back to the resource strings; the default content has
            // the group's display name formatted into it.
            String title = config.rationaleTitle != null ? config.rationaleTitle
                    : activity.getString(R.string.permission_rationale_title);
            String content = config.rationaleContent != null ? config.rationaleContent
                    : activity.getString(R.string.permission_rationale_content, group);
            setPermissionDialogShown(true);
            // OK goes on to the system request, which ends in the handler; Cancel or backing out
            // answers false without asking the system at all.
            new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                    .setPositiveButton(android.R.string.ok, (dialog, which) ->
                            PermissionsManager.getInstance().requestPermissions(activity, permissions, handler))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> answer(callback, false))
                    .setOnCancelListener(dialog -> answer(callback, false))
                    .show();
            return;
        }
        // With no rationale needed, the request goes straight to the system.
        PermissionsManager.getInstance().requestPermissions(activity, permissions, handler);
    }

    private static void answer(ValueCallback<Boolean> callback, boolean granted) {
        if (callback != null) {
            callback.onReceiveValue(granted);
        }
    }

    /**
     * showGuide is left false, so denials coming through these shortcut overloads never show the
     * settings guide.
     */
    private static RequestConfig config(boolean showRationale, String content, String scene) {
        return new RequestConfig.Builder().setShowRationale(showRationale).setRationaleContent(content)
                .setScene(scene).build();
    }

    /**
     * Turns a string resource into the group's display name, which the rationale and guide texts
     * use.
     */
    private static String group(int res) {
        return context().getString(res);
    }

    public static void requestStoragePermission(ValueCallback<Boolean> callback, RequestConfig config) {
        request(callback, PermissionConstants.PERMISSIONS_STORAGE, config, group(R.string.permission_group_storage));
    }

    public static void requestStoragePermission(ValueCallback<Boolean> callback, boolean showRationale,
                                                String content, String scene) {
        requestStoragePermission(callback, config(showRationale, content, scene));
    }

    public static void requestStoragePermission(ValueCallback<Boolean> callback, RequestConfig config,
                                                StorageScene scene) {
        requestStoragePermission(callback, config);
    }

    public static void requestPermission(ValueCallback<Boolean> callback, RequestConfig config, StorageScene scene) {
        requestStoragePermission(callback, config);
    }

    public static void requestPermission(ValueCallback<Boolean> callback, RequestConfig config) {
        requestStoragePermission(callback, config);
    }

    public static void requestPermission(ValueCallback<Boolean> callback, boolean showRationale, String content,
                                         String scene) {
        requestStoragePermission(callback, config(showRationale, content, scene));
    }

    public static void requestCameraPermission(ValueCallback<Boolean> callback, boolean showRationale, String title,
                                               String content, String scene) {
        RequestConfig config = config(showRationale, content, scene);
        // config() has no title parameter, so the title is written into the built config's
        // package-private field afterwards.
        config.rationaleTitle = title;
        request(callback, PermissionConstants.PERMISSIONS_CAMERA, config, group(R.string.permission_group_camera));
    }

    /** Opens the system page for all-files access; the activity's result (4103) answers the callback. */
    public static void requestManageAllFilePermission(ValueCallback<Boolean> callback, RequestConfig config) {
        Activity activity = ContextManager.getTopActivity();
        // Answers at once when access is already held, when there is no activity, or below R,
        // where the value simply matches the storage group.
        if (hasAllFilesAccess() || activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            answer(callback, hasAllFilesAccess());
            return;
        }
        // Stored before the settings page starts, so the result that handleActivityResult receives
        // can find it.
        sPendingAllFiles = callback;
        // The package: URI opens the all-files page for this app rather than the list of all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_CODE_MANAGE_ALL_FILES);
    }

    public static void requestManageAllFilePermission(ValueCallback<Boolean> callback, RequestConfig config,
                                                      ManageAllFileScene scene) {
        requestManageAllFilePermission(callback, config);
    }

    public static void requestManageAllFilePermission(ValueCallback<Boolean> callback) {
        requestManageAllFilePermission(callback, null);
    }

    /**
     * The settings page sends no grant result back, so access is read again; the slot is emptied
     * before the callback runs, so a fresh request made from inside the callback is not lost.
     */
    public static void handleActivityResult(Activity activity, int requestCode) {
        if (requestCode == REQUEST_CODE_MANAGE_ALL_FILES && sPendingAllFiles != null) {
            ValueCallback<Boolean> callback = sPendingAllFiles;
            sPendingAllFiles = null;
            answer(callback, hasAllFilesAccess());
        }
    }

    public static void gotoAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Tells that the group is off and offers the app's settings page, where it can be turned on. */
    public static void showPermissionGuideDialog(final Context context, String group, String[] permissions,
                                                 String scene) {
        // A dialog needs an activity window, so a context that is not an activity is replaced by
        // the top activity; if there is none, nothing is shown.
        Context ui = context instanceof Activity ? context : ContextManager.getTopActivity();
        if (ui == null) {
            return;
        }
        setPermissionDialogShown(true);
        // The negative button has a null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(ui).setMessage(ui.getString(R.string.permission_guide_content, group))
                .setPositiveButton(R.string.open_settings, (dialog, which) -> gotoAppSettings(ui))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Shows the same settings guide as showPermissionGuideDialog.
     */
    public static void showPermissionDeniedDialog(Context context, String group, String[] permissions, String scene) {
        showPermissionGuideDialog(context, group, permissions, scene);
    }

    /** Explains why the group is needed; the caller's listener hears the buttons and the cancel. */
    public static void showPermissionRationaleDialog(Activity activity, String group,
                                                     DialogInterface.OnClickListener onClick,
                                                     DialogInterface.OnCancelListener onCancel,
                                                     String[] permissions, String scene) {
        setPermissionDialogShown(true);
        // Both buttons report to the same listener, which tells them apart by the which argument
        // (BUTTON_POSITIVE or BUTTON_NEGATIVE).
        new AlertDialog.Builder(activity).setTitle(R.string.permission_rationale_title)
                .setMessage(activity.getString(R.string.permission_rationale_content, group))
                .setPositiveButton(android.R.string.ok, onClick)
                .setNegativeButton(android.R.string.cancel, onClick)
                .setOnCancelListener(onCancel)
                .show();
    }

    // the scene permission page's switches
    /** Whether the scene may ask for its permission, as the scene permission page sets it. */
    public static void setScenePermissionSwitch(com.ucweb.common.util.permission.scene.IScene scene, boolean enabled) {
        // The switch is saved in SettingModel under "scene_permission_enable_" plus the scene.
        com.alrivik.services.permission.scene.ScenePermissionHelper.setSceneEnabled(scene, enabled);
    }
}
