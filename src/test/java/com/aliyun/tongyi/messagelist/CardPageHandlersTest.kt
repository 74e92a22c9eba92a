/*
 * Each card-action handler is called directly with an Event, the shared view model and a presenter
 * built as a dynamic proxy, and the test then checks which page the handler started from the
 * shared FragmentActivity. The helper opened takes the next intent that activity started, asserts
 * its target class, and builds that page with the same intent so the page's content can be
 * checked. Each handled action must be followed by one opened call before the next action, or the
 * intents are checked in the wrong order. The last test sets the Markwon theme, shows the code
 * sheet and recreates its host activity.
 */
package com.aliyun.tongyi.messagelist

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.midware.podcast.entity.EpisodeEntity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.airetouch.AIRetouchImageEditActivity
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.NativeRouteAiRetouchImageEditEvent
import com.aliyun.tongyi.hybridfeed.vh.TranslationCardData
import com.aliyun.tongyi.hybridfeed.widget.recyclerview.HybridFeedRecyclerView
import com.aliyun.tongyi.infra.util.MarkwonGlobalTheme
import com.aliyun.tongyi.infra.util.MarkwonUtil
import com.aliyun.tongyi.instanttranslate.TYTranslateHistoryActivity
import com.aliyun.tongyi.messagelist.code.CodeDetailDialogFragment
import com.aliyun.tongyi.messagelist.handler.GoMineTranslationRecordDetailHandler
import com.aliyun.tongyi.messagelist.handler.NativeRouteAiPodcastActionHandler
import com.aliyun.tongyi.messagelist.handler.NativeRouteAiRetouchImageEditHandler
import com.aliyun.tongyi.podcast.MySubscriptionsActivity
import com.aliyun.tongyi.podcast.PodcastDetailActivity
import com.aliyun.tongyi.podcast.PodcastDiscoverMoreActivity
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The chat cards' page actions, as the chat's message list hands them to its handlers: the pages they open. */
@RunWith(RobolectricTestRunner::class)
class CardPageHandlersTest {
    /**
     * This one activity is the context every handler starts pages from, and its shadow records
     * each start for opened to read.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * The view model wraps a recycler view on the same activity; the handlers receive it, but only
     * the pages they start are checked.
     */
    private val viewModel = HybridFeedViewModel(HybridFeedRecyclerView(activity))
    /**
     * The proxy answers obtainContext with the activity, any method returning a primitive boolean
     * with false, and every other call with null, so the handlers reach a context without a full
     * presenter.
     */
    private val presenter = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMessageListPresenter::class.java)) { _, method, _ ->
        if (method.name == "obtainContext") activity else if (method.returnType == java.lang.Boolean.TYPE) false else null
    } as IMessageListPresenter

    /**
     * nextStartedActivity removes the intent it returns, so a second call with no new start yields
     * null and the component access throws; building the page with the intent passes the handler's
     * extras on to it.
     */
    private fun <T : Activity> opened(page: Class<T>): T {
        val started: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(page.name, started.component!!.className)
        return Robolectric.buildActivity(page, started).setup().get()
    }

    @Test
    fun podcastCardOpensItsSubscriptionsDiscoverAndEpisodePages() {
        val handler = NativeRouteAiPodcastActionHandler()
        // The empty card list and index 0 are enough here, since the Event carries only its type
        // and the handler's true result means it took the action.
        assertTrue(handler.handleEvent(emptyList(), 0, Event(EventType.NATIVE_ROUTE_AI_PODCAST_SETTING), viewModel, presenter))
        assertFalse(opened(MySubscriptionsActivity::class.java).isFinishing)
        assertTrue(handler.handleEvent(emptyList(), 0, Event(EventType.NATIVE_ROUTE_AI_PODCAST_DISCOVER), viewModel, presenter))
        assertFalse(opened(PodcastDiscoverMoreActivity::class.java).isFinishing)
        val episodes = listOf("第一期", "第二期").map { EpisodeEntity().apply { name = it } }
        // Pair(1, episodes) selects by position: index 1 of the two episodes is "第二期", the name
        // the detail page must then show.
        assertTrue(handler.handleEvent(emptyList(), 0, Event(EventType.NATIVE_ROUTE_AI_PODCAST_DETAIL, Pair(1, episodes)), viewModel, presenter))
        assertEquals("第二期", opened(PodcastDetailActivity::class.java).findViewById<TextView>(R.id.podcast_detail_name).text.toString())
    }

    @Test
    fun retouchCardOpensTheImageEditPageOnItsPictureOnly() {
        val handler = NativeRouteAiRetouchImageEditHandler()
        // The event carries the picture URL and a size string; only the URL is checked once it
        // reaches the page's extras.
        val edit = Event(EventType.NATIVE_ROUTE_AI_RETOUCH_IMAGE_EDIT, NativeRouteAiRetouchImageEditEvent("https://img.example/a.png", "1024*1024"))
        assertTrue(handler.handleEvent(emptyList(), 0, edit, viewModel, presenter))
        val page = opened(AIRetouchImageEditActivity::class.java)
        assertEquals("https://img.example/a.png", page.intent.getStringExtra(AIRetouchImageEditActivity.EXTRA_IMAGE_URL))
        assertFalse(page.isFinishing)
        // Without the picture the action is not taken.
        assertFalse(handler.handleEvent(emptyList(), 0, Event(EventType.NATIVE_ROUTE_AI_RETOUCH_IMAGE_EDIT, "x"), viewModel, presenter))
    }

    @Test
    fun translationRecordCardOpensItsHistoryPage() {
        // The expected title puts the eighth argument first, then the fourth and third arguments
        // joined by an arrow, so "英语", "中文" becomes "中文 → 英语".
        val card = TranslationCardData("s1", "m1", "英语", "中文", "photo", "t1", 0L, "旅行用语")
        assertTrue(GoMineTranslationRecordDetailHandler().handleEvent(emptyList(), 0,
            Event(EventType.GO_TRANSLATE_RECORD_RESULT, card), viewModel, presenter))
        val page = opened(TYTranslateHistoryActivity::class.java)
        assertEquals("旅行用语\n中文 → 英语", page.findViewById<TextView>(R.id.translate_history_title).text.toString())
    }

    /** The code sheet a code card opens is still there after its activity is recreated (as on rotation). */
    @Test
    fun codeSheetIsKeptWhenItsActivityIsRecreated() {
        // The chat's message list sets the answers' text theme before any code card opens its sheet.
        MarkwonUtil.initMarkwon(MarkwonGlobalTheme(false, 42f, Color.BLACK))
        // This test uses its own controller rather than the shared activity, because recreate is
        // called on the controller.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        CodeDetailDialogFragment.newInstance("tab_code").show(controller.get().supportFragmentManager, CodeDetailDialogFragment.TAG)
        // show commits asynchronously, and idling runs that transaction so the sheet is in the
        // fragment manager before its state is saved.
        shadowOf(Looper.getMainLooper()).idle()
        // recreate destroys the activity and builds a new one from its saved state, and the
        // fragment manager restores the sheet from that state.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreate, controller.get() returns the new activity, so the lookup by TAG checks
        // the restored manager.
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag(CodeDetailDialogFragment.TAG) is CodeDetailDialogFragment)
    }
}
