/*
 * Translates the current page by loading it through two translation services at once in hidden,
 * pre-sized web windows, then opening whichever result qualifies in a new window stack.
 * translatePage creates both windows and posts two timeouts. At 3 s the Baidu window is shown if
 * its page already passed the size check; otherwise translationPending is cleared so the Baidu
 * page is shown as soon as it becomes ready. The Google window is shown as soon as it lays out a
 * non-empty page, and at 6 s both windows are destroyed and a failure toast appears. Showing a
 * result cancels both timeouts and clears the shared state.
 */
package com.alrivik.feature.webwindow;

import android.text.TextUtils;
import android.view.View;

import com.bririlin.browser.R;
import com.alrivik.feature.webwindow.webview.PageStateListener;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.thread.ThreadManager;

import java.net.URLEncoder;

public class WebPageTranslateHandler {
    private static final String LOG_TAG = "PageTranslate";

    /**
     * Minimum Baidu page size that counts as a real translation, for example 6144 bytes gives 6.0
     * KB and passes, while 4096 bytes gives 4.0 KB and fails.
     */
    private static final float BAIDU_PAGE_SIZE_THRESHOLD_KB = 5;
    private static final String BAIDU_TRANSLATE_URL_PREFIX = "http://fanyi.baidu.com/transpage?source=url&ie=utf8&from=auto&to=zh&render=1&query=";
    private static final String GOOGLE_TRANSLATE_URL_PREFIX = "https://translate.googleusercontent.com/translate_c?depth=1&hl=zh-CN&nv=1&rurl=translate.google.com&sl=auto&sp=nmt4&tl=zh-CN&u=";
    /**
     * The Baidu deadline comes first; the longer Google one is the overall limit and also sets how
     * long the loading toast lasts.
     */
    private static final long BAIDU_TIMEOUT_MS = 3 * 1000;
    private static final long GOOGLE_TIMEOUT_MS = 6 * 1000;

    private WebWindow baiduWindow;
    private WebWindow googleWindow;
    private IWebController webController;
    /**
     * True from translatePage until a result is shown or the final timeout fires; while it is set,
     * new requests only get a busy toast.
     */
    private boolean translationRunning;
    /**
     * Set when the Baidu page passes the size check, and cleared again if a later layout falls
     * under it.
     */
    private boolean baiduPageReady;
    /**
     * While true, a ready Baidu page waits for baiduTimeoutTask instead of being shown at once.
     */
    private boolean translationPending;

    /**
     * The holder class delays creating the instance until getInstance first runs, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        public static WebPageTranslateHandler sInstance = new WebPageTranslateHandler();
    }

    public static WebPageTranslateHandler getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Prefix match against the translation hosts; null returns false.
     */
    public static boolean isTranslateUrl(String url) {
        return url != null && (url.startsWith("http://translate.baiducontent.com") ||
                url.startsWith("https://translate.googleusercontent.com") ||
                url.startsWith("http://fanyi.baidu.com/"));
    }

