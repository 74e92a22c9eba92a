/*
 * MVP contract for the page-translate banner. The presenter receives the view's bar clicks and
 * drives its language texts, loading animation, bubble and language dialog. Through
 * IBottomFloatObject the view also joins the web window's bottom floats, and popIn and popOut
 * slide the bar in from the right edge and out to it.
 */
package com.alrivik.feature.pagetranslate.banner;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.pagetranslate.config.LanguageSelectCallback;
import com.alrivik.feature.webwindow.view.IBottomFloatObject;

public interface PageTranslateBannerContract {
    interface View extends MvpView, IBottomFloatObject {
        /**
         * onAnimEnd may be null; the banner runs it after its 300 ms vertical slide ends.
         */
        void showBannerWithAnim(Runnable onAnimEnd);
        void dismissBannerWithAnim(Runnable onAnimEnd);
        NormalViewNewStyle getNormalView();
        void setSrcLanguageText(String text);
        void setTgtLanguageText(String text);
        void setTranslateBtnText(String text);
        void showBubbleView();

        /**
         * 显示切换语言页面
         *
         * @param srcCode  转换起始语言
         * @param tgtCode  转换目标语言
         * @param callback 选择语言回调
         */
        void showExpandView(String srcCode, String tgtCode, LanguageSelectCallback callback);
        void startTranslateLoadingAni();
        void stopButtonLoadingAni();

        void popIn(); // 从右侧弹出
        void popOut(Runnable onAnimEnd); // 弹入右侧
    }

    interface Presenter extends MvpPresenter {
        void showBanner(String from);
        /**
         * Counterpart of dismissBanner below; the view's dismissBannerWithAnim gives the animated
         * slide.
         */
        void dismissBannerWithAnim(); // 隐藏入口，带动画的
        void dismissBanner(); // 隐藏入口，不带动画的
        void handlePageTranslateFinish();
        void handlePageTranslateStatus(String status, String tgtLang, String srcLang);
        void onClickSrcButton();
        void onClickTgtButton();
        void onClickLanguageSelectLayout();
        void onClickMoreButton();
        void onClickCloseButton();
        String getSrcLanguageCode();
        String getTgtLanguageCode();
    }
}
