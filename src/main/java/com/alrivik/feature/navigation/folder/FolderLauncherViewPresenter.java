/*
 * Presents the launcher grid shown inside one opened folder, which is given by widgetInfo. The
 * folder's children are read from the data source by the folder's widget id, while AI tool folders
 * of type 6 take their children from HomepageAiToolCmsModel by biz id. Deletes, inserts and moves
 * out of the folder are written to the data source, and then a reload is triggered.
 * runAfterFolderCheck closes the folder with an animation once it has no children left, and any
 * follow-up work runs only after that animation ends.
 */
package com.alrivik.feature.navigation.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bririlin.browser.R;
import com.alrivik.feature.navigation.LauncherContract;
import com.alrivik.feature.navigation.LauncherViewPresenter;
import com.alrivik.feature.navigation.NavigationController;
import com.alrivik.feature.navigation.animlayer.MoveOutOfFolderAnim;
import com.alrivik.feature.navigation.animlayer.NavigationAnimManager;
import com.alrivik.feature.navigation.cms.HomepageAiToolCmsModel;
import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.util.NaviHelper;
import com.alrivik.feature.navigation.view.AbstractWidget;
import com.alrivik.feature.navigation.view.AiLauncherGridAdapter;
import com.alrivik.feature.navigation.view.DragObject;
import com.alrivik.feature.navigation.view.FolderLauncherGridAdapter;
import com.alrivik.feature.navigation.view.LauncherGridAdapter;
import com.alrivik.feature.navigation.view.LauncherView;
import com.alrivik.feature.navigation.view.WidgetFactory;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;

public class FolderLauncherViewPresenter extends LauncherViewPresenter {

    /**
     * The folder this presenter shows; the constructor requires it to be non-null.
     */
    private WidgetInfo widgetInfo;
    private FolderPresenter folderPresenter;
    private LauncherGridAdapter aiGridAdapter;

    public FolderLauncherViewPresenter(NavigationController navigationController, LauncherContract.View view, WidgetInfo widgetInfo, FolderPresenter folderPresenter) {
        super(navigationController, view, false);
        Should.notNull(widgetInfo);
        this.widgetInfo = widgetInfo;
        this.folderPresenter = folderPresenter;
        // Must run after widgetInfo is assigned, because it checks the folder type.
        initAiToolAdapter();
    }
    