    public void translatePage(IWebController webController, String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        if (translationRunning) {
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.translate_page_service_busy), (byte) 0);
            return;
        }

        showRunningToast();

        // Cancels any leftover timeouts and drops old references before the new run sets its
        // flags.
        resetState();
        translationRunning = true;
        // resetState does not touch this flag, so it has to be set here for each request.
        translationPending = true;
        this.webController = webController;
        loadBaiduTranslate(webController, pageUrl);
        loadGoogleTranslate(webController, pageUrl);

        scheduleBaiduTimeout();
        scheduleGoogleTimeout();
    }

    private void showRunningToast() {
        // The loading toast lasts GOOGLE_TIMEOUT_MS, the same span as the final deadline.
        ToastManager.getInstance().showLoadingToast(ResHelper.getString(R.string.translate_page_running), (int) GOOGLE_TIMEOUT_MS);
    }

    private void resetState() {
        // Timeouts are cancelled first so a stale one cannot act on the next run; the window
        // references are only dropped here, not destroyed, so callers destroy or hand off the
        // windows before calling this.
        cancelGoogleTimeout();
        cancelBaiduTimeout();
        baiduWindow = null;
        googleWindow = null;
        webController = null;
        translationRunning = false;
        baiduPageReady = false;
    }

    private void scheduleGoogleTimeout() {
        ThreadManager.postDelayed(googleTimeoutTask, GOOGLE_TIMEOUT_MS);
    }

    private void scheduleBaiduTimeout() {
        ThreadManager.postDelayed(baiduTimeoutTask, BAIDU_TIMEOUT_MS);
    }

    private void cancelGoogleTimeout() {
        ThreadManager.removeRunnable(googleTimeoutTask);
    }

    private void cancelBaiduTimeout() {
        ThreadManager.removeRunnable(baiduTimeoutTask);
    }

    // Final deadline: neither translation produced a usable page
    private Runnable googleTimeoutTask = new Runnable() {
        @Override
        public void run() {
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.translate_page_failed), (byte) 0);
            // Both hidden windows are destroyed before the busy flag is cleared.
            cleanupAfterFailure();
            translationRunning = false;
        }
    };

    // First deadline: show the Baidu result if it is ready, otherwise show it as soon as it becomes ready
    private Runnable baiduTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (baiduPageReady) {
                destroyGoogleWindow();
                showResultWindow(baiduWindow);
            } else {
                // After this, onBaiduPageReady shows the Baidu page directly when it becomes
                // ready, until the Google deadline ends the run.
                translationPending = false;
            }
        }
    };

    private void cleanupAfterFailure() {
        destroyBaiduWindow();
        destroyGoogleWindow();
    }

    private void showResultWindow(WebWindow webWindow) {
        // The controller takes over the hidden window; resetState then nulls the fields without
        // destroying it, so later callbacks from the shown window find a null field and do
        // nothing.
        webController.openWebWindowInNewStack(webWindow, false, false, true);
        resetState();
        ToastManager.getInstance().showToast(ResHelper.getString(R.string.translate_page_success), (byte) 0);
    }

    private void destroyBaiduWindow() {
        if (baiduWindow != null) {
            baiduWindow.destroy();
            baiduWindow = null;
        }
    }

    private void destroyGoogleWindow() {
        if (googleWindow != null) {
            googleWindow.destroy();
            googleWindow = null;
        }
    }

    private void loadBaiduTranslate(IWebController webController, String pageUrl) {
        // The page URL is form-encoded so it fits as the query value, for example a space becomes
        // '+'.
        String url = BAIDU_TRANSLATE_URL_PREFIX + URLEncoder.encode(pageUrl);
        baiduWindow = webController.createWebWindow();
        View referenceView = webController.getCurrentWebWindow();
        // Gives the hidden window the same size as the visible one before its page loads.
        layoutView(baiduWindow, referenceView.getWidth(), referenceView.getHeight());
        baiduWindow.setPageStateListener(new PageStateListener() {
            private int layoutCount = 0;
            @Override
            public void onFirstLayoutFinished(boolean success, String url) {
                // The first layout callback is skipped; only the second and later ones are
                // checked.
                if (++layoutCount == 1) {
                    return;
                }
                // Callbacks that arrive after the window was destroyed or handed off are dropped.
                if (baiduWindow != null) {
                    float sizeKb = baiduWindow.getWebView().getPageSize() / 1024.0F;
                    if (sizeKb > BAIDU_PAGE_SIZE_THRESHOLD_KB) {
                        onBaiduPageReady();
                    } else {
                        // A later small layout withdraws readiness, so the 3 s timeout will not
                        // show this page.
                        resetBaiduReady();
                    }
                }
            }

            @Override
            public void shouldOverrideUrlLoading(String url) {
            }
        });
        baiduWindow.loadUrl(url);
    }

    private void loadGoogleTranslate(IWebController webController, String pageUrl) {
        String url = GOOGLE_TRANSLATE_URL_PREFIX + URLEncoder.encode(pageUrl);
        googleWindow = webController.createWebWindow();
        View referenceView = webController.getCurrentWebWindow();
        layoutView(googleWindow, referenceView.getWidth(), referenceView.getHeight());
        googleWindow.setPageStateListener(new PageStateListener() {
            private int layoutCount = 0;
            @Override
            public void onFirstLayoutFinished(boolean success, String url) {
                if (++layoutCount == 1) {
                    return;
                }
                if (googleWindow != null) {
                    float sizeKb = googleWindow.getWebView().getPageSize() / 1024.0F;
                    // Any non-zero size is enough for Google; no threshold applies.
                    if (sizeKb != 0.0F) {
                        onGoogleLayoutFinished();
                    }
                }
            }

            @Override
            public void shouldOverrideUrlLoading(String url) {
            }
        });
        googleWindow.loadUrl(url);
    }

    private void resetBaiduReady() {
        baiduPageReady = false;
    }

    private void onBaiduPageReady() {
        baiduPageReady = true;
        // After the Baidu deadline, the page is shown now, with both timeouts cancelled and the
        // Google window discarded.
        if (!translationPending) {
            cancelBaiduTimeout();
            cancelGoogleTimeout();
            destroyGoogleWindow();
            showResultWindow(baiduWindow);
        }
    }

    private void onGoogleLayoutFinished() {
        // A Google result wins even before the Baidu deadline, discarding the Baidu window.
        if (googleWindow != null) {
            destroyBaiduWindow();
            showResultWindow(googleWindow);
        }
    }

    /**
     * EXACTLY specs force the given size, then layout places the view at the origin.
     */
    private void layoutView(View view, int width, int height) {
        view.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }
}
