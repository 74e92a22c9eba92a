package com.alrivik.feature.video;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import androidx.annotation.Nullable;

import com.MelvaLor.Apollo.ApolloMetaData;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.uc.mirror.ProjManager;
import com.uc.mirror.flutter.ProjFlutterPlugin;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.member.IRequestMemberInfoListener;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.saveto.PlayInfo;
import com.alrivik.feature.clouddrive.saveto.SaveToManager;
import com.alrivik.feature.clouddrive.saveto.SaveToPurchasePanelManager;
import com.alrivik.feature.clouddrive.saveto.SaveToTaskRecord;
import com.alrivik.feature.clouddrive.sniffer.SnifferHelper;
import com.alrivik.feature.video.aiaudioeffect.AudioEffect;
import com.alrivik.feature.video.anthology.VideoAnthologyCallback;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.effect.AIResolutionModel;
import com.alrivik.feature.video.episodes.IEpisodeListCallback;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.ViewId;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.player.resolution.Resolution;
import com.alrivik.feature.video.player.resolution.ResolutionHelper;
import com.alrivik.feature.video.player.state.MediaPlayerStateData;
import com.alrivik.feature.video.stat.VideoExtendStatHelper;
import com.alrivik.feature.video.stat.VideoStatHelper;
import com.alrivik.feature.video.stat.VideoUtStatHelper;
import com.alrivik.feature.video.subtitle.RealtimeAISubtitleManager;
import com.alrivik.feature.video.subtitle.RealtimeSubtitleTraceHelper;
import com.alrivik.feature.video.subtitle.VideoAISubtitleManager;
import com.alrivik.feature.video.subtitle.VideoSubtitleAIInfo;
import com.alrivik.feature.video.subtitle.VideoSubtitleHistoryData;
import com.alrivik.feature.video.subtitle.VideoSubtitleInfo;
import com.alrivik.feature.video.util.VideoFloatingPermissionUtil;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.video.videopreview.VideoPreviewManager;
import com.alrivik.folding.FoldStateChangeCallback;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.networkstate.NetworkStateModel;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

/**
 * Abstract presenter for the video view. It also listens for network-state changes and acts as an
 * Observer. Most methods start with a $surgeonFlag check: when InstrumentAPI supports that
 * method's key, the whole call goes to surgeon$dispatch and the body below is skipped.
 */
