package com.aliyun.tongyi.test

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.tongyi.R
import com.aliyun.tongyi.TestSessionStatusActivity
import com.aliyun.tongyi.browser.pha.TYPHAFragment
import com.aliyun.tongyi.chatcard.bean.SharePanelParam
import com.aliyun.tongyi.event.bean.ShareParamsEventAgent
import com.aliyun.tongyi.widget.photo.TestPhotoActivity
import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The developer test pages: the test page (route /app/test) with the agent card it fills and the interest picker it
 * opens; the plugin status page, the hybrid fragment page and the picture picker page, opened by class name.
 */
@RunWith(RobolectricTestRunner::class)
class TestPagesTest {

    @Test
    fun routeOpensThePageWithItsAgentCardAndItsPickerOpens() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/app/test").navigation(from)
        val started = shadowOf(from).nextStartedActivity
        assertEquals(TestActivity::class.java.name, started.component!!.className)

        val page = Robolectric.buildActivity(TestActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val card = page.findViewById<View>(R.id.avatar_test)
        assertEquals("职场助理", card.findViewById<TextView>(R.id.name).text.toString())
        assertTrue(card.findViewById<View>(R.id.avatar).height > 0)

        page.findViewById<View>(R.id.markdown_action).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /** The plugin status page's buttons put its plugin view in each state: only that state's icon shows. */
    @Test
    fun statusPageButtonsShowEachPluginState() {
        val page = Robolectric.buildActivity(TestSessionStatusActivity::class.java).setup().get()
        val icons = listOf(R.id.loading_iv, R.id.complete_iv, R.id.error_iv, R.id.stopped_iv)
        listOf(R.id.btn_loading, R.id.btn_finished, R.id.btn_failed, R.id.btn_stopped).forEachIndexed { i, button ->
            page.findViewById<View>(button).performClick()
            icons.forEachIndexed { j, icon ->
                assertEquals(if (i == j) View.VISIBLE else View.GONE, page.findViewById<View>(icon).visibility)
            }
        }
    }

    /** The hybrid fragment page puts the hybrid fragment in its container with the page's extras (the manifest to load). */
    @Test
    fun hybridFragmentPageHostsTheFragmentWithItsManifest() {
        val intent = Intent().putExtra("manifestUrl", "https://pha.example/app/test?pha=true")
        val page = Robolectric.buildActivity(TestPhaActivity::class.java, intent).setup().get()
        val fragment = page.supportFragmentManager.findFragmentById(R.id.layout_pha)
        assertTrue(fragment is TYPHAFragment)
        assertEquals("https://pha.example/app/test?pha=true", fragment!!.requireArguments().getString("manifestUrl"))
    }

    /** The hybrid page's share panel, opened without a panel of the page's own, closes when an image is asked for. */
    @Test
    fun hybridPageSharePanelClosesWhenAnImageIsAskedFor() {
        val intent = Intent().putExtra("manifestUrl", "https://pha.example/app/test?pha=true")
        val page = Robolectric.buildActivity(TestPhaActivity::class.java, intent).setup().get()
        val fragment = page.supportFragmentManager.findFragmentById(R.id.layout_pha) as TYPHAFragment
        fragment.showShareLayer(ShareParamsEventAgent().apply { agentId = "agent-1" }, SharePanelParam(), null)
        shadowOf(Looper.getMainLooper()).idle()
        val panel = ShadowDialog.getLatestDialog()
        // The panel's first action builds an image.
        panel.findViewById<RecyclerView>(R.id.rv_function_area).getChildAt(0).performClick()
        assertFalse(panel.isShowing)
    }

    /** The picture picker page asks for storage first; with it, its single-picture button opens the system picker. */
    @Test
    fun picturePageAsksForStorageThenOpensThePicker() {
        val page = Robolectric.buildActivity(TestPhotoActivity::class.java).setup().get()
        val single = page.findViewById<View>(R.id.single_picture)
        single.performClick()
        assertTrue(shadowOf(page).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE))

        shadowOf(page.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        single.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The system's picker, with the camera offered beside it.
        val chooser = shadowOf(page).nextStartedActivityForResult.intent
        val picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        assertEquals("image/*", picker.type)
        assertFalse(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true))
    }

    /** The crop button crops the picked picture to the page's 600 px circle and shows it. */
    @Test
    fun picturePageCropsThePickedPicture() {
        val page = Robolectric.buildActivity(TestPhotoActivity::class.java).setup().get()
        shadowOf(page.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val picked = File(page.cacheDir, "picked.png")
        picked.outputStream().use { Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        page.findViewById<View>(R.id.crop_picture).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = shadowOf(page).nextStartedActivityForResult.intent
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        shadowOf(Looper.getMainLooper()).idle()
        val shown = page.findViewById<ImageView>(R.id.picture_review).drawable
        assertTrue(shown is BitmapDrawable)
        assertEquals(600, (shown as BitmapDrawable).bitmap.width)
    }
}
