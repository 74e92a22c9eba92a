package com.alrivik.feature.video;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.uc.mirror.ProjManager;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.saveto.smart.apollostr.ApolloConditionHandler;
import com.alrivik.feature.statusbar.StatusBarManager;
import com.alrivik.feature.video.aiaudioeffect.AudioEffect;
import com.alrivik.feature.video.aiaudioeffect.VideoAudioEffectHelper;
import com.alrivik.feature.video.anthology.VideoAnthologyHelper;
import com.alrivik.feature.video.apollo.ApolloProxy;
import com.alrivik.feature.video.audiotrack.AudioTrackHelper;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.episodes.IEpisodeListCallback;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.player.resolution.Resolution;
import com.alrivik.feature.video.player.resolution.ResolutionApplyFrom;
import com.alrivik.feature.video.player.resolution.ResolutionPanelModel;
import com.alrivik.feature.video.player.state.MediaPlayerStateData;
import com.alrivik.feature.video.player.view.audiotrack.VideoAudioTrackInfo;
import com.alrivik.feature.video.proj.VideoProjManager;
import com.alrivik.feature.video.setanchor.VideoAnchorData;
import com.alrivik.feature.video.setanchor.VideoSetAnchorHelper;
import com.alrivik.feature.video.stat.VideoUtStatHelper;
import com.alrivik.feature.video.subtitle.VideoAISubtitleManager;
import com.alrivik.feature.video.subtitle.VideoSubtitleCallback;
import com.alrivik.feature.video.subtitle.VideoSubtitleDownloadManager;
import com.alrivik.feature.video.subtitle.VideoSubtitleHelper;
import com.alrivik.feature.video.subtitle.VideoSubtitleInfo;
import com.alrivik.feature.video.subtitle.VideoSubtitleListManager;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.video.vps.model.response.EpisodesInfo;
import com.alrivik.feature.video.vps.model.response.EpisodesItemInfo;
import com.alrivik.main.OrientationHelper;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.statusbar.StatusBarParam;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.networkstate.NetworkStateModel;
import com.ucweb.common.util.thread.ThreadManager;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Observer;

/**
 * Base presenter for a video view. Many methods dereference view and view.getPlayerData() without
 * a null check, so they assume attachView has already run.
 */
public abstract class BaseVideoViewPresenter implements VideoViewContract.Presenter, NetworkStateModel.NetworkStateChangedListener, Observer {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "BaseVideoViewPresenter";
    static boolean isPlayerReady;
    protected ApolloConditionHandler apolloConditionHandler;
    IEpisodeListCallback episodeListCallback;
    VideoSubtitleCallback.ISubtitleListCallback subtitleListCallback;
    private VideoAISubtitleManager.ResultListener subtitleResultListener;
    EpisodesInfo episodesInfo;
    EpisodesItemInfo episodesItemInfo;
    long firstPlayTime;
    private VideoSubtitleListManager subtitleListManager;
    private ProjManager.ProjectionManagerEventListener projectionListener;
    private boolean initialized = false;
    VideoViewContract.View view = null;
    Context context = null;
    float playRate = 0.0f;
    int orientation = OrientationHelper.getOrientation();
    boolean isLoading = false;
    int selectedIndex = -1;
    int audioTrackIndex = -1;
    private boolean hasShownTip = false;
    private Boolean cachedFlag = null;
    AbsWindowManager windowManager;
    private boolean enabledByVideoUtil;
    private VideoConstant.BTypeNew bType;
    private VideoConstant.PlayFrom playFrom;
    private final Map<String, Object> extraParams2;

