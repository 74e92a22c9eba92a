/*
 * Wraps a CMS camera-entrance model so that its bubble data can be swapped for entries chosen by
 * an on-device model, using a smart config that can be replaced at any time through a callback.
 * Data from getData is replaced when the CMS data names an AI entry that the config knows. The
 * first onDataShow after entering the page runs a model prediction, and later shows run it only
 * for statistics. A successful prediction is pushed to listeners, possibly after a delay, only if
 * the bubble shown is still the one that triggered it. Click, show and finish events on AI-built
 * data are mapped back to their CMS origin before being forwarded to the wrapped model.
 */
package com.alrivik.brivanix.operation;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.uc.sdk.cms.CMSService;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.homepage.cmbubble.CameraBubbleLog;
import com.alrivik.feature.wama.WalleImplMgr;
import com.alrivik.feature.wama.WamaTaskRecordHelper;
import com.alrivik.feature.wama.callback.QuarkDAIError;
import com.alrivik.feature.wama.callback.WAMAResult;
import com.alrivik.feature.wama.callback.WalleInitProcessListener;
import com.alrivik.feature.wama.callback.WamaCallback;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.services.cms.CmsUtils;
import com.alrivik.brivanix.smart.BlueWaveSmartCmsModel;
import com.alrivik.brivanix.smart.BlueWaveSmartData;
import com.alrivik.brivanix.smart.BlueWaveStatHelper;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.thread.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CameraAIRecModel extends CameraEntranceModel {
    /**
     * Fallback show duration in milliseconds, used by getShowDuration when the config is absent or
     * its show_duration is zero or negative.
     */
    public static final long MIN_SHOW_DURATION = 2000;
    private static final String TAG = "camera_bubble";
    private final CmsCameraEntranceModel mCmsMode;
    /**
     * Kept as a field because the wrapped model only receives a WeakReference to it; without this
     * strong reference the listener could be collected and CMS entrance changes would stop
     * reaching notifyListener.
     */
    private final CmsCameraEntranceModel.CameraEntranceChangeListener mChangeListener = this::notifyListener;
    private final BlueWaveSmartCmsModel mConfigModel;
    private BlueWaveSmartData mBlueWaveSmartData;
    /**
     * Pre-incremented on each onDataShow and reset to -1 by onLeftShowPage, so the first bubble
     * shown after entering the page gets index 0.
     */
    private int mBubbleIndexOncePageShow = -1;
    /**
     * True only until the first onDataShow after construction or after onLeftShowPage; later shows
     * in the same page visit run the model in statistics mode only.
     */
    private boolean mShouldPredict = true;
    /**
     * Set by onPageShow and cleared by onLeftShowPage; decides whether a prediction update is
     * delayed and is attached to every UI-update report.
     */
    private boolean mIsShowingHomePage;
    /**
     * Last value passed to onDataShow, null included; compared with equals to decide whether a
     * finished prediction may still replace the shown bubble.
     */
    private CmsCameraEntranceData mCurrentShowData;

    /**
     * Holds the entry string read from the model output; the string is null when
     * parseAutoShowEntry found nothing.
     */
    static class RecEntry {
        public RecEntry(String entry) {
            this.entry = entry;
        }

        final String entry;
    }


    public CameraAIRecModel(CmsCameraEntranceModel model) {
        mCmsMode = model;
        mCmsMode.setCameraEntranceChangeListener(new WeakReference<>(mChangeListener));
        mConfigModel = BlueWaveSmartCmsModel.getInstance();
        mBlueWaveSmartData = mConfigModel.getData();
        // Later reads of mBlueWaveSmartData see the replaced config, so a prediction that is
        // already running may finish against a newer config than the one it started with.
        mConfigModel.setCallback(data -> setBlueWaveSmartData(data));
    }

    @Override
    public void getData(CmsUtils.IDataCallBack<CmsCameraEntranceData> callBack) {
        // The wrapped model's result is filtered through handleCmsEntranceData before reaching the
        // caller.
        mCmsMode.getData((errorCode, data) -> handleCmsEntranceData(callBack, errorCode, data));

    }

    /**
     * Substitutes AI-built data only when the CMS data names an AI entry, the current config has a
     * matching entry and building succeeds; otherwise the CMS data, or null, is passed through.
     * The result code given to the callback is always 0, whatever errorCode came in.
     */
    private void handleCmsEntranceData(CmsUtils.IDataCallBack<CmsCameraEntranceData> callBack, int errorCode, CmsCameraEntranceData data) {
        if (data != null && data.getAiRecEntry() != null) {
            BlueWaveSmartData.Config config = mConfigModel.findConfig(mBlueWaveSmartData, data.getAiRecEntry());
            if (config != null) {
                CmsCameraEntranceData newData = buildAiRecData(data, config);
                if (newData != null) {
                    callBack.onResult(0, newData);
                    return;
                }
            }
        }
        callBack.onResult(0, data);
    }

    private void setBlueWaveSmartData(BlueWaveSmartData data) {
        mBlueWaveSmartData = data;
    }

    /**
     * Returns the part before the first "#" only when the identifier splits into at least two
     * parts, for example "c12#scan" gives "c12". "c12" gives null, and so does "c12#", because
     * split drops trailing empty strings.
     */
    private static String extractRecEntryId(CmsCameraEntranceData cmsUiEntranceData) {
        if (cmsUiEntranceData != null && !TextUtils.isEmpty(cmsUiEntranceData.getUniqueIdentifier())) {
            String[] tmps = cmsUiEntranceData.getUniqueIdentifier().split("#");
            if (tmps.length > 1) {
                return tmps[0];
            }
        }
        return null;
    }

    @Override
    public void onDataShow(CmsCameraEntranceData data) {
        mCurrentShowData = data;
        if (data == null) {
            return;
        }
        // Pre-increment, so the first show after entering the page stores 0.
        data.setBubbleHomeShowIndex(++mBubbleIndexOncePageShow);
        // The wrapped model is told about its own CMS entry, not the AI-built copy; for data with
        // the deeplink source this is null.
        CmsCameraEntranceData originData = resolveOriginData(data);
        mCmsMode.onDataShow(originData);
        startAiRecognition(data, originData, mShouldPredict);
        // Cleared after the first show so that only one prediction runs per page visit.
        mShouldPredict = false;
    }

    private void startAiRecognition(@Nullable CmsCameraEntranceData data, CmsCameraEntranceData originData, boolean isFirstQuery) {
        // Nothing runs when the origin cannot be resolved, for example AI data whose CMS entry is
        // gone, or data with the deeplink source.
        if (data == null || originData == null) {
            CameraBubbleLog.warn(TAG, String.format(Locale.CHINA, "AI not start %s with cms %s trigger %s",
                    isFirstQuery ? "prediction" : "stat", CmsCameraEntranceData.dataToString(data), CmsCameraEntranceData.dataToString(originData)));
            return;
        }
        // Prediction needs all of these: first query, CMS switch on, the origin allows it, a
        // config present, and enough past shows. For example, with min_show_tm 3 and hasShowTime 2
        // it is false, but the model still runs in statistics mode if enabled.
        boolean finalPrediction = isFirstQuery
                && isCmsPredictionEnabled()
                && originData.isEnablePredication()
                && mBlueWaveSmartData != null && mBlueWaveSmartData.min_show_tm <= originData.getHasShowTime();
        // Gates whether the model runs at all; when false, only the log line below is written.
        boolean finalEnable = isPredictionEnabled();
        CameraBubbleLog.info(TAG, String.format(Locale.CHINA, "AI start %s with trigger %s cms %s (enable:%b， final_trigger:%b)",
                isFirstQuery ? "prediction" : "stat", CmsCameraEntranceData.dataToString(data), CmsCameraEntranceData.dataToString(originData), finalEnable, finalPrediction));
        if (finalEnable) {
            long start = System.currentTimeMillis();
            String curEntry = CmsCameraEntranceModel.parseDeepLink(data);
            final HashMap<String, String> map = new HashMap<>();
            map.put("t_pred", isFirstQuery ? "1" : "0");
            map.put("prediction", finalPrediction ? "1" : "0");
            map.put("entry", curEntry);
            map.put("t_data_id", data.getDataId());
            map.put("t_source", data.getSource());
            map.put("show_tm", String.valueOf(data.getShowTimes()));
            map.put("has_show_tm", String.valueOf(data.getHasShowTime()));
            HashMap<String, String> statInfo = getStatInfo(data);
            if (statInfo != null) {
                map.putAll(statInfo);
            }
            map.put("d_pred", originData.isEnablePredication() ? "1" : "0");
            // finalEnable was true only with a non-null config at the time of that check.
            final String modelId = mBlueWaveSmartData.model;
            map.put("model_id", modelId);
            boolean modelReady = WalleImplMgr.getInstance().moduleResourceReady(modelId);
            map.put("module_ready", WalleImplMgr.getInstance().isModuleInstall() ? "1" : "0");
            map.put("model_ready", modelReady ? "1" : "0");
            // A one-element array lets the anonymous listener set the flag from onNeedDownload and
            // read it later in onSuccess or onError.
            final boolean[] downloadStarted = {false};
            // The task id is needed so that every outcome below can record its result against the
            // same task.
            final String taskId = WamaTaskRecordHelper.startTaskRecord(modelId, null);
            // A copy is reported, so the keys added later by the callbacks do not change the start
            // report.
            BlueWaveStatHelper.reportStart(new HashMap<String, String>(map));
            WalleImplMgr.getInstance().init(new WalleInitProcessListener() {
                @Override
                public void onSuccess() {
                    // Install cost is measured from before init, so it includes any module
                    // download.
                    long costInstall = System.currentTimeMillis() - start;
                    long compute_start = System.currentTimeMillis();
                    HashMap<String, Object> inputParam = new HashMap<>();
                    inputParam.put("member_type", MemberModel.getInstance().getMemberType());
                    inputParam.put("last_camera_type", SettingModel.getInstance().getString("camera_last_use_type", "unknown"));
                    inputParam.put("entry", curEntry);
                    inputParam.put("data_id", data.getDataId());
                    inputParam.put("run_prediction", finalPrediction ? "1" : "0");
                    // Written before prediction, so both the success and the compute error reports
                    // carry it.
                    map.put("module_download", downloadStarted[0] ? "1" : "0");
                    WalleImplMgr.getInstance().predictShowView(modelId, inputParam, new WamaCallback() {
                        @Override
                        public void onSuccess(WAMAResult wamaResult) {
                            WamaTaskRecordHelper.recordTaskResult(modelId, taskId, true, 0, null, null, false);
                            // An empty result is reported as not_result and never exposes the view
                            // or updates the bubble.
                            if (wamaResult == null || wamaResult.getOutputData() == null) {
                                BlueWaveStatHelper.reportResult(false, "not_result", new HashMap<>(map));
                                CameraBubbleLog.info(TAG, String.format("AI %s fail with empty result", finalPrediction ? "prediction" : "stat"));
                                return;
                            }
                            WalleImplMgr.getInstance().onWamaViewExpose(wamaResult.getViewId());
                            long costCompute = System.currentTimeMillis() - compute_start;
                            map.put("install_cost", String.valueOf(costInstall));
                            map.put("compute_cost", String.valueOf(costCompute));
                            if (finalPrediction) {
                                String entry = parseAutoShowEntry(wamaResult.getOutputData());
                                map.put("pre_entry", entry);
                                // A copy is reported because handlePredictionResult keeps adding
                                // keys to map.
                                BlueWaveStatHelper.reportResult(true, "pre_success", new HashMap<>(map));
                                RecEntry recEntry = new RecEntry(entry);
                                handlePredictionResult(recEntry, data, originData, start, map);
                            } else {
                                // The statistics branch is the last user of map, so it is reported
                                // without a copy.
                                BlueWaveStatHelper.reportResult(true, "stat_success", map);
                                CameraBubbleLog.info(TAG, "AI stat success");
                            }
                        }

                        @Override
                        public void onError(QuarkDAIError error) {
                            WamaTaskRecordHelper.recordTaskResult(modelId, taskId, false, 0, null, error.toString(), false);
                            long costCompute = System.currentTimeMillis() - compute_start;
                            map.put("install_cost", String.valueOf(costInstall));
                            map.put("compute_cost", String.valueOf(costCompute));
                            map.put("error_code", error.toString());
                            BlueWaveStatHelper.reportResult(false, "compute_error", map);
                            CameraBubbleLog.info(TAG, String.format(Locale.CHINA, "AI %s fail [%s]",
                                    finalPrediction ? "prediction" : "stat", error.toString()));
                        }
                    });
                }

                @Override
                public void onNeedDownload() {
                    downloadStarted[0] = true;
                }

                @Override
                public void onError(String errorCode) {
                    WamaTaskRecordHelper.recordTaskResult(modelId, taskId, false, 0, null, errorCode, false);
                    long costInstall = System.currentTimeMillis() - start;
                    map.put("error_code", errorCode);
                    map.put("error_msg", errorCode);
                    map.put("install_cost", String.valueOf(costInstall));
                    map.put("compute_cost", "0");
                    map.put("module_download", downloadStarted[0] ? "1" : "0");
                    CameraBubbleLog.info(TAG, String.format(Locale.CHINA, "AI %s fail [%s]",
                            finalPrediction ? "prediction" : "stat", errorCode));
                    BlueWaveStatHelper.reportResult(false, "module_install_fail", map);
                }
            });
        }
    }

    /**
     * Builds a fresh entry from the config's text and deep link with source "ai_rec"; its data id
     * links back to the CMS origin so that resolveOriginData can find it again.
     */
    private CmsCameraEntranceData buildAiRecData(CmsCameraEntranceData originData, BlueWaveSmartData.Config config) {
        if (originData == null || config == null) {
            return null;
        }
        CmsCameraEntranceData newData = new CmsCameraEntranceData();
        newData.setBubble(config.show_text);
        newData.setSource("ai_rec");
        newData.setDataId(buildAiDataId(originData, config.entry));
        newData.setDeepLink(config.deeplink);
        return newData;
    }

    @NonNull
    private static String buildAiDataId(@NonNull CmsCameraEntranceData originData, String entry) {
        // For example, identifier "c12" and entry "scan" give "c12#scan".
        return originData.getUniqueIdentifier() + "#" + entry;
    }

    /**
     * Returns false when anything else, or nothing, is now shown, and logs both sides of the
     * change.
     */
    private boolean isTriggerDataUnchanged(@NonNull CmsCameraEntranceData newShowData) {
        if (!newShowData.equals(mCurrentShowData)) {
            CameraBubbleLog.info(TAG, String.format(Locale.CHINA,
                    "AI prediction not update entry because of trigger data change from %s to %s",
                    CmsCameraEntranceData.dataToString(newShowData), CmsCameraEntranceData.dataToString(mCurrentShowData)));
            return false;
        }
        return true;
    }

    /**
     * Adds the prediction context to the report map, then looks up the config for the predicted
     * entry; without a matching config the result is reported as not_cms_config and dropped.
     */
    private void handlePredictionResult(@NonNull RecEntry recEntry, @NonNull CmsCameraEntranceData newShowData, CmsCameraEntranceData originData, long startTime, @NonNull HashMap<String, String> map) {
        map.put("rec_entry", recEntry.entry);
        map.put("config_data_mid", mBlueWaveSmartData != null ? mBlueWaveSmartData.getMid() : null);
        map.put("showing_data", CmsCameraEntranceData.dataSummary(mCurrentShowData));
        map.put("trigger_data", CmsCameraEntranceData.dataSummary(newShowData));
        map.put("not_show_now", mBlueWaveSmartData != null ? String.valueOf(mBlueWaveSmartData.not_show_now) : "-1");
        BlueWaveSmartData.Config config = mConfigModel.findConfig(mBlueWaveSmartData, recEntry.entry);
        if (config == null) {
            BlueWaveStatHelper.reportUiUpdate(false, "not_cms_config", mIsShowingHomePage, map);
            return;
        }
        // delay the update for whatever is left of the show duration since the recognition started
        long duration = getShowDuration();
        // Example with a 2000 ms show duration: if 500 ms passed since start, the remainder is
        // 1500 and the delay is 1500; if 2500 ms passed, max gives 0 and the update is posted at
        // once.
        long costCompute = Math.max(0, duration - (System.currentTimeMillis() - startTime));
        duration = Math.min(duration, costCompute);
        // When off the home page there is nothing visible to wait for, so the update is not
        // delayed.
        if (!mIsShowingHomePage) {
            duration = 0;
        }
        CameraBubbleLog.info(TAG, String.format(Locale.CHINA, "AI prediction success with entry %s and delay update %d", recEntry.entry, duration));
        // The wrapped model receives the result even when not_show_now then suppresses the UI
        // update.
        mCmsMode.applyAiRecResult(originData, recEntry);
        // Without a config, or with not_show_now equal to 0, the bubble update is scheduled right
        // away.
        if (mBlueWaveSmartData == null || mBlueWaveSmartData.not_show_now == 0) {
            scheduleShowDataUpdate(newShowData, originData, duration, config, map);
        } else {
            CameraBubbleLog.info(TAG, "not enable show immediately");
            BlueWaveStatHelper.reportUiUpdate(false, "not_show_now", mIsShowingHomePage, map);
        }
    }

    /**
     * The trigger is checked here and again when the task runs, because the shown bubble can
     * change during the delay; each check reports under its own reason.
     */
    private void scheduleShowDataUpdate(@NonNull CmsCameraEntranceData newShowData, CmsCameraEntranceData originData, long decUpateDelay, BlueWaveSmartData.Config config, @NonNull HashMap<String, String> map) {
        if (!isTriggerDataUnchanged(newShowData)) {
            CameraBubbleLog.info(TAG, "not update data compute_trigger_data_change");
            BlueWaveStatHelper.reportUiUpdate(false, "compute_trigger_data_change", mIsShowingHomePage, map);
            return;
        }
        Runnable task = () -> updateShowDataByPrediction(map, newShowData, originData, config);
        // A delay of zero or less is posted without a delay.
        if (decUpateDelay <= 0) {
            ThreadManager.post(task);
        } else {
            ThreadManager.postDelayed(task, decUpateDelay);
        }
    }

    /**
     * Runs on the posted task; refreshes the showing summary, rechecks the trigger, rebuilds the
     * AI data from origin and config, then pushes it to listeners through notifyListener.
     */
    private void updateShowDataByPrediction(HashMap map, CmsCameraEntranceData newShowData, CmsCameraEntranceData originData, BlueWaveSmartData.Config config) {
        map.put("showing_data", CmsCameraEntranceData.dataSummary(mCurrentShowData));
        if (!isTriggerDataUnchanged(newShowData)) {
            CameraBubbleLog.info(TAG, "not update data update_trigger_data_change");
            BlueWaveStatHelper.reportUiUpdate(false, "update_trigger_data_change", mIsShowingHomePage, map);
            return;
        }
        CmsCameraEntranceData aiRecData = buildAiRecData(originData, config);
        if (aiRecData != null) {
            map.put("ai_cms_data_id", aiRecData.getDataId());
            // Records whether the bubble already on screen is equal to the one about to be pushed.
            map.put("showing_same_data", aiRecData.equals(mCurrentShowData) ? "1" : "0");
            BlueWaveStatHelper.reportUiUpdate(true, "success", mIsShowingHomePage, map);
            CameraBubbleLog.info(TAG, String.format("AI prediction try to update show data %s", CmsCameraEntranceData.dataToString(aiRecData)));
            notifyListener(aiRecData);
        } else {
            CameraBubbleLog.info(TAG, "not update data unknown");
            BlueWaveStatHelper.reportUiUpdate(false, "unknown", mIsShowingHomePage, map);
        }
    }

    /**
     * For example, a configured show_duration of 0 or -1 gives 2000.
     */
    private long getShowDuration() {
        if (mBlueWaveSmartData == null || mBlueWaveSmartData.show_duration <= 0) {
            return MIN_SHOW_DURATION;
        }
        return mBlueWaveSmartData.show_duration;
    }

    /**
     * Reads the "piaolan_auto_show" string from the nested "zima_ut" JSON object; a missing or
     * non-JSON value gives null, and an exception is passed to Should.fail before null is
     * returned.
     */
    private String parseAutoShowEntry(Map<String, Object> map) {
        if (map != null && map.get("zima_ut") instanceof JSONObject) {
            try {
                return ((JSONObject) map.get("zima_ut")).getString("piaolan_auto_show");
            } catch (Exception e) {
                Should.fail("", e);
            }
        }
        return null;
    }

    @Override
    public void onDataShowFinish(@Nullable CmsCameraEntranceData fromData, @Nullable CmsCameraEntranceData toData, @NonNull CameraUICase.ShowFinishScene showScene) {
        // Both ends are mapped to their CMS origins, but they are forwarded only for the
        // LEFT_SHOW_PAGE scene.
        fromData = resolveOriginData(fromData);
        boolean isChangeBubble = showScene == CameraUICase.ShowFinishScene.LEFT_SHOW_PAGE;
        toData = resolveOriginData(toData);
        if (isChangeBubble) {
            mCmsMode.onDataShowFinish(fromData, toData, showScene);
        }
    }

    @Nullable
    @Override
    public CmsCameraEntranceData findRelativeOriginData(@NonNull CmsCameraEntranceData data) {
        return resolveOriginData(data);
    }

    /**
     * Maps shown data to the CMS entry behind it: "ai_rec" data by the identifier prefix, "cms"
     * data by its own identifier, "deeplink" data to null, and any other source to itself; null
     * stays null.
     */
    private CmsCameraEntranceData resolveOriginData(CmsCameraEntranceData data) {
        if (data == null) {
            return null;
        }
        if (TextUtils.equals(data.getSource(), "ai_rec")) {
            String recEntryId = extractRecEntryId(data);
            return mCmsMode.findById(recEntryId);
        } else if (TextUtils.equals(data.getSource(), "cms")) {
            return mCmsMode.findById(data.getUniqueIdentifier());
        } else if (TextUtils.equals(data.getSource(), "deeplink")) {
            return null;
        }
        return data;
    }

    @Nullable
    @Override
    public HashMap<String, String> getStatInfo(CmsCameraEntranceData data) {
        if (data == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        CmsCameraEntranceData originData = resolveOriginData(data);
        map.put("once_show_index", String.valueOf(data.getBubbleHomeShowIndex()));
        if (originData != null) {
            map.put("origin_cms_data_id", originData.getDataId());
            map.put("origin_test_id", originData.getTestId());
            map.put("origin_entry", CmsCameraEntranceModel.parseDeepLink(originData));
            map.put("origin_show_tm", String.valueOf(originData.getShowTimes()));
            map.put("origin_has_show_tm", String.valueOf(originData.getHasShowTime()));
            map.put("d_e_pred", data.isEnablePredication() ? "1" : "0");
        }
        map.put("e_pred", isCmsPredictionEnabled() ? "1" : "0");
        map.put("e_compute", isPredictionEnabled() ? "1" : "0");
        return map;
    }

    private boolean isPredictionEnabled() {
        return mBlueWaveSmartData != null && mBlueWaveSmartData.enable;
    }

    private boolean isCmsPredictionEnabled() {
        // The CMS parameter defaults to "0", so a missing value leaves CMS prediction disabled.
        return "1".equals(CMSService.getInstance().getParamConfig("cms_bluewave_smart_predication_enable", "0"));
    }

    @Override
    public void onDataClick(CmsCameraEntranceData data) {
        if (data == null) {
            return;
        }
        // Clicks are forwarded with the origin, which can be null for deeplink data or when no CMS
        // entry matches.
        data = resolveOriginData(data);
        mCmsMode.onDataClick(data);
    }

    @Override
    public void onLeftShowPage(@Nullable CmsCameraEntranceData lastShowData) {
        // Leaving the page resets the show index and re-arms the single prediction for the next
        // visit.
        lastShowData = resolveOriginData(lastShowData);
        mCmsMode.onLeftShowPage(lastShowData);
        mIsShowingHomePage = false;
        mBubbleIndexOncePageShow = -1;
        mShouldPredict = true;
    }

    @Override
    public void onPageShow() {
        // Only the page flag is set; the show index and prediction state are reset on leave, not
        // on show.
        mIsShowingHomePage = true;
    }
}
