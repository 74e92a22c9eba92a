/*
 * Decides whether a splash ad may open when a game starts, using three values kept in shared
 * preferences: the last play time, the play count and the splash show count. canShowSplash counts
 * each call as a play and resets both counts when the stored time falls on another day. It then
 * allows a splash on every Nth play, up to a cap; both numbers are read from config parameters.
 * Only updateLastPlayGameTime writes the time and only increateSplashAdShowCount raises the show
 * count, and canShowSplash calls neither. getWidthAndHeight separately computes the ad area size.
 */
package com.uc.minigame.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.util.MiniGameCDUtil;
import com.uc.minigame.util.MiniGameLog;
import com.uc.minigame.util.ResUtils;
import com.uc.minigame.util.SharedPreferencesUtil;
import com.uc.minigame.util.TimeUtils;
import com.uc.util.base.device.HardwareUtil;

public class MiniGameSplashHelper {
    private static final String TAG = "MiniGameSplashHelper";
    /**
     * 记录上次游戏时间
     */
    private static final String KEY_LAST_PLAY_GAME_TIME = "97829CCF20B8AB147DE8305A9F19D477";
    /**
     * 记录游戏次数
     */
    private static final String KEY_PLAY_GAME_COUNT = "6A4F4CB8A2243DE5538B0D75539DAFA8";
    /**
     * 记录广告展示次数
     */
    private static final String KEY_SPLASH_AD_SHOW_COUNT = "7873652BA7A23AAE4D8545105528CBB8";

    static {
        ReportUtil.addClassCallTime(1599616853);
    }

    /**
     * 是否可以打开闪屏
     *
     * @return true 打开闪屏 false 不打开闪屏
     */
    public static boolean canShowSplash() {
        //增加玩游戏次数
        increatePlayGameCount();
        //判断是否是当天首次打开
        if(TimeUtils.isDateChanged(getLastPlayGameTime())){
            // A changed date never shows a splash. increatePlayGameCount has already reset the
            // counts, so the play count is now 1.
            logI("canShowSplash: isTodayFirstPlay ");
            return false;
        }
        //游戏关闭闪屏 ,默认是3次展示一次闪屏
        int showDurationConfig = MiniGameCDUtil.getUcParamValueInt("miniyy_splash_interval", 3);
        //闪屏最大展示次数，默认1次
        int maxShowCount = MiniGameCDUtil.getUcParamValueInt("miniyy_splash_max", 1);
        //从缓存中取出玩的次数
        int playCount = getPlayCount();
        //已经展示过的闪屏次数
        int splashAdShowCount = getSplashAdShowCount();
        logI("canShowSplash: showDurationConfig " + showDurationConfig + " maxShowCount " + maxShowCount + " playCount " + playCount + " splashAdShowCount " + splashAdShowCount);
        //达到展示次数
        if(playCount % showDurationConfig == 0 && splashAdShowCount < maxShowCount){
            logI( "canShowSplash: 符合条件，展示闪屏");
            return true;
        }
        return false;
    }

    /**
     * Resets both counters when the date changed but leaves the stored time untouched, so later
     * calls keep resetting until updateLastPlayGameTime runs.
     */
    private static void checkRecord() {
        long lastPlayGame = getLastPlayGameTime();
        if(TimeUtils.isDateChanged(lastPlayGame)){
            updatePlayGameCount(0);
            updateSplashShowCount(0);
            logI( "checkRecord: 清除缓存数据");
        }else{
            logI("checkRecord: 未过期 " + lastPlayGame);
        }
    }

    private static long getLastPlayGameTime() {
        return SharedPreferencesUtil.getLongValue(KEY_LAST_PLAY_GAME_TIME,0);
    }

    private static int getPlayCount() {
        // Negative stored values are clamped to 0; the same holds for the show count below.
        return Math.max(0, SharedPreferencesUtil.getIntValue(KEY_PLAY_GAME_COUNT, 0));
    }

    private static int getSplashAdShowCount(){
        return Math.max(0, SharedPreferencesUtil.getIntValue(KEY_SPLASH_AD_SHOW_COUNT, 0));
    }

    public static int[] getWidthAndHeight(Context context) {
        int width;
        int height;
        // The cached screen size is preferred. Otherwise the context must be an Activity, because
        // it is cast without a check.
        if (HardwareUtil.screenWidth > 0 && HardwareUtil.screenHeight > 0) {
            width = HardwareUtil.screenWidth;
            height = HardwareUtil.screenHeight;
        } else {
            //noinspection ConstantConditions
            Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(outMetrics);
            width = outMetrics.widthPixels;
            height = outMetrics.heightPixels;
        }
        // Example: a 1920 px tall screen at density 3 loses 175dp = 525 px, leaving 1395 px for
        // the ad.
        height = height - ResUtils.dpToPxI(MiniGameSplashConstDef.LOGO_CONTAINER_HEIGHT);
        return new int[]{width, height};
    }

    /**
     * The reset check runs before the increment, so a new date starts counting from 1.
     */
    private static void increatePlayGameCount() {
        checkRecord();
        updatePlayGameCount(getPlayCount() + 1);
    }

    public static void increateSplashAdShowCount() {
        int count = getSplashAdShowCount() + 1;
        updateSplashShowCount(count);
    }

    private static void logI(String msg) {
        MiniGameLog.i(TAG,msg);
    }

    public static void updateLastPlayGameTime() {
        SharedPreferencesUtil.putLongValue(KEY_LAST_PLAY_GAME_TIME,System.currentTimeMillis());
    }

    private static void updatePlayGameCount(int count) {
        SharedPreferencesUtil.putIntValue(KEY_PLAY_GAME_COUNT,count);
    }

    private static void updateSplashShowCount(int count) {
        SharedPreferencesUtil.putIntValue(KEY_SPLASH_AD_SHOW_COUNT,count);
    }

}
