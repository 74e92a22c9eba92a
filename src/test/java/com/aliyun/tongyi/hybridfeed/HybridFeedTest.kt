/*
 * Drives the feed's card pipeline and its message-list handlers under Robolectric. BaseCardData
 * frames are appended through HybridFeedViewModel, and the copy and delete handlers are called
 * with a dynamic-proxy IMessageListPresenter that records what they report. The delete popup runs
 * against a local AppStandInServer over HTTP, and the translation handlers are checked through the
 * intents they start. Several results finish on the view model's thread and then on the main
 * looper. Those checks poll, idling the main looper and sleeping 10 ms at a time for up to five
 * seconds, before they assert. The server URL system property is read and then overwritten, so it
 * is shared across test classes in one JVM.
 */
package com.aliyun.tongyi.hybridfeed

import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import android.content.ClipboardManager
import android.content.Context
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.messagelist.handler.CopyTextHandler
import com.aliyun.tongyi.messagelist.handler.DeleteHandler
import com.aliyun.tongyi.messagelist.handler.GoMineTranslationRecordDetailHandler
import com.aliyun.tongyi.messagelist.handler.GoMineTranslationRecordsHandler
import com.aliyun.tongyi.hybridfeed.vh.TranslationCardData
import com.aliyun.tongyi.instanttranslate.TYTranslateHistoryFaceToFaceActivity
import com.aliyun.tongyi.instanttranslate.TYTranslateHistoryListActivity
import com.aliyun.tongyi.hybridfeed.bean.enums.HybridAdapterShowMode
import java.lang.reflect.Proxy
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.widget.recyclerview.HybridFeedRecyclerView
import android.app.Activity
import android.view.View
import com.aliyun.tongyi.R
import com.aliyun.tongyi.hybridfeed.widget.popup.IDeletePopupDialog
import com.aliyun.tongyi.messagelist.popup.DeletePopupDialog
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.Robolectric
import standin.server.AppStandInServer
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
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
        // The mapper is initialised before any card is appended; a BOT, TEXT, NATIVE card is then
        // expected to come out as MARKDOWN_TEXT_NATIVE.
        CardTypeMapper.init()
        val card = BaseCardData(
            SenderType.BOT.type, ContentType.TEXT.type, RenderType.NATIVE.type, "group-1",
            mapOf("msgId" to "msg-1", "incremental" to "true")
        )
        // The card is opened before any frame; the two content frames "Hello, " and "world" are
        // expected to end up joined as "Hello, world".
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

        // single() also checks that the two frames produced one card, not two.
        val shown = viewModel.cardList.single()
        assertEquals(CardType.MARKDOWN_TEXT_NATIVE, shown.cardType)
        assertEquals("Hello, world", shown.getContent())
    }

    @Test
    fun copyActionCopiesEveryCardOfTheMessage() {
        // The groupId is derived from the msgId, so both m1 cards share "group-m1"; the message id
        // itself goes into payloadParams under MESSAGE_ID.
        fun card(msgId: String, text: String) = BaseCardData(
            SenderType.BOT.type, ContentType.TEXT.type, RenderType.NATIVE.type, "group-$msgId",
            payloadParams = ConcurrentHashMap(mapOf(PayloadParamType.MESSAGE_ID.type to msgId))
        ).apply {
            onOpen(1L)
            onMessage(JSONObject().fluentPut("content", text), true)
        }
        // The m2 card sits between the two m1 cards, so copying "Hello, world" shows that cards of
        // one message are joined across the list and "other answer" is skipped.
        val cards = listOf(card("m1", "Hello, "), card("m2", "other answer"), card("m1", "world"))
        val app = RuntimeEnvironment.getApplication()
        val reported = mutableListOf<Event>()
        // The message list presenter as the handler sees it: its context and its event sink.
        val presenter = Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(IMessageListPresenter::class.java)
        ) { _, method, args ->
            when (method.name) {
                "obtainContext" -> app
                "handleEvent" -> reported.add(args[0] as Event)
                else -> null
            }
        } as IMessageListPresenter

        val handler = CopyTextHandler()
        assertTrue(handler.canHandleEvents().contains(EventType.COPY_TEXT))
        val viewModel = HybridFeedViewModel(HybridFeedRecyclerView(app))
        // Position 2 is the second m1 card; the handler must return true and also pick up the m1
        // card at position 0.
        assertTrue(handler.handleEvent(cards, 2, Event(EventType.COPY_TEXT), viewModel, presenter))

        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Hello, world", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Exactly one event reaches the presenter: an SpmEvent named copycontent, whose args carry
        // the message id in c1 and the long-press layer name in c3.
        val spm = reported.single().obj as SpmEvent
        assertEquals("copycontent", spm.spmEvent)
        assertEquals("m1", spm.args!!["c1"])
        assertEquals("answer_long_press_layer", spm.args!!["c3"])
    }

    @Test
    fun deleteActionSelectsTheWholeMessageAndEntersDeleteMode() {
        // These cards have no payload params, so only groupId ties the two g1 cards together.
        fun card(groupId: String) = BaseCardData(
            SenderType.BOT.type, ContentType.TEXT.type, RenderType.NATIVE.type, groupId
        )
        val cards = listOf(card("g1"), card("g2"), card("g1"))
        val app = RuntimeEnvironment.getApplication()
        var shownForDelete: List<*>? = null
        // handleEvent answers true here, and showOrUpdateDeleteAction captures the list it
        // receives; every other call returns null.
        val presenter = Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(IMessageListPresenter::class.java)
        ) { _, method, args ->
            when (method.name) {
                "obtainContext" -> app
                "handleEvent" -> true
                "showOrUpdateDeleteAction" -> { shownForDelete = args[0] as List<*>; null }
                else -> null
            }
        } as IMessageListPresenter

        val viewModel = HybridFeedViewModel(HybridFeedRecyclerView(app))
        // Position 2 is the second g1 card; the selection is expected to be both g1 cards in list
        // order, leaving g2 out.
        assertTrue(DeleteHandler().handleEvent(cards, 2, Event(EventType.DELETE), viewModel, presenter))
        // The mode change goes through the view model's own thread and lands on the main one.
        val deadline = System.currentTimeMillis() + 5000
        // showMode changes asynchronously, so the loop waits for DELETE under the same five-second
        // bound before shownForDelete is read.
        while (viewModel.showMode.value != HybridAdapterShowMode.DELETE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(listOf(cards[0], cards[2]), shownForDelete)
        assertEquals(HybridAdapterShowMode.DELETE, viewModel.showMode.value)
    }

    @Test
    fun deletePanelDeletesTheSelectedMessagesWithTheIdsMergedIntoThem() {
        // On the port the app's client was pointed at, if a test before this one set it.
        val server = AppStandInServer(System.getProperty("tongyi.server.url")?.let { URI.create(it).port } ?: 0)
        val url = server.start()
        System.setProperty("tongyi.server.url", url)
        try {
            val http = OkHttpClient()
            // Sends the JSON body with a blocking execute and returns the response body as a
            // string; the !! throws if there is no body.
            fun post(path: String, json: String) = http.newCall(
                Request.Builder().url(url + path).post(json.toRequestBody()).build()
            ).execute().body!!.string()
            // A session with a question (q1) and its answer, as the chat sends them.
            val stream = post("/dialog/conversation", """{"msgId":"q1","contents":[{"contentType":"text","content":"hi"}]}""")
            // The first sessionId and the first msgId in the reply are taken by regex; that msgId
            // is then used as the answer's id.
            val sessionId = Regex("\"sessionId\":\"([^\"]+)\"").find(stream)!!.groupValues[1]
            val answerId = Regex("\"msgId\":\"([^\"]+)\"").find(stream)!!.groupValues[1]
            // One answer card that stands for both messages: its merged ids name the question too.
            val card = BaseCardData(
                SenderType.BOT.type, ContentType.TEXT.type, RenderType.NATIVE.type, "g1",
                payloadParams = ConcurrentHashMap(mapOf(
                    PayloadParamType.SESSION_ID.type to sessionId,
                    PayloadParamType.MESSAGE_ID.type to answerId,
                    PayloadParamType.MERGED_IDS.type to """["q1","$answerId"]"""
                ))
            )
            var deleted: List<BaseCardData>? = null
            // The dialog is built on an Activity that Robolectric has created and set up.
            val dialog = DeletePopupDialog(Robolectric.buildActivity(Activity::class.java).setup().get())
            // Only onDeleted records anything, so deleted stays null until the dialog reports a
            // finished delete; the polling loop below waits for that.
            dialog.setListener(object : IDeletePopupDialog.IDeletePopupDialogListener {
                override fun onShowPopup() {}
                override fun onCancel(cancelCards: List<BaseCardData>) {}
                override fun onDeleted(selectedCards: List<BaseCardData>) { deleted = selectedCards }
                override fun onDismissPopup() {}
            })
            // After the popup is shown with the single card, clicking tv_action starts the delete.
            dialog.showPopup(listOf(card), "1")
            dialog.findViewById<View>(R.id.tv_action).performClick()
            val deadline = System.currentTimeMillis() + 5000
            while (deleted == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }

            // The delete is checked three ways: the listener got the same card list, the dialog
            // closed, and the session's chat list on the server is empty. q1 is named only through
            // the card's merged ids.
            assertEquals(listOf(card), deleted)
            assertFalse(dialog.isShowing)
            assertTrue(post("/dialog/chat/list", """{"sessionId":"$sessionId"}""").contains("\"data\":[]"))
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it running;
            // the URL property still holds its address afterwards.
            server.stop()
        }
    }

    @Test
    fun translationCardOpensItsRecordPages() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The presenter answers only obtainContext, with the activity, so the intents the handlers
        // start can be read back from the activity's shadow.
        val presenter = Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(IMessageListPresenter::class.java)
        ) { _, method, _ -> if (method.name == "obtainContext") activity else null } as IMessageListPresenter
        val viewModel = HybridFeedViewModel(HybridFeedRecyclerView(activity))
        // From this card, the list page must get the frompage extra "facetoface". The detail
        // page's title must read Trip, a newline, then the two language arguments in reverse
        // order, "zh → en".
        val card = TranslationCardData("s1", "m1", "en", "zh", "faceToFace", "t1", 1L, "Trip")

        assertTrue(GoMineTranslationRecordsHandler().handleEvent(emptyList(), 0, Event(EventType.GO_MINE_TRANSLATE_RECORDS, card), viewModel, presenter))
        // nextStartedActivity removes and returns the oldest started intent, so the two reads get
        // the list intent and then the detail intent.
        val list = shadowOf(activity).nextStartedActivity
        assertEquals(TYTranslateHistoryListActivity::class.java.name, list.component!!.className)
        assertEquals("facetoface", list.getStringExtra("frompage"))

        assertTrue(GoMineTranslationRecordDetailHandler().handleEvent(emptyList(), 0, Event(EventType.GO_TRANSLATE_RECORD_RESULT, card), viewModel, presenter))
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(TYTranslateHistoryFaceToFaceActivity::class.java.name, detail.component!!.className)
        // The detail intent launches the real detail activity so that its title view can be read.
        val page = Robolectric.buildActivity(TYTranslateHistoryFaceToFaceActivity::class.java, detail).setup().get()
        assertEquals("Trip\nzh → en", page.findViewById<android.widget.TextView>(R.id.translate_history_face_to_face_title).text.toString())
        // Any other payload is not this handler's.
        assertFalse(GoMineTranslationRecordsHandler().handleEvent(emptyList(), 0, Event(EventType.GO_MINE_TRANSLATE_RECORDS, "x"), viewModel, presenter))
    }
}
