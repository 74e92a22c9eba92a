/*
 * Places widgets through Robolectric's ShadowAppWidgetManager, clicks one button in the widget's
 * view and reads the intent the application started next. Two different providers named
 * TYAppWidgetProvider share the layout app_widget_search. The desktop.appwidget one opens
 * BrowserActivity with the action widget_action; the widget.appwidget one opens
 * RouterFilterActivity with a widget_extra_data extra.
 */
package com.aliyun.tongyi.desktop

import android.appwidget.AppWidgetManager
import android.view.View
import com.alrivik.BrowserActivity
import com.aliyun.tongyi.desktop.appwidget.TYAppWidgetProvider
import com.aliyun.tongyi.router.RouterFilterActivity
import com.bririlin.browser.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's home screen widgets. */
@RunWith(RobolectricTestRunner::class)
class AppWidgetTest {

    /** A placed widget's buttons open the app's browser page with the widget's action. */
    @Test
    fun widgetButtonsOpenTheAppWithTheirAction() {
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // createWidget runs the provider's update for a new id. getViewFor gives the view built
        // from those remote views, so its buttons carry the provider's PendingIntents.
        val id = widgets.createWidget(TYAppWidgetProvider::class.java, R.layout.app_widget_search)
        val view = widgets.getViewFor(id)

        view.findViewById<View>(R.id.ll_speak).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, opened.component?.className)
        assertEquals("widget_action", opened.action)
    }

    /** The search widget that the add-widget sheet pins: a button opens the app's router with its feature. */
    @Test
    fun searchWidgetButtonOpensTheRouterWithItsFeature() {
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Fully qualified because the imported TYAppWidgetProvider is the other provider.
        val id = widgets.createWidget(
            com.aliyun.tongyi.widget.appwidget.TYAppWidgetProvider::class.java, R.layout.app_widget_search)

        widgets.getViewFor(id).findViewById<View>(R.id.ll_pic).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(RouterFilterActivity::class.java.name, opened.component?.className)
        assertEquals("widget_ai_to_image", opened.getStringExtra("widget_extra_data"))
    }
}
