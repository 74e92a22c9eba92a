/*
 * Drives the navigation edit panel: it adds the panel view as a layer on the current window, fades
 * in a wallpaper-mode mask through the window manager, and removes both again on hide.
 * configWidgetInfo needs to run before the icon, reset and finish handlers, because they read the
 * widgetInfo and originalTitle it stores. Title edits, folder creation and icon changes are handed
 * to NavigationEditManager, and most user actions also log a stat event. show and hide put the
 * editing flag and panel height into one Bundle and send it both as a message and as a
 * notification, so listeners learn when edit mode starts and ends.
 */
package com.alrivik.feature.navigation.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.homepage.HomePageStatDef;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.services.permission.PermissionsUtil;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

public class NaviEditPanelPresenter implements Contract.NaviEditPanelPresenter {
    // Hotfix hook; when set, calls are redirected through it.
    private static transient ISurgeon $surgeonFlag;
    private static final long ANIMATION_DURATION = 300;
    private final Context context;
    /**
     * Created lazily by showMask and then reused; it is only built in wallpaper mode, so outside
     * that mode it stays null and hideMask does nothing.
     */
    private View maskView;
    private final NavigationEditManager navigationEditManager;
    /**
     * show and hide cast this to View, so the panel passed to the constructor has to be a View
     * subclass, or those casts throw ClassCastException.
     */
    private final Contract.NaviEditPanel editPanel;
    /**
     * Title captured by configWidgetInfo; onFinish compares the panel's current title against it
     * to decide whether a rename has to be saved.
     */
    private String originalTitle;
    private final AbsWindowManager windowManager;
    /**
     * Widget being edited, set by configWidgetInfo and read by onCustomIcon, onResetIcon and
     * onFinish rather than the arguments those methods receive.
     */
    private WidgetInfo widgetInfo;

    static {
        ReportUtil.addClassCallTime(1579128380);
        ReportUtil.addClassCallTime(982290053);
    }

    public NaviEditPanelPresenter(Context context, NavigationEditManager editManager, AbsWindowManager windowManager, Contract.NaviEditPanel panel) {
        this.context = context;
        this.navigationEditManager = editManager;
        this.windowManager = windowManager;
        this.editPanel = panel;
    }

