/*
 * Selects part of a TextView's text from a remembered touch point, marks it with a background
 * span, puts a draggable handle at each end and shows a menu popup near it after a delay. Builder
 * collects the settings and the touch point, and build copies them into the helper's fields, so
 * later Builder changes have no effect. showPopup picks the range and calls select, which replaces
 * the one highlight span, stores selectionStart and selectionEnd and moves both handles. The
 * handles, the popup placement, scroll handling and reset all read those two offsets. reset undoes
 * what showPopup set up: the pending popup post, the scroll listener, the span, the handles and
 * the popup.
 */
package com.aliyun.tongyi.markwon.view.selectable

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Spannable
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Magnifier
import android.widget.PopupWindow
import android.widget.TextView
import com.aliyun.tongyi.infra.view.selectable.IPopupWindow

/**
 * Selects text of a TextView from the touch that opened a menu: the selection is marked with the
 * selected colour, its two ends carry cursor handles that move them, and the menu popup shows
 * above the selection, or below it where there is no room above.
 */
class SelectTextHelper private constructor(builder: Builder) {

    private val textView: TextView = builder.textView
    private val popupWindow: IPopupWindow = builder.popupWindow
    private val cursorHandleColor = builder.cursorHandleColor
    /**
     * Converted once from dp to pixels, for example 18 dp at density 3 gives 54 px; it is both the
     * width and height of each handle window and the vertical shift used while dragging.
     */
    private val cursorHandleSize = (builder.cursorHandleSizeInDp * textView.resources.displayMetrics.density).toInt()
    private val selectedColor = builder.selectedColor
    private val selectAll = builder.selectAll
    private val scrollShow = builder.scrollShow
    private val magnifierShow = builder.magnifierShow
    private val selectTextLength = builder.selectTextLength
    /**
     * Stored as Long because View.postDelayed takes milliseconds as a Long.
     */
    private val popDelay = builder.popDelay.toLong()
    /**
     * Taken in the TextView's own coordinates: showPopup removes the padding and adds the scroll
     * to reach layout coordinates.
     */
    private val touchX = builder.touchX
    private val touchY = builder.touchY

    private var listener: OnSelectListener? = null
    private var selectionStart = 0
    private var selectionEnd = 0
    /**
     * The single span this helper added, kept so select and reset remove exactly it and no other
     * span on the text.
     */
    private var selectionSpan: BackgroundColorSpan? = null
    /**
     * Created on the first drag that needs it and reused after that.
     */
    private var magnifier: Magnifier? = null
    private val startHandle = CursorHandle(true)
    private val endHandle = CursorHandle(false)
    /**
     * Kept as one instance so removeCallbacks in showPopup and reset can cancel a post that is
     * still pending.
     */
    private val showPopupRunnable = Runnable { showPopupAtSelection() }
    /**
     * Kept as one instance so reset can remove the same listener that showPopup added.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { onScrolled() }

    fun setSelectListener(listener: OnSelectListener?) {
        this.listener = listener
    }

    /** Selects the text at the original touch (all of it with selectAll) and shows the popup after the pop delay. */
    fun showPopup() {
        val text = textView.text
        // Offsets and line positions come from the layout, so nothing is selected before the text
        // has been laid out.
        if (text.isNullOrEmpty() || textView.layout == null) return
        if (selectAll) {
            select(0, text.length)
        } else {
            // Moves the touch from view coordinates into layout coordinates, the space offsetAt
            // works in.
            val offset = offsetAt(touchX - textView.totalPaddingLeft + textView.scrollX,
                touchY - textView.totalPaddingTop + textView.scrollY)
            // Keeps a full selectTextLength window inside the text. With length 10 and
            // selectTextLength 2, a touch at offset 9 gives min(9, 8) = 8, so 8..10 is selected.
            // With length 1, min(0, -1) = -1 is raised to 0, and the end becomes min(2, 1) = 1.
            val start = offset.coerceAtMost(text.length - selectTextLength).coerceAtLeast(0)
            select(start, (start + selectTextLength).coerceAtMost(text.length))
        }
        // The listener gets the first selection at once, before the popup appears.
        listener?.onTextSelected(text.subSequence(selectionStart, selectionEnd))
        textView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        // Drops any earlier pending post so only one popup show is queued at a time.
        textView.removeCallbacks(showPopupRunnable)
        textView.postDelayed(showPopupRunnable, popDelay)
    }

