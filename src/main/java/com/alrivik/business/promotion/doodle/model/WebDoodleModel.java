/*
 * Keeps one current web doodle taken from the CMS multi-data config for RES_CODE, and feeds it to
 * readers and to a single change callback. The first call to getCurrentDoodleData or ensureLoaded
 * reads the config once, applies it and then registers this model as the CMS listener. Applying
 * uses only the first entry, unpacks its holder zip into a per-mid folder, records the holder type
 * and file paths on the entry, and caches the start and end times in shared preferences. Later CMS
 * updates re-run the apply step. They then notify the callback unless BaseDoodleModel's
 * isRepeatedData reports that dataId and mid were already handled.
 */
package com.alrivik.business.promotion.doodle.model;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.business.promotion.doodle.webdoodle.WebDoodleDebug;
import com.alrivik.business.promotion.util.DoodleUtil;
import com.alrivik.feature.personalise.ulog.DoodleULog;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.compress.ZipUtil;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <pre>
 *     Desc: Web版本涂鸦
 * </pre>
 */
public class WebDoodleModel extends BaseDoodleModel implements MultiDataConfigListener<WebDoodleData> {
    /**
     * CMS resource key, used both for the initial read and for the listener registration.
     */
    public static final String RES_CODE = "cms_quark_web_doodle";
    /**
     * The preferences table and keys for the cached time window; they are written only when a
     * doodle passes the url and pack checks.
     */
    public static final String WEB_DOODLE_TABLE_NAME = "web_doodle_table_name";
    public static final String WEB_DOODLE_START_TIME = "web_doodle_start_time";
    public static final String WEB_DOODLE_END_TIME = "web_doodle_end_time";
    /**
     * Becomes null only on the no-data-list path; a first entry that is missing or fails its
     * checks leaves the previous value here.
     */
    private WebDoodleData doodleData;
    /**
     * Makes ensureLoaded run its read and registration once per instance, even if several callers
     * race on it.
     */
    private final AtomicBoolean loadStarted = new AtomicBoolean(false);
    /**
     * A single receiver for update results; ensureLoaded never invokes it.
     */
    private ValueCallback<WebDoodleData> dataCallback;

    /**
     * Holder idiom: the singleton is built the first time getInstance touches this class.
     */
    private static class InstanceHolder {
        static WebDoodleModel instance = new WebDoodleModel();
    }

    public static WebDoodleModel getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 解析WebDoodleData，并解压对应的涂鸦资源
     */
    private void applyMultiData(CMSMultiData<WebDoodleData> multiData) {
        // Debug mode skips CMS data, unpacking and time caching, and builds a fixed image doodle
        // on WebDoodleDebug's url; series is random, so every apply yields a different value.
        if (WebDoodleDebug.isDebug()) {
            doodleData = new WebDoodleData();
            doodleData.setMid("123456");
            doodleData.url = WebDoodleDebug.getUrl();
            doodleData.wallpaperDoodle = true;
            doodleData.wallpaperUser = true;
            doodleData.holderType = WebDoodleData.HolderType.IMAGE;
            doodleData.dataId = "654321";
            doodleData.series = String.valueOf(Math.random() * 10000);
            doodleData.longpress_takeover = "1";
            return;
        }

        List<WebDoodleData> dataList = multiData != null ? multiData.getBizDataList() : null;
        // A missing biz list with a non-empty dataId becomes an empty list, so it goes through the
        // keep-previous branch instead of the reset branch.
        if (dataList == null && multiData != null && !TextUtils.isEmpty(multiData.getDataId())) {
            // 服务端返回为空时，dataList为空，这里做下适配
            dataList = new ArrayList<>();
        }
        if (dataList != null) {
            // 只使用第一条数据
            WebDoodleData doodle = dataList.isEmpty() ? null : dataList.get(0);
            // Returning here keeps whatever doodle was applied before.
            if (multiData == null || doodle == null) {
                return;
            }
            DoodleULog.logInfo("web doodle数据返回 dataId = " + multiData.getDataId() + " , mid = " + doodle.getMid());
            // The CMS dataId is copied onto the entry so the repeat check in onMultiDataChanged
            // can compare it.
            doodle.dataId = multiData.getDataId();
            String filePath = multiData.getImagePackSavePath();
            // Both a non-empty url and a usable holder pack are required; otherwise the previous
            // doodle stays.
            if (!TextUtils.isEmpty(doodle.url) && prepareHolderPack(doodle, filePath)) {
                // 校验文件没有问题可以使用的涂鸦
                long start_time = multiData.getStartTime();
                long end_time = multiData.getEndTime();
                // 缓存起止时间
                SharedPreferencesUtil.setLongValue(ContextManager.getApplicationContext(), WEB_DOODLE_TABLE_NAME, WEB_DOODLE_START_TIME, start_time);
                SharedPreferencesUtil.setLongValue(ContextManager.getApplicationContext(), WEB_DOODLE_TABLE_NAME, WEB_DOODLE_END_TIME, end_time);
                doodleData = doodle;
            }
        } else {
            // 无可用数据
            doodleData = null;
            // The reset is reached only when there is no list at all, for example when multiData
            // is null.
            DoodleUtil.resetDoodleState(4);
        }
    }

