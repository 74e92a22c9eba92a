package com.alrivik.feature.carton;

import android.os.Looper;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.carton.cms.CartonModelCmsModel;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.feature.webwindow.nezha.plugin.websave.sniffbanner.SniffBannerManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page that asks for its read mode gets the guide banner at the bottom of its window, up to the
 * configured number of times a day.
 */
@RunWith(RobolectricTestRunner.class)
public class CartonReadModeManagerTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBannerIsOfferedAgainTheDayAfterItsDailyLimitWasReached() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        idle();
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, "https://example.org/comic.html");
        idle();
        WebWindow window = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
        // Yesterday the banner showed as many times as a day allows.
        ProcessSafeSPUtil.putInt("239B0E6E2F108454", CartonModelCmsModel.getInstance().getDailyLimit());
        ProcessSafeSPUtil.putLong("carton_read_mode_last_show_time", System.currentTimeMillis() - 24 * 60 * 60 * 1000L);

        CartonReadModeManager.getInstance().handleOpenReadMode(window.getUrl(), true, "openReadMode()");
        idle();

        assertTrue(SniffBannerManager.getInstance().isShowing());
        activity.pause().stop().destroy();
        idle();
    }
}
