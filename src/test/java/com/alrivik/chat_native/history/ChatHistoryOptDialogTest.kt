/*
 * Builds a ChatHistoryOptDialog around a TextView and a ChatDialogContext, then shows it. The test
 * checks that the options view is placed inside the dialog's container at the given point, that
 * the container has a translucent background, and that a click on the container dismisses the
 * dialog.
 */
package com.alrivik.chat_native.history

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.widget.FrameLayout
import android.widget.TextView
import com.alrivik.chat.dialog.ChatDialogContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The chat history's options dialog: its options at the point it was opened from, over a dimmed window. */
@RunWith(RobolectricTestRunner::class)
class ChatHistoryOptDialogTest {
    @Test
    fun optionsShowAtTheirPointAndATapAroundCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val options = TextView(activity).apply { text = "删除" }
        val dialog = ChatHistoryOptDialog(activity, options, ChatDialogContext(120, 340))
        dialog.show()

        assertTrue(dialog.isShowing)
        val container = dialog.getContainerView()
        assertSame(container, options.parent)
        // The second number of ChatDialogContext(120, 340) becomes the options view's top margin.
        assertEquals(340, (options.layoutParams as FrameLayout.LayoutParams).topMargin)
        assertEquals(0x33000000, (container.background as ColorDrawable).color)
        // A click on the container itself, not on the options, closes the dialog.
        container.performClick()
        assertFalse(dialog.isShowing)
    }
}
