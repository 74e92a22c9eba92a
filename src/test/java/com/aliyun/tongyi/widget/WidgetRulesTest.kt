/*
 * Robolectric checks of the chat widgets, each run in a freshly built FragmentActivity whose main
 * looper is idled by hand so that posted and delayed work runs before the asserts. Each case reads
 * something it can observe: text spans on a view, a window's layout params, drawn pixels, adapter
 * notifications, or what the fragment manager holds. Several widgets keep process-wide state:
 * CardFinder's registered view model, the default EventBus, FloatingWindow's static window and
 * OrderAssembleView's instance. Cases that show something shared close it again. The four rebuild
 * cases share one pattern: show a dialog fragment under a tag, recreate the activity, then expect
 * that tag to be gone.
 */
package com.aliyun.tongyi.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.hybridfeed.widget.recyclerview.HybridFeedRecyclerView
import com.aliyun.tongyi.infra.view.selectable.SelectableTextView
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.widget.conversation.ConversationPopMenu
import com.aliyun.tongyi.widget.dialog.KGeneralDialog
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.floatingwindow.core.FloatingWindow
import com.aliyun.tongyi.widget.instructCenter.OrderAssembleView
import com.aliyun.tongyi.widget.newconversation.NewConversationPopMenu
import com.aliyun.tongyi.widget.popup.CustomPopup
import com.aliyun.tongyi.widget.square.TYInspirationSquareItem
import com.aliyun.tongyi.widget.square.TYInspirationSquareRecyclerAdapter
import com.aliyun.tongyi.widget.webview.BottomPHADialog
import com.aliyun.tongyi.widget.webview.EmbeddedWebViewDialogFragment
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class WidgetRulesTest {

    /**
     * A message's menu opened on its text (as messagelist's ShowPopMenuHandler opens it on a long
     * press): the two characters at the touch are selected and the menu shows; the dismiss-all
     * event clears the selection and closes the menu.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun messageMenuSelectsTextAtTheTouchUntilDismissAll() {
        // setup() takes the activity through create, start and resume, so setContentView below
        // really attaches and lays out.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val text = SelectableTextView(activity)
        text.text = "Hello world, this is an answer."
        activity.setContentView(text, ViewGroup.LayoutParams(1000, 400))
        // Idling runs the pending layout pass, so the TextView has been measured and its layout
        // can be read for character offsets.
        shadowOf(Looper.getMainLooper()).idle()
        val layout = text.layout
        // "Hello " is six characters, so offset 6 is the 'w' of "world"; one pixel past its left
        // edge plus padding puts the touch inside that character, and the expected selection is
        // offsets 6 to 8, "wo".
        val x = layout.getPrimaryHorizontal(6) + text.totalPaddingLeft + 1
        val y = layout.getLineTop(0) + text.totalPaddingTop + 1f
        // Arguments are downTime, eventTime, action, x, y and metaState; the same event is later
        // handed to the menu's show.
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0)
        text.onTouchEvent(down)

        // The menu reads the card's latest state from the feed, as the message list registers it.
        CardFinder.registerVM(HybridFeedViewModel(HybridFeedRecyclerView(activity)))
        // A bot text card rendered natively, carrying message id m1 in its map; the menu is built
        // for this card.
        val card = BaseCardData(SenderType.BOT.type, ContentType.TEXT.type, RenderType.NATIVE.type, "g1", mapOf("msgId" to "m1"))
        card.payloadParams[PayloadParamType.MSG_SUPPORT_COPY.type] = "true"
        // The listener does nothing; the case watches the menu through isShowing and the text's
        // spans, not through callbacks.
        val menu = NewConversationPopMenu(activity, card, emptyMap(), object : ConversationPopMenu.PopupListener {
            override fun confirm(eventType: EventType, bean: BaseCardData?) {}
        })
        menu.show(text, down)
        // Advances the paused clock by 200 ms, so work the menu posts with a delay up to that long
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        val spanned = text.text as Spanned
        // single() fails unless exactly one BackgroundColorSpan covers the text, so the selection
        // must be one span.
        val selection = spanned.getSpans(0, spanned.length, BackgroundColorSpan::class.java).single()
        assertEquals("wo", spanned.subSequence(spanned.getSpanStart(selection), spanned.getSpanEnd(selection)).toString())
        assertTrue(menu.isShowing)

        // Posted on the process-wide default bus, so it reaches the menu only if the menu
        // subscribed while showing.
        EventBus.getDefault().post(MessageEvent("event_new_conversation_dismiss_all_popup_window", ""))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        // The text is read again here because the view may hold a different Spanned than before.
        assertEquals(0, (text.text as Spanned).getSpans(0, text.text.length, BackgroundColorSpan::class.java).size)
        assertFalse(menu.isShowing)
    }

    /** A floating window placed at a gravity with offsets opens shifted from that place by them. */
    @Test
    fun floatingWindowOpensShiftedByTheOffsetsGivenWithItsGravity() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Robolectric's settings shadow reports the overlay permission as granted, so the floating
        // window may be added.
        ShadowSettings.setCanDrawOverlays(true)
        var window: View? = null
        // The builder takes the gravity with x and y offsets, then a layout whose inflated view is
        // handed to the callback, which keeps it for reading its params.
        FloatingWindow.with(activity)
            .setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 30, 120)
            .setLayout(R.layout.dialog_floating_window) { window = it }
            .show()
        // The params are read before the force dismiss, and the dismiss comes before the asserts,
        // so a failing assert cannot leave the static window open for later cases.
        val params = window!!.layoutParams as WindowManager.LayoutParams
        FloatingWindow.dismiss(force = true)
        assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, params.gravity)
        assertEquals(30, params.x)
        assertEquals(120, params.y)
    }

    /** The order panel asked for again by its screen is the one already shown, with its listener. */
    @Test
    fun orderPanelAskedForAgainByItsScreenKeepsItsListener() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Instances are obtained through getInstance with the activity, so the later call with the
        // same activity is expected to return this shown panel.
        val panel = OrderAssembleView.getInstance(activity)
        val typed = mutableListOf<String>()
        panel.setListener(object : OrderAssembleView.OrderAssembleListener {
            override fun sendText(text: String) {}

            override fun inputText(text: String) {
                typed.add(text)
            }
        })
        panel.show()

        val again = OrderAssembleView.getInstance(activity)
        // A static call that forwards the text to the showing panel's listener; typed records it,
        // so one entry means the listener survived the second getInstance.
        OrderAssembleView.inputTextIfShowing("weather")
        assertEquals(listOf("weather"), typed)
        assertTrue(again.isShowing)
        // Dismissed so the shown panel does not stay behind for other cases.
        again.dismiss()
    }

    /**
     * A popup built with a background dim darkens the page under it while it shows; dismissing it
     * takes the dim away again and still tells the caller.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun dimmedPopupLeavesThePageUndimmedOnceDismissed() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = FrameLayout(activity)
        // An opaque white background, so any dim drawn over the page changes the centre pixel.
        page.setBackgroundColor(Color.WHITE)
        activity.setContentView(page, ViewGroup.LayoutParams(200, 200))
        shadowOf(Looper.getMainLooper()).idle()
        var dismissed = false
        val popup = CustomPopup.Builder()
            .setContentView(TextView(activity).apply { text = "Menu" })
            .setBackgroundDimEnabled(true)
            .setDimView(page)
            .setOnDismissListener2 { dismissed = true }
            .create(null)
        // Same size as the page, so (100, 100) is its centre.
        val shown = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)

        popup.showAtLocation(page, Gravity.CENTER, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // The popup lives in its own window; drawing only the page shows just the dim that was put
        // on the view given to setDimView.
        page.draw(Canvas(shown))
        // Any colour other than white counts as dimmed; the dim colour itself is not fixed here.
        assertTrue(shown.getPixel(100, 100) != Color.WHITE)

        popup.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // A fresh bitmap, so this check sees only the draw made after dismissing.
        val dismissedPage = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        page.draw(Canvas(dismissedPage))
        assertEquals(Color.WHITE, dismissedPage.getPixel(100, 100))
        assertTrue(dismissed)
    }

    /**
     * A further page of the inspiration square goes in as new rows after the works already shown,
     * so the list lays out and animates the added works instead of redrawing rows that aren't there.
     */
    @Test
    fun aFurtherPageOfTheInspirationSquareIsInsertedAfterTheShownWorks() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = TYInspirationSquareRecyclerAdapter(activity, object : TYInspirationSquareRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(item: TYInspirationSquareItem) {}
            override fun onDoSameClick(input: String, param: JSONObject) {}
            override fun onDetailFail() {}
        })
        // Five items that differ only in their w, u and c strings, numbered 1 to 5.
        val works = (1..5).map {
            TYInspirationSquareItem(TYInspirationSquareItem.Type.IMAGE, "", "", emptyList(), "", "author", 0, 3, 4, 0.75f,
                "w$it", "u$it", "c$it", "", "", false, "", false, "")
        }
        // The first three go in before the observer is registered, so their notifications are not
        // recorded.
        adapter.setData(works.take(3), false)
        val inserted = mutableListOf<Pair<Int, Int>>()
        val changed = mutableListOf<Pair<Int, Int>>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted += positionStart to itemCount
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                changed += positionStart to itemCount
            }
        })

        // Adds w4 and w5: the insert must start at the old count, 3, and cover 2 rows, giving 5 in
        // all.
        adapter.addData(works.drop(3))

        assertEquals(5, adapter.itemCount)
        assertEquals(listOf(3 to 2), inserted)
        // No range-changed call, so rows 0 to 2 that were already shown are not rebound.
        assertTrue(changed.isEmpty())
    }

    /** A general dialog rebuilt by the system (as on a rotation), with no listener for its buttons, closes instead of crashing. */
    @Test
    fun aGeneralDialogRebuiltByTheSystemCloses() {
        // The controller is kept because recreate() is called on it; controller.get() returns the
        // current activity, which is a new instance after the rebuild.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // The last argument is the button listener, left null as a rebuilt dialog would have it.
        KGeneralDialog.create(controller.get(), "提示", "确定要删除吗？", "删除", "", "取消", null)
            .show(controller.get().supportFragmentManager, "KGeneralDialog")
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(controller.get().supportFragmentManager.findFragmentByTag("KGeneralDialog"))
        // Recreating destroys and rebuilds the activity; the fragment manager restores dialog
        // fragments from saved state, so the dialog must remove itself when restored.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // Asked of the new activity's fragment manager; no fragment under the tag means the
        // restored dialog dismissed itself.
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("KGeneralDialog"))
    }

    /** A web page sheet rebuilt by the system (as on a rotation), without its page's address, closes instead of crashing. */
    @Test
    fun aWebPageSheetRebuiltByTheSystemCloses() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val url = "https://tongyi.aliyun.com/qianwen/sheet"
        // show returns true once the sheet is shown, and the sheet's tag is the address itself.
        assertTrue(BottomPHADialog.show(controller.get(), url))
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(controller.get().supportFragmentManager.findFragmentByTag(url))
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag(url))
    }

    /** A common dialog rebuilt by the system (as on a rotation), with no listener for its buttons, closes instead of crashing. */
    @Test
    fun aCommonDialogRebuiltByTheSystemCloses() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // The content type goes in as the int ordinal of TEXT.
        TYGeneralCommonDialog.create(controller.get(), "提示", TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
            "确定要删除吗？", "取消", "", "删除", null)
            .show(controller.get().supportFragmentManager, "qwen_plugin_dialog")
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(controller.get().supportFragmentManager.findFragmentByTag("qwen_plugin_dialog"))
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("qwen_plugin_dialog"))
    }

    /** A message detail sheet rebuilt by the system (as on a rotation), without its title and page, closes instead of crashing. */
    @Test
    fun aMessageDetailSheetRebuiltByTheSystemCloses() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // The page factory returns null; the case only checks that the restored sheet goes away.
        EmbeddedWebViewDialogFragment.newInstance("长按选择文字", { _, _ -> null }, 0.7f)
            .show(controller.get().supportFragmentManager, EmbeddedWebViewDialogFragment.TAG)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(controller.get().supportFragmentManager.findFragmentByTag(EmbeddedWebViewDialogFragment.TAG))
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag(EmbeddedWebViewDialogFragment.TAG))
    }
}
