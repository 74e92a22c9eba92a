/*
 * Declares the two interfaces of an MVP pair for the input history panel: a View that shows,
 * hides, folds and edits a list of InputHistoryTagBean tags, and a Presenter that takes the user's
 * clicks and search-page lifecycle events. The View reports its own fold, delete-button and
 * visibility state through its boolean queries, and the Presenter serves the stored history items
 * and decides whether the panel can be shown.
 */
package com.alrivik.feature.searchpage.inputhistory;

import android.content.res.Configuration;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.searchpage.model.inputhistory.InputHistoryItem;

import java.util.List;

public class InputHistoryContract {
    static {
        // Reports this class to ReportUtil once, when the class is loaded.
        ReportUtil.addClassCallTime(801514539);
    }

    /**
     * Rendering side: notifyData hands over the full tag list, and removeTag or removeAllTags
     * change the tags already shown.
     */
    public interface View extends MvpView {

        void enterEditMode(android.view.View fromView);

        void removeTag(InputHistoryTagBean tag);

        void removeAllTags();

        void showSelf(boolean showAnimation, long duration, long offset);

        void hideSelf(boolean hideAnimation, long duration, long offset);

        void setListFold(boolean isListFold);

        void onThemeChanged();

        void notifyData(List<InputHistoryTagBean> words);

        void exitEditMode();

        boolean isListFold();

        boolean isDeleteBtnShowing();

        boolean isShowing();

        void onNotifyDataSetChanged();
    }

    /**
     * Receives the user's actions on single tags, the delete-all control and the fold toggle, plus
     * the search page's enter and leave events.
     */
    public interface Presenter extends MvpPresenter {

        void onClickDeleteOne(InputHistoryTagBean tag);

        void onClickDeleteAll();

        void onEnterSearchPage(int resultCount, boolean fromDrawerLayout);

        void onLeaveSearchPage();

        void onEnterHistoryPage();

        void onClickTag(InputHistoryTagBean tag, String searchKey);

        void switchToEditMode(android.view.View fromView);

        void switchToNormalMode();

        void onHandlePrefetch(InputHistoryTagBean tagBean, String searchKey);

        void onEvoEnterDeleteAll(android.view.View fromView);

        void onClickListFold(boolean isListFold);

        void onConfigurationChanged(Configuration newConfig);

        List<InputHistoryItem> getHistoryData();

        void destory();

        void saveFoldState(boolean isListFold);

        boolean canShow();
    }
}
