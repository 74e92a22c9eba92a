/*
 * Tests PermissionHelper against Robolectric's shadow permission state. Each test sets what the
 * shadow application grants or denies, calls the helper, and answers any system request itself by
 * calling the activity's onRequestPermissionsResult. One shared callback turns every answer into a
 * string in results, so each assertion compares the whole log of calls in order. setUp has to run
 * before any helper call.
 */
package com.aliyun.tongyi.uikit.permission

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.kit.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What PermissionHelper reports granted or denied, what a request asks the system for, and what it calls back. */
@RunWith(RobolectricTestRunner::class)
class PermissionHelperTest {
    private lateinit var app: Application
    /**
     * Holds one entry per callback call, in the order the calls came. It is cleared between the
     * steps of a test, so each assertion sees only that step's answers.
     */
    private val results = mutableListOf<String>()
    private val callback = object : IPermissionRequestCallback {
        override fun onGranted(permissions: List<String>, isGrantedAll: Boolean) {
            // Both the permission list and the flag go into the entry, so one equality check
            // covers what was reported and how.
            results.add("granted $permissions $isGrantedAll")
        }

        override fun onDenied(permissions: List<String>, hasNotAsk: Boolean) {
            results.add("denied $permissions $hasNotAsk")
        }
    }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // Hands AppContext the same application whose shadow the tests grant and deny on, so the
        // state set in each test is the state the helper's checks run against.
        AppContext.set(app)
    }

    @Test
    fun reportsWhatTheSystemGrants() {
        // Fine location is denied while coarse is granted, so the location result below can only
        // come from coarse location.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        assertFalse(PermissionHelper.hasRecordAudioPermission())
        // Coarse location alone is enough.
        assertTrue(PermissionHelper.hasLocationPermission())

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        assertTrue(PermissionHelper.hasRecordAudioPermission())
        // The generic check, given the first entry of the helper's record-audio array, has to
        // agree with the dedicated check above.
        assertTrue(PermissionHelper.hasPermission(PermissionHelper.PERMISSION_RECORD_AUDIO[0]))
    }

    @Test
    fun asksOnlyForWhatIsNotHeldAndReportsTheAnswer() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // Held already: granted at once, the system is not asked.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        PermissionHelper.requestRecordAudioPermission(activity, callback)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("granted [${Manifest.permission.RECORD_AUDIO}] true"), results)
        // No request reached the system at all, not even one that was then answered.
        assertNull(shadowOf(activity).lastRequestedPermission)

        // Not held: the system is asked for the camera, and the user's answer comes back.
        results.clear()
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        PermissionHelper.requestCameraPermission(activity, callback)
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // Nothing is reported while the system request is still pending. The callback waits for
        // the answer.
        assertTrue(results.isEmpty())
        // The denial is delivered with the request code and permissions the shadow recorded, so it
        // matches the pending request.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        // No rationale to show means the system will not ask again.
        assertEquals(listOf("denied [${Manifest.permission.CAMERA}] true"), results)
        // Nothing is left in the activity's fragment manager once the answer is in.
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())

        // Asked again (from a new screen: the framework's own request above was answered past it).
        results.clear()
        val next = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PermissionHelper.requestCameraPermission(next, callback)
        shadowOf(Looper.getMainLooper()).idle()
        val again = shadowOf(next).lastRequestedPermission
        // The grant is set on the shadow before the answer is delivered, so the checked state and
        // the reported result agree.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        next.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("granted [${Manifest.permission.CAMERA}] true"), results)
    }
}
