package com.alrivik.feature.video;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.MelvaLor.Apollo.ApolloMetaData;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.uc.mirror.AbstractProjectionService;
import com.uc.mirror.ProjManager;
import com.uc.mirror.ProjectionExitReason;
import com.uc.mirror.ProjectionPlayerState;
import com.uc.mirror.ProjectionResult;
import com.uc.mirror.flutter.ProjFlutterPlugin;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.video.aiaudioeffect.AudioEffect;
import com.alrivik.feature.video.aiaudioeffect.VideoAudioEffectHelper;
import com.alrivik.feature.video.apollo.ApolloProxy;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.episodes.IEpisodeListCallback;
import com.alrivik.feature.video.episodes.VideoEpisodesManager;
import com.alrivik.feature.video.player.PlaySpeed;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.player.resolution.Resolution;
import com.alrivik.feature.video.player.resolution.ResolutionHelper;
import com.alrivik.feature.video.player.state.MediaPlayerStateData;
import com.alrivik.feature.video.proj.VideoProjManager;
import com.alrivik.feature.video.speedup.SpeedUpHandler;
import com.alrivik.feature.video.stat.VideoUtStatHelper;
import com.alrivik.feature.video.subtitle.VideoSubtitleHelper;
import com.alrivik.feature.video.subtitle.VideoSubtitleHistoryData;
import com.alrivik.feature.video.subtitle.VideoSubtitleInfo;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.video.vps.model.response.EpisodesInfo;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.folding.FoldStateChangeCallback;
import com.alrivik.folding.FoldStateManager;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.networkstate.NetworkStateModel;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observer;

/**
 * Base presenter for the video view. It reacts to network-state changes, screen projection events
 * and subtitle and resolution changes. Every method first offers its call to the ISurgeon hook
 * under a string id and runs the local body only when the hook does not support that id.
 */
public abstract class BaseVideoViewPresenter implements VideoViewContract.Presenter, NetworkStateModel.NetworkStateChangedListener, Observer {

    VideoViewContract.View view = null;
    protected ApolloMetaData apolloMetaData;
    Context context = null;
    long lastUpdateTime;
    IEpisodeListCallback episodeListCallback;
    // 剧集信息
    EpisodesInfo episodesInfo;
    // 需要被隐藏的View Id列表
    List<Integer> fullScreenViewIds = new ArrayList<>();
    boolean isLoading = false;
    int audioTrackIndex = -1;
    private Runnable pendingTask;
    private VideoSubtitleHistoryData subtitleHistoryData;

    private ProjManager.ProjectionManagerEventListener projectionListener;
    private ProjFlutterPlugin.Companion.StatusListener flutterStatusListener;
    int playerId;
    private FoldStateChangeCallback foldStateCallback;

