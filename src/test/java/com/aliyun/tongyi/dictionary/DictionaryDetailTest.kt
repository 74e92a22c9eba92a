/*
 * Covers DictionaryDetailActivity in two ways, plus one of its data classes. Given a card's cached
 * JSON, the page shows the word and its rows; given only a word, it asks the class's
 * AppStandInServer and the test waits for the streamed explanation to finish. A RawDataCollection
 * with phrases and sample sentences must survive Java serialization. open starts the page through
 * jump from a running activity, then builds it from the captured intent; waitFor polls the main
 * looper until a condition holds.
 */
package com.aliyun.tongyi.dictionary

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.hybridfeed.vh.NativeDictionaryCardVH
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryMarkdownBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryPromptBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryTextSoundBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.Phrase
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.RawDataCollection
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.SentenceSample
import com.aliyun.tongyi.uikit.brv.utils.bindingAdapter
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URI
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

/** The dictionary card's detail page: opened from a card's data, or asking the dictionary tool itself. */
@RunWith(RobolectricTestRunner::class)
class DictionaryDetailTest {

    companion object {
        private lateinit var server: AppStandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            val url = System.getProperty("tongyi.server.url")
            // Same server setup as the other page tests: an earlier class's port is kept, else 0
            // is passed, and the started address goes back into tongyi.server.url.
            server = AppStandInServer(if (url == null) 0 else URI.create(url).port)
            System.setProperty("tongyi.server.url", server.start())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    private fun open(data: NativeDictionaryCardVH.DataTransferUnit): DictionaryDetailActivity {
        // The caller must be a set-up activity so its shadow records the intent that jump starts.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        DictionaryDetailActivity.jump(from, data)
        val started = shadowOf(from).nextStartedActivity
        // Robolectric does not launch a started activity by itself, so the recorded intent is used
        // to create and resume the page.
        return Robolectric.buildActivity(DictionaryDetailActivity::class.java, started).setup().get()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = SystemClock.uptimeMillis() + 10_000
        while (!condition() && SystemClock.uptimeMillis() < end) {
            // The real sleep lets work off the main thread progress; idle then runs whatever that
            // work posted to the main looper before the condition is checked again.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun cardsDataShowsItsRowsAndAPromptGoesToTheChat() {
        val data = NativeDictionaryCardVH.DataTransferUnit().apply {
            word = "apple"
            targetLanguage = "zh"
            // The ukSpeech URL here is what the sound row's soundUrl must equal.
            dataCache = """{"wordCard":{"word":"apple","ukPhonetic":"ˈæpl","ukSpeech":"https://a.b/apple.mp3",
                "explains":[{"pos":"n.","trans":"苹果"}],"moduleOrder":["suggest"]},
                "suggest":["apple 的例句","apple 的近义词"]}"""
        }
        val page = open(data)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("apple", page.findViewById<TextView>(R.id.tv_word).text.toString())
        val rv = page.findViewById<RecyclerView>(R.id.rv)
        // models may be null; orEmpty turns that into an empty list, so the checks below fail as
        // assertions, with indexOfFirst giving -1 when nothing matches.
        val models = rv.bindingAdapter.models.orEmpty()
        assertTrue(models.any { it is FlatDictionaryTextSoundBlock && it.soundUrl == "https://a.b/apple.mp3" })
        val promptAt = models.indexOfFirst { it is FlatDictionaryPromptBlock }
        assertTrue(promptAt >= 0)

        // The prompt row may lie off screen. findViewHolderForAdapterPosition returns null for an
        // unbound position, so the row is scrolled into view and laid out first.
        rv.scrollToPosition(promptAt)
        shadowOf(Looper.getMainLooper()).idle()
        rv.findViewHolderForAdapterPosition(promptAt)!!.itemView.findViewById<TextView>(R.id.prompt_1).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun aWordAloneIsAskedOfTheDictionaryToolAndItsExplanationStreamsIn() {
        val page = open(NativeDictionaryCardVH.DataTransferUnit().apply {
            word = "hello"
            targetLanguage = "zh"
        })
        val rv = page.findViewById<RecyclerView>(R.id.rv)
        waitFor {
            rv.bindingAdapter.models.orEmpty().any { it is FlatDictionaryMarkdownBlock && !it.markdown.isNullOrEmpty() && !it.isGenerating() }
        }
        // single() throws if there is no markdown block or more than one.
        val explanation = rv.bindingAdapter.models.orEmpty().filterIsInstance<FlatDictionaryMarkdownBlock>().single()
        assertEquals("explain", explanation.key)
        assertTrue(explanation.markdown!!.contains("hello"))
        assertEquals("explain", page.currentTabKey)
    }

    @Test
    fun aWordCardWithPhrasesAndSampleSentencesIsSerializedAndReadBack() {
        val card = RawDataCollection().apply {
            phraseList = listOf(Phrase().apply { phrase = "apple pie"; meanings = arrayListOf("苹果派") })
            sentenceSample = listOf(SentenceSample().apply { sentence = "An apple a day." })
        }
        // use closes the ObjectOutputStream, which flushes its bytes into the buffer before
        // toByteArray reads it.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(card) } }.toByteArray()
        val read = ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as RawDataCollection
        assertEquals("apple pie", read.phraseList!![0].phrase)
        assertEquals("An apple a day.", read.sentenceSample!![0].sentence)
    }
}
