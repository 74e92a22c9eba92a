/*
 * Checks camera rules through the intents and results Robolectric records, under a plain
 * Application rather than the app's own. MediaMsgChecker's builder fills the check activity's
 * intent, and that activity refuses an intent without a mime type. CameraSpmUtil maps an entry and
 * a function to a source code. TYCameraLauncher starts TYCameraActivity, whose view reads the
 * launcher's config and returns a capture as its result. SimpleCameraX reports a refused
 * permission to its listeners, and the height ruler keeps a decimal value under a German locale.
 */
package com.aliyun.tongyi.camerax

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.beans.TYAlbumConfig
import com.aliyun.tongyi.beans.TYCameraConfig
import com.aliyun.tongyi.camerax.constants.TYCameraFunctionModeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraSceneEnum
import com.aliyun.tongyi.camerax.listener.OnSimpleXPermissionDescriptionListener
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.utils.TYCameraLauncher
import java.io.File
import java.util.Locale
import java.time.Duration
import com.aliyun.tongyi.camerax.utils.CameraSpmUtil
import com.aliyun.tongyi.camerax.widget.HealthHeightRuleView
import com.aliyun.tongyi.chatcard.INTENT_KEY_MEDIA_CROP_END
import com.aliyun.tongyi.chatcard.INTENT_KEY_MEDIA_CROP_START
import com.aliyun.tongyi.chatcard.INTENT_KEY_MEDIA_MIME_TYPE
import com.aliyun.tongyi.chatcard.INTENT_KEY_MEDIA_OSS_SOURCE
import com.aliyun.tongyi.chatcard.INTENT_KEY_MEDIA_URI
import com.aliyun.tongyi.chatcard.MediaMsgChecker
import com.aliyun.tongyi.chatcard.TYMediaMsgCheckActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The camera's rules: the media check a captured picture goes through, and the SPM source of a camera entry. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraRulesTest {

    @Test
    fun mediaCheckCarriesTheMediaAndRefusesOneWithoutMimeType() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Each builder step sets one extra; go starts the check activity for a result with request
        // code 70.
        MediaMsgChecker.of(host)
            .compress("content://media/1", "image/jpeg")
            .ossSource("translate")
            .crop(1000L, 4000L)
            .go(host, 70)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(70, started.requestCode)
        assertEquals(TYMediaMsgCheckActivity::class.java.name, started.intent.component?.className)
        assertEquals("content://media/1", started.intent.getStringExtra(INTENT_KEY_MEDIA_URI))
        assertEquals("image/jpeg", started.intent.getStringExtra(INTENT_KEY_MEDIA_MIME_TYPE))
        assertEquals("translate", started.intent.getStringExtra(INTENT_KEY_MEDIA_OSS_SOURCE))
        // A default of -1 makes a missing extra fail the match instead of reading as zero.
        assertEquals(1000L, started.intent.getLongExtra(INTENT_KEY_MEDIA_CROP_START, -1))
        assertEquals(4000L, started.intent.getLongExtra(INTENT_KEY_MEDIA_CROP_END, -1))

        // Without a mime type nothing is uploaded: the check ends at once with the reason.
        val intent = started.intent
        // The built intent is reused without the mime type, so every other extra is still there
        // and the refusal can only come from the missing type.
        intent.removeExtra(INTENT_KEY_MEDIA_MIME_TYPE)
        // Only create runs, so the refusal already happens in onCreate.
        val check = Robolectric.buildActivity(TYMediaMsgCheckActivity::class.java, intent).create().get()
        assertTrue(check.isFinishing)
        // RESULT_CANCELED tells the caller nothing was checked.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(check).resultCode)
        assertFalse(shadowOf(check).resultIntent.getStringExtra("output_err").isNullOrEmpty())
    }

    @Test
    fun cameraSourceFollowsWhereTheCameraWasOpened() {
        // fastFunction and topToolBar map to box_ codes and secondMenu to add_ codes; the function
        // picks camera against cap or album.
        assertEquals("box_camera", CameraSpmUtil.getCameraSourceByFunctionInfo("fastFunction", "camera"))
        assertEquals("box_cap", CameraSpmUtil.getCameraSourceByFunctionInfo("topToolBar", "image"))
        assertEquals("add_camera", CameraSpmUtil.getCameraSourceByFunctionInfo("secondMenu", "camera"))
        assertEquals("add_album", CameraSpmUtil.getCameraSourceByFunctionInfo("secondMenu", "image"))
        // In the second menu an unknown function has no source; anywhere else it is "other".
        assertEquals("", CameraSpmUtil.getCameraSourceByFunctionInfo("secondMenu", "file"))
        // A null entry counts as anywhere else.
        assertEquals("other", CameraSpmUtil.getCameraSourceByFunctionInfo(null, "camera"))
    }

    @Test
    fun cameraLauncherOpensTheCameraScreenWithItsOptionsAndTheCaptureComesBack() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.set(app)
        // With CAMERA already granted, the permission check passes and the launch can start the
        // camera screen within this test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The selector ignores a request that follows its last one within 800 ms of the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The trailing lambda does nothing; the capture is checked on the camera activity's result
        // instead.
        TYCameraLauncher.openCameraWithCheckPermission(
            host,
            TYCameraConfig.build(
                cameraScene = TYCameraSceneEnum.SIMPLE,
                cameraFunctionMode = TYCameraFunctionModeEnum.RECORD,
                canCameraSwitch = false,
                source = "box_camera"
            ),
            TYAlbumConfig.build()
        ) { }
        // Runs what the launcher left on the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(host).nextStartedActivityForResult
        assertNotNull(started)
        assertEquals(TYCameraActivity::class.java.name, started.intent.component?.className)

        // The camera screen reads the launcher's options from its intent.
        val camera = Robolectric.buildActivity(TYCameraActivity::class.java, started.intent).setup().get()
        // The view's config was rebuilt from the intent extras, so each launcher option is
        // compared on the camera side.
        val view = camera.customCameraView as TYCameraView
        val config = view.getCameraConfig()!!
        assertEquals(TYCameraSceneEnum.SIMPLE, config.sceneEnum)
        assertEquals(TYCameraFunctionModeEnum.RECORD, config.functionMode)
        assertFalse(config.switchEnabled)
        assertEquals("box_camera", config.spmCode)
        // These three values were not given to the launcher; they are what the screen's config
        // holds without them.
        assertEquals(2000, config.recordVideoMinMills)
        assertEquals(40500, config.recordVideoMaxMills)
        assertEquals(25, config.videoFrameRate)

        // A finished recording becomes the screen's result under EXTRA_OUTPUT.
        val video = File(app.cacheDir, "clip.mp4").apply { writeText("v") }
        // Called on the view directly instead of recording; the file written above gives the Uri a
        // real target.
        view.handleCameraResult(Uri.fromFile(video))
        assertTrue(camera.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        assertEquals(Uri.fromFile(video), shadowOf(camera).resultIntent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT))
    }

    @Test
    fun refusedCameraIsReportedToTheDeniedListenerAndItsStatementIsNotShownAgain() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Each listener call is recorded in order, so the test checks both what was called and how
        // many times.
        val shown = mutableListOf<String?>()
        val dismissed = mutableListOf<Boolean?>()
        val denied = mutableListOf<Pair<String, Int>>()
        val camera = SimpleCameraX.of().apply { cameraScene = TYCameraSceneEnum.SIMPLE.code }
        camera.setPermissionDescriptionListener(object : OnSimpleXPermissionDescriptionListener {
            override fun onDismiss(viewGroup: ViewGroup?, result: Boolean?) {
                dismissed.add(result)
            }

            override fun onPermissionDescription(context: Context?, viewGroup: ViewGroup?, permission: String?) {
                shown.add(permission)
            }
        })
        camera.setPermissionDeniedListener { _, permission, requestCode -> denied.add(permission to requestCode) }
        // Request code 5 and a null second argument produce the intent that both camera screens
        // below are built from.
        camera.start(host, null, 5)
        val intent = shadowOf(host).nextStartedActivityForResult.intent

        // CAMERA is not granted in this test, so the first screen shows the statement for it.
        val first = Robolectric.buildActivity(TYCameraActivity::class.java, intent).setup().get()
        assertEquals(listOf<String?>(Manifest.permission.CAMERA), shown)
        // The refusal is delivered by hand with 10086; the denied listener gets the permission
        // paired with 1102, and the statement is dismissed with false.
        first.onRequestPermissionsResult(10086, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf(Manifest.permission.CAMERA to 1102), denied)
        assertEquals(listOf<Boolean?>(false), dismissed)

        // Once refused, the next camera screen asks again without the statement.
        Robolectric.buildActivity(TYCameraActivity::class.java, intent).setup()
        // shown still has one entry: the second screen never called onPermissionDescription.
        assertEquals(1, shown.size)
    }

    /** Under a locale that writes decimals with a comma, the height ruler takes a value with a decimal. */
    @Test
    fun heightRulerTakesADecimalValueUnderACommaLocale() {
        // Saved so the finally block restores the default for later tests even if the assertion
        // fails.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            val ruler = HealthHeightRuleView<Any>(RuntimeEnvironment.getApplication())
            ruler.setValue(100f, 200f, 170.5f, 0.5f, 10)
            // Under Locale.GERMANY 170.5 formats as "170,5"; the value read back must still be
            // 170.5, within 0.01.
            assertEquals(170.5f, ruler.currentValue, 0.01f)
        } finally {
            Locale.setDefault(locale)
        }
    }
}
