package com.aliyun.tongyi.livechat.internal.ui.widgets

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.bririlin.browser.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The live chat's first-use overlay and its countdown. */
@RunWith(RobolectricTestRunner::class)
class CountdownOverlayDialogTest {

    /** The overlay counts its button down to zero seconds and then closes itself. */
    @Test
    fun overlayCountsDownAndClosesItself() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = CountdownOverlayDialog(activity)
        dialog.show()
        val button = dialog.findViewById<TextView>(R.id.skip_button)
        assertEquals("我知道了 5s", button.text.toString())
        // A second of the main looper's clock at a time, a little longer than the five ticks.
        repeat(10) {
            if (dialog.isShowing) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            }
        }
        assertEquals("我知道了 0s", button.text.toString())
        assertFalse(dialog.isShowing)
    }
}
