/*
 * Two tests build the animate-anyone page from an Intent and read the last URL its web view loaded
 * from that view's shadow. The first builds the Intent by hand, then builds a second page with no
 * Intent at all and expects it to be finishing right after setup. The second captures the Intent
 * that the static start helper fires from the application context.
 */
package com.aliyun.tongyi.animateanyone

import android.content.Intent
import android.view.View
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.TYWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The animate-anyone page, started by its class name: it loads the page its "url" extra names, and refuses to open without one. */
@RunWith(RobolectricTestRunner::class)
class AnimateAnyoneActivityTest {

    @Test
    fun pageLoadsItsUrlAndClosesWithoutOne() {
        val url = "https://www.example.com/animate"
        val intent = Intent(RuntimeEnvironment.getApplication(), AnimateAnyoneActivity::class.java).putExtra("url", url)
        val page = Robolectric.buildActivity(AnimateAnyoneActivity::class.java, intent).setup().get()
        val webView = page.findViewById<TYWebView>(R.id.webview)
        // The shadow records the last URL passed to the web view, so this checks the extra is
        // loaded unchanged.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.loading_layout).visibility)
        assertFalse(page.isFinishing)

        // With no url extra the page is expected to finish during setup.
        val empty = Robolectric.buildActivity(AnimateAnyoneActivity::class.java).setup().get()
        assertTrue(empty.isFinishing)
    }

    @Test
    fun pageStartedThroughItsStartLoadsTheGivenUrl() {
        val app = RuntimeEnvironment.getApplication()
        val url = "https://www.example.com/animate"
        // The helper is given an empty map, and the loaded URL is still expected to be exactly the
        // given one.
        AnimateAnyoneActivity.start(app, url, emptyMap())
        val started = shadowOf(app).nextStartedActivity
        val page = Robolectric.buildActivity(AnimateAnyoneActivity::class.java, started).setup().get()
        assertEquals(url, shadowOf(page.findViewById<TYWebView>(R.id.webview)).lastLoadedUrl)
        assertFalse(page.isFinishing)
    }
}
