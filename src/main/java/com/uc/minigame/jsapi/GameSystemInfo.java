/*
 * Gathers device, screen, host and runtime details into one object for the game's JS side,
 * serialized by fastjson under the names in its annotations. build fills every field at call time
 * from Build, HardwareUtil, DeviceUtil, NotchUtil and the MiniGameSDK singleton, so the values
 * reflect the moment of the call.
 */
package com.uc.minigame.jsapi;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.export.MiniGameSDK;
import com.uc.minigame.game.ShellFeatureConfig;
import com.uc.minigame.safearea.SafeArea;
import com.uc.minigame.util.DeviceUtil;
import com.uc.minigame.util.MiniGameLog;
import com.uc.minigame.util.NotchUtil;
import com.uc.util.base.device.HardwareUtil;

public class GameSystemInfo {
    //品牌
    @JSONField(name = "brand")
    public String brand;
    //手机型号
    @JSONField(name = "model")
    public String model;
    //设备像素比
    @JSONField(name = "pixelRatio")
    public float pixelRatio;
    //窗口宽度
    @JSONField(name = "windowWidth")
    public int windowWidth;
    //窗口高度
    @JSONField(name = "windowHeight")
    public int windowHeight;
    //屏幕宽度
    @JSONField(name = "screenWidth")
    public int screenWidth;
    //屏幕高度
    @JSONField(name = "screenHeight")
    public int screenHeight;
    //状态栏高度
    @JSONField(name = "statusBarHeight")
    public int statusBarHeight;
    //宿主应用版本
    @JSONField(name = "version")
    public String version;
    //操作系统版本
    @JSONField(name = "system")
    public String system;
    //客户端平台
    @JSONField(name = "platform")
    public String platform;
    //基础库版本
    @JSONField(name = "SDKVersion")
    public String SDKVersion;
    //运行环境: local/test/prod
    @JSONField(name = "env")
    public String env;
    //渠道信息
    @JSONField(name = "channel")
    public String channel;
    /**
     * Safe area of the activity, taken from NotchUtil.
     */
    @JSONField(name = "safeArea")
    public SafeArea safeArea;

    static {
        ReportUtil.addClassCallTime(1990805637);
    }

    /**
     * The context must be an Activity, because it is cast for the safe-area lookup; any other
     * Context throws ClassCastException.
     */
    public static GameSystemInfo build(Context context) {
        GameSystemInfo systemInfo = new GameSystemInfo();
        systemInfo.brand = Build.BRAND;
        systemInfo.model = Build.MODEL;
        // Density, screen sizes and window sizes are read from HardwareUtil's static fields, not
        // measured here.
        systemInfo.pixelRatio = HardwareUtil.density;
        systemInfo.screenHeight = HardwareUtil.screenHeight;
        systemInfo.screenWidth = HardwareUtil.screenWidth;
        systemInfo.windowHeight = HardwareUtil.windowHeight;
        systemInfo.windowWidth = HardwareUtil.windowWidth;
        systemInfo.statusBarHeight = DeviceUtil.getStatusBarHeight(context);
        systemInfo.version = MiniGameSDK.getInstance().getAppData().getAppVersion();
        systemInfo.system = Build.VERSION.RELEASE;
        systemInfo.platform = "android";
        // Fixed string reported as the base library version.
        systemInfo.SDKVersion = "1.1.2";
        systemInfo.safeArea = NotchUtil.getSafeArea((Activity) context);
        systemInfo.env = getEnv();
        systemInfo.channel = MiniGameSDK.getInstance().getChannel();
        return systemInfo;
    }

    /**
     * The internal-build flag wins over dev mode, so an internal build reports "local" even in dev
     * mode. Otherwise dev mode gives "test" and anything else gives "prod".
     */
    private static String getEnv() {
        if (ShellFeatureConfig.IS_INTERNAL_VERSION) {
            return "local";
        }
        return MiniGameSDK.getInstance().getMiniGameService().isMiniGameDevMode() ? "test" : "prod";
    }

    @Override
    public String toString() {
        // Serializes anew on each call and logs the result.
        String toStr = JSON.toJSONString(this);
        MiniGameLog.i("GameSystemInfo:" + toStr);
        return toStr;
    }
}
