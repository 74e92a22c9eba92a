package com.alrivik.feature.video;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.MelvaLor.Apollo.ApolloMetaData;
import com.bririlin.browser.R;
import com.uc.mirror.ProjManager;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.saveto.SaveToTaskRecord;
import com.alrivik.feature.clouddrive.saveto.SaveToTaskRecordManager;
import com.alrivik.feature.video.aiaudioeffect.AudioEffect;
import com.alrivik.feature.video.anthology.VideoAnthologyCallback;
import com.alrivik.feature.video.anthology.VideoAnthologyHelper;
import com.alrivik.feature.video.anthology.VideoAnthologyInfo;
import com.alrivik.feature.video.anthology.VideoAnthologyManager;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.effect.ApolloEffectHelper;
import com.alrivik.feature.video.episodes.IEpisodeListCallback;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.player.resolution.Resolution;
import com.alrivik.feature.video.player.view.subtitle.VideoSubtitleLoadStatus;
import com.alrivik.feature.video.stat.VideoUtStatHelper;
import com.alrivik.feature.video.subtitle.RealtimeAISubtitleManager;
import com.alrivik.feature.video.subtitle.RealtimeSubtitleTraceHelper;
import com.alrivik.feature.video.subtitle.VideoAISubtitleManager;
import com.alrivik.feature.video.subtitle.VideoSubtitleAISubmitData;
import com.alrivik.feature.video.subtitle.VideoSubtitleHelper;
import com.alrivik.feature.video.subtitle.VideoSubtitleInfo;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.networkstate.NetworkStateModel;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;
import java.util.HashMap;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract presenter for the video view. It also listens for network-state changes and acts as a
 * java.util.Observer. Most work goes through view.handleMessage with numeric ids and UcParams
 * keyed by ints.
 */
public abstract class BaseVideoViewPresenter implements VideoViewContract.Presenter, NetworkStateModel.NetworkStateChangedListener, Observer {

    protected ApolloMetaData apolloMetaData;

    VideoViewContract.View view = null;
    Context context = null;
    boolean isLoading = false;
    AbsWindowManager windowManager;

    private boolean isAccelerating = false;

    IEpisodeListCallback episodeListCallback;

    VideoAnthologyInfo anthologyInfo;
    VideoAnthologyCallback.IAnthologyListCallback anthologyListCallback;

    @Nullable
    private VideoNegativeExperienceHandler negativeExperienceHandler;

    private ProjManager.ProjectionManagerEventListener projectionListener;

    static final long DEFAULT_DELAY_MS = 1000L;
    long lastUpdateTime;

    /**
     * Static bridge to the instance onSaveResult. Arguments are forwarded unchanged and in the
     * same order, so both parameter lists must stay in step.
     */
    public static void invokeOnSaveResult(BaseVideoViewPresenter presenter, UcParams ucParams, boolean autoPlay, String str,
            PlayerCallBackData playerData, AudioEffect effect, int errCode, int errType, SaveToTaskRecord taskRecord,
            String url, String originUrl, String securityCode, int policy) {
        presenter.onSaveResult(ucParams, autoPlay, str, playerData, effect, errCode, errType, taskRecord, url, originUrl,
                securityCode, policy);
    }

    /**
     * In Dolby Vision mode, only a tip is shown through 29020 and 10224 is never sent. The params
     * are recycled right after handleMessage returns, so the view must not keep them.
     */
    private void openFeatureUnlessDolbyVision() {
        if (view.getPlayerData().isDolbyVisionMode()) {
            UcParams params = UcParams.obtain()
                    .put(6, "\u675c\u6bd4\u89c6\u754c\u6a21\u5f0f\u4e0b\u4e0d\u652f\u6301\u8be5\u529f\u80fd");
            view.handleMessage(29020, params, null);
            params.recycle();
        } else {
            view.handleMessage(10224, null, null);
        }
    }

