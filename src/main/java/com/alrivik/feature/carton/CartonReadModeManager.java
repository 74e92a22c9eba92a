/*
 * Decides when to offer a reading-mode banner on a web page, and runs the page's own script to
 * enter that mode. handleOpenReadMode checks the CMS switch and then asks for the top window.
 * showReadModeBanner checks the URL match, a close made today, the daily limit and whether the
 * window already has a banner, and only then queues a banner handler with WebToolbarMsgManager.
 * The banner's positive action goes through enterReadModeForTopWindow, which looks up the script
 * name saved for the window and host in openMethodNames and evaluates it. Daily counters and the
 * last close time live in process-safe preferences, while both in-memory maps belong to the one
 * shared instance.
 */
package com.alrivik.feature.carton;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.alrivik.feature.carton.cms.CartonModelCmsModel;
import com.alrivik.feature.clouddrive.sniffer.cms.SniffToolboxStyleCmsDataModel;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.feature.webwindow.messagemanage.IMsgHandler;
import com.alrivik.feature.webwindow.messagemanage.MsgPriority;
import com.alrivik.feature.webwindow.messagemanage.WebToolbarMsgManager;
import com.alrivik.feature.webwindow.nezha.plugin.websave.sniffbanner.SniffBannerManager;
import com.alrivik.feature.webwindow.toolbox.ToolboxSniffStyle;
import com.alrivik.feature.webwindow.view.ActionCallback;
import com.alrivik.feature.webwindow.view.BaseBannerBuilder;
import com.alrivik.feature.webwindow.view.ToolBarPopBanner;
import com.alrivik.feature.webwindow.view.WebPopupsBanner;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.TimeUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

public class CartonReadModeManager {

    /**
     * Preference key for the number of banners shown on the day of lastShowTimeKey. Showing stops
     * for that day once it reaches the CMS getDailyLimit() value.
     */
    private static final String showCountKey = "239B0E6E2F108454";

    /**
     * Preference key for when a banner last showed. A count kept from an earlier calendar day reads
     * as 0.
     */
    private static final String lastShowTimeKey = "carton_read_mode_last_show_time";

    /**
     * Preference key for the time the banner's close action last fired; while that time falls on
     * today, showReadModeBanner shows nothing.
     */
    private static final String lastCloseTimeKey = "46DC3A9DD0185E18";

    /**
     * Script names keyed by the int sum of a window's hashCode and its URL host's hashCode, which
     * wraps on overflow; saving and lookup must build the key the same way. It is cleared on each
     * accepted open request, so names saved by earlier requests are dropped.
     */
    private final SparseArray<String> openMethodNames = new SparseArray<>();

    /**
     * Holds the hashCodes of windows whose banner is on screen: set when a show succeeds, removed
     * on dismiss, and checked so that such a window is not queued another banner.
     */
    private final SparseBooleanArray shownWindows = new SparseBooleanArray();

    /**
     * Returns the one shared instance, created lazily when the holder class is first loaded.
     */
    public static CartonReadModeManager getInstance() {
        return ModeManagerHolder.getInstance();
    }

    private CartonReadModeManager() {
    }

    private static final class ModeManagerHolder {
        private static final CartonReadModeManager INSTANCE = new CartonReadModeManager();

        private static CartonReadModeManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 保存触发漫画模式的窗口对应的开启漫画模式方法名（按窗口和 host 区分）
     */
    private void saveOpenMethodName(AbsWindow window, String url, String methodName) {
        // A null window, an empty URL or an empty host leaves the map unchanged, so a later lookup
        // returns an empty name.
        if (window == null || TextUtils.isEmpty(url)) {
            return;
        }
        String host = URLUtil.getHost(url);
        if (TextUtils.isEmpty(host)) {
            return;
        }
        CartonULog.log("add 开启carton model method");
        openMethodNames.put(window.hashCode() + host.hashCode(), methodName);
    }

    /**
     * 处理开启漫画模式的请求，满足条件时展示引导条
     */
    public void handleOpenReadMode(String callerUrl, boolean isCallByOpenCartonApi, String openReadModelMethodName) {
        if (!CartonModelCmsModel.getInstance().isEnabled()) {
            return;
        }
        // Only requests made through the open-carton API go on; others are ignored even when the
        // feature is enabled.
        if (!isCallByOpenCartonApi) {
            return;
        }
        if (TextUtils.isEmpty(openReadModelMethodName) || !URLUtil.isValidUrl(callerUrl)) {
            CartonULog.log("openReadModelMethodName或callerUrl == null");
            return;
        }
        // Clearing happens before the top window is known, so even if this request then shows no
        // banner, names saved by earlier requests are gone.
        openMethodNames.clear();
        // The banner work runs in the callback that receives the current top window, which can be
        // any AbsWindow; showReadModeBanner filters it.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW,
                (ValueCallback<AbsWindow>) absWindow -> showReadModeBanner(callerUrl, openReadModelMethodName, absWindow));
    }

