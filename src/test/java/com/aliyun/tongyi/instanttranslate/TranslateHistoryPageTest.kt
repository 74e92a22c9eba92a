/*
 * Drives the translation history pages end to end against a local HTTP server. Each test posts
 * sessions to the server, hands a card event to a message-list handler, and builds the page that
 * handler started from the captured intent. The server starts once for the class, and its URL is
 * written to the "tongyi.server.url" system property, which the app's client reads. Results arrive
 * from background work, so the helpers poll with real sleeps while advancing the main looper, and
 * the lists are measured by hand so that their rows bind. Sessions stay on the shared server
 * between tests, so the second test deletes every session when it ends.
 */
package com.aliyun.tongyi.instanttranslate

import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.vh.TranslationCardData
import com.aliyun.tongyi.hybridfeed.widget.recyclerview.HybridFeedRecyclerView
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.messagelist.handler.GoMineTranslationRecordDetailHandler
import com.aliyun.tongyi.messagelist.handler.GoMineTranslationRecordsHandler
import com.google.gson.JsonParser
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.AppStandInServer

/**
 * A translation record opened from its chat card: the session's texts and translations, and its
 * deletion; the records of a kind, listed from the card's record link, and a face-to-face record.
 */
@RunWith(RobolectricTestRunner::class)
class TranslateHistoryPageTest {
    /**
     * One server and its URL are shared by every test in the class; both are set in startServer
     * before any test runs.
     */
    companion object {
        private lateinit var server: AppStandInServer
        private lateinit var url: String

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // When the property is already set, its port is reused so that the URL stays the same.
            // Otherwise port 0 lets the server take any free port.
            val given = System.getProperty("tongyi.server.url")
            server = AppStandInServer(if (given == null) 0 else URI.create(given).port)
            // The URL returned by start is written back to the property, which points the app's
            // requests at this server.
            url = server.start()
            System.setProperty("tongyi.server.url", url)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }

