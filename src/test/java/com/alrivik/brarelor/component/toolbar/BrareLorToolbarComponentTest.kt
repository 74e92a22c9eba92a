/*
 * Applies the toolbar component to a fresh context, hides the voice icon through the toolbar
 * ability, then types text and clears it through inputText and dispatchTextChanged. The
 * expectation is that clearing the text hides confirm as INVISIBLE and leaves voice GONE, instead
 * of bringing it back.
 */
package com.alrivik.brarelor.component.toolbar

import android.view.View
import com.alrivik.brarelor.BrareLorContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The editor's toolbar: confirm and voice share one slot, swapped as the text comes and goes.
 */
@RunWith(RobolectricTestRunner::class)
class BrareLorToolbarComponentTest {

    @Test
    fun voiceIconHiddenByTheHostStaysHiddenWhileTheUserTypesAndClearsText() {
        val context = BrareLorContext(RuntimeEnvironment.getApplication())
        val component = BrareLorToolbarComponent(context)
        component.apply()
        context.findAbility(IBrareLorToolbarAbility::class.java)!!.updateVoiceIconVisibility(false)

        // For each edit, the stored text is updated first and then the change event is dispatched.
        context.inputText = "hello"
        context.dispatchTextChanged("hello")
        assertEquals(View.VISIBLE, component.confirmLayout.visibility)
        context.inputText = ""
        context.dispatchTextChanged("")

        assertEquals(View.INVISIBLE, component.confirmLayout.visibility)
        assertEquals(View.GONE, component.voiceLayout.visibility)
    }
}
