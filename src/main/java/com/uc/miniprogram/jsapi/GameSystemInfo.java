/*
 * Reports device, screen and environment data to the game's JS side as JSON under the JSONField
 * names. build fills one static instance once with device values, picks the safe area on each call
 * from two lazily created caches according to isFullScreen, and refreshes channel on every call.
 * Screen and window sizes are converted from pixels to whole dp, while pixelRatio keeps the raw
 * density. toString serializes with fastjson and logs the result.
 */
package com.uc.miniprogram.jsapi;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.export.MiniProgramSDK;
import com.uc.miniprogram.game.ShellFeatureConfig;
import com.uc.miniprogram.safearea.SafeArea;
import com.uc.miniprogram.util.DeviceUtil;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.miniprogram.util.NotchUtil;
import com.uc.miniprogram.util.ResUtils;
import com.uc.util.base.device.HardwareUtil;

public class GameSystemInfo {

    @JSONField(name = "platform")
    public String platform;

    @JSONField(name = "system")
    public String system;

    @JSONField(name = "version")
    public String version;

    @JSONField(name = "SDKVersion")
    public String SDKVersion;

    /**
     * model
     * Galaxy S8 | iPhone 5S
     */
    @JSONField(name = "model")
    public String model;

    /**
     * brand
     * Xiaomi | iPhone
     */
    @JSONField(name = "brand")
    public String brand;

    @JSONField(name = "product")
    public String product;

    @JSONField(name = "safeArea")
    public SafeArea safeArea;

    /**
     * Density factor that relates the dp sizes below to physical pixels.
     */
    @JSONField(name = "pixelRatio")
    public float pixelRatio;

    /**
     * In dp; together with screenHeight, it is captured only on the first build, so later size
     * changes are not reflected.
     */
    @JSONField(name = "screenWidth")
    public int screenWidth;

    @JSONField(name = "screenHeight")
    public int screenHeight;

    @JSONField(name = "windowWidth")
    public int windowWidth;

    @JSONField(name = "windowHeight")
    public int windowHeight;

    @JSONField(name = "statusBarHeight")
    public int statusBarHeight;

    @JSONField(name = "channel")
    public String channel;

    /**
     * One of "local", "test" or "prod", set by getEnv.
     */
    @JSONField(name = "env")
    public String env;

    static {
        ReportUtil.addClassCallTime(2000527928);
    }

    /**
     * The context is cast to Activity whenever a safe area is not cached yet, so a non-Activity
     * context then throws ClassCastException.
     */
    public static GameSystemInfo build(Context activity, boolean isFullScreen) {
        if (sReuseGameSystemInfo == null) {
            sReuseGameSystemInfo = new GameSystemInfo();

            sReuseGameSystemInfo.brand = Build.BRAND;
            sReuseGameSystemInfo.model = Build.MODEL;
            sReuseGameSystemInfo.pixelRatio = HardwareUtil.density;
            sReuseGameSystemInfo.screenHeight = ResUtils.pxToDpI(HardwareUtil.screenHeight);
            sReuseGameSystemInfo.screenWidth = ResUtils.pxToDpI(HardwareUtil.screenWidth);
            sReuseGameSystemInfo.windowHeight = ResUtils.pxToDpI(HardwareUtil.windowHeight);
            sReuseGameSystemInfo.windowWidth = ResUtils.pxToDpI(HardwareUtil.windowWidth);
            sReuseGameSystemInfo.statusBarHeight = ResUtils.pxToDpI(DeviceUtil.getStatusBarHeight(activity));
            sReuseGameSystemInfo.version = MiniProgramSDK.getInstance().getAppData().getAppVersion();
            sReuseGameSystemInfo.system = Build.VERSION.RELEASE;
            sReuseGameSystemInfo.platform = "android";
            sReuseGameSystemInfo.env = getEnv();
            sReuseGameSystemInfo.product = MiniProgramSDK.getInstance().getMiniGameService().getProduct();
        }

        if(isFullScreen) {
            if (sImmersiveModeSafeArea == null) {
                // The immersive safe area goes through convertDpi, and the normal one is cached
                // without that conversion.
                sImmersiveModeSafeArea = NotchUtil.getSafeArea((Activity) activity).convertDpi();
            }
            sReuseGameSystemInfo.safeArea = sImmersiveModeSafeArea;
        } else {
            if (sNormalSafeArea == null) {
                sNormalSafeArea = new NotchUtil.NormalSafeArea((Activity) activity);
            }
            sReuseGameSystemInfo.safeArea = sNormalSafeArea;
        }

        // Read on every call, unlike the fields that are filled once.
        sReuseGameSystemInfo.channel = MiniProgramSDK.getInstance().getChannel();

        return sReuseGameSystemInfo;
    }

    /**
     * An internal build reports "local" even when dev mode is on; dev mode gives "test", and any
     * other case gives "prod".
     */
    private static String getEnv() {
        if (ShellFeatureConfig.IS_INTERNAL_VERSION) {
            return "local";
        } else if (MiniProgramSDK.getInstance().getMiniGameService().isMiniGameDevMode()) {
            return "test";
        } else {
            return "prod";
        }
    }

    @Override
    public String toString() {
        String json = JSON.toJSONString(this);
        MiniProgramLog.i("GameSystemInfo:" + json);
        return json;
    }

    private static GameSystemInfo sReuseGameSystemInfo = null;
    /**
     * The two safe-area caches are created once each and then shared by every later build call.
     */
    private static SafeArea sNormalSafeArea;
    private static SafeArea sImmersiveModeSafeArea;
    private static String sEnv;
}
