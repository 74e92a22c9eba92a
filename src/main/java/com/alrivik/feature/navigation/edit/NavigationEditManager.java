/*
 * Runs edit mode for home-page navigation widgets and handles icon changes for the widget being
 * edited. enter() shows the edit panel, turns off home-page gestures, adds a tap-to-quit layer to
 * a web window, puts the navigation view into sort mode and selects the widget. exitEditMode()
 * undoes these steps in turn and saves. New icons come from a text-and-colour icon or a cropped
 * image. Each goes through updateWidgetIcon, which writes the bitmap on the work thread and then
 * records the icon, evicts cached icons, saves and refreshes the launcher. The field widgetInfo
 * holds the widget being edited and is shared by the panel and icon paths.
 */
package com.alrivik.feature.navigation.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bririlin.browser.R;
import com.uc.util.BitmapUtils;
import com.alrivik.feature.homepage.IHomePage;
import com.alrivik.feature.navigation.NavigationController;
import com.alrivik.feature.navigation.edit.custom.Contract.ICustomIconPanelPresenter;
import com.alrivik.feature.navigation.edit.custom.CustomIconPanel;
import com.alrivik.feature.navigation.edit.custom.CustomIconPanelPresenter;
import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.model.NaviIconManager;
import com.alrivik.feature.navigation.model.NavigationBackupIconCreator;
import com.alrivik.feature.navigation.util.NaviEventLog;
import com.alrivik.feature.navigation.view.AbstractWidget;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.SystemUtil;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the callback of the tap-to-quit layer, so the back key and taps outside the navigation
 * both end edit mode through exitEditMode.
 */
public class NavigationEditManager implements NaviEditTouchToQuitLayer.Callback {
    private final Context context;
    private final AbsWindowManager windowManager;
    private final NavigationController navigationController;

    /**
     * Created once by the first enter() and reused; it is attached on each enter into a web window
     * and detached by exitEditMode.
     */
    private NaviEditTouchToQuitLayer touchToQuitLayer;
    /**
     * Built on the first showEditPanel and kept afterwards; the refresh, theme and select methods
     * do nothing while it is still null.
     */
    private NaviEditPanelPresenter editPanelPresenter;
    /**
     * Stops enter() from running again while editing and makes exitEditMode return early when not
     * editing.
     */
    private boolean editing;
    private boolean widgetSelected;//仅是否选中了图标，不包含编辑态
    private final IHomePage homePage;
    /**
     * Holds the stack of the last layer attach, so the error logged in enter() shows where a
     * still-attached layer came from; exitEditMode clears it on detach.
     */
    private Throwable attachStack;
    /**
     * The widget under edit, set by showEditPanel and setCurrentWidgetInfo; the icon-saving paths
     * and save() read it.
     */
    private WidgetInfo widgetInfo;
    /**
     * Replaced on every showCustomIconPanel, so dismissAll only hides the panel that was created
     * last.
     */
    private ICustomIconPanelPresenter customIconPanelPresenter;

    public NavigationEditManager(Context context, AbsWindowManager windowManager, NavigationController navigationController, IHomePage homePage) {
        this.context = context;
        this.windowManager = windowManager;
        this.navigationController = navigationController;
        this.homePage = homePage;
    }