    public void attachView(VideoViewContract.View videoView) {
        // When a replacement is registered for id "16", it runs in place of this method and the
        // body below is skipped. Every method in this class starts with the same guard under its
        // own id.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, videoView});
            return;
        }
        // The view must be non-null; everything below dereferences it.
        Should.notNull(videoView);
        this.view = videoView;
        this.view.setPresenter(this);
        // The condition handler is created per attached view, before the progress listener that
        // feeds it is registered.
        this.apolloConditionHandler = new ApolloConditionHandler(this.view);
        this.view.getPlayerData().addPosChangedListener(new PlayerCallBackData.PosChangedListener() {
            private static transient ISurgeon $surgeonFlag;
            // Holds video keys, not positions. It lives as long as this listener and nothing here
            // clears it, so a given video key reaches the tail anchor handling at most once, even
            // on replay or seek-back.
            private final HashSet<String> triggeredPositions = new HashSet<>();

            @Override
            public void notifySeekPosChanged(boolean fromPlayback, boolean isUserOperation, boolean seekFinished, int duration, int currentPosition, boolean scroll) {
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "1")) {
                    iSurgeon2.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(fromPlayback), Boolean.valueOf(isUserOperation), Boolean.valueOf(seekFinished), Integer.valueOf(duration), Integer.valueOf(currentPosition), Boolean.valueOf(scroll)});
                    return;
                }
                // Scrubbing previews and non-playback updates do not count as progress. They
                // neither feed the condition handler nor set the first play time.
                if (fromPlayback && !scroll) {
                    ApolloConditionHandler apolloConditionHandler = BaseVideoViewPresenter.this.apolloConditionHandler;
                    if (apolloConditionHandler != null) {
                        apolloConditionHandler.onPlayProgress(duration, currentPosition);
                    }
                    BaseVideoViewPresenter baseVideoViewPresenter = BaseVideoViewPresenter.this;
                    // Only set while still unset (0 or less), so it keeps the first real playback
                    // moment.
                    if (baseVideoViewPresenter.firstPlayTime <= 0) {
                        baseVideoViewPresenter.firstPlayTime = VideoUtil.getCurrentTimeMillis();
                    }
                }
                // Position arrives in milliseconds and is cut to whole seconds, so the block below
                // runs once per change of second, e.g. 12,345 ms gives 12. Because selectedIndex
                // starts at -1, the first callback always notifies.
                int i = currentPosition / 1000;
                BaseVideoViewPresenter baseVideoViewPresenter2 = BaseVideoViewPresenter.this;
                if (baseVideoViewPresenter2.selectedIndex != i) {
                    baseVideoViewPresenter2.selectedIndex = i;
                    Map params = new HashMap();
                    params.put("playPos", Integer.valueOf(i));
                    BaseVideoViewPresenter.notifyEpisodeMessage(BaseVideoViewPresenter.this, NotificationDef.N_ON_VIDEO_PLAYER_PROGRESS_CHANGE, params);
                    // less than five seconds left
                    if ((duration / 1000) - i < 5) {
                        // This can fire on several consecutive seconds. For a 60,000 ms video it
                        // fires at i = 56 through 60. With a duration of 0 the test is true for
                        // every second, so it fires on each new second.
                        BaseVideoViewPresenter.triggerPrefetchNextEpisode(BaseVideoViewPresenter.this);
                    }
                }
                checkTailAnchor(currentPosition);
            }

            private void checkTailAnchor(int currentPosition) {
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "2")) {
                    iSurgeon2.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(currentPosition)});
                    return;
                }
                VideoViewContract.View view = BaseVideoViewPresenter.this.view;
                if (view != null && view.getPlayerData() != null && BaseVideoViewPresenter.this.view.getPlayerData().getAnchorInfo() != null) {
                    PlayerCallBackData playerData = BaseVideoViewPresenter.this.view.getPlayerData();
                    VideoAnchorData data = BaseVideoViewPresenter.this.view.getPlayerData().getAnchorInfo().getData();
                    // reached the tail anchor: handle it once per video
                    if (data != null && data.getTail() != null
                            && currentPosition >= (playerData.getTotalDuration() - data.getTail().intValue()) - (VideoAnthologyHelper.getTailAdvanceSeconds() * 1000)
                            && !this.triggeredPositions.contains(playerData.getVideoKey())) {
                        this.triggeredPositions.add(playerData.getVideoKey());
                        BaseVideoViewPresenter.onPresenterRefresh(BaseVideoViewPresenter.this);
                        VideoUtStatHelper.statTailAnchorReached(playerData);
                    }
                    // The anchor guide is only considered when the video has no anchor data at
                    // all.
                    if (data == null) {
                        int seconds = currentPosition / 1000;
                        VideoSetAnchorHelper videoSetAnchorHelper = VideoSetAnchorHelper.INSTANCE;
                        // This is an exact-second match, so the guide can only appear while
                        // playback sits in that one second. Seeking past it skips the check. Only
                        // cloud playlist plays, auto or manual, qualify.
                        if (seconds == videoSetAnchorHelper.getAnchorCheckSecond() && (VideoConstant.PlayFrom.FROM_CLOUD_PLAYLIST_AUTO.equals(playerData.getPlayFrom()) || VideoConstant.PlayFrom.FROM_CLOUD_PLAYLIST_MANUAL.equals(playerData.getPlayFrom()))
                                && videoSetAnchorHelper.shouldShowAnchorGuide(playerData)) {
                            BaseVideoViewPresenter.this.view.handleMessage(10037, null, null);
                            BaseVideoViewPresenter.this.view.handleMessage(310026, null, null);
                            videoSetAnchorHelper.onAnchorGuideShown();
                        }
                    }
                }
            }
        });
        // Playback starts only after the progress listener is in place, so the first progress
        // callbacks reach it. It uses the bType, playFrom and extraParams2 stored earlier.
        startVideo(this.bType, this.playFrom, this.extraParams2);
    }

    /**
     * Runs only when the subtitle list is enabled and the video is a cloud drive video. The list
     * manager is created on first use and reused afterwards.
     */
    void loadSubtitleList() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "87")) {
            iSurgeon.surgeon$dispatch("87", new Object[]{this});
            return;
        }
        if (!VideoSubtitleHelper.isSubtitleListEnabled()) {
            return;
        }
        VideoViewContract.View view = this.view;
        if (view == null || view.getPlayerData() == null || !this.view.getPlayerData().isCloudDriveVideo()) {
            return;
        }
        String fileId = this.view.getPlayerData().getCloudFileId();
        if (this.subtitleListManager == null) {
            this.subtitleListManager = new VideoSubtitleListManager();
        }
        this.subtitleListManager.addCallback(this.subtitleListCallback);
        this.subtitleListManager.initSubList(fileId);
    }

    /**
     * Cloud drive videos always send 10221 directly. Other videos may first pause and show the
     * audio effect guide instead. The click stat is recorded on every path.
     */
    void togglePlayback() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "136")) {
            iSurgeon.surgeon$dispatch("136", new Object[]{this});
        } else {
            if (this.view.getPlayerData().isCloudDriveVideo()) {
                this.view.handleMessage(10221, null, null);
            } else {
                VideoAudioEffectHelper videoAudioEffectHelper = VideoAudioEffectHelper.INSTANCE;
                if (videoAudioEffectHelper.shouldShowGuide() && !this.view.getPlayerData().isGuideBlocked()) {
                    this.view.pause();
                    this.view.handleMessage(10223, null, null);
                    this.view.handleMessage(10008, null, null);
                    videoAudioEffectHelper.onGuideShown();
                } else {
                    this.view.handleMessage(10221, null, null);
                }
            }
            VideoUtStatHelper.statAudioEffectClick(this.view.getPlayerData());
        }
    }

    /**
     * Overrides must call super so the stored episode fields and the handler's episode switch stay
     * in step.
     */
    @CallSuper
    void updateEpisodeInfo(EpisodesInfo episodesInfo, EpisodesItemInfo episodesItemInfo) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "180")) {
            iSurgeon.surgeon$dispatch("180", new Object[]{this, episodesInfo, episodesItemInfo});
            return;
        }
        this.episodesInfo = episodesInfo;
        this.episodesItemInfo = episodesItemInfo;
        // The handler is null until attachView runs, so an episode update before that only stores
        // the fields.
        ApolloConditionHandler apolloConditionHandler = this.apolloConditionHandler;
        if (apolloConditionHandler != null) {
            apolloConditionHandler.onSwitchEpisode();
        }
    }

    public void updateStatusBar(boolean darkMode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "118")) {
            iSurgeon.surgeon$dispatch("118", new Object[]{this, Boolean.valueOf(darkMode)});
            return;
        }
        StatusBarParam statusBarParam = new StatusBarParam(this.context);
        statusBarParam.setDarkMode(darkMode);
        statusBarParam.setFullScreen(true);
        statusBarParam.setTransparent(true);
        statusBarParam.setFitsSystemWindows(false);
        StatusBarManager.getInstance().getStatusBar().initStatusBar(statusBarParam);
    }

    /**
     * A set projection device takes priority. The status is reset, the device cleared and the
     * listener unregistered, and the method returns without touching the projecting flag. Without
     * a device, only a set projecting flag is reset.
     */
    protected void stopProjection2() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "260")) {
            iSurgeon.surgeon$dispatch("260", new Object[]{this});
            return;
        }
        VideoViewContract.View view = this.view;
        if (view == null || view.getPlayerData() == null) {
            return;
        }
        if (this.view.getPlayerData().getProjectionDevice() != null) {
            updateProjectionStatus(MediaPlayerStateData.ProjStatus.Idle);
            this.view.getPlayerData().setProjectionDevice(null);
            ProjManager.ProjectionManagerEventListener projectionManagerEventListener = this.projectionListener;
            if (projectionManagerEventListener != null) {
                VideoProjManager.getInstance().removeProjectionListener(projectionManagerEventListener);
                return;
            }
            return;
        }
        if (this.view.getPlayerData().isProjecting()) {
            updateProjectionStatus(MediaPlayerStateData.ProjStatus.Idle);
            this.view.getPlayerData().setProjecting(false);
        }
    }

    void applyAudioEffectParams(UcParams msg) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "139")) {
            iSurgeon.surgeon$dispatch("139", new Object[]{this, msg});
        } else {
            // Missing values fall back to AudioEffect.NONE and "svip". The current effect from
            // player data is passed alongside the new one.
            applyAudioEffect(UcParams.getValue(msg, 58, AudioEffect.class, AudioEffect.NONE), this.view.getPlayerData().getAudioEffect(), true, UcParams.getValue(msg, 107, String.class, "svip"));
        }
    }

    protected void scheduleRefresh() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "167")) {
            iSurgeon.surgeon$dispatch("167", new Object[]{this});
        } else if (this.view != null) {
            // In full screen the refresh waits 600 ms, otherwise it is posted with no delay.
            // Layout is initialised right away in both cases.
            int delay = this.view.isFullScreen() ? 600 : 0;
            initLayout();
            ThreadManager.postDelayedOnThread(2, new Runnable() {
                @Override
                public void run() {
                    BaseVideoViewPresenter.this.performRefresh();
                }
            }, delay);
        }
    }

    protected void switchResolution2(Resolution resolution) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "90")) {
            iSurgeon.surgeon$dispatch("90", new Object[]{this, resolution});
            return;
        }
        // A null resolution is ignored.
        if (resolution != null) {
            PlayerCallBackData playerData = this.view.getPlayerData();
            // Set before the key checks, so the switch origin is recorded even when the toast is
            // suppressed below.
            playerData.setResolutionApplyFrom(ResolutionApplyFrom.SWITCH);
            if (this.enabledByVideoUtil) {
                if (TextUtils.equals("dolby_vision", resolution.getKey())) {
                    notifyUnsupportedSubtitleMode(playerData);
                    return;
                } else if (TextUtils.equals("ai", resolution.getKey())) {
                    return;
                }
            }
            String format = String.format("已切换至 %s 画质", ResolutionPanelModel.getInstance().getDisplayName(playerData.isCloudDriveVideo(), resolution.getKey()));
            // The VIP flag is only true for cloud drive videos.
            boolean z = MemberModel.getInstance().isVip() && playerData.isCloudDriveVideo();
            final UcParams params = UcParams.obtain().put(6, format).put(26, Boolean.valueOf(z));
            ThreadManager.postMainDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseVideoViewPresenter.this.handleMessageWithParams(params);
                }
            }, this.enabledByVideoUtil ? VideoUtil.getResolutionToastDelay() : 0L);
        }
    }

    public void setPlayerVolume(int volume) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "230")) {
            iSurgeon.surgeon$dispatch("230", new Object[]{this, Integer.valueOf(volume)});
            return;
        }
        VideoViewContract.View view = this.view;
        if (view != null) {
            view.getPlayerData().setVolume(volume);
        }
    }

    void checkAiAudioEffect() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "131")) {
            iSurgeon.surgeon$dispatch("131", new Object[]{this});
            return;
        }
        if (this.view.isFullScreen()) {
            VideoAudioEffectHelper videoAudioEffectHelper = VideoAudioEffectHelper.INSTANCE;
            // The tip needs full screen, an enabled and available AI effect, and a non-cloud,
            // non-local video with a known positive duration. The current video must not be
            // projecting, and enabledByVideoUtil must be off.
            if (videoAudioEffectHelper.isAiEffectEnabled() && videoAudioEffectHelper.isAiEffectTipAvailable() && !this.view.getPlayerData().isCloudDriveVideo() && !VideoUtil.isLocalVideo(this.view.getVideoUrl()) && this.view.getDuration() > 0 && !isProjectingCurrentVideo() && !this.enabledByVideoUtil) {
                ThreadManager.postMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseVideoViewPresenter.this.showAiAudioEffectTip();
                    }
                }, 250L);
            }
        }
    }

    void setAudioEffect(AudioEffect effect) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "138")) {
            iSurgeon.surgeon$dispatch("138", new Object[]{this, effect});
        } else {
            onPlayStart(UcParams.obtain().put(17, "video_audio_effect").put(58, effect));
        }
    }

    protected void notifyOrientationChanged(int newOrientation) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "266")) {
            iSurgeon.surgeon$dispatch("266", new Object[]{this, Integer.valueOf(newOrientation)});
            return;
        }
        VideoViewContract.View view = this.view;
        if (view != null) {
            view.onScreenOrientationChanged();
        }
    }

    public void setSelectedAudioTrack(int index) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "228")) {
            iSurgeon.surgeon$dispatch("228", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        // Kept on the presenter even when no view is attached.
        this.audioTrackIndex = index;
        VideoViewContract.View view = this.view;
        if (view != null) {
            view.getPlayerData().setAudioTrackIndex(index);
        }
    }

    void selectAudioTrack(@NonNull VideoAudioTrackInfo info) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "211")) {
            iSurgeon.surgeon$dispatch("211", new Object[]{this, info});
        } else {
            applyAudioTrack(info, true);
        }
    }

    void onSubtitleDownloadResult(boolean ok) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "185")) {
            iSurgeon.surgeon$dispatch("185", new Object[]{this, Boolean.valueOf(ok)});
        } else if (ok) {
            // Adding the subtitle is posted to the main thread. A failure is reported on the
            // calling thread.
            ThreadManager.postMain(new Runnable() {
                @Override
                public void run() {
                    BaseVideoViewPresenter.this.addSubtitleToPlayer();
                }
            });
        } else {
            reportSubtitleError("字幕下载失败");
        }
    }

    /**
     * Does nothing unless a replacement is registered. The same holds for the window callbacks
     * below.
     */
    public void onPlayerEvent(String event) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "226")) {
            iSurgeon.surgeon$dispatch("226", new Object[]{this, event});
        }
    }

    void applyAudioTrack(@NonNull VideoAudioTrackInfo info, boolean needStat) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "212")) {
            iSurgeon.surgeon$dispatch("212", new Object[]{this, info, Boolean.valueOf(needStat)});
            return;
        }
        if (this.view != null && this.view.getPlayerData() != null) {
            IVideoViewAdapter videoView = this.view.getVideoView();
            if (videoView != null) {
                // The track id is passed as a string option. The current track in player data
                // changes only when the option is accepted. The stat, when requested, records the
                // outcome either way.
                boolean l = ApolloProxy.setOption(videoView, "rw.instance.select_audio", String.valueOf(info.trackId));
                if (needStat) {
                    VideoUtStatHelper.statAudioTrackSelect(this.view.getPlayerData(), AudioTrackHelper.getTrackName(info), l);
                }
                if (l) {
                    this.view.getPlayerData().setCurrentAudioTrack(info);
                }
            }
        }
    }

    public void onWindowShown(AbsWindow absWindow) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "225")) {
            iSurgeon.surgeon$dispatch("225", new Object[]{this, absWindow});
        }
    }

    public void onWindowHidden(AbsWindow absWindow) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "224")) {
            iSurgeon.surgeon$dispatch("224", new Object[]{this, absWindow});
        }
    }

    void refreshAudioEffect() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "133")) {
            iSurgeon.surgeon$dispatch("133", new Object[]{this});
            return;
        }
        PlayerCallBackData playerData = this.view.getPlayerData();
        // A reset happens only in full screen, when no effect is applied yet but one is available,
        // and enabledByVideoUtil is off.
        if (this.view.isFullScreen() && AudioEffect.NONE == playerData.getAudioEffect() && playerData.isAudioEffectAvailable() && !this.enabledByVideoUtil) {
            resetAudioEffect();
        }
    }

    public void onWindowSwitched(AbsWindow absWindow, AbsWindow absWindow2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "223")) {
            iSurgeon.surgeon$dispatch("223", new Object[]{this, absWindow, absWindow2});
        }
    }

    protected void reportAudioTrackStat(boolean statFlag) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "213")) {
            iSurgeon.surgeon$dispatch("213", new Object[]{this, Boolean.valueOf(statFlag)});
            return;
        }
        VideoViewContract.View view = this.view;
        if (view != null && view.getPlayerData() != null && this.view.getPlayerData().isCloudDriveVideo() && !CollectionUtil.isEmpty(this.view.getPlayerData().getAudioTrackList())) {
            Iterator<VideoAudioTrackInfo> it = this.view.getPlayerData().getAudioTrackList().iterator();
            while (it.hasNext()) {
                VideoAudioTrackInfo next = it.next();
                // Both title and language must carry the AI label. The exposure stat is sent once,
                // at the first match.
                if (AudioTrackHelper.isTaldeTraLabel(next.title) && AudioTrackHelper.isTaldeTraLabel(next.language)) {
                    VideoUtStatHelper.statAiAudioTrackExposure(this.view.getPlayerData(), statFlag);
                    return;
                }
            }
        }
    }

    void selectSubtitle(@NonNull VideoSubtitleInfo info) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "182")) {
            iSurgeon.surgeon$dispatch("182", new Object[]{this, info});
            return;
        }
        PlayerCallBackData playerData = this.view.getPlayerData();
        // Stamped before branching, so a subtitle that goes to download also carries its start
        // time.
        info.loadStartTime = System.currentTimeMillis();
        // Type 1 or a non-negative index means the subtitle can be applied now. The previous
        // subtitle is notified as deselected before the new one is marked selected.
        if (info.subtitleType == 1 || info.index >= 0) {
            VideoSubtitleInfo currentSubtitle = playerData.getCurrentSubtitle();
            if (currentSubtitle != null) {
                VideoSubtitleHelper.notifySubtitleSelected(currentSubtitle, playerData, false);
            }
            playerData.setCurrentSubtitle(info);
            reportSubtitleSelection(String.valueOf(info.index));
            VideoUtStatHelper.statSubtitleSelect(playerData, true);
            VideoSubtitleHelper.notifySubtitleSelected(info, playerData, true);
            // The selection is done, so any pending subtitle is dropped.
            this.view.getPlayerData().setPendingSubtitle(null);
            return;
        }
        // not yet available locally: download it first
        VideoSubtitleDownloadManager.getInstance().download(info);
    }

    public void onWindowRemoved(AbsWindow absWindow) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "222")) {
            iSurgeon.surgeon$dispatch("222", new Object[]{this, absWindow});
        }
    }

    protected void reportSubtitleStat(boolean statFlag) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "214")) {
            iSurgeon.surgeon$dispatch("214", new Object[]{this, Boolean.valueOf(statFlag)});
            return;
        }
        VideoViewContract.View view = this.view;
        if (view != null && view.getPlayerData() != null && this.view.getPlayerData().isCloudDriveVideo() && !CollectionUtil.isEmpty(this.view.getPlayerData().getSubtitleList())) {
            Iterator<VideoSubtitleInfo> it = this.view.getPlayerData().getSubtitleList().iterator();
            while (it.hasNext()) {
                VideoSubtitleInfo next = it.next();
                // Unlike audio tracks, a subtitle also has to be of type 1 to count as AI.
                if (next.subtitleType == 1 && VideoSubtitleHelper.isAiSubtitleLabel(next.title) && VideoSubtitleHelper.isAiSubtitleLabel(next.language)) {
                    VideoUtStatHelper.statAiSubtitleExposure(this.view.getPlayerData(), statFlag);
                    return;
                }
            }
        }
    }
}
