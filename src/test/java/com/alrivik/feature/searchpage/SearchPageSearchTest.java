package com.alrivik.feature.searchpage;

import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.homepage.HomePage;
import com.alrivik.feature.homepage.HomePageProxyManager;
import com.alrivik.feature.searchpage.data.searchengine.SearchEngineManager;
import com.alrivik.feature.searchpage.main.view.SearchPageWindow;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Words typed on the search page that the home page's search box opens, searched with the
 * keyboard's search key, load their results (the search engine's address for them); blank words keep
 * the search page open with its toast.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPageSearchTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedWordsOpenTheirResults() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        try {
            idle();
            ((HomePage) HomePageProxyManager.getInstance().getView()).getSearchBar().performClick();
            idle();
            SearchPageWindow searchPage = (SearchPageWindow) FlutterPageSide.topWindow();
            EditText box = searchPage.getSearchPage().getSearchBar().getEditText();

            box.setText("   ");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            idle();
            assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
            assertTrue(FlutterPageSide.topWindow() instanceof SearchPageWindow);

            box.setText("天气预报");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            idle();
            // the search web window's switch is off by default: the results load in the home page's web window
            AbsWindow top = FlutterPageSide.topWindow();
            assertTrue(String.valueOf(top), top instanceof WebWindow);
            String loaded = shadowOf(((WebWindow) top).getWebView().getBrowserWebView()).getLastLoadedUrl();
            assertEquals(loaded, "天气预报", Uri.parse(loaded).getQueryParameter("q"));
            assertEquals(loaded, SearchEngineManager.INSTANCE.getSearchUrl(null), loaded.substring(0, loaded.indexOf('=') + 1));
        } finally {
            activity.pause().stop().destroy();
            idle();
        }
    }
}
