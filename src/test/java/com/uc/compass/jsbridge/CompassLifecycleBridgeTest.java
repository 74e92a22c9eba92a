/*
 * Each test launches CompassAppActivity with a url extra, drains the main looper so the page is
 * built, finds the first WebView under the window's decor view and climbs from it to its
 * CompassPage through CommonUtil.findParent, and in the swiper case to its CompassSwiper as well.
 * Calls then go through that page's JS bridge, whose invoke returns a JSON string with a code and
 * a msg. The main looper is drained again after each step that posts work, and the destroy case
 * moves the looper's clock forward so the delayed teardown runs.
 */
package com.uc.compass.jsbridge;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.uc.compass.app.CompassAppActivity;
import com.uc.compass.base.CommonUtil;
import com.uc.compass.export.module.message.ICompassJSBridge;
import com.uc.compass.page.CompassPage;
import com.uc.compass.page.CompassSwiper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A compass app page's lifecycle call reaches its container: once the page asks for delayed destroy,
 * its web view outlives the closed screen by a second. A swiper call from a page that is in no
 * swiper is refused; a page in a swiper adds a page to it, slides there (which loads it) and removes the first.
 */
@RunWith(RobolectricTestRunner.class)
public class CompassLifecycleBridgeTest {
    /**
     * Depth-first search that returns the first WebView met in child order, or null if there is
     * none; a view that is not a ViewGroup fails the loop condition at once, so leaves end the
     * recursion.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aPageDelaysItsDestroy() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompassAppActivity.class)
                .putExtra("url", "https://page.example/compass/app.html");
        ActivityController<CompassAppActivity> app = Robolectric.buildActivity(CompassAppActivity.class, intent).setup();
        // setup() moves the screen to resumed; idling then runs the work it posted, and the page
        // lookup below depends on that work having run.
        shadowOf(Looper.getMainLooper()).idle();
        CompassPage page = CommonUtil.findParent(findWebView(app.get().getWindow().getDecorView()), CompassPage.class);
        ICompassJSBridge bridge = page.getWebView().getJSBridge();

        assertEquals(0, new JSONObject(bridge.invoke("lifecycle.setDestroyPageDelayEnable", "{}", "a")).getInt("code"));
        // This url has no page_type=swiper, so the page sits in no swiper and the module answers
        // with msg "no handler".
        JSONObject swiper = new JSONObject(bridge.invoke("swiper.removePage", "{\"index\":0}", "b"));
        assertEquals("no handler", swiper.getString("msg"));

        app.pause().stop().destroy();
        // The screen is destroyed, but the web view is still held until the looper's clock moves
        // on by the one second the page asked for.
        assertNotNull(page.getWebView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(page.getWebView());
    }

    @Test
    public void aSwiperPageAddsAPageAndSlidesToIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompassAppActivity.class)
                .putExtra("url", "https://page.example/compass/tabs.html?page_type=swiper");
        ActivityController<CompassAppActivity> app = Robolectric.buildActivity(CompassAppActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WebView first = findWebView(app.get().getWindow().getDecorView());
        CompassSwiper swiper = CommonUtil.findParent(first, CompassSwiper.class);
        ICompassJSBridge bridge = CommonUtil.findParent(first, CompassPage.class).getWebView().getJSBridge();

        String second = "https://page.example/compass/second.html";
        assertEquals(0, new JSONObject(bridge.invoke("swiper.addPage",
                "{\"index\":1,\"item\":{\"url\":\"" + second + "\",\"title\":\"Second\"}}", "a")).getInt("code"));
        assertEquals(0, new JSONObject(bridge.invoke("swiper.slideTo", "{\"index\":1}", "b")).getInt("code"));
        shadowOf(Looper.getMainLooper()).idle();
        // slideTo loads the second url into the swiper's web view only once the looper runs; the
        // shadow records the last url that was loaded.
        assertEquals(second, shadowOf((WebView) swiper.getWebView().getWebView()).getLastLoadedUrl());
        assertEquals(0, new JSONObject(bridge.invoke("swiper.removePage", "{\"index\":0}", "c")).getInt("code"));
        shadowOf(Looper.getMainLooper()).idle();
        // Removing the first page leaves the second one loaded, rather than loading another.
        assertEquals(second, shadowOf((WebView) swiper.getWebView().getWebView()).getLastLoadedUrl());
        app.pause().stop().destroy();
    }
}
