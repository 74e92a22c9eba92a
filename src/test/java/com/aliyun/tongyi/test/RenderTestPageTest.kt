package com.aliyun.tongyi.test

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.tongyi.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The developer render test page, opened by its class name. */
@RunWith(RobolectricTestRunner::class)
class RenderTestPageTest {

    /** It shows its agent card across the page; its action types the sample table into the page, row by row. */
    @Test
    fun pageShowsItsCardAndTypesTheTable() {
        val page = Robolectric.buildActivity(TestRenderActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val card = page.findViewById<View>(R.id.avatar_test)
        assertEquals("职场助理", card.findViewById<TextView>(R.id.name).text.toString())
        // The card takes the page's width, and the action button says what it does.
        assertEquals((card.parent as View).width, card.width)
        assertTrue(page.findViewById<TextView>(R.id.markdown_action).text.isNotEmpty())

        val layout = page.findViewById<LinearLayout>(R.id.markdown_layout)
        val before = layout.childCount
        page.findViewById<View>(R.id.markdown_action).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(layout.childCount > before)
    }
}
