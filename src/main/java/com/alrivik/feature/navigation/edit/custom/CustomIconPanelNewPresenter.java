/*
 * Lets the user pick a background and caption for one navigation widget's icon in a panel layer,
 * then renders, stores and applies the result. show and hide add and remove the panel view through
 * the window manager, and onFinish hides the panel before calling applyIcon. applyIcon builds a
 * bitmap and hands it to updateWidgetIcon, which saves it under a key taken from the widget's hash
 * code. handleNewIcon then points the icon manager at that key, and the edit broadcast and the
 * optional listener follow in the callback passed to ThreadManager.post alongside the save.
 */
package com.alrivik.feature.navigation.edit.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.uc.util.BitmapUtils;
import com.alrivik.feature.navigation.NavigationController;
import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.model.NaviIconManager;
import com.alrivik.feature.navigation.model.NavigationBackupIconCreator;
import com.alrivik.feature.navigation.util.NaviEventLog;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.SystemUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

public class CustomIconPanelNewPresenter implements Contract.ICustomIconPanelPresenter {
    private final Context context;
    private final Contract.ICustomIconPanel panel;
    private final String title;
    private final String iconBgName;
    private final AbsWindowManager windowManager;
    private final WidgetInfo widgetInfo;
    private final NavigationController navigationController;
    /**
     * Optional; every call on it is null-checked, so the presenter works without one, and it is
     * the only field that can change after construction.
     */
    private OnCustomIconListener listener;

    public CustomIconPanelNewPresenter(Context context, Contract.ICustomIconPanel panel, AbsWindowManager windowManager, WidgetInfo widgetInfo, String title, String iconBgName, NavigationController navigationController) {
        this.context = context;
        this.panel = panel;
        this.title = title;
        this.iconBgName = iconBgName;
        this.windowManager = windowManager;
        this.widgetInfo = widgetInfo;
        this.navigationController = navigationController;
    }