    private void onSwitchEvent(boolean enabled) {
        handleSwitchEvent(enabled);
    }

    private void submitAiSubtitle() {
        PlayerCallBackData playerData = view.getPlayerData();
        VideoSubtitleInfo subtitleInfo = playerData.getLoadingSubtitle();
        // Nothing is submitted, and onAiSubtitleSubmitStart is not called, unless there is a
        // loading subtitle with AI info, file info and a non-empty file id.
        if (subtitleInfo != null && subtitleInfo.aiInfo != null && playerData.getVideoFileInfo() != null
                && !StringUtils.isEmpty(playerData.getVideoFileId())) {
            onAiSubtitleSubmitStart();
            VideoAISubtitleManager.INSTANCE.submit(playerData.getVideoFileId(), playerData.getVideoFileInfo(),
                    subtitleInfo.aiInfo.getSourceLanguage(), subtitleInfo.aiInfo.getTargetLanguage(),
                    subtitleInfo.aiInfo.getSubtitleType(), new VideoAISubtitleManager.SubmitResultListener() {

                @Override
                public void onFailed(int code, @NonNull String message) {
                    // The loading subtitle is cleared on every failure. A later load result then
                    // finds no loading subtitle to match and is ignored.
                    BaseVideoViewPresenter.this.view.getPlayerData().setLoadingSubtitle(null);
                    // 100000: the member's AI subtitle quota is used up
                    if (code == 100000) {
                        // Code 100000 with a super VIP has no upgrade left, so only a toast is
                        // shown. A normal VIP gets the upgrade entry and anyone else gets the base
                        // member panel.
                        if (MemberModel.getInstance().isSuperVip()) {
                            BaseVideoViewPresenter.showToastFor(BaseVideoViewPresenter.this,
                                    "\u672c\u6708\u4f7f\u7528\u6b21\u6570\u5df2\u8fbe\u4e0a\u9650");
                        } else {
                            String from = MemberModel.getInstance().isNormalVip()
                                    ? "video_ai_subtitle_svipupgrade" : "video_ai_subtitle";
                            BaseVideoViewPresenter.showMemberPanelFor(BaseVideoViewPresenter.this, from);
                        }
                    } else {
                        UcParams params = UcParams.obtain().put(6, message);
                        BaseVideoViewPresenter.this.view.handleMessage(310007, params, null);
                        params.recycle();
                    }
                    // Languages are read from the captured subtitleInfo, which stays usable after
                    // the loading subtitle was cleared above.
                    VideoUtStatHelper.statAiSubtitleSubmitFailed(BaseVideoViewPresenter.this.view.getPlayerData(), code,
                            subtitleInfo.aiInfo.getSourceLanguage(), subtitleInfo.aiInfo.getTargetLanguage());
                }

                @Override
                public void onSuccess(@NonNull String message, @NonNull VideoSubtitleAISubmitData data) {
                    subtitleInfo.aiInfo.setTaskId(data.getTaskId());
                    subtitleInfo.aiInfo.setPredictCompleteTime(data.getPredictCompleteTime());
                    // Status 2 is recorded as a manual trigger; every other status counts as
                    // play_auto.
                    if (data.getStatus() == 2) {
                        subtitleInfo.aiInfo.setTriggerType("hand");
                    } else {
                        subtitleInfo.aiInfo.setTriggerType("play_auto");
                    }
                    UcParams params = UcParams.obtain().put(6, message);
                    BaseVideoViewPresenter.this.view.handleMessage(310007, params, null);
                    params.recycle();
                    VideoUtStatHelper.statAiSubtitleSubmitSuccess(BaseVideoViewPresenter.this.view.getPlayerData(), data,
                            subtitleInfo.aiInfo.getSourceLanguage(), subtitleInfo.aiInfo.getTargetLanguage());
                }
            });
        }
    }

    private void onTextEvent(String text) {
        handleTextEvent(text);
    }

