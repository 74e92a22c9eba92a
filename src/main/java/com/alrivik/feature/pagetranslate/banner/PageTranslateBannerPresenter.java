/*
 * Drives the page translation banner. It keeps the chosen source and target language codes, shows
 * them in the banner view, and switches the main button between a translate state and a restore
 * state. Button clicks turn translation on or off through the PageTranslateManager. Status reports
 * from outside set the codes and the button through handlePageTranslateStatus. The banner attaches
 * to and detaches from the web window's bottom float area, and each show or close reports the
 * banner state with the session id.
 */
package com.alrivik.feature.pagetranslate.banner;

import android.view.View;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.alrivik.feature.pagetranslate.PageTranslateManager;
import com.alrivik.feature.pagetranslate.PageTranslateStat;
import com.alrivik.feature.pagetranslate.cms.PageTranslateLanguagesCMSModel;
import com.alrivik.feature.pagetranslate.config.AIPluginModel;
import com.alrivik.feature.pagetranslate.config.LanguageSelectCallback;
import com.alrivik.feature.webwindow.Contract;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.thread.ThreadManager;

public class PageTranslateBannerPresenter implements PageTranslateBannerContract.Presenter {

    private final PageTranslateManager translateManager;
    private final Contract.View webView;
    private final PageTranslateBannerContract.View bannerView;
    /**
     * Each initialiser reads its own field before it is assigned, so both codes start as null.
     * They stay null until a status report, a language pick or a setter fills them in, and
     * showBanner displays whatever is held at that time.
     */
    private String srcLanguageCode = currentSrcLanguage();
    private String tgtLanguageCode = currentTgtLanguage();
    /**
     * Every language picker opened from the banner shares this callback. A pick stores both codes
     * and updates the labels, then restarts translation with the new pair unless this web window's
     * translation is shown in the sidebar.
     */
    private final LanguageSelectCallback languageSelectCallback = new LanguageSelectCallback() {
        @Override
        public void onSelect(@NonNull String srcLangCode, @NonNull String tgtLangCode) {
            srcLanguageCode = srcLangCode;
            tgtLanguageCode = tgtLangCode;
            bannerView.setSrcLanguageText(srcLangCode);
            bannerView.setTgtLanguageText(tgtLangCode);
            //切换语言后，重新开始翻译
            if(!AIPluginModel.isTranslatedInSidebar(webView.getID())){
                startTranslating();
            }
        }
    };
    /**
     * Not final because showBanner replaces it, so later clicks report stats under the new
     * session.
     */
    private String sessionId;

    public PageTranslateBannerPresenter(PageTranslateBannerContract.View bannerView, Contract.View webView, String sessionId, PageTranslateManager translateManager) {
        this.bannerView = bannerView;
        this.webView = webView;
        this.translateManager = translateManager;
        this.sessionId = sessionId;
        PageTranslateLanguagesCMSModel.INSTANCE.loadConfigOnce();
    }

    /**
     * Turns translation off and puts the button back to the translate type; the button text and
     * the loading animation are left unchanged.
     */
    private void resetState() {
        translateManager.setTranslateEnabled(false);
        bannerView.getNormalView().setType(NormalViewNewStyle.Type.Translate);
    }

    private String currentSrcLanguage() {
        return srcLanguageCode;
    }

    private String currentTgtLanguage() {
        return tgtLanguageCode;
    }

    private void detachBanner() {
        webView.detachBottomFloatObject(bannerView);
    }

    private void showBubble() {
        bannerView.showBannerWithAnim(bannerView::showBubbleView);
    }

    @Override
    public void dismissBanner() {
        resetState();
        webView.detachBottomFloatObject(bannerView);
    }

    @Override
    public void dismissBannerWithAnim() {
        // Resets at once but detaches only in the animation's end callback, so the view stays
        // attached while it animates out.
        resetState();
        bannerView.dismissBannerWithAnim(this::detachBanner);
    }

    @Override
    public String getSrcLanguageCode() {
        return srcLanguageCode;
    }

    @Override
    public String getTgtLanguageCode() {
        return tgtLanguageCode;
    }

