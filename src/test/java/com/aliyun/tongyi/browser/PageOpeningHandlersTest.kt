/*
 * Calls two bridge handlers directly, with a bare activity, a new web view, a JSON params string
 * and a callback context, then reads the intent the activity was asked to start. The image
 * translation handler carries the params as a TranslateResult under the comparison page's key. The
 * publish handler builds a title request from the session, agent and message ids, and it starts
 * nothing when msgIds is absent.
 */
package com.aliyun.tongyi.browser

import android.taobao.windvane.extra.uc.WVUCWebView
import android.taobao.windvane.jsbridge.WVCallBackContext
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.browser.handler.biz.chat.OpenImageTranslateResult
import com.aliyun.tongyi.browser.handler.biz.share.OpenPublishInspiration
import com.aliyun.tongyi.discovery.square.PublishInspirationActivity
import com.aliyun.tongyi.translate.TranslateComparisonActivity
import com.aliyun.tongyi.hybridfeed.bean.translate.TranslateResult
import com.aliyun.tongyi.widget.square.PublishGenerateTitleRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The bridge handlers with which a web page opens a native page. */
@RunWith(RobolectricTestRunner::class)
class PageOpeningHandlersTest {

    /** An image translation's result opens the comparison page with the page's result. */
    @Test
    fun translateResultOpensTheComparisonPage() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The handler is called as the bridge would call it; nothing sent to the callback context
        // is checked, only the started intent.
        OpenImageTranslateResult.handler(page, WVUCWebView(page),
            "{\"resultContent\":\"Hello\",\"selectIndex\":1}",
            WVCallBackContext(null, "t"))
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(TranslateComparisonActivity::class.java.name, opened.component?.className)
        // The extra is a serialized TranslateResult whose fields come straight from the params:
        // resultContent "Hello", selectIndex 1.
        val result = opened.getSerializableExtra(TranslateComparisonActivity.TRANSLATE_RESULT) as TranslateResult
        assertEquals("Hello", result.resultContent)
        assertEquals(1, result.selectIndex)
    }

    /** Publishing to the square opens the publish page for the session's messages; a request without them opens nothing. */
    @Test
    fun publishInspirationNeedsItsSessionAndMessages() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        OpenPublishInspiration.handler(page, WVUCWebView(page),
            "{\"sessionId\":\"s-1\",\"agentId\":\"a-1\",\"msgIds\":[\"m-1\",\"m-2\"]}", WVCallBackContext(null, "t"))
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(PublishInspirationActivity::class.java.name, opened.component?.className)
        val request = opened.getSerializableExtra("EXTRA_REQUEST_MODEL") as PublishGenerateTitleRequest
        // The message ids keep the order the page gave them.
        assertEquals(listOf("m-1", "m-2"), request.getMsgIds())

        OpenPublishInspiration.handler(page, WVUCWebView(page), "{\"sessionId\":\"s-1\",\"agentId\":\"a-1\"}", WVCallBackContext(null, "t"))
        // nextStartedActivity already consumed the first call's intent, so null here means the
        // second call, with no msgIds, started nothing.
        assertNull(shadowOf(page).nextStartedActivity)
    }
}
