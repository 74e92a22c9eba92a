package com.alrivik.feature.deeplink;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.aliyun.tongyi.desktop.appwidget.TYAppWidgetProvider;
import com.aliyun.tongyi.router.RouterFilterActivity;
import com.alrivik.BrowserActivity;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the browser's start intent carries goes where the code sends it: a deep link to the
 * handler that takes it, a desktop widget's button to the app's router.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkStartTest {

    @Test
    public void aDeepLinkInTheStartIntentReachesItsHandler() {
        List<Integer> sent = new ArrayList<>();
        int[] ids = {MessageDef.MSG_SHOW_MAIN_SETTING};
        MsgDispatcher.ReceiverProvider receiver = () -> (id, message) -> sent.add(id);
        MsgDispatcher.getInstance().register(ids, receiver);
        try {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-link.example?qk_biz=setting&qk_module=setting"));
            Robolectric.buildActivity(BrowserActivity.class, link).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(MessageDef.MSG_SHOW_MAIN_SETTING), sent);
        } finally {
            MsgDispatcher.getInstance().unregister(ids, receiver);
        }
    }

    @Test
    public void aWidgetButtonGoesOnToTheRouterWithItsName() {
        Application app = RuntimeEnvironment.getApplication();
        Intent widget = new Intent(app, BrowserActivity.class).setAction("widget_action")
                .putExtra(TYAppWidgetProvider.WIDGET_EXTRA_DATA, TYAppWidgetProvider.WIDGET_PHOTO_QUIZ);
        Robolectric.buildActivity(BrowserActivity.class, widget).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RouterFilterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("widget_action", next.getAction());
        assertEquals(TYAppWidgetProvider.WIDGET_PHOTO_QUIZ, next.getStringExtra(TYAppWidgetProvider.WIDGET_EXTRA_DATA));
    }
}
