package com.aliyun.tongyi.desktop.appwidget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.alrivik.BrowserActivity;
import com.bririlin.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A button of the desktop widget opens the browser with the widget's action and its name. (The
 * buttons share one intent whose extra is reset before each PendingIntent is made; Android copies
 * the intent then, the test host keeps it, so only the last button set is looked at.)
 */
@RunWith(RobolectricTestRunner.class)
public class DesktopWidgetTest {

    @Test
    public void theVideoButtonOpensTheBrowserNamingItself() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(TYAppWidgetProvider.class, R.layout.app_widget_search);
        View widget = widgets.getViewFor(id);

        widget.findViewById(R.id.ll_video).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("widget_action", opened.getAction());
        assertEquals(TYAppWidgetProvider.WIDGET_AI_TO_VIDEO, opened.getStringExtra(TYAppWidgetProvider.WIDGET_EXTRA_DATA));
    }
}
