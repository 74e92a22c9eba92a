package com.aliyun.tongyi.chatcard

import android.content.Intent
import android.os.Looper
import android.taobao.windvane.jsbridge.WVJsBridge
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.browser.TYWebPlugins
import com.aliyun.tongyi.browser.TYWebView
import com.aliyun.tongyi.router.RouterUtils
import com.taobao.pha.core.ui.fragment.AppFragment
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The pages over the chat base that the app opens by route or from a web page: the agent chat, the
 * mood chat, and the chat-anywhere sheet a page starts through the chat bridge plugin.
 */
@RunWith(RobolectricTestRunner::class)
class AgentChatPageTest {
    private val host: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun nextStarted(): Intent = shadowOf(host).nextStartedActivity

    /**
     * With the native agent chat off (its experiment's switch), the agent chat route opens the
     * hybrid agent chat page, its link's parameters as the page's arguments.
     */
    @Test
    fun agentChatRouteOpensTheAgentChatPage() {
        RouterUtils.setEnableRedirectAgentNativeUrl(false)
        try {
            RouterUtils.routerNavigator(host, "tongyi://page/agentChat?agentId=agent-7&pha_header_title=Helper")
        } finally {
            RouterUtils.setEnableRedirectAgentNativeUrl(true)
        }
        val intent = nextStarted()
        assertEquals(TYAgentChatActivity::class.java.name, intent.component?.className)

        val page = Robolectric.buildActivity(TYAgentChatActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val chat = page.supportFragmentManager.findFragmentByTag(AppFragment::class.java.name) as TYAgentChatFragment
        assertEquals("agent-7", chat.requireArguments().getString("agentId"))
        assertEquals("Helper", chat.requireArguments().getString("pha_header_title"))
        assertTrue(chat.isResumed)
    }

    /** The mood chat opens with its welcome video the first time only; after that the chat shows at once. */
    @Test
    fun moodChatPlaysItsWelcomeOnlyTheFirstTime() {
        TYHybridChatBaseExt.executeOpenMoodChat(host)
        val first = nextStarted()
        assertEquals(TYMoodTreeHoleActivity::class.java.name, first.component?.className)
        assertTrue(first.getStringExtra("launchVideoUrl").orEmpty().isNotEmpty())
        val welcome = moodPage(first)
        assertEquals(View.GONE, welcome.binding.chatRoot.visibility)
        assertEquals(View.VISIBLE, welcome.binding.transitionRoot.visibility)

        TYHybridChatBaseExt.executeOpenMoodChat(host)
        val again = nextStarted()
        assertNull(again.getStringExtra("launchVideoUrl"))
        val plain = moodPage(again)
        assertEquals(View.VISIBLE, plain.binding.chatRoot.visibility)
        assertEquals(View.GONE, plain.binding.transitionRoot.visibility)
    }

    private fun moodPage(intent: Intent): TYMoodTreeHoleFragment {
        val page = Robolectric.buildActivity(TYMoodTreeHoleActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return page.supportFragmentManager.findFragmentByTag(AppFragment::class.java.name) as TYMoodTreeHoleFragment
    }

    /**
     * A page's startChatAnywhere opens the chat sheet over the page's activity with the asked url
     * (the chat page inside loads it); without a url the page is told its parameters are wrong.
     */
    @Test
    fun pageStartsChatAnywhereThroughTheChatPlugin() {
        TYWebPlugins.register()
        val webView = TYWebView(host)
        webView.loadUrl("https://tongyi.aliyun.com/qianwen/")
        val bridge = shadowOf(webView).getJavascriptInterface(WVJsBridge.JS_OBJECT_NAME) as WVJsBridge

        bridge.call("TYChatPlugin", "startChatAnywhere", "{}", "1")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(answer(webView).getBoolean(1))

        val url = "https://tongyi.aliyun.com/qianwen/anywhere"
        bridge.call("TYChatPlugin", "startChatAnywhere", "{\"url\":\"$url\"}", "2")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(answer(webView).getBoolean(1))
        val sheet = host.supportFragmentManager.findFragmentByTag(url) as TYChatAnywhereDialog
        assertTrue(sheet.requireDialog().isShowing)
        val chat = sheet.childFragmentManager.findFragmentByTag("chatFragment") as TYChatAnywhereFragment
        // The chat page loads the asked url on the sheet's theme (dark unless the page asks otherwise).
        val pha = chat.childFragmentManager.findFragmentByTag(AppFragment::class.java.name)!!
        val loaded = pha.requireArguments().getString("manifestUrl").orEmpty()
        assertTrue(loaded, loaded.startsWith("$url?theme=dark"))
    }

    /** The chat-anywhere sheet, once shown, is still there after its activity is recreated (as on rotation). */
    @Test
    fun chatAnywhereSheetIsKeptWhenItsActivityIsRecreated() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val url = "https://tongyi.aliyun.com/qianwen/anywhere"
        assertTrue(TYChatAnywhereDialog.show(controller.get(), url, "dark", false))
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag(url) is TYChatAnywhereDialog)
    }

    private fun answer(webView: TYWebView): JSONArray {
        val script = shadowOf(webView).lastEvaluatedJavascript
        val marker = "WindVaneBridgeCallback("
        return JSONArray("[" + script.substring(script.lastIndexOf(marker) + marker.length, script.lastIndexOf(");")) + "]")
    }
}
