/*
 * Puts an ASCapsuleBar into a started BrowserActivity and pushes a two-capsule CMS payload through
 * ASCapsuleCmsModel.onMultiDataChanged. It waits for the adapter to hold both, lays the bar out,
 * then clicks the first capsule and checks the top Flutter window's URL. The second capsule has no
 * deep link and only counts toward the item count.
 */
package com.talvovex.home.tab.idea.qwen.capsule

import android.view.View
import android.view.ViewGroup
import com.alrivik.BrowserActivity
import com.alrivik.feature.flutter.FlutterPageSide
import com.talvovex.home.ASHomeOpenParams
import com.uc.sdk.cms.data.CMSMultiData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The AI studio home's capsule bar shows the capsules the CMS delivers, and a tapped capsule's
 * deep link loads in the browser.
 */
@RunWith(RobolectricTestRunner::class)
class ASCapsuleBarTest {

    private fun capsule(key: String, title: String, link: String?) = ASCapsuleData().apply {
        this.key = key
        this.title = title
        deeplink = link
    }

    @Test
    fun deliveredCapsulesShowAndATapLoadsItsLink() {
        val activity = Robolectric.buildActivity(BrowserActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val bar = ASCapsuleBar(activity, ASHomeOpenParams("test"))
        activity.addContentView(bar, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120))
        val data = CMSMultiData<ASCapsuleData>()
        data.bizDataList = listOf(
            capsule("video", "AI视频", "https://www.example.com/ai/video"),
            capsule("image", "AI生图", null)
        )
        // The data goes in through the model's callback, not through the bar, so the bar must pick
        // up what ASCapsuleCmsModel delivers.
        ASCapsuleCmsModel.onMultiDataChanged("as_home_capsule_config", data, false)
        // The bar's list adapter compares the lists on a worker thread and publishes on the main one.
        val deadline = System.currentTimeMillis() + 5000
        do {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        } while (bar.adapter!!.itemCount < 2 && System.currentTimeMillis() < deadline)
        assertEquals(2, bar.adapter!!.itemCount)
        // Measuring and laying out at 1080 by 120 creates and binds the visible view holders.
        // Before a layout, findViewHolderForAdapterPosition finds none for position 0.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY))
        bar.layout(0, 0, 1080, 120)

        bar.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("https://www.example.com/ai/video", FlutterPageSide.topWindow()?.url)
    }
}
