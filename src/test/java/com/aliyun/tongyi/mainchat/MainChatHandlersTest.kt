/*
 * Tests each message-list handler by calling handleEvent directly with a card list, a position, an
 * Event and a HybridFeedViewModel over a real HybridFeedRecyclerView. The IMessageListPresenter is
 * a java.lang.reflect.Proxy that answers obtainContext with a Robolectric FragmentActivity and
 * records only the calls that test cares about. The card helper builds bot text cards whose
 * message id is both the card's group id and its MESSAGE_ID payload. Each test then checks the
 * clipboard, recorded routes, listener calls or selection flags written back into the cards.
 */
package com.aliyun.tongyi.mainchat

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.widget.recyclerview.HybridFeedRecyclerView
import com.aliyun.tongyi.mainchat.handler.CopyTextHandler
import com.aliyun.tongyi.mainchat.handler.FastInputHandler
import com.aliyun.tongyi.mainchat.handler.ShareHandler
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.mainchat.handler.NativeShowTyReferenceDetailHandler
import com.aliyun.tongyi.hybridfeed.bean.link.ReferenceLink
import com.aliyun.tongyi.mainchat.handler.NativeRouteFileHandler
import com.aliyun.tongyi.mainchat.handler.NativeRouteVideoHandler
import com.aliyun.tongyi.router.RouterH5Utils
import com.aliyun.tongyi.utils.ColorUtil
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The main chat's message action handlers, run as the chat's message list hands them an event. */
@RunWith(RobolectricTestRunner::class)
class MainChatHandlersTest {