    private void onDolbyVisionEnabled(PlayerCallBackData data) {
        UcParams params = UcParams.obtain().put(26, Boolean.TRUE);
        view.handleMessage(10405, params, null);
        params.recycle();
        // Whether a sup subtitle was active is read before closing it, because the tip below
        // depends on it.
        boolean hasSupSubtitle = data.getCurrentSubtitle() != null && data.getCurrentSubtitle().isSupSubtitle;
        if (hasSupSubtitle) {
            closeSupSubtitle();
        }
        boolean colorWeakMode = data.isColorWeakMode();
        if (colorWeakMode) {
            ApolloEffectHelper.getInstance().setColorWeakMode(view.getVideoView(), 0, data);
        }
        // Dolby Vision turns off sup subtitles and the color weakness mode, tell the user which
        final String tip;
        if (hasSupSubtitle && colorWeakMode) {
            tip = "\u675c\u6bd4\u89c6\u754c\u4e0d\u652f\u6301sup\u5b57\u5e55\u548c\u8272\u5f31\u6a21\u5f0f";
        } else if (hasSupSubtitle) {
            tip = "\u675c\u6bd4\u89c6\u754c\u4e0d\u652f\u6301sup\u5b57\u5e55";
        } else if (colorWeakMode) {
            tip = "\u675c\u6bd4\u89c6\u754c\u4e0d\u652f\u6301\u8272\u5f31\u6a21\u5f0f";
        } else {
            // Empty means neither feature was on, so no toast is posted.
            tip = "";
        }
        if (StringUtils.isNotEmpty(tip)) {
            // The tip is posted to the main thread 5000 ms later, not shown at once.
            ThreadManager.postMainDelayed(() -> showToastTip(tip), 5000L);
        }
    }

    private void onPositionEvent(long position) {
        handlePositionEvent(position);
    }

    private void autoTriggerReward() {
        openRewardPanel(UcParams.obtain().put(17, "rewardAutoTrigger").put(72, 31).put(46, "loading_tips"));
        PlayerCallBackData playerData = view.getPlayerData();
        HashMap<String, String> map = new HashMap<>();
        map.put("layout", "");
        VideoUtStatHelper.statRewardEvent(playerData, "autotrigger", map);
    }

    private void onOpenMemberPage(String from) {
        openMemberPage(from, true);
    }

    private void scheduleWithRunnable(String fromP, Runnable onSuccess) {
        // Paid path: log in first, then runForMember with the same source. The third argument is
        // always true here.
        loginThenRunWithFlag(fromP, () -> runForMember(onSuccess, fromP), true);
    }

    private void checkSpeedPlayMember() {
        // VIPs get nothing here; others get 21018 and the purchase panel.
        if (!MemberModel.getInstance().isVip()) {
            view.handleMessage(21018, null, null);
            showPurchasePanel("kkvideo_speedplay");
        }
    }

    private void autoPodcastAnthology() {
        // All five checks must hold. The setting defaults to true when it was never stored.
        if (view.getPlayerData() != null && view.getPlayerData().getAnthologyData() != null
                && VideoAnthologyHelper.isAnthologyEnabled()
                && SettingModel.getInstance().getBoolean("video_anthology_auto_podcast_enable", true)
                && VideoAnthologyManager.getInstance().getCurrentAnthology() != null) {
            view.handleMessage(300028, null, null);
        }
    }

    private void runWithSource(String fromP) {
        runWithRunnable(fromP, null);
    }

    private void addSubtitleToWeb(String content) {
        VideoSubtitleInfo info = view.getPlayerData().getLoadingSubtitle();
        // Needs a loading subtitle with AI info and non-empty content, otherwise nothing is sent
        // to the web side.
        if (info != null && info.aiInfo != null && !StringUtils.isEmpty(content)) {
            try {
                JSONObject object = new JSONObject();
                object.put("subtitle_content", content);
                object.put("subtitle_id", info.aiInfo.getSubtitleId());
                object.put("subtitle_context", info.aiInfo.getSubtitleId());
                VideoUtil.dispatchWebEvent(view, "rw.instance.add_subtitle", object.toString());
            } catch (JSONException e) {}
        }
    }

