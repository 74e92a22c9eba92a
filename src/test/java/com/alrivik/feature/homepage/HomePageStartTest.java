/*
 * Starts BrowserActivity under Robolectric and drains the main looper so the start's queued work
 * runs. It then reads the current web window through the message dispatcher and the home page
 * through its proxy manager. Both navigation cases end by asking FlutterPageSide for the top
 * window and checking its type. The third case adds a NoteView, lays the page out at a fixed 1080
 * by 1920 and checks where the note lands.
 */
package com.alrivik.feature.homepage;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.alrivik.BrowserActivity;
import com.alrivik.business.promotion.homenote.view.NoteView;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.searchpage.main.view.SearchPageWindow;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The browser's start shows the home page: its first window is a web window at its home page that
 * holds the home page with its search bar; a tap on the search bar opens the search page's window,
 * and so does a search page deep link in the start intent.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageStartTest {

    @Test
    public void theStartShowsTheHomePageAndItsSearchBarOpensTheSearchPage() {
        Robolectric.buildActivity(BrowserActivity.class).setup();
        // Idling runs the messages posted while the activity was set up, before anything is read
        // back.
        shadowOf(Looper.getMainLooper()).idle();

        WebWindow window = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
        assertNotNull(window);
        assertTrue(window.isInHomePage());
        HomePage homePage = (HomePage) HomePageProxyManager.getInstance().getView();
        View searchBar = homePage.getSearchBar();
        assertTrue(homePage.isShown());
        assertTrue(searchBar.isShown());
        // Climbs the parent chain from the home page until it reaches the window or runs out.
        // Ending at the window proves the home page sits inside it; ending at null fails the
        // assertSame.
        View parent = homePage;
        while (parent != null && parent != window) {
            parent = (View) parent.getParent();
        }
        assertSame(window, parent);

        searchBar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AbsWindow top = FlutterPageSide.topWindow();
        // The top window's string is the failure message, so a wrong type names whatever was on
        // top.
        assertTrue(String.valueOf(top), top instanceof SearchPageWindow);
    }

    @Test
    public void aSearchPageDeepLinkOpensTheSearchPage() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-link.example/?qk_biz=homepage&qk_module=search_page"
                + "&qk_params=%7B%22text%22%3A%22%E5%A4%A9%E6%B0%94%22%7D"));
        Robolectric.buildActivity(BrowserActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idle();

        AbsWindow top = FlutterPageSide.topWindow();
        assertTrue(String.valueOf(top), top instanceof SearchPageWindow);
    }

    @Test
    public void aNoteSitsAtTheHomePagesTopRightCornerInItsOwnSize() {
        Robolectric.buildActivity(BrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        HomePage homePage = (HomePage) HomePageProxyManager.getInstance().getView();
        NoteView note = new NoteView(homePage.getContext());
        // The note's only child is 120 by 80 px, which is the size the checks below expect the
        // note to take.
        note.addView(new View(homePage.getContext()), new FrameLayout.LayoutParams(120, 80));
        homePage.addNoteView(note);

        homePage.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        homePage.layout(0, 0, 1080, 1920);
        // With margin m = 20 dp in px, the note's right edge sits m from the page's 1080 px right
        // edge. That gives left = 1080 - m - 120, top = m and bottom = m + 80.
        int margin = ResHelper.dpToPx(20);
        assertEquals(1080 - margin - 120, note.getLeft());
        assertEquals(margin, note.getTop());
        assertEquals(margin + 80, note.getBottom());
    }
}
