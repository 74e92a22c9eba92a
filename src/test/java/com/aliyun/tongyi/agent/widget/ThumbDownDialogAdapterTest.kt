/*
 * One test builds the dislike-dialog adapter over a single group with one reason and creates a
 * holder of the first view type. The local boundBox binds that same holder, lays out its inner
 * checkbox list so a row exists, and returns the first row's checkbox. Calling it again mimics the
 * row being shown again. Checking and then unchecking the reason must leave the adapter's selected
 * list empty and its count at zero.
 */
package com.aliyun.tongyi.agent.widget

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.AgentDislikeBean
import com.aliyun.tongyi.beans.AgentDislikeItem
import com.aliyun.tongyi.widget.checkbox.TYCheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The reasons of the dislike dialog: checkbox groups whose checked values are kept for the report. */
@RunWith(RobolectricTestRunner::class)
class ThumbDownDialogAdapterTest {

    @Test
    fun aCheckedReasonStaysCheckedWhenItsRowIsShownAgain() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val group = AgentDislikeBean().apply {
            label = "Why"
            children = arrayListOf(AgentDislikeItem().apply { label = "Wrong"; value = "wrong" })
        }
        val adapter = ThumbDownDialogAdapter(activity, listOf(group))
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), ThumbDownDialogAdapter.THE_FIRST_VIEW)
        fun boundBox(): TYCheckBox {
            adapter.onBindViewHolder(holder, 0)
            val boxes = holder.itemView.findViewById<RecyclerView>(R.id.checkbox_recycler)
            // A height spec of 0 is UNSPECIFIED, so the inner list measures to its content.
            boxes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
            boxes.layout(0, 0, 1080, 1000)
            return boxes.getChildAt(0).findViewById(R.id.cb_0212)
        }
        // The click goes to the checkbox's container, not to the box view itself.
        boundBox().container.performClick()

        val shownAgain = boundBox()
        assertTrue(shownAgain.isChecked)
        shownAgain.container.performClick()
        assertEquals(emptyList<String>(), adapter.selectedList)
        assertEquals(0, adapter.hasCheckedCnt)
    }
}
