/*
 * Dispatches member-page actions into a Store built over MemberState and checks the resulting
 * state. It then dispatches the agreement middleware and reads the current web window's URL back
 * through the message dispatcher.
 */
package com.bririlin.dorvebex.feature.member

import android.os.Looper
import com.alrivik.BrowserActivity
import com.alrivik.feature.webwindow.WebWindow
import com.bririlin.kmp.base.kmp_base.LifecycleState
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The member page's actions, run by its store: they change its state and open its agreement pages in the browser. */
@RunWith(RobolectricTestRunner::class)
class MemberActionsTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun actionsChangeTheStateAndOpenTheAgreementPage() {
        // The browser activity is set up first so that MSG_GET_CURRENT_WEBWINDOW has a window to
        // return.
        Robolectric.buildActivity(BrowserActivity::class.java).setup()
        idle()
        val store = Store(MemberState())
        store.dispatch(CommoditySkuSelectAction(2))
        store.dispatch(LifecycleStateChangeAction(LifecycleState.ON_CREATE))
        // The two actions set separate fields: 2 comes from the sku action and ON_CREATE from the
        // lifecycle action.
        assertEquals(MemberState(2, LifecycleState.ON_CREATE), store.state.value)

        // idle() lets any work queued on the main looper run before the window is read.
        store.dispatch(VipAgreementDeeplinkMiddleware())
        idle()
        val window = MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW) as WebWindow
        assertEquals("https://terms.example/legal-agreement/vip-agreement.html", window.url)
    }
}
