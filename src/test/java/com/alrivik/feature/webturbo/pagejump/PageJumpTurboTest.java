/*
 * Feeds PageJumpTurbo a search and then a prediction of result links, and checks through a
 * recording callback which links it pre-renders, commits and cancels when shouldInterceptUrl is
 * asked about a click. The callback always reports the page on show and returns RESULT_PAGE as its
 * address, so only the prediction and the clicked link change between cases.
 */
package com.alrivik.feature.webturbo.pagejump;

import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The page-jump turbo pre-renders the predicted result links of the search on show, and a click
 * on one of them on that search's result page shows the pre-rendered page: once, and only for a
 * link that was pre-rendered.
 */
@RunWith(RobolectricTestRunner.class)
public class PageJumpTurboTest {
    /**
     * The page every click comes from: it is passed to shouldInterceptUrl as the current page and
     * the callback reports the same address.
     */
    private static final String RESULT_PAGE = "https://m.search.example/s?q=%E5%A4%A9%E6%B0%94&hid=h1";

    /** The current web window as the turbo sees it: the search's result page on show. */
    private static class Page implements IPageJumpTurbo.Callback {
        /**
         * Each list records, in call order, the urls the turbo passes to the callback, for the
         * tests to compare.
         */
        final List<String> preRendered = new ArrayList<>();
        final List<String> committed = new ArrayList<>();
        final List<String> cancelled = new ArrayList<>();

        @Override
        public boolean preRender(String url) {
            // the second link fails to pre-render
            if (url.endsWith("/b")) {
                return false;
            }
            preRendered.add(url);
            return true;
        }

        @Override
        public boolean isCurrentWebPageOnShow() {
            return true;
        }

        @Override
        public void cancelPreRender(String url) {
            cancelled.add(url);
        }

        @Override
        public boolean commitPreRender(String url) {
            // The url is recorded before returning, so a subclass that reports failure still
            // leaves it in committed.
            committed.add(url);
            return true;
        }

        @Override
        public void autoHideProgressBar() {
        }

        @Override
        public AbsWindowManager getWindowManager() {
            return null;
        }

        @Override
        public String getCurrentWebPageUrl() {
            return RESULT_PAGE;
        }
    }

    /**
     * Builds a prediction with one PreRender per url, in the order given.
     */
    private static PageJumpPredictResult prediction(String... urls) {
        PageJumpPredictResult result = new PageJumpPredictResult();
        for (String url : urls) {
            PageJumpPredictResult.PreRender preRender = new PageJumpPredictResult.PreRender();
            preRender.url = url;
            result.preRenders.add(preRender);
        }
        return result;
    }

    @Test
    public void aClickOnAPreRenderedLinkShowsItOnce() {
        PageJumpTurbo turbo = new PageJumpTurbo();
        Page page = new Page();
        turbo.setCallback(page);
        turbo.onSearch("天气", true);
        turbo.onResult(prediction("https://example.org/a", "https://example.org/b"));
        assertEquals(List.of("https://example.org/a"), page.preRendered);

        // a link that failed to pre-render is not intercepted, and the click ends the session
        assertFalse(turbo.shouldInterceptUrl(RESULT_PAGE, "https://example.org/b"));
        assertTrue(page.committed.isEmpty());
        assertTrue(page.cancelled.contains("https://example.org/a"));
        assertFalse(turbo.shouldInterceptUrl(RESULT_PAGE, "https://example.org/a"));

        // A fresh turbo and callback start a new session, so the single commit of a is checked
        // without the earlier cancel.
        PageJumpTurbo next = new PageJumpTurbo();
        Page nextPage = new Page();
        next.setCallback(nextPage);
        next.onSearch("天气", true);
        next.onResult(prediction("https://example.org/a"));
        assertTrue(next.shouldInterceptUrl(RESULT_PAGE, "https://example.org/a"));
        assertEquals(List.of("https://example.org/a"), nextPage.committed);
        // A second click on the same link is not intercepted once its pre-rendered page has been
        // committed.
        assertFalse(next.shouldInterceptUrl(RESULT_PAGE, "https://example.org/a"));
    }

    @Test
    public void aPreRenderWhoseCommitFailsIsCancelled() {
        PageJumpTurbo turbo = new PageJumpTurbo();
        Page page = new Page() {
            @Override
            public boolean commitPreRender(String url) {
                // Calling super records the url before the commit reports failure.
                super.commitPreRender(url);
                return false;
            }
        };
        turbo.setCallback(page);
        turbo.onSearch("天气", true);
        turbo.onResult(prediction("https://example.org/a"));

        // When the commit fails the click is not intercepted, and the same url is then cancelled.
        assertFalse(turbo.shouldInterceptUrl(RESULT_PAGE, "https://example.org/a"));
        assertEquals(List.of("https://example.org/a"), page.committed);
        assertEquals(List.of("https://example.org/a"), page.cancelled);
    }
}
