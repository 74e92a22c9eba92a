package com.aliyun.tongyi.share

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.share.api.SharePlatform
import com.aliyun.tongyi.share.api.ShareResultListener
import com.aliyun.tongyi.share.api.ShareServiceParams
import com.aliyun.tongyi.share.module.share.activity.ShareBaseActivity
import com.aliyun.tongyi.share.module.share.activity.ShareBoardDialog
import com.aliyun.tongyi.share.wxapi.WXEntryActivity
import com.aliyun.tongyi.agentChat.TYAgentChatCommonActivity
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The share board page: its platforms and functions, and what a function does; WeChat's answer page. */
@RunWith(RobolectricTestRunner::class)
class ShareBoardTest {

    /**
     * A page shared by its link gets the board with the five default platforms and the collect,
     * copy-link and reload functions; copy link puts the link on the clipboard, and closing the
     * board ends the page.
     */
    @Test
    fun shareBoardCopiesTheLinkAndClosesWithThePage() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ShareBaseActivity.start(host, "A page", "What it says", "https://example.test/page", "", null, null)
        val intent = shadowOf(host).nextStartedActivity
        val page = Robolectric.buildActivity(ShareBaseActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val board = ShadowDialog.getLatestDialog() as ShareBoardDialog
        assertTrue(board.isShowing)
        assertEquals(5, board.findViewById<ViewGroup>(com.aliyun.tongyi.share.R.id.share_layout).childCount)
        val functions = board.findViewById<ViewGroup>(com.aliyun.tongyi.share.R.id.function_layout)
        assertEquals(3, functions.childCount)

        functions.getChildAt(1).performClick()
        val clipboard = page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://example.test/page", clipboard.primaryClip!!.getItemAt(0).text.toString())

        board.findViewById<android.view.View>(com.aliyun.tongyi.share.R.id.close).performClick()
        assertTrue(page.isFinishing)
    }

    /** A page asked to share without a link gets no board and closes at once. */
    @Test
    fun shareWithoutALinkClosesThePage() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ShareBaseActivity.start(host, "A page", "What it says", "", "", null, null)
        val page = Robolectric.buildActivity(ShareBaseActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertTrue(page.isFinishing)
    }

    /** A function tapped on a board whose share has no link is told to the caller once. */
    @Test
    fun functionTappedWithoutALinkReachesTheListenerOnce() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tapped = mutableListOf<String>()
        val params = ShareServiceParams().apply { module = ShareServiceParams.Module() }
        ShareBaseActivity.start(host, params, 0, object : ShareResultListener {
            override fun onClickFunction(code: String, json: String) { tapped.add(code) }
            override fun onClickExtensions(index: Int, title: String?, href: String?) {}
            override fun onResult(platform: SharePlatform?) {}
            override fun onError(platform: SharePlatform?, error: Throwable?) {}
            override fun onCancel(platform: SharePlatform?) {}
        })
        Robolectric.buildActivity(ShareBaseActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val board = ShadowDialog.getLatestDialog() as ShareBoardDialog
        board.findViewById<ViewGroup>(com.aliyun.tongyi.share.R.id.function_layout).getChildAt(1).performClick()
        assertEquals(listOf(ShareServiceParams.FUNCTION_COPY), tapped)
    }

    /** WeChat's answer to a mini program launch opens the app page its message links, and the answer page closes. */
    @Test
    fun weChatMiniProgramAnswerOpensItsLinkAndTheAnswerPageCloses() {
        val page = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        page.onResp(WXLaunchMiniProgram.Resp().apply { extMsg = "tongyi://page/agentChatCommon?agentId=agent-2" })
        val started = shadowOf(page).nextStartedActivity
        assertEquals(TYAgentChatCommonActivity::class.java.name, started.component!!.className)
        assertEquals("agent-2", started.getStringExtra("agentId"))
        assertTrue(page.isFinishing)
    }
}
