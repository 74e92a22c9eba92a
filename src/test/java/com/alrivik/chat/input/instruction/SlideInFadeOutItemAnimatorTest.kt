/*
 * A RecyclerView of three 100 px text rows is laid out in a 400 × 1000 activity with
 * SlideInFadeOutItemAnimator. The first row is removed and given one second of looper time to
 * animate. A row is then appended through notifyDataSetChanged. Every row on screen must then sit
 * at translationX 0 with alpha 1, so a view reused after the removal must have had its animated
 * values put back.
 */
package com.alrivik.chat.input.instruction

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A list animated by the instruction animator: added rows slide in, removed rows slide out.
 */
@RunWith(RobolectricTestRunner::class)
class SlideInFadeOutItemAnimatorTest {

    @Test
    fun rowsShownAgainAfterARemovalSitInPlaceAndOpaque() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val items = mutableListOf("a", "b", "c")
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.itemAnimator = SlideInFadeOutItemAnimator()
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val row = TextView(parent.context)
                row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
                return object : RecyclerView.ViewHolder(row) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = items[position]
            }

            override fun getItemCount() = items.size
        }
        // 1000 px of height fits all three 100 px rows, so every item has a child view.
        activity.setContentView(list, ViewGroup.LayoutParams(400, 1000))
        shadowOf(Looper.getMainLooper()).idle()

        // The data changes before the notify call, so the adapter's count already matches when the
        // animator runs.
        items.removeAt(0)
        list.adapter!!.notifyItemRemoved(0)
        // One second of looper time lets the removal animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        items.add("d")
        list.adapter!!.notifyDataSetChanged()
        shadowOf(Looper.getMainLooper()).idle()

        // Three rows: "b" and "c" are left after the removal, plus the added "d".
        assertEquals(3, list.childCount)
        for (i in 0 until list.childCount) {
            // A delta of 0 demands exact values, so a partly restored view fails.
            assertEquals(0f, list.getChildAt(i).translationX, 0f)
            assertEquals(1f, list.getChildAt(i).alpha, 0f)
        }
    }
}
