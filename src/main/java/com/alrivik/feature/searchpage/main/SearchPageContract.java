/*
 * Defines the presenter half of the search page's MVP contract as the nested Presenter interface,
 * which extends MvpPresenter. Its methods cover entering the page from home, web or a deep link,
 * and starting searches from a UrlLoadParam, a keyword or an argument array. It also declares tap
 * handlers for the page's AI features and panels, handlers for window, keyboard, login and mode
 * events, and a few state queries.
 */
package com.alrivik.feature.searchpage.main;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.searchpage.mellazo.data.AiProModeExtParam;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.ime.ImeStateListener;

import org.json.JSONObject;

/**
 * Has no members of its own beyond the static ReportUtil call; it only scopes the Presenter
 * interface.
 */
public class SearchPageContract {

    static {
        ReportUtil.addClassCallTime(1511452712);
    }

    public interface Presenter extends MvpPresenter {
        void init();

        void enterFromHome(Object extra, boolean search, boolean submitInputSearch);

        void enterFromWeb(Object extra);

        void enterFromDeepLink(Object extra);

        String getDeepLinkSearchFrom();

        void startSearch(UrlLoadParam urlLoadParam);

        /**
         * Overload for a raw keyword plus an int naming where the search came from, instead of a
         * prepared UrlLoadParam.
         */
        void startSearch(String keyContent, int from);

        void startVerticalSearch(String[] args);

        void onClickSug();

        void onClickAiGenerate(Object extra);

        void onClickAiScholarship(Object extra);

        void onClickAiTranslate(Object extra);

        void onClickAiAnalyze(Object extra);

        /**
         * Unlike the other AI handlers, returns a boolean and takes the typed AiProModeExtParam
         * rather than a plain Object.
         */
        boolean onAiModelSearch(AiProModeExtParam extra);

        void onClickMellaZo(AiProModeExtParam extra);

        void onClickMellaZoWithOutPolish(AiProModeExtParam extra);

        void onClickAiVideo(AiProModeExtParam extra);

        void onClickBlank();

        void onClickPaa(Object event);

        void onReceiveFileList(JSONObject json);

        void onReceiveTranslateFileList(JSONObject json);

        void onClickCancelOrBack();

        void onLoginSuccess();

        void leaveToWeb();

        void clearSugRecord();

        void onWindowDestroy();

        void onClickCopyText(String copy);

        void gotoChat(UrlLoadParam urlLoadParam);

        void backToSug();

        void onShowKeyboardTimeout();

        void refreshInputHistory();

        void onIncognitoModeChanged();

        void onPageTranslationEnd();

        void onKeyBack();

        boolean isSearchOnShow();

        void notifyTraceless(boolean traceless);

        void startVoiceSearch(Object extra);

        boolean isDuringAnimation();

        void waitKeyboardHeightChanged();

        void resetAiVideoFunctionOption();

        void loadUrl(Object extra, boolean stayInPage, int flags);

        void addImeStateListener(ImeStateListener listener);

        void onDeepThinkPanelSearch(Object extra);

        void onDeepThinkBtnSearch(Object extra);
    }

}
