/*
 * A LinearSmoothScroller that scrolls a target item until its center lines up with the center of
 * the visible area, and settles in half the usual deceleration time. Every override except
 * calculateDtToFit first asks InstrumentAPI whether the companion surgeonFlag handles its key. If
 * it does, the call and its arguments go there and the result is cast to Int; otherwise the parent
 * implementation runs.
 */
package com.aliyun.tongyi.uikit.widget.gallery

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
        val support = InstrumentAPI.support(surgeonFlag, "1510877727")
        return if (support) {
            surgeonFlag!!.`surgeon$dispatch`("1510877727", arrayOf<Any?>(this, view, snapPreference)) as Int
        } else {
            super.calculateDxToMakeVisible(view, snapPreference)
        }
    }

    override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
        val support = InstrumentAPI.support(surgeonFlag, "1840643488")
        return if (support) {
            surgeonFlag!!.`surgeon$dispatch`("1840643488", arrayOf<Any?>(this, view, snapPreference)) as Int
        } else {
            super.calculateDyToMakeVisible(view, snapPreference)
        }
    }

    /**
     * snapPreference is ignored, so every scroll centers. Example: a view spanning 100..300
     * (center 200) in a box spanning 0..1000 (center 500) gives 300, so the view moves 300 px
     * toward the end. Integer division drops the half pixel for odd widths.
     */
    override fun calculateDtToFit(
        viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int
    ): Int {
        // Align the center of the view with the center of the box.
        return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
    }

    override fun calculateTimeForDeceleration(dx: Int): Int {
        val support = InstrumentAPI.support(surgeonFlag, "-1923844703")
        return if (support) {
            surgeonFlag!!.`surgeon$dispatch`("-1923844703", arrayOf<Any?>(this, dx)) as Int
        } else {
            // Half the default deceleration time for a quicker settle.
            super.calculateTimeForDeceleration(dx) / 2
        }
    }

    companion object {
        /**
         * A single slot shared by all instances; nothing in this class assigns it.
         */
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
