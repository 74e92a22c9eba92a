/*
 * Starts a full BrowserActivity for each test and opens a search result window through
 * SearchWebInterceptor. It then presses the toolbox button on that window's address bar presenter
 * and inspects the latest dialog. The dialog's list must hold exactly the toolbox menu data plus
 * the web page save menu data, and the report row is found by assuming the toolbox's own items
 * come first. The window manager's top window then shows where the tap led.
 */
package com.alrivik.feature.webwindow.toolbox;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.mainmenu.MenuDataFactory;
import com.alrivik.feature.searchweb.SearchWebInterceptor;
import com.alrivik.feature.searchweb.window.sgi.SGIWebWindow;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.bririlin.browser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web toolbox opened from a web window's toolbar (its address bar's toolbox button): the dialog
 * lists the toolbox's tools, and a tool tapped closes it and runs (the report tool opens the report
 * page in a web window).
 */
@RunWith(RobolectricTestRunner.class)
public class ToolboxDialogTest {
    /**
     * Recreated before each test by startBrowser and torn down after it by closeBrowser.
     */
    private ActivityController<BrowserActivity> activity;

    @Before
    public void startBrowser() {
        activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        idle();
    }

    @After
    public void closeBrowser() {
        // Runs the activity down its lifecycle so the next test starts a fresh browser; the looper
        // is drained after that so work posted during destroy runs inside this test.
        activity.pause().stop().destroy();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theToolboxButtonOpensTheToolboxAndATappedToolRuns() {
        UrlLoadParam param = new UrlLoadParam();
        param.url = "https://m.sm.cn/s?q=toolbox";
        param.loadFrom = UrlLoadParam.LOAD_FROM_SEARCH;
        SearchWebInterceptor.openSearchWebWindow(param, "toolbox", -1, null);
        idle();
        // The cast holds only if the search window is on top once the looper has drained.
        SGIWebWindow window = (SGIWebWindow) FlutterPageSide.topWindow();

        window.getAddressBarPresenter().onClickToolbox(null);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ToolboxDialog);
        assertTrue(dialog.isShowing());
        RecyclerView webTools = dialog.findViewById(R.id.collect_recyclerView);
        int tools = MenuDataFactory.createToolboxMenuData().size() + MenuDataFactory.createWebPageSaveMenuData().size();
        assertEquals(tools, webTools.getAdapter().getItemCount());

        // the report tool, the last of the toolbox's own tools
        int report = MenuDataFactory.createToolboxMenuData().size() - 1;
        // A RecyclerView creates no view holders until it is measured and laid out. The 4000 pixel
        // height is meant to fit every row, so findViewHolderForAdapterPosition does not return
        // null for the report row.
        webTools.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        webTools.layout(0, 0, 1080, 4000);
        webTools.findViewHolderForAdapterPosition(report).itemView.performClick();
        idle();
        assertFalse(dialog.isShowing());
        AbsWindow top = FlutterPageSide.topWindow();
        assertTrue(top instanceof WebWindow);
        String loaded = shadowOf(((WebWindow) top).getWebView().getBrowserWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://support.example/wap/feedback/"));
    }
}
