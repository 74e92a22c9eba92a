package com.aliyun.tongyi.guide

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.utils.AppEnvModeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The new features' guide: its pages, and the way from it into the chat. */
@RunWith(RobolectricTestRunner::class)
class NewFeatureGuideTest {

    /**
     * The guide shows its three pages with a dot each; the page's button opens the chat, ends the
     * guide and marks the first-run guide done, so a later start goes on as an upgrade.
     */
    @Test
    fun guideButtonOpensTheChatAndEndsTheGuide() {
        assertTrue(AppEnvModeUtils.isFirstGuide())
        val guide = Robolectric.buildActivity(NewFeatureGuideActivity::class.java).setup().get()
        val pager = guide.findViewById<ViewPager2>(R.id.view_pager_new_feature)
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(3, guide.findViewById<LinearLayout>(R.id.dotsIndicator).childCount)

        shadowOf(Looper.getMainLooper()).idle()
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("更强大的工具栏", page.findViewById<TextView>(R.id.title_text).text.toString())
        page.findViewById<TextView>(R.id.jump_button).performClick()

        assertEquals(ConversationActivity::class.java.name, shadowOf(guide).nextStartedActivity.component?.className)
        assertTrue(guide.isFinishing)
        assertFalse(AppEnvModeUtils.isFirstGuide())
    }
}
