/*
 * Implements the mini-program host service by routing each request into existing app facilities.
 * Navigation checks and additions travel as messages through MsgDispatcher, with callbacks chained
 * inside each other. Status bar setup either goes edge-to-edge on the window or goes through
 * StatusBarManager. Activity results go first to ActivityResultManager, then to a local broadcast
 * plus WebUploadChooseManager. Logging, toasts, permissions and build flags delegate to their
 * managers. The class keeps no instance state; the constants and the sandbox folder path are its
 * only shared values.
 */
package com.alrivik.feature.miniprogram.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aliyun.tongyi.camerax.WindowAttributesHelper;
import com.uc.miniprogram.activity.ActivityResultManager;
import com.uc.miniprogram.export.IMiniProgramLog;
import com.uc.miniprogram.export.service.IMiniProgramBaseService;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.sdk.ulog.ULog;
import com.alrivik.config.ReleaseConfig;
import com.alrivik.config.RuntimeSettings;
import com.alrivik.feature.navigation.evo.EvoNavigationManager;
import com.alrivik.feature.setting.developer.customize.QKMiniAppConfigFactory;
import com.alrivik.feature.statusbar.StatusBarManager;
import com.alrivik.feature.webwindow.upload.WebUploadChooseManager;
import com.alrivik.services.permission.PermissionsManager;
import com.alrivik.ui.statusbar.StatusBarParam;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.io.File;

public class MiniBaseServiceImpl implements IMiniProgramBaseService {

    /**
     * Action of the local broadcast sent from handleOnActivityResult; REQUEST_CODE and RESULT_CODE
     * below are the extra keys that carry the two ints on that broadcast.
     */
    public static final String ACTION_ACTIVITY_RESULT = "miniprogram_action_activity_result";
    public static final String REQUEST_CODE = "request_code";
    public static final String RESULT_CODE = "result_code";

    /**
     * Intent Extra Name
     */
    private static final String KEY_NAME = "data";

    /**
     * Request codes with their own branch in handleOnActivityResult; any other code that
     * ActivityResultManager does not claim goes only to WebUploadChooseManager.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    public static final int PICK_IMAGE_REQUEST_CODE = 2;
    public static final int CROP_REQUEST_CODE = 3;

    /**
     * Folder name that getCacheDirPath appends to the app cache directory to form the sandbox
     * path.
     */
    public static final String QK_MINI_APP_SANDBOX_DIR = "QKMiniAppCache";

    /**
     * Adds a home navigation entry in two asynchronous steps: a duplicate-check message, and only
     * if that reports no match, an add-widget message. The caller's callback gets true when the
     * entry was added or already exists, and false when the add handler reports false or
     * dispatching throws. Every outcome except a successful add also shows a toast.
     */
    @Override
    public void addNavigation(String uri, String title, String iconUrl, ValueCallback<Boolean> callback) {
        try {
            ValueCallback addWidgetCallback = new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean isOk) {
                    if (isOk) {
                        EvoNavigationManager.notifyNavigationChanged();
                        if (callback != null) {
                            callback.onReceiveValue(true);
                        }
                    } else {
                        // Reached when the add handler reports false; the toast says the home
                        // navigation slots are full, and the caller receives false.
                        String msg = "首页导航位置已满";
                        showToastAndCallback(false, msg, callback);
                    }
                }
            };

