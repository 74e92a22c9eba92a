/*
 * Reacts to player and UI events by scheduling a realtime run of the condition algorithm and
 * pushing the resulting control options into the current video view. Each event method names a
 * trigger position, and runAlgoInRealTime2 filters it through the enable flag, the position
 * blacklist, model support, the realtime config's trigger set and its minimum compute gap. A run
 * is posted with a 1000 ms delay while player stats are requested, and an early stats callback
 * runs it at once. Results replace latestResult and realtimeConfig, and options reaching
 * setRealTimeApolloOptions before onReady may be held until then. A change of video URL after play
 * has started resets the per-video state.
 */
package com.alrivik.feature.clouddrive.saveto.smart.apollostr;

import android.util.Pair;

import com.uc.sdk.ulog.ULog;
import com.uc.util.base.string.StringUtils;
import com.uc.util.base.thread.ThreadManager;
import com.alrivik.feature.video.IVideoViewAdapter;
import com.alrivik.feature.video.VideoViewContract;
import com.alrivik.feature.video.apollo.ApolloProxy;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.services.cms.CMSServiceUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ApolloConditionHandler {

    private static final String TAG = "ApolloConditionHandler";
    /**
     * Weak references, so the handler does not keep the view alive; getVideoViewAdapter picks
     * which one is read.
     */
    private final WeakReference<VideoViewContract.View> viewRef;
    private final WeakReference<IVideoViewAdapter> adapterRef;
    private boolean enabled = false;
    private ConditionRealtimeConfig realtimeConfig;
    /**
     * Time of the last accepted trigger or max_gap check; onPlayProgress compares it with the
     * maximum compute gap.
     */
    private long lastTriggerTime = 0;
    /**
     * Set when a compute result arrives, even a null one, and checked against the minimum compute
     * gap.
     */
    private long lastComputeTime = 0;
    /**
     * Cleared by each stats request and filled by onManualStatCallback only while a run is
     * pending.
     */
    private HashMap<String, String> manualStat = null;

    private PlayerCallBackData playerData;
    // 播放流程是否已经开始
    private boolean playStarted = false;
    /**
     * Set by onReady and cleared on a video change; while false, options may be held in
     * pendingOptions.
     */
    private boolean initialized;
    private ConditionApolloSmartResult latestResult;
    private ConditionApolloSmartResult initResult;
    private List<String> posBlackList = null;
    /**
     * Read once at construction, so config changes apply only to new handlers.
     */
    private final boolean forceCheckAfterT3 = CMSServiceUtil.getBooleanConfig("media_condition_rt_t3_happened_force_check", false);
    private final boolean fixWebPlaylist = CMSServiceUtil.getBooleanConfig("media_condition_rt_fix_web_playlist", true);
    /**
     * Holds at most one entry; a later held result replaces an earlier one.
     */
    private Pair<String, String> pendingOptions = null;
    /**
     * Non-null from scheduling until the run starts; onManualStatCallback relies on this to tell
     * whether a run is waiting.
     */
    private Runnable delayedRunnable = null;
    private String lastVideoUri;
    /**
     * Comma-joined positions whose results arrived before onReady, for example
     * "start_play,seek_to".
     */
    private String triggerPosHistory;
    private List<String> t3PosBlackList;

    public ApolloConditionHandler(VideoViewContract.View view) {
        viewRef = new WeakReference<>(view);
        adapterRef = new WeakReference<>(view.getVideoView());
        String blackPos = CMSServiceUtil.getStringConfig("media_condition_rt_pos_black_list", "");
        if (StringUtils.isNotEmpty(blackPos)) {
            // Split on bare commas without trimming, so "a, b" yields "a" and " b" and the second
            // never matches a position.
            posBlackList = Arrays.asList(blackPos.split(","));
        }
        String t3Pos = CMSServiceUtil.getStringConfig("media_condition_rt_check_t3_pos_black_list", "");
        if (StringUtils.isNotEmpty(t3Pos)) {
            t3PosBlackList = Arrays.asList(t3Pos.split(","));
        }
    }

    /**
     * Event triggers pass true: with no realtime config known yet, the trigger is dropped.
     */
    private void runAlgoForTrigger(String triggerPos) {
        runAlgoInRealTime2(triggerPos, true);
    }

    /**
     * Gets no return value; the outcome lands asynchronously in the compute callback.
     */
    private void runAlgoInRealTime2(String triggerPos, boolean forceCheckRealtimeConfig) {
        if (!enabled) {
            return;
        }
        if (posBlackList != null && posBlackList.contains(triggerPos)) {// 调用黑名单
            return;
        }
        // 只在要实时计算的状态下跑
        String algoScript = ConditionApolloSmartModel.getInstance().getAlgoScript();
        if (!ConditionApolloSmartModel.getInstance().supportsRealtime() || StringUtils.isEmpty(algoScript)) {
            return;
        }
        // When the manager also has no config and the check is not forced, the run goes ahead with
        // no trigger-set or gap filtering.
        if (realtimeConfig == null) {
            ConditionRealtimeConfig realtime = ConditionApolloSmartManager.getInstance().getRealtimeConfig();
            if (realtime != null) {
                realtimeConfig = realtime;
            } else {
                if (forceCheckRealtimeConfig) {
                    return;
                }
            }
        }
        // 检查 triggerPos 是否在配置内
        if (realtimeConfig != null) {
            if (!realtimeConfig.isTriggerPos(triggerPos)) {
                return;
            }
            // 检查 时间间隔是否符合
            if (Math.abs(System.currentTimeMillis() - lastComputeTime) < realtimeConfig.getMinComputeTimeGap()) {
                return;
            }
        }
        lastTriggerTime = System.currentTimeMillis();
        // Only the newest trigger is computed; an earlier pending one is dropped with its
        // position.
        if (delayedRunnable != null) {
            ThreadManager.removeRunnable(delayedRunnable);
        }
        delayedRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared first so a stats callback arriving after the run has started does not
                // repost it.
                delayedRunnable = null;
                String realtimeInfo = ConditionApolloSmartModel.getInstance().getRealtimeInfo();
                HashMap<String, String> extParams = getExtParams();
                ULog.i(TAG, "<<<runAlgoInRealTime() triggerPos: " + triggerPos);
                ConditionApolloSmartManager.getInstance().compute(realtimeInfo, algoScript, triggerPos, playerData, extParams, new OnConditionSmartResult() {
                    @Override
                    public void onComputeResult(ConditionApolloSmartResult result) {
                        lastComputeTime = System.currentTimeMillis();
                        if (result != null) {
                            latestResult = result;
                            ConditionRealtimeConfig rt = result.getRealtimeConfig();
                            ULog.i(TAG, ">>>runAlgoInRealTime() onComputeResult " + triggerPos + " realtimeConfig: " + rt);
                            if (rt != null) {
                                realtimeConfig = rt;
                                // The new config replaces the old one, so later triggers are
                                // filtered by the positions and gaps the algorithm just returned.
                                setRealTimeApolloOptions(realtimeConfig.getApolloOptions(), triggerPos);
                            }
                        }
                    }
                });
            }
        };
        // The delay is the fallback when no stats callback arrives within one second.
        ThreadManager.postDelayed(1, delayedRunnable, 1000);
        // Must follow the posting above: with no video view this calls onManualStatCallback(null)
        // immediately, which needs delayedRunnable already set.
        collectManualStat(triggerPos);
    }

    /**
     * Before onReady, records the position and holds the options when forced checking is on and
     * the position is not in the T3 blacklist; otherwise sends them now.
     */
    private void setRealTimeApolloOptions(String options, String triggerPos) {
        if (!initialized) {
            if (!StringUtils.isEmpty(this.triggerPosHistory)) {
                triggerPosHistory += "," + triggerPos;
            } else {
                this.triggerPosHistory = triggerPos;
            }
            // T3 之前暂存，待 onReady 时下发
            if (forceCheckAfterT3 && (t3PosBlackList == null || !t3PosBlackList.contains(triggerPos))) {
                ULog.i(TAG, "force check setRealTimeApolloOptions after T3,  triggerPos:" + triggerPos);
                pendingOptions = new Pair<>(options, triggerPos);
                return;
            }
        }

        IVideoViewAdapter videoView = getVideoViewAdapter();
        // An empty options string also takes the error branch, though its message mentions only
        // the view.
        if (StringUtils.isNotEmpty(options) && videoView != null) {
            ULog.i(TAG, "setRealTimeApolloOptions: " + options + " triggerPos:" + triggerPos);
            ApolloProxy.setOption(videoView, "rw.instance.control_cmd", options);
        } else {
            ULog.e(TAG, "setRealTimeApolloOptions failed: VideoView is null, triggerPos:" + triggerPos);
        }
    }

    public static boolean isControlCmdFeatureEnabled() {
        return ApolloProxy.isFeatureSupported("ro.global.feature.control_cmd");
    }

    private String getManualStatJson() {
        if (manualStat != null) {
            return new JSONObject(manualStat).toString();
        }
        return null;
    }

    private String getEdgeCmpConfReason() {
        if (initResult != null) {
            return initResult.getValue("edge_cmp_conf_reason");
        }
        return null;
    }

    private String getInitApolloStr() {
        if (initResult != null) {
            return initResult.getApolloStr();
        }
        return null;
    }

    private IVideoViewAdapter getVideoViewAdapter() {
        // With the flag on, the adapter is re-read from the view each time, so a replaced video
        // view is picked up.
        if (fixWebPlaylist) {
            return viewRef != null && viewRef.get() != null ? viewRef.get().getVideoView() : null;
        } else {
            return adapterRef != null ? adapterRef.get() : null;
        }
    }

    // 下载预测
    public void onDownloadPredict() {
        runAlgoForTrigger("download_predict");
    }

    // 下载命中
    public void onDownloadVideo(List<String> videos) {
        String videoUri = playerData != null ? playerData.getVideoUrl() : null;
        // Fires only on an exact URL match; a missing current URL or a null list does nothing.
        if (videos != null && StringUtils.isNotEmpty(videoUri)) {
            for (String uri : videos) {
                if (StringUtils.equals(uri, videoUri)) {
                    runAlgoForTrigger("download_video");
                    return;
                }
            }
        }
    }

    // 暂停
    public void onManualPause() {
        runAlgoForTrigger("manual_pause");
    }

    /**
     * The first progress call starts play; later calls fire max_gap when no trigger happened for
     * longer than the maximum gap, e.g. max 60000 ms and last trigger 61000 ms ago. A maximum of 0
     * or less disables this.
     */
    public void onPlayProgress(int curMs, int totalMs) {
        if (!playStarted) {
            onStartPlay();
        } else {
            //播放一定时间未触发
            if (realtimeConfig != null && Math.abs(System.currentTimeMillis() - lastTriggerTime) > realtimeConfig.getMaxComputeTimeGap() &&
                    realtimeConfig.getMaxComputeTimeGap() > 0) {
                // Reset here too, so a max_gap trigger that is filtered out still waits a full gap
                // before the next attempt.
                lastTriggerTime = System.currentTimeMillis();
                runAlgoForTrigger("max_gap");
            }
        }
    }

    public void onSePlay() {
        runAlgoForTrigger("se_play");
    }

    //全屏投屏
    public void onScreenProjection() {
        runAlgoForTrigger("screen_projection");
    }

    public void onSeekTo(int curMs, int totalMs) {
        runAlgoForTrigger("seek_to");
    }

    public void onSlowTips() {
        runAlgoForTrigger("slow_tips");
    }

    // 开始播放
    public void onStartPlay() {
        // Runs once per video; updateVideoPlayerInfo clears playStarted when the URL changes.
        if (playStarted) {
            return;
        }
        playStarted = true;
        // With the config flag off by default, start_play may compute before any realtime config
        // exists.
        runAlgoInRealTime2("start_play", CMSServiceUtil.getBooleanConfig("media_condition_rt_start_play_force_check", false));
    }

    public void onSwitchAudioPlay() {
        runAlgoForTrigger("switch_audio_play");
    }

    public void onSwitchEpisode() {
        runAlgoForTrigger("switch_episode");
    }

    /**
     * Releases held options only on the first call per video.
     */
    public void onReady() {
        if (!initialized) {
            initialized = true;
            if (forceCheckAfterT3 && pendingOptions != null) {
                ULog.i(TAG, ("setRealTimeApolloOptions pending by T3"));
                setRealTimeApolloOptions(pendingOptions.first, pendingOptions.second);
                pendingOptions = null;
            }
        }
    }

    public void onVipPanelDismiss() {
        runAlgoForTrigger("vip_panel_dismiss");
    }

    // 网页播放器重建
    public void onWebPlayerRebuild() {
        runAlgoForTrigger("webplayer_rebuild");
    }

    // the player's other triggers
    public void onPanelShow() {
        runAlgoForTrigger("panel_show");
    }

    public void onGuideShow() {
        runAlgoForTrigger("guide_show");
    }

    public void onProgressReset() {
        runAlgoForTrigger("progress_reset");
    }

    public void onCacheFinished() {
        runAlgoForTrigger("cache_finished");
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setInitConditionResult(ConditionApolloSmartResult result) {
        // Both fields point at the same object, so getLatestResultIfChanged returns null until a
        // compute result arrives.
        this.latestResult = result;
        this.initResult = result;
        // A result without its own realtime config leaves any earlier config in place.
        if (result != null && result.getRealtimeConfig() != null) {
            this.realtimeConfig = initResult.getRealtimeConfig();
        }
        ULog.i(TAG, ">>>setInitConditionResult() videoUri: " + (playerData != null ? playerData.getVideoUrl() : "NULL")
                + "  \n  " + (initResult != null ? (initResult.getResultJson() + "  apolloStr: " + initResult.getApolloStr()) : "NULL"));
    }

    public void setPlayerData(PlayerCallBackData playerData) {
        this.playerData = playerData;
        updateVideoPlayerInfo(playerData);
    }

    // videoUri发生变化，重置状态
    public void updateVideoPlayerInfo(PlayerCallBackData playerData) {
        if (playerData == null) {
            return;
        }
        String last = lastVideoUri;
        lastVideoUri = playerData.getVideoUrl();
        if (playStarted) {
            if (!StringUtils.isEmpty(last) && !StringUtils.equals(last, lastVideoUri)) {
                playStarted = false;
                realtimeConfig = null;

                initialized = false;
                pendingOptions = null;
                triggerPosHistory = null;
            }
        }
    }

    public boolean isAfterPlayConfigured() {
        return realtimeConfig != null && realtimeConfig.isTriggerPos("after_play");
    }

    /**
     * Combines the latest collected stats with the init algorithm string and edge reason, leaving
     * out empty values.
     */
    public HashMap<String, String> getExtParams() {
        HashMap<String, String> extParams = new HashMap<>();
        String manualStat = getManualStatJson();
        if (StringUtils.isNotEmpty(manualStat)) {
            extParams.put("real_play_info", manualStat);
            ULog.i(TAG, "ExtParams(real_play_info): " + manualStat);
        }
        extParams.putAll(getInitParams());
        return extParams;
    }

    public ConditionApolloSmartResult getInitResult() {
        return initResult;
    }

    public HashMap<String, String> getInitParams() {
        HashMap<String, String> initParams = new HashMap<>();
        String apolloStr = getInitApolloStr();
        if (StringUtils.isNotEmpty(apolloStr)) {
            initParams.put("init_apollo_str", apolloStr);
            ULog.i(TAG, "ExtParams(init_apollo_str): " + apolloStr);
        }
        String edgeReason = getEdgeCmpConfReason();
        if (StringUtils.isNotEmpty(edgeReason)) {
            initParams.put("init_edge_res", edgeReason);
            ULog.i(TAG, "ExtParams(init_edge_res): " + edgeReason);
        }
        return initParams;
    }

    /**
     * Falls back to the init result when no result has been set.
     */
    public ConditionApolloSmartResult getCurrentResult() {
        if (latestResult != null) {
            return latestResult;
        }
        return initResult;
    }

    public ConditionApolloSmartResult getLatestResultIfChanged() {
        // Reference comparison: an equal but separate result still counts as changed.
        return latestResult == initResult ? null : latestResult;
    }

    public String getTriggerPosHistory() {
        return triggerPosHistory;
    }

    public ConditionRealtimeConfig getRealtimeConfig() {
        return realtimeConfig;
    }

    public PlayerCallBackData getPlayerData() {
        return playerData;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Drops stats from any earlier run before asking the player for new ones through an option.
     */
    public void collectManualStat(String triggerPos) {
        manualStat = null;
        IVideoViewAdapter videoView = getVideoViewAdapter();
        if (videoView != null) {
            ApolloProxy.setOption(videoView, "rw.instance.collect_stat", "1");
        } else {
            ULog.e(TAG, "loadApolloManualStat failed : VideoView is null, triggerPos:" + triggerPos);
            // With no view, stats cannot arrive, so the pending run is released at once with empty
            // stats.
            onManualStatCallback(null);
        }
    }

    /**
     * Does nothing when no run is pending; otherwise stores the stats and runs the computation now
     * instead of waiting out the delay.
     */
    public void onManualStatCallback(HashMap<String, String> data) {
        if (delayedRunnable != null) {
            manualStat = data;
            ThreadManager.removeRunnable(delayedRunnable);
            ThreadManager.post(1, delayedRunnable);
        }
    }

    public void onAppResume() {
        runAlgoForTrigger("app_resume");
    }

    //双击暂停
    public void onDoubleTapPause() {
        runAlgoForTrigger("double_tap_pause");
    }
}
