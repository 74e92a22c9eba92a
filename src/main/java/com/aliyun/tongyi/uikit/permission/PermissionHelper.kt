/*
 * Checks and requests Android runtime permissions for the app's features: microphone, camera,
 * location, album, storage and media writing. A request first moves to the main thread and answers
 * at once when everything is already held. Otherwise it adds a RequestFragment to the caller's
 * activity. That fragment launches the system dialog once and hands the result to deliver, which
 * splits it into granted and denied lists for the callback. generatePermissionDescribes supports
 * the explanation shown before asking, and goToSettingPage is the route to settings after a
 * refusal.
 */
package com.aliyun.tongyi.uikit.permission

import android.Manifest
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.AppContext

/**
 * Runtime permissions on Android's own API: checks through ContextCompat.checkSelfPermission, requests
 * through a headless fragment that launches the activity result API. Callbacks come on the main thread:
 * onGranted(all, true) when every permission is held; otherwise onGranted(granted, false) for those
 * granted (if any), then onDenied(denied, doNotAskAgain), doNotAskAgain meaning the system will not
 * ask again for one of them.
 */
object PermissionHelper {
    /**
     * Also the tag under which each RequestFragment is added to the activity.
     */
    const val TAG = "PermissionHelper"

    @JvmField
    val PERMISSION_RECORD_AUDIO = arrayOf(Manifest.permission.RECORD_AUDIO)

    @JvmField
    val PERMISSION_CAMERA_FROM_SCAN_LOGIN = arrayOf(Manifest.permission.CAMERA)

    enum class PermissionStatus { Granted, Denied, PermanentlyDenied }

