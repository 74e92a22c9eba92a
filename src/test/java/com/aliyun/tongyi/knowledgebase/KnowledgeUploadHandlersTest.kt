package com.aliyun.tongyi.knowledgebase

import android.os.Looper
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.extra.uc.WVUCWebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.handler.biz.knowledge.GetKnowledgeUploadInfo
import com.aliyun.tongyi.browser.handler.biz.knowledge.OpenKnowledgeUpload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The knowledge base's bridge handlers: the upload counts and the upload sheet a page opens. */
@RunWith(RobolectricTestRunner::class)
class KnowledgeUploadHandlersTest {

    /** Records the answer a handler gives the page. */
    private class Answer : WVCallBackContext(null, "token") {
        var ok: Boolean? = null
        var payload: String? = null

        override fun success(message: String?) {
            ok = true
            payload = message
        }

        override fun success(result: WVResult) {
            ok = true
            payload = result.toJsonString()
        }

        override fun error(key: String?, value: String?) {
            ok = false
            payload = value
        }
    }

    /**
     * A knowledge base with no upload counts nothing done or pending; the page's preview action
     * opens the upload sheet of that base and answers with its status; a call without a base id
     * is refused.
     */
    @Test
    fun countsAndPreviewOfAKnowledgeBase() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        val counts = Answer()
        GetKnowledgeUploadInfo.handler(page, WVUCWebView(page), "{\"kbId\":\"kb-1\"}", counts)
        assertEquals(true, counts.ok)
        val numbers = JSON.parseObject(counts.payload)
        assertEquals(0, numbers.getIntValue("unfinishedCount"))
        assertEquals(0, numbers.getIntValue("finishedCount"))

        val preview = Answer()
        OpenKnowledgeUpload.handler(page, WVUCWebView(page), "{\"action\":\"preview\",\"kbId\":\"kb-1\"}", preview)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, preview.ok)
        assertTrue(preview.payload!!.contains("\"status\":true"))
        val sheet = page.supportFragmentManager.findFragmentByTag("KnowledgeUploadBottomDialog") as KnowledgeUploadBottomDialog
        assertEquals("上传文件（0/0）", sheet.requireView().findViewById<TextView>(R.id.tv_title).text.toString())

        val refused = Answer()
        OpenKnowledgeUpload.handler(page, WVUCWebView(page), "{\"action\":\"preview\"}", refused)
        assertFalse(refused.ok!!)
    }
}