    /**
     * Copy on an answer's card copies the whole answer (every card of its message, the reference marks
     * dropped), not the other messages, and reports the copy as the answer's long-press click.
     */
    @Test
    fun copyTextCopiesTheWholeMessageAndReportsIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Two cards share m1 and one belongs to m2. The expected "Hello world" shows both m1 cards
        // joined with the [(1)] mark removed, and the m2 text left out.
        val cards = listOf(card("m1", "Hello[(1)]"), card("m1", " world"), card("m2", "other answer"))
        val reported = mutableListOf<Event>()
        // Unhandled boolean methods get false, because a proxy returning null for a primitive
        // boolean throws NullPointerException.
        val presenter = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMessageListPresenter::class.java)) { _, method, args ->
            when (method.name) {
                "obtainContext" -> activity
                "handleEvent" -> { reported += args[0] as Event; true }
                else -> if (method.returnType == java.lang.Boolean.TYPE) false else null
            }
        } as IMessageListPresenter

        // Position 1 is the second m1 card, yet the copy still starts with the first card's text.
        val handled = CopyTextHandler().handleEvent(cards, 1, Event(EventType.COPY_TEXT), HybridFeedViewModel(HybridFeedRecyclerView(activity)), presenter)

        assertTrue(handled)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Hello world", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // single() also asserts that exactly one event was sent to the presenter.
        val spm = reported.single().obj as SpmEvent
        assertEquals(EventType.UT_CLICK, reported.single().action)
        assertEquals("answer_long_press_layer", spm.args!!["c3"])
        assertEquals("Hello world", spm.args!!["c4"])
    }

    /**
     * A file card's route: with the file id, the document's detail page (its original tab) in the card's
     * session; with only a document id, its reading page; without the card's session, nothing opens.
     */
    @Test
    fun fileRouteOpensTheDocumentPageOfTheCardsSession() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val routes = mutableListOf<String>()
        val presenter = presenter(activity, routes)
        val viewModel = HybridFeedViewModel(HybridFeedRecyclerView(activity))
        val card = card("m1", "a file")
        val handler = NativeRouteFileHandler()

        // Without a session id in the card's payload the handler returns false and records no
        // route; the final list has exactly two entries.
        assertFalse(handler.handleEvent(listOf(card), 0, Event(EventType.NATIVE_ROUTER_FILE, JSONObject().apply { put("fileId", "f1") }), viewModel, presenter))
        // This mutates the same card instance, so the following calls see session s1.
        card.payloadParams[PayloadParamType.SESSION_ID.type] = "s1"
        assertTrue(handler.handleEvent(listOf(card), 0, Event(EventType.NATIVE_ROUTER_FILE, JSONObject().apply { put("fileId", "f1") }), viewModel, presenter))
        assertTrue(handler.handleEvent(listOf(card), 0, Event(EventType.NATIVE_ROUTER_FILE, JSONObject().apply { put("docId", "d1") }), viewModel, presenter))

        // The expected addresses come from RouterH5Utils itself, so this checks which builder is
        // chosen, its arguments, and the order: the fileId route first, then the docId route with
        // the card's message id.
        assertEquals(listOf(RouterH5Utils.buildDocDetailUrl("s1", "f1", "original"), RouterH5Utils.buildReadingUrl("d1", "s1", "m1")), routes)
        // Makes sure both ids actually reach the built addresses.
        assertTrue(routes[0].contains("f1") && routes[1].contains("d1"))
    }

    /** A video card's route opens the player page on the black background that its link presets. */
    @Test
    fun videoRouteOpensThePlayerOnBlack() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val routes = mutableListOf<String>()
        val card = card("m1", "a video").apply { payloadParams[PayloadParamType.SESSION_ID.type] = "s1" }
        val video = mapOf("imageUrl" to "https://example.com/cover.png", "videoUrl" to "https://example.com/clip.mp4")

        // The return value is not checked; only the recorded route matters.
        NativeRouteVideoHandler().handleEvent(listOf(card), 0, Event(EventType.NATIVE_ROUTE_VIDEO, video), HybridFeedViewModel(HybridFeedRecyclerView(activity)), presenter(activity, routes))

        // Exactly one route is opened, and ColorUtil reads its page background back from the URL
        // as black.
        assertEquals(Color.BLACK, ColorUtil.getPageBgColorFromUrl(routes.single()))
    }

    /** Tapping a text answer's quick-input fills the chat's input bar with that text. */
    @Test
    fun fastInputFillsTheInputBarWithTheAnswerText() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val filled = mutableListOf<String>()
        // The listener records the text passed to fastFillEditText; any other boolean method
        // answers false.
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMessageListListener::class.java)) { _, method, args ->
            if (method.name == "fastFillEditText") filled += args[0] as String
            if (method.returnType == java.lang.Boolean.TYPE) false else null
        } as IMessageListListener
        val presenter = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMessageListPresenter::class.java)) { _, method, _ ->
            when (method.name) {
                "obtainContext" -> activity
                "getListener" -> listener
                else -> if (method.returnType == java.lang.Boolean.TYPE) false else null
            }
        } as IMessageListPresenter

        // The event carries no payload, so the filled text must come from the card's own content.
        FastInputHandler().handleEvent(listOf(card("m1", "what is AI")), 0, Event(EventType.FAST_INPUT), HybridFeedViewModel(HybridFeedRecyclerView(activity)), presenter)

        assertEquals(listOf("what is AI"), filled)
    }

    /** A reference link list tapped in an answer opens the link sheet with that list. */
    @Test
    fun referenceLinksOpenTheLinkSheet() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val shown = mutableListOf<Any?>()
        val presenter = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMessageListPresenter::class.java)) { _, method, args ->
            if (method.name == "showTyReferenceLinkDetail") shown += args[0]
            if (method.returnType == java.lang.Boolean.TYPE) false else null
        } as IMessageListPresenter
        // The same list instance is passed in the event, and the recorded argument must equal it.
        val links = listOf(ReferenceLink())

        NativeShowTyReferenceDetailHandler().handleEvent(listOf(card("m1", "an answer")), 0, Event(EventType.NATIVE_SHOW_REFERENCE_LINK, links), HybridFeedViewModel(HybridFeedRecyclerView(activity)), presenter)

        assertEquals(listOf<Any?>(links), shown)
    }

    /**
     * Share tapped on an answer's footer selects the whole exchange (the question's cards, then every
     * card of the answer), counts it as two messages, reports the click with the answer's id and then
     * opens the share popup; another exchange stays unselected.
     */
    @Test
    fun shareSelectsTheExchangeAndOpensThePopup() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val question = BaseCardData(SenderType.USER.type, ContentType.TEXT.type, RenderType.NATIVE.type, "q1")
        // Both answer cards point to the question through parentGroupId q1, while the other answer
        // points to q2.
        val answer = listOf(card("a1", "part 1"), card("a1", "part 2")).onEach { it.parentGroupId = "q1" }
        val other = card("a2", "another answer").apply { parentGroupId = "q2" }
        // The footer is tied to the answer only through its MESSAGE_ID payload, a1.
        val footer = BaseCardData(SenderType.APPEND.type, ContentType.TEXT.type, RenderType.NATIVE.type, "f1")
        footer.payloadParams[PayloadParamType.MESSAGE_ID.type] = "a1"
        val cards = listOf(question) + answer + other + footer
        val viewModel = HybridFeedViewModel(HybridFeedRecyclerView(activity))
        // The view model's card list and its CardFinder registration are what the handler searches
        // to find the exchange.
        viewModel._cardList = cards
        CardFinder.registerVM(viewModel)
        val calls = mutableListOf<Any?>()
        val presenter = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMessageListPresenter::class.java)) { _, method, args ->
            when (method.name) {
                "obtainContext" -> activity
                "handleEvent" -> { calls.add(args[0]); true }
                "showSharePopup" -> { calls.add(args.toList()); null }
                else -> if (method.returnType == java.lang.Boolean.TYPE) false else null
            }
        } as IMessageListPresenter

        // The event is raised at the footer's own position, the last one in the list.
        assertTrue(ShareHandler().handleEvent(cards, cards.indexOf(footer), Event(EventType.SHARE), viewModel, presenter))

        // The click report is recorded before the popup call, so order is part of the check.
        val click = (calls[0] as Event).obj as SpmEvent
        assertEquals("share_clk", click.spmEvent)
        assertEquals("a1", click.args!!["c1"])
        // showSharePopup receives the question's card followed by both answer cards, a count of 2
        // and true.
        assertEquals(listOf(listOf(question) + answer, 2, true), calls[1])
        // Selection is stored as the string "true" in each selected card's payload.
        assertTrue((listOf(question) + answer).all { it.payloadParams[PayloadParamType.ITEM_SELECT_STATUS.type] == "true" })
        assertEquals(null, other.payloadParams[PayloadParamType.ITEM_SELECT_STATUS.type])
    }

    /**
     * Shared presenter that records each routerNavigator address in order.
     */
    private fun presenter(context: Context, routes: MutableList<String>) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMessageListPresenter::class.java)) { _, method, args ->
            when (method.name) {
                "obtainContext" -> context
                "routerNavigator" -> { routes += args[0] as String; null }
                else -> if (method.returnType == java.lang.Boolean.TYPE) false else null
            }
        } as IMessageListPresenter

    private fun card(msgId: String, text: String): BaseCardData {
        val card = BaseCardData(SenderType.BOT.type, ContentType.TEXT.type, RenderType.NATIVE.type, msgId)
        card.payloadParams[PayloadParamType.MESSAGE_ID.type] = msgId
        // The content JSON is passed through onMessage, as the handlers read the card's text from
        // it.
        card.onMessage(JSONObject().apply { put("content", text) }, false)
        return card
    }
}
