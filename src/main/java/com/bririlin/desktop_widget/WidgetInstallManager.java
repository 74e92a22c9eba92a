/*
 * Carries out one add-to-home-screen attempt for a WidgetAddRequest. The steps are tracking, a
 * platform version check, an H5 or permission guide branch, the caller's optional guide dialog,
 * and finally WidgetCreateStrategy.createWidget. handleRequest copies the request's config,
 * callback and guide into fields that the later steps and guide callbacks read, so a new request
 * overwrites the state of the previous one. When a permission guide is shown, the
 * showingPermissionGuide flag lets resumeAfterPermission retry the install once the user returns.
 * Outcomes reach IWidgetCallback.onResult as an integer code with a JSONObject.
 */
package com.bririlin.desktop_widget;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.desktop_widget.adapter.IShowGuide;
import com.bririlin.desktop_widget.adapter.IWidgetCallback;
import com.bririlin.desktop_widget.config.WidgetAddConfig;
import com.bririlin.desktop_widget.core.WidgetCreateStrategy;
import com.bririlin.desktop_widget.permission.ShortcutPermission;
import com.bririlin.desktop_widget.util.WidgetBrandUtil;
import com.bririlin.desktop_widget.util.WidgetLogUtil;
import com.bririlin.desktop_widget.util.WidgetTrackUtils;
import com.bririlin.desktop_widget.util.WidgetUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.ulog.ULog;

/**
 * 组件安装的管理类
 */
public class WidgetInstallManager {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Key in the callback JSONObject under which the boolean install outcome is stored.
     */
    public static final String INSTALL_KEY = "install_key";
    private WidgetAddConfig addConfig;
    private IShowGuide showGuide;
    /**
     * Set to true only in showInstallGuide's permission branch. It is cleared after installWidget,
     * after the H5 guide and during resume.
     */
    private boolean showingPermissionGuide = false;  // 标记当前是否在等待权限引导
    private IWidgetCallback callback;

    static {
        ReportUtil.addClassCallTime(456540814);
    }

