package com.luck.picture.lib.widget

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.entity.LocalMedia
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The chat page's album drawer: a swipe up past 60% of the page opens the album; a short one settles back; held
 * while the page lays out again, it stays under the finger.
 */
@RunWith(RobolectricTestRunner::class)
class AlbumDrawerTest {

    @Test
    fun swipeUpOpensTheAlbumOnceAndShortSwipeSettlesBack() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = FrameLayout(activity)
        val drawer = PictureSelectorSimpleDrawerView(activity)
        page.addView(drawer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        activity.setContentView(page, ViewGroup.LayoutParams(1000, 2000))
        var launches = 0
        drawer.setOnDrawerViewListener(object : PictureSelectorSimpleDrawerView.OnDrawerViewListener {
            override fun itemClick(media: LocalMedia) {}
            override fun onDataLoad(result: ArrayList<LocalMedia>?) {}
            override fun launchAlbum() { launches++ }
            override fun onOuterBgMaskChange(alpha: Float) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        // The drawer reads its open height from the page's height when measured: a second pass, once the page
        // has its height (as the chat page lays out again when its list and input bar settle).
        drawer.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        val collapsedY = drawer.y
        // Collapsed, the drawer shows its 200dp at the page's foot.
        assertEquals(page.height - 200 * activity.resources.displayMetrics.density, collapsedY, 1f)

        // Below its title bar, 100dp into the drawer; a drag up of 1500px brings its top above 60% of the page.
        val below = 100 * activity.resources.displayMetrics.density
        drag(drawer, below, below - 1500)
        assertEquals(1, launches)
        assertEquals(collapsedY, drawer.y, 1f)

        drag(drawer, below, below - 100)
        assertEquals(1, launches)
        assertEquals(collapsedY, drawer.y, 1f)

        // Held halfway while the page lays out again (its media loading): the drawer stays under the finger.
        press(drawer, MotionEvent.ACTION_DOWN, below)
        press(drawer, MotionEvent.ACTION_MOVE, below - 500)
        drawer.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(collapsedY - 500, drawer.y, 1f)
    }

    private fun press(view: ViewGroup, action: Int, y: Float) {
        val t = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(t, t, action, 500f, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    private fun drag(view: ViewGroup, fromY: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to fromY, MotionEvent.ACTION_MOVE to toY, MotionEvent.ACTION_UP to toY)) {
            val event = MotionEvent.obtain(t, t, action, 500f, y, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
    }
}
