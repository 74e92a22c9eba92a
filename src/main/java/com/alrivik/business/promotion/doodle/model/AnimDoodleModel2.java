/*
 * Keeps the current animated doodle configuration as a process-wide singleton, built from
 * multi-item CMS data under one config key. init reads the config once, parses it into
 * currentData, registers this object as listener and marks itself initialized; getDoodleData calls
 * init lazily, so the first read triggers that setup. Later pushes arrive in onMultiDataChanged,
 * which reparses and then notifies the single registered callback unless the same dataId and mid
 * were already delivered. Parsing reads each item's JSON strings, unpacks its zip into a per-mid
 * folder, finds the common, night and wallpaper subfolders, and stores the config window and
 * series in shared preferences.
 */
package com.alrivik.business.promotion.doodle.model;

import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.business.promotion.doodle.DoodleTrace;
import com.alrivik.business.promotion.util.DoodleUtil;
import com.alrivik.feature.personalise.ulog.DoodleULog;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.compress.ZipUtil;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 此版本服务配置使用新的服务配置 v3
 *
 * Anim Doodle 配置数据提供 Model
 */
public class AnimDoodleModel2 extends BaseDoodleModel implements MultiDataConfigListener<AnimDoodleData2> {
    /**
     * Hook checked at the start of the methods that read it: when InstrumentAPI.support reports
     * the method's id string, the call goes to surgeon$dispatch with the receiver and arguments,
     * and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    private final static String LOG_TAG = "AnimDoodle";

    private final static String DIR_WALLPAPER = "wallpaper";
    private final static String DIR_NIGHT = "night";
    private final static String DIR_COMMON = "common";

    public final static String ANIM_DOODLE_TABLE_NAME = "CCB980D06D447B10";
    public final static String ANIM_DOODLE_ID = "E8BE1E105DB23118";

    public final static String ANIM_DOODLE_ENABLE = "C6044F3BF55BFA78";
    public final static String ANIM_DOODLE_START_TIME = "B411CA4761F80005";
    public final static String ANIM_DOODLE_END_TIME = "3E5817A5ED67410E";
    public final static String ANIM_DOODLE_HAS_PLAY_TIMES = "552C5455B01FAF5333";
    public final static String ANIM_DOODLE_START_CURRENT_SERIES = "996FC01E1AC37D7A";

    /**
     * Written by parseData, which onMultiDataChanged hands to ThreadManager, and read by
     * getDoodleData and the callbacks; volatile makes each new reference visible across threads.
     * Null means no item passed every check, or the config was empty.
     */
    private volatile AnimDoodleData2 currentData;

    /**
     * Only one listener is held; setDataChangedCallback replaces it, and readers copy it to a
     * local first so a concurrent change cannot slip between the null check and the call.
     */
    private ValueCallback<AnimDoodleData2> dataChangedCallback;

    /**
     * Set once init has parsed and registered; checked at the start of init so later calls,
     * including each getDoodleData, skip reloading.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    static {
        ReportUtil.addClassCallTime(1342045978);
        ReportUtil.addClassCallTime(372197294);
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, on the
     * first getInstance, and serializes that construction.
     */
    private static class SingletonHolder {
        static AnimDoodleModel2 instance;

        static {
            ReportUtil.addClassCallTime(1811778035);
            instance = new AnimDoodleModel2();
        }
    }

    private AnimDoodleModel2() {}