    /**
     * Checks run in this order: the top window is a WebWindow showing exactly callerUrl, it was
     * not closed today, today's count is below the CMS limit, and this window has no banner
     * showing; only then is the script name saved and a handler queued.
     */
    private void showReadModeBanner(String callerUrl, String openReadModelMethodName, AbsWindow absWindow) {
        if (!(absWindow instanceof WebWindow)) {
            return;
        }
        //必须顶层窗口网址和callerUrl一致
        if (!TextUtils.equals(callerUrl, absWindow.getUrl())) {
            return;
        }
        // 今天已经手动点击关闭，不再提示
        if (TimeUtil.isSameDay(ProcessSafeSPUtil.getLong(lastCloseTimeKey, 0L), System.currentTimeMillis())) {
            CartonULog.log("今天已经关闭过");
            return;
        }
        // This value is captured by the handler. It is written back as showCount + 1, with the show
        // time, only when the banner actually shows.
        int showCount = TimeUtil.isSameDay(ProcessSafeSPUtil.getLong(lastShowTimeKey, 0L), System.currentTimeMillis())
                ? ProcessSafeSPUtil.getInt(showCountKey, 0) : 0;
        // With a daily limit of 3 and two shows today, showCount is 2 and passes; after the third
        // show it stores 3, and the next request stops here. A limit of 0 or less blocks every
        // request.
        if (showCount >= CartonModelCmsModel.getInstance().getDailyLimit()) {
            return;
        }
        if (shownWindows.get(absWindow.hashCode(), false)) {
            return;
        }

        // Saved only after every check passes, so a rejected request leaves no name for
        // enterReadModeForTopWindow to find.
        saveOpenMethodName(absWindow, callerUrl, openReadModelMethodName);

        BaseBannerBuilder builder;

        // The CMS style picks the builder: either a coloured popover with a close button that does
        // not auto-dismiss, or the toolbar pop banner with a fixed content string.
        if (SniffToolboxStyleCmsDataModel.getInstance().isDefaultPopoverStyle()) {
            builder = new WebPopupsBanner.Builder()
                    .setTitle(CartonModelCmsModel.getInstance().getTitle())
                    .setIconText(CartonModelCmsModel.getInstance().getIconText())
                    .setIconTextColor(ResHelper.getColorWithAlpha("popups_view_title_ffffff", 1.0f))
                    .setTitleColor(ResHelper.getColorWithAlpha("popups_view_title_ffffff", 1.0f))
                    .setCloseColor(ResHelper.getColorWithAlpha("popups_view_title_ffffff", 1.0f))
                    .setIconBgColor(ResHelper.getColorWithAlpha("popups_view_bg_FF0D53FF", 1.0f))
                    .setBgColor(ResHelper.getColor("popups_view_bg_FF0D53FF"))
                    .setShowIcon(false)
                    .setHeight(ResHelper.dpToPx(50f))
                    .setShowClose(true)
                    .setAutoDismiss(false)
            ;
        } else {
            builder = new ToolBarPopBanner.Builder()
                    .setTitle(CartonModelCmsModel.getInstance().getTitle())
                    .setIconText(CartonModelCmsModel.getInstance().getIconText())
                    .setContent(ResHelper.getString(R.string.text_carton_clear_read_module))
            ;
        }
        // WebToolbarMsgManager calls onShow when this handler's turn comes; forceShow returns true
        // and the priority is MsgPriority.CARTON.
        IMsgHandler msgHandler = new IMsgHandler() {

            @Override
            public int priority() {
                return MsgPriority.CARTON;
            }

            @Override
            public boolean onShow() {
                boolean result = SniffBannerManager.getInstance()
                        .show((WebWindow) absWindow, 10000L, true, builder, new ActionCallback() {
                            @Override
                            public void onClickPositive() {
                                // Enters the mode on whatever window is on top when the user
                                // clicks, then toasts only if the script was evaluated.
                                enterReadModeForTopWindow(result -> showSuccessToast(absWindow, result));
                            }

                            @Override
                            public void onClose() {
                                // Storing the close time blocks further banners for the rest of
                                // this calendar day.
                                ProcessSafeSPUtil.putLong(lastCloseTimeKey, System.currentTimeMillis());
                                CartonStatHelper.logGuideClose(absWindow);
                            }

                            @Override
                            public void onDismiss(WebPopupsBanner.DismissType dismissType) {
                                // Freeing the window here lets a later request show a banner on it
                                // again; a dismissal by the close button skips the exit stat.
                                shownWindows.delete(absWindow.hashCode());
                                if (dismissType != WebPopupsBanner.DismissType.CLOSE_BTN) {
                                    CartonStatHelper.logGuideExit(absWindow);
                                }
                            }

                            @Override
                            public void onClickNegative() {
                            }

                            @Override
                            public void onSelect(boolean selected) {
                            }
                        });
                // The count, time and show stat change only when SniffBannerManager reports the
                // banner as shown, yet onShow returns true either way.
                if (result) {
                    shownWindows.put(absWindow.hashCode(), true);
                    ProcessSafeSPUtil.putInt(showCountKey, showCount + 1);
                    ProcessSafeSPUtil.putLong(lastShowTimeKey, System.currentTimeMillis());
                    CartonStatHelper.logGuideShow(absWindow);
                }
                return true;
            }

            @Override
            public void dismiss() {
                SniffBannerManager.getInstance().dismiss();
            }

            @Override
            public boolean forceShow() {
                return true;
            }

            @Override
            public ToolboxSniffStyle lottieType() {
                return null;
            }

            @Override
            public boolean withLottie() {
                return false;
            }
        };
        WebToolbarMsgManager.getInstance().addMsgHandler((WebWindow) absWindow, msgHandler);
    }

