/*
 * Holds airship sizing and URL gating helpers. Sizes come from the device screen or window and
 * from CMS or per-window config, and getAirShipWidth relies on isSizeValid to reject zero banner
 * sizes before it divides. A URL opens as an airship when its page_show_type query value is
 * iflow_airship and its host is not in a black list parsed once from CMS. needOpenAirShipWebWindow
 * also applies the global CMS switch and reports each host decision. The EXIT_ strings name how a
 * floating airship was closed.
 */
package com.alrivik.feature.airship.util;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.picturemode.webkit.picture.UIUtil;
import com.uc.sdk.ulog.ULog;
import com.uc.util.base.string.StringUtils;
import com.alrivik.feature.airship.AirShipStat;
import com.alrivik.feature.airship.AirShipWindowConfig;
import com.alrivik.feature.airship.model.cms.AirShipCmsModel;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.push.PushHelper;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.device.HardwareUtil;
import com.ucweb.common.util.network.URLUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AirShipUtils {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 关闭浮层大船时：通过手机返回按钮
     */
    public static final String EXIT_BACK = "phone_back";
    /**
     * 关闭浮层大船时：通过title bar区域内点击
     */
    public static final String EXIT_CLICK_TITLE_BAR = "click_title_bar";
    /**
     * 关闭浮层大船时：通过大船页面内关闭按钮
     */
    public static final String EXIT_CLICK_WINDOW_BUTTON = "click_window_button";
    /**
     * 关闭浮层大船时：通过大船页面toolbar上关闭按钮
     */
    public static final String EXIT_CLICK_TOOL_BAR = "click_tool_bar";
    /**
     * 关闭浮层大船时：通过关闭按钮
     */
    public static final String EXIT_CLICK_CLOSE = "click_close";
    /**
     * 关闭浮层大船时：浮层向右滑动
     */
    public static final String EXIT_SCROLL_RIGHT = "slide_right";
    /**
     * 关闭浮层大船时：浮层向上滚动
     */
    public static final String EXIT_SCROLL_UP = "slide_up";
    /**
     * 关闭浮层大船时：浮层向下滚动
     */
    public static final String EXIT_SCROLL_DOWN = "slide_down";

    /**
     * 关闭浮层大船时：点击向下的按钮
     */
    public static final String EXIT_CLICK_DOWN = "click_down";

    /**
     * Cache of black-listed hosts, built on the first isInBlackList call and then kept; later
     * changes to the CMS black list are not read again.
     */
    private static List<String> blackHosts = null;


    private static final String TAG = "AirShipUtils";

    static {
        ReportUtil.addClassCallTime(922705933);
    }

    /**
     * Converted from 18dp once, when the class is initialised.
     */
    public static final int RADIUS_SIZE = ResHelper.dpToPx(18.0F);

    /**
     * 将业务配置的宽度，将比例转化为真实的像素
     */
    public static int getAirShipWidth(AirShipWindowConfig windowConfig) {
        // When the surgeon hook supports this method's key, its dispatched result is returned and
        // the code below is skipped; every method here follows the same pattern.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Integer) surgeon.surgeon$dispatch("7", new Object[]{windowConfig})).intValue();
        }
        if (isSizeValid(windowConfig)) {
            // Scales the banner's height to the screen width, keeping the aspect ratio: a 750x300
            // banner on a 1080-pixel screen gives 1080 / 750 * 300 = 432.
            return (int) (((HardwareUtil.screenWidth * 1.0f) / windowConfig.getBanner().getWidth()) * windowConfig.getBanner().getHeight());
        }
        return 0;
    }

    public static int getTitleBarHeight() {
        ISurgeon surgeon = $surgeonFlag;
        // Falls back to a fixed 29dp title bar height in pixels.
        return InstrumentAPI.support(surgeon, "8") ? ((Integer) surgeon.surgeon$dispatch("8", new Object[0])).intValue() : ResHelper.dpToPx(29.0F);
    }

    public static int getWindowHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Integer) surgeon.surgeon$dispatch("4", new Object[0])).intValue();
        }
        // PushHelper decides whether the full screen height or the app window height is used;
        // getWindowWidth makes the same choice for width.
        return PushHelper.shouldUseScreenSize() ? UIUtil.getScreenHeight(ContextManager.getContext()) : HardwareUtil.windowHeight;
    }

    public static int getWindowWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Integer) surgeon.surgeon$dispatch("5", new Object[0])).intValue();
        }
        return PushHelper.shouldUseScreenSize() ? UIUtil.getScreenWidth(ContextManager.getContext()) : HardwareUtil.windowWidth;
    }

    public static int getPercentHeight(AirShipWindowConfig windowConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Integer) surgeon.surgeon$dispatch("3", new Object[]{windowConfig})).intValue();
        }
        // A positive per-window percent wins over the CMS top margin, and a negative result is
        // raised to 0; for example, 40 on a 2000-pixel window gives 800, with the int cast
        // dropping any fraction.
        int percentHeight = windowConfig.getSizePercent() > 0 ? windowConfig.getSizePercent() : AirShipCmsModel.getMarginTop();
        int heightPercent = percentHeight < 0 ? 0 : percentHeight;
        float ratio = heightPercent / 100.0f;
        return (int) (getWindowHeight() * ratio);
    }


    /**
     * 默认高度上限，配置值不在 (0, 3000) 范围内时取 300
     */
    public static int getDefaultHeightLimit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Integer) surgeon.surgeon$dispatch("9", new Object[0])).intValue();
        }
        // The limit is read from the CMS slide-up duration entry.
        int limit = AirShipCmsModel.getSlideUpDuration();
        return (limit <= 0 || limit >= 3000) ? 300 : limit;
    }

    private static boolean isInBlackList(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return ((Boolean) surgeon.surgeon$dispatch("10", new Object[]{url})).booleanValue();
        }
        if (blackHosts == null) {
            blackHosts = new ArrayList<>();
            // Hosts are split on '|'. If the split yields nothing, the list stays empty, so no
            // host is blocked, and the list is not rebuilt.
            String[] hosts = StringUtils.split(AirShipCmsModel.getBlackList(), "|");
            if (hosts != null && hosts.length > 0) {
                blackHosts.addAll(Arrays.asList(hosts));
            }
        }
        // The host must equal a listed string exactly, so subdomains of a listed host do not
        // match.
        return blackHosts.contains(url);
    }

    /**
     * 检查url是否应该被打开为AirShip
     */
    public static boolean shouldOpenAsAirShip(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{url})).booleanValue();
        }
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        String pageShowType = URLUtil.getParamValue(url, "page_show_type");
        boolean isAirShip = StringUtils.equals("iflow_airship", pageShowType);
        if (isAirShip) {
            String host = URLUtil.getHost(url);
            // A URL with no parsable host is still allowed; unlike needOpenAirShipWebWindow, this
            // check ignores the CMS enable switch and reports nothing.
            return TextUtils.isEmpty(host) || !isInBlackList(host);
        }
        return false;
    }

    /**
     * 检查业务配置大小是否合法
     */
    public static boolean isSizeValid(AirShipWindowConfig windowConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Boolean) surgeon.surgeon$dispatch("6", new Object[]{windowConfig})).booleanValue();
        }
        // Needs a non-null config; a missing banner, a non-positive width or height, or an empty
        // image makes the size invalid.
        return (windowConfig.getBanner() == null || windowConfig.getBanner().getWidth() <= 0 || windowConfig.getBanner().getHeight() <= 0 || TextUtils.isEmpty(windowConfig.getBanner().getImage())) ? false : true;
    }


    public static boolean needOpenAirShipWebWindow(Object object) {
        String url;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{object})).booleanValue();
        }
        if (!AirShipCmsModel.isEnabled()) {
            return false;
        }
        // Only a UrlLoadParam carries a URL. Any other object, or null, stops at the empty check
        // below, which also keeps the later casts to UrlLoadParam valid.
        if (object instanceof UrlLoadParam) {
            url = ((UrlLoadParam) object).url;
        } else {
            url = null;
        }
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        String pageShowType = URLUtil.getParamValue(url, "page_show_type");
        boolean isAirShip = StringUtils.equals("iflow_airship", pageShowType);
        if (isAirShip) {
            String host = URLUtil.getHost(url);
            if (!TextUtils.isEmpty(host) && isInBlackList(host)) {
                ULog.i(TAG, "needOpenAirShipWebWindow: This host is in back list");
                // The stat records whether the airship URL was blocked by its host: true here, and
                // false on the accepted path below.
                AirShipStat.reportBackHost((UrlLoadParam) object, true);
                return false;
            }
            AirShipStat.reportBackHost((UrlLoadParam) object, false);
            return true;
        }
        ULog.i(TAG, "needOpenAirShipWebWindow: not contain an airship PrimaryKey.");
        return false;
    }
}
