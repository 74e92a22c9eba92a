/*
 * Drives a folder overlay: it registers itself as the view's presenter and creates a
 * FolderLauncherViewPresenter for the grid. Data, mode and drag queries go to that grid presenter,
 * and edit-state flags go to the NavigationController. show and hide place the view as, or remove
 * it from, the top layer of the current WebWindow, using the shared FolderShowOrHideAnim
 * descriptor, and both do nothing while any navigation animation runs. updateLayout stores a base
 * top margin, and setTranslationY offsets the content relative to it. setViewPresenter has to be
 * called first for onMoveOutOfFolder, which dereferences viewPresenter, and for hide to report to
 * the navigation view.
 */
package com.alrivik.feature.navigation.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;

import com.alrivik.feature.navigation.NavigationController;
import com.alrivik.feature.navigation.NavigationStatHelper;
import com.alrivik.feature.navigation.NavigationViewPresenter;
import com.alrivik.feature.navigation.animlayer.FolderShowOrHideAnim;
import com.alrivik.feature.navigation.animlayer.MoveOutOfFolderAnim;
import com.alrivik.feature.navigation.animlayer.NavigationAnimManager;
import com.alrivik.feature.navigation.cms.HomepageAiToolCmsModel;
import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.view.DragObject;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.feature.webwindow.WebWindow;
import com.ucweb.common.util.Should;

public class FolderPresenter implements FolderContract.Presenter {

    private NavigationController controller;
    private WidgetInfo widgetInfo;
    private FolderContract.View view;
    private FolderLauncherViewPresenter launcherPresenter;
    private NavigationViewPresenter viewPresenter;
    /**
     * The base offset that setTranslationY adds to, so that translations stay relative to the last
     * layout.
     */
    private int topMargin;

    public FolderPresenter(NavigationController controller, FolderContract.View view, WidgetInfo widgetInfo) {
        Should.notNull(controller);
        Should.notNull(view);
        Should.notNull(widgetInfo);
        this.controller = controller;
        this.widgetInfo = widgetInfo;
        this.view = view;
        this.view.setPresenter(this);
        // The grid presenter is built from the view's LauncherView and then installed on it, which
        // is why the view must already expose its LauncherView here.
        launcherPresenter = new FolderLauncherViewPresenter(controller, this.view.getLauncherView(),widgetInfo,this);
        this.view.getLauncherView().setPresenter(launcherPresenter);
    }

    public void onDestroy() {
        launcherPresenter.subscribeAiToolCms();
    }

    public void setDataSource(IDataSource source){
        launcherPresenter.setDataSource(source);
    }

    public void setViewPresenter(NavigationViewPresenter viewPresenter) {
        this.viewPresenter = viewPresenter;
    }

    @Override
    public WidgetInfo getNextSelectWidgetAfterDelete() {
        return launcherPresenter.getNextSelectWidgetAfterDelete();
    }

    @Override
    public void handleBackKey() {
        hide(true);
    }

    @Override
    public void hide(boolean animated) {
        hide(animated,null);
    }

    @Override
    public boolean isDuringDragState() {
        return launcherPresenter.isDuringDragState();
    }

    @Override
    public boolean isEditViewShowing() {
        return controller.isEditViewShowing();
    }

    @Override
    public boolean isEnterNaviEditClick() {
        return controller.isEnterNaviEditClick();
    }

    @Override
    public void notifyDataSetChange() {
        launcherPresenter.notifyDataSetChange();
    }

    @Override
    public void onClickOutside() {
        hide(true);
    }

    @Override
    public void onMoveOutOfFolder(DragObject dragObject, WidgetInfo widgetInfo) {
        // The descriptor is shared through the manager, so its target fields are overwritten on
        // each use before startAnim.
        MoveOutOfFolderAnim anim = (MoveOutOfFolderAnim) NavigationAnimManager.getInstance().getAnimDesc(MoveOutOfFolderAnim.class);
        anim.folderView = view.getFolderBgView();
        anim.targetOffset = viewPresenter.getLastIconLocation();
        NavigationAnimManager.getInstance().startAnim(anim,false);
        NavigationStatHelper.reportFolderEdit("move_out");
    }

    @Override
    public void reloadData() {
        launcherPresenter.reloadData();
    }

    @Override
    public void setEnterNaviEditClick(boolean enterClick) {
        controller.setEnterNaviEditClick(enterClick);
    }

