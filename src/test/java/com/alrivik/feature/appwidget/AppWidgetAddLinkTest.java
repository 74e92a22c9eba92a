package com.alrivik.feature.appwidget;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.aliyun.tongyi.host.HostServices;
import com.alrivik.BrowserActivity;
import com.alrivik.feature.appwidget.guide.AppWidgetAddGuideDialog;
import com.alrivik.feature.appwidget.novel.NovelAppWidgetProvider;
import com.alrivik.feature.appwidget.scan.ScanAppWidgetProvider;
import com.alrivik.feature.appwidget.search.SearchAppWidgetProvider;
import com.alrivik.feature.flutter.FlutterAppWindow;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.bririlin.flutter.method.NotificationHandler;
import com.bririlin.flutter.method.jsspi.JsMethodCallHandler;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page's "add to the home screen" link (qk_biz browser, app_widget, the widget's add id in qk_params), which
 * BrowserActivity hands to the deep links, makes the widget SDK's add request: where the launcher pins widgets
 * (a brand that takes them directly) the request ends in the launcher's pin request for the widget's provider, and
 * the same link again is refused as already added; on a brand that the SDK guides through its page, the add guide
 * is shown and nothing is pinned. A widget pinned reaches a listening Flutter page as the browser's JS event
 * (the SDK's add broadcast, AppWidgetBroadcastReceiver). The widget SDK and its widget managers keep the
 * application they are first made with (a device's process has one), so this test runs in a JVM of its own
 * (pom: own-jvm-tests), apart from AppWidgetProvidersTest's launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetAddLinkTest {
    private static final String FLUTTER_PAGE = "https://www.app.example/?qk_biz=cloud_disk&qk_tech=flutter&qk_module=/clouddrive/asr_main_list";

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
    }

    private static Intent addLink(String widgetId) throws Exception {
        String params = URLEncoder.encode("{\"widget_id\":\"" + widgetId + "\",\"entry\":\"web\"}", "UTF-8");
        return new Intent(Intent.ACTION_VIEW, Uri.parse(
                "http://www.app.example?qk_biz=browser&qk_module=app_widget&qk_params=" + params));
    }

    /** The widgets of a provider that the launcher holds. */
    private static int[] placed(Class<?> provider) {
        Application app = RuntimeEnvironment.getApplication();
        return AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, provider));
    }

    @Test
    public void theAddLinkPinsTheWidgetWhereTheLauncherTakesItElseShowsTheGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);
        ShadowBuild.setBrand("google");
        ActivityController<BrowserActivity> browser =
                Robolectric.buildActivity(BrowserActivity.class, addLink("widget_scan_add")).setup();
        waitFor(() -> placed(ScanAppWidgetProvider.class).length > 0);
        assertEquals(1, placed(ScanAppWidgetProvider.class).length);

        // the browser runs as one task: a later link comes to it as a new intent
        browser.newIntent(addLink("widget_scan_add"));
        waitFor(() -> "桌面已有相同小组件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("桌面已有相同小组件", ShadowToast.getTextOfLatestToast());
        assertEquals(1, placed(ScanAppWidgetProvider.class).length);

        // a widget pinned: its provider hears the launcher's answer and the widget SDK sends its add broadcast, whose
        // receiver hands the browser's JS event to the pages; a Flutter page that made a JS API call (one of the JS
        // SDK's page hosts) and listens on the notification channel hears it
        HostServices.serve(app); // the host runs the transfer service that the cloud drive's page binds
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, FLUTTER_PAGE);
        waitFor(() -> FlutterPageSide.topWindow() instanceof FlutterAppWindow);
        Map<String, Object> none = new HashMap<>();
        none.put("method", "flutter.none");
        none.put("args", "{}");
        FlutterPageSide.call(JsMethodCallHandler.METHOD_CHANNEL, JsMethodCallHandler.METHOD_NAME, none);
        List<Object> heard = new CopyOnWriteArrayList<>();
        FlutterPageSide.listen(NotificationHandler.EVENT_CHANNEL, heard);
        try {
            browser.newIntent(addLink("widget_search_add"));
            waitFor(() -> !heard.isEmpty());
            assertEquals(1, placed(SearchAppWidgetProvider.class).length);
            assertEquals(1, heard.size());
            JSONObject event = new JSONObject(String.valueOf(heard.get(0)));
            assertEquals("QKEVT_GLOBAL_AppWidgetSuccess", event.getString("name"));
            assertEquals("widget_search_4x1", new JSONObject(event.getString("object")).getString("widget_type"));
        } finally {
            FlutterPageSide.cancel(NotificationHandler.EVENT_CHANNEL);
        }

        // a brand whose launcher the SDK does not pin to directly: its add guide
        ShadowBuild.setBrand("robolectric");
        browser.newIntent(addLink("widget_novel_add"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppWidgetAddGuideDialog);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(guide), guide instanceof AppWidgetAddGuideDialog && guide.isShowing());
        assertEquals(0, placed(NovelAppWidgetProvider.class).length);

        guide.dismiss();
        browser.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
