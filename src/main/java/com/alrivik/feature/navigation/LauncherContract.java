/*
 * Declares the paired view and presenter interfaces for the launcher-style navigation grid, built
 * on the base MvpView and MvpPresenter types. The View side manages three grids: the main widgets,
 * the AI tool entries and the Evo navigation row. Each grid gets its own adapter setter and data
 * setter, and the View also offers lookups, mode switches and animation control. The Presenter
 * side takes user input from those views (clicks, long clicks, touch-downs, bubble taps and drag
 * results) and turns it into data changes such as folder creation, merge, insert and delete.
 * Several Presenter methods have empty default bodies, so an implementation only overrides the
 * ones it needs.
 */
package com.alrivik.feature.navigation;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.view.AbstractWidget;
import com.alrivik.feature.navigation.view.AbstractWidgetCallbacks;
import com.alrivik.feature.navigation.view.AiToolOperationLayer;
import com.alrivik.feature.navigation.view.DragObject;
import com.alrivik.feature.navigation.view.LauncherGridAdapter;
import com.alrivik.feature.navigation.view.LauncherGridView;
import com.alrivik.feature.navigation.view.LauncherView;
import com.alrivik.feature.navigation.view.NavigationWidget;
import com.alrivik.feature.navigation.view.PlusWidget;
import com.alrivik.feature.navigation.view.WidgetBottomBubble;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.feature.navigation.view.state.State;

import java.util.ArrayList;
import java.util.List;

public class LauncherContract {

    static {
        ReportUtil.addClassCallTime(713692167);
    }

    /**
     * Calls the presenter can make on the grid UI; lookups return the bound AbstractWidget by
     * numeric id for the main grid, by bizId for the Evo row and by AI key for AI tools.
     */
    public interface View extends MvpView {

        void notifyDataSetChanged();

        State getCurrentState();

        boolean handleBackKey();

        void update();

        boolean isDragAndDropEnabled();

        /**
         * Of the three mode switches, drag and sort mode take the view that triggered them and
         * normal mode takes none.
         */
        void switchToNormalMode();

        void switchToDragMode(android.view.View view);

        void switchToSortMode(android.view.View view);

        void shakeWidget(String url);

        void selectWidget(WidgetInfo widget);

        void quitDragState();

        /**
         * Each grid's adapter is set separately and pairs with the matching data setter: setData,
         * setAiData or setEvoNavigationData.
         */
        void setAdapter(LauncherGridAdapter adapter);

        void setAiToolAdapter(LauncherGridAdapter adapter);

        void setEvoNavigationAdapter(LauncherGridAdapter adapter);

        AiToolOperationLayer getAiToolOperationLayer();

        void setEnableDragAndDrop(boolean enable);

        void setData(ArrayList<WidgetInfo> widgets);

        void setAiData(ArrayList<WidgetInfo> widgets);

        void setEvoNavigationData(ArrayList<WidgetInfo> widgets);

        AbstractWidget findWidgetById(long id);

        /**
         * Unlike the find methods around it, this one returns an int position in the Evo row
         * rather than the widget view.
         */
        int findEvoWidgetIndexById(String bizId);

        AbstractWidget findEvoWidgetByBizId(String bizId);

        AbstractWidget findAiWidgetByAiKey(String bizId);

        AbstractWidget findEvoMoreWidget();

        AbstractWidgetCallbacks getWidgetCallback();

        boolean cancelLottieAni(WidgetInfo widgetInfo);

        void removeRunningLottieViewByWidgetInfo(WidgetInfo widgetInfo);

        void setHighlightWidget(WidgetInfo widgetInfo);

        void showMoreNavigationTipView(android.view.View view);

        void onThemeChanged();

        /**
         * Four visibility controls for the plus widget: an initial hide, a show that hides itself
         * again, and two conditional calls.
         */
        void hidePlusWidgetBeforeFirstShowing();

        void showPlusWidgetWithAutoHide();

        void showPlusWidgetRightNowIfNeed();

        void hidePlusWidgetIfNeed();

        LauncherView.LottieWidget getLottieWidgetByWidgetInfo(WidgetInfo widgetInfo);

        /**
         * The bubble is attached to the given navigation widget, uses the drawable and corner
         * style passed in and starts after the given delay.
         */
        void createBubbleViewAndPlayAnim(NavigationWidget widget, Drawable right, WidgetBottomBubble.RadiusType radiusType, long delay);

        // 播放Ai工具大lottie
        void playAiToolLargeLottie(@NonNull String key, NavigationWidget widget, @NonNull String lottieUrl,
                                   @NonNull String resId, int repeatCnt, boolean naviFinished);

        // ai工具入口大Lottie当前是否应该播放
        boolean isAiToolLargeLottiePlaying(String key);

        /**
         * Resets one AI tool large lottie by the same key string passed to playAiToolLargeLottie;
         * resetAllAiToolLargeLottie clears every key.
         */
        void resetAiToolLargeLottie(String key);

