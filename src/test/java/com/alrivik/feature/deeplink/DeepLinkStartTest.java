/*
 * Starts the browser activity with a prepared intent and observes where it leads. The first test
 * passes a website deep link as the start intent's data. It then asks the dispatcher synchronously
 * for the current web window and reads its address. The second passes a widget action with an
 * extra, then reads the next activity recorded by the shadow application and checks that the
 * component, the action and the extra arrive as given.
 */
package com.alrivik.feature.deeplink;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.aliyun.tongyi.desktop.appwidget.TYAppWidgetProvider;
import com.aliyun.tongyi.router.RouterFilterActivity;
import com.alrivik.BrowserActivity;
import com.alrivik.feature.webwindow.WebWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the browser's start intent carries goes where the code sends it: a deep link to the
 * handler that takes it (a site's link opens a web window), a desktop widget's button to the
 * app's router.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkStartTest {

    @Test
    public void aDeepLinkInTheStartIntentOpensItsSiteInAWebWindow() {
        // qk_params carries the site to open in encoded form, and the assertion below gives the
        // address the window must end up with.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-link.example/?qk_biz=browser&qk_module=website"
                + "&qk_params=%7B%22site%22%3A%22https%3A%5C%2F%5C%2Fwww.example.com%5C%2F%22%7D"));
        Robolectric.buildActivity(BrowserActivity.class, link).setup();
        // Idling runs the work queued during setup before the current window is asked for.
        shadowOf(Looper.getMainLooper()).idle();
        WebWindow window = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
        assertEquals("https://www.example.com/", window.getUrl());
    }

    @Test
    public void aWidgetButtonGoesOnToTheRouterWithItsName() {
        Application app = RuntimeEnvironment.getApplication();
        Intent widget = new Intent(app, BrowserActivity.class).setAction("widget_action")
                .putExtra(TYAppWidgetProvider.WIDGET_EXTRA_DATA, TYAppWidgetProvider.WIDGET_PHOTO_QUIZ);
        Robolectric.buildActivity(BrowserActivity.class, widget).setup();
        // The shadow application records each started intent without launching anything, so the
        // router's intent can be read back here.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RouterFilterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("widget_action", next.getAction());
        assertEquals(TYAppWidgetProvider.WIDGET_PHOTO_QUIZ, next.getStringExtra(TYAppWidgetProvider.WIDGET_EXTRA_DATA));
    }
}
