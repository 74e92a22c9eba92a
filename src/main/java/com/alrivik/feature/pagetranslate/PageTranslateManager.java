package com.alrivik.feature.pagetranslate;

import android.text.TextUtils;

import com.alrivik.feature.pagetranslate.banner.PageTranslateBanner;
import com.alrivik.feature.pagetranslate.banner.PageTranslateBannerPresenter;
import com.alrivik.feature.pagetranslate.cms.PageTranslateDetectBlackListModel;
import com.alrivik.feature.pagetranslate.config.AIPluginModel;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.bririlin.browser.R;
import com.uc.translate.Translate;
import com.uc.translate.TranslateLang;
import com.uc.translate.TranslateResult;
import com.uc.translate.TranslateResultCallBack;

import org.json.JSONArray;

/**
 * The page translation of one web window. When a page has loaded in another language than the
 * app's (its declared lang), the offer is on (the setting's switch), the page's site is not on the
 * detection black list and the banner was not closed on that page, the window shows the translate
 * banner; the banner's translate button translates the page through the translation SDK (the page
 * is shown in the target language), its restore button loads the original page again.
 */
public class PageTranslateManager {
    static final String ENTRY_DETECT = "detect";
    private static final String LANG_SCRIPT = "document.documentElement.lang || ''";
    private static final String HTML_SCRIPT = "document.documentElement.outerHTML";

    private final WebWindow mWindow;
    private PageTranslateBannerPresenter mPresenter;
    /** The address of the page shown translated; null while the original shows. */
    private String mTranslatedUrl;
    private boolean mTranslateEnabled;

    public PageTranslateManager(WebWindow window) {
        mWindow = window;
    }

    /** A page finished loading in the window: offers its translation where its language asks for it. */
    public void onPageFinished(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.equals(url, mTranslatedUrl) || !AIPluginModel.isPageTranslateEnabled()
                || PageTranslateDetectBlackListModel.getInstance().isInBlackList(url)) {
            return;
        }
        mWindow.evaluateJavascript(LANG_SCRIPT, value -> onPageLanguage(url, unquote(value)));
    }

    void onPageLanguage(String url, String langCode) {
        String language = TranslateLanguageConfig.INSTANCE.languageNameOf(langCode);
        String target = TranslateLanguageConfig.INSTANCE.getDefaultTargetLanguage();
        // Not offered again on a page where the user closed the banner.
        if (language == null || language.equals(target) || !TextUtils.equals(url, mWindow.getUrl())
                || "0".equals(AIPluginModel.getBannerState(url))) {
            return;
        }
        showBanner(url, language, target);
    }

    private void showBanner(String url, String srcLanguage, String tgtLanguage) {
        if (mPresenter == null) {
            PageTranslateBanner banner = new PageTranslateBanner(mWindow.getContext(), mWindow, ENTRY_DETECT);
            mPresenter = new PageTranslateBannerPresenter(banner, mWindow, url, this);
            banner.setPresenter(mPresenter);
        }
        if (mPresenter.isAttached()) {
            return;
        }
        mPresenter.setSrcLanguageCode(srcLanguage);
        mPresenter.setTgtLanguageCode(tgtLanguage);
        mPresenter.showBanner(url);
        if (AIPluginModel.isAutoTranslate()) {
            mPresenter.startTranslating();
        }
    }

    /** The banner's translate (true) and restore (false) buttons. */
    public void setTranslateEnabled(boolean enabled) {
        mTranslateEnabled = enabled;
        if (enabled) {
            String url = mWindow.getUrl();
            mWindow.evaluateJavascript(HTML_SCRIPT, html -> translate(url, unquote(html)));
        } else if (mTranslatedUrl != null) {
            String original = mTranslatedUrl;
            mTranslatedUrl = null;
            mWindow.loadUrl(original);
        }
    }

    private void translate(String url, String html) {
        String target = mPresenter == null ? null : mPresenter.getTgtLanguageCode();
        TranslateLang to = "英语".equals(target) ? TranslateLang.EN : TranslateLang.ZH_CN;
        Translate.translatePage(html, null, to, new TranslateResultCallBack() {
            @Override
            public void onSuccess(TranslateResult result) {
                if (!mTranslateEnabled || result == null || TextUtils.isEmpty(result.getResultText())
                        || !TextUtils.equals(url, mWindow.getUrl())) {
                    return;
                }
                mTranslatedUrl = url;
                mWindow.getWebView().loadDataWithBaseURL(url, result.getResultText(), "text/html", "utf-8", url);
                if (mPresenter != null) {
                    mPresenter.handlePageTranslateFinish();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mTranslateEnabled = false;
                if (mPresenter != null) {
                    mPresenter.showTranslateButton();
                }
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.translate_page_failed), (byte) 0);
            }
        });
    }

    /** A script's answer as the text it is (the web view answers a string as JSON). */
    private static String unquote(String value) {
        if (value == null || "null".equals(value)) {
            return null;
        }
        try {
            return new JSONArray("[" + value + "]").getString(0);
        } catch (Exception e) {
            return value;
        }
    }
}