    /**
     * Fades the mask out only while it is attached; the layer is removed only when the fade ends,
     * so the mask stays on screen for the whole 300 ms fade.
     */
    private void hideMask() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        if (this.maskView != null && this.maskView.getParent() != null) {
            // Stops a fade-in started by showMask that is still running, so the two animations do
            // not both drive alpha.
            this.maskView.animate().cancel();
            this.maskView.animate().alpha(0.0f).setDuration(300L).setListener(new AnimatorListenerAdapter() {
                private static transient ISurgeon $surgeonFlag;

                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animation) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                        return;
                    }
                    super.onAnimationEnd(animation);
                    // Removal waits for the animation end callback rather than happening at once,
                    // which is what lets the fade-out be seen.
                    NaviEditPanelPresenter.this.windowManager.removeLayer(NaviEditPanelPresenter.this.maskView);
                }
            });
        }
    }

    /**
     * Acts only in wallpaper mode. The mask is attached once, and its alpha is reset to 0 on each
     * call, so calling this while the mask is already showing restarts the fade instead of adding
     * a second layer.
     */
    private void showMask() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        if (ResHelper.isWallpaperMode()) {
            if (this.maskView == null) {
                this.maskView = new View(this.context);
                this.maskView.setBackgroundColor(ResHelper.getColor("navi_edit_mode_wallpaper_mask_color"));
            }
            this.maskView.animate().cancel();
            if (this.maskView.getParent() == null) {
                this.windowManager.addLayer(this.maskView);
            }
            this.maskView.setAlpha(0.0f);
            // setListener(null) clears the removal listener that hideMask may have left on this
            // view's animator; without it, the finished fade-in would remove the mask it just
            // showed.
            this.maskView.animate().alpha(1.0f).setDuration(300L).setListener(null).start();
        }
    }

    @Override // com.alrivik.feature.navigation.edit.Contract.NaviEditPanelPresenter
    public void configWidgetInfo(WidgetInfo info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, info});
            return;
        }
        // A null argument leaves the earlier widget and original title unchanged.
        if (info == null) {
            return;
        }
        this.widgetInfo = info;
        this.editPanel.setWidgetInfo(info);
        this.originalTitle = info.getTitle();
        // Folders get their icon functions turned off. Other widgets get them turned on and also
        // receive the panel's folder-item styling.
        if (info.isFolder()) {
            this.editPanel.enableIconFunction(false);
        } else {
            this.editPanel.enableIconFunction(true);
            this.editPanel.handlerFolderItemStyle();
        }
    }

    @Override // com.alrivik.feature.navigation.edit.Contract.NaviEditPanelPresenter
    public void handleThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        // Guards against a null panel having been passed to the constructor.
        if (this.editPanel != null) {
            this.editPanel.onThemeChanged();
        }
    }

    @Override // com.alrivik.feature.navigation.edit.Contract.NaviEditPanelPresenter
    public void handlerFolderItemStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        // Restyles only when the manager already holds a folder widget.
        if (this.editPanel != null && hasFolderWidget()) {
            this.editPanel.handlerFolderItemStyle();
        }
    }

    @Override // com.alrivik.feature.navigation.edit.Contract.NaviEditPanelPresenter
    public boolean hasFolderWidget() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return this.navigationEditManager.hasFolderWidget();
    }

    @Override // com.alrivik.feature.navigation.edit.Contract.NaviEditPanelPresenter
    public void hide() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        final View panelView = (View) this.editPanel;
        // The parent check makes hide do nothing when the panel is not attached, so a repeated
        // call neither animates nor sends the status Bundle again.
        if (panelView.getParent() != null) {
            hideMask();
            // Read before the animation starts, so the callback removes the panel from the window
            // that was current when hide was called, not from one that is current when the
            // animation finishes.
            final AbsWindow window = this.windowManager.getCurrentWindow();
            this.editPanel.startHideAni(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override // java.lang.Runnable
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // The panel layer is removed and the home toolbar restored only after the hide
                    // animation calls back.
                    if (window != null) {
                        window.removeLayer(panelView);
                    }
                    if (window instanceof WebWindow) {
                        ((WebWindow) window).showHomeToolbar(true);
                    }
                }
            });
            // Same keys as in show, with the flag set to false, so receivers can tell leaving edit
            // mode from entering it.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEditingNavi", false);
            bundle.putInt("editPanelH", this.editPanel.getPanelHeight());
            MsgDispatcher.getInstance().dispatchMessage(MessageDef.HOMEPAGE_ADAPTER_NAVI_EDIT_UI, bundle);
            NotificationCenter.getInstance().postNotification(NotificationDef.N_NAVI_EDIT_STATUS_CHANGE, bundle);
        }
    }

    @Override // com.alrivik.feature.navigation.edit.Contract.NaviEditPanelPresenter
    public void onChangeIcon(WidgetInfo widget) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, widget});
            return;
        }
        // The result arrives through onAlbumPermissionResult, and the album opens only if storage
        // permission is granted. The stat event is logged as soon as the request is made.
        PermissionsUtil.requestStoragePermission(this::onAlbumPermissionResult, true, ResHelper.getString(R.string.text_disable_visit_album_if_storage_permission_disable), "Navi_ChangeIcon");
        StatAgent.onEvent(HomePageStatDef.NAVI_MODIFY_ICON);
    }

    @Override // com.alrivik.feature.navigation.edit.Contract.NaviEditPanelPresenter
    public void onClickFolderIcon(WidgetInfo widget) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, widget});
            return;
        }
        // When a folder already exists, no new folder is created. A toast is chosen in this order:
        // all widgets already in a folder, then widget type 3, then type 0. Any other type returns
        // without a toast.
        if (hasFolderWidget()) {
            if (this.navigationEditManager.isAllWidgetsInFolder()) {
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.toast_navigation_already_in_folder), (byte) 1);
                return;
            } else if (widget.getType() == 3) {
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.toast_support_create_one_folder), (byte) 1);
                return;
            } else if (widget.getType() == 0) {
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.toast_can_move_into_folder), (byte) 1);
                return;
            } else {
                return;
            }
        }
        // Reached only when there is no folder yet; createFolder receives the tapped widget, and
        // the edit message is sent before the stat event.
        this.navigationEditManager.createFolder(widget);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HAD_EDIT_NAVIGATION, widget);
        StatAgent.onEvent(HomePageStatDef.NAVI_FOLDER_ICON);
    }

    @Override // com.alrivik.feature.navigation.edit.Contract.NaviEditPanelPresenter
    public void onCustomIcon(WidgetInfo widget) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, widget});
            return;
        }
        // Opens the custom icon panel for the widget stored by configWidgetInfo.
        this.navigationEditManager.showCustomIconPanel(this.widgetInfo);
        StatAgent.onEvent(HomePageStatDef.NAVI_CUSTOM_ICON);
    }

    @Override // com.alrivik.feature.navigation.edit.Contract.NaviEditPanelPresenter
    public void onFinish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Example: originalTitle "News" and panel title "News" saves nothing; panel title "Daily"
        // sends the edit message and saves the stored widget with "Daily" and its current URL. A
        // null title is never saved.
        String title = this.editPanel.getTitle();
        if (title != null && !title.equals(this.originalTitle)) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HAD_EDIT_NAVIGATION, this.widgetInfo);
            this.navigationEditManager.updateWidgetAndSave(this.widgetInfo, title, this.widgetInfo.getUrl());
        }
        // Runs whether or not the title changed, so finishing always leaves edit mode through the
        // manager.
        saveEdits();
    }

    @Override // com.alrivik.feature.navigation.edit.Contract.NaviEditPanelPresenter
    public void onResetIcon(WidgetInfo widget) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, widget});
            return;
        }
        // Restores the icon of the widget stored by configWidgetInfo.
        this.navigationEditManager.restoreOriginalIcon(this.widgetInfo);
        StatAgent.onEvent(HomePageStatDef.NAVI_RESET_ICON);
    }

    @Override // com.alrivik.feature.navigation.edit.Contract.NaviEditPanelPresenter
    public void onTitleChanged(WidgetInfo widget, String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, widget, title});
            return;
        }
        // Compares against the widget's own current title rather than originalTitle, so each
        // distinct change is saved immediately and setting the same text again does nothing.
        if (title != null && !title.equals(widget.getTitle())) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HAD_EDIT_NAVIGATION, widget);
            this.navigationEditManager.updateWidgetAndSave(widget, title, widget.getUrl());
        }
    }

    @Override // com.alrivik.feature.navigation.edit.Contract.NaviEditPanelPresenter
    public void onTouchTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Only records the stat; the title itself is handled by onTitleChanged and onFinish.
        StatAgent.onEvent(HomePageStatDef.NAVI_MODIFY_TITLE);
    }

    private void onAlbumPermissionResult(Boolean granted) {
        // Unboxes the permission result; the picker opens only when the result is true.
        if (granted.booleanValue()) {
            openAlbum();
        }
    }

    private void openAlbum() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.PICK");
            intent.setType("image/*");
            ((Activity) this.context).startActivityForResult(intent, 4);
        } catch (Exception e) {
        }
    }

    @Override // com.alrivik.feature.navigation.edit.Contract.NaviEditPanelPresenter
    public void show() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        final View panelView = (View) this.editPanel;
        // Only when the panel is detached, so repeated show calls do not add it twice or broadcast
        // twice.
        if (panelView.getParent() == null) {
            showMask();
            final AbsWindow window = this.windowManager.getCurrentWindow();
            window.addLayer(panelView);
            // The show animation starts after the panel is attached to the window.
            this.editPanel.startShowAni();
            if (window instanceof WebWindow) {
                ((WebWindow) window).hideHomeToolbar();
            }
            // Editing flag set to true, plus the panel height, so the homepage can adjust its
            // layout for the panel.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEditingNavi", true);
            bundle.putInt("editPanelH", this.editPanel.getPanelHeight());
            MsgDispatcher.getInstance().dispatchMessage(MessageDef.HOMEPAGE_ADAPTER_NAVI_EDIT_UI, bundle);
            NotificationCenter.getInstance().postNotification(NotificationDef.N_NAVI_EDIT_STATUS_CHANGE, bundle);
        }
    }

    private void saveEdits() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Leaving edit mode is left entirely to the manager.
        this.navigationEditManager.exitEditMode();
    }
}
