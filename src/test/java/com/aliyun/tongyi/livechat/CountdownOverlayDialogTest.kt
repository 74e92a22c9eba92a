package com.aliyun.tongyi.livechat.internal.ui.widgets

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.bririlin.browser.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The live chat's first-use overlay and its countdown. */
@RunWith(RobolectricTestRunner::class)
class CountdownOverlayDialogTest {

    /** The overlay counts its button down from five seconds and closes itself at zero. */
    @Test
    fun overlayCountsDownAndClosesItself() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = CountdownOverlayDialog(activity)
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        val button = dialog.findViewById<TextView>(R.id.skip_button)
        assertEquals("我知道了 5s", button.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("我知道了 3s", button.text.toString())
        assertTrue(dialog.isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertFalse(dialog.isShowing)
    }
}