        /**
         * Sends a bare POST with the body encoded as UTF-8 and returns the reply as a string.
         * HttpURLConnection throws on a 4xx or 5xx reply, so a failing call fails the test right
         * here.
         */
        private fun post(path: String, body: String): String {
            val connection = URL(url + path).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray()) }
            return connection.inputStream.use { String(it.readBytes()) }
        }
    }

    /**
     * Runs at most 100 rounds of 50 ms real sleep plus 50 ms of main-looper time, about 5 seconds
     * in all. The sleep lets background requests finish, and idleFor runs the callbacks they post.
     * On timeout it returns quietly and the next assertion reports the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            if (done()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    @Test
    fun recordCardOpensTheSessionsTranslationsAndDeletesIt() {
        // Creates a conversation holding one text message, which the server lists as a new
        // session.
        post("/dialog/conversation", """{"contents":[{"contentType":"text","content":"早上好"}]}""")
        // Takes the first listed session. This is the session just created only while no other
        // session is left on the server.
        val sessionId = JsonParser.parseString(post("/dialog/session/list", "{}")).asJsonObject
            .getAsJsonArray("data")[0].asJsonObject["sessionId"].asString

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The presenter is a dynamic proxy. obtainContext returns the activity, and methods with a
        // primitive boolean return type answer false, because returning null there would fail on
        // unboxing. Every other method answers null.
        val presenter = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMessageListPresenter::class.java)) { _, method, _ ->
            if (method.name == "obtainContext") activity else if (method.returnType == java.lang.Boolean.TYPE) false else null
        } as IMessageListPresenter
        // The sixth argument carries the real session id from the server, so the page the card
        // opens can load that session.
        val card = TranslationCardData("s1", "m1", "英语", "中文", "text", sessionId, 0L, "问候")
        // handleEvent must report the event as handled. As a side effect it starts an activity
        // from the bare FragmentActivity.
        assertTrue(GoMineTranslationRecordDetailHandler().handleEvent(emptyList(), 0,
            Event(EventType.GO_TRANSLATE_RECORD_RESULT, card), HybridFeedViewModel(HybridFeedRecyclerView(activity)), presenter))
        // The intent the handler started is replayed into the history activity, so the page
        // receives the extras the handler put on it.
        val page = Robolectric.buildActivity(TYTranslateHistoryActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()

        val list = page.findViewById<RecyclerView>(R.id.translate_history_list)
        // Two rows are expected for the single message: its source text and its translation.
        idleUntil { list.adapter!!.itemCount == 2 }
        // Nothing lays the list out here, so it is measured and laid out at 1080×1920 by hand.
        // Without this step, findViewHolderForAdapterPosition returns null because no row has been
        // bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val source = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("原文", source.findViewById<TextView>(R.id.translate_history_record_kind).text.toString())
        assertEquals("早上好", source.findViewById<TextView>(R.id.translate_history_record_text).text.toString())
        assertEquals("译文", list.findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<TextView>(R.id.translate_history_record_kind).text.toString())

        // Deleting finishes the page once the server has answered, so the loop waits for
        // isFinishing rather than for a fixed time.
        page.findViewById<View>(R.id.translate_history_delete).performClick()
        idleUntil { page.isFinishing }
        assertTrue(page.isFinishing)
        // An empty session list shows that the delete reached the server and was not only a local
        // change.
        assertEquals(0, JsonParser.parseString(post("/dialog/session/list", "{}")).asJsonObject.getAsJsonArray("data").size())
    }

    /**
     * The same manual measure and layout as in the first test, so that rows get bound view
     * holders.
     */
    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    @Test
    fun recordsLinkListsFaceToFaceRecordsAndOpensOneAsAConversation() {
        // Opens a face-to-face session from Chinese to English with a first sentence.
        post("/dialog/conversation",
            """{"translationType":"faceToFace","sourceLanguage":"中文","targetLanguage":"英语","contents":[{"contentType":"text","content":"你好"}]}""")
        val sessions = JsonParser.parseString(post("/dialog/session/list", "{}")).asJsonObject.getAsJsonArray("data")
        val sessionId = sessions[0].asJsonObject["sessionId"].asString
        // Adds a second sentence to the same session with English as its source, which is the
        // other speaker's turn.
        post("/dialog/conversation", """{"sessionId":"$sessionId","sourceLanguage":"英语","contents":[{"contentType":"text","content":"Hello"}]}""")
        // A realtime session is added as well. The list for a face-to-face card must leave it out,
        // and the count of exactly 1 below checks that.
        post("/dialog/conversation", """{"translationType":"realtime","sourceLanguage":"中文","targetLanguage":"日语","contents":[{"contentType":"text","content":"会议开始"}]}""")

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val presenter = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMessageListPresenter::class.java)) { _, method, _ ->
            if (method.name == "obtainContext") activity else if (method.returnType == java.lang.Boolean.TYPE) false else null
        } as IMessageListPresenter
        // The type "faceToFace" on the card decides which kind of record the records link lists.
        val card = TranslationCardData("s1", "m1", "英语", "中文", "faceToFace", sessionId, 0L, "你好")
        assertTrue(GoMineTranslationRecordsHandler().handleEvent(emptyList(), 0,
            Event(EventType.GO_MINE_TRANSLATE_RECORDS, card), HybridFeedViewModel(HybridFeedRecyclerView(activity)), presenter))
        val listPage = Robolectric.buildActivity(TYTranslateHistoryListActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        val records = listPage.get().findViewById<RecyclerView>(R.id.translate_history_list_records)
        // The loop waits for any rows to appear, and the next line then requires exactly one, so a
        // realtime row loaded alongside would fail the test.
        idleUntil { records.adapter!!.itemCount > 0 }
        assertEquals(1, records.adapter!!.itemCount)
        layOut(records)
        val row = records.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("你好", row.findViewById<TextView>(R.id.translate_history_list_record_title).text.toString())
        // The row shows the session's source and target languages joined by an arrow.
        assertEquals("中文 → 英语", row.findViewById<TextView>(R.id.translate_history_list_record_languages).text.toString())

        row.performClick()
        // Clicking the row must start the face-to-face record activity and not the generic history
        // page.
        val opened = shadowOf(listPage.get()).nextStartedActivity
        assertEquals(TYTranslateHistoryFaceToFaceActivity::class.java.name, opened.component!!.className)
        val recordPage = Robolectric.buildActivity(TYTranslateHistoryFaceToFaceActivity::class.java, opened).setup()
        val sentences = recordPage.get().findViewById<RecyclerView>(R.id.translate_history_face_to_face_list)
        idleUntil { sentences.adapter!!.itemCount == 2 }
        layOut(sentences)
        val mine = sentences.findViewHolderForAdapterPosition(0)!!.itemView as LinearLayout
        assertEquals("你好", mine.findViewById<TextView>(R.id.translate_history_face_to_face_original).text.toString())
        // Each translation line is prefixed with the other side's language in full-width brackets:
        // "你好" from Chinese shows as "（英语）你好".
        assertEquals("（英语）你好", mine.findViewById<TextView>(R.id.translate_history_face_to_face_translation).text.toString())
        val theirs = sentences.findViewHolderForAdapterPosition(1)!!.itemView as LinearLayout
        assertEquals("Hello", theirs.findViewById<TextView>(R.id.translate_history_face_to_face_original).text.toString())
        assertEquals("（中文）Hello", theirs.findViewById<TextView>(R.id.translate_history_face_to_face_translation).text.toString())
        // The mask keeps only the horizontal bits of the gravity. The first speaker's sentences
        // sit at END and the other speaker's at START, whatever their vertical gravity.
        assertEquals(Gravity.END, mine.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
        assertEquals(Gravity.START, theirs.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)

        recordPage.get().findViewById<View>(R.id.translate_history_face_to_face_back).performClick()
        assertTrue(recordPage.get().isFinishing)
        // Both pages are taken through their remaining lifecycle so that nothing from them is
        // still running when the sessions are deleted.
        recordPage.pause().stop().destroy()
        listPage.pause().stop().destroy()
        // Collects every session id on the server and deletes them in one batch call, including
        // the realtime session, so that later tests start with an empty list.
        val all = JsonParser.parseString(post("/dialog/session/list", "{}")).asJsonObject.getAsJsonArray("data").map { it.asJsonObject["sessionId"].asString }
        post("/dialog/session/batch/delete", """{"sessionIdList":[${all.joinToString(",") { "\"$it\"" }}]}""")
    }
}