    /**
     * The toast and the enter stat happen only on a true result; false does nothing.
     */
    private static void showSuccessToast(AbsWindow window, Boolean success) {
        if (success) {
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.text_smart_carton_model), (byte) 1);
            CartonStatHelper.logGuideEnter(window);
        }
    }

    /**
     * Reports false when the window is not a WebWindow or no script name was saved for its current
     * URL's host; otherwise notifyEnterResult supplies the result.
     */
    private void evaluateEnterReadMode(ValueCallback<Boolean> callback, AbsWindow absWindow) {
        if (absWindow instanceof WebWindow) {
            String methodName = getOpenModeMethodName(absWindow, absWindow.getUrl());
            if (TextUtils.isEmpty(methodName)) {
                CartonULog.log("enterCartonReadModel:false");
                callback.onReceiveValue(false);
                return;
            }
            // The stored name is inserted verbatim, so it has to be a callable expression to run;
            // for example, a name of f() gives javascript:f();.
            String js = "javascript:" + methodName + ";";
            ((WebWindow) absWindow).evaluateJavascript(js, value -> notifyEnterResult(callback, value));
        } else {
            CartonULog.log("enterCartonReadModel:false");
            callback.onReceiveValue(false);
        }
    }

    private static void notifyEnterResult(ValueCallback<Boolean> callback, String value) {
        CartonULog.log("enterCartonReadModel:" + (value == null ? "" : value));
        // The script's return value is logged but ignored, so true means only that the script was
        // evaluated, even when it returned null.
        callback.onReceiveValue(true);
    }

    /**
     * 顶层窗口触发进入漫画模式
     *
     * @param callback 结果为true 表示已对当前页执行进入漫画模式的脚本
     */
    public void enterReadModeForTopWindow(@NonNull ValueCallback<Boolean> callback) {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW,
                (ValueCallback<AbsWindow>) absWindow -> evaluateEnterReadMode(callback, absWindow));
    }

    /**
     * Rebuilds the map key from the window and the URL's host, returning an empty string when
     * either is missing or nothing was saved for that pair.
     */
    public String getOpenModeMethodName(AbsWindow window, String url) {
        if (window == null || TextUtils.isEmpty(url)) {
            CartonULog.log("getOpenCartonModelMethodName:url wrong");
            return "";
        }
        String host = URLUtil.getHost(url);
        if (TextUtils.isEmpty(host)) {
            CartonULog.log("getOpenCartonModelMethodName:host wrong");
            return "";
        }
        String methodName = openMethodNames.get(window.hashCode() + host.hashCode(), "");
        CartonULog.log("getOpenCartonModelMethodName method name:" + (methodName == null ? "" : methodName));
        return methodName;
    }
}
