/*
 * Drives UpdateDialog.alertForConfirm with a UserAction that records its answer, advancing
 * Robolectric's main-looper clock in steps because the dialog appears only after a delay. With no
 * page shown, nothing is answered after four seconds and cancel arrives after the fifth. With an
 * AppCompatActivity set up, a TYGeneralCommonDialog tagged showUpdateDialog appears after five
 * seconds, and its right button confirms.
 */
package com.aliyun.tongyi.init

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.init.update.UpdateDialog
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.taobao.update.adapter.UserAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The update SDK's question "install this update?", as the app's UpdateDialog asks it. */
@RunWith(RobolectricTestRunner::class)
class UpdateConfirmTest {

    /**
     * Records which callback fires; the null title and empty cancel text make the dialog show
     * action_tip and action_cancel instead, while the confirm text is shown as given.
     */
    private class Answer(private val confirm: String?) : UserAction {
        var answer: String? = null
        override fun getTitleText(): String? = null
        override fun getCancelText(): String? = ""
        override fun getConfirmText(): String? = confirm
        override fun onConfirm() { answer = "confirm" }
        override fun onCancel() { answer = "cancel" }
    }

    @Test
    fun theTopPageIsAskedAfterFiveSecondsAndWithoutOneTheUpdateIsCancelled() {
        // No page is shown: once the delay is over, the SDK hears a cancel.
        val alone = Answer("Install")
        UpdateDialog().alertForConfirm("notes", alone)
        // Advancing four seconds and then one more shows that the cancel lands at the five-second
        // mark, not earlier.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertNull(alone.answer)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("cancel", alone.answer)

        // On a page, the dialog shows the notes; empty or missing texts fall back to the app's own.
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val answer = Answer("Install")
        UpdateDialog().alertForConfirm("notes", answer)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        // The cast fails if no fragment is under that tag or it is of another type.
        val dialog = page.supportFragmentManager.findFragmentByTag("showUpdateDialog") as TYGeneralCommonDialog
        val view = dialog.requireView()
        assertEquals(page.getString(R.string.action_tip), view.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("notes", view.findViewById<TextView>(R.id.tv_description).text.toString())
        assertEquals(page.getString(R.string.action_cancel), view.findViewById<TextView>(R.id.btn_left).text.toString())
        val install = view.findViewById<TextView>(R.id.btn_right)
        assertEquals("Install", install.text.toString())
        // The click runs the listener at once, so answer is set without idling the looper.
        install.performClick()
        assertEquals("confirm", answer.answer)
    }
}
