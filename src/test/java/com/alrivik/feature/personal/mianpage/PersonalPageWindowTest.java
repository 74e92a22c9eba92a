package com.alrivik.feature.personal.mianpage;

import android.widget.TextView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.personal.mianpage.view.PersonalPageWindow;
import com.bririlin.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * The personal page over the browser's start, filled by its presenter: with nobody signed in it
 * says so, the cloud drive row shows an ordinary user and the bookmarks were never synced.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageWindowTest {

    private static String text(PersonalPageWindow window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    @Test
    public void theSignedOutPersonalPage() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        PersonalPagePresenter presenter = new PersonalPagePresenter(activity.get());
        PersonalPageWindow window = new PersonalPageWindow(activity.get(), null, presenter);
        presenter.takeView(window);
        ShadowLooper.idleMainLooper();

        assertEquals("未登录", text(window, R.id.personal_page_nickname));
        assertEquals("普通用户", text(window, R.id.personal_page_cloud_drive_vip));
        assertEquals("尚未同步", text(window, R.id.personal_page_last_sync_time));
        activity.pause().stop().destroy();
    }
}
