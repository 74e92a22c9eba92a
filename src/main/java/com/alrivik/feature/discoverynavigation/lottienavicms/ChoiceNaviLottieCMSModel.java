/*
 * Keeps one CMS lottie config for a navigation entry and decides whether its animation may show.
 * Data arrives either by a pull in requestData or by a push to onMultiDataChanged, and both go
 * through handleMultiData. That method checks the scene against shortcut-navigation state, then
 * either passes the first item to NaviLottieCMSHandler or sends a clear message and schedules
 * deletion of the lottie directory. onDisplay and onNaviClick record display and click stats only
 * when their uniqueId matches the stored config. A display that arrives before any data is kept in
 * pendingUniqueId and recorded later.
 */
package com.alrivik.feature.discoverynavigation.lottienavicms;

import android.os.Bundle;
import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.uc.sdk.cms.ut.CMSStatHelper;
import com.alrivik.config.PathConfig;
import com.alrivik.feature.navigation.navilottie.NaviLottieCMSData;
import com.alrivik.feature.navigation.navilottie.NaviLottieCMSHandler;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChoiceNaviLottieCMSModel implements MultiDataConfigListener<ChoiceNaviLottieCMSData> {

    private static final String BIZ_TAG = "ChNaviLottie";
    private static final String CMS_UNIQUE_ID = "cms_navi_choice_lottie";
    private static final String NAVI_URL = "http://www.myquark.cn?qk_biz=navi&qk_module=jingxuan";
    private static final String SHORTCUT_NAVI_URL = "http://www.myquark.cn?qk_biz=navi&qk_module=shortcuts";

    private static final boolean DEBUG = false;

    /**
     * 当前已推送的CMS数据（为null表示CMS无数据或场景不匹配或已移除）。
     */
    protected CMSMultiData<ChoiceNaviLottieCMSData> multiData;

    /**
     * Built in the constructor from the same tag, URL and directory getters used here, so a
     * subclass overriding them changes both sides.
     */
    private final NaviLottieCMSHandler handler;

    /**
     * A display uniqueId waiting for data; handleMultiData uses it once and then resets it to
     * null.
     */
    private String pendingUniqueId;

    /**
     * Set by the first requestData; after that, onDisplay and onNaviClick no longer pull config
     * themselves.
     */
    private boolean requested;

    /**
     * Never reset, so a handler exception triggers at most one retry per instance.
     */
    private boolean retryScheduled;

    /**
     * A single shared instance, so removeRunnable in handleMultiData can cancel a deletion
     * scheduled earlier.
     */
    private Runnable clearRunnable = this::onClearTask;

    /**
     * Sends the clear message for this entry's URL now and deletes the directory 1000 ms later,
     * unless valid data arrives first and cancels it.
     */
    private void clearNaviLottieAndSchedule() {
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add(getNaviUrl());

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("clear_url_list", urlList);
        //发送删除的Lottie的消息
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CLEAR_NAVI_LOTTIE, bundle);

        ThreadManager.executeDelayed(clearRunnable, 1000);
    }

    /**
     * Stops repeated deletes; onFinish resets it after a download, so the next clear deletes
     * again.
     */
    private boolean dirCleared = false;

    /**
     * Errors are swallowed; the flag is set only after delete returns, so a throwing delete leaves
     * it false and a later clear tries again.
     */
    private void clearLottieDir() {
        try {
            if (dirCleared) {
                return;
            }
            String path = getLottieDirPath();

            File dir = new File(path);
            FileUtil.delete(dir);

            dirCleared = true;
        } catch (Throwable e) {
        }
    }

    private String getLottieDirPath() {
        return PathConfig.getDirectoryPathOfMain(getLottieDirName());
    }

    private void onClearTask() {
        clearLottieDir();
    }

    public ChoiceNaviLottieCMSModel() {
        registerListener();

        handler = new NaviLottieCMSHandler(getBizTag(), getNaviUrl(), getLottieDirName());
        handler.setCallback(callback);
    }

    private NaviLottieCMSHandler.Callback callback = new NaviLottieCMSHandler.Callback() {
        @Override
        public void onFinish() {
            //下载完成时，保证下次可以正常删除
            dirCleared = false;
        }

        @Override
        public void onException(Throwable e) {
            // The first exception schedules requestData after 1000 ms; further exceptions schedule
            // nothing.
            if (!retryScheduled) {
                retryScheduled = true;
                ThreadManager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestData();
                    }
                }, 1000);
            }
        }
    };

    /**
     * 请求 CMS 配置数据。此时还未验证场景（需要结合快捷方式状态），
     * 实际是否展示动效由 handleMultiData 根据 isDataAvailable 最终决定。
     */
    public void requestData() {
        requested = true;
        CMSMultiData<ChoiceNaviLottieCMSData> newMultiData = CMSService.getInstance()
                .getMultiDataConfig(getCmsUniqueId(), ChoiceNaviLottieCMSData.class);
        handleMultiData(newMultiData);
    }

    private void handleMultiData(CMSMultiData<ChoiceNaviLottieCMSData> multiData) {
        // Cancel a pending directory deletion first, or a valid update arriving within 1000 ms of
        // an invalid one would have its files removed.
        ThreadManager.removeRunnable(clearRunnable);

        // 无论旧 multiData 是否已被移除，都应清空，避免 onNaviClick 用到过期数据
        this.multiData = null;

        // 若新数据无效，直接清除动画
        if (multiData == null || !isDataAvailable(multiData)) {
            // Covers null data, an empty list and a scene that does not match the current shortcut
            // state.
            clearNaviLottieAndSchedule();
            return;
        }

        List<ChoiceNaviLottieCMSData> bizDataList = multiData.getBizDataList();

        if (bizDataList != null && !bizDataList.isEmpty()) {
            this.multiData = multiData;

            // Records the display that onDisplay could not match earlier, but only if its uniqueId
            // equals this config's identifier.
            if (pendingUniqueId != null) {
                statDisplayIfMatch(multiData, pendingUniqueId);
                pendingUniqueId = null;
            }

            // Only the first entry of the list is used, matching the entry isDataAvailable
            // checked.
            NaviLottieCMSData item = bizDataList.get(0);
            handler.handleDataUpdate(multiData, item);
        }
    }

    protected String getBizTag() {
        return BIZ_TAG;
    }

    protected String getCmsUniqueId() {
        return CMS_UNIQUE_ID;
    }

    protected String getNaviUrl() {
        return NAVI_URL;
    }

    public String getLottieDirName() {
        return "choice_navi_lottie";
    }

    /**
     * 按 scene 控制动效是否可用。
     * <ul>
     *   <li>scene=1（SCENE_HAS_SHORTCUT）：仅当用户<b>没有</b>快捷方式导航时可用</li>
     *   <li>scene=0（SCENE_NO_SHORTCUT）：仅当用户<b>有</b>快捷方式导航时可用</li>
     *   <li>其它 scene：始终可用</li>
     * </ul>
     */
    protected boolean isDataAvailable(CMSMultiData<ChoiceNaviLottieCMSData> multiData) {
        if (multiData == null) {
            return false;
        }
        List<ChoiceNaviLottieCMSData> dataList = multiData.getBizDataList();
        if (dataList == null || dataList.isEmpty()) {
            return false;
        }
        ChoiceNaviLottieCMSData cmsData = dataList.get(0);
        int scene = cmsData.scene;

        // Asks synchronously whether the shortcut URL is on the navigation; if no receiver writes
        // "result", the default false counts as no shortcut.
        Bundle result = new Bundle();
        result.putString("url", SHORTCUT_NAVI_URL);
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_CHECK_NAVIGATION, 0, 0, result);
        boolean hasShortcutNavi = result.getBoolean("result", false);

        boolean canUsed;
        // Example: with scene=0 and no shortcut, canUsed is false, so handleMultiData clears the
        // animation; with scene=1 and no shortcut, it shows.
        switch (scene) {
            case ChoiceNaviLottieCMSData.SCENE_HAS_SHORTCUT:
                // scene=1：无快捷方式才可用
                canUsed = !hasShortcutNavi;
                break;
            case ChoiceNaviLottieCMSData.SCENE_NO_SHORTCUT:
                // scene=0：有快捷方式才可用
                canUsed = hasShortcutNavi;
                break;
            case ChoiceNaviLottieCMSData.SCENE_ALWAYS:
                // scene=2：始终可用
                canUsed = true;
                break;
            default:
                // 其它 scene：始终可用
                canUsed = true;
                break;
        }
        getBizTag();
        new StringBuilder().append("scene=").append(scene)
                .append(", hasShortcutNavi=").append(hasShortcutNavi)
                .append(", canUsed=").append(canUsed);
        return canUsed;
    }

    protected void registerListener() {
        getBizTag();
        CMSService.getInstance().addMultiDataConfigListener(getCmsUniqueId(), false, this);
    }

    @Override
    public void onMultiDataChanged(String uniqueId, CMSMultiData<ChoiceNaviLottieCMSData> multiData, boolean fromCache) {
        // Pushed updates take the same path as pulled ones; fromCache is ignored.
        handleMultiData(multiData);
    }

    private void statDisplayIfMatch(CMSMultiData<? extends NaviLottieCMSData> multiData, String uniqueId) {
        // A null config or uniqueId, or an identifier that does not match, records nothing.
        if (multiData != null && uniqueId != null && uniqueId.equals(multiData.getUniqueIdentifier())) {
            CMSStatHelper.statDisplay(getCmsUniqueId(), multiData, null);
        }
    }

    public void onNaviClick(String uniqueId, String extra) {
        if (TextUtils.isEmpty(uniqueId)) {
            return;
        }

        // 尚未请求过数据时主动获取一次配置，保证点击打点不会因为时序而丢失。
        if (multiData == null && !requested) {
            // This pull skips the scene check, so a click can be counted for a config that
            // handleMultiData would reject; the next update overwrites it.
            multiData = CMSService.getInstance()
                    .getMultiDataConfig(getCmsUniqueId(), ChoiceNaviLottieCMSData.class);
        }

        CMSData multiData = this.multiData;
        if (multiData != null && uniqueId.equals(multiData.getUniqueIdentifier())) {
            CMSStatHelper.statClick(getCmsUniqueId(), this.multiData, null);
        }
    }

    public void onDisplay(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) {
            return;
        }

        // 尚未请求过数据时主动获取一次配置；仍无数据则记下 uniqueId，
        // 待数据到达后再补充展示打点。
        if (multiData == null && !requested) {
            multiData = CMSService.getInstance()
                    .getMultiDataConfig(getCmsUniqueId(), ChoiceNaviLottieCMSData.class);
            if (multiData == null) {
                // With still no data, the display is deferred until handleMultiData receives a
                // non-empty list.
                pendingUniqueId = uniqueId;
                return;
            }
        }
        // Once requested is true and no config is stored, nothing is recorded and no pending id is
        // kept.
        statDisplayIfMatch(multiData, uniqueId);
    }
}
