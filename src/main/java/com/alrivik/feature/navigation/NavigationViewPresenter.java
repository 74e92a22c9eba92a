/*
 * Presents the top-level navigation grid and relays its changes to the folder or AI-tool folder
 * opened from it, tracked through a weak reference to that folder's FolderPresenter. Opening a
 * folder builds a layer and a presenter, either from the data source's children or from the
 * AI-tool CMS children. It places the folder 20 dp below the grid's top with the grid's
 * translation and shows it. While that presenter is still reachable, mode switches, reloads,
 * data-set changes and translation updates are forwarded to it. Hiding a folder can first play the
 * shared show/hide animation on its source widget, then restores edit-mode selection or drops the
 * reference.
 */
package com.alrivik.feature.navigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.View;

import com.uc.util.base.thread.ThreadManager;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.homepage.operation.HomeOperationCommonCMSData;
import com.alrivik.feature.homepage.operation.ainavilottie.HomeAiToolOperationManager;
import com.alrivik.feature.navigation.animlayer.FolderShowOrHideAnim;
import com.alrivik.feature.navigation.animlayer.NavigationAnimManager;
import com.alrivik.feature.navigation.cms.HomepageAiToolCmsModel;
import com.alrivik.feature.navigation.cms.data.AiNaviConfigData;
import com.alrivik.feature.navigation.cms.model.AiNavigationCmsModel;
import com.alrivik.feature.navigation.dynamic.AiToolNaviDynamicManager;
import com.alrivik.feature.navigation.evo.EvoNavigationManager;
import com.alrivik.feature.navigation.folder.FolderLayer;
import com.alrivik.feature.navigation.folder.FolderPresenter;
import com.alrivik.feature.navigation.intelligence.IntelligenceLayer;
import com.alrivik.feature.navigation.intelligence.IntelligencePresenter;
import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.navilottie.NaviIntelligenceBubbleManager;
import com.alrivik.feature.navigation.view.AbstractWidget;
import com.alrivik.feature.navigation.view.AiToolWidget;
import com.alrivik.feature.navigation.view.FolderWidget;
import com.alrivik.feature.navigation.view.LauncherView;
import com.alrivik.feature.navigation.view.NavigationWidget;
import com.alrivik.feature.navigation.view.RecentWidget;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NavigationViewPresenter extends LauncherViewPresenter {
    /**
     * Points at the presenter of the most recently opened folder or AI-tool folder; it stays null
     * until one opens. Being weak, get() can return null once nothing else holds the presenter, so
     * callers check both the field and get().
     */
    private WeakReference<FolderPresenter> folderPresenterRef;
    /**
     * Wall-clock time in milliseconds of the last playAiToolLottieAnimations run that passed the
     * throttle.
     */
    private long lastAiToolUpdateTime;

    public NavigationViewPresenter(NavigationController navigationController, LauncherContract.View view, boolean z) {
        super(navigationController, view, z);
    }

    /**
     * In edit mode, keeps the grid's selection valid after a folder closes. A missing selection,
     * or one no longer in the grid (position -1), falls back to the first widget, and edit mode is
     * left when there is none to select. Otherwise the same widget is reselected on the view and
     * in the adapter.
     */
    private void restoreSelection() {
        if (isEditMode()) {
            WidgetInfo selectWidgetInfo = gridAdapter.getSelectWidgetInfo();
            if (selectWidgetInfo == null || gridAdapter.getPositionByWidgetInfo(selectWidgetInfo) == -1) {
                boolean selectFirstWidget = selectFirstWidget();
                if (!selectFirstWidget) {
                    navigationController.quitEditNaviMode();
                }
            } else {
                AbstractWidget widget = view.findWidgetById(selectWidgetInfo.getWidgetId());
                onWidgetSelected(widget);
                selectWidget(selectWidgetInfo);
            }
        }
        folderPresenterRef.clear();
    }

    @Override
    public void switchToSortMode2(View view) {
        super.switchToSortMode2(view);
        // Keeps an open folder in the same sort mode as the grid.
        if (folderPresenterRef != null && folderPresenterRef.get() != null) {
            folderPresenterRef.get().switchToSortMode();
        }
    }

    public int[] getLastIconLocation() {
        if (view instanceof LauncherView && ((LauncherView) view).getLauncherGridView() != null) {
            // Index of the last grid child, capped at 9. For example, 15 children give 14, capped
            // to 9, while an empty grid gives -1 and the method returns null.
            int count = ((LauncherView) view).getLauncherGridView().getChildCount() - 1;
            if (count >= 9) {
                count = 9;
            }
            if (count >= 0) {
                View lauantio = ((LauncherView) view).getLauncherGridView().getChildAt(count);
                int[] location = new int[2];
                // Window coordinates, x at index 0 and y at index 1.
                lauantio.getLocationInWindow(location);
                return location;
            }
        }
        return null;
    }

    public void hideFolder(boolean needAnim) {
        if (folderPresenterRef != null && folderPresenterRef.get() != null) {
            folderPresenterRef.get().hide(needAnim);
        }
    }

    @Override
    public boolean canMerge(WidgetInfo baseWidget, WidgetInfo currentWidget) {
        // Only a base of type 0 accepts a merge. A type-0 current widget merges only while the
        // data source holds at most one folder (a folder count of 2 returns false). A type-3
        // current widget always merges, and any other type or a null on either side is refused.
        if (baseWidget == null || baseWidget.getType() != 0) {
            return false;
        }
        if (currentWidget == null) {
            return false;
        }
        if (currentWidget.getType() == 0) {
            return dataSource.getFolderCount() <= 1;
        } else if (currentWidget.getType() == 3) {
            return true;
        }  else {
            return false;
        }
    }

    @Override
    public WidgetInfo createFolder(WidgetInfo info1, int itemType) {
        if (dataSource != null) {
            return dataSource.createFolder(info1, itemType);
        }
        return null;
    }

    @Override
    public WidgetInfo getNextSelectWidgetAfterDelete() {
        // The open folder gets first choice of the next selection; the grid's own choice is used
        // when no folder is reachable or the folder returns null.
        WidgetInfo currentSelectWidget = null;
        if (folderPresenterRef != null && folderPresenterRef.get() != null) {
            currentSelectWidget = folderPresenterRef.get().getNextSelectWidgetAfterDelete();
        }
        if (currentSelectWidget == null) {
            currentSelectWidget = super.getNextSelectWidgetAfterDelete();
        }
        return currentSelectWidget;
    }

    @Override
    public void notifyDataSetChange() {
        super.notifyDataSetChange();
        if (folderPresenterRef != null && folderPresenterRef.get() != null) {
            folderPresenterRef.get().notifyDataSetChange();
        }
    }


    @Override
    public void onHideAiToolFolder(WidgetInfo selectWidget, boolean needAnim, boolean hideSoft) {
        // A non-soft hide, or one with no widget info, skips the animation and restores selection
        // at once.
        if (!hideSoft || selectWidget == null) {
            restoreSelection();
            return;
        }
        // AI-tool widgets are looked up by biz id, whereas folders are looked up by widget id.
        AbstractWidget widget = view.findAiWidgetByAiKey(selectWidget.getBizId());
        Should.notNull(widget);
        if (widget == null) {
            return;
        }
        if (needAnim && widget instanceof AiToolWidget) {
            // True when the folder has no children left, meaning a child count of 0.
            boolean iconHidden = dataSource.getFolderWidgetCount(selectWidget.getWidgetId()) == 0;
            FolderShowOrHideAnim anim = (FolderShowOrHideAnim) NavigationAnimManager.getInstance().getAnimDesc(FolderShowOrHideAnim.class);
            anim.navigationWidget = (NavigationWidget) widget;
            anim.iconHidden = iconHidden;
            NavigationAnimManager.getInstance().startAnim(anim, true);

            // Here the reference is only cleared when the animation ends; selection is not
            // restored on this path.
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    folderPresenterRef.clear();
                }
            });
        } else {
            folderPresenterRef.clear();
        }
    }

    @Override
    public void onHideFolder(WidgetInfo widgetInfo, boolean needAnim, boolean hideSoft) {
        if (!hideSoft || widgetInfo == null) {
            restoreSelection();
            return;
        }
        AbstractWidget widget = view.findWidgetById(widgetInfo.getWidgetId());
        Should.notNull(widget);
        if (widget == null) {
            return;
        }
        if (needAnim && widget instanceof FolderWidget) {
            boolean iconHidden = dataSource.getFolderWidgetCount(widgetInfo.getWidgetId()) == 0;
            FolderShowOrHideAnim anim = (FolderShowOrHideAnim) NavigationAnimManager.getInstance().getAnimDesc(FolderShowOrHideAnim.class);
            anim.navigationWidget = (NavigationWidget) widget;
            anim.iconHidden = iconHidden;
            NavigationAnimManager.getInstance().startAnim(anim, true);

            // Selection is restored only after the hide animation finishes, not while the folder
            // is still animating out.
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    restoreSelection();
                }
            });
        } else {
            restoreSelection();
        }
    }

    @Override
    public void onInsert(WidgetInfo widgetInfo, int position) {
        if (dataSource != null) {
            // Inserts under parent 0L, the same root level that reloadData reads with
            // getWidgetInfos(0L). The grid is then reloaded and the edit message sent.
            dataSource.insert(0L, widgetInfo, position);
            reloadData();
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HAD_EDIT_NAVIGATION);
        }
    }

    @Override
    public IDataSource.MergeResult onMerge(WidgetInfo baseWidgetInfo, WidgetInfo mergeWidgetInfo, int position) {
        // The edit message goes out before the merge, so it is sent even when the result is
        // MERGE_FAIL or there is no data source.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HAD_EDIT_NAVIGATION);
        if (dataSource != null) {
            IDataSource.MergeResult result = dataSource.merge(baseWidgetInfo, mergeWidgetInfo, position);
            // Only a merge that yields a new folder is reported as a folder creation, tagged with
            // source "drag".
            if (result == IDataSource.MergeResult.MERGE_NEW_FOLDER) {
                NavigationStatHelper.reportFolderCreate("drag");
            }
            return result;
        }
        return IDataSource.MergeResult.MERGE_FAIL;
    }

    @Override
    public void onSetTranslationY(float translationY) {
        if (folderPresenterRef != null && folderPresenterRef.get() != null) {
            folderPresenterRef.get().setTranslationY(translationY);
        }
    }

    @Override
    public void reloadData() {
        if (dataSource == null) {
            return;
        }
        // Root items are set first, then the open folder reloads. notifyDataSetChange runs last
        // and forwards to the folder as well.
        view.setData(dataSource.getWidgetInfos(0L));
        if (folderPresenterRef != null && folderPresenterRef.get() != null) {
            folderPresenterRef.get().reloadData();
        }
        notifyDataSetChange();
    }

    @Override
    public void switchToNormalMode() {
        super.switchToNormalMode();
        if (folderPresenterRef != null && folderPresenterRef.get() != null) {
            folderPresenterRef.get().switchToNormalMode();
        }
    }

    @Override
    public void openFolder(WidgetInfo widgetInfo, AbstractWidget widget, boolean needAnim) {
        if (widgetInfo != null && widget != null) {
            // A folder's children are the data-source items whose parent is the folder's widget
            // id.
            List<WidgetInfo> widgetInfos = dataSource.getWidgetInfos(widgetInfo.getWidgetId());
            FolderLayer layer = new FolderLayer(widget.getContext(), widgetInfos, false);
            FolderPresenter presenter = new FolderPresenter(navigationController, layer, widgetInfo);

            // Replaces any earlier folder reference, so forwarding now reaches only this
            // presenter.
            this.folderPresenterRef = new WeakReference<>(presenter);

            presenter.setDataSource(dataSource);
            presenter.setViewPresenter(this);
            // The folder is placed 20 dp below the grid's top and follows the grid's current
            // vertical translation.
            presenter.updateLayout(((View) view).getTop() + ResHelper.dpToPx(20.0F));
            presenter.setTranslationY(((View) view).getTranslationY());
            // A folder opened during edit mode starts in sort mode so it matches the grid.
            if (isEditMode()) {
                presenter.switchToSortMode();
            }
            if (needAnim && widget instanceof FolderWidget) {
                // The shared animation descriptor gets the source widget before show(needAnim) is
                // called.
                FolderShowOrHideAnim anim = (FolderShowOrHideAnim) NavigationAnimManager.getInstance().getAnimDesc(FolderShowOrHideAnim.class);
                anim.navigationWidget = (NavigationWidget) widget;
            }
            presenter.show(needAnim);
        }
    }

    @Override
    public void openIntelligenceFolder(WidgetInfo widgetInfo, AbstractWidget widget, boolean needAnim) {
        if (widgetInfo == null || widget == null) {
            return;
        }
        // No folder reference is stored for this layer, so the forwarding methods here do not
        // reach it.
        List<AiNaviConfigData.IntelligenceData> intelligenceDataList = AiNavigationCmsModel.getInstance().getIntelligenceDataList();
        IntelligenceLayer layer = new IntelligenceLayer(widget.getContext(), intelligenceDataList);
        IntelligencePresenter presenter = new IntelligencePresenter(navigationController, layer, widget);
        presenter.updateLayout(((View) view).getTop() + ResHelper.dpToPx(20.0F));
        presenter.setTranslationY(((View) view).getTranslationY());
        if (needAnim && widget instanceof RecentWidget) {
            FolderShowOrHideAnim anim = (FolderShowOrHideAnim) NavigationAnimManager.getInstance().getAnimDesc(FolderShowOrHideAnim.class);
            anim.navigationWidget = (NavigationWidget) widget;
        }
        presenter.show(needAnim);
        // Reports the click with the login state and the shown items after the layer is displayed.
        NavigationStatHelper.reportIntelligenceNaviClick(AccountManager.getInstance().isLogin());
        NavigationStatHelper.reportIntelligenceItemsShow(intelligenceDataList);
        if (view instanceof LauncherView) {
            NaviIntelligenceBubbleManager.getInstance().onAiWidgetClick((LauncherView) view);
        }
    }

    @Override
    public void openAiToolFolder(WidgetInfo widgetInfo, AbstractWidget widget, boolean needAnim) {
        if (widgetInfo == null || widget == null) {
            return;
        }
        // Children come from the AI-tool CMS model by biz id, not from the data source, and no
        // data source is given to this presenter.
        List<WidgetInfo> widgetInfos = HomepageAiToolCmsModel.getInstance().getChildWidgets(widgetInfo.getBizId());
        FolderLayer layer = new FolderLayer(widget.getContext(), widgetInfos, true);
        FolderPresenter presenter = new FolderPresenter(navigationController, layer, widgetInfo);

        this.folderPresenterRef = new WeakReference<>(presenter);

        presenter.onDestroy();

        presenter.setViewPresenter(this);
        presenter.updateLayout(((View) view).getTop() + ResHelper.dpToPx(20.0F));
        presenter.setTranslationY(((View) view).getTranslationY());
        if (needAnim && widget instanceof AiToolWidget) {
            FolderShowOrHideAnim anim = (FolderShowOrHideAnim) NavigationAnimManager.getInstance().getAnimDesc(FolderShowOrHideAnim.class);
            anim.navigationWidget = (NavigationWidget) widget;
        }
        // Lottie playback starts on the folder layer's launcher view once the show animation ends.
        presenter.show(needAnim, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                playAiToolLottieAnimations(layer.getLauncherView());
            }
        });
        // Exposure handling and stats reporting run through ThreadManager, off the calling path.
        ThreadManager.execute(() -> reportFolderWidgetStats(widgetInfos));
    }

    // Throttled to at most one run per 300 ms.
    private void playAiToolLottieAnimations(LauncherContract.View view) {
        long now = System.currentTimeMillis();
        if (now - lastAiToolUpdateTime > 300) {
            lastAiToolUpdateTime = now;
            List<HomeOperationCommonCMSData> datas = HomeAiToolOperationManager.getInstance().takeDisplayableData(false);
            if (datas != null && datas.size() > 0 && view != null) {
                for (HomeOperationCommonCMSData data : datas) {
                    if (data != null) {
                        String aiToolKey = data.aiToolKey;
                        AbstractWidget widget = EvoNavigationManager.INSTANCE.findAiToolWidget(view, aiToolKey);
                        if (widget instanceof AiToolWidget) {
                            // With lottieSize "1", any Lottie already running on the widget is
                            // reset and the large Lottie plays on the view. Otherwise the widget's
                            // own Lottie starts only if it is not already playing, after stopping
                            // a large one for the same key. Each start is recorded with
                            // recordAiToolClick.
                            if (TextUtils.equals(data.lottieSize, "1")) {
                                if (widget.isLottiePlaying()) {
                                    widget.resetLottie();
                                }
                                // The final argument is true only when lottieEndStatus is "1", and
                                // the repeat count comes from parseRepeatTime.
                                view.playAiToolLargeLottie(aiToolKey, (NavigationWidget) widget, data.lottieDestPath, data.lottieDestPath, HomeAiToolOperationManager.parseRepeatTime(data.lottieRepeatTime), TextUtils.equals(data.lottieEndStatus, "1"));
                                HomeAiToolOperationManager.getInstance().recordAiToolClick(aiToolKey);
                            } else {
                                if (!widget.isLottiePlaying()) {
                                    if (view.isAiToolLargeLottiePlaying(aiToolKey)) {
                                        view.resetAiToolLargeLottie(aiToolKey);
                                    }
                                    widget.playAiLottie(data.lottieDestPath, data.lottieDestPath, HomeAiToolOperationManager.parseRepeatTime(data.lottieRepeatTime), TextUtils.equals(data.lottieEndStatus, "1"));
                                    HomeAiToolOperationManager.getInstance().recordAiToolClick(aiToolKey);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private static void reportFolderWidgetStats(List<WidgetInfo> widgetInfoList) {
        // The exposure call and the reporting loop work on a new list holding the same items
        // rather than on the caller's list.
        List<WidgetInfo> folderSubWidgetInfoList = new ArrayList<>(widgetInfoList);
        AiToolNaviDynamicManager.INSTANCE.onWidgetsExposed(folderSubWidgetInfoList);
        for (WidgetInfo widgetInfo : folderSubWidgetInfoList) {
            NavigationStatHelper.reportAiToolShow(widgetInfo);
        }
    }
}
