/*
 * Builds a bare WindowManagerImpl over a FrameLayout in a plain Activity and pushes windows onto
 * it. ShowSceneMatcher.match is called after each change, and every isMatch is collected in order.
 * The six expected results line up with the calls only if each callback arrives in the order its
 * call was made.
 */
package com.alrivik.perception.base;

import android.app.Activity;
import android.widget.FrameLayout;

import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.perception.base.data.CustomExtra;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.WindowManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A bubble's scene fits the window on top: the home page of a web window for "page_home", a loaded
 * page whose address starts with the scene's host for "page_web", and never a window of another kind.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowSceneMatcherTest {

    /**
     * Sets host straight on the field; the page_home scenes and the page_web scene without a host
     * pass null.
     */
    private static CustomExtra.ShowScene scene(String page, String host) {
        CustomExtra.ShowScene scene = new CustomExtra.ShowScene();
        scene.addPage(page);
        scene.host = host;
        return scene;
    }

    @Test
    public void theSceneMatchesTheHomePageOrTheLoadedPageOfTheWebWindowOnTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        WindowManagerImpl windowManager = new WindowManagerImpl(activity, root);
        ShowSceneMatcher matcher = new ShowSceneMatcher();
        List<Boolean> results = new ArrayList<>();
        ShowSceneMatcher.MatchCallBack collect = result -> results.add(result.isMatch);

        // With a plain AbsWindow on top, page_home does not match, which gives the first false.
        windowManager.pushWindow(new AbsWindow(activity), false);
        matcher.match(windowManager, scene("page_home", null), collect);
        WebWindow web = new WebWindow(activity, null);
        windowManager.pushWindow(web, false);
        matcher.match(windowManager, scene("page_home", null), collect);
        matcher.match(windowManager, scene("page_web", null), collect);
        // Once a page is loaded, the same web window is no longer on its home page. From here
        // page_home is false, and page_web depends on whether the address starts with the scene's
        // host.
        web.loadUrl("https://news.example/today");
        matcher.match(windowManager, scene("page_home", null), collect);
        matcher.match(windowManager, scene("page_web", "https://news.example"), collect);
        matcher.match(windowManager, scene("page_web", "https://other.example"), collect);

        assertEquals(List.of(false, true, false, false, true, false), results);
    }
}