    private void onAccelerateFailClick(View clickedView) {
        openMemberPage("kkvideo_fail_accelerate", true);
    }

    private void switchAudioEffect(AudioEffect effect, boolean needVip, Runnable onSuccess) {
        if (view == null || view.getPlayerData() == null) {
            return;
        }
        view.getPlayerData().getCurrentAudioEffect();
        String from = getAiEffectStatName(effect);
        if (needVip) {
            scheduleWithRunnable(from, onSuccess);
        } else {
            runWithRunnable(from, onSuccess);
        }
    }

    private void runWithRunnable(String fromP, Runnable onSuccess) {
        // Unlike scheduleWithRunnable, this runs runAfterLogin followed by runForVipMember.
        runAfterLogin(fromP, () -> runForVipMember(onSuccess, fromP));
    }

    private void scheduleReload() {
        VideoViewContract.View videoView = view;
        if (videoView != null && StringUtils.isNotEmpty(videoView.getVideoUrl())) {
            // In full screen, no reload happens without player data, after playback finished, or
            // when the user paused.
            if (view.isFullScreen() && (view.getPlayerData() == null || view.getPlayerData().isPlaybackFinished()
                    || view.getPlayerData().isPausedByUser())) {
                return;
            }
            // Full screen waits 600 ms, otherwise 0. beforeReload runs synchronously before the
            // reload is posted to thread pool 2.
            int delay = view.isFullScreen() ? 600 : 0;
            beforeReload();
            ThreadManager.postDelayed(2, this::reloadVideo, delay);
        }
    }

    private void onSubtitleLoadFailed(String reason) {
        VideoUtStatHelper.statSubtitleLoadFailed(view.getPlayerData(), reason);
        view.getPlayerData().setLoadingSubtitle(null);
        // The ERROR status is shown only when subtitles can be shown; the loading subtitle is
        // cleared either way.
        if (canShowSubtitle()) {
            view.handleMessage(300035, UcParams.obtain().put(88, VideoSubtitleLoadStatus.ERROR), null);
        }
    }

    private void startIfPaused() {
        if (canAutoPlay()) {
            view.start();
        }
    }

    private void showPlayerTip(String tip, boolean flag) {
        UcParams params = UcParams.obtain();
        params.put(6, tip);
        params.put(26, flag);
        view.handleMessage(29020, params, null);
        params.recycle();
    }

    private void handleSaveToStatus(UcParams ucParams) {
        // A missing key 26 reads as false, meaning not triggered by the save button.
        boolean clickSaveBtn = UcParams.getTyped(ucParams, 26, Boolean.class, Boolean.FALSE).booleanValue();
        if (view != null && VideoUtil.isSaveToEnabled()) {
            String videoUrl = view.getVideoUrl();
            // An empty video URL falls back to the page URL. Records are looked up by that same
            // key.
            String url = StringUtils.isEmpty(videoUrl) ? view.getPlayerData().getPageUrl() : videoUrl;
            SaveToTaskRecord record = SaveToTaskRecordManager.getInstance().findRecord(url);
            PlayerCallBackData.SaveToStatus status = PlayerCallBackData.SaveToStatus.IDLE;
            if (record != null) {
                // A record with an error message or a saved fid is READY_PLAY, any other record is
                // PROCESSING, and no record leaves IDLE.
                if (record.errorMessage != null || StringUtils.isNotEmpty(record.savedFid)) {
                    status = PlayerCallBackData.SaveToStatus.READY_PLAY;
                } else {
                    status = PlayerCallBackData.SaveToStatus.PROCESSING;
                }
                view.getPlayerData().setSaveToStatus(status);
                view.handleMessage(10085, null, null);
                // Playback is stopped and the success tip posted only for a save-button click on a
                // READY_PLAY record.
                if (clickSaveBtn && status == PlayerCallBackData.SaveToStatus.READY_PLAY) {
                    stopVideo();
                    view.getView().post(this::showCloudSaveSuccessTips);
                }
            } else {
                view.getPlayerData().setSaveToStatus(status);
                view.handleMessage(10085, null, null);
            }
        }
    }