    @Override
    public void setTranslationY(float translationY) {
        // Example: topMargin 300 and translationY -40.5 sum to 259.5, and the int cast truncates
        // it to 259.
        view.offsetContentY((int) (topMargin + translationY));
    }

    @Override
    public void show(boolean animted) {
        show(animted, null);
    }

    @Override
    public void switchToNormalMode() {
        launcherPresenter.switchToNormalMode();
    }

    @Override
    public void switchToSortMode() {
        launcherPresenter.switchToSortMode2(null);
    }

    @Override
    public void updateLayout(int topMargin) {
        this.topMargin = topMargin;
        view.offsetContentY(topMargin);
    }

    @Override
    public void hide(boolean animated, AnimatorListenerAdapter adapter) {
        if (NavigationAnimManager.getInstance().hasRunningAnim()) {
            return;
        }
        // This stays true when widgetInfo is null.
        boolean hasWidgets = true;
        if (widgetInfo != null){
            // type 6: AI tool folder
            if (widgetInfo.getType() == 6){
                // Type 6 folders count their children from the CMS model by bizId. Other folders
                // count them in the data source by widgetId, and a count of 0 or less marks the
                // folder as empty.
                hasWidgets = !HomepageAiToolCmsModel.getInstance().getChildWidgets(widgetInfo.getBizId()).isEmpty();
            }
            else if (controller.getDataSource().getFolderWidgetCount(widgetInfo.getWidgetId()) <= 0) {
                hasWidgets =  false;
            }
        }

        // An empty folder, or a hide without animation, removes the top layer at once. An animated
        // hide of a non-empty folder defers the removal to the descriptor's end listener.
        if (hasWidgets && animated) {
            FolderShowOrHideAnim anim = (FolderShowOrHideAnim) NavigationAnimManager.getInstance().getAnimDesc(FolderShowOrHideAnim.class);
            anim.targetView = view.getFolderBgView();
            anim.container = (FrameLayout) view.getLauncherView();
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (controller.getEnv().getWindowManager().getCurrentWindow() instanceof WebWindow) {
                        ((WebWindow) controller.getEnv().getWindowManager().getCurrentWindow()).removeTopLayer();
                    }
                }
            });
            if (adapter != null){
                // The caller's adapter is added after the internal listener.
                anim.addListener(adapter);
            }
        } else {
            if (controller.getEnv().getWindowManager().getCurrentWindow() instanceof WebWindow) {
                ((WebWindow) controller.getEnv().getWindowManager().getCurrentWindow()).removeTopLayer();
            }
        }

        // The navigation view learns whether the hide was animated and whether the folder still
        // has widgets on every path. AI tool folders go to their own callback.
        if (viewPresenter != null) {
            if (widgetInfo.getType() == 6){
                viewPresenter.onHideAiToolFolder(widgetInfo,animated,hasWidgets);
            }
            else {
                viewPresenter.onHideFolder(widgetInfo,animated,hasWidgets);
            }
        }
    }

    @Override
    public void show(boolean animated, AnimatorListenerAdapter adapter) {
        if (NavigationAnimManager.getInstance().hasRunningAnim()) {
            return;
        }
        Should.notNull(controller.getEnv().getWindowManager());
        // The assertion reports a non-WebWindow, and the instanceof check below still makes show a
        // no-op in that case.
        Should.assertTrue(controller.getEnv().getWindowManager().getCurrentWindow() instanceof WebWindow);
        if (controller.getEnv().getWindowManager().getCurrentWindow() instanceof WebWindow) {
            WebWindow webWindow = (WebWindow) controller.getEnv().getWindowManager().getCurrentWindow();
            // Any existing top layer is removed first, so the folder replaces it rather than
            // stacking on top.
            webWindow.removeTopLayer();
            webWindow.addTopLayer((View) view);
            // Without animation the layer is only added. With animation the widgets are refreshed
            // when the animation ends.
            if (animated) {
                FolderShowOrHideAnim anim = (FolderShowOrHideAnim) NavigationAnimManager.getInstance().getAnimDesc(FolderShowOrHideAnim.class);
                anim.targetView = view.getFolderBgView();
                anim.container = (FrameLayout) view.getLauncherView();
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        launcherPresenter.refreshWidgets();
                    }
                });
                if (adapter != null){
                    anim.addListener(adapter);
                }
                NavigationAnimManager.getInstance().startAnim(anim,false);
            }
        }
    }
}
