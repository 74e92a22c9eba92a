package com.alrivik.business.stat;

import android.os.SystemClock;

import com.alrivik.business.stat.ut.AbsUTStatPage;
import com.alrivik.business.stat.ut.IUtStatPage;

/**
 * The page that the statistics count the user as on. A page shown becomes the current page (and takes
 * the properties kept for the next page); when the current page is hidden, its page-view hit
 * (event 2001) goes out with the time it was shown, in milliseconds, as arg3.
 */
public final class PageStateHelper {
    public static final int EVENT_ID_PAGE_VIEW = 2001;

    private static IUtStatPage sCurrentPage;
    private static long sShownAt;

    private PageStateHelper() {
    }

    public static synchronized void onPageShow(IUtStatPage page) {
        if (page == null) {
            return;
        }
        if (sCurrentPage != null && sCurrentPage != page) {
            onPageHide(sCurrentPage);
        }
        if (sCurrentPage != page) {
            sShownAt = SystemClock.elapsedRealtime();
        }
        sCurrentPage = page;
        StatAgent.pageView(page, page instanceof AbsUTStatPage ? ((AbsUTStatPage) page).getExtras() : null);
    }

    public static synchronized void onPageHide(IUtStatPage page) {
        if (page == null || sCurrentPage != page) {
            return;
        }
        long shown = SystemClock.elapsedRealtime() - sShownAt;
        StatAgent.commit(page.getPageName(), EVENT_ID_PAGE_VIEW, null, null, String.valueOf(shown),
                page.getSpm(), null);
        sCurrentPage = null;
    }

    /** The current page gets another name or spm: the page shown goes on under the new one. */
    public static synchronized void updatePage(IUtStatPage page) {
        if (page == null) {
            return;
        }
        if (sCurrentPage == null) {
            sShownAt = SystemClock.elapsedRealtime();
        }
        sCurrentPage = page;
    }

    public static synchronized IUtStatPage getCurrentPage() {
        return sCurrentPage;
    }
}
