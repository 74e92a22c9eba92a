package com.alrivik.feature.video;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.uc.mirror.enhance.ProjProxyManager;
import com.alrivik.feature.clouddrive.history.PlayHistoryModel;
import com.alrivik.feature.clouddrive.history.PlayHistoryRecord;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.saveto.smart.apollostr.ApolloConditionHandler;
import com.alrivik.feature.clouddrive.saveto.smart.apollostr.ConditionApolloSmartManager;
import com.alrivik.feature.video.aiaudioeffect.AudioEffect;
import com.alrivik.feature.video.aiaudioeffect.VideoAudioEffectHelper;
import com.alrivik.feature.video.anthology.VideoAnthologyInfo;
import com.alrivik.feature.video.anthology.VideoAnthologyVideoInfo;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.episodes.IEpisodeListCallback;
import com.alrivik.feature.video.episodes.VideoEpisodesHelper;
import com.alrivik.feature.video.episodes.VideoEpisodesManager;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.player.resolution.Resolution;
import com.alrivik.feature.video.player.resolution.ResolutionApplyFrom;
import com.alrivik.feature.video.player.state.MediaPlayerStateData;
import com.alrivik.feature.video.speedup.SpeedUpHandler;
import com.alrivik.feature.video.stat.VideoExtendStatHelper;
import com.alrivik.feature.video.stat.VideoUtStatHelper;
import com.alrivik.feature.video.subtitle.VideoSubtitleSettingManager;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.video.vps.model.response.EpisodesInfo;
import com.alrivik.feature.video.vps.model.response.EpisodesItemInfo;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.network.NetworkUtil;
import com.ucweb.common.util.networkstate.NetworkStateModel;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

/**
 * Base presenter for the video view. It reacts to network state changes and keeps per-instance
 * player state such as extra params, episode info and the audio effect flag. Each method first
 * checks the surgeon hook with its own id. When the hook supports that id, the call is forwarded
 * with all its arguments and the body below is skipped.
 */
public abstract class BaseVideoViewPresenter implements VideoViewContract.Presenter, NetworkStateModel.NetworkStateChangedListener, Observer {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Static, so it is shared by every presenter in the process. Once set, the tip for messages 1
     * and 2 is not shown again by any presenter.
     */
    private static boolean sFlag;
    static boolean isPlayerReady = false;

    int playerId;
    HashMap<String, String> extraParams = null;
    long lastUpdateTime;
    VideoViewContract.View view = null;
    private Boolean cachedFlag = null;
    List<Integer> fullScreenViewIds = new ArrayList<>();
    Context context = null;
    AbsWindowManager windowManager;
    IEpisodeListCallback episodeListCallback;
    boolean isLoading = false;
    EpisodesInfo episodesInfo;
    @Nullable
    private SpeedUpHandler speedUpHandler;
    @Nullable
    private VideoNegativeExperienceHandler negativeExperienceHandler;
    private boolean enabledByVideoUtil;
    protected ApolloConditionHandler apolloConditionHandler;