    /**
     * 更新导航的Icon，并且保存下来
     *
     * @param upcomingBitmap 等待更新图片
     */
    private void updateWidgetIcon(Bitmap upcomingBitmap) {
        NaviEventLog.log("更换导航图标，updateWidgetIcon");
        // The id text and the widget are copied into locals, so the callback that runs after the
        // background save uses the widget as it was when the call was made, even if widgetInfo
        // changes in the meantime.
        final String widgetIdText = getWidgetIdText();
        final WidgetInfo info = widgetInfo;
        // The file is named by widget id, e.g. id 12 gives "<iconDir>12.png"; with no data source
        // or widget, the name becomes "null.png".
        String filePath = NaviIconManager.getInstance().getIconDir() + widgetIdText + ".png";
        saveIconBitmap(filePath, upcomingBitmap, new Runnable() {
            @Override
            public void run() {
                // The id text becomes the widget's custom icon name, which matches the saved file
                // name.
                handleNewIcon(info, widgetIdText);
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HAD_EDIT_NAVIGATION, info);
                if (navigationController != null && navigationController.getDataSource() != null) {
                    // Marks the widget as user-edited, but only when both the controller and its
                    // data source exist.
                    navigationController.getDataSource().updateUserState(info, IDataSource.WidgetUserState.WIDGET_USER_STATE_EDIT);
                }
            }
        });
    }

    /**
     * Stores the background and text under extend keys so showCustomIconPanel can prefill them
     * later; a null argument leaves any earlier value in place.
     */
    private void saveCustomIconExtendInfo(String bgUrl, String text) {
        if (widgetInfo != null) {
            if (bgUrl != null) {
                widgetInfo.addExtendInfo("cm_icon_bg_name", bgUrl);
            }
            if (text != null) {
                widgetInfo.addExtendInfo("cm_icon_text", text);
            }
        }
    }

    private void saveIconBitmap(final String filePath, final Bitmap upcomingBitmap, Runnable onFinish) {
        // The bitmap is saved and then recycled on the work thread, so callers must not use it
        // after passing it in; onFinish is handed to the same post call.
        ThreadManager.post(ThreadManager.THREAD_WORK, new Runnable() {
            @Override
            public void run() {
                NaviIconManager.saveBitmap(filePath, upcomingBitmap);
                if (upcomingBitmap != null && !upcomingBitmap.isRecycled()) {
                    upcomingBitmap.recycle();
                }
            }
        }, onFinish);
    }

    /**
     * Asks for the animation cache of this widget's URL to be cleared, sent as a one-element list
     * under "clear_url_list".
     */
    private void clearNaviLottieCache(WidgetInfo widgetInfo) {
        if (widgetInfo == null) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(widgetInfo.getUrl());
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("clear_url_list", list);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CLEAR_NAVI_LOTTIE, bundle);
    }

    private String getWidgetIdText() {
        // Returns the string "null" when there is no data source or no widget.
        return navigationController.getDataSource() != null && widgetInfo != null ? String.valueOf(widgetInfo.getWidgetId()) : "null";
    }

    /**
     * Gives the default text for a custom icon: the title's first character, e.g. "News" gives
     * "N", or a single space when the title is null or empty.
     */
    private String getTitleInitial(WidgetInfo info) {
        if (info != null) {
            String title = info.getTitle();
            if (title != null && title.length() > 0) {
                return String.valueOf(title.charAt(0));
            }
        }
        return " ";
    }

    /**
     * 处理 新的ICON
     *
     * @param widgetInfo       带保存的图标
     * @param customIconName 图标名
     */
    private void handleNewIcon(WidgetInfo widgetInfo, String customIconName) {
        if (widgetInfo != null) {
            // restoreOriginalIcon passes null as customIconName, which clears the user's custom
            // name.
            NaviEventLog.log("更换导航图标，handleNewIcon icon title = " + widgetInfo.getTitle() + " , iconName = " + widgetInfo.getIconName() + " , index = " + customIconName);
            widgetInfo.setUserCustomIconName(customIconName);
            // The default icon name is the hardcoded name if one is set, otherwise a name built
            // from the widget URL.
            String defaultIconName = !TextUtils.isEmpty(widgetInfo.getHardcodeIconName())
                    ? widgetInfo.getHardcodeIconName()
                    : NaviIconManager.buildIconName(widgetInfo.getUrl());
            // Evicts the cached bitmaps under all four names so the next draw loads the current
            // icon.
            NaviIconManager.getInstance().removeCachedIcons(widgetInfo.getIconName(), widgetInfo.getBackupIconName(), defaultIconName, widgetInfo.getUserCustomIconName());
            // Saves first, then refreshes the launcher view, then clears the animation cache for
            // the widget URL.
            navigationController.saveDataSource();
            navigationController.notifyLauncherViewUpdate();
            clearNaviLottieCache(widgetInfo);
        }
    }

    private void hideCustomIconPanel() {
        if (customIconPanelPresenter != null) {
            customIconPanelPresenter.hide();
        }
    }

    /**
     * 展示 导航 编辑面板
     *
     * @param widgetInfo 带编辑的图标
     */
    public void showEditPanel(WidgetInfo widgetInfo) {
        // The panel goes into the current window's layer container, which is null when there is no
        // current window.
        if (editPanelPresenter == null) {
            View layerContainer = null;
            if (windowManager.getCurrentWindow() != null) {
                layerContainer = windowManager.getCurrentWindow().getLayerContainer();
            }

            NaviEditPanel panel = new NaviEditPanel(context, layerContainer);
            editPanelPresenter = new NaviEditPanelPresenter(context, this, windowManager, panel);
            panel.setPresenter(editPanelPresenter);
        }
        this.widgetInfo = widgetInfo;
        editPanelPresenter.configWidgetInfo(widgetInfo);
        editPanelPresenter.show();
    }

    /**
     * @param info     WidgetInfo
     * @param fid      Fid
     * @param iconName iconName
     */
    public void updateWidgetAndSave(WidgetInfo info, String iconName, String fid) {
        // The controller applies the new icon name and fid, then the cached animation for the same
        // widget is cleared.
        navigationController.updateWidgetInfo(info, iconName, fid);
        clearNaviLottieCache(info);
    }

    public boolean isAllWidgetsInFolder() {
        // True only when a folder exists and the total widget count equals the count inside
        // folders, e.g. 8 widgets with 8 in folders.
        return navigationController != null && hasFolderWidget() && navigationController.getWidgetCount() == navigationController.getWidgetCountInFolder();
    }

    @Override
    public void enter(View view) {
        // Ignored while editing; a view that is not an AbstractWidget also leaves edit mode off.
        if (editing) return;
        if (view instanceof AbstractWidget) {
            AbstractWidget widgetView = (AbstractWidget) view;
            showEditPanel(widgetView.getWidgetInfo());
            // Home-page gestures stay off until exitEditMode turns them back on.
            homePage.setEnableGesture(false);

            if (touchToQuitLayer == null) {
                touchToQuitLayer = new NaviEditTouchToQuitLayer(context);
                touchToQuitLayer.setCallback(this);
            }

            touchToQuitLayer.makeRoomForNavigationView(homePage.getNavigationView());

            // The tap-to-quit layer is only attached over a WebWindow; in other windows edit mode
            // runs without it, and exitEditMode's parent check allows for that.
            if (navigationController.getEnv().getWindowManager().getCurrentWindow() instanceof WebWindow) {
                WebWindow webWindow = (WebWindow) navigationController.getEnv().getWindowManager().getCurrentWindow();
                // A layer that still has a parent means an earlier attach was never undone, so the
                // earlier attach stack is logged and an exception is thrown.
                if (touchToQuitLayer.getParent() != null) {
                    Log.e("NavigationEditManager", "mEditTouchView is already attached", attachStack);
                    throw new RuntimeException("view is already attached");
                }
                attachStack = new RuntimeException("attach stack");
                webWindow.addLayer(touchToQuitLayer);
            }

            navigationController.switchNavigationViewToSortMode(view);

            navigationController.selectWidget(widgetView.getWidgetInfo());

            // Entering selects a widget, so both flags are set together; setWidgetSelected can
            // later change selection on its own.
            editing = true;
            widgetSelected = true;
        }
    }

    /**
     * 刷新导航 编辑面板
     *
     * @param info 刷新导航 编辑面板使用的数据
     */
    public void refreshEditPanel(WidgetInfo info) {
        if (editPanelPresenter != null) {
            editPanelPresenter.configWidgetInfo(info);
        }
    }

    /**
     * 展示自定义图标面板
     *
     * @param info 自定义图标面板使用的数据
     */
    public void showCustomIconPanel(WidgetInfo info) {
        // A null info does nothing. Otherwise the saved text and background are prefilled, and the
        // text falls back to the title initial while the background may stay null.
        if (info != null) {
            String existBgUrl = info.getExtendInfo("cm_icon_bg_name");
            String existText = info.getExtendInfo("cm_icon_text");
            if (existText == null) {
                existText = getTitleInitial(info);
            }
            // A new panel and presenter are made on every call instead of being reused.
            CustomIconPanel panel = new CustomIconPanel(context);
            customIconPanelPresenter = new CustomIconPanelPresenter(context, panel, windowManager, this, existText, existBgUrl);
            panel.setPresenter(customIconPanelPresenter);
            customIconPanelPresenter.show();
        }
    }

    public void createFolder(WidgetInfo info) {
        if (navigationController != null) {
            navigationController.getLauncherView().editStatusCreateFolder(info);
        }
    }

    @Override
    public void handleBackKey() {
        exitEditMode();
    }

    /**
     * 应用自定义 图标
     *
     * @param bgColor        背景色
     * @param customIconText 自定义 图标 文本提示
     */
    public void applyBackupIcon(String bgColor, String customIconText) {
        // The text and colour are stored first, then a bitmap is drawn from them and saved through
        // updateWidgetIcon.
        saveCustomIconExtendInfo(bgColor, customIconText);
        updateWidgetIcon(NavigationBackupIconCreator.createIcon(context, customIconText, bgColor));
    }

    public void startCropIcon(Uri sourceUri) {
        //打开下个页面
        if (sourceUri != null) {
            // The crop output goes to "<iconDir>temp", so the directory is created first; a null
            // source Uri does nothing.
            String dir = NaviIconManager.getInstance().getIconDir();
            FileUtils.ensureDir(dir);
            String filePath = dir + "temp";
            Uri destinationUri = Uri.fromFile(new File(filePath));
            // The crop result is limited to the portrait icon view size and, through
            // withAspectRatio(1, 1), kept square.
            int navigationIconViewWidth = (int) ResHelper.getDimension(R.dimen.launcher_widget_iconview_width_portrait);
            int navigationIconViewHeight = (int) ResHelper.getDimension(R.dimen.launcher_widget_iconview_height_portrait);
            UCrop.Options options = new UCrop.Options();
            options.setHideBottomControls(true);
            // Zero grid rows and columns hide the crop grid lines.
            options.setCropGridRowCount(0);
            options.setCropGridColumnCount(0);
            options.setStatusBarColor(0xff493fea);
            options.setToolbarColor(0xff493fea);
            options.setToolbarWidgetColor(Color.WHITE);
            //宽高比例尺寸 1：1
            UCrop.of(sourceUri, destinationUri)
                    .withAspectRatio(1, 1)
                    .withMaxResultSize(navigationIconViewWidth, navigationIconViewHeight)
                    .withOptions(options)
                    .start((Activity) context);
        }
    }

    public void handleCropResult(Uri uri) {
        NaviEventLog.log("更换导航图标，handleCropNavigationIconFinish");
        if (uri != null) {
            // Decodes the file at the Uri path; a null Uri or a failed decode leaves the icon
            // unchanged.
            Bitmap bitmap = BitmapUtils.createBitmap(context.getResources(), 0, uri.getPath(), null, 0, 0, false);
            if (bitmap != null) {
                // The transformed bitmap, not the decoded one, is what updateWidgetIcon saves and
                // then recycles.
                updateWidgetIcon(NaviIconManager.getInstance().transformIcon(bitmap));
            }
        }
    }

    /**
     * 导航被删除的 时候，更新导航 编辑面板
     *
     * @param deletedWidgetInfo 被删除的 导航
     */
    public void onWidgetDeleted(WidgetInfo deletedWidgetInfo) {
        // If the deleted widget is the one being edited, the panel moves to the controller's next
        // choice; if there is none, it keeps the old widget.
        if (deletedWidgetInfo != null && widgetInfo != null) {
            if (deletedWidgetInfo.getWidgetId() == widgetInfo.getWidgetId()) {
                WidgetInfo nextWidgetInfo = navigationController.getNextSelectWidgetAfterDelete();
                if (nextWidgetInfo != null) {
                    setCurrentWidgetInfo(nextWidgetInfo);
                }
            }
        }
        // Whatever widget was deleted, edit mode ends once no widgets remain.
        if (navigationController.getWidgetCount() == 0) {
            exitEditMode();
        }
    }

    @Override
    public void onClickOtherArea() {
        exitEditMode();
    }

    public void setCurrentWidgetInfo(WidgetInfo widgetInfo) {
        // Ignored when the panel was never built or the widget is null, so widgetInfo changes only
        // together with the panel.
        if (editPanelPresenter != null && widgetInfo != null) {
            this.widgetInfo = widgetInfo;
            editPanelPresenter.configWidgetInfo(this.widgetInfo);
        }
    }

    /**
     * 刷新 编辑模式下的 卡片样式
     */
    public void refreshFolderItemStyle() {
        if (editPanelPresenter != null) {
            editPanelPresenter.handlerFolderItemStyle();
        }
    }

    /**
     * 判断导航模块是否存在文件夹
     */
    public boolean hasFolderWidget() {
        return navigationController != null && navigationController.hasFolderWidget();
    }

    /** Whether the edit mode was entered by the user's click on the edit entry (not by a long press). */
    private boolean enterNaviEditClick;

    public void setEnterNaviEditClick(boolean enterNaviEditClick) {
        this.enterNaviEditClick = enterNaviEditClick;
    }

    public boolean isEnterNaviEditClick() {
        return enterNaviEditClick;
    }

    public boolean isEditing() {
        return editing;
    }

    public boolean isWidgetSelected() {
        return widgetSelected;
    }

    public void dismissAll() {
        hideCustomIconPanel();
        exitEditMode();
    }

    public void onThemeChanged() {
        if (editPanelPresenter != null) {
            editPanelPresenter.handleThemeChanged();
        }
    }

    //退出编辑模式
    public void exitEditMode() {
        // Back key, outside taps, dismissAll and deleting the last widget can all call this, so it
        // returns early after the first exit.
        if (!editing) {
            return;
        }

        // The steps reverse enter(): hide the keyboard, reset the flags, re-enable gestures,
        // return to normal mode, detach the layer, save, then hide the panel.
        SystemUtil.hideSoftInput(context, windowManager.getCurrentWindow());
        editing = false;
        widgetSelected = false;
        homePage.setEnableGesture(true);
        navigationController.switchNavigationViewToNormalMode();

        if (touchToQuitLayer != null && touchToQuitLayer.getParent() instanceof ViewGroup) {
            // Cleared on detach so a later double-attach log does not show a stale stack.
            attachStack = null;
            ((ViewGroup) touchToQuitLayer.getParent()).removeView(touchToQuitLayer);
        }
        navigationController.save();
        if (editPanelPresenter != null) {
            editPanelPresenter.hide();
        }
    }

    public void restoreOriginalIcon(WidgetInfo widgetInfo) {
        // The original icon is restored only when both the name and the fid were stored; the
        // custom name is still cleared and the caches evicted either way.
        String originIconName = widgetInfo.getExtendInfo("original_icon_name");
        String originIconFid = widgetInfo.getExtendInfo("original_icon_fid");
        if (!TextUtils.isEmpty(originIconFid) && !TextUtils.isEmpty(originIconName)) {
            widgetInfo.setIconName(originIconName);
            widgetInfo.setFid(originIconFid);
        }
        handleNewIcon(widgetInfo, null);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HAD_EDIT_NAVIGATION, widgetInfo);
    }

    public void setWidgetSelected(boolean selected) {
        widgetSelected = selected;
    }

    /** Writes the navigation with what the edit panel changed on the widget being edited. */
    public void save() {
        // Saves only once some widget has been put under edit; the data source is saved as a
        // whole.
        if (widgetInfo != null) {
            navigationController.saveDataSource();
        }
    }
}