    protected void showMobileNetworkTip() {
        // When InstrumentAPI reports support for this id, the whole call goes to surgeon$dispatch
        // with this presenter as the first argument, and the body below is skipped. The same shape
        // repeats in every method here.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "120")) {
            iSurgeon.surgeon$dispatch("120", new Object[]{this});
            return;
        }
        // Type 0 is passed as the toast type.
        ToastManager.getInstance().showToast(ResHelper.getString(R.string.video_mobile_network_playing_tip), (byte) 0);
    }

    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    protected void bindApolloMetaData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "215")) {
            // The metadata is kept only when it is an ApolloMetaData. Otherwise the previous value
            // stays.
            if (view != null && view.getVideoView() != null && view.getVideoView().getMetaData() instanceof ApolloMetaData) {
                apolloMetaData = (ApolloMetaData) view.getVideoView().getMetaData();
            }
        } else {
            iSurgeon.surgeon$dispatch("215", new Object[]{this});
        }
    }

    protected void openLoadUrlPage() {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean z = InstrumentAPI.support(iSurgeon, "151");

        if (!z) {
            UrlLoadParam param = new UrlLoadParam();
            param.url = VideoUtil.getLoadPageUrl();
            param.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
            // The page URL is sent as a normal load through the message dispatcher.
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
        } else {
            iSurgeon.surgeon$dispatch("151", new Object[]{this});
        }
    }

    public void reportCollectStat() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "123")) {
            // Sets the player option "rw.instance.collect_stat" to "1".
            VideoUtil.setPlayerOption(view, "rw.instance.collect_stat", "1");
        } else {
            iSurgeon.surgeon$dispatch("123", new Object[]{this});
        }
    }

    void checkNoiseDetection() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "132")) {
            PlayerCallBackData data = view.getPlayerData();
            // Noise detection is skipped while any audio effect other than NONE is active.
            if (AudioEffect.NONE != data.getAudioEffect()) {
                return;
            }
            VideoAudioEffectHelper helper = VideoAudioEffectHelper.INSTANCE;
            String noiseDetectConfig = helper.getNoiseDetectConfig();
            // All of these must hold: detection not disabled, not a local video, a non-empty
            // config, a pending request and the helper enabled.
            if (!data.isNoiseDetectDisabled() && !VideoUtil.isLocalVideo(view.getVideoUrl())
                && StringUtils.isNotEmpty(noiseDetectConfig) && view.getPlayerData().isNoiseDetectPending() && helper.isNoiseDetectEnabled()) {
                VideoUtil.setPlayerOption(view, "rw.instance.detect_noise", noiseDetectConfig);
                // The pending flag is cleared after the option is sent, so each request triggers
                // detection only once.
                view.getPlayerData().setNoiseDetectPending(false);
                VideoUtStatHelper.statNoiseDetect(data);
            }
            return;
        }
        iSurgeon.surgeon$dispatch("132", new Object[]{this});
    }

    protected void applyResolutionRender(Resolution resolution) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "93")) {
            iSurgeon.surgeon$dispatch("93", new Object[]{this, resolution});
            return;
        }
        // A null resolution leaves the render options unchanged.
        if (resolution == null) {
            return;
        }
        if (TextUtils.equals(resolution.getType(), "dolby_vision")) {
            VideoUtil.setPlayerOption(view, "rw.instance.native_render", "1");
            VideoUtil.setPlayerOption(view, "rw.instance.dovi_profile", String.valueOf(resolution.getDoviProfile()));
        } else {
            VideoUtil.setPlayerOption(view, "rw.instance.native_render", "0");
            VideoUtil.setPlayerOption(view, "rw.instance.dovi_profile", "0");
        }
    }

    @Override
    public void destroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "116")) {
            // With no view nothing is released, including the network listener and the fold
            // callback.
            if (view == null) {
                return;
            }
            VideoEpisodesManager.getInstance().removeCallbacks(view.getPageurl());
            // Pending work is cancelled before the view is destroyed, so it cannot run against a
            // torn-down view.
            ThreadManager.removeRunnable(pendingTask);
            resetSubtitleDownload();
            view.destroy();
            NetworkStateModel.getInstance().removeListener(this);

            // The speed-up handler may be absent, and it is released only when present.
            SpeedUpHandler handler = getSpeedUpHandler();
            if (handler != null) {
                handler.release();
            }
            FoldStateManager.getInstance().unregisterCallback(foldStateCallback);
        } else {
            iSurgeon.surgeon$dispatch("116", new Object[]{this});
        }
    }

    void restoreSubtitle() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "89")) {
            if (view == null || view.getVideoView() == null) {
                return;
            }
            // Embedded subtitles are inserted at index 0, so they come before any subtitles
            // already in the list.
            List<VideoSubtitleInfo> ossSubtitleList = VideoSubtitleHelper
                .getEmbeddedSubtitles(apolloMetaData, view.getPlayerData().getSubtitleSource());
            if (!CollectionUtil.isEmpty(ossSubtitleList)) {
                view.getPlayerData().getSubtitleList().addAll(0, ossSubtitleList);
            }
            // The view is told about the subtitle list whether or not any embedded subtitles were
            // found.
            view.handleMessage(300036, null, null);
            reportSubtitleStat(false);

            // 获取上次使用的设置
            if (subtitleHistoryData != null && subtitleHistoryData.getSubtitleIndex() != null) {
                // Only embedded subtitles are matched against the saved index. The first match is
                // selected, and the loop stops there.
                for (VideoSubtitleInfo subtitleInfo : ossSubtitleList) {
                    if (subtitleInfo.index == subtitleHistoryData.getSubtitleIndex().intValue()) {
                        selectSubtitle(subtitleInfo);
                        // Members get a separate auto-resume tip 300 ms later. Everyone else gets
                        // the generic resume text at once.
                        if (MemberModel.getInstance().isMember()) {
                            ThreadManager.postDelayed(0x2, (Runnable) () -> showSubtitleAutoResumeTip(), 300);
                        } else {
                            final String subtitleTip = ResHelper.getString(R.string.video_subtitle_auto_resume);
                            showSubtitleTip(subtitleTip);
                        }
                        break;
                    }
                }

            }
        } else {
            iSurgeon.surgeon$dispatch("89", new Object[]{this});
        }
    }

    void hideRegisteredViews() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "101")) {
            // Each registered id is hidden in list order.
            for (int i = 0; i < fullScreenViewIds.size(); i++) {
                hideViewsById(fullScreenViewIds.get(i));
            }
        } else {
            iSurgeon.surgeon$dispatch("101", new Object[]{this});
        }
    }

    protected void adjustScreenOrientation(boolean isCurrentVideo) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "98")) {
            if (view == null) {
                return;
            }
            // In follow-shell mode, orientation follows the shell mode alone: FullScreen means
            // landscape, anything else portrait. Video size is ignored.
            if (view.getPlayerData().isFollowShellMode()) {
                if (view.getPlayerData().getShellMode()
                    == VideoConstant.ShellMode.FullScreen) {
                    enterLandscape();
                } else {
                    enterPortrait();
                }
            } else if (view.isFullScreen() && !view.getPlayerData()
                .isOrientationLocked()) {
                boolean isPortrait;
                if (isCurrentVideo) {
                    // For the current video, portrait means the height is strictly greater than
                    // the width. A square video goes to landscape.
                    isPortrait = view.getVideoHeight() > view.getVideoWidth();
                } else {
                    // For any other video, the rotation-aware helper's result decides the
                    // orientation.
                    isPortrait = isWidthGreaterAfterRotation(view.getPlayerData().getRotation(),
                        view.getVideoWidth(), view.getVideoHeight());
                }
                if (isPortrait) {
                    enterPortrait();
                } else {
                    enterLandscape();
                }
            }
        } else {
            iSurgeon.surgeon$dispatch("98", new Object[]{this, Boolean.valueOf(isCurrentVideo)});
        }
    }

    void hideViewsById(int id) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "102")) {
            if (view == null) {
                return;
            }
            // A single id may match several views. Each one is tagged as hidden and then set to
            // GONE, and null entries are skipped.
            List<View> viewList = view.findViewById(id);
            if (viewList != null && !viewList.isEmpty()) {
                for (int i = 0; i < viewList.size(); i++) {
                    View tempView = viewList.get(i);
                    if (tempView != null) {
                        tempView.setTag(R.id.video_ui_visibility, false);
                        tempView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            iSurgeon.surgeon$dispatch("102", new Object[]{this, Integer.valueOf(id)});
        }
    }

    void refreshResolutions() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "208")) {
            // Assumes a non-null view. The filtered list replaces the view's list before the
            // current resolution is read back.
            List<Resolution> list = ResolutionHelper
                .filterResolutions(view.getPlayerData(), view.getResolutionList());
            view.setResolutionList(list);
            Resolution resolution = view.getCurrentResolution();
            if (resolution != null) {
                // Resolutions tagged "ai" are never stored as the last resolution. Other
                // resolutions are cloned so later changes to the current object do not alter the
                // saved one.
                if (!resolution.hasTag("ai")) {
                    view.getPlayerData().setLastResolution(resolution.clone());
                }
                StringBuilder sb2 = new StringBuilder("checkVideoResolutions: current resolution is ");
                sb2.append(view.getCurrentResolution().toString());
            }
            // The view is notified even when there is no current resolution.
            view.handleMessage(300052, null, null);
        } else {
            iSurgeon.surgeon$dispatch("208", new Object[]{this});
        }
    }

    public int getPlayerId() {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean z = InstrumentAPI.support(iSurgeon, "237");

        if (!z) {
            return playerId;
        }
        return ((Integer) iSurgeon.surgeon$dispatch("237", new Object[]{this})).intValue();
    }

    public String getVideoStatId() {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean z = InstrumentAPI.support(iSurgeon, "235");

        if (!z) {
            // An empty string is returned when there is no view.
            if (view != null) {
                return view.getVideoStatId();
            }
            return "";
        }
        return (String) iSurgeon.surgeon$dispatch("235", new Object[]{this});
    }

    @Override
    public VideoViewContract.View getVideoView() {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean z = InstrumentAPI.support(iSurgeon, "17");

        if (!z) {
            return view;
        }
        return (VideoViewContract.View) iSurgeon.surgeon$dispatch("17", new Object[]{this});
    }

    void restartPlayback(final boolean isFromWindowMode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "162")) {
            iSurgeon.surgeon$dispatch("162", new Object[]{this, Boolean.valueOf(isFromWindowMode)});
            return;
        }
        if (view != null) {
            // Nothing happens without a non-empty video URL.
            if (!StringUtils.isNotEmpty(view.getVideoUrl())) {
                return;
            }
            // In full screen, the flag update waits 600 ms after the layout is rebuilt. Otherwise
            // it is posted with no delay.
            final int delayTime = view.isFullScreen() ? 600 : 0;
            initLayout();
            ThreadManager.postDelayed(0x2, (Runnable) () -> updateFlag(isFromWindowMode), delayTime);
        }
    }

    protected void registerProjectionListeners() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "256")) {
            iSurgeon.surgeon$dispatch("256", new Object[]{this});
            return;
        }
        // Each listener object is created only once per presenter, so repeated calls register the
        // same instance again.
        if (projectionListener == null) {
            projectionListener = new ProjManager.ProjectionManagerEventListener() {

                private static transient /* synthetic */ ISurgeon $surgeonFlag;

                private int basePosition;
                private int lastDelta;
                private int lastPosition;
                private boolean useOriginalPts
                    = ApolloProxy.getBooleanOption("ro.global.feature.mft_pl_spd_with_orig_pts");
                private PlaySpeed speed = PlaySpeed.SPEED_100;

                @Override
                public void onProjectionExit(
                    @androidx.annotation.NonNull AbstractProjectionService abstractProjectionService,
                    @androidx.annotation.NonNull ProjectionExitReason projectionExitReason,
                    int i) {
                    ISurgeon iSurgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon1, "1")) {
                        iSurgeon1.surgeon$dispatch("1",
                            new Object[]{this, abstractProjectionService, projectionExitReason,
                                Integer.valueOf(i)});
                    }
                }

                @Override
                public void onProjectionRequestStart(AbstractProjectionService abstractProjectionService) {
                    ISurgeon iSurgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon1, "2")) {
                        iSurgeon1.surgeon$dispatch("2", new Object[]{this, abstractProjectionService});
                        return;
                    }
                    // Projection callbacks are ignored unless the current video is the one being
                    // projected.
                    if (!isProjectingCurrentVideo()) {
                        return;
                    }
                    if (view != null) {
                        view.pause();
                    }
                }

                @Override
                public void onProjectionRequestResult(
                    @androidx.annotation.NonNull AbstractProjectionService abstractProjectionService,
                    @androidx.annotation.NonNull ProjectionResult projectionResult) {
                    ISurgeon iSurgeon1 = $surgeonFlag;
                    if (!InstrumentAPI.support(iSurgeon1, "3")) {
                        if (!isProjectingCurrentVideo()) {
                            return;
                        }
                        // The local player is paused whatever the result is. The failure toast
                        // appears only when the result is not OK.
                        if (view != null) {
                            view.pause();
                        }
                        if (projectionResult != ProjectionResult.OK) {
                            ToastManager
                                .getInstance().showCommonToast(ResHelper.getString(R.string.video_proj_fail), 1);
                        }
                    } else {
                        iSurgeon1.surgeon$dispatch("3", new Object[]{this, abstractProjectionService, projectionResult});
                    }
                }

                @Override
                public void onProjectionSuccess(
                    @androidx.annotation.NonNull AbstractProjectionService abstractProjectionService) {
                    ISurgeon iSurgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon1, "4")) {
                        iSurgeon1.surgeon$dispatch("4",
                            new Object[]{this, abstractProjectionService});
                    }
                }

                @Override
                public void onProjectionStateChanged(
                    @androidx.annotation.NonNull ProjManager.ProjStatus projStatus,
                    @androidx.annotation.NonNull ProjManager.ProjStatus projStatus2) {
                    ISurgeon iSurgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon1, "5")) {
                        iSurgeon1.surgeon$dispatch("5",
                            new Object[]{this, projStatus, projStatus2});
                        return;
                    }
                    if (!isProjectingCurrentVideo()) {
                        return;
                    }

                    MediaPlayerStateData.ProjStatus status
                        = MediaPlayerStateData.ProjStatus.Idle;

                    // Any remote state not listed here is reported as Idle.
                    switch (projStatus2) {
                        case Connecting:
                            status = MediaPlayerStateData.ProjStatus.Connecting;
                            break;
                        case Projecting:
                            status = MediaPlayerStateData.ProjStatus.Projecting;
                            break;
                        case Disconnect:
                            status = MediaPlayerStateData.ProjStatus.Disconnect;
                            break;
                        case Error:
                            status = MediaPlayerStateData.ProjStatus.Error;
                            break;
                        default:
                            break;
                    }
                    updateProjectionStatus(status);
                }

                @Override
                public void onProjectionEnhanceModeChange(boolean isEnhanced) {
                    ISurgeon iSurgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon1, "6")) {
                        iSurgeon1.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(isEnhanced)});
                    }
                }

                @Override
                public void onProjectionPlayerPositionChanged(
                    @androidx.annotation.NonNull AbstractProjectionService abstractProjectionService,
                    int i, int i2) {
                    ISurgeon iSurgeon1 = $surgeonFlag;
                    if (!InstrumentAPI.support(iSurgeon1, "7")) {
                        if (!isProjectingCurrentVideo()) {
                            return;
                        }

                        if (view != null && view.getPlayerData() != null) {
                            int playerCurrPos = i;

                            // Without original PTS, the reported position is rescaled by the play
                            // speed captured at the last re-anchor. With original PTS, the
                            // position is passed through unchanged.
                            if (!useOriginalPts) {
                                // Re-anchor the base position on a seek or an abnormal jump
                                int delta = i - lastPosition;
                                // Re-anchor on the first report (basePosition still 0), on a
                                // backward move such as a seek, or when the step differs from the
                                // previous step by more than three times that step. Example:
                                // lastDelta 1000 and a new delta of 5000 gives |5000 - 1000| =
                                // 4000 > 3000, so it re-anchors. A delta of 0 neither re-anchors
                                // nor updates lastDelta.
                                if (basePosition == 0 || delta < 0 ||
                                        (lastDelta > 0 && Math.abs(delta - lastDelta) > lastDelta * 3)) {
                                    basePosition = i;
                                    // Speed is read only here. A speed change during steady
                                    // playback takes effect only after the next re-anchor.
                                    speed = view.getPlayerData().getPlaySpeed();
                                } else if (delta > 0) {
                                    lastDelta = delta;
                                }
                                lastPosition = i;

                                if (speed != PlaySpeed.SPEED_100) {
                                    // Only the distance travelled since the anchor is scaled.
                                    // Example: base 10000, i = 14000 and a speed value of 2 give
                                    // offset 8000, so the position is 18000. On the re-anchoring
                                    // call itself the offset is 0, and i is kept as it is.
                                    int offset = (int) ((i - basePosition) * speed.getValue());
                                    if (offset > 0) {
                                        playerCurrPos = basePosition + offset;
                                    }
                                }
                            }

                            view.getPlayerData().setCurrentPosition(playerCurrPos);
                        }
                    } else {
                        iSurgeon1.surgeon$dispatch("7", new Object[]{this, abstractProjectionService, Integer.valueOf(i), Integer.valueOf(i2)});
                    }
                }

                @Override
                public void onProjectionPlayerStateChanged(
                    @androidx.annotation.NonNull AbstractProjectionService abstractProjectionService,
                    @androidx.annotation.NonNull ProjectionPlayerState projectionPlayerState) {
                    ISurgeon iSurgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon1, "8")) {
                        iSurgeon1.surgeon$dispatch("8",
                            new Object[]{this, abstractProjectionService, projectionPlayerState});
                        return;
                    }

                    if (view == null || !isProjectingCurrentVideo()) {
                        return;
                    }
                    UcParams params = UcParams.obtain();
                    // Only PAUSE and PLAYING are forwarded, with param 26 set to false or true.
                    // Other player states send nothing.
                    if (projectionPlayerState == ProjectionPlayerState.PAUSE) {
                        params.put(26, Boolean.FALSE);
                        view.handleMessage(10212, params, null);
                    } else if (projectionPlayerState == ProjectionPlayerState.PLAYING) {
                        params.put(26, Boolean.TRUE);
                        view.handleMessage(10212, params, null);
                    }
                }
            };
        }
        VideoProjManager.getInstance().addListener(projectionListener);

        if (flutterStatusListener == null) {
            flutterStatusListener = new ProjFlutterPlugin.Companion.StatusListener() {

                private static transient /* synthetic */ ISurgeon $surgeonFlag;

                @Override
                public void onFlutterCastExit(@androidx.annotation.NonNull Map<String, String> map) {
                    ISurgeon iSurgeon1 = $surgeonFlag;
                    // Ids in this listener are scoped to this anonymous class, so "4" here is not
                    // the same hook as "4" in the projection listener.
                    if (InstrumentAPI.support(iSurgeon1, "4")) {
                        iSurgeon1.surgeon$dispatch("4", new Object[]{this, map});
                        return;
                    }
                    // The "from" value of the exit map is forwarded to close the cast page. After
                    // that, this presenter is updated and the projection status is refreshed.
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CAST_CLOSE_FLUTTER_CAST_PAGE, map.get("from"));
                    forwardUpdate(BaseVideoViewPresenter.this);
                    VideoProjManager.getInstance().refreshStatus();
                }

                @Override
                public void onFlutterCastIntoBackground() {
                    ISurgeon iSurgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon1, "3")) {
                        iSurgeon1.surgeon$dispatch("3", new Object[]{this});
                        return;
                    }
                    MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_CAST_SHOW_MINIMAL_CAST_PAGE);
                }

                @Override
                public void onFlutterCastPlayComplete(@androidx.annotation.NonNull Map<String, String> map) {
                    ISurgeon iSurgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon1, "1")) {
                        iSurgeon1.surgeon$dispatch("1", new Object[]{this, map});
                        return;
                    }
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CAST_ON_FLUTTER_PLAY_COMPLETE, map);
                }

                @Override
                public void onFlutterCastIntoCastingPage() {
                    ISurgeon iSurgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon1, "2")) {
                        iSurgeon1.surgeon$dispatch("2", new Object[]{this});
                        return;
                    }
                    // Flutter 发送消息切换投屏页
                    MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_CAST_ON_SWITCH_TO_CASTING_PAGE);
                }

                @Override
                public void onFlutterCastEnhanceChanged(boolean isEnhanced) {
                    ISurgeon iSurgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon1, "5")) {
                        iSurgeon1.surgeon$dispatch("5", new Object[]{this, Boolean.valueOf(isEnhanced)});
                        return;
                    }
                    VideoProjManager.getInstance().setEnhanceMode(isEnhanced);
                }
            };
        }
        // The status listener is set on the current plugin, not added.
        ProjFlutterPlugin.Companion.currentPlugin().setStatusListener(flutterStatusListener);
    }

}