    void handleRequest(WidgetAddRequest request) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, request});
            return;
        }
        // 通过request进行各类参数的获取
        addConfig = request.getAddConfig();
        callback = request.getCallback();
        showGuide = request.getShowGuide();

        // Read a second time from the request. A null add config throws NullPointerException on
        // the next line, before any callback.
        WidgetAddConfig config = request.getAddConfig();
        String receiverName = config.getReceiverClassName();
        // Used only for the begin tracking event. It is null when the receiver class was never
        // registered in WidgetConfig.
        String typeId = WidgetConfig.widgetTypeForProvider.get(receiverName);

        WidgetTrackUtils.sendTrack("desktop_components_add_guide_begin", "", "", new WidgetTrackUtils.Builder().setChannel(config.getChannel()).setTypeId(typeId).setReceiverName(receiverName));

        // 版本判断
        if (!WidgetUtil.isOreoOrLater()) {
            // Below Oreo nothing is attempted: the callback gets code 2 with install_key false.
            JSONObject obj = new JSONObject();
            obj.put(INSTALL_KEY, false);
            if (callback != null) {
                callback.onResult(2, obj);
            }
            return;
        }

        // 1. 判断是否命中h5引导
        if (WidgetUtil.shouldGoH5Guide()) {
            guideH5ThenInstall(addConfig);
            if (callback != null) {
                // Code 4 is sent as soon as guideH5ThenInstall returns. The H5 result handler
                // onH5GuideResult has an empty body and reports nothing further.
                callback.onResult(4, new JSONObject());
            }
            return;
        }
        // 2. 判断是否需要check权限
        ULog.i("QuarkDeskTopWidget",
                "WidgetInstallManager, installAppWidget needCheckPermission " + WidgetBrandUtil.needsWidgetPermission());
        if (WidgetBrandUtil.needsWidgetPermission()) {
            int checkPermission = ShortcutPermission.checkPermission(WidgetSDK.getAppContext());
            WidgetLogUtil.logMessage("WidgetInstallManager, installAppWidget checkPermission " + checkPermission);
            // A result of 0 installs directly; any other value goes to guideThenInstall.
            if (checkPermission == 0) {
                // 已有权限，直接安装
                installWidget(addConfig);
            } else {
                // 无权限，弹框引导
                guideThenInstall(addConfig);
            }
        } else {
            // 正常安装
            installWidget(addConfig);
        }
    }

    /**
     * Resolves the install arguments from the config, using empty-string and zero defaults. It
     * reports code 3 if the add type is already added; otherwise it either shows the caller's
     * guide first or installs at once. Exceptions are caught, logged and tracked. The permission
     * flag is cleared on every exit except the code 3 return.
     */
    public void installWidget(WidgetAddConfig config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, config});
            return;
        }
        String receiverName = "";
        String typeId = "";
        try {
            if (!TextUtils.isEmpty(config.getReceiverClassName())) {
                // receiverName receives the widget type that WidgetCreateStrategy maps from the
                // receiver class name. That value is what reaches createWidget's receiver argument
                // and the error tracking.
                receiverName = WidgetCreateStrategy.getWidgetTypeForProvider(config.getReceiverClassName());
            }
            String channel = "";
            if (!TextUtils.isEmpty(config.getChannel())) {
                channel = config.getChannel();
            }
            if (!TextUtils.isEmpty(config.getAddType())) {
                typeId = config.getAddType();
            }
            String finalTypeId = typeId;
            int previewDrawableResId = 0;
            // Only positive resource ids are kept; zero or negative ids are passed as 0.
            if (config.getPreviewDrawableId() > 0) {
                previewDrawableResId = config.getPreviewDrawableId();
            }
            // 是否强制不显示引导
            boolean forceNotShowGuide = config.getForceNotShowGuide();

            // 判断组件去重
            // 尝试安装之前，判断组件是否已经添加过了，如果添加过则回调
            if (WidgetSDK.getInstance().isWidgetAdded(config.getAddType())) {
                WidgetLogUtil.logMessage(
                        "WidgetInstallManager, WidgetInstallManager === installWidget === 已经添加过了，不在重新添加");
                if (callback != null) {
                    callback.onResult(3, new JSONObject());
                }
                return;
            }

            // The guide is shown only when the caller supplied one, the global switch allows it
            // and the config does not force it off. resumeAfterPermission sets that force flag, so
            // its retry installs without a second dialog.
            if (showGuide != null && WidgetConfig.shouldShowGuide() && !forceNotShowGuide) {
                // Copied into final locals because the lambda below captures them; typeId was
                // already copied to finalTypeId above.
                final String finalReceiverClassName = receiverName;
                final String finalChannel = channel;
                final int finalPreviewDrawableResId = previewDrawableResId;
                // The install runs only when the guide invokes this callback. If the guide never
                // calls back, nothing is installed or reported.
                showGuide.setCallBack(() -> {
                    installWidgetFromGuide(finalReceiverClassName, finalChannel, finalTypeId, finalPreviewDrawableResId);
                });

                showGuide.showGuide();
            } else {
                installWidget(receiverName, channel, typeId, previewDrawableResId);
            }
        } catch (Exception e) {
            WidgetLogUtil.logMessage("WidgetInstallManager, WidgetInstallManager === installWidget === 桌面组件调用异常：" + e.getMessage());
            WidgetTrackUtils.sendTrack("widget_add_auto_error", "install", e.getMessage(), new WidgetTrackUtils.Builder().setTypeId(receiverName));
        }
        showingPermissionGuide = false;
    }

    private void installWidgetFromGuide(String receiverName, String channel, String typeId, int previewDrawableResId) {
        installWidget(receiverName, channel, typeId, previewDrawableResId);
    }


    /**
     * 引导弹框方式安装，无权限时先弹框引导
     */
    private void guideThenInstall(WidgetAddConfig config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, config});
            return;
        }
        // Without a caller guide, the install guide opens at once; with one, it opens only when
        // that guide calls back.
        final Runnable showGuideRunnable = () -> showInstallGuide(config);
        if (showGuide == null) {
            WidgetLogUtil.logMessage("WidgetInstallManager, installAppWidget showGuide==null");
            showGuideRunnable.run();
        } else {
            showGuide.setCallBack(showGuideRunnable::run);
            showGuide.showGuide();
        }
    }

    /**
     * h5安装引导方式
     */
    private void guideH5ThenInstall(WidgetAddConfig config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, config});
            return;
        }
        // Same pattern as guideThenInstall, but it ends in the H5 add guide instead of the
        // permission or add guide choice.
        final Runnable showGuideRunnable = () -> showH5Guide(config);
        if (showGuide == null) {
            WidgetLogUtil.logMessage("WidgetInstallManager, goInstallToH5Guide showGuide==null");
            showGuideRunnable.run();
        } else {
            showGuide.setCallBack(showGuideRunnable::run);
            showGuide.showGuide();
        }
    }

    /**
     * 安装入口，最终通过WidgetCreateStrategy.createWidget添加组件
     */
    private void installWidget(String receiverName, String channel, String typeId, int previewResId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, receiverName, channel, typeId, previewResId});
            return;
        }
        // A true result from createWidget is reported as code 6 and a false one as code 7.
        // install_key carries the same boolean.
        boolean result = WidgetCreateStrategy.createWidget(WidgetSDK.getContext(), typeId, receiverName, channel, previewResId);

        JSONObject obj = new JSONObject();
        obj.put(INSTALL_KEY, result);
        if (callback != null) {
            callback.onResult(result ? 6 : 7,
                    obj);
        }
    }

    /**
     * H5安装引导方式回调
     */
    private static void onH5GuideResult(int resultCode, JSONObject result) {
    }

    /**
     * 进入h5添加组件引导页
     */
    private void showH5Guide(WidgetAddConfig config) {
        // The result goes to onH5GuideResult, which ignores it. Clearing the flag means a later
        // resumeAfterPermission does nothing for this H5 path.
        WidgetConfig.getDesktopService().goWidgetAddGuide(config, (resultCode, result) -> {
            onH5GuideResult(resultCode, result);
        });
        showingPermissionGuide = false;
    }

    /**
     * 添加组件引导回调
     */
    private static void onGuideResult(int resultCode, JSONObject result) {
    }

    /**
     * 权限引导回调
     */
    private static void onPermissionGuideResult(int resultCode, JSONObject result) {
    }

    /**
     * 根据是否需要组件权限，显示权限引导或添加组件引导
     */
    private void showInstallGuide(WidgetAddConfig config) {
        // Checks the brand permission need again at this point. Only the permission branch arms
        // showingPermissionGuide, which resumeAfterPermission uses to decide on a retry.
        if (WidgetBrandUtil.needsWidgetPermission()) {
            // 需要组件权限，设置引导
            WidgetConfig.getDesktopService().showPermissionWidgetGuide(config, (resultCode, result) -> {
                onPermissionGuideResult(resultCode, result);
            });
            showingPermissionGuide = true;
        } else {
            // 不需要权限，进入添加组件引导页
            WidgetConfig.getDesktopService().goWidgetAddGuide(config, (resultCode, result) -> {
                onGuideResult(resultCode, result);
            });
            showingPermissionGuide = false;
        }

    }

    /**
     * 返回app后，检查是否已获得权限，判断是否自动拉起安装
     */
    public void resumeAfterPermission() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Acts only after a permission guide has set the flag and a config has been stored;
        // otherwise returning to the app does nothing.
        if (showingPermissionGuide && addConfig != null) {
            // If the brand no longer needs permission, it returns here and leaves the flag set.
            if (!WidgetBrandUtil.needsWidgetPermission()) {
                return;
            }
            try {
                if (!TextUtils.isEmpty(addConfig.getReceiverClassName())) {
                    // 已添加过则直接回调
                    if (WidgetUtil.hasWidgetTypeId(WidgetCreateStrategy.getWidgetTypeForProvider(addConfig.getReceiverClassName()))) {
                        showingPermissionGuide = false;
                        if (callback != null) {
                            callback.onResult(3, new JSONObject());
                        }
                        return;
                    }
                    if (ShortcutPermission.checkPermission(WidgetSDK.getContext()) == 0) {
                        // 已有权限，进行桌面组件安装，重置为不显示引导进行安装
                        addConfig.setForceNotShowGuide(true);
                        installWidget(addConfig);
                    } else {
                        // Permission still missing: code 5 is reported, and the flag is cleared
                        // below, so a later resume does not retry.
                        if (callback != null) {
                            callback.onResult(5, new JSONObject());
                        }
                    }
                }
            } catch (Exception e) {}
            // Reached after an install, a missing permission, an empty receiver class name or a
            // caught exception, so each armed guide gets at most one resume attempt.
            showingPermissionGuide = false;
        }
    }

    /**
     * Returns the stored config's channel only when typeId equals the config's receiver class name
     * and both strings are non-empty. For example, with receiver "A" and channel "c",
     * getChannel("A") gives "c" and getChannel("B") gives null. It also returns null before any
     * request has been handled.
     */
    public String getChannel(String typeId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this, typeId});
        }
        if (addConfig == null) {
            WidgetLogUtil.logMessage("WidgetInstallManagerK, getChannel: dataObj is null " + typeId);
            return null;
        }
        WidgetLogUtil.logMessage("WidgetInstallManager, getChannel: " + addConfig.toJSONString() + " typeId is " + typeId);
        //通过typeId拿到channel
        String channel = null;
        if (addConfig != null && !TextUtils.isEmpty(addConfig.getReceiverClassName())
                && !TextUtils.isEmpty(addConfig.getChannel())
                && TextUtils.equals(typeId, addConfig.getReceiverClassName())) {
            String tempChannel = addConfig.getChannel();
            WidgetLogUtil.logMessage("WidgetInstallManager, getChannel: tempChannel is " + tempChannel);
            channel = tempChannel;
        }
        return channel;
    }
}
