/*
 * A NestedScrollView, with nested scrolling turned off, that remembers the Y position of the
 * latest move event. Callers use it to ask whether a drag happened since their last reset. Both
 * the intercept path and the own-touch path record the position, so a move counts whether a child
 * or the view itself handles it.
 */
package com.aliyun.tongyi.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class RecordTouchScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : NestedScrollView(context, attrs, defStyle) {
    // Last Y position seen in a move event; null until a move has been recorded
    private var mRecordLastMoveMotionY: Int? = null

    init {
        isNestedScrollingEnabled = false
    }

    fun resetRecordTouchEvent() {
        mRecordLastMoveMotionY = null;
    }

    /**
     * Stays true after any move until resetRecordTouchEvent runs, even across separate gestures.
     */
    fun hasRecordMoveTouchEvent(): Boolean {
        return mRecordLastMoveMotionY != null;
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        eventHandler(this, ev);
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        eventHandler(this, ev);
        return super.onTouchEvent(ev)
    }

    private fun eventHandler(scrollView: RecordTouchScrollView, ev: MotionEvent) {
        // Masking removes the pointer-index bits, so moves from a second finger also count. Down
        // and up events neither record nor clear the value.
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_MOVE -> {
                scrollView.mRecordLastMoveMotionY = ev.y.toInt();
            }

            else -> {

            }
        }
    }
}