    private void onSubtitleLoadResult(int code, HashMap<String, String> map) {
        if (map != null) {
            String subtitleId = map.get("subtitle_id");
            // subtitle_id is preferred; subtitle_context is used when the id is empty.
            if (StringUtils.isEmpty(subtitleId)) {
                subtitleId = map.get("subtitle_context");
            }
            VideoSubtitleInfo info = view.getPlayerData().getLoadingSubtitle();
            // A result is applied only if it matches the loading subtitle by fid or, for AI
            // subtitles, by AI subtitle id. Stale results are dropped.
            if (info != null && (TextUtils.equals(subtitleId, info.fid)
                    || info.isAiSubtitle() && TextUtils.equals(subtitleId, info.aiInfo.getSubtitleId()))) {
                // Read before the loading subtitle is cleared, for the stat and tip choice below.
                boolean isAi = info.isAiSubtitle();
                view.getPlayerData().setLoadingSubtitle(null);
                if (code == 0) {
                    if (info.isRealtimeSubtitle()) {
                        if (RealtimeAISubtitleManager.INSTANCE.isRunning()) {
                            view.handleMessage(310038, null, null);
                        }
                        RealtimeSubtitleTraceHelper.INSTANCE.traceLoadResult(true, code);
                    }
                    String index = map.get("subtitle_index");
                    reportSubtitleSelection(index);
                    try {
                        // parseInt throws on a missing or non-numeric index; info.index then keeps
                        // its earlier value.
                        info.index = Integer.parseInt(index);
                    } catch (Throwable e) {}
                    // Sub type "2" marks a sup subtitle, which Dolby Vision mode later closes.
                    info.isSupSubtitle = "2".equals(map.get("subtitle_sub_type"));
                    VideoSubtitleInfo previous = view.getPlayerData().getCurrentSubtitle();
                    // The previous subtitle is deselected before the new one is set and selected,
                    // so only one stays selected.
                    if (previous != null) {
                        VideoSubtitleHelper.setSubtitleSelected(previous, view.getPlayerData(), false);
                    }
                    view.getPlayerData().setCurrentSubtitle(info);
                    if (isAi) {
                        VideoUtStatHelper.statAiSubtitleLoaded(view.getPlayerData(), info, true);
                    } else {
                        VideoUtStatHelper.statSubtitleLoadResult(view.getPlayerData(), true);
                    }
                    VideoSubtitleHelper.setSubtitleSelected(info, view.getPlayerData(), true);
                } else {
                    if (info.isRealtimeSubtitle()) {
                        resetRealtimeSubtitle(view.getPlayerData());
                        view.handleMessage(310036, null, null);
                        RealtimeSubtitleTraceHelper.INSTANCE.traceLoadResult(false, code);
                    }
                    VideoUtStatHelper.statSubtitleLoadResult(view.getPlayerData(), false);
                }
                if (canShowSubtitle()) {
                    // AI subtitles show their success tip or the ERROR title. An empty tip is
                    // skipped.
                    if (isAi) {
                        String tip;
                        if (code == 0) {
                            tip = info.aiInfo.getSuccessTip();
                        } else {
                            tip = VideoSubtitleLoadStatus.ERROR.getTitle();
                        }
                        if (StringUtils.isNotEmpty(tip)) {
                            showSubtitleTip(tip);
                        }
                    } else if (info.isAutoResume) {
                        // The flag is cleared so the auto-resume tip appears only once per
                        // subtitle.
                        info.isAutoResume = false;
                        showSubtitleTip(ResHelper.getString(R.string.video_subtitle_auto_resume));
                    } else {
                        view.handleMessage(300035,
                                UcParams.obtain()
                                .put(88, code == 0 ? VideoSubtitleLoadStatus.SUCCESS : VideoSubtitleLoadStatus.ERROR), null);
                    }
                }
            }
        }
    }

