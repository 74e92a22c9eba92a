/*
 * Defines the MVP contract between the search bar view and its presenter. The View side exposes
 * the input text, voice mode, file attachment state and optional widgets such as the deep-think
 * and polish buttons. Its default methods return null or false, or do nothing, so a bar
 * implementation overrides only what it supports and callers must cope with those defaults. The
 * Presenter side receives the page's enter and leave events, prefetch, button clicks and
 * visibility changes, and drives the View through the View methods.
 */
package com.alrivik.feature.searchpage.searchbar;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.searchpage.mellazo.deepthink.MellaZoDeepThinkBtn;
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoReferPicImageBtn;
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoTextPolishLayer;
import com.alrivik.feature.searchpage.aiwrite.QkEvoSearchAiWritePresenter;
import com.alrivik.feature.searchpage.cms.AiSearchModelConfig;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.alrivik.feature.searchpage.model.SearchAction;
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem;
import com.alrivik.feature.webwindow.data.SearchExtra;
import com.alrivik.ui.ViewProperty;

import java.util.List;

import org.json.JSONObject;

public class SearchBarContract {
    static {
        ReportUtil.addClassCallTime(1471174718);
    }

    /**
     * View side of the bar; only the abstract methods must be implemented, and every default can
     * stay as is for a bar without files, deep-think or polish widgets.
     */
    public interface View extends MvpView {
        /**
         * 设置初始化url
         */
        void setInputText(String text);

        String getInputText();

        /**
         * Defaults to the raw input text, so a bar whose search text differs from what is typed
         * has to override this one.
         */
        default String getSearchText() {
            return getInputText();
        }

        void setTempHint(String text);

        void setEvoVoiceButtonListener(EvoVoiceBarListener listener);

        @NonNull
        ViewProperty getViewProperty();

        void setInEvoVoiceModel(boolean isInVoiceModel);

        boolean isInEvoVoiceState();

        boolean isActionEnable();

        void switchSearchAction(SearchAction action);

        void onLeave(@NonNull String from);

        /**
         * The view's enter call takes the text, the source, the web page and the action
         * parameters; the presenter's onEnter takes these plus keyboard and query arguments.
         */
        void onEnter(@NonNull String text, String from, String webpage, SearchPageController.SearchActionParam searchActionParam);

        void onEnterAnimEnd(JSONObject dataMap);

        void resetSearchMode(String mode);

        AppCompatEditText getEditText();

        default void clearContent() {
        }

        void setFileListVisible(boolean showFileList);

        boolean isFileListViewVisible();

        default void dealWithRecommendWord(String word, boolean word_source) {
        }

        /**
         * Null by default rather than an empty list, so callers must null-check before iterating.
         */
        default public List<SearchFileItem> getFileItems() {
            return null;
        }

        /**
         * The three SearchExtra getters each default to null, so a caller gets no extra data
         * unless the bar overrides the matching getter.
         */
        default public SearchExtra getSearchExtra() {
            return null;
        }

        default public SearchExtra getSearchExtraForMellaZo() {
            return null;
        }

        default public SearchExtra getSearchExtraForAiVideo() {
            return null;
        }

        /**
         * 文件添加按钮
         */
        default public ImageView getFileAddBtn() {
            return null;
        }

        default public ConstraintLayout getEditLayout() {
            return null;
        }

        /**
         * 有一个doc即为true
         */
        default public boolean hasDoc() {
            return false;
        }

        /**
         * 只有一个doc返回true
         */
        default public boolean hasFirstValidDoc() {
            return false;
        }

        /**
         * 有一个photo即为true
         */
        default public boolean hasPhoto() {
            return false;
        }

        /**
         * 是否真实有附件（排除音频，添按钮，占位）图片组时为true
         */
        default public boolean isValidImgSearch() {
            return false;
        }

        /**
         * 只有doc才返回true
         */
        default public boolean isValidDocSearch() {
            return false;
        }

        /**
         * Receives the chosen AI model item, which the annotation marks as never null.
         */
        void onSearchModelChanged(@NonNull AiSearchModelConfig.AiModelItem selectedMode);

        /**
         * The deep-think, polish layer and reference picture getters all return null by default,
         * so callers must check before use.
         */
        default public MellaZoDeepThinkBtn getMellaZoDeepThinkBtn() {
            return null;
        }

        default public MellaZoTextPolishLayer getMellaZoTextPolishLayer() {
            return null;
        }

        default public MellaZoReferPicImageBtn getMellaZoReferPicBtn() {
            return null;
        }

        void onThemeChanged();

        /**
         * Empty by default, unlike onWindowAfterPushIn, which every implementation must provide.
         */
        default void onWindowStart() {

        }

        void onWindowAfterPushIn();

        /**
         * 切换语音模式/非语音模式
         *
         * @param isVoice 是否为语音模式
         * @param isCool  是否为酷炫语音模式
         */
        void switchVoiceMode(Boolean isVoice, Boolean isCool);

        /**
         * 切换voice/text模式，不带坍缩动画
         *
         * @param isVoice 是否为语音模式
         */
        void switchVoiceMode(Boolean isVoice);

        /**
         * Empty by default; a bar that does not manage the keyboard itself can ignore it.
         */
        default void setAutoShowKeyboard(boolean show) {
        }

        /**
         * Required of every view, unlike the file-list getters above, which have defaults.
         */
        void setAIVideoFileViewVisibility(boolean isVisible);

        /**
         * The float layer over the bar (its suggestions and tips) was shown or hidden. Nothing by
         * default; a bar with tips of its own overrides it.
         */
        default void setFloatLayerVisibility(boolean isShowing) {
        }
    }

    /**
     * Presenter side: it has no default methods, so every implementation provides each call, from
     * enter and leave handling to button clicks.
     */
    public interface Presenter extends MvpPresenter {
        void onLeave(@NonNull String from);

        /**
         * Takes the source page and content, the entrance, whether to show the keyboard, the
         * initial query and the action parameters in one call.
         */
        void onEnter(String fromWebPage, String fromContent, String entrance, boolean autoShowKeyboard, String searchQuery, SearchPageController.SearchActionParam searchActionParam);

        /**
         * Gets the source and the keyboard flag without the page and query arguments that onEnter
         * receives.
         */
        void handlePrefetch(String from, boolean autoShowKeyboard);

        void switchSearchAction(SearchAction searchAction);

        @Deprecated
        void setUrlActionButtonText(String text);
        /**
         * 设置历史热词高光搜索词
         */
        void setText(String word);

        void showPopupGuideTipView(AbsSearchBar searchBar);

        void hidePopupGuideTipView();

        /**
         * Takes a requested visibility, while onFileListViewVisibilityChanged takes a visibility
         * as a change notice.
         */
        void setFileListViewVisibilityIfNeed(boolean show);

        void onFileListViewVisibilityChanged(boolean isVisible);

        void onAIVideoFileViewVisibilityChanged(boolean isVisible);

        AppCompatEditText getUrlEditText();

        void onClickBackBtn();

        void setSearchAiWritePresenter(QkEvoSearchAiWritePresenter presenter);

        /**
         * Receives the swipe flag, the current page text and the SearchExtra together, so the
         * presenter needs no extra call back to the view.
         */
        void onClickActionBtn(boolean needSwipeRight, CharSequence searchPageText, SearchExtra searchExtra);

        /**
         * Deep-think clicks carry a title and a query instead of the page text and SearchExtra
         * that the action button passes.
         */
        void onClickDeepThinkBtn(String title, String query);

        void onClickClearBtn();

    }

}
