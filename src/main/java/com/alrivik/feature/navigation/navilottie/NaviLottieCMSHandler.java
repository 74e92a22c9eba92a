/*
 * Takes a CMS update for a navigation-site animated icon, puts its static icon image in a per-uid
 * directory, and sends a message asking for the animation to be applied. handleDataUpdate reads
 * the needed values on the calling thread and hands the file work to an IO thread. There,
 * unzipLottieRes resolves the directory, copies the icon only when nothing is already there,
 * queues the message on a worker thread and reports to the Callback. The callback is read only
 * when an outcome is reported, so it must be set before handleDataUpdate for that result to reach
 * it.
 */
package com.alrivik.feature.navigation.navilottie;

import android.os.Bundle;
import android.text.TextUtils;

import com.uc.sdk.cms.data.BaseCMSBizData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.alrivik.config.PathConfig;
import com.alrivik.feature.navigation.util.NaviLottieLog;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;

public class NaviLottieCMSHandler {

    /**
     * 回调
     */
    public interface Callback {

        /**
         * 处理完成
         */
        void onFinish();

        /**
         * 处理发生异常
         */
        void onException(Throwable t);
    }

    /**
     * File name under the per-uid directory; the path built from it is the destination that the
     * icon file is copied to, and the existence check looks at it.
     */
    private static final String staticIconDirName = "static_icon";

    private final String naviUrl;

    private final String mainDirName;

    /**
     * Not final and may be replaced at any time; each use copies it to a local first, so the null
     * check and the call see the same object.
     */
    private Callback callback;

    private final String bizTag;