    @Override
    public void handlePageTranslateFinish() {
        bannerView.getNormalView().setType(NormalViewNewStyle.Type.Restore);
        bannerView.stopButtonLoadingAni();
        bannerView.setTranslateBtnText(ResHelper.getString(R.string.text_restore_original));
    }

    @Override
    public void handlePageTranslateStatus(String status, String tgtLangCode, String srcLangCode) {
        srcLanguageCode = srcLangCode;
        tgtLanguageCode = tgtLangCode;
        bannerView.setSrcLanguageText(srcLangCode);
        bannerView.setTgtLanguageText(tgtLanguageCode);
        if ("0".equals(status)) {
            handlePageTranslateFinish();
        } else {
            showTranslateButton();
        }
    }

    public boolean isAttached() {
        // Casts the banner view to an Android View, which it must be; it counts as attached while
        // it has a parent.
        return ((View) bannerView).getParent() != null;
    }

    public void setSrcLanguageCode(String srcLanguageCode) {
        this.srcLanguageCode = srcLanguageCode;
    }

    public void setTgtLanguageCode(String tgtLanguageCode) {
        this.tgtLanguageCode = tgtLanguageCode;
    }

    public void showTranslateButton() {
        bannerView.getNormalView().setType(NormalViewNewStyle.Type.Translate);
        bannerView.stopButtonLoadingAni();
        bannerView.setTranslateBtnText(ResHelper.getString(R.string.text_translate));
    }

    @Override
    public void onClickCloseButton() {
        dismissBannerWithAnim();
        AIPluginModel.updateBannerState("0", sessionId);
        PageTranslateStat.statCloseClick();
    }

    @Override
    public void onClickLanguageSelectLayout() {
        bannerView.showExpandView(srcLanguageCode, tgtLanguageCode, languageSelectCallback);
        PageTranslateStat.statLanguageSelectClick(sessionId);
    }

    @Override
    public void onClickMoreButton() {
        // The button's current type picks the action: Translate starts translating and Restore
        // turns it off, while any other type does nothing.
        NormalViewNewStyle.Type type = bannerView.getNormalView().getType();
        if (type == NormalViewNewStyle.Type.Translate) {
            startTranslating();
            PageTranslateStat.statTranslateClick(tgtLanguageCode, webView.getUrl(),sessionId);
        } else if (type == NormalViewNewStyle.Type.Restore) {
            bannerView.startTranslateLoadingAni();
            // 立即进入loading状态，延迟把恢复按钮改为翻译按钮。
            resetState();
            ThreadManager.postDelayed(this::showTranslateButton, 800);
            PageTranslateStat.statRestoreClick();
        }
    }

    @Override
    public void onClickSrcButton() {
        bannerView.showExpandView(srcLanguageCode, tgtLanguageCode, languageSelectCallback);
        PageTranslateStat.statLanguageSelectClick(sessionId);
    }

    @Override
    public void onClickTgtButton() {
        bannerView.showExpandView(srcLanguageCode, tgtLanguageCode, languageSelectCallback);
        PageTranslateStat.statLanguageSelectClick(sessionId);
    }

    public void startTranslating() {
        bannerView.startTranslateLoadingAni();
        translateManager.setTranslateEnabled(true);
    }

    @Override
    public void showBanner(String sessionId) {
        bannerView.setSrcLanguageText(currentSrcLanguage());
        bannerView.setTgtLanguageText(currentTgtLanguage());
        bannerView.getNormalView().setType(NormalViewNewStyle.Type.Translate);
        bannerView.setTranslateBtnText(ResHelper.getString(R.string.text_translate));
        webView.attachBottomFloatObject(bannerView);
        // Posted rather than called directly, so the entrance animation and the bubble run in a
        // later task, after the attach call above returns.
        ThreadManager.post(this::showBubble);
        // The session id is stored before banner state "1" is reported; onClickCloseButton later
        // reports "0" for the same id.
        this.sessionId = sessionId;
        AIPluginModel.updateBannerState("1", sessionId);
    }

}