public abstract class BaseVideoViewPresenter
        implements VideoViewContract.Presenter, NetworkStateModel.NetworkStateChangedListener, Observer {
    /**
     * Shared by every instance. Each anonymous callback below declares its own flag, with keys
     * numbered from "1" within that class.
     */
    private static transient ISurgeon $surgeonFlag;

    VideoViewContract.View view = null;
    protected ApolloMetaData apolloMetaData;

    long lastUpdateTime;

    VideoAnthologyCallback.IAnthologyListCallback anthologyListCallback;
    Context context = null;
    List<Integer> fullScreenViewIds = new ArrayList<>();
    IEpisodeListCallback episodeListCallback;
    private Runnable pendingTask;
    protected VideoConstant.ShellMode shellMode = null;
    @Nullable
    private VideoPauseCloudPayPatchGuideHandler pauseCloudPayPatchGuideHandler;
    private static final int DEFAULT_DELAY_MS = 600;

    private FoldStateChangeCallback foldStateCallback;
    private ProjManager.ProjectionManagerEventListener projectionEventListener;
    private ProjFlutterPlugin.Companion.StatusListener projStatusListener;

    HashMap<String, String> extraParams = null;
    int pendingIndex = -1;
    private static boolean sFlag;
    private boolean enabledByVideoUtil;

    private VideoSubtitleHistoryData subtitleHistoryData;
    private VideoAISubtitleManager.ResultListener subtitleResultListener;

    /**
     * Decides whether a switch to the given resolution may happen right now. Returning false means
     * the switch is refused for now. A later switch can still come from the login or purchase
     * callbacks started here. Preview mode refuses every key before any other check.
     */
    private boolean canSwitchResolution(Resolution resolution, boolean isCameraDevice) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("23", new Object[]{this, resolution, Boolean.valueOf(isCameraDevice)})).booleanValue();
        }
        PlayerCallBackData playData = this.view.getPlayerData();
        if (VideoPreviewManager.INSTANCE.isPreviewMode(playData)) {
            // The params object is recycled right after handleMessage, so the view must not keep
            // it past that call.
            UcParams uc_params = UcParams.obtain().put(6, "切换高清画质需要保存到网盘").put(17, "resolution");
            this.view.handleMessage(310017, uc_params, null);
            uc_params.recycle();
            return false;
        }
        String key = resolution.getKey();
        // Keys are matched by exact, case-sensitive string equality. Keys other than "raw", "ai"
        // and a supported "dolby_vision" are always allowed.
        boolean isRawResolution = "raw".equals(key);
        boolean isAi = "ai".equals(key);
        if ("dolby_vision".equals(key) && !VideoUtil.isDolbyVisionSupported()) {
            UcParams uc_params2 = UcParams.obtain().put(6, "您的设备不支持杜比视界模式");
            this.view.handleMessage(29020, uc_params2, null);
            uc_params2.recycle();
            return false;
        } else if (!isRawResolution && !isAi) {
            return true;
        } else {
            // The ai branch decides with the value read from isAiResolutionSupported, not from any
            // casting state.
            boolean isVip = playData.isVip();
            boolean isTrialVip = playData.isTrialVip();
            boolean isCasting = playData.isAiResolutionSupported();
            boolean isVipUser = MemberModel.getInstance().isVipMember();
            // Raw is allowed only when both the playback data says VIP and the current account is
            // a VIP member.
            if (isRawResolution) {
                if (isVip && isVipUser) {
                    return true;
                }
                // A trial-VIP playback always takes the message path below. Otherwise a VIP
                // playback, or one with an empty raw URL, is refused. It opens the purchase panel
                // only when isCameraDevice is true.
                if (!isTrialVip && (isVip || TextUtils.isEmpty(playData.getRawResolutionUrl()))) {
                    if (isCameraDevice) {
                        SaveToPurchasePanelManager.showPurchasePanel(ContextManager.getContext(), getEntrySource(), SaveToPurchasePanelManager.getFeatureId(playData.getSource(), resolution.getKey()), "fullscrn_hd");
                    }
                    return false;
                } else {
                    UcParams uc_params3 = UcParams.obtain().put(17, "video_web_raw_resolution").put(72, 7);
                    this.view.handleMessage(10101, uc_params3, null);
                    uc_params3.recycle();
                    return false;
                }
            } else if (!AccountManager.getInstance().isLogin()) {
                checkLoginThen("kkvideo_aiquality", () -> checkMemberForResolution(resolution), new AccountDefine<>(AccountDefine.Style.POPUP, AccountDefine.CallMethod.MSG, AccountDefine.LoginEntry.VIDEOPLAYER_AI_QUALITY, AccountDefine.BindEntry.VIDEOPLAYER_AI_QUALITY));
                return false;
            } else {
                // The "free_limit" category counts only while enabledByVideoUtil is set.
                boolean isFreeSet = TextUtils.equals(resolution.getCategory(), "free_limit") && this.enabledByVideoUtil;
                if ((isCasting && isVipUser) || isFreeSet) {
                    // This enables the shared AI model as a side effect before the switch is
                    // approved.
                    AIResolutionModel.getInstance().setEnabled(true);
                    return true;
                }
                // Without isCameraDevice the refusal is silent and no panel is shown.
                if (isCameraDevice) {
                    showPurchasePanelThen("kkvideo_aiquality", "fullscrn_hd", () -> onResolutionPurchased(resolution));
                }
                return false;
            }
        }
    }

    /**
     * The scene label depends on whether the view is full screen at the moment of the call.
     */
    private void showPurchasePanel(String featureId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "177")) {
            iSurgeon.surgeon$dispatch("177", new Object[]{this, featureId});
            return;
        }
        SaveToPurchasePanelManager.showPurchasePanel(ContextManager.getContext(), getEntrySource(), featureId, this.view.isFullScreen() ? "fullscrn" : "miniscrn");
    }

    /**
     * With the floating permission, this enters audio shell mode at once. Without it, the
     * permission request is shown. The click stats at the end fire in both cases, whatever the
     * user chooses.
     */
    private void onFloatingAudioClick() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "166")) {
            iSurgeon.surgeon$dispatch("166", new Object[]{this});
            return;
        }
        if (VideoFloatingPermissionUtil.hasPermission(this.context)) {
            setShellMode(VideoConstant.ShellMode.Audio);
        } else {
            VideoFloatingPermissionUtil.requestAudioPermission(this.context, new VideoFloatingPermissionUtil.IUserSelectionCallback() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onOpenSetting() {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon2, "1")) {
                        iSurgeon2.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    BaseVideoViewPresenter baseVideoViewPresenter = BaseVideoViewPresenter.this;
                    // Only the field is set here; setShellMode is not called while the user is
                    // away in settings.
                    baseVideoViewPresenter.shellMode = VideoConstant.ShellMode.Audio;
                    VideoUtStatHelper.statPermissionSelection("audio", true, baseVideoViewPresenter.view.getPlayerData());
                }

                @Override
                public void onCancel() {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon2, "2")) {
                        iSurgeon2.surgeon$dispatch("2", new Object[]{this});
                        return;
                    }
                    VideoUtStatHelper.statPermissionSelection("audio", false, BaseVideoViewPresenter.this.view.getPlayerData());
                }
            });
        }
        VideoUtStatHelper.statAudioClick(this.view.getPlayerData());
        VideoUtStatHelper.statDisplayStatus(MediaPlayerStateData.DisplayStatus.FloatingAudio, "icon_click", this.view.getPlayerData());
    }

    private void enterLittleMode() {
        setShellMode(VideoConstant.ShellMode.Little);
        openLoadUrlPage();
    }

    /**
     * Does nothing when the view is null, or when the playback data does not report AI resolution
     * support.
     */
    private void applyAiResolution(UcParams ucParams, boolean defaultSelLess) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "74")) {
            iSurgeon.surgeon$dispatch("74", new Object[]{this, ucParams, Boolean.valueOf(defaultSelLess)});
        } else if (this.view == null) {
        } else {
            if (this.view.getPlayerData().isAiResolutionSupported()) {
                Resolution resolution = ResolutionHelper.findResolution(this.view.getResolutionList(), "ai");
                switchResolution(resolution, defaultSelLess);
            }
        }
    }

    /**
     * Uses the same full/mini scene rule as showPurchasePanel, then runs the task after the panel
     * closes.
     */
    private void checkMemberThenRun(String featureId, Runnable run) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "179")) {
            iSurgeon.surgeon$dispatch("179", new Object[]{this, featureId, run});
            return;
        }
        showPurchasePanelThen(featureId, this.view.isFullScreen() ? "fullscrn" : "miniscrn", run);
    }

    /**
     * needStat gates only the two little-window click stats. The display-status and enter stats
     * always fire.
     */
    private void onFloatingLittleClick(boolean needStat) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "164")) {
            iSurgeon.surgeon$dispatch("164", new Object[]{this, Boolean.valueOf(needStat)});
            return;
        }
        if (VideoFloatingPermissionUtil.hasPermission(this.context)) {
            setShellMode(VideoConstant.ShellMode.Little);
        } else {
            VideoFloatingPermissionUtil.requestLittleWinPermission(this.context, new VideoFloatingPermissionUtil.IUserSelectionCallback() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onOpenSetting() {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon2, "1")) {
                        iSurgeon2.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    BaseVideoViewPresenter baseVideoViewPresenter = BaseVideoViewPresenter.this;
                    baseVideoViewPresenter.shellMode = VideoConstant.ShellMode.Little;
                    VideoUtStatHelper.statPermissionSelection("littlewin", true, baseVideoViewPresenter.view.getPlayerData());
                }

                @Override
                public void onCancel() {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon2, "2")) {
                        iSurgeon2.surgeon$dispatch("2", new Object[]{this});
                        return;
                    }
                    VideoUtStatHelper.statPermissionSelection("littlewin", false, BaseVideoViewPresenter.this.view.getPlayerData());
                }
            });
        }
        if (needStat) {
            VideoStatHelper.statLittleWin(needStat);
            VideoUtStatHelper.statLittleWinClick(this.view.getPlayerData());
        }
        VideoUtStatHelper.statDisplayStatus(MediaPlayerStateData.DisplayStatus.FloatingLittle, "icon_click", this.view.getPlayerData());
        VideoExtendStatHelper.statLittleWinEnter(this.view.getVideoUrl(), this.view.getPageurl(), this.view.getDuration());
    }

    private void showSvipPurchasePanel() {
        SaveToPurchasePanelManager.showPurchasePanel(ContextManager.getContext(), getEntrySource(), "kkvideo_svip", "fullscrn");
    }

    /**
     * Starts loading realtime AI subtitles for the current playback. subtitleInfo is attached to
     * data before the request so the callbacks can tell whether the load is still wanted.
     */
    private void loadRealtimeSubtitle(VideoSubtitleAIInfo subtitleAiInfo, final PlayerCallBackData data) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "190")) {
            iSurgeon.surgeon$dispatch("190", new Object[]{this, subtitleAiInfo, data});
            return;
        }
        sendStringFlagMessage("实时字幕加载中", true);
        VideoSubtitleInfo subtitleInfo = new VideoSubtitleInfo();
        subtitleInfo.aiInfo = subtitleAiInfo;
        // Subtitle type 4 marks this info as the realtime kind.
        subtitleInfo.subtitleType = 4;
        subtitleInfo.loadStartTime = System.currentTimeMillis();
        data.setSubtitleInfo(subtitleInfo);
        RealtimeAISubtitleManager.INSTANCE.loadSubtitle(subtitleAiInfo, new RealtimeAISubtitleManager.AISubtitleCallback<com.alibaba.fastjson.JSONObject>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject jsonObject) {
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "1")) {
                    iSurgeon2.surgeon$dispatch("1", new Object[]{this, jsonObject});
                    return;
                }
                // If subtitleInfo was cleared while the request was running, the result is
                // dropped.
                if (data.getSubtitleInfo() == null) {
                    return;
                }
                RealtimeSubtitleTraceHelper.INSTANCE.traceSuccess(jsonObject);
                BaseVideoViewPresenter baseVideoViewPresenter = BaseVideoViewPresenter.this;
                BaseVideoViewPresenter.handlePlayerCallback(baseVideoViewPresenter, "realtime_ai_subtitle", baseVideoViewPresenter.view.getPlayerData());
                String apolloStr = RealtimeAISubtitleManager.INSTANCE.getApolloConfig();
                // The apollo string is applied only when non-empty. It is set before the subtitle
                // is added.
                if (StringUtils.isNotEmpty(apolloStr)) {
                    VideoUtil.setVideoViewOption(BaseVideoViewPresenter.this.view.getVideoView(), "rw.instance.apollo_str", apolloStr);
                }
                VideoUtil.setPlayerOption(BaseVideoViewPresenter.this.view, "rw.instance.add_subtitle", jsonObject.toString());
                VideoUtStatHelper.statRealtimeSubtitleResult(BaseVideoViewPresenter.this.view.getPlayerData(), true, 0);
            }

            @Override
            public void onFail(int code, String msg) {
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "2")) {
                    iSurgeon2.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(code), msg});
                    return;
                }
                // For code 100010, VIP members see the out-of-right message. Non-members get the
                // purchase flow, and the load is retried after it.
                if (code == 100010) {
                    if (MemberModel.getInstance().isVipMember()) {
                        BaseVideoViewPresenter.showMessageWithFlag(BaseVideoViewPresenter.this, ResHelper.getString(R.string.video_realtime_subtitle_out_of_right), true);
                        RealtimeSubtitleTraceHelper.INSTANCE.traceFailure();
                    } else {
                        BaseVideoViewPresenter.dispatchWithRunnable(BaseVideoViewPresenter.this, "kkvideo_real_time", () -> retryLoad(subtitleAiInfo, data));
                    }
                } else {
                    BaseVideoViewPresenter.showMessageWithFlag(BaseVideoViewPresenter.this, "实时字幕加载失败，请重试", true);
                    RealtimeSubtitleTraceHelper.INSTANCE.traceFailure();
                }
                // Every failure path clears subtitleInfo and notifies the view, including the
                // retry path.
                data.setSubtitleInfo(null);
                BaseVideoViewPresenter.this.view.handleMessage(310036, null, null);
                VideoUtStatHelper.statRealtimeSubtitleResult(BaseVideoViewPresenter.this.view.getPlayerData(), false, code);
            }

            // The retry forwards the load again only if a member refresh shows the user is now
            // VIP. Otherwise it just records a failure.
            private void retryLoad(VideoSubtitleAIInfo subtitleAiInfo2, PlayerCallBackData data2) {
                if (MemberModel.getInstance().isVipMember()) {
                    BaseVideoViewPresenter.forwardAiSubtitle(BaseVideoViewPresenter.this, subtitleAiInfo2, data2);
                } else {
                    RealtimeSubtitleTraceHelper.INSTANCE.traceFailure();
                }
            }
        });
        // Sent right after the request starts, before any callback, and again from onFail.
        this.view.handleMessage(310036, null, null);
    }

    /**
     * Shows the purchase panel. When it is dismissed for any reason, member info is refreshed. The
     * runnable is posted only if that refresh succeeds; a failed refresh drops it. Since dismissal
     * alone triggers it, a runnable must recheck membership itself, as retryLoad does.
     */
    private void showPurchasePanelThen(String featureId, String scene, Runnable runnable) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "178")) {
            iSurgeon.surgeon$dispatch("178", new Object[]{this, featureId, scene, runnable});
            return;
        }
        SaveToPurchasePanelManager.showPurchasePanelWithDismiss(ContextManager.getContext(), getEntrySource(), featureId, scene, new DialogInterface.OnDismissListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "1")) {
                    iSurgeon2.surgeon$dispatch("1", new Object[]{this, dialogInterface});
                    return;
                }
                MemberModel.getInstance().requestMemberInfo(new IRequestMemberInfoListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onSuccess() {
                        ISurgeon iSurgeon3 = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon3, "1")) {
                            iSurgeon3.surgeon$dispatch("1", new Object[]{this});
                        } else {
                            ThreadManager.post(runnable);
                        }
                    }

                    @Override
                    public void onFail() {
                        ISurgeon iSurgeon3 = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon3, "2")) {
                            iSurgeon3.surgeon$dispatch("2", new Object[]{this});
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads key 46 as a string, defaulting to "" when absent, and then recycles ucParams. The
     * caller must not use ucParams after this call.
     */
    private void handleSourceParam(UcParams ucParams) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "42")) {
            iSurgeon.surgeon$dispatch("42", new Object[]{this, ucParams});
            return;
        }
        String source = UcParams.getParam(ucParams, 46, String.class, "");
        showStringAction(source);
        ucParams.recycle();
    }

    private void initAnthologyCallback() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
        } else {
            this.anthologyListCallback = (flag, showTab, isOwner, playId, episodes) -> dispatchAnthologyUpdate(flag, showTab, isOwner, playId, episodes);
        }
    }

    private void handleSnifferParams(UcParams ucParams, int selectedSourceId) {
        if (SnifferHelper.isSnifferEnabled()) {
            showVideoSniffer(ucParams, selectedSourceId);
        } else {
            routeCloudDriveAction(ucParams, selectedSourceId, false, null);
        }
    }

    /**
     * When the view, its player data or the video id is missing, the callback gets -1 at once.
     * Otherwise the anthology info is loaded and the list is refreshed from that result.
     */
    private void refreshResolution(Resolution resolution, IRefreshResolutionCallback iRefreshResolutionCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "31")) {
            iSurgeon.surgeon$dispatch("31", new Object[]{this, resolution, iRefreshResolutionCallback});
            return;
        }
        VideoViewContract.View view = this.view;
        if (view == null || view.getPlayerData() == null || StringUtils.isEmpty(this.view.getPlayerData().getVideoId())) {
            iRefreshResolutionCallback.afterRefresh(resolution, -1);
        } else {
            loadAnthologyVideoInfo(resolution, (flag, videoAnthologyInfo, playListSelectedIndex) -> refreshResolutionList(resolution, iRefreshResolutionCallback, flag, videoAnthologyInfo, playListSelectedIndex));
        }
    }

    /**
     * Picks one action from lastRecord, which must not be null. A finished save opens the saved
     * item, preferring playInfo over fid. State 1 or 0 leaves full screen and opens the drive at
     * targetPath, in Flutter or on the web. Any other state starts a new save.
     */
    private void saveToCloudDrive(String fid, PlayerCallBackData data, AudioEffect selectedAudioEffect, int sourceId, int position, SaveToTaskRecord lastRecord, String targetPath, String videoTitle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "80")) {
            iSurgeon.surgeon$dispatch("80", new Object[]{this, fid, data, selectedAudioEffect, Integer.valueOf(sourceId), Integer.valueOf(position), lastRecord, targetPath, videoTitle});
            return;
        }
        // The current playback speed is passed on so the opened or saved video keeps the same
        // rate.
        float currentRate = data.getSpeedConfig().getSpeed();
        if (lastRecord.playInfo != null || StringUtils.isNotEmpty(lastRecord.fid)) {
            PlayInfo playInfo = lastRecord.playInfo;
            if (playInfo != null) {
                SaveToManager.openSavedPlayInfo(playInfo, targetPath, selectedAudioEffect, data.getPlayExtra(), currentRate, lastRecord.playExtra);
            } else {
                SaveToManager.openSavedFile(lastRecord.fid, lastRecord.fileName, targetPath, selectedAudioEffect, data.getPlayExtra(), currentRate);
            }
        } else if (lastRecord.state == 1 || lastRecord.state == 0) {
            // Full screen is left before the drive page opens.
            exitFullScreen();
            if (CloudDriveHelper.isFlutterEnabled()) {
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, CloudDriveEntranceConfig.getFlutterUrl(targetPath));
            } else {
                CloudDriveHelper.openCloudDrive(CloudDriveEntranceConfig.getWebUrl(targetPath));
            }
        } else {
            SaveToManager.startSaveTo(lastRecord.url, lastRecord.pageUrl, fid, videoTitle, targetPath, "", data.getSaveToSource(), position, sourceId, currentRate, lastRecord.extra);
        }
    }

    /**
     * Static accessor that gives other code access to the private subtitle history of a presenter.
     */
    static VideoSubtitleHistoryData getSubtitleHistoryData(BaseVideoViewPresenter presenter) {
        return presenter.subtitleHistoryData;
    }

    /**
     * Needs a non-null view and player data, because the video id is read directly. The subtitle
     * listener is set before the history is fetched and before the restore and load steps run.
     */
    private void initPlaybackState() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "202")) {
            iSurgeon.surgeon$dispatch("202", new Object[]{this});
            return;
        }
        setSubtitleDownloadListener();
        this.subtitleHistoryData = VideoAISubtitleManager.INSTANCE.getHistoryData(this.view.getPlayerData().getVideoId());
        restoreSubtitle();
        loadSubtitleList();
        startAiSubtitleCheck();
        syncSubtitleIndex();
    }

    /**
     * Appends without clearing, so calling this twice puts each id in the list twice.
     */
    private void collectFullScreenViewIds() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        this.fullScreenViewIds.add(Integer.valueOf(ViewId.FULL_RESOLUTION_BTN.getId()));
        this.fullScreenViewIds.add(Integer.valueOf(ViewId.FULL_BOTTOM_VIDEO_CACHE.getId()));
        this.fullScreenViewIds.add(Integer.valueOf(ViewId.FULL_MORE_LAYER_CACHE_BTN.getId()));
        this.fullScreenViewIds.add(Integer.valueOf(ViewId.FULL_CLOUD_BTN.getId()));
    }

    /**
     * The int is -1 when refreshResolution skips loading for lack of a view, player data or video
     * id.
     */
    interface IRefreshResolutionCallback {
        void afterRefresh(Resolution resolution, int i);
    }
}