    /** Clears the selection, its handles and the popup. */
    fun reset() {
        textView.removeCallbacks(showPopupRunnable)
        textView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        // The span is removed only while the text is still Spannable; the field is cleared either
        // way.
        selectionSpan?.let { (textView.text as? Spannable)?.removeSpan(it) }
        selectionSpan = null
        startHandle.dismiss()
        endHandle.dismiss()
        // onDismissCustomPop is reported only when a popup was actually showing, while onReset is
        // reported on every reset.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss()
            listener?.onDismissCustomPop()
        }
        listener?.onReset()
    }

    private fun select(start: Int, end: Int) {
        // Spans can only be set on a Spannable buffer. setText may install a new text object, so
        // the text is read again on the next line.
        if (textView.text !is Spannable) {
            textView.setText(textView.text, TextView.BufferType.SPANNABLE)
        }
        val spannable = textView.text as Spannable
        // Removing the previous span first keeps at most one highlight on the text.
        selectionSpan?.let { spannable.removeSpan(it) }
        selectionStart = start
        selectionEnd = end
        selectionSpan = BackgroundColorSpan(selectedColor).also {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted exactly at either end outside the
            // highlight.
            spannable.setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Both handles are moved on every selection change, so a drag on one end also keeps the
        // other end in place.
        startHandle.show()
        endHandle.show()
    }

    /** The character offset at (x, y) in the coordinates of the text layout. */
    private fun offsetAt(x: Float, y: Float): Int {
        val layout = textView.layout
        val line = layout.getLineForVertical(y.toInt())
        return layout.getOffsetForHorizontal(line, x)
    }

    private fun showPopupAtSelection() {
        val layout = textView.layout ?: return
        // A popup that is already showing is left where it is, so a repeated post does not move
        // it.
        if (popupWindow.isShowing()) return
        // A selection covering the whole text, whether from selectAll or from dragging the
        // handles, also triggers onSelectAllShowCustomPop.
        if (selectionStart == 0 && selectionEnd == textView.text.length) {
            listener?.onSelectAllShowCustomPop()
        }
        val location = IntArray(2)
        textView.getLocationOnScreen(location)
        // The layout's top on screen: the view's top plus its top padding, minus the vertical
        // scroll.
        val textTop = location[1] + textView.totalPaddingTop - textView.scrollY
        // The top of the first selected line and the bottom of the last one bound the selection
        // vertically.
        val top = textTop + layout.getLineTop(layout.getLineForOffset(selectionStart))
        val bottom = textTop + layout.getLineBottom(layout.getLineForOffset(selectionEnd))
        val verticalPadding = (POPUP_PADDING_DP * textView.resources.displayMetrics.density).toInt()
        val screenWidth = textView.resources.displayMetrics.widthPixels
        // Centred on the screen, not on the selection. A 1080 px screen and a 600 px popup give x
        // = 240; a popup wider than the screen is pinned to 0.
        val x = ((screenWidth - popupWindow.getWidth()) / 2).coerceAtLeast(0)
        // Below the selection, arrow up, when the popup does not fit above it.
        val upArrow = top - popupWindow.getHeight() - verticalPadding < 0
        // With top = 100, a popup height of 200 and padding 36, 100 - 200 - 36 < 0, so the popup
        // goes at the selection's bottom; with top = 400 it goes at 400 - 200 = 200.
        val y = if (upArrow) bottom else top - popupWindow.getHeight()
        popupWindow.show(textView, x, y, upArrow, verticalPadding, null)
    }

    private fun onScrolled() {
        listener?.onScrolling()
        // With scrollShow set, the handles follow the scrolled text; otherwise any scroll ends the
        // whole selection.
        if (scrollShow) {
            startHandle.show()
            endHandle.show()
        } else {
            reset()
        }
    }

    /** A round handle at one end of the selection; dragging it moves that end. */
    private inner class CursorHandle(private val isStart: Boolean) : View.OnTouchListener {
        /**
         * A plain View with an oval background in the handle colour serves as the handle.
         */
        private val view = View(textView.context).apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(cursorHandleColor)
            }
        }
        private val window = PopupWindow(view, cursorHandleSize, cursorHandleSize).apply {
            // With clipping off, a handle near the screen edge can extend past it instead of being
            // pushed back inside.
            isClippingEnabled = false
        }

        init {
            // The handle's own view receives the drag, so the TextView's touch handling is not
            // involved.
            view.setOnTouchListener(this)
        }

        fun show() {
            val layout = textView.layout ?: return
            val offset = if (isStart) selectionStart else selectionEnd
            val location = IntArray(2)
            textView.getLocationOnScreen(location)
            // The start handle is shifted left by its own width so it ends at the start offset,
            // and the end handle begins at the end offset. With x = 200 and a 54 px handle, the
            // start handle spans 146..200.
            val x = location[0] + textView.totalPaddingLeft - textView.scrollX +
                layout.getPrimaryHorizontal(offset).toInt() - if (isStart) cursorHandleSize else 0
            // The handle's top is the bottom of its line, so it hangs below the text.
            val y = location[1] + textView.totalPaddingTop - textView.scrollY +
                layout.getLineBottom(layout.getLineForOffset(offset))
            if (window.isShowing) {
                // Passing -1 for the size moves the existing window without resizing it.
                window.update(x, y, -1, -1)
            } else if (textView.windowToken != null) {
                window.showAtLocation(textView, Gravity.NO_GRAVITY, x, y)
            }
        }

        fun dismiss() {
            window.dismiss()
        }

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    val location = IntArray(2)
                    textView.getLocationOnScreen(location)
                    val x = event.rawX - location[0] - textView.totalPaddingLeft + textView.scrollX
                    // The finger is on the handle below the line, so the point is raised by the
                    // handle's height to land inside the line being pointed at.
                    val y = event.rawY - location[1] - textView.totalPaddingTop + textView.scrollY - cursorHandleSize
                    val offset = offsetAt(x, y)
                    // Each end may only move while it stays strictly on its own side of the other
                    // end, so the selection never becomes empty or reversed. An offset that would
                    // cross is ignored.
                    if (isStart && offset < selectionEnd) {
                        select(offset, selectionEnd)
                    } else if (!isStart && offset > selectionStart) {
                        select(selectionStart, offset)
                    }
                    // Magnifier exists only from API 28, the P release.
                    if (magnifierShow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val shown = magnifier ?: Magnifier(textView).also { magnifier = it }
                        shown.show(event.rawX - location[0], event.rawY - location[1] - cursorHandleSize)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // The version check guards the Magnifier class itself; the release of the
                    // finger then reports the final range.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        magnifier?.dismiss()
                    }
                    listener?.onTextSelected(textView.text.subSequence(selectionStart, selectionEnd))
                }
            }
            // Consuming every event keeps the whole gesture, including the MOVE events, on this
            // handle.
            return true
        }
    }

    /**
     * The helper itself calls onTextSelected, onSelectAllShowCustomPop, onDismissCustomPop,
     * onReset and onScrolling.
     */
    interface OnSelectListener {
        fun onTextSelected(content: CharSequence?)
        fun onClickUrl(url: String?)
        fun onSelectAllShowCustomPop()
        fun onDismissCustomPop()
        fun onDismiss()
        fun onReset()
        fun onClick(v: View?, originalContent: CharSequence?)
        fun onLongClick(v: View?)
        fun onScrolling()
    }

    class Builder(internal val textView: TextView, internal val popupWindow: IPopupWindow) {
        internal var cursorHandleColor = Color.DKGRAY
        internal var cursorHandleSizeInDp = 18f
        /**
         * By default the highlight uses the TextView's own highlight colour.
         */
        internal var selectedColor = textView.highlightColor
        internal var selectAll = false
        internal var scrollShow = true
        internal var magnifierShow = false
        /**
         * The number of characters selected around the touch when selectAll is off.
         */
        internal var selectTextLength = 2
        internal var popDelay = 100
        internal var touchX = 0f
        internal var touchY = 0f

        fun setCursorHandleColor(color: Int) = apply { cursorHandleColor = color }

        fun setCursorHandleSizeInDp(size: Float) = apply { cursorHandleSizeInDp = size }

        fun setSelectedColor(color: Int) = apply { selectedColor = color }

        fun setSelectAll(selectAll: Boolean) = apply { this.selectAll = selectAll }

        fun setScrollShow(scrollShow: Boolean) = apply { this.scrollShow = scrollShow }

        fun setMagnifierShow(magnifierShow: Boolean) = apply { this.magnifierShow = magnifierShow }

        fun setSelectTextLength(length: Int) = apply { selectTextLength = length }

        fun setPopDelay(delay: Int) = apply { popDelay = delay }

        /**
         * These must be in the TextView's own coordinates, since showPopup converts them to layout
         * coordinates from there.
         */
        fun setOriginalTouchPosition(x: Float, y: Float) = apply {
            touchX = x
            touchY = y
        }

        fun build() = SelectTextHelper(this)
    }

    private companion object {
        /** The gap between the selection and the popup, as the menu's own positioning uses. */
        const val POPUP_PADDING_DP = 12
    }
}