    void playAnthologyVideo(VideoAnthologyInfo info, boolean playSelf, VideoAnthologyInfo previousInfo, int curEpisodeIndex) {
        if (view == null || view.getPlayerData() == null) {
            return;
        }
        if (info.videoInfo == null) {
            ToastManager.getInstance().showToast("\u83b7\u53d6\u64ad\u653e\u5730\u5740\u5931\u8d25", (byte) 0);
        } else {
            UcParams videoParams = VideoAnthologyHelper.buildPlayParams(info, view.getPlayerData());
            // The URL comes from key 18, else from the resolution. If both are empty, a toast is
            // shown, videoInfo is cleared and nothing plays.
            String videoUrl = (String) videoParams.get(18);
            Resolution resolution = UcParams.getTyped(videoParams, 22, Resolution.class, null);
            if (TextUtils.isEmpty(videoUrl) && resolution != null) {
                videoUrl = resolution.getUrl();
            }
            if (TextUtils.isEmpty(videoUrl)) {
                ToastManager.getInstance().showToast("\u83b7\u53d6\u64ad\u653e\u5730\u5740\u5931\u8d25", (byte) 0);
                info.videoInfo = null;
                return;
            }
            view.handleMessage(310015, null, null);
            videoParams.put(51, canShowFloatWindow());
            videoParams.put(97, VideoConstant.BTypeNew.CLOUD_DRIVE_GROUP_PLAY);
            videoParams.put(98, VideoConstant.PlayFrom.FROM_CLOUD_PREVIEW_SAVED);
            videoParams.put(24, view.getPlayerData().getPlayExtra());
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ON_RECEIVE_ANTHOLOGY_VIDEO_URL, 100017, videoParams);
            // Posted to the view's queue, so it runs after the anthology message is dispatched; it
            // starts only if canAutoPlay allows.
            view.getView().post(this::startIfPaused);
        }
    }

    private void showQualityOrEffectSwitchTip(boolean isQuality) {
        // The effect branch always names INTELLIGENT_DOLBY, whatever effect is current.
        String tip = isQuality
                ? String.format("\u5df2\u5207\u6362\u81f3 %s \u753b\u8d28",
                        view.getPlayerData().getCurrentQuality().getDisplayName())
                : String.format("\u5df2\u4e3a\u60a8\u5207\u6362\u81f3 %s \u97f3\u6548",
                        AudioEffect.INTELLIGENT_DOLBY.getDesc());
        UcParams params = UcParams.obtain().put(6, tip).put(26, MemberModel.getInstance().isVip());
        // The tip params are built here but shown later on the main thread, so they are not
        // recycled here.
        ThreadManager.postMain(() -> showSwitchTip(params));
    }

    private void sendMessageIfUrl(UcParams ucParams, int messageId) {
        // A missing key 106 defaults to an empty string, so the message is dropped.
        String videoUrl = UcParams.getTyped(ucParams, 106, String.class, "");
        if (view != null && !TextUtils.isEmpty(videoUrl)) {
            view.handleMessage(messageId, ucParams, null);
        }
    }

    private void openSpeedPlay() {
        // VIPs get 21015. Others get 21016 and the purchase panel with the same source as
        // checkSpeedPlayMember.
        if (MemberModel.getInstance().isVip()) {
            view.handleMessage(21015, null, null);
        } else {
            view.handleMessage(21016, null, null);
            showPurchasePanel("kkvideo_speedplay");
        }
    }
}