    /**
     * Returns true if the folder already holds recognised files; otherwise it re-extracts and
     * checks again. For example, mid "abc" unpacks fileUrl into saveFilePath/webdoodle_abc.
     */
    private boolean prepareHolderPack(WebDoodleData data, String saveFilePath) {
        // Without holderInfo there is no pack to use. fileUrl names the zip inside saveFilePath.
        if (data.holderInfo == null) {
            return false;
        }
        File zipFile = new File(saveFilePath, data.holderInfo.fileUrl);
        // 解压后的文件夹
        File zipFolder = new File(saveFilePath, "webdoodle_" + data.getMid());
        // 已解压且文件齐全时无需重新解压
        if (checkHolderFiles(data, zipFolder)) {
            return true;
        }
        // Clears leftovers of an earlier, incomplete extraction so the unzip starts from an empty
        // folder.
        FileUtil.delete(zipFolder);
        try {
            ZipUtil.unzip(zipFile.getAbsolutePath(), zipFolder.getAbsolutePath());
        } catch (IOException ignored) {
            // Removes partial output so a later call does not count half-extracted files as
            // complete.
            FileUtil.delete(zipFolder);
            return false;
        }
        return checkHolderFiles(data, zipFolder);
    }

    /**
     * 检查所有涂鸦的文件是否存在
     */
    private boolean checkHolderFiles(WebDoodleData doodleData, File folder) {
        boolean exist = false;
        if (folder != null && folder.isDirectory() && folder.exists()) {
            File[] files = folder.listFiles();
            for (File file : files) {
                String name = file.getName();
                String path = file.getPath();
                // Skips names starting with "__" or "." as well as directory-style paths.
                if (path.endsWith(File.separator) || name.startsWith("__") || name.startsWith(".")) {
                    continue;
                }
                // holder.png ends the scan as IMAGE. If "common" or "night" came earlier, their
                // lottie paths stay set but the type becomes IMAGE.
                if (name.equals("holder.png")) {
                    exist = true;
                    doodleData.holderType = WebDoodleData.HolderType.IMAGE;
                    doodleData.holderInfo.mImagePath = file.getAbsolutePath();
                    break;
                } else if (name.equals("common")) {
                    exist = true;
                    doodleData.holderType = WebDoodleData.HolderType.LOTTIE;
                    doodleData.holderInfo.mLottiePath = file.getAbsolutePath();
                } else if (name.equals("night")) {
                    exist = true;
                    doodleData.holderType = WebDoodleData.HolderType.LOTTIE;
                    doodleData.holderInfo.mLottieNightPath = file.getAbsolutePath();
                }
            }
        }

        return exist;
    }

    /**
     * 注册CMS多数据监听
     */
    private void registerCmsListener() {
        CMSService.getInstance().addMultiDataConfigListener(RES_CODE, true, this);
    }

    /**
     * Triggers the lazy first load, so the result can be null until a doodle has been applied.
     */
    public WebDoodleData getCurrentDoodleData() {
        ensureLoaded();
        return doodleData;
    }

    /**
     * The config is applied before the listener is registered, so doodleData is populated by the
     * time any update arrives through this registration.
     */
    public void ensureLoaded() {
        if (!loadStarted.compareAndSet(false, true)) {
            return;
        }
        applyMultiData(CMSService.getInstance().getMultiDataConfig(RES_CODE, WebDoodleData.class));
        registerCmsListener();
    }

    /**
     * Replaces any earlier receiver instead of adding one.
     */
    public void setDataChangedCallback(ValueCallback<WebDoodleData> dataCallback) {
        DoodleULog.logInfo("WebDoodleModel setDataChangedCallback");
        this.dataCallback = dataCallback;
    }

    /**
     * 当CMS数据更新的回调
     */
    @Override
    public void onMultiDataChanged(String resCode, CMSMultiData<WebDoodleData> data, boolean isUpdate) {
        // The first Runnable applies the data; the second, passed as the callback, decides whether
        // to notify.
        ThreadManager.postWithCallback(0, null, new Runnable() {
            @Override
            public void run() {
                applyMultiData(data);
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The receiver is called with null when the doodle was cleared, and with the
                // doodle when its dataId and mid are not a repeat; repeats are only logged.
                if (!(doodleData != null && isRepeatedData(doodleData.dataId, doodleData.getMid()))) {
                    if (dataCallback != null) {
                        dataCallback.onReceiveValue(doodleData);
                    }
                } else {
                    DoodleULog.logInfo("WebDoodle 已经回调过 dataId = " + doodleData.getDataId() + " , mid = " + doodleData.getMid());
                }
            }
        }, true);
    }
}
