/*
 * Two tests drive the translate feature from a started browser. The first calls the current
 * window's PageTranslateManager language callback directly, searches the window's view tree for
 * the banner and reads its visible texts. The second builds a banner and presenter by hand and
 * feeds them a status report. The first test switches off a global setting in AIPluginModel, so it
 * switches it back on in its finally block to keep later tests unaffected.
 */
package com.alrivik.feature.pagetranslate;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.pagetranslate.banner.NormalViewNewStyle;
import com.alrivik.feature.pagetranslate.banner.PageTranslateBanner;
import com.alrivik.feature.pagetranslate.banner.PageTranslateBannerContract;
import com.alrivik.feature.pagetranslate.banner.PageTranslateBannerPresenter;
import com.alrivik.feature.pagetranslate.config.AIPluginModel;
import com.alrivik.feature.webwindow.WebWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page in another language than the app's gets the translate banner over its bottom (its
 * language and the target named, the translate button); the translate button starts the
 * translation (its loading shows); closing the banner takes it off, and the page is not offered
 * again; with the offer switched off, no page is offered.
 */
@RunWith(RobolectricTestRunner.class)
public class PageTranslateBannerTest {

    /**
     * Runs only the main-looper tasks that are due now; delayed tasks need idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, pre-order search: the view itself is checked before its children, and children
     * are checked in index order. It returns the first match, or null when the tree holds none.
     * Which ItemView counts as "the" button therefore depends on child order.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Appends the text of each TextView whose own visibility is VISIBLE, in tree order. Only the
     * TextView's own flag is checked, so a visible TextView under a hidden parent is still
     * collected.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void aForeignPageIsOfferedItsTranslationUntilTheBannerIsClosed() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        idle();
        try {
            String url = "https://example.org/en/article";
            // sendMessage is asynchronous, so the page is loaded only after the idle that follows.
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, url);
            idle();
            WebWindow window = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
            PageTranslateManager manager = window.getPageTranslateManager();

            // The same url is reported first as zh-CN, which shows no banner, and then as en-US,
            // which does.
            manager.onPageLanguage(window.getUrl(), "zh-CN");
            idle();
            assertNull(find(window, PageTranslateBanner.class));

            manager.onPageLanguage(window.getUrl(), "en-US");
            idle();
            PageTranslateBanner banner = find(window, PageTranslateBanner.class);
            assertNotNull(banner);
            List<String> shown = new ArrayList<>();
            texts(banner.getNormalView(), shown);
            // containsAll ignores order and extra texts. The list's toString is the failure
            // message, so a failure shows everything that was on the banner.
            assertTrue(shown.toString(), shown.containsAll(List.of("英语", "简体中文", "翻译")));

            // The first ItemView in tree order is taken as the translate button.
            NormalViewNewStyle.ItemView translate = find(banner.getNormalView(), NormalViewNewStyle.ItemView.class);
            translate.performClick();
            idle();
            // After the click, the item's text view is GONE, which is how the loading state is
            // detected.
            assertEquals(View.GONE, translate.getTextView().getVisibility());

            // The first ImageView under the normal view is taken as the close button. idleFor
            // advances the looper clock by one second, so delayed work posted by the close runs
            // before the checks.
            find(banner.getNormalView(), android.widget.ImageView.class).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(banner.getParent());
            // Closing stores "0" as the banner state under the original url. The repeated en-US
            // report then gets no banner.
            assertEquals("0", AIPluginModel.getBannerState(url));
            manager.onPageLanguage(window.getUrl(), "en-US");
            idle();
            assertNull(find(window, PageTranslateBanner.class));

            AIPluginModel.setPageTranslateEnabled(false);
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, "https://example.org/de");
            idle();
            // The last script evaluated on the web view is compared before and after
            // onPageFinished; equal values mean that, with the offer off, no script was evaluated.
            String before = shadowOf(window.getWebView().getBrowserWebView()).getLastEvaluatedJavascript();
            manager.onPageFinished(window.getUrl());
            assertEquals(before, shadowOf(window.getWebView().getBrowserWebView()).getLastEvaluatedJavascript());
        } finally {
            AIPluginModel.setPageTranslateEnabled(true);
            activity.pause().stop().destroy();
        }
    }

    @Test
    public void aReportedTranslateStatusKeepsItsTargetAndSourceLanguagesApart() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        idle();
        try {
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, "https://example.org/en/news");
            idle();
            WebWindow window = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
            // Built directly with ENTRY_DETECT rather than through a language report, so only the
            // presenter's status handling is exercised.
            PageTranslateBanner banner = new PageTranslateBanner(window.getContext(), window, PageTranslateManager.ENTRY_DETECT);
            PageTranslateBannerContract.Presenter presenter = new PageTranslateBannerPresenter(banner, window, window.getUrl(), window.getPageTranslateManager());
            banner.setPresenter(presenter);

            // The argument order is status, then target, then source: the second argument comes
            // back from getTgtLanguageCode and the third from getSrcLanguageCode.
            presenter.handlePageTranslateStatus("0", "简体中文", "英语");

            assertEquals("英语", presenter.getSrcLanguageCode());
            assertEquals("简体中文", presenter.getTgtLanguageCode());
        } finally {
            activity.pause().stop().destroy();
        }
    }
}