    /**
     * If the folder now has no children, it is hidden with an animation and the runnable runs when
     * the animation ends; otherwise the runnable runs at once. The runnable may be null.
     */
    private void runAfterFolderCheck(Runnable runnable) {
        ArrayList<WidgetInfo> infos = dataSource.getWidgetInfos(widgetInfo.getWidgetId());
        if (infos == null || infos.isEmpty()) {
            folderPresenter.hide(true, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
        } else if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public void subscribeAiToolCms() {
        if (widgetInfo == null) {
            return;
        }
        ArrayList<WidgetInfo> childWidgets = HomepageAiToolCmsModel.getInstance().getChildWidgets(widgetInfo.getBizId());
        // A null or empty child list leaves the data the view already shows unchanged.
        if (!CollectionUtil.isEmpty(childWidgets)) {
            view.setAiData(childWidgets);
        }
    }

    @Override
    public void setDataSource(IDataSource dataSource) {
        this.dataSource = dataSource;
        // With a null source, the field is cleared and nothing is pushed to the view or the
        // adapter.
        if (this.dataSource == null) {
            return;
        }
        view.setData(this.dataSource.getWidgetInfos(widgetInfo.getWidgetId()));
        if (gridAdapter != null) {
            gridAdapter.setDataSource(this.dataSource);
        }
    }

    public void refreshWidgets() {

    }

    @Override
    public WidgetInfo getNextSelectWidgetAfterDelete() {
        if (dataSource == null) {
            return null;
        }
        ArrayList<WidgetInfo> widgetInfos = dataSource.getWidgetInfos(widgetInfo.getWidgetId());
        if (widgetInfos == null || widgetInfos.size() <= 0) {
            return null;
        } else {
            // Picks the folder's first remaining child.
            return widgetInfos.get(0);
        }
    }

    @Override
    public void onDeleteWidget(WidgetInfo info) {
        if (dataSource == null) {
            return;
        }
        // Order matters here: the item is deleted, a reload is broadcast and the presenter exits
        // if no normal widgets are left. The controller is told about the deletion only after the
        // folder check, which means after the hide animation if the folder became empty.
        dataSource.delete(info);

        //删除后，重新加载数据
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_NAVIGATION_RELOAD_DATA);

        exitIfNoNormalWidgets();

        runAfterFolderCheck(new Runnable() {
            @Override
            public void run() {
                if (info != null) {
                    navigationController.onDeleteWidget(info);
                }
            }
        });
    }

    @Override
    public void onInsert(WidgetInfo aiToolInfo, int position) {
        if (dataSource == null) {
            return;
        }
        // Inserts the item into this folder at the given position, then refreshes the view.
        dataSource.insert(widgetInfo.getWidgetId(), aiToolInfo, position);
        reloadData();
    }

    @Override
    public boolean onMoveOutOfFolder(DragObject dragObject, WidgetInfo aiToolInfo) {
        // The edit message is sent even if the move fails.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HAD_EDIT_NAVIGATION);
        // A false result from moveOutOfFolder shows the "top full" toast and returns false,
        // without starting any animation work.
        if (dataSource != null && dataSource.moveOutOfFolder(aiToolInfo)) {
            MoveOutOfFolderAnim anim = (MoveOutOfFolderAnim) NavigationAnimManager.getInstance().getAnimDesc(MoveOutOfFolderAnim.class);
            anim.dragObject = dragObject;
            anim.gridView = ((LauncherView) view).getLauncherGridView();
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // After the move animation, the reload is broadcast and the folder is closed
                    // if it is now empty. A second post then runs selectFirstWidget after the
                    // tasks queued ahead of it.
                    ThreadManager.post(new Runnable() {
                        private void selectFirst() {
                            selectFirstWidget();
                        }
                        @Override
                        public void run() {
                            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_NAVIGATION_RELOAD_DATA);
                            runAfterFolderCheck(null);
                            ThreadManager.post(() -> selectFirst());
                        }
                    });
                }
            });
            folderPresenter.onMoveOutOfFolder(dragObject, aiToolInfo);
            return true;
        } else {
            ToastManager.getInstance().showCommonToast(ResHelper.getString(R.string.navigation_top_full_toast),  0);
            return false;
        }
    }

    @Override
    protected void initNormalGridAdapter() {
        // The folder grid is capped at NaviHelper.getMaxNaviCount() items.
        gridAdapter = new FolderLauncherGridAdapter(NaviHelper.getMaxNaviCount());
        widgetFactory = new WidgetFactory(((View)view).getContext(), view.getWidgetCallback());
        gridAdapter.setWidgetFactory(widgetFactory);
        view.setAdapter(gridAdapter);
    }

    @Override
    public void initAiToolAdapter() {
        // type 6 is a folder of AI tools
        if (widgetInfo == null || widgetInfo.getType() != 6) return;
        aiGridAdapter = new AiLauncherGridAdapter(10, view);
        // Reuses the widgetFactory created in initNormalGridAdapter.
        aiGridAdapter.setWidgetFactory(widgetFactory);
        view.setAiToolAdapter(aiGridAdapter);
    }

    @Override
    public void reloadData() {
        if (widgetInfo == null) return;
        // AI tool folders reload from the CMS model by biz id, and other folders reload from the
        // data source by widget id.
        if (widgetInfo.getType() == 6) {
            view.setAiData(HomepageAiToolCmsModel.getInstance().getChildWidgets(widgetInfo.getBizId()));
        } else {
            view.setData(dataSource.getWidgetInfos(widgetInfo.getWidgetId()));
        }
    }

    @Override
    public void onHideFolder(WidgetInfo folderInfo, boolean isClearWidgets, boolean hasNewWidget) {
    }

    @Override
    public void openFolder(WidgetInfo widgetInfo, AbstractWidget widget, boolean isFromClick) {
    }

}