    /**
     * If the helper cannot match a set against the page URL, video URL and title, the first set in
     * the list is used. That get(0) relies on the list having at least one element whenever c
     * reports false.
     */
    public void updateEpisodes(List<EpisodesInfo> episodesList, EpisodesInfo exceptEpisodesInfo, EpisodesItemInfo exceptEpisodeInfo) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, episodesList, exceptEpisodesInfo, exceptEpisodeInfo});
            return;
        }
        if (!CollectionUtil.c(episodesList)) {
            PlayerCallBackData data = this.view.getPlayerData();
            data.O4(episodesList);
            EpisodesInfo episodeSet = VideoEpisodesHelper.h(this.view.getPageurl(),
                    this.view.getVideoUrl(), this.view.getTitle(), episodesList, exceptEpisodesInfo, exceptEpisodeInfo);
            EpisodesInfo newSet;
            if (episodeSet == null) {
                newSet = episodesList.get(0);
            } else {
                newSet = episodeSet;
            }

            data.A4(newSet);
            this.view.handleMessage(26006, null, null);
        } else if (this.view.getPlayerData().m0() == null) {
            this.view.getPlayerData().O4(new ArrayList<>());
        }
    }

    @CallSuper
    protected void onViewDetached() {
        if (InstrumentAPI.support($surgeonFlag, "61")) {
            $surgeonFlag.surgeon$dispatch("61", new Object[]{this});
            return;
        }
        this.registerProjectionListeners();
    }

    public void setExtraParams(HashMap<String, String> extraParams) {
        if (InstrumentAPI.support($surgeonFlag, "115")) {
            $surgeonFlag.surgeon$dispatch("115", new Object[]{this, extraParams});
            return;
        }
        this.extraParams = extraParams;
    }

    protected void onProjectionStart() {
        if (InstrumentAPI.support($surgeonFlag, "64")) {
            $surgeonFlag.surgeon$dispatch("64", new Object[]{this});
            return;
        }
        this.updateProjectionStatus(MediaPlayerStateData.ProjStatus.Projecting);
    }

    public void setPlayerSource(String source) {
        if (InstrumentAPI.support($surgeonFlag, "112")) {
            $surgeonFlag.surgeon$dispatch("112", new Object[]{this, source});
            return;
        }
        this.view.getPlayerData().r5(source);
    }

    public void onDolbyAudioChanged(VideoAnthologyVideoInfo.Audio dolbyAudio, boolean needCheckFree) {
        if (InstrumentAPI.support($surgeonFlag, "35")) {
            $surgeonFlag.surgeon$dispatch("35", new Object[]{this, dolbyAudio, needCheckFree});
            return;
        }
        if (VideoUtil.I0()) {
            if (this.view != null && this.enabledByVideoUtil && dolbyAudio != null) {
                this.view.setDolbyAudio(dolbyAudio);
                if (!dolbyAudio.e() && "free_limit".equals(dolbyAudio.c()) && "z_vip".equals(dolbyAudio.b()) && needCheckFree) {
                    this.checkFreeLimit();
                }
            }
        }
    }

    /**
     * Does nothing when there is no view or when StringUtils.F holds for resolution.t(). Playback
     * is paused before the switch parameters are built. The request is handed to the view under
     * message 10074.
     */
    protected void switchResolution(final @NonNull Resolution resolution) {
        if (InstrumentAPI.support($surgeonFlag, "92")) {
            $surgeonFlag.surgeon$dispatch("92", new Object[]{this, resolution});
            return;
        }
        if (this.view != null && !StringUtils.F(resolution.t())) {
            this.view.pause();
            PlayerCallBackData playerData = this.view.getPlayerData();
            playerData.b6(ResolutionApplyFrom.SWITCH);
            // Read before the "ai" branch below calls j5, so the start position is taken from the
            // data as it was before that call.
            int startPosForSwitch = playerData.i0();
            if (TextUtils.equals(resolution.m(), "ai")) {
                playerData.j5(playerData.e0());
            }
            UcParams params = UcParams.l();
            params.n(18, resolution.t());
            params.n(19, this.view.getTitle());
            params.n(76, playerData.E0());
            params.n(20, this.view.getPageurl());
            params.n(79, playerData.Y());
            params.n(78, playerData.F());
            params.n(80, true);
            params.n(21, this.view.getResolutionList());
            params.n(22, resolution);
            params.n(83, ResolutionApplyFrom.SWITCH);
            params.n(48, this.view.getDolbyAudio());
            params.n(58, playerData.H());
            params.n(108, startPosForSwitch);
            // When V0 gives no positive position and H2 holds, the saved play history record is
            // used instead. This only applies if the record holds a position above 0. Otherwise
            // the non-positive value is passed on as is.
            int positon = playerData.V0();
            if (positon <= 0 && playerData.H2()) {
                PlayHistoryRecord record = PlayHistoryModel.f().d(playerData.o0());
                if (record != null && record.g > 0) {
                    positon = record.g;
                }
            }
            params.n(24, positon);
            params.n(33, VideoConstant.ShellMode.FullScreen);
            params.n(23, String.valueOf(SharedPlayerDataTracker.a()));
            params.n(28, this.extraParams);
            params.n(30, playerData.o0());
            params.n(55, playerData.R());
            params.n(59, playerData.T());
            params.n(77, playerData.U());
            params.n(105, playerData.p0());
            params.n(81, playerData.V());
            params.n(56, this.view.getVideoWidth());
            params.n(57, this.view.getVideoHeight());
            params.n(50, playerData.S0().c());
            // X1 is used when it is positive. Otherwise the index comes from getEpisodeIndex(), so
            // 0 or a negative X1 falls back.
            params.n(122,
                    playerData.X1() > 0 ? playerData.X1() : getEpisodeIndex());
            params.n(123, playerData.W1());
            params.n(124, playerData.T1());
            params.n(125, playerData.U1());
            VideoConstant.BTypeNew bTypeNew = this.view.getPlayerData().M();
            params.n(97, bTypeNew);
            // d() is checked first, so when both d() and c() hold, FROM_WEB_QUALITY wins.
            VideoConstant.PlayFrom playFrom = VideoConstant.PlayFrom.FROM_DEFAULT;
            if (bTypeNew.d()) {
                playFrom = VideoConstant.PlayFrom.FROM_WEB_QUALITY;
            } else if (bTypeNew.c()) {
                playFrom = VideoConstant.PlayFrom.FROM_CLOUD_RESOLUTION_CHANGE;
            }
            params.n(98, playFrom);

            this.view.handleMessage(10074, params, null);
        }
    }

    public void notifyPlayerReset() {
        if (InstrumentAPI.support($surgeonFlag, "227")) {
            $surgeonFlag.surgeon$dispatch("227", new Object[]{this});
            return;
        }
        if (view != null) {
            this.view.handleMessage(30011, null, null);
        }
    }

    public void setSharedPlayState(int state) {
        if (InstrumentAPI.support($surgeonFlag, "236")) {
            $surgeonFlag.surgeon$dispatch("236", new Object[]{this, Integer.valueOf(state)});
            return;
        }
        this.playerId = state;
        SharedPlayerDataTracker.f(state);
    }

    /**
     * Always returns true. The first call after creation counts as a change, because cachedFlag
     * starts as null.
     */
    boolean handleNetworkChange(int message) {
        if (InstrumentAPI.support($surgeonFlag, "119")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("119", new Object[]{this, Integer.valueOf(message)});
        }
        boolean isNetConnect = NetworkUtil.t();
        // remembers the last seen state so a change can be told apart from a repeat
        boolean changed = false;
        if (this.cachedFlag == null) {
            this.cachedFlag = isNetConnect;
            changed = true;
        } else if (this.cachedFlag != isNetConnect) {
            this.cachedFlag = isNetConnect;
            changed = true;
        }

        // The tip is only considered while isNetConnect is false, X2 is false and the page URL is
        // not in the toast blacklist.
        if (this.view != null && !isNetConnect && !this.view.getPlayerData().X2() && !isUrlInToastBlackList(this.view.getPageurl())) {
            // Messages 1 (when not playing) and 2 show the tip at most once, guarded by the shared
            // sFlag. Message 0 while playing ignores sFlag and shows the tip only when the state
            // actually changed.
            if (((message == 1 && !this.view.isPlaying()) || message == 2) && !sFlag) {
                sFlag = true;
                showMobileNetworkTip();
            } else if (message == 0 && this.view.isPlaying()) {
                if (changed) {
                    sFlag = true;
                    showMobileNetworkTip();
                }
            }
        }

        return true;
    }

    /**
     * Returns early when there is no view or StringUtils.L fails for the video URL. In full
     * screen, the restart waits 600 ms; otherwise it is posted with 0 delay. The layout is set up
     * before the restart is posted, and the apollo handler's J runs right away, before the delayed
     * restart.
     */
    void loadVideoWithDelay() {
        if (InstrumentAPI.support($surgeonFlag, "165")) {
            $surgeonFlag.surgeon$dispatch("165", new Object[]{this});
            return;
        }
        if (this.view == null || !StringUtils.L(this.view.getVideoUrl())) {
            return;
        }
        int switchLandscapeDelay = this.view.isFullScreen() ? 600 : 0;
        this.initLayout();
        ThreadManager.I(2, () -> {
            this.restartPlayback();
        }, switchLandscapeDelay);
        if (this.apolloConditionHandler != null) {
            this.apolloConditionHandler.J();
        }
    }

    public void onWindowAttached(AbsWindow window) {
        if (InstrumentAPI.support($surgeonFlag, "221")) {
            $surgeonFlag.surgeon$dispatch("221", new Object[]{this, window});
            return;
        }
    }

    public void setDolbyState(int type) {
        if (InstrumentAPI.support($surgeonFlag, "36")) {
            $surgeonFlag.surgeon$dispatch("36", new Object[]{this, Integer.valueOf(type)});
            return;
        }
        if (this.view != null) {
            this.view.setDolbySelectState(type);
        }
    }

    void applyAudioEffect(AudioEffect newEffect, AudioEffect currentEffect, boolean triggerByUser, String audioSource) {
        if (InstrumentAPI.support($surgeonFlag, "140")) {
            $surgeonFlag.surgeon$dispatch("140", new Object[]{this, newEffect, currentEffect, Boolean.valueOf(triggerByUser), audioSource});
            return;
        }
        // Shorthand that passes applyPlayerSetting as true and canSelectAudioEffect as false.
        applyAudioEffectInternal(newEffect, currentEffect, triggerByUser, audioSource, true, false);
    }

    void onAnthologyChanged(VideoAnthologyInfo anthologyInfo) {
        if (InstrumentAPI.support($surgeonFlag, "181")) {
            $surgeonFlag.surgeon$dispatch("181", new Object[]{this, anthologyInfo});
            return;
        }
        // The subtitle change is notified before the subtitle is cleared.
        notifySubtitleChanged();
        clearSubtitle();
    }

    void resetApolloCondition() {
        if (InstrumentAPI.support($surgeonFlag, "216")) {
            $surgeonFlag.surgeon$dispatch("216", new Object[]{this});
            return;
        }
        if (this.apolloConditionHandler != null) {
            this.apolloConditionHandler.y();
        }
    }

    /**
     * Needs view to be set, since it is dereferenced here without a check. The apollo smart
     * manager is only told about the player data when projection starts.
     */
    protected void updateProjectionStatus(MediaPlayerStateData.ProjStatus status) {
        if (InstrumentAPI.support($surgeonFlag, "261")) {
            $surgeonFlag.surgeon$dispatch("261", new Object[]{this, status});
            return;
        }
        UcParams params = UcParams.l();
        params.n(15, status);
        view.handleMessage(10211, params, null);
        if (status == MediaPlayerStateData.ProjStatus.Projecting) {
            ConditionApolloSmartManager.d().m(view.getPlayerData());
        }
    }

    /**
     * Shorthand that passes queryPermission as true.
     */
    void applyAudioEffectInternal(AudioEffect newEffect, AudioEffect currentEffect, boolean triggerByUser, String audioSource, boolean applyPlayerSetting, boolean canSelectAudioEffect) {
        if (InstrumentAPI.support($surgeonFlag, "141")) {
            $surgeonFlag.surgeon$dispatch("141", new Object[]{this, newEffect, currentEffect, Boolean.valueOf(triggerByUser), audioSource, Boolean.valueOf(applyPlayerSetting), Boolean.valueOf(canSelectAudioEffect)});
            return;
        }
        applyAudioEffectWithCallback(newEffect, currentEffect, triggerByUser, audioSource, applyPlayerSetting, canSelectAudioEffect, true);
    }

    /**
     * Only acts while no audio effect is selected (H() is NONE). The view must be set.
     */
    void onPlaybackRateSelected(String newRateSelected) {
        if (InstrumentAPI.support($surgeonFlag, "134")) {
            $surgeonFlag.surgeon$dispatch("134", new Object[]{this, newRateSelected});
            return;
        }
        if (AudioEffect.NONE != this.view.getPlayerData().H()) {
            return;
        }
        // A rate string that cannot be parsed, such as "abc", is treated as 0.
        float newRateNumber = 0;
        try {
            newRateNumber = Float.parseFloat(newRateSelected);
        } catch (Throwable t) {
        }
        boolean triggered = newRateNumber > VideoAudioEffectHelper.INSTANCE.j();

        // In full screen, a rate above the helper's threshold resets the audio effect unless
        // enabledByVideoUtil is set. Every other case sets P6(true). The stat below is sent in
        // both cases.
        if (view.isFullScreen() && triggered && !enabledByVideoUtil) {
            resetAudioEffect();
        } else {
            this.view.getPlayerData().P6(true);
        }

        VideoUtStatHelper.a2(this.view.getPlayerData(), triggered, newRateNumber);
    }

    /**
     * stopProjection2 runs first. The view then seeks back to the callback position. The
     * projection proxy is told the projection stopped even when there is no view.
     */
    protected void stopProjection() {
        if (InstrumentAPI.support($surgeonFlag, "259")) {
            $surgeonFlag.surgeon$dispatch("259", new Object[]{this});
            return;
        }
        stopProjection2();
        if (this.view != null) {
            this.view.seekTo(this.view.getCallbackDataCurPos());
            PlayerCallBackData data = this.view.getPlayerData();
            if (data != null && data.Z1()) {
                VideoExtendStatHelper.Q(data);
                data.y();
                data.b5(false);
            }
        }
        ProjProxyManager.getInstance().onStopProjection();
    }

    public void setSubtitleTimeDiff(int msec) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, Integer.valueOf(msec)});
            return;
        }
        // The offset goes both to the player instance option and to the subtitle setting manager.
        VideoUtil.s1(this.view, "rw.instance.subtitle_time_diff_ms", String.valueOf(msec));
        VideoSubtitleSettingManager.a().g(msec);
    }

    public void requestEpisodeList() {
        if (InstrumentAPI.support($surgeonFlag, "86")) {
            $surgeonFlag.surgeon$dispatch("86", new Object[]{this});
            return;
        }
        // The episode list is only requested when none is loaded, the page URL is non-empty, the
        // play is neither a share nor a share task, and N2 holds.
        if (this.view != null && this.view.getPlayerData() != null) {
            PlayerCallBackData data = this.view.getPlayerData();

            String curModuleName = data.O1();
            boolean isSharePlay = VideoUtil.P0(curModuleName);
            boolean isShareTaskPlay = VideoUtil.L0(curModuleName);

            String pageUrl = this.view.getPageurl();
            if (CollectionUtil.c(data.m0()) && !TextUtils.isEmpty(pageUrl) && !isShareTaskPlay && !isSharePlay && data.N2()) {
                VideoEpisodesManager.h().r(pageUrl, data.O1(), data.H1(), this.episodeListCallback);
            }
        }
    }

    /**
     * If the permission check fails, a "fail" stat is sent and nothing else happens. The check is
     * given two callbacks: one to retry the full apply, and one to apply quietly. Choosing the
     * same effect as the current one does nothing past the permission check.
     */
    void applyAudioEffectWithCallback(AudioEffect newEffect, AudioEffect currentEffect, boolean triggerByUser, String audioSource, boolean applyPlayerSetting, boolean canSelectAudioEffect, boolean queryPermission) {
        if (InstrumentAPI.support($surgeonFlag, "142")) {
            $surgeonFlag.surgeon$dispatch("142", new Object[]{this, newEffect, currentEffect, Boolean.valueOf(triggerByUser), audioSource, Boolean.valueOf(applyPlayerSetting), Boolean.valueOf(canSelectAudioEffect), Boolean.valueOf(queryPermission)});
            return;
        }
        PlayerCallBackData data = this.view.getPlayerData();
        if (!checkEffectPermission(newEffect, audioSource, queryPermission, () -> retryApplyAudioEffect(newEffect, currentEffect, triggerByUser, audioSource, applyPlayerSetting, canSelectAudioEffect, queryPermission), () -> applyAudioEffectQuietly(newEffect, currentEffect, triggerByUser, audioSource, applyPlayerSetting, canSelectAudioEffect))) {
            VideoUtStatHelper.F0(data, currentEffect, newEffect, audioSource, "fail");
            return;
        }
        boolean isMainPlayerMode = view.getPlayerData().H2();
        if (currentEffect != newEffect) {
            // The duration of the previous effect is only reported when that effect was not NONE
            // and its start time d0 is positive.
            if (currentEffect != AudioEffect.NONE && data.d0() > 0) {
                long duration = System.currentTimeMillis() - data.d0();
                VideoUtStatHelper.w(data, duration);
            }
            String videoAudioValue = VideoAudioEffectHelper.INSTANCE.e(newEffect);
            String desc = newEffect.getDesc();
            if (isMainPlayerMode) {
                boolean allowAudioEffectPop;
                boolean isSupportSetAudioEffectConfig;
                if (enabledByVideoUtil) {
                    allowAudioEffectPop = true;
                    // Switching to intelligent Dolby never shows the confirmation toast. When
                    // e0().w() holds, the effect is refused with a toast saying the current
                    // resolution does not support Dolby audio, and Y3 is not updated.
                    if (AudioEffect.INTELLIGENT_DOLBY.getEffect().equals(newEffect.getEffect())) {
                        if (data.e0().w()) {
                            isSupportSetAudioEffectConfig = false;
                            ToastManager.getInstance().showCommonToast("当前清晰度不支持杜比音效", 0);
                        } else {
                            isSupportSetAudioEffectConfig = false;
                            updateDolbyAudioEffect(data, newEffect, true, applyPlayerSetting, canSelectAudioEffect);
                            data.Y3(newEffect);
                        }
                    } else {
                        // Leaving intelligent Dolby turns Dolby off before the new effect is
                        // written.
                        if (AudioEffect.INTELLIGENT_DOLBY.getEffect().equals(currentEffect.getEffect())) {
                            updateDolbyAudioEffect(data, newEffect, false, applyPlayerSetting, canSelectAudioEffect);
                        }
                        // NONE is shown with the INTELLIGENT_NONE description and written to the
                        // player as "none".
                        if (AudioEffect.NONE.getEffect().equals(newEffect.getEffect())) {
                            desc = AudioEffect.INTELLIGENT_NONE.getDesc();
                            videoAudioValue = "none";
                        }
                        // With enabledByVideoUtil, effects go to "rw.instance.aem_effects".
                        // Without it, they go to "rw.instance.audio_filters".
                        VideoUtil.s1(this.view, "rw.instance.aem_effects", videoAudioValue);
                        data.Y3(newEffect);
                        isSupportSetAudioEffectConfig = triggerByUser;
                    }
                    VideoUtStatHelper.F0(data, currentEffect, newEffect, audioSource, "success");
                } else {
                    allowAudioEffectPop = false;
                    isSupportSetAudioEffectConfig = triggerByUser;
                    VideoUtil.s1(this.view, "rw.instance.audio_filters", videoAudioValue);
                    data.Y3(newEffect);
                }
                new StringBuilder().append("set_audio_filters: ").append(videoAudioValue);

                // The confirmation toast reads "Switched to %s audio effect for you". It is
                // delayed by VideoUtil.t0() when enabledByVideoUtil is set, and posted without
                // delay otherwise. In main player mode it goes through notifyPlayerOptions;
                // otherwise through notifyPlayerSettings.
                if (isSupportSetAudioEffectConfig) {
                    String toast = String.format("已为您切换至 %s 音效", desc);
                    UcParams ucParams = UcParams.l()
                            .n(6, toast)
                            .n(26, MemberModel.i().B());
                    long delay = 0L;
                    if (allowAudioEffectPop) {
                        delay = VideoUtil.t0();
                    }
                    ThreadManager.P(() -> notifyPlayerOptions(ucParams), delay);
                }
            } else {
                // Outside main player mode the new effect is always recorded with Y3, and the
                // toast depends only on triggerByUser.
                if (enabledByVideoUtil) {
                    if (AudioEffect.NONE.getEffect().equals(newEffect.getEffect())) {
                        desc = AudioEffect.INTELLIGENT_NONE.getDesc();
                        videoAudioValue = "none";
                    }
                    VideoUtil.s1(this.view, "rw.instance.aem_effects", videoAudioValue);
                    VideoUtStatHelper.F0(data, currentEffect, newEffect, audioSource, "success");
                } else {
                    VideoUtil.s1(this.view, "rw.instance.audio_filters", videoAudioValue);
                }
                data.Y3(newEffect);
                new StringBuilder().append("set_audio_filters: ").append(videoAudioValue);

                if (triggerByUser) {
                    String toast = String.format("已为您切换至 %s 音效", desc);
                    UcParams ucParams = UcParams.l()
                            .n(6, toast)
                            .n(26, MemberModel.i().B());
                    long delay = 0L;
                    if (enabledByVideoUtil) {
                        delay = VideoUtil.t0();
                    }
                    ThreadManager.P(() -> notifyPlayerSettings(ucParams), delay);
                }
            }
            VideoUtStatHelper.H(data, currentEffect);
        }
    }

}
