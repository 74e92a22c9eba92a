/*
 * Launches DoSameActivity from a set-up FragmentActivity with JSON form data and the type image,
 * then builds the page from the captured intent. It checks that the page's background and input
 * panel show, and that a click on the mask view finishes it.
 */
package com.aliyun.tongyi.discovery

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.discovery.old.DoSameActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The "do the same" form page: opened by its launch with the work's form data, its input panel, closed by a tap outside it. */
@RunWith(RobolectricTestRunner::class)
class DoSamePageTest {

    @Test
    fun launchOpensTheFormPanelAndATapOutsideClosesIt() {
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        DoSameActivity.launch(caller, """{"source_from":"discovery_detail","prompt":"一只猫"}""", "image")
        val started = shadowOf(caller).nextStartedActivity
        assertEquals(DoSameActivity::class.java.name, started.component!!.className)
        val page = Robolectric.buildActivity(DoSameActivity::class.java, started).setup().get()
        // Idling runs the work the page posted during setup before any visibility is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.layoutBg).visibility)
        // isShown also needs every ancestor to be visible and attached, not just the panel itself.
        assertTrue(page.findViewById<View>(R.id.inputDoSame).isShown)
        assertFalse(page.isFinishing)
        page.findViewById<View>(R.id.viewMask).performClick()
        assertTrue(page.isFinishing)
    }
}