    /**
     * Created on first use; requestPermissions posts itself back through it when it is called off
     * the main thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * From Android 13, reading images needs READ_MEDIA_IMAGES in place of the older external
     * storage permission.
     */
    private fun localAlbumPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * The same split as for the album: media read permissions from Android 13, and external
     * storage read and write before it.
     */
    private fun storagePermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** Writing into the shared media collections needs no permission from Android 10 on. */
    private fun writeMediaPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) emptyArray()
        else arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @JvmStatic
    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(AppContext.get(), permission) == PackageManager.PERMISSION_GRANTED

    /**
     * True for an empty array, so a request for no permissions reports them granted at once.
     */
    private fun hasAll(permissions: Array<String>) = permissions.all { hasPermission(it) }

    @JvmStatic
    fun hasRecordAudioPermission() = hasAll(PERMISSION_RECORD_AUDIO)

    @JvmStatic
    fun isCameraPermissionGranted() = hasPermission(Manifest.permission.CAMERA)

    /**
     * Either precision counts, so coarse location alone returns true.
     */
    @JvmStatic
    fun hasLocationPermission() =
        hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) || hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)

    @JvmStatic
    fun hasLocalAlbumPermission() = hasAll(localAlbumPermissions())

    /**
     * Reads whether notifications are enabled for the app, not a runtime permission grant.
     */
    @JvmStatic
    fun hasNotificationPermission() = NotificationManagerCompat.from(AppContext.get()).areNotificationsEnabled()

    @JvmStatic
    fun requestRecordAudioPermission(context: Context, callback: IPermissionRequestCallback?) =
        requestPermissions(context, PERMISSION_RECORD_AUDIO, callback)

    @JvmStatic
    fun requestCameraPermission(context: Context, callback: IPermissionRequestCallback?) =
        requestPermissions(context, arrayOf(Manifest.permission.CAMERA), callback)

    @JvmStatic
    fun requestLocationPermission(context: Context, callback: IPermissionRequestCallback?) =
        requestPermissions(context, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), callback)

    @JvmStatic
    fun requestLocalAlbumPermission(context: Context, callback: IPermissionRequestCallback?) =
        requestPermissions(context, localAlbumPermissions(), callback)

    @JvmStatic
    fun requestStoragePermission(context: Context, callback: IPermissionRequestCallback?) =
        requestPermissions(context, storagePermissions(), callback)

    @JvmStatic
    fun requestWriteMediaPermission(context: Context, callback: IPermissionRequestCallback?) =
        requestPermissions(context, writeMediaPermissions(), callback)

    @JvmStatic
    fun requestWriteStoragePermission(context: Context, callback: IPermissionRequestCallback?) =
        requestPermissions(context, writeMediaPermissions(), callback)

    /**
     * The callback may be null; the request still goes ahead, and no one is told the outcome.
     */
    @JvmStatic
    fun requestPermissions(context: Context, permissions: Array<String>, callback: IPermissionRequestCallback?) {
        // Fragment transactions and the dialog need the main thread, so an off-thread call is
        // re-posted and returns; the callback then also comes later, on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { requestPermissions(context, permissions, callback) }
            return
        }
        // On Android 10 and above writeMediaPermissions is empty, so requestWriteMediaPermission
        // ends here with onGranted(empty list, true).
        if (hasAll(permissions)) {
            callback?.onGranted(permissions.toList(), true)
            return
        }
        val activity = findActivity(context)
        if (activity == null || activity.isFinishing || activity.supportFragmentManager.isStateSaved) {
            // Nowhere to ask from: what is not held stays denied.
            callback?.onDenied(permissions.filterNot { hasPermission(it) }, false)
            return
        }
        // commitAllowingStateLoss lets the add go through without throwing; the fragment itself
        // asks for the permissions in its onCreate.
        activity.supportFragmentManager.beginTransaction()
            .add(RequestFragment(permissions, callback), TAG)
            .commitAllowingStateLoss()
    }

    /**
     * What each asked permission is for, as (name, description) pairs for the explanation shown
     * before the system asks; one pair a group, none for a permission the app does not explain.
     */
    @JvmStatic
    fun generatePermissionDescribes(permissions: Array<String>): List<Pair<String, String>> {
        val context = AppContext.get()
        // A LinkedHashSet keeps one pair per group in first-seen order: [READ_MEDIA_IMAGES,
        // READ_MEDIA_VIDEO, CAMERA] gives the storage pair, then the camera pair.
        val groups = LinkedHashSet<Pair<Int, Int>>()
        for (permission in permissions) {
            // Permissions not listed here, such as the location ones, add nothing.
            when (permission) {
                Manifest.permission.RECORD_AUDIO ->
                    groups.add(R.string.permission_mic to R.string.permission_description_mic)
                Manifest.permission.CAMERA ->
                    groups.add(R.string.permission_camera to R.string.permission_description_camera)
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO ->
                    groups.add(R.string.permission_storage to R.string.permission_description_storage_photo)
            }
        }
        // Resource ids become strings only here, through the application context.
        return groups.map { context.getString(it.first) to context.getString(it.second) }
    }

    /** Opens this app's page in the system settings. */
    @JvmStatic
    fun goToSettingPage(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (findActivity(context) == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openSettingRequestLocationPermission() = goToSettingPage(AppContext.get())

    /**
     * Walks the wrapper chain through baseContext until it meets a FragmentActivity; an
     * application context, or any context that is not a wrapper, ends the walk with null.
     */
    private fun findActivity(context: Context?): FragmentActivity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is FragmentActivity) return c
            c = c.baseContext
        }
        return null
    }

    internal fun deliver(activity: FragmentActivity, permissions: Array<String>, result: Map<String, Boolean>, callback: IPermissionRequestCallback?) {
        // A permission counts as granted if the result says so or a fresh check finds it held,
        // which also covers one missing from the result map. For example, [CAMERA, RECORD_AUDIO]
        // with CAMERA true and RECORD_AUDIO false gives onGranted([CAMERA], false), then
        // onDenied([RECORD_AUDIO], …).
        val granted = permissions.filter { result[it] == true || hasPermission(it) }
        val denied = permissions.filterNot { it in granted }
        if (denied.isEmpty()) {
            callback?.onGranted(granted, true)
            return
        }
        if (granted.isNotEmpty()) callback?.onGranted(granted, false)
        // After a refusal, the system offering no rationale means it will not ask again; one such
        // denied permission is enough to make the flag true.
        callback?.onDenied(denied, denied.any { !activity.shouldShowRequestPermissionRationale(it) })
    }

    /** Headless fragment: asks once when created, reports, then removes itself. */
    internal class RequestFragment() : Fragment() {
        /**
         * Empty, with a null callback, when the system recreates the fragment through the
         * no-argument constructor; onCreate checks for this.
         */
        private var permissions: Array<String> = emptyArray()
        private var callback: IPermissionRequestCallback? = null

        constructor(permissions: Array<String>, callback: IPermissionRequestCallback?) : this() {
            this.permissions = permissions
            this.callback = callback
        }

        /**
         * Registered while the fragment is being constructed, because the activity result API must
         * be registered before the fragment is created.
         */
        private val launcher: ActivityResultLauncher<Array<String>> =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                val activity = activity
                // A detached fragment has no activity, and then nothing is reported.
                if (activity != null) deliver(activity, permissions, result, callback)
                // Dropped so that the callback is delivered at most once.
                callback = null
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (permissions.isEmpty()) {
                // Recreated by the system without its request: nothing to report to.
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            // Launches only on a first creation, not when the fragment is restored from saved
            // state.
            if (savedInstanceState == null) launcher.launch(permissions)
        }
    }
}
