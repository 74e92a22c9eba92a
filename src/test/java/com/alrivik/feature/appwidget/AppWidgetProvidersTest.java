/*
 * Drives each desktop widget's provider the way a launcher would and checks the link its views
 * carry, then checks two other widget paths into the app. The first test creates a widget in the
 * shadow widget manager for each WIDGETS row and sends the provider an update broadcast. It then
 * polls the main looper until the row's view has a click listener, clicks it, and checks the
 * started intent's data and that it resolves to BrowserActivity. The other tests seed the widget
 * shared preferences and open the browser on a widget link, and feed the add receiver one command
 * it must ignore and one it must act on.
 */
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

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The browser's desktop widgets: a launcher's update makes each provider's manager record the
 * widget and push its default views; a button's link opens the browser, which counts the widget's
 * open and clears its red spot before it opens the link's address; the receiver of the SDK's add
 * broadcast takes only the add command. The widget SDK's managers are process-wide singletons that
 * keep the context they were made with, so the launcher's test runs first, in this test's app.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppWidgetProvidersTest {

    /** Provider, the view its default views bind a link to. */
    private static final Object[][] WIDGETS = {
            {SearchToolAppWidgetProvider.class, R.id.widget_search_tool_container},
            {SearchAppWidgetProvider.class, R.id.widget_search_container},
            {HotListAppWidgetProvider.class, R.id.widget_hot_list_container},
            {ScanAppWidgetProvider.class, R.id.scan_row_first_button_first},
            {NovelAppWidgetProvider.class, R.id.widget_novel_container},
            {DownloadAppWidgetProvider.class, R.id.download_appwidget_with_text_layout},
            {BookmarkAppWidgetProvider.class, R.id.bookmark_appwidget_with_text_layout},
            {CloudDriveAppWidgetProvider.class, R.id.clouddrive_appwidget_with_text_layout},
            {ShortcutScanAppWidgetProvider.class, R.id.scan_appwidget_with_text_layout},
            {DocumentAppWidgetProvider.class, R.id.document_appwidget_with_text_layout},
            {ShortcutHotListAppWidgetProvider.class, R.id.hotlist_appwidget_with_text_layout},
            {BookshelfAppWidgetProvider.class, R.id.bookshelf_appwidget_with_text_layout},
            {WelfareAppWidgetProvider.class, R.id.welfare_appwidget_with_text_layout},
    };

    @Test
    @SuppressWarnings("unchecked")
    public void eachProviderShowsItsViewsAndItsButtonsOpenTheBrowser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        for (Object[] widget : WIDGETS) {
            // WIDGETS is an Object table, so the class is cast unchecked; a row holding anything
            // but an AppWidgetProvider subclass would fail only when it is used.
            Class<? extends AppWidgetProvider> provider = (Class<? extends AppWidgetProvider>) widget[0];
            // The layout given here is only the view the shadow shows before the provider's update
            // pushes its own views.
            int id = widgets.createWidget(provider, android.R.layout.simple_list_item_1);
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setComponent(new ComponentName(app, provider))
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id});
            // The provider is made directly and handed the update intent, so its onReceive runs as
            // it would for the system broadcast; the poll that follows allows for views pushed
            // after onReceive returns.
            provider.newInstance().onReceive(app, update);
            // A null here means the view was never found with a listener within the time limit,
            // and the assert then names the provider that failed.
            View button = awaitBound(widgets, id, (Integer) widget[1]);
            assertNotNull(provider.getSimpleName() + " binds no link", button);

            button.performClick();
            // Pops the next activity start the shadow application recorded; if the click started
            // none, this is null and the data checks throw.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals("widgetapp", opened.getData().getScheme());
            assertEquals("app_widget_card", opened.getData().getQueryParameter("src_pkg"));
            assertEquals("1", opened.getData().getQueryParameter("is_desktop_widget"));
            // Resolution goes through the manifest's intent filters, so this proves the widgetapp
            // link reaches BrowserActivity; the provider's name is the failure message.
            ResolveInfo target = app.getPackageManager().resolveActivity(opened, 0);
            assertEquals(provider.getSimpleName(), BrowserActivity.class.getName(), target.activityInfo.name);
        }
    }

    /** Runs the main looper until the widget's view has a link on the view, for at most 20 s. */
    private static View awaitBound(ShadowAppWidgetManager widgets, int id, int viewId) throws InterruptedException {
        // 1000 turns with a 20 ms sleep each give the 20 s bound, plus the time spent idling.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The view is looked up again on every turn, so a view pushed by a later update is
            // seen.
            View view = widgets.getViewFor(id).findViewById(viewId);
            // A view that is present but has no listener yet means the link is not bound, so the
            // loop keeps waiting.
            if (view != null && view.hasOnClickListeners()) {
                return view;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void widgetLinkClearsItsRedSpotBeforeItsAddressOpens() {
        // The link's qk_stat_widget_id is download_1x1, which is the suffix of both red-spot keys
        // seeded below.
        Application app = RuntimeEnvironment.getApplication();
        WidgetSpHelper sp = WidgetSpHelper.getInstance(app);
        // Seeds the widget's current red-spot version.
        sp.putData("sp_red_spot_current_verdownload_1x1", "v2");
        // The clicked list is kept as versions each led by a bar, so after the click it should
        // read "|v1|v2".
        sp.putData("sp_red_spot_clicked_verdownload_1x1", "|v1");
        Intent click = new Intent().setData(android.net.Uri.parse(
                "widgetapp://www.widget-host.example/db7af60555a54280b1684a84bcd505db?src_pkg=app_widget_card&src_ch=external"
                        + "&action=open_url&url=http%3A%2F%2Fwww.app.example%3Fqk_biz%3Ddownload%26qk_module%3Ddownload_combine"
                        + "&qk_stat_widget_id=download_1x1&qk_stat_widget_func_id=home"));

        // The asserts follow setup with no looper idling, so the red spot has to be cleared during
        // the activity's start-up on this thread.
        Robolectric.buildActivity(BrowserActivity.class, click).setup();

        // The default "x" tells a value emptied to "" apart from a key that was removed, which
        // would return "x".
        assertEquals("", sp.getValue("sp_red_spot_current_verdownload_1x1", "x"));
        // The current version v2 is appended to the clicked list: "|v1" becomes "|v1|v2".
        assertEquals("|v1|v2", sp.getValue("sp_red_spot_clicked_verdownload_1x1", ""));
    }

    @Test
    public void theReceiverTakesOnlyTheAddCommand() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetBroadcastReceiver receiver = new AppWidgetBroadcastReceiver();

        // A remove command, which the receiver must not answer with a toast.
        receiver.onReceive(app, new Intent("com.bririlin.desk.widget.action")
                .putExtra("quark.desk.widget.cmd.key", "quark.desk.widget.cmd.remove"));
        // idleFor moves the main looper's clock on by 2 s, so work the receiver posts with a delay
        // also runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Robolectric resets toasts for each test, so null means this receiver posted none.
        assertNull(ShadowToast.getTextOfLatestToast());

        // The add command with a widget type id, which should end in the success toast.
        receiver.onReceive(app, new Intent("com.bririlin.desk.widget.action")
                .putExtra("quark.desk.widget.cmd.key", "quark.desk.widget.cmd.add")
                .putExtra("quark.desk.widget.typeId.key", "widget_scan_4x2"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("桌面小组件添加成功", ShadowToast.getTextOfLatestToast());
    }
}
