/*
 * Lets a text view be put into text selection on demand, then selects the sentence around the
 * touch point and shows a trimmed selection menu. onTouchEvent records each ACTION_DOWN position.
 * enterSelectMode uses that position to start selection through performLongClick, with the app's
 * long click listener detached. It then replays a tap there and, a little later, widens the
 * selection to sentence delimiters. A static reference holds the view whose menu opened last, so
 * entering selection elsewhere finishes that menu first. Most methods first ask
 * InstrumentAPI.support about their key; when it reports a handler, the call goes there and the
 * body is skipped.
 */
package com.aliyun.tongyi.infra.view.selectable

import android.annotation.SuppressLint
import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.uikit.CustomTextView
import com.aliyun.ut.tracker.UTTrackerHelper
import java.util.concurrent.atomic.AtomicReference

/**
 * A [CustomTextView] that can be switched into text selection on demand and then
 * selects the sentence around the touch position.
 */
open class SelectableTextView(
    context: Context,
    attrs: AttributeSet? = null
) : CustomTextView(context, attrs) {

    /**
     * The ends are put in order before slicing. With no selection both are -1, clamp to 0, and the
     * result is empty.
     */
    val selectedText: String
        get() = text.subSequence(minOf(selectionStart, selectionEnd).coerceAtLeast(0), maxOf(selectionStart, selectionEnd).coerceAtLeast(0)).toString()

    private var actionMode: ActionMode? = null
    /**
     * Installed as the selection callback in init and again on each enterSelectMode. It records
     * the live mode and filters the menu.
     */
    private var actionModeCallback: ActionMode.Callback = object : ActionMode.Callback {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            if (InstrumentAPI.support(`$surgeonFlag`, "1768569329")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("1768569329", arrayOf<Any?>(this, mode, menu)) as Boolean
            }
            // The mode is kept so onVisibilityChanged, and a later enterSelectMode on another
            // view, can finish it.
            actionMode = mode
            return true
        }

        @SuppressLint("PrivateApi", "RestrictedApi")
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            if (InstrumentAPI.support(`$surgeonFlag`, "-311860224")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("-311860224", arrayOf<Any?>(this, mode, menu)) as Boolean
            }
            // Any exception while changing the menu is swallowed, and the mode is still kept and
            // shown.
            runCatching {
                menu?.let {
                    repeat(it.size()) { idx ->
                        val item = it.getItem(idx)
                        // Only items whose title exactly matches an entry in MENUS stay visible,
                        // pinned to the bar. All other items are hidden.
                        if (item.title !in MENUS) {
                            item.isVisible = false
                        } else {
                            item.isVisible = true
                            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        }
                    }
                }
            }

            actionMode = mode
            return true
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            if (InstrumentAPI.support(`$surgeonFlag`, "-936615665")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("-936615665", arrayOf<Any?>(this, mode, item)) as Boolean
            }
            // Maps the title to a tracking key. An unlisted title is reported as itself, and a
            // null item as "unknown".
            val spm = when (item?.title) {
                "问通义" -> "main_agent_selecttext_ask"
                "复制", "Copy" -> "main_agent_selecttext_copy"
                else -> item?.title ?: "unknown"
            }
            UTTrackerHelper.viewClickReporterSpm("5176.main_agent.chat.0", "main_agent", spm.toString(), null)
            // Returning false leaves the item to the view's default handling, so copy still
            // happens after tracking.
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
            if (InstrumentAPI.support(`$surgeonFlag`, "-663857393")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-663857393", arrayOf<Any?>(this, mode))
            }
        }
    }
    /**
     * Kept so enterSelectMode can restore it after detaching it around performLongClick.
     */
    private var longClickListener: OnLongClickListener? = null
    /**
     * Updated only on ACTION_DOWN; read by enterSelectMode as the replay position.
     */
    private var x = 0f
    private var y = 0f

    /** The last ACTION_DOWN position in view coordinates, where a selection menu starts. */
    val mTouchX: Float get() = x
    val mTouchY: Float get() = y

    init {
        customSelectionActionModeCallback = actionModeCallback
    }

    /**
     * Also passed to super, so the listener works in normal use and is only off during the
     * synthetic long click.
     */
    override fun setOnLongClickListener(l: OnLongClickListener?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "2022645186")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("2022645186", arrayOf<Any?>(this, l))
            return
        }
        longClickListener = l
        super.setOnLongClickListener(l)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "-876555983")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-876555983", arrayOf<Any?>(this, event)) as Boolean
        }
        event?.let {
            if (it.action == MotionEvent.ACTION_DOWN) {
                x = it.x
                y = it.y
            }
        }
        return super.onTouchEvent(event)
    }

    fun enterSelectMode(event: MotionEvent?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-788871594")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-788871594", arrayOf<Any?>(this, event))
            return
        }
        if (event == null) return
        customSelectionActionModeCallback = actionModeCallback
        // Finishing the previous view's menu first keeps at most one selection menu open across
        // these views.
        lastSelectableTextView.get()?.actionMode?.finish()
        lastSelectableTextView.set(null)
        // A copy is made so it can be moved to the last down position and recycled without
        // touching the caller's event.
        val e = MotionEvent.obtain(event)
        e.setLocation(x, y)
        // Detach the long click listener while the long click starts the selection
        super.setOnLongClickListener(null)

        // Selection has to be on and the view focused before performLongClick, so the long click
        // can start selection.
        setTextIsSelectable(true)
        requestFocus()
        performLongClick()

        super.setOnLongClickListener(longClickListener)

        // Three timed steps follow: a replay on the next loop pass, a second replay after
        // MAGIC_DELAY (25 ms), and sentence selection after 75 ms.
        post {
            if (InstrumentAPI.support(`$surgeonFlag`, "861972662")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("861972662", arrayOf<Any?>(this, e))
                return@post
            }
            enterSelectModeInner(e)
        }

        postDelayed({
            if (InstrumentAPI.support(`$surgeonFlag`, "1800504277")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1800504277", arrayOf<Any?>(this, e))
                return@postDelayed
            }
            // Replay the touch at the last down position
            enterSelectModeInner(e)
            // Recycled only after the second replay. The first, posted replay has already run by
            // then, since it was queued earlier.
            e.recycle()

            // Remember this view so the next one can finish its action mode
            if (isAttachedToWindow) lastSelectableTextView.set(this)

        }, MAGIC_DELAY)

        postDelayed({
            if (InstrumentAPI.support(`$surgeonFlag`, "321131826")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("321131826", arrayOf<Any?>(this, event))
                return@postDelayed
            }
            // Select the sentence around the current selection start or the touch position
            layout?.let {
                val spannable = text as Spannable
                // Uses the current selection start if one exists. Otherwise it maps the original
                // event's x and y to a character offset.
                var touchOffset = Selection.getSelectionStart(spannable)
                if (touchOffset < 0) {
                    val line: Int = it.getLineForVertical(event.y.toInt())
                    touchOffset = it.getOffsetForHorizontal(line, event.x)
                }

                // Example: "Hi. How are you? Ok" with the offset at 6. Scanning back finds '.' at
                // 2, so start is 3. Scanning forward finds '?' at 15, so end is 16. The selection
                // is " How are you?", with its leading space.
                val start = findPreviousDelimiterIndex(spannable.toString(), touchOffset)
                val end = findNextDelimiterIndex(spannable.toString(), touchOffset)
                // Empty text gives start and end both 0. That fails start < end, so the selection
                // is left unchanged.
                if (start >= 0 && start < end && end <= spannable.length) {
                    Selection.setSelection(spannable, start, end)
                }
            }
        }, MAGIC_DELAY * 3)
    }

    private fun enterSelectModeInner(e: MotionEvent) {
        if (InstrumentAPI.support(`$surgeonFlag`, "300388680")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("300388680", arrayOf<Any?>(this, e))
            return
        }
        // Sends down, down, up. Because each down goes through onTouchEvent, it rewrites x and y
        // with the same values.
        e.action = MotionEvent.ACTION_DOWN
        onTouchEvent(e)

        e.action = MotionEvent.ACTION_DOWN
        onTouchEvent(e)

        e.action = MotionEvent.ACTION_UP
        onTouchEvent(e)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-277589754")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-277589754", arrayOf<Any?>(this, changedView, visibility))
            return
        }
        super.onVisibilityChanged(changedView, visibility)
        // Hiding the view closes its menu, and invalidate redraws it.
        if (actionMode != null && visibility != View.VISIBLE) {
            actionMode?.finish()
            invalidate()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cleared only if this view is still the stored one, so a newer view's entry survives.
        lastSelectableTextView.compareAndSet(this, null)
    }

    private fun findPreviousDelimiterIndex(text: String, index: Int): Int {
        if (InstrumentAPI.support(`$surgeonFlag`, "1886107509")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("1886107509", arrayOf<Any?>(this, text, index)) as Int
        }
        // Returns the index just after the nearest delimiter before index, or 0 if there is none.
        // An index of 0 returns 0 at once.
        for (i in index - 1 downTo 0) {
            if (text[i] in SENTENCE_DELIMITERS) return i + 1
        }
        return 0
    }

    private fun findNextDelimiterIndex(text: String, index: Int): Int {
        if (InstrumentAPI.support(`$surgeonFlag`, "113686385")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("113686385", arrayOf<Any?>(this, text, index)) as Int
        }
        // The character at index itself is checked, so an offset on a delimiter ends the range
        // just after it. With no delimiter, the range runs to the end of the text.
        for (i in index until text.length) {
            if (text[i] in SENTENCE_DELIMITERS) return i + 1
        }
        return text.length
    }

    companion object {
        private const val MAGIC_DELAY = 25L
        private val MENUS = listOf("复制", "问通义", "Copy")
        private val SENTENCE_DELIMITERS = listOf('!', '?', '.', ';', '。', '…', '\n')
        /**
         * Shared by all instances, so only one view's selection menu is tracked at a time.
         */
        private val lastSelectableTextView = AtomicReference<SelectableTextView>()

        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
