/*
 * Starts the browser, clicks the user-centre item on the current web window's home toolbar, and
 * reads the page that is then on top of FlutterPageSide's window stack. Three text fields, found
 * by id, show the signed-out state. The title bar's back button must return the top of the stack
 * to the home window.
 */
package com.alrivik.feature.personal.mianpage;

import android.widget.TextView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.personal.mianpage.view.PersonalPageWindow;
import com.alrivik.feature.webwindow.HomeToolbar;
import com.alrivik.feature.webwindow.WebWindow;
import com.bririlin.browser.R;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home toolbar's 我的 opens the personal page, filled by its presenter: with nobody signed in it
 * says so, the cloud drive row shows an ordinary user and the bookmarks were never synced; its title
 * bar's back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageWindowTest {

    /**
     * Casts the view found by id to a TextView; an id missing from the window makes the cast or
     * getText fail.
     */
    private static String text(PersonalPageWindow window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    @Test
    public void theToolbarsMineOpensTheSignedOutPersonalPage() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        WebWindow home = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
        home.getHomeToolbar().getItemView(HomeToolbar.ITEM_USER_CENTER).performClick();
        ShadowLooper.idleMainLooper();

        // The instanceof check comes before the cast, so a different top window fails the
        // assertion rather than throwing.
        assertTrue(FlutterPageSide.topWindow() instanceof PersonalPageWindow);
        PersonalPageWindow window = (PersonalPageWindow) FlutterPageSide.topWindow();
        assertEquals("未登录", text(window, R.id.personal_page_nickname));
        assertEquals("普通用户", text(window, R.id.personal_page_cloud_drive_vip));
        assertEquals("尚未同步", text(window, R.id.personal_page_last_sync_time));
        // The title bar's left image is the back button.
        window.getTitleBar().getLeftImageView().performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(home, FlutterPageSide.topWindow());
        activity.pause().stop().destroy();
    }
}
