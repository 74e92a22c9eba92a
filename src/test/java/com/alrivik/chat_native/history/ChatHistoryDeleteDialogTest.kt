/*
 * Drives ChatHistoryDeleteDialogFragment through a real fragment manager. showDeleteDialog adds
 * the dialog under the tag delete_dialog, the test clicks its confirm and cancel views, and a list
 * records which listener callback ran. Each show uses a new fragment. The main looper is idled
 * after each step because fragment transactions and dismissals run on it later.
 */
package com.alrivik.chat_native.history

import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.bririlin.browser.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The chat history's delete dialog: its confirm tells the listener to delete and closes, its cancel only closes. */
@RunWith(RobolectricTestRunner::class)
class ChatHistoryDeleteDialogTest {

    @Test
    fun confirmDeletesAndCancelDoesNot() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val answers = mutableListOf<String>()
        val listener = object : ChatHistoryDeleteDialogListener {
            override fun onCancel() { answers.add("cancel") }
            override fun onDelete() { answers.add("delete") }
        }
        val manager = activity.supportFragmentManager

        ChatHistoryDeleteDialogFragment().showDeleteDialog(manager, listener)
        // Without idling, the fragment isn't added yet and the lookup by tag finds nothing.
        shadowOf(Looper.getMainLooper()).idle()
        var dialog = manager.findFragmentByTag("delete_dialog") as DialogFragment
        dialog.requireView().findViewById<android.view.View>(R.id.confirm_tv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("delete"), answers)
        assertNull(manager.findFragmentByTag("delete_dialog"))

        ChatHistoryDeleteDialogFragment().showDeleteDialog(manager, listener)
        shadowOf(Looper.getMainLooper()).idle()
        dialog = manager.findFragmentByTag("delete_dialog") as DialogFragment
        dialog.requireView().findViewById<android.view.View>(R.id.cancel_tv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The list only grows, so delete then cancel shows that the cancel click called onCancel
        // alone, with no second onDelete.
        assertEquals(listOf("delete", "cancel"), answers)
        assertNull(manager.findFragmentByTag("delete_dialog"))
    }
}
