package com.aliyun.tongyi.hybridfeed

import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.widget.recyclerview.HybridFeedRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The chat feed: a streamed answer's frames, gathered by the answer card and appended through the
 * feed's view model, come out as one markdown text card with the whole answer.
 */
@RunWith(RobolectricTestRunner::class)
class HybridFeedTest {

    @Test
    fun streamedAnswerBecomesOneTextCard() {
        CardTypeMapper.init()
        val card = BaseCardData(
            SenderType.BOT.type, ContentType.TEXT.type, RenderType.NATIVE.type, "group-1",
            mapOf("msgId" to "msg-1", "incremental" to "true")
        )
        card.onOpen(1L)
        card.onMessage(JSONObject().fluentPut("content", "Hello, "), true)
        card.onMessage(JSONObject().fluentPut("content", "world"), true)

        val viewModel = HybridFeedViewModel(HybridFeedRecyclerView(RuntimeEnvironment.getApplication()))
        viewModel.sendIntent(HybridFeedIntent.AppendCardList(listOf(card)))
        // The view model transforms on its own thread and publishes on the main one.
        val deadline = System.currentTimeMillis() + 5000
        while (viewModel.diff.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertNotNull(viewModel.diff.value)

        val shown = viewModel.cardList.single()
        assertEquals(CardType.MARKDOWN_TEXT_NATIVE, shown.cardType)
        assertEquals("Hello, world", shown.getContent())
    }
}
