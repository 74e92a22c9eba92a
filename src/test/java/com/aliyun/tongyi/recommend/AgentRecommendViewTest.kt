/*
 * Builds AgentRecommendView under the app theme and checks that each recommendation becomes a row,
 * that tapping a row hands its text to the ItemClick listener, and that an empty list hides the
 * RecyclerView.
 */
package com.aliyun.tongyi.recommend

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The agent's recommended questions under an answer. */
@RunWith(RobolectricTestRunner::class)
class AgentRecommendViewTest {

    /** Each recommendation is a row; a tapped row hands its text on; no recommendations hide the list. */
    @Test
    fun recommendationsShowAsRowsAndHandOnTheTappedOne() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val view = AgentRecommendView(context)
        val tapped = mutableListOf<String>()
        view.setItemClick(object : AgentRecommendView.ItemClick {
            override fun onItemClick(recommend: String) {
                tapped.add(recommend)
            }
        })
        view.setRecommends(listOf("What is new?", "Tell me more"))
        val list = view.findViewById<RecyclerView>(R.id.home_recycler)
        // A height spec of 0 is UNSPECIFIED with size 0, so the list measures to its content;
        // laying it out 2000 tall makes both rows children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1080, 2000)
        assertEquals(2, list.childCount)
        val second = list.getChildAt(1)
        assertEquals("Tell me more", second.findViewById<TextView>(R.id.recommend_text).text.toString())
        // The click reaches onItemClick with the row's own text and nothing else.
        second.performClick()
        assertEquals(listOf("Tell me more"), tapped)

        // An empty list sets the RecyclerView to GONE.
        view.setRecommends(emptyList())
        assertEquals(View.GONE, list.visibility)
    }
}
