/*
 * Starts BrowserActivity, then sends CREATE_SIMPLE_HOMEPAGE and MSG_OPEN_SIMPLE_SEARCH_WEB_WINDOW
 * with a query, draining the main looper after each so the top window reflects them. The search
 * window's WebView is found by walking its views, and its last loaded address is checked for the
 * encoded query and a from parameter. Calling the license listener's onAgree must mark the license
 * agreed and take the search window off the top.
 */
package com.alrivik.simple;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.license.LicenseHelper;
import com.alrivik.simple.window.SimpleHomeWindow;
import com.alrivik.simple.window.SimpleSearchWebWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The simple (trial) browser, opened by its message: a query opens its search result window on the
 * browser's search engine, and agreeing to the user agreement leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleBrowserTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first WebView under the view, or null; the caller
     * assumes one exists.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aQueryIsSearchedInTheTrialAndAgreeingLeavesIt() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        idle();
        MsgDispatcher.getInstance().sendMessage(MessageDef.CREATE_SIMPLE_HOMEPAGE);
        idle();
        assertTrue(FlutterPageSide.topWindow() instanceof SimpleHomeWindow);

        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_SIMPLE_SEARCH_WEB_WINDOW, "天气 杭州");
        idle();
        AbsWindow results = FlutterPageSide.topWindow();
        assertTrue(results instanceof SimpleSearchWebWindow);
        String loaded = shadowOf(webViewIn(results)).getLastLoadedUrl();
        // The space in the query must appear as %20, not as a plus sign.
        assertTrue(loaded, loaded.startsWith("https://m.search.example/s?q=%E5%A4%A9%E6%B0%94%20%E6%9D%AD%E5%B7%9E"));
        assertTrue(loaded, loaded.contains("from=quark_external_trial"));

        // The license must start unagreed so that agreeing is a real change the test can observe.
        assertFalse(LicenseHelper.isLicenseAgreed());
        LicenseHelper.getLicenseListener().onAgree(new HashMap<>());
        idle();
        assertTrue(LicenseHelper.isLicenseAgreed());
        assertFalse(FlutterPageSide.topWindow() instanceof SimpleSearchWebWindow);
        activity.pause().stop().destroy();
    }
}