    /**
     * The bitmap is written and then recycled inside the posted runnable, so callers must not draw
     * or reuse it after passing it here; the follow-up work goes in callback, which is handed to
     * ThreadManager.post next to the save.
     */
    private void saveIconBitmap(final String iconPath, final Bitmap bitmap, Runnable callback) {
        ThreadManager.post(1, new Runnable() {
            @Override
            public void run() {
                NaviIconManager.saveBitmap(iconPath, bitmap);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }, callback);
    }

    /**
     * The parameter shadows the field of the same name; updateWidgetIcon passes the field, so both
     * refer to the same widget.
     */
    private void handleNewIcon(WidgetInfo widgetInfo, String index) {
        if (widgetInfo != null) {
            NaviEventLog.log("更换导航图标，handleNewIcon icon title = " + widgetInfo.getTitle() + " , iconName = " + widgetInfo.getIconName() + " , index = " + index);
            // This must come before updateIcon, which reads the value back through
            // getUserCustomIconName; the index is the same hash key used as the saved file's name.
            widgetInfo.setUserCustomIconName(index);
            // A hardcoded icon name takes priority, and only when it is empty is a name built from
            // the widget's URL.
            NaviIconManager.getInstance().updateIcon(widgetInfo.getIconName(), widgetInfo.getBackupIconName(), TextUtils.isEmpty(widgetInfo.getHardcodeIconName()) ?
                    NaviIconManager.buildIconName(widgetInfo.getUrl()) : widgetInfo.getHardcodeIconName(), widgetInfo.getUserCustomIconName());
            // The data source is saved first, and the launcher is notified only after the new icon
            // name is stored.
            navigationController.saveDataSource();
            navigationController.notifyLauncherViewUpdate();

        }
    }

    private void updateWidgetIcon(Bitmap bitmap, final String title, final String iconBgName) {
        NaviEventLog.log("更换导航图标，updateWidgetIcon");
        widgetInfo.setTitle(title);
        if (bitmap != null) {
            // For example, a widget whose hashCode is 12345 is saved as iconDir + "12345.png", and
            // "12345" becomes its user custom icon name.
            final String hashKey = widgetInfo.hashCode() + "";
            saveIconBitmap(NaviIconManager.getInstance().getIconDir() + hashKey + ".png", bitmap, new Runnable() {
                @Override
                public void run() {
                    handleNewIcon(widgetInfo, hashKey);
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HAD_EDIT_NAVIGATION, widgetInfo);
                    if (navigationController != null && navigationController.getDataSource() != null) {
                        navigationController.getDataSource().updateUserState(widgetInfo, IDataSource.WidgetUserState.WIDGET_USER_STATE_EDIT);
                    }
                    if (listener != null) {
                        listener.onFinish(iconBgName);
                    }
                }
            });
        } else {
            // With no bitmap, no file is written and the icon name is left unchanged, but the
            // widget is still reported as edited and the listener is still told it finished.
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HAD_EDIT_NAVIGATION, widgetInfo);
            if (navigationController != null && navigationController.getDataSource() != null) {
                navigationController.getDataSource().updateUserState(widgetInfo, IDataSource.WidgetUserState.WIDGET_USER_STATE_EDIT);
            }
            if (listener != null) {
                listener.onFinish(iconBgName);
            }
        }
    }

    /**
     * Null values are skipped, so an entry that is already stored keeps its old value rather than
     * being cleared.
     */
    private void addIconExtendInfo(String iconBg, String name) {
        if (widgetInfo != null) {
            if (iconBg != null) {
                widgetInfo.addExtendInfo("cm_icon_bg_name", iconBg);
            }
            if (name != null) {
                widgetInfo.addExtendInfo("cm_icon_text", name);
            }
        }
    }

    public void applyIcon(String iconBgName, String title) {
        addIconExtendInfo(iconBgName, title);
        Bitmap bitmap = null;
        // Built-in backgrounds whose names contain NEW_CS_BG are drawn together with the title by
        // NavigationBackupIconCreator, and any other non-empty name goes to
        // BitmapUtils.createBitmap with the app resources; an empty name leaves bitmap null.
        if (!TextUtils.isEmpty(iconBgName) && iconBgName.contains(IconBgData.NEW_CS_BG)) {
            bitmap = NavigationBackupIconCreator.createIcon(context, title, iconBgName);
        } else if (!TextUtils.isEmpty(iconBgName)) {
            bitmap = BitmapUtils.createBitmap(ContextManager.getContext().getResources(), 0, iconBgName, null, 0, 0, false);
        }
        updateWidgetIcon(bitmap, title, iconBgName);
    }

    public void setOnCustomIconListener(OnCustomIconListener listener) {
        this.listener = listener;
    }

    public interface OnCustomIconListener {
        void onCancel();

        void onDelete();

        void onFinish(String iconBgName);
    }

    @Override
    public void handleBackKey() {
        hide();
    }

    @Override
    public void hide() {
        // The input method is hidden even when the panel is already detached, and the view is
        // removed only after the hide animation calls back.
        SystemUtil.hideInputMethod(context, windowManager.getCurrentWindow());
        if (((View) panel).getParent() != null) {
            panel.startHideAni(new Runnable() {
                @Override
                public void run() {
                    windowManager.removeLayer((View) panel);
                }
            });
        }
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onCancel();
        }
        hide();
    }

    @Override
    public void onDelete() {
        if (listener != null) {
            listener.onDelete();
        }
        hide();
    }

    @Override
    public void onFinish(String iconBgName, String title) {
        // An empty title becomes a single space, so the icon always gets a non-empty caption.
        String desc = title;
        if (TextUtils.isEmpty(title)) {
            desc = " ";
        }
        hide();
        applyIcon(iconBgName, desc);
    }

    @Override
    public void show() {
        // Adding the panel only when it has no parent stops a second show from adding it twice;
        // the text and background come from the constructor's final fields, so every show starts
        // from those values.
        if (((View) panel).getParent() == null) {
            windowManager.addLayer((View) panel);
            panel.setText(title);
            panel.setIconBgName(iconBgName);
            panel.startShowAni();
        }
    }
}
