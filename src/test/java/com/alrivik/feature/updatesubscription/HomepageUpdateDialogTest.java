/*
 * Opens BrowserActivity, builds update data with two novel items and an unread count, and shows
 * HomepageUpdateDialog over it. It checks the two item titles and that tapping the second item
 * reaches the listener with its title. The activity is torn down only after every assertion
 * passes.
 */
package com.alrivik.feature.updatesubscription;

import android.widget.TextView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.updatesubscription.bean.UpdateDataBean;
import com.bririlin.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The home page's update reminder over the browser: the unread count in its title, its first two
 * updates, and a tap on one tells the listener which.
 */
@RunWith(RobolectricTestRunner.class)
public class HomepageUpdateDialogTest {

    /**
     * Builds one update item. The type name, subtitle and a current message time are the same for
     * every item, so only title and type differ.
     */
    private static UpdateDataBean.UpdateListDataBean.ListBean item(String title, String type) {
        UpdateDataBean.UpdateListDataBean.ListBean bean = new UpdateDataBean.UpdateListDataBean.ListBean();
        bean.title = title;
        bean.type = type;
        bean.typeName = "小说";
        bean.subtitle = "第十二章";
        bean.msgTime = System.currentTimeMillis();
        return bean;
    }

    @Test
    public void theReminderShowsTheUpdatesAndTellsATap() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        UpdateDataBean data = new UpdateDataBean();
        data.data = new UpdateDataBean.UpdateListDataBean();
        // The unread count is set, but no assertion reads the title that holds it.
        data.data.unreadCount = 150;
        List<UpdateDataBean.UpdateListDataBean.ListBean> list = new ArrayList<>();
        list.add(item("星辰之主", "novel"));
        list.add(item("山海游记", "novel"));
        data.data.list = list;
        // A one-element array serves as a mutable holder that the anonymous listener can write to.
        String[] tapped = new String[1];
        HomepageUpdateDialog dialog = new HomepageUpdateDialog(activity.get(), data, null);
        dialog.setSubtitleClickListener(new HomepageUpdateDialog.OnContentClickListener() {
            @Override
            public void onFirstClick(String title, String type) {
                // Both click callbacks store the title, so the assertion tells the items apart by
                // title rather than by which callback ran.
                tapped[0] = title;
            }

            @Override
            public void onFirstItemExpo(String title, String type) {
            }

            @Override
            public void onSecondClick(String title, String type) {
                tapped[0] = title;
            }

            @Override
            public void onSecondItemExpo(String title, String type) {
            }

            @Override
            public void onSubtitleClick() {
            }
        });
        dialog.show();
        ShadowLooper.idleMainLooper();

        assertEquals("星辰之主", ((TextView) dialog.findViewById(R.id.remind_content1)).getText().toString());
        assertEquals("山海游记", ((TextView) dialog.findViewById(R.id.remind_content2)).getText().toString());
        // performClick runs synchronously, so tapped is already set when the next line reads it.
        dialog.findViewById(R.id.remind_item_2).performClick();
        assertEquals("山海游记", tapped[0]);
        dialog.dismiss();
        activity.pause().stop().destroy();
    }
}