    public NaviLottieCMSHandler(String bizTag, String naviUrl, String mainDirName) {
        this.bizTag = bizTag;
        this.naviUrl = naviUrl;
        this.mainDirName = mainDirName;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 处理数据更新
     */
    public void handleDataUpdate(CMSMultiData<? extends BaseCMSBizData> multiData, NaviLottieCMSData cmsData) {
        // Joins the image pack directory with the icon name, e.g. "/pack" and "a.png" give
        // "/pack/a.png"; this is the copy source.
        String iconImagePackSavePath = multiData.getImagePackSavePath() + File.separator + cmsData.icon;
        String uid = multiData.getUniqueIdentifier();
        String mid = cmsData.getMid();
        NaviLottieLog.logLottieEvent("OPERATE", this.getBizTag(), cmsData.replaceName + " handleDataUpdate iconPackSavePath:" + iconImagePackSavePath + ", uid:" + uid);
        // These values are read before switching threads, so the background work uses what the CMS
        // data held when the update arrived.
        int playTimes = cmsData.playTimes;
        long startTime = multiData.getStartTime();
        long endTime = multiData.getEndTime();
        String replaceName = cmsData.replaceName;
        int showRule = cmsData.showRule;
        String matchBizId = cmsData.matchBizId;
        ThreadManager.runOnIoThread(() -> unzipLottieRes(uid, cmsData, iconImagePackSavePath, mid, replaceName, showRule, playTimes, startTime, endTime, matchBizId));
    }

    /**
     * 拷贝 lottie 资源并设置动图
     */
    private void unzipLottieRes(String uid, NaviLottieCMSData cmsData, String iconImagePackSavePath, String mid, String replaceName, int showRule, int playTimes, long startTime, long endTime, String matchBizId) {
        try {
            // Throwing here sends control to the catch, which reports onException and skips both
            // the copy and the apply message.
            String mainPath = this.resolveMainPath(uid);
            if (mainPath == null) {
                throw new IllegalStateException("no main directory path for " + this.getMainDirName());
            }
            String staticIconPath = buildStaticIconPath(mainPath);
            // Copies only when neither day/data.json nor a static icon exists. A later update with
            // the same uid therefore keeps the files already in place instead of overwriting them.
            if (!isDayDataExists(mainPath) && !isStaticIconExists(mainPath)) {
                FileUtil.copyFile(iconImagePackSavePath, staticIconPath);
                NaviLottieLog.logLottieEvent("OPERATE", this.getBizTag(), cmsData.replaceName + " NaviLottieCMSHandler#handleDataUpdate copy from (" + iconImagePackSavePath + ") to (" + staticIconPath + ")");
            } else {
                NaviLottieLog.logLottieEvent("OPERATE", this.getBizTag(), cmsData.replaceName + " handleDataUpdate lottiePath is exist!");
            }
            String lottieDataPath = buildDataPath(mainPath);
            // Runs whether or not a copy happened, so an update with existing files still re-sends
            // the apply message. The data path ends with a separator, e.g. "/m/u1/data/".
            ThreadManager.runInWorker(() -> applyLottieInBackground(uid, mid, lottieDataPath, staticIconPath, replaceName, showRule, playTimes, startTime, endTime, matchBizId));
            // onFinish is called once the worker task has been handed off, not when the message
            // has been sent.
            Callback callback = this.callback;
            if (callback != null) {
                callback.onFinish();
            }

        } catch (Throwable t) {
            // Any Throwable lands here, including a failed copy, so onException is the only
            // outcome reported in that case.
            NaviLottieLog.logLottieEvent("OPERATE", this.getBizTag(), cmsData.replaceName + " begin unzip res exception:" + t.getMessage());
            Callback callback = this.callback;
            if (callback != null) {
                callback.onException(t);
            }
        }
    }


    private String buildStaticIconPath(String mainPath) {
        return mainPath + File.separator + staticIconDirName;
    }

    private String buildDataPath(String mainPath) {
        return mainPath + File.separator + "data" + File.separator;
    }


    /**
     * Treats the data as present only if data/day/data.json exists under the main path. It returns
     * false for a missing main directory or any exception, which lets the copy proceed.
     */
    private boolean isDayDataExists(String mainPath) {
        try {
            File mainPathDir = new File(mainPath);
            if (!mainPathDir.exists()) {
                return false;
            }
            String dataJsonFilePath = mainPath + File.separator + "data" + File.separator + "day" + File.separator + "data.json";
            File dataJsonfile = new File(dataJsonFilePath);
            return dataJsonfile.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * An exception is reported as false, which makes unzipLottieRes attempt the copy.
     */
    private boolean isStaticIconExists(String mainPath) {
        try {
            String iconPath = buildStaticIconPath(mainPath);
            File iconFile = new File(iconPath);
            return iconFile.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null when the configured main directory is empty, which unzipLottieRes treats as an
     * error; otherwise it appends the uid, e.g. "/root" and "u1" give "/root/u1".
     */
    private String resolveMainPath(String uid) {
        String mainDirectoryPath = this.getMainDirectory();
        if (TextUtils.isEmpty(mainDirectoryPath)) {
            return null;
        }
        return mainDirectoryPath + File.separator + uid;
    }

    private String getMainDirectory() {
        return PathConfig.getDirectoryPathOfMain(this.getMainDirName());
    }

    private String getMainDirName() {
        return mainDirName;
    }

    private String getBizTag() {
        return bizTag;
    }

    /**
     * 设置动图
     *
     * @param uid            唯一标识
     * @param mid            mid
     * @param lottiePath     动图路径
     * @param staticIconPath 静态图路径
     * @param replaceName    替换词
     * @param playTimes      播放次数
     */
    private void applyLottieInBackground(String uid, String mid, String lottiePath, String staticIconPath, String replaceName, int showRule, int playTimes, long startTime, long endTime, String matchBizId) {
        // Only forwards to applyLottieWithNaviUrl with its arguments unchanged.
        applyLottieWithNaviUrl(uid, mid, lottiePath, staticIconPath, replaceName, showRule, playTimes, startTime, endTime, matchBizId);
    }

    /**
     * 设置动图
     *
     * @param uid         唯一标识
     * @param mid         mid
     * @param lottiePath  动图路径
     * @param iconPath    静态图路径
     * @param replaceName 替换词
     * @param playTimes   播放次数
     */

    private void applyLottieWithNaviUrl(String uid, String mid, String lottiePath, String iconPath, String replaceName, int showRule, int playTimes, long startTime, long endTime, String matchBizId) {
        // Adds the naviUrl given at construction and reorders the arguments so that uid and mid
        // come after the time range.
        applyNaviLottie(getNaviUrl(), lottiePath, iconPath, replaceName, showRule, playTimes, startTime, endTime, uid, mid, matchBizId);
    }

    private String getNaviUrl() {
        return naviUrl;
    }

    /**
     * 设置动图
     *
     * @param naviUrl     导航站点
     * @param lottiePath  动图路径
     * @param iconPath    静态图路径
     * @param replaceName 替换词
     * @param playTimes   播放次数
     */
    private void applyNaviLottie(String naviUrl, String lottiePath, String iconPath, String replaceName, int showRule, int playTimes, long startTime, long endTime, String uid, String mid, String matchBizId) {
        // Packs every field into a Bundle under fixed keys. The style is always 0 and the uid
        // travels as lottie_id.
        Bundle bundle = new Bundle();
        bundle.putString("navi_url", naviUrl);
        bundle.putString("lottie_path", lottiePath);
        bundle.putString("icon_path", iconPath);
        bundle.putString("replace_name", replaceName);
        bundle.putInt("play_times", playTimes);
        bundle.putInt("style", 0);
        bundle.putInt("show_rule", showRule);
        bundle.putLong("start_time", startTime);
        bundle.putLong("end_time", endTime);
        bundle.putString("lottie_id", uid);
        bundle.putString("lottie_mid", mid);
        bundle.putString("biz_id", matchBizId);
        // Hands the bundle off by message id; this class gets no result back from the send.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_APPLY_NAVI_LOTTIE, bundle);
        NaviLottieLog.logLottieEvent("OPERATE", this.getBizTag(), replaceName + " applyNaviLottie: navi_url=" + naviUrl);
    }

}
