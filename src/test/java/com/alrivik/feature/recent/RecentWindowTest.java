/*
 * Drives the recent window through the browser's message bus: four visits to one host are sent as
 * record messages, each awaited in the database, then the window is opened and its list adapter
 * polled until it holds items. The recent-navigation setting is switched on for the run and,
 * together with the saved host and the activity, undone in finally so later tests start from the
 * same state. find locates the window and its content view by type in the decor view tree.
 */
package com.alrivik.feature.recent;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.recent.model.AbsRecentItem;
import com.alrivik.feature.recent.model.RecentSectionItem;
import com.alrivik.feature.recent.model.RecentWebsiteItem;
import com.alrivik.feature.recent.view.RecentContentView;
import com.alrivik.feature.recent.website.WebsiteRecordManager;
import com.alrivik.model.setting.SettingModel;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pages a user visits are kept as recent sites (through the recent controller's message); the
 * recent window that MSG_OPEN_RECENT_WINDOW opens over the browser lists the frequent site.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentWindowTest {
    /**
     * Setting key switched on for this test and back off in finally.
     */
    private static final String SETTING = "setting_recent_navi_setting";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search, root included, returning the first view of the given type in child
     * order, or null when the tree has none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void visitedSiteIsListedInTheRecentWindow() throws Exception {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        idle();
        SettingModel.getInstance().setBoolean(SETTING, true);
        try {
            // Four visits to one host on one day; each is awaited before the next, so the counts 1
            // to 4 are seen in order and no two writes overlap. By the weights in the recent-site
            // test, 1.5 + 4 x 1.0 = 5.5 clears the threshold of 5.
            for (int i = 1; i <= 4; i++) {
                // The payload is a two-element array, title first, then URL.
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ADD_OR_UPDATE_RECENT_WEBSITE_RECORD,
                        new String[]{"示例 " + i, "https://www.recent.example/page" + i});
                awaitVisits("www.recent.example", i);
            }
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_RECENT_WINDOW);
            idle();
            // Searched from the decor view because the message opens the window over the browser
            // rather than returning it.
            RecentWindow window = find(activity.get().getWindow().getDecorView(), RecentWindow.class);
            assertNotNull(window);
            RecentContentView content = find(window, RecentContentView.class);
            RecentContentView.SectionListViewAdapter adapter = null;
            // The list fills asynchronously: up to 200 rounds of a 20 ms sleep and a looper idle,
            // looking the RecyclerView up afresh each round since it may not exist yet, until the
            // adapter has items.
            for (int i = 0; i < 200 && (adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty()); i++) {
                Thread.sleep(20);
                idle();
                RecyclerView list = content.findViewById(com.bririlin.browser.R.id.section_listview);
                adapter = list == null ? null : (RecentContentView.SectionListViewAdapter) list.getAdapter();
            }
            assertNotNull(adapter);
            // The first section must be the website section, and its first entry the host's most
            // recent page.
            RecentSectionItem section = adapter.getItems().get(0);
            assertEquals(RecentType.WEBSITE, section.getType());
            AbsRecentItem item = section.getItems().get(0).getItem();
            assertEquals("https://www.recent.example/page4", ((RecentWebsiteItem) item).getUrl());
            assertEquals(View.VISIBLE, content.getVisibility());
            // Closed here, before finally tears down the activity.
            window.popRecentWindow(false);
            idle();
        } finally {
            // Runs even on failure: the setting, the saved host and the activity are undone in
            // that order.
            SettingModel.getInstance().setBoolean(SETTING, false);
            WebsiteRecordManager.getInstance().removeRecordByKey("www.recent.example");
            activity.pause().stop().destroy();
        }
    }

    /**
     * Idles the looper each round, at most 200 rounds of 10 ms, and throws an AssertionError
     * naming the visit if the count never arrives.
     */
    private static void awaitVisits(String host, int count) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // the message goes through the main looper to the recent controller, the write to a worker
            idle();
            com.alrivik.feature.recent.website.db.WebsiteRecord record =
                    com.alrivik.feature.recent.website.db.WebsiteRecordDao.getInstance().findRecord(host);
            if (record != null && record.getVisitCount() == count) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("visit " + count + " of " + host + " not saved");
    }
}
