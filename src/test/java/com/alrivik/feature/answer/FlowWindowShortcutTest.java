package com.alrivik.feature.answer;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.answer.view.FlowBlockView;
import com.alrivik.feature.study.shortcut.LongPressShortcutIntentHelper;
import com.alrivik.feature.webwindow.WebWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A shortcut that carries a page's arguments, tapped while the browser runs, opens the page as a
 * flow window: the blocking window goes over the browser and the page opens in a web window above it.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowWindowShortcutTest {

    @Test
    public void pageArgumentsOpenTheFlowWindow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra(LongPressShortcutIntentHelper.KEY_OPEN_PAGE_URL_ARGS, "{\"url\":\"https://www.flow.example/page\"}");
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            // the shortcut is tapped while the browser runs (its home page shown)
            activity.newIntent(intent);
            shadowOf(Looper.getMainLooper()).idle();
            WebWindow page = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
            assertNotNull(page);
            assertEquals("https://www.flow.example/page", page.getUrl());
            // the page stands over the blocking window, which stands over the home page
            ViewGroup stack = (ViewGroup) page.getParent();
            int index = stack.indexOfChild(page);
            assertTrue(index > 0 && stack.getChildAt(index - 1) instanceof FlowBlockView);
        } finally {
            activity.pause().stop().destroy();
        }
    }
}
