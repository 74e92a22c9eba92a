/*
 * Groups element animators so they are driven and drawn together. The add methods build one
 * animator per non-null view. applyProgress and draw pass through to every member in insertion
 * order, and offsetEndPositions shifts every end Y. syncWithEditor records the editor's
 * translationY, which is subtracted from the screen Y offset of animators added after it, so it
 * must come before those add calls. clear resets that offset and drops all members.
 */
package com.alrivik.feature.searchpage.anim.layer

import android.graphics.Canvas
import android.view.View

import com.alrivik.feature.searchpage.searchbar.SearchEditor

class ElementAnimators {

    private val animators = mutableListOf<ElementAnimator>()
    private var offsetY: Float = 0f

    fun addElement(view: View?, targetView: View, name: String, sourceOnlyDraw: Boolean = false, screenOffsetX: Float = 0f, screenOffsetY: Float = 0f): ElementAnimators {
        // A null source adds nothing and still returns this, so a call chain continues.
        if (view == null) {
            return this
        }
        val animator = ElementAnimator(view, targetView, name, sourceOnlyDraw, screenOffsetX, screenOffsetY - offsetY)
        animators.add(animator)
        return this
    }

    fun addDualModeElement(view: View?, outlineAnimator: OutlineAnimator, name: String, screenOffsetX: Float = 0f, screenOffsetY: Float = 0f): ElementAnimators {
        if (view == null) {
            return this
        }
        val animator = DualModeAnimator(view, outlineAnimator, name, screenOffsetX, screenOffsetY - offsetY)
        animators.add(animator)
        return this
    }

    fun addTextElement(view: View?, targetView: View, name: String, sourceOnlyDraw: Boolean = false, screenOffsetX: Float = 0f, textOffsetX: Float = 0f, screenOffsetY: Float = 0f): ElementAnimators {
        if (view == null) {
            return this
        }
        val animator = TextAnimator(view, targetView, name, sourceOnlyDraw, screenOffsetX, textOffsetX, screenOffsetY - offsetY)
        animators.add(animator)
        return this
    }

    fun draw(canvas: Canvas) {
        // Insertion order is draw order, so later elements paint on top.
        animators.forEach { it.draw(canvas) }
    }

    fun clear(): ElementAnimators {
        offsetY = 0f
        animators.clear()
        return this
    }

    fun syncWithEditor(searchEditor: SearchEditor): ElementAnimators {
        offsetY = searchEditor.translationY
        return this
    }

    fun applyProgress(value: Float) {
        animators.forEach { it.applyProgress(value) }
    }

    fun offsetEndPositions(offsetY: Float) {
        animators.forEach {
            it.offsetEndY(offsetY)
        }
    }
}
