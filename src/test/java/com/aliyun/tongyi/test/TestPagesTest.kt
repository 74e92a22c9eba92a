package com.aliyun.tongyi.test

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.tongyi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The developer test page (route /app/test): the agent card it fills and the interest picker it opens. */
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
}