            ValueCallback checkUrlCallback = new ValueCallback<Integer>() {
                @Override
                public void onReceiveValue(Integer res) {
                    // Result codes 1 and 2 from the check are both handled as an existing match,
                    // so nothing is added and the caller sees true. For example, res 2 shows the
                    // duplicate toast and calls back true, while res 0 goes on to the add step.
                    if (res == 1) {
                        String msg = "已存在相同导航";
                        showToastAndCallback(true, msg, callback);
                    } else if (res == 2) {
                        String msg = "已存在相同导航";
                        showToastAndCallback(true, msg, callback);
                    } else {
                        // Argument order differs from the check message: title comes first here,
                        // then uri and icon, then the add callback, and the constant 2 passed as
                        // is.
                        Object[] addNavigationWidgetArgs = new Object[5];
                        addNavigationWidgetArgs[0] = title;
                        addNavigationWidgetArgs[1] = uri;
                        addNavigationWidgetArgs[2] = iconUrl;
                        addNavigationWidgetArgs[3] = addWidgetCallback;
                        addNavigationWidgetArgs[4] = 2;
                        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ADD_NAVIGATION_WIDGET, addNavigationWidgetArgs);
                    }
                }
            };
            // The check message takes uri, title, a false flag and the Integer callback; its
            // response flows into checkUrlCallback above.
            Object[] checkUrlArgs = new Object[4];
            checkUrlArgs[0] = uri;
            checkUrlArgs[1] = title;
            checkUrlArgs[2] = false;
            checkUrlArgs[3] = checkUrlCallback;
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CHECK_IF_URL_AND_TITLE_IN_NAVIGATION, checkUrlArgs);
        } catch (Exception e) {
            String msg = "添加导航失败";
            showToastAndCallback(false, msg, callback);
        }
    }

    /**
     * Used by the add flow. The toast always shows, and the callback, if given, receives
     * callbackRes: true for duplicates, false for failures.
     */
    private void showToastAndCallback(boolean callbackRes, String toastMsg, ValueCallback<Boolean> callback) {
        ToastManager.getInstance().showToast(toastMsg, Toast.LENGTH_SHORT);
        if (callback != null) {
            callback.onReceiveValue(callbackRes);
        }
    }

    /**
     * Runs the same duplicate check as addNavigation but with no toast and no add step: codes 1
     * and 2 map to true, anything else to false. The callback is invoked without a null check, so
     * it must be non-null; iconUrl is not passed on.
     */
    @Override
    public void checkIfNavigationExist(String uri, final String title, String iconUrl, final ValueCallback<Boolean> callback) {
        Object[] checkUrlArgs = new Object[4];
        checkUrlArgs[0] = uri;
        checkUrlArgs[1] = title;
        checkUrlArgs[2] = false;
        checkUrlArgs[3] = new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer res) {
                if (res == 1) {
                    callback.onReceiveValue(true);
                } else if (res == 2) {
                    callback.onReceiveValue(true);
                } else {
                    callback.onReceiveValue(false);
                }
            }
        };
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CHECK_IF_URL_AND_TITLE_IN_NAVIGATION, checkUrlArgs);
    }

    /**
     * Sets or clears only the light-status-bar bit, using OR and AND-NOT, and keeps every other
     * system UI flag already set on the decor view.
     */
    private void setLightStatusBarFlag(Window window, boolean flag) {
        View decor = window.getDecorView();
        int systemUiVis = decor.getSystemUiVisibility();
        if (flag) {
            decor.setSystemUiVisibility(systemUiVis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(systemUiVis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Lets content draw behind a transparent status bar and picks the icon colour. isDarkColor
     * true clears the light flag and asks for light-coloured icons; false does the opposite. The
     * same choice is applied through both the decor flag and the insets controller.
     */
    private void setupStatusBarStyle(Activity activity, boolean isDarkColor) {
        Window window = activity.getWindow();
        // Lets content lay out under the status bar, so the transparent bar shows content behind
        // it.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);

        setLightStatusBarFlag(window, !isDarkColor);

        final WindowInsetsControllerCompat windowInsetsController = ViewCompat.getWindowInsetsController(window.getDecorView());
        if (windowInsetsController != null) {
            // true 黑字，false 白字
            windowInsetsController.setAppearanceLightStatusBars(!isDarkColor);
        }
        // Display cutout modes exist from API 28; short edges lets the window extend into a notch
        // along the short screen edges. The attributes are changed and then passed back to
        // setAttributes so the window applies them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            WindowAttributesHelper.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            window.setAttributes(lp);
        }
    }

    /**
     * forceLightColor is passed as setupStatusBarStyle's isDarkColor, so in full screen, true
     * gives light status bar icons. Outside full screen the flag is not used, and
     * StatusBarManager's controller styles the bar.
     */
    @Override
    public void configStatusBar(Activity activity, boolean useFullScreen, boolean forceLightColor) {
        if (useFullScreen) {
            // 1.全屏.
            setupStatusBarStyle(activity, forceLightColor);
        } else {
            // 2.非全屏，正常设置状态栏颜色.
            StatusBarParam param = new StatusBarParam(activity);
            param.setFullScreen(false);
            StatusBarManager.getInstance().getStatusBarController().initStatusBar(param);
        }
    }

    /**
     * Returns 0 in full screen, where content is laid out under the status bar; otherwise returns
     * the bar height reported by StatusBarManager.
     */
    @Override
    public int getFixStatusBarHeight(boolean isFull) {
        if (isFull) {
            return 0;
        }
        return StatusBarManager.getInstance().getStatusBarHeight();
    }

    @Override
    public IMiniProgramLog getMiniGameLogImpl() {
        // Each call returns a new stateless adapter that forwards every level, including the
        // throwable overload, straight to ULog with the same tag and message.
        return new IMiniProgramLog() {
            @Override
            public void w(String tag, String msg) {
                ULog.w(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                ULog.i(tag, msg);
            }

            @Override
            public void d(String tag, String msg) {
                ULog.d(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                ULog.e(tag, msg);
            }

            @Override
            public void e(String tag, String msg, Throwable e) {
                ULog.e(tag, msg, e);
            }
        };
    }

    /**
     * Builds the path by string concatenation with a slash separator; the folder is not created
     * here, since getMiniProgramSandboxDir does that.
     */
    public static String getCacheDirPath() {
        return ContextManager.getApplicationContext().getCacheDir().getAbsolutePath() + "/" + QK_MINI_APP_SANDBOX_DIR;
    }

    @Override
    public String getMiniProgramSandboxDir() {
        // Makes sure the sandbox path is a directory. A missing path is created; a plain file at
        // that path is deleted first and then recreated as a directory. Any Throwable from these
        // steps is swallowed, so the path is returned even when the directory could not be made.
        File result = new File(getCacheDirPath());
        try {
            if (!result.exists()) {
                FileUtil.mkdirs(result.getAbsolutePath());
            } else {
                if (!result.isDirectory()) {
                    FileUtil.delete(result);
                    FileUtil.mkdirs(result.getAbsolutePath());
                }
            }
        } catch (Throwable t) {

        }
        return result.getAbsolutePath();
    }

    @Override
    public String getProduct() {
        // Fixed product identifier reported to the mini-program SDK.
        return "quark";
    }

    /**
     * ActivityResultManager gets the first chance; a result it claims stops here, so neither the
     * broadcast nor WebUploadChooseManager sees it.
     */
    @Override
    public void handleOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // 小游戏回调前，优先调度
        boolean handled = ActivityResultManager.getInstance().handleActivityResult(requestCode, resultCode, data);
        MiniProgramLog.i("[handleOnActivityResult] requestCode=" + requestCode + ", resultCode=" + resultCode + ", handled=" + handled);

        if (handled) return;

        // For codes 1 to 3, a local broadcast carries the request code, the result code and the
        // original data intent under extra_intent, and WebUploadChooseManager is called
        // afterwards; other codes reach only WebUploadChooseManager.
        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE: {
                Intent intent = new Intent(ACTION_ACTIVITY_RESULT);
                intent.putExtra(REQUEST_CODE, requestCode);
                intent.putExtra(RESULT_CODE, resultCode);
                intent.putExtra("extra_intent", data);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

                WebUploadChooseManager.getInstance().onActivityResult(requestCode, resultCode, data);
                break;
            }

            case PICK_IMAGE_REQUEST_CODE: {
                Intent intent = new Intent(ACTION_ACTIVITY_RESULT);
                intent.putExtra(REQUEST_CODE, requestCode);
                intent.putExtra(RESULT_CODE, resultCode);
                intent.putExtra("extra_intent", data);
                // Only the pick branch also copies data.getData() under the data key. When data is
                // null that extra is left out, and receivers get no uri.
                if (data != null) {
                    Uri uri = data.getData();
                    intent.putExtra(KEY_NAME, uri);
                }
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

                WebUploadChooseManager.getInstance().onActivityResult(requestCode, resultCode, data);
                break;
            }

            case CROP_REQUEST_CODE: {
                Intent intent = new Intent(ACTION_ACTIVITY_RESULT);
                intent.putExtra(REQUEST_CODE, requestCode);
                intent.putExtra(RESULT_CODE, resultCode);
                intent.putExtra("extra_intent", data);

                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                WebUploadChooseManager.getInstance().onActivityResult(requestCode, resultCode, data);
                break;
            }

            default: {
                WebUploadChooseManager.getInstance().onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    @Override
    public void initImageLoader() {
        // The app's image loader, with its default configuration, as the desktop widgets set it up.
        if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            // Initialises only once; a later call finds isInited true and keeps the existing
            // configuration.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                    com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(
                            com.ucweb.common.util.ContextManager.getContext()));
        }
    }

    @Override
    public boolean isDevelopVersion() {
        // True for test or unofficial builds, or whenever the developer setting enables mini-app
        // dev mode, regardless of build type.
        return ReleaseConfig.isTestOrUnofficialRelease() || QKMiniAppConfigFactory.isDevModeEnabled();
    }

    @Override
    public boolean isEnableMiniGame() {
        // 启动完成后才开放小游戏能力
        return RuntimeSettings.isStartUpFinish;
    }

    @Override
    public boolean isReleaseVersion() {
        return ReleaseConfig.isOfficialRelease();
    }

    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the arguments unchanged to PermissionsManager, so requests made through it
        // receive their results.
        PermissionsManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void showCommonToast(String toastMsg, int duration) {
        ToastManager.getInstance().showToast(toastMsg, duration);
    }


    @Override
    public String getInjectJS(String miniAppId) {
        // Returns null for every mini app id.
        return null;
    }

    @Override
    public String getSubPackageConfig() {
        return null;
    }

    @Override
    public void onMiniGameActivityCreate() {
    }

    @Override
    public void initAdSDK() {
    }

    @Override
    public boolean isMiniGameDevMode() {
        return false;
    }

}