    public static AnimDoodleModel2 getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (AnimDoodleModel2) surgeon.surgeon$dispatch("1",new Object[0]);
        }
        return AnimDoodleModel2.SingletonHolder.instance;
    }

    /**
     * Thin wrapper used as the parsing runnable in onMultiDataChanged.
     */
    private void parseCmsDataAsync(CMSMultiData cmsMultiData) {
        parseData(cmsMultiData);
    }

    /**
     * Returns early only when currentData is non-null and isRepeatedData matches this push's
     * dataId and the current mid; isRepeatedData also records the pair when it differs, so the
     * next identical push is dropped. With currentData null the check is skipped and the callback
     * receives null. Example: init stored dataId A with mid 7, a push arrives with A and the
     * parsed mid is still 7, so no callback runs.
     */
    private void notifyDataCallback(CMSMultiData cmsMultiData) {
        if (currentData != null) {
            if (cmsMultiData != null && isRepeatedData(cmsMultiData.getDataId(), currentData.getMid())) {
                DoodleULog.logInfoWithTag(LOG_TAG, "AnimDoodleData2 已经回调过 dataId = " + cmsMultiData.getDataId() + " , mid = " + (currentData != null ? currentData.getMid() : ""));
                return;
            }
        }
        ValueCallback<AnimDoodleData2> valueCallback = dataChangedCallback;
        if (valueCallback != null) {
            valueCallback.onReceiveValue(currentData);
        }
    }

    /**
     * Every item is checked and the last valid item in the list becomes currentData; with none
     * valid, currentData is cleared.
     */
    private void parseData(CMSMultiData<AnimDoodleData2> cmsMultiData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7",new Object[]{this, cmsMultiData});
            return;
        }
        // A null config leaves bizData null and takes the reset branch below, the same as an empty
        // list.
        List<AnimDoodleData2> bizData = null;
        if (cmsMultiData != null) {
            bizData = cmsMultiData.getBizDataList();
        }
        DoodleTrace.INSTANCE.reportTaskStart("start_parse_cms", null, 0L);
        boolean resultValid = false;
        if (bizData != null && !bizData.isEmpty()) {
            AnimDoodleData2 latestValid = null;
            for (int i = 0; i < bizData.size(); i++) {
                boolean valid = false;
                AnimDoodleData2 data = bizData.get(i);
                // An item whose JSON strings fail to parse is skipped entirely: no files are
                // touched and resultValid is not set by it.
                if (parseDataInfo(data)) {
                    DoodleTrace.INSTANCE.reportTaskEnd("start_parse_cms", Boolean.TRUE, null, DoodleTrace.INSTANCE.buildDimensions("1"), 0L);
                    DoodleTrace.INSTANCE.reportTaskStart("data_info_parsed", null, 0L);
                    DoodleULog.logInfoWithTag(LOG_TAG, "AnimDoodleModel2#parseData 解析data info成功");
                    // The zip named by mFileUrl sits in the image pack folder and is unpacked
                    // beside it into a folder keyed by mid, so reparsing the same item can reuse
                    // that folder.
                    String imgFolder = cmsMultiData.getImagePackSavePath();
                    File imgFile = new File(imgFolder, data.mFileUrl);
                    File imgUnzipFolder = new File(imgFolder, "AnimDoodle_" + data.getMid());
                    // A folder that already has a common entry is reused as is; otherwise any
                    // partial folder is removed, the zip extracted afresh and checked once more.
                    // An IOException removes the partial output and leaves valid false.
                    if (resolveImagePaths(data, imgUnzipFolder)) {
                        valid = true;
                    } else {
                        FileUtil.delete(imgUnzipFolder);
                        try {
                            ZipUtil.unzip(imgFile.getAbsolutePath(), imgUnzipFolder.getAbsolutePath());
                            valid = resolveImagePaths(data, imgUnzipFolder);
                        } catch (IOException e) {
                            FileUtil.delete(imgUnzipFolder);
                        }
                    }
                    DoodleTrace.INSTANCE.reportTaskEnd("data_info_parsed", valid, null, DoodleTrace.INSTANCE.buildDimensions(valid ? "1" : "0"), 0L);
                    DoodleULog.logInfoWithTag(LOG_TAG, "AnimDoodleModel2#parseData 运营AnimDoodle有效 = " + valid + " start:" + cmsMultiData.getStartTime() + " end:" + cmsMultiData.getEndTime() + " anim doodle数据返回 dataId = " + cmsMultiData.getDataId() + " , mid = " + data.getMid());
                    if (valid) {
                        DoodleTrace.INSTANCE.reportTaskStart("check_config_period", null, 0L);
                        // These bounds come from the whole CMS config, not the item, so every item
                        // that reaches here writes the same values, even when its own period check
                        // below fails.
                        long startTime = cmsMultiData.getStartTime();
                        long endTime = cmsMultiData.getEndTime();
                        SharedPreferencesUtil.putLong(ContextManager.getContext(), ANIM_DOODLE_TABLE_NAME, ANIM_DOODLE_START_TIME, startTime);
                        SharedPreferencesUtil.putLong(ContextManager.getContext(), ANIM_DOODLE_TABLE_NAME, ANIM_DOODLE_END_TIME, endTime);
                        DoodleULog.logInfoWithTag(LOG_TAG, "AnimDoodleModel2#parseData doodle数据内部时间是否有效期内: " + data.isVaild() + " anim doodle数据返回：" + data.toString());
                        // Files alone are not enough: the item must also pass isVaild, which
                        // decides latestValid and the stored series; a later passing item
                        // overwrites both.
                        valid = data.isVaild();
                        if (valid) {
                            SharedPreferencesUtil.putString(ContextManager.getContext(), ANIM_DOODLE_TABLE_NAME, ANIM_DOODLE_START_CURRENT_SERIES, data.mSeries);
                            latestValid = data;
                        }
                        DoodleTrace.INSTANCE.reportTaskEnd("check_config_period", valid, valid ? "" : "anim不在有效期", DoodleTrace.INSTANCE.buildDimensions(valid ? "1" : "0"), 0L);
                    }
                    // Marks that some item's info parsed, even if its files or period failed; it
                    // only decides whether the failure trace is reported after the loop.
                    resultValid = true;
                }
            }
            // A non-empty list with nothing valid clears currentData but, unlike the branch below,
            // leaves the stored times and series untouched.
            currentData = latestValid;
            if (!resultValid) {
                DoodleTrace.INSTANCE.reportTaskEnd("start_parse_cms", Boolean.FALSE, "anim dataInfo 异常", DoodleTrace.INSTANCE.buildDimensions("0"), 0L);
            }
        } else {
            DoodleTrace.INSTANCE.reportTaskEnd("start_parse_cms", Boolean.FALSE, "anim doodle数据返回 null", DoodleTrace.INSTANCE.buildDimensions("0"), 0L);
            DoodleULog.logInfoWithTag(LOG_TAG, "anim doodle数据返回 null");
            // Empty or missing config: the stored window is zeroed, the series blanked and the
            // doodle state reset with argument 2.
            currentData = null;
            SharedPreferencesUtil.putLong(ContextManager.getContext(), ANIM_DOODLE_TABLE_NAME, ANIM_DOODLE_START_TIME, 0L);
            SharedPreferencesUtil.putLong(ContextManager.getContext(), ANIM_DOODLE_TABLE_NAME, ANIM_DOODLE_END_TIME, 0L);
            SharedPreferencesUtil.putString(ContextManager.getContext(), ANIM_DOODLE_TABLE_NAME, ANIM_DOODLE_START_CURRENT_SERIES, "");
            DoodleUtil.resetDoodleState(2);
        }
    }

    /**
     * Fills data's derived fields from three JSON strings in turn: mDataInfo, mShowInfo, then
     * mPrefetchInfo. Any exception, including a start_time or end_time that is absent (optString
     * gives an empty string, which SimpleDateFormat rejects) or not in yyyy-MM-dd HH:mm:ss form,
     * is logged and yields false, and fields assigned before the failure stay on data. A null data
     * returns false without logging.
     */
    private boolean parseDataInfo(final AnimDoodleData2 data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (boolean) surgeon.surgeon$dispatch("8",new Object[]{this, data});
        }
        boolean valid = false;
        if (data != null) {
            try {
                JSONObject obj = new JSONObject(data.mDataInfo);
                // Absent keys fall back to defaults: res_type becomes Lottie, numbers 0, booleans
                // false and series an empty string.
                data.mResType = obj.optString("res_type", "Lottie");
                data.mUseHardware = obj.optBoolean("use_hardware");
                data.mInDensity = obj.optInt("in_density");
                data.mPlayTimes = obj.optInt("play_times");
                data.mLoopTimes = obj.optInt("loop_times");
                data.mTriggrType = obj.optInt("triggr_type");
                data.mWidth = obj.optInt("size_width");
                data.mHeight = obj.optInt("size_height");
                data.mInsetBottom = obj.optInt("inset_bottom");
                data.mFillWidth = obj.optBoolean("fill_width");
                data.mWallpaperUser = obj.optBoolean("wallpaper_user");
                data.mDefaultShow = obj.optBoolean("default_show");
                data.mSeries = obj.optString("series");
                // Times are read as wall-clock values in GMT+8 whatever the device zone, and
                // stored as epoch milliseconds; a new formatter per call avoids sharing
                // SimpleDateFormat, which is not thread-safe.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                data.mStartTime = simpleDateFormat.parse(obj.optString("start_time")).getTime();
                data.mEndTime = simpleDateFormat.parse(obj.optString("end_time")).getTime();

                JSONObject showInfoJson = new JSONObject(data.mShowInfo);
                // Without click_num the count is 0; recover_type defaults to true when absent.
                data.mClickNum = showInfoJson.optInt("click_num", 0);
                data.mTomorrowRecover = showInfoJson.optBoolean("recover_type", true);//默认明天恢复

                JSONObject prefetchInfo = new JSONObject(data.mPrefetchInfo);
                data.mBundleName = prefetchInfo.optString("bundle_name");
                data.mEnablePrefetch = prefetchInfo.optBoolean("enable_prefetch");
                data.mEnableDeepPrefetch = prefetchInfo.optBoolean("enable_deep_prefetch");
                valid = true;
            } catch (Exception e) {
                DoodleULog.logInfoWithTag(LOG_TAG, "AnimDoodleModel2#parseDataInfo error: " + e.getMessage());
            }
        }
        return valid;
    }

    /**
     * Scans only the top level of dir and matches entries by the same names as the DIR_ constants:
     * night and wallpaper set their paths when present, but only a common entry makes the result
     * true. A missing dir, or one without common, returns false and leaves earlier path fields as
     * they were. Names starting with two underscores or a dot are ignored.
     */
    private boolean resolveImagePaths(AnimDoodleData2 data, File dir) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (boolean) surgeon.surgeon$dispatch("9",new Object[]{this, data, dir});
        }
        boolean commonResult = false;
        if (dir.isDirectory() && dir.exists()) {
            File[] subFiles = dir.listFiles();
            for (File file : subFiles) {
                String fileName = file.getName();
                if (file.getPath().endsWith(File.separator) || fileName.startsWith("__") || fileName.startsWith(".")) continue;
                if ("night".equals(file.getName())) {
                    data.mImageNightPath = file.getAbsolutePath();
                } else if ("wallpaper".equals(file.getName())) {
                    data.mImageWallpaperPath = file.getAbsolutePath();
                } else if ("common".equals(file.getName())) {
                    data.mImagePath = file.getAbsolutePath();
                    commonResult = true;
                }
            }
        }
        return commonResult;
    }

    /**
     * Subscribes to the same config key that init reads, so later changes reach
     * onMultiDataChanged.
     */
    private void registerCmsListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4",new Object[]{this});
            return;
        }
       // 注册监听
        CMSService.getInstance().addMultiDataConfigListener("cms_quark_anim_doodle_v3", false, this);
    }

    /**
     * The first call runs init without a callback, so the caller gets the parsed data directly;
     * the period is not rechecked here.
     */
    public AnimDoodleData2 getDoodleData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (AnimDoodleData2) surgeon.surgeon$dispatch("3",new Object[]{this});
        }
        init(false);
        // data may be out of time
        return currentData;
    }

    /**
     * Loads once: reads the cached config synchronously and parses it, and only then registers the
     * listener and sets initialized. With withCallback true the callback also gets the result,
     * which may be null.
     */
    public void init(boolean withCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2",new Object[]{this, Boolean.valueOf(withCallback)});
            return;
        }
        if (!initialized.get()) {
            CMSMultiData<AnimDoodleData2> cmsDoodleData =
                    CMSService.getInstance().getMultiDataConfig("cms_quark_anim_doodle_v3", AnimDoodleData2.class);
            DoodleULog.logInfoWithTag(LOG_TAG, "AnimDoodleModel2#init AnimDoodleModel2配置数据不为空：" + (cmsDoodleData != null));
            parseData(cmsDoodleData);
            // When this process-safe flag is on (default true), the loaded dataId and mid are
            // recorded in the base fields, so a listener push carrying the same pair counts as a
            // repeat in notifyDataCallback instead of firing the callback again.
            if (ProcessSafeSPUtil.getBoolean("cms_doodle_dismiss_bug_fix", true)) {
                if (cmsDoodleData != null && currentData != null) {
                    currentDataId = cmsDoodleData.getDataId();
                    currentMid = currentData.getMid();
                }
            }
            registerCmsListener();
            initialized.set(true);
            if (withCallback) {
                ValueCallback<AnimDoodleData2> valueCallback = dataChangedCallback;
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(currentData);
                }
            }
        }
    }

    /**
     * Replaces any earlier callback without invoking it, so data loaded before it was set reaches
     * it only through a later push.
     */
    public void setDataChangedCallback(ValueCallback<AnimDoodleData2> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6",new Object[]{this, callback});
            return;
        }
        DoodleULog.logInfoWithTag(LOG_TAG, "AnimDoodleData2 setDataChangedCallback");
        this.dataChangedCallback = callback;
    }

    public static final String ANIM_JS_MANUAL_DOODLE_START_TIME = "352FD876B8D1B1E589E33B34A7BAB20F";
    public static final String ANIM_JS_MANUAL_DOODLE_END_TIME = "A159C4258050468FADCA6F0E8401C65F";
    public static final String ANIM_JS_MANUAL_DOODLE_PLAY_SERIES = "anim_js_manual_doodle_play_series";
    public static final String ANIM_JS_MANUAL_DOODLE_PLAY_COUNT = "anim_js_manual_doodle_play_count";

    public static final String SP_CUSTOM_DOODLE_TYPE_LIMIT = "sp_custom_doodle_type_limit";

    /**
     * configRecall is only logged. Parsing and notifying go to ThreadManager.post as two
     * runnables; notifyDataCallback reads currentData, so it relies on running after
     * parseCmsDataAsync.
     */
    @Override
    public void onMultiDataChanged(String tableName, CMSMultiData<AnimDoodleData2> cmsMultiData, boolean configRecall) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5",new Object[]{this, tableName, cmsMultiData, Boolean.valueOf(configRecall)});
            return;
        }
        DoodleULog.logInfoWithTag(LOG_TAG, "AnimDoodleModel2#onMultiDataChanged-不为空" + (cmsMultiData != null) + "- isRecall是否下线:" + configRecall);
        DoodleTrace.INSTANCE.logTask("callback", null);
        ThreadManager.post(0, null, () -> {
            parseCmsDataAsync(cmsMultiData);
        }, () -> {
            notifyDataCallback(cmsMultiData);
        }, true);
    }
}