        void resetAllAiToolLargeLottie();

        // 根据url以及source来判断是否存在该Widget
        boolean isWidgetExist(String url, String source);

        // 仅根据url来判断是否存在
        boolean isWidgetExist(String url);

        void popOutWidget(WidgetInfo widgetInfo);
    }

    /**
     * Input and data operations the view forwards to its controller, covering the main grid,
     * folders, AI tools and the Evo row.
     */
    public interface Presenter extends MvpPresenter {

        /**
         * The empty default body means a delete does nothing unless the implementation overrides
         * it; addNavigation, onHideAiToolFolder, openIntelligenceFolder, openAiToolFolder and
         * replaceAllNavigation follow the same rule.
         */
        default void deleteNavigation(WidgetInfo folder) {}

        void onFolderClicked(WidgetInfo widget, AbstractWidget widgetView);

        void onWidgetClicked(WidgetInfo widget, android.view.View view);

        void onRecentClicked(WidgetInfo widget, AbstractWidget widgetView);

        void onAIWidgetClicked(WidgetInfo widget, AbstractWidget widgetView);

        void onAIWidgetLongClicked(WidgetInfo widget, AbstractWidget abstractWidget);

        void handleBubbleClick(WidgetInfo widget, boolean isAi);

        default void addNavigation(WidgetInfo widget) {}

        void onClickPlusWidget(WidgetInfo widget, PlusWidget plusWidget, int fromType);

        /**
         * Presenter-side counterpart of View.notifyDataSetChanged; the two names differ by one
         * letter, so search for both when tracing callers.
         */
        void notifyDataSetChange();

        void reloadData();

        void onEnterDragState();

        void onQuitDragState();

        /**
         * View also declares quitDragState, so both sides expose an entry point for leaving drag
         * state besides the onEnter and onQuit hooks above.
         */
        void quitDragState();

        void selectWidget(WidgetInfo widget);

        boolean selectFirstWidget();

        void onSetTranslationY(float translationY);

        void onWidgetSelected(AbstractWidget widgetView);

        WidgetInfo createFolder(WidgetInfo widget, int backIconId);

        /**
         * canMerge is a boolean check on a source and destination pair; onMerge takes the same
         * pair plus an int flag and returns the data source's MergeResult.
         */
        boolean canMerge(WidgetInfo src, WidgetInfo dst);

        IDataSource.MergeResult onMerge(WidgetInfo src, WidgetInfo dst, int mergeFlag);

        void onInsert(WidgetInfo widget, int position);

        void onHideFolder(WidgetInfo folder, boolean animate, boolean needUpdate);

        /**
         * Returns a boolean result for moving the dragged object out of its folder.
         */
        boolean onMoveOutOfFolder(DragObject object, WidgetInfo widget);

        void onDeleteWidget(WidgetInfo widget);

        void onLottiePlayEnd(WidgetInfo widget);

        void onEvoWidgetClicked(WidgetInfo widget, AbstractWidget widgetView);

        void refreshEvoNavigationGridView();

        void refreshAndSetDataEvoNavigationGridView();

        void onEvoWidgetLongClicked(WidgetInfo widget, AbstractWidget abstractWidget);

        void onWidgetTouchDown(WidgetInfo widget, AbstractWidget abstractWidget);

        void onAIToolClicked(WidgetInfo widget, AbstractWidget widgetView);

        void onAIToolLongClicked(WidgetInfo widget, AbstractWidget widgetView);

        void onRecentLongClicked(WidgetInfo widget, AbstractWidget widgetView);

        default void onHideAiToolFolder(WidgetInfo widget, boolean animated, boolean outer) {}

        /**
         * Takes the old widget, its info and its lottie holder, the same LottieWidget type
         * View.getLottieWidgetByWidgetInfo returns.
         */
        void handleLottieWidgetWhenHideBubble(NavigationWidget oldNavigationWidget, WidgetInfo oldNavigationWidgetInfo,
                                              LauncherView.LottieWidget oldLottieWidget);

        void displayNavigationBubbleView(LauncherGridView gridView, NavigationWidget oldNavigationWidget);

        void onLongClickWidgetWhenDragAndDropDisabled(WidgetInfo widget, android.view.View view);

        void plusBubbleDisplayCount(NavigationWidget plusWidget);

        default void openIntelligenceFolder(WidgetInfo widget, AbstractWidget widgetView, boolean animate) {}

        default void openAiToolFolder(WidgetInfo widget, AbstractWidget widgetView, boolean animate) {}

        default void replaceAllNavigation(List<WidgetInfo> wallPaperWidgetInfos) {}

        /**
         * Abstract, unlike the intelligence and AI tool folder openers above, so every
         * implementation must supply it.
         */
        void openFolder(WidgetInfo folder, AbstractWidget widget, boolean animate);
    }
}
