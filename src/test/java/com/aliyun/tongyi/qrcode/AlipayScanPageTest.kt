package com.aliyun.tongyi.qrcode

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.aliyun.tongyi.PersonalCenterActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.permission.GeneralActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The Alipay scan page and the older personal centre that names it, each opened by class name. */
@RunWith(RobolectricTestRunner::class)
class AlipayScanPageTest {

    /** With the camera allowed, the page opens it; there is no camera here, so it says so. */
    @Test
    fun scanPageShowsItsControlsAndTheCameraError() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val page = Robolectric.buildActivity(AlipayScanQrActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(page.getString(R.string.scan_tip), page.findViewById<TextView>(R.id.tv_scan_tip).text.toString())
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertNotNull(dialog)
        assertEquals(page.getString(R.string.msg_camera_open_error), shadowOf(dialog).message.toString())
    }

    /** On this Android the album needs no storage permission: its button opens the picker. */
    @Test
    fun albumButtonOpensThePicker() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val page = Robolectric.buildActivity(AlipayScanQrActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(page).clearNextStartedActivities()
        page.findViewById<View>(R.id.tv_scan_album).performClick()
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(page).nextStartedActivity?.action)
    }

    /** Its rows open the menu page of the row: account opens the account page, under its own title. */
    @Test
    fun personalCentreRowOpensItsMenuPage() {
        val page = Robolectric.buildActivity(PersonalCenterActivity::class.java).setup().get()
        val row = page.findViewById<View>(R.id.account_layout)
        assertTrue(row.isShown && row.height > 0)
        row.performClick()
        val started = shadowOf(page).nextStartedActivity
        assertEquals(GeneralActivity::class.java.name, started.component?.className)
        assertEquals(4, started.getIntExtra("page_index", -1))
        assertEquals("账号管理", started.getStringExtra("page_name"))
    }
}
