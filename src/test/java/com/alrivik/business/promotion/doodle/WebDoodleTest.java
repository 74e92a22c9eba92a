/*
 * With the debug flag on and saved doodle state cleared, the test reloads the doodle model and
 * waits for current data. It then starts the browser and checks that a WebDoodleLogo sits visible
 * inside a LogoViewWrapper. Two dispatcher messages then make the logo's own web view load the
 * page with a random query. idleUntil drives the main looper between checks, and find walks the
 * view tree. The finally block switches debug off, reloads and resets the model, and waits until
 * it holds no data, so later tests start without a doodle.
 */
package com.alrivik.business.promotion.doodle;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alrivik.BrowserActivity;
import com.alrivik.business.promotion.doodle.model.WebDoodleData;
import com.alrivik.business.promotion.doodle.model.WebDoodleModel;
import com.alrivik.business.promotion.doodle.view.WebDoodleLogo;
import com.alrivik.business.promotion.doodle.webdoodle.WebDoodleDebug;
import com.alrivik.business.promotion.doodle.webdoodle.WebDoodleTimeoutHandler;
import com.alrivik.business.promotion.util.DoodleUtil;
import com.alrivik.feature.homepage.LogoViewWrapper;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web doodle made from its data (the web doodle's debug data) shows on the home page's logo;
 * its page's calls load its address in its web view and show it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebDoodleTest {

    /**
     * Up to 300 rounds, each running the main looper's queued work and then sleeping 10 ms of real
     * time so background threads can post. That is at most about 3 s. The closing assert turns a
     * timeout into a failure instead of letting the test carry on.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first and pre-order, with the root itself included. Matches are appended to the
     * caller's list in tree order, so get(0) is the first match from the top.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    @Test
    public void webDoodleMadeFromItsDataShowsOnTheHomePage() throws Exception {
        // The debug flag and the reset come before the model reload, so the data awaited next is
        // produced with debug on.
        WebDoodleDebug.setDebug(true);
        DoodleUtil.resetAll();
        WebDoodleModel.getInstance().onMultiDataChanged(WebDoodleModel.RES_CODE, null, true);
        // The activity is built only once the model holds current data.
        idleUntil(() -> WebDoodleModel.getInstance().getCurrentDoodleData() != null);
        try {
            ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup();
            View root = controller.get().findViewById(android.R.id.content);
            // The logo can be added by work posted after setup(), so the test polls for it rather
            // than looking once.
            idleUntil(() -> !find(root, WebDoodleLogo.class, new ArrayList<>()).isEmpty());
            WebDoodleLogo logo = find(root, WebDoodleLogo.class, new ArrayList<>()).get(0);
            assertTrue(logo.getParent() instanceof LogoViewWrapper);
            assertEquals(View.VISIBLE, logo.getVisibility());

            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_WEBDOODLE_LOADURL, "https://example.com/doodle");
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_WEBDOODLE_SHOW);
            // The search starts at the logo, so the WebViewWrapper found is the doodle's own and
            // not another web view on the page.
            WebViewWrapper web = find(logo, WebViewWrapper.class, new ArrayList<>()).get(0);
            // The debug doodle's page gets a random parameter at each load, so it is not cached.
            idleUntil(() -> String.valueOf(shadowOf(web.getBrowserWebView()).getLastLoadedUrl())
                    .startsWith("https://example.com/doodle?random="));
            controller.pause().stop().destroy();
        } finally {
            // This runs even when an assertion fails. The timeout is cancelled first, and the wait
            // for null data keeps the next test from inheriting a doodle.
            WebDoodleTimeoutHandler.cancelTimeout();
            WebDoodleDebug.setDebug(false);
            WebDoodleModel.getInstance().onMultiDataChanged(WebDoodleModel.RES_CODE, null, true);
            DoodleUtil.resetAll();
            idleUntil(() -> WebDoodleModel.getInstance().getCurrentDoodleData() == null);
        }
    }
}
