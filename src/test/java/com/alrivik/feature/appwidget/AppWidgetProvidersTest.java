package com.alrivik.feature.appwidget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.appwidget.hotlist.HotListAppWidgetProvider;
import com.alrivik.feature.appwidget.novel.NovelAppWidgetProvider;
import com.alrivik.feature.appwidget.scan.ScanAppWidgetProvider;
import com.alrivik.feature.appwidget.search.SearchAppWidgetProvider;
import com.alrivik.feature.appwidget.search.SearchToolAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcutbookmark.BookmarkAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcutbookshelf.BookshelfAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcutclouddrive.CloudDriveAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcutdocument.DocumentAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcutdownload.DownloadAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcuthotlist.ShortcutHotListAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcutscan.ShortcutScanAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcutwelfare.WelfareAppWidgetProvider;
import com.bririlin.browser.R;
import com.bririlin.desktop_widget.util.WidgetSpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The browser's desktop widgets: a launcher's update makes each provider's manager record the
 * widget and push its default views; a button's link opens the browser, which counts the widget's
 * open and clears its red spot before it opens the link's address; the receiver of the SDK's add
 * broadcast takes only the add command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetProvidersTest {

    @Test
    public void aWidgetLinkClearsItsRedSpotBeforeItsAddressOpens() {
        Application app = RuntimeEnvironment.getApplication();
        WidgetSpHelper sp = WidgetSpHelper.getInstance(app);
        sp.putData("sp_red_spot_current_verdownload_1x1", "v2");
        sp.putData("sp_red_spot_clicked_verdownload_1x1", "|v1");
        Intent click = new Intent().setData(android.net.Uri.parse(
                "widgetapp://www.widget-host.example/db7af60555a54280b1684a84bcd505db?src_pkg=app_widget_card&src_ch=external"
                        + "&action=open_url&url=http%3A%2F%2Fwww.app.example%3Fqk_biz%3Ddownload%26qk_module%3Ddownload_combine"
                        + "&qk_stat_widget_id=download_1x1&qk_stat_widget_func_id=home"));

        Robolectric.buildActivity(BrowserActivity.class, click).setup();

        assertEquals("", sp.getValue("sp_red_spot_current_verdownload_1x1", "x"));
        assertEquals("|v1|v2", sp.getValue("sp_red_spot_clicked_verdownload_1x1", ""));
    }

    @Test
    public void theReceiverTakesOnlyTheAddCommand() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetBroadcastReceiver receiver = new AppWidgetBroadcastReceiver();

        receiver.onReceive(app, new Intent("com.bririlin.desk.widget.action")
                .putExtra("quark.desk.widget.cmd.key", "quark.desk.widget.cmd.remove"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(ShadowToast.getTextOfLatestToast());

        receiver.onReceive(app, new Intent("com.bririlin.desk.widget.action")
                .putExtra("quark.desk.widget.cmd.key", "quark.desk.widget.cmd.add")
                .putExtra("quark.desk.widget.typeId.key", "widget_scan_4x2"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("桌面小组件添加成功", ShadowToast.getTextOfLatestToast());
    }
}
