/*
 * Checks what SearchPageTransition does when a move is cancelled, using a real search page. The
 * whole BrowserActivity is set up and the home page's search bar is clicked, which opens the
 * search page window. A transition is then driven through prepare, start, a progress of 0.5 and
 * cancel, all with the same home_searchbar id. Afterwards the editor box, outline, shadow and
 * input enhance view must all be visible again.
 */
package com.alrivik.feature.searchpage.anim;

import android.os.Looper;
import android.view.View;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.homepage.HomePage;
import com.alrivik.feature.homepage.HomePageProxyManager;
import com.alrivik.feature.searchpage.main.view.SearchPage;
import com.alrivik.feature.searchpage.main.view.SearchPageWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search page's part of the move from the home page's search box: the search box that it hides
 * while the move runs is shown again when the move is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPageTransitionTest {

    /**
     * Runs every task already queued on the main looper, so clicks and window changes take effect
     * before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCancelledMoveFromTheHomeSearchBoxShowsTheSearchBoxAgain() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        try {
            idle();
            ((HomePage) HomePageProxyManager.getInstance().getView()).getSearchBar().performClick();
            idle();
            SearchPage page = ((SearchPageWindow) FlutterPageSide.topWindow()).getSearchPage();
            // A new transition is built on the page the window already shows, so the test drives
            // the callbacks itself instead of waiting for a real page move.
            SearchPageTransition transition = new SearchPageTransition(page);

            // The callbacks come in the order a real move gives them: prepare, start, progress
            // half way, then cancel.
            transition.onPageTransitionPrepare("home_searchbar");
            transition.onPageTransitionStart("home_searchbar");
            transition.onPageTransition("home_searchbar", 0.5f);
            transition.onPageTransitionCancel("home_searchbar");

            assertEquals(View.VISIBLE, page.getEditorBox().getVisibility());
            assertEquals(View.VISIBLE, page.getEditorOutline().getVisibility());
            assertEquals(View.VISIBLE, page.getEditorShadow().getVisibility());
            assertEquals(View.VISIBLE, page.getInputEnhanceView().getVisibility());
        } finally {
            // The activity is torn down even when an assertion fails, and the looper is drained so
            // its teardown work finishes within this test.
            activity.pause().stop().destroy();
            idle();
        }
    }
}
