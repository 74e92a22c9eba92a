/*
 * Keeps one process-wide image doodle record built from the "cms_quark_doodle2" CMS config. The
 * first getDoodleData or loadOnce call reads the cached config and then registers this object as
 * its change listener. Each config is handled the same way: the first entry's zip pack is unpacked
 * into a folder named for its mid, and image paths are set on the entry from that folder. If
 * images are found, the config's start and end times go into shared preferences. Changes are
 * handled through the thread manager and passed to the callback set with setDataChangedCallback,
 * unless the inherited repeat check stops them.
 */
package com.alrivik.business.promotion.doodle.model;

import android.webkit.ValueCallback;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.personalise.ulog.DoodleULog;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.compress.ZipUtil;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DoodleModel2 extends BaseDoodleModel implements MultiDataConfigListener<DoodleData2> {

    /**
     * These keys name the shared-preferences table and the two entries that hold the doodle time
     * window; handleCmsData writes both times, and writes 0 to both when the config has no
     * entries.
     */
    public static final String DOODLE_TABLE_NAME ="EF56CBD4C21765A2";
    public static final String DOODLE_ENABLE ="7C720197557B1F90";
    public static final String DOODLE_START_TIME= "741A34F18FDD73CF";
    public static final String DOODLE_END_TIME = "A9BACB8AB50784F2";

    private static final String IMAGE_DOODLE_PREFIX = "ImageDoodle";
    private static final String NIGHT_SUFFIX = "-night";
    /**
     * loadOnce flips this with compareAndSet, so only the first caller on any thread reads the
     * config and registers the listener.
     */
    private final AtomicBoolean loadRequested = new AtomicBoolean(false);
    /**
     * Holds the last entry whose images were found. It stays as it was when a new entry's images
     * can't be loaded, and only an empty or null config clears it.
     */
    private DoodleData2 currentData;
    private ValueCallback<DoodleData2> dataChangedCallback;

    public static DoodleModel2 getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Only the first entry is used. For example, with mid "42" the zip is savePath/mFileUrl and it
     * unpacks into savePath/ImageDoodle_42.
     */
    private void handleCmsData(CMSMultiData<DoodleData2> data) {
        List<DoodleData2> cms = data != null ? data.getBizDataList() : null;

        if (cms != null && !cms.isEmpty()) {
            DoodleData2 doodleData = cms.get(0);
            doodleData.mDataId = data.getDataId();
            DoodleULog.logInfo("image doodle数据返回 " + "dataId = " + data.getDataId() + " ," + "mid = " + doodleData.getMid());
            String savePath = data.getImagePackSavePath();
            File imageZipPackFile = new File(savePath, doodleData.mFileUrl);
            File imageUnzipPackFile = new File(savePath, IMAGE_DOODLE_PREFIX + "_" + doodleData.getMid());
            boolean imageUseful = false;

            // An already unpacked folder is reused first. If that fails, the folder is deleted so
            // the unzip starts clean, and a failed unzip deletes it again so no partial folder is
            // left.
            if (loadImageFiles(doodleData, imageUnzipPackFile)) {
                imageUseful = true;
            } else {
                FileUtil.delete(imageUnzipPackFile);
                try {
                    ZipUtil.unzip(imageZipPackFile.getAbsolutePath(), imageUnzipPackFile.getAbsolutePath());
                    imageUseful = loadImageFiles(doodleData, imageUnzipPackFile);
                } catch (IOException e) {
                    FileUtil.delete(imageUnzipPackFile);
                }
            }
            DoodleULog.logInfo("运营image doodle 是否有效 = " + imageUseful);
            // Times are stored only for entries whose images loaded, so a bad pack leaves the
            // previous window in place.
            if (imageUseful) {
                long startTime = data.getStartTime();
                long endTime = data.getEndTime();
                SharedPreferencesUtil.putLong(ContextManager.getApplicationContext(), DOODLE_TABLE_NAME, DOODLE_START_TIME, startTime);
                SharedPreferencesUtil.putLong(ContextManager.getApplicationContext(), DOODLE_TABLE_NAME, DOODLE_END_TIME, endTime);
                currentData = doodleData;
            }
        } else {
            // A null or empty config clears the data and writes 0 to both stored times.
            currentData = null;
            SharedPreferencesUtil.putLong(ContextManager.getApplicationContext(), DOODLE_TABLE_NAME, DOODLE_START_TIME, 0L);
            SharedPreferencesUtil.putLong(ContextManager.getApplicationContext(), DOODLE_TABLE_NAME, DOODLE_END_TIME, 0L);
            DoodleULog.logInfo("image doodle数据返回null");
        }
    }

    /**
     * Scans only top-level plain files and skips folders and names that start with "__" or ".". A
     * name containing "-night" sets the night path, and any other name sets the day path, so
     * "a.png" plus "a-night.png" sets both. Later files in the listing overwrite earlier ones.
     * Returns true if at least one file was taken, and false when the path is not a directory.
     */
    private boolean loadImageFiles(DoodleData2 doodleData, File savePath) {
        if (savePath.isDirectory() && savePath.exists()) {
            File[] listFiles = savePath.listFiles();
            boolean find = false;
            for (int j = 0; j < listFiles.length; j++) {
                File f = listFiles[j];
                String name = f.getName();
                if (f.isDirectory() || name.startsWith("__") || name.startsWith(".")) {
                    continue;
                }
                if (f.getName().contains(NIGHT_SUFFIX)) {
                    doodleData.mImageNightPath = f.getAbsolutePath();
                } else {
                    doodleData.mImagePath = f.getAbsolutePath();
                }
                find = true;
            }
           return find;
        }
        return false;
    }

    private void registerCmsListener() {
        // Registered only after the first read in loadOnce; later changes arrive through
        // onMultiDataChanged.
        CMSService.getInstance().addMultiDataConfigListener("cms_quark_doodle2", true, this);
    }

    public DoodleData2 getDoodleData() {
        // Loads on the first call, then returns whatever currentData holds, which may be null.
        loadOnce();
        return currentData;
    }

    public void loadOnce() {
        if (!loadRequested.compareAndSet(false, true)) {
            return;
        }
        handleCmsData(CMSService.getInstance().getMultiDataConfig("cms_quark_doodle2", DoodleData2.class));
        registerCmsListener();
    }

    /**
     *  设置数据改变回调
     */
    public void setDataChangedCallback(ValueCallback<DoodleData2> valueCallback) {
        DoodleULog.logInfo("DoodleModel2 setDataChangedCallback");
        // After each config change the callback receives currentData. A new callback replaces the
        // old one, and null turns notification off.
        this.dataChangedCallback = valueCallback;
    }


    private DoodleModel2() {}

    /**
     * The instance is created when this holder class is first used, which is the first getInstance
     * call.
     */
    private static class InstanceHolder {
        static DoodleModel2 instance = new DoodleModel2();
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<DoodleData2> data, boolean first) {
        // handleCmsData runs in the first runnable, and the second is passed as its callback, so
        // the notification reads currentData as just processed.
        ThreadManager.postWithCallback(0, null, new Runnable() {
            @Override
            public void run() {
                handleCmsData(data);
            }
        }, new Runnable() {
            @Override
            public void run() {
                // When both the incoming config and the current data exist, the inherited
                // isRepeatedData check on the config's data id and the current mid can skip the
                // callback. After an empty config, currentData is null and the callback receives
                // null.
                if (data != null && currentData != null) {
                    if (isRepeatedData(data.getDataId(), currentData.getMid())) {
                        DoodleULog.logInfo("DoodleData2 已经回调过 dataId = " + data.getDataId() + " , mid = " + currentData.getMid());
                        return;
                    }
                }
                if (dataChangedCallback != null) {
                    dataChangedCallback.onReceiveValue(currentData);
                }
            }
        }, true);
    }
}
