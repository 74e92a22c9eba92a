package com.alrivik.feature.video;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.MelvaLor.Apollo.ApolloMetaData;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.operations.taobao.TaobaoAACTaskManager;
import com.alrivik.feature.video.aiaudioeffect.AudioEffect;
import com.alrivik.feature.video.aiaudioeffect.VideoAudioEffectHelper;
import com.alrivik.feature.video.anthology.VideoAnthologyHelper;
import com.alrivik.feature.video.anthology.VideoAnthologyInfo;
import com.alrivik.feature.video.anthology.VideoAnthologyManager;
import com.alrivik.feature.video.anthology.VideoAnthologyVideoInfo;
import com.alrivik.feature.video.audiotrack.AudioTrackHelper;
import com.alrivik.feature.video.cache.us.VcsCacheBlackHostManager;
import com.alrivik.feature.video.cloud.entryblock.VcsEntryManager;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.effect.AIResolutionModel;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.player.resolution.Resolution;
import com.alrivik.feature.video.player.resolution.ResolutionHelper;
import com.alrivik.feature.video.player.state.MediaPlayerStateData;
import com.alrivik.feature.video.player.view.audiotrack.VideoAudioTrackInfo;
import com.alrivik.feature.video.speedup.SpeedUpByCloudHandler;
import com.alrivik.feature.video.speedup.SpeedUpByCloudSvipHandler;
import com.alrivik.feature.video.speedup.SpeedUpHandler;
import com.alrivik.feature.video.subtitle.VideoAISubtitleManager;
import com.alrivik.feature.video.subtitle.VideoSubtitleHelper;
import com.alrivik.feature.video.subtitle.VideoSubtitleInfo;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.video.vps.model.response.EpisodesInfo;
import com.alrivik.main.OrientationHelper;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.lang.NumberUtil;
import com.ucweb.common.util.networkstate.NetworkStateModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;

public abstract class BaseVideoViewPresenter implements VideoViewContract.Presenter, NetworkStateModel.NetworkStateChangedListener, Observer {
    /**
     * Every non-trivial method first asks InstrumentAPI whether its own string id is supported; if
     * it is, the call and its arguments go to the surgeon bridge and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    Context context = null;
    private boolean isAccelerating = false;
    protected ApolloMetaData mApolloMetaData;
    /**
     * Starts at -1, which getEpisodeIndex returns until the field is assigned.
     */
    int mAudioTrackIndex = -1;
    int mPlayerId;
    @Nullable
    private SpeedUpHandler mSpeedUpHandler;
    VideoViewContract.View mView = null;

    /**
     * Acts only when z is set and video info exists. The first "dolby_eac3" track wins and sets
     * audio type 2. If none matches, the player data is left unchanged.
     */
    private void applyDolbyAudio(PlayerCallBackData playerCallBackData, Resolution resolution, boolean z, VideoAnthologyInfo videoAnthologyInfo, int i) {
        if (z && videoAnthologyInfo.videoInfo != null) {
            Iterator<VideoAnthologyVideoInfo.Audio> it = videoAnthologyInfo.videoInfo.audio.iterator();
            while (it.hasNext()) {
                VideoAnthologyVideoInfo.Audio next = it.next();
                if ("dolby_eac3".equals(next.getCodec())) {
                    playerCallBackData.setSelectedAudio(next);
                    playerCallBackData.setAudioType(2);
                    applyDolbyResolution(resolution);
                    return;
                }
            }
        }
    }

    static void forwardUpdate(BaseVideoViewPresenter presenter) {
        presenter.unregisterProjListener();
    }

    /**
     * Acts only on a ProjectionFeedbackItemInfo under key 16. ISSUE_OTHER sends 300053 instead of
     * the toast. The ulog with the item name is sent in both cases.
     */
    private void handleProjectionFeedback(UcParams params) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "68")) {
            iSurgeon.surgeon$dispatch("68", new Object[]{this, params});
        } else if (params != null && (params.get(16) instanceof VideoConstant.ProjectionFeedbackItemInfo)) {
            VideoConstant.ProjectionFeedbackItemInfo projectionFeedbackItemInfo = (VideoConstant.ProjectionFeedbackItemInfo) params.get(16);
            if (projectionFeedbackItemInfo == VideoConstant.ProjectionFeedbackItemInfo.ISSUE_OTHER) {
                this.mView.handleMessage(300053, null, null);
            } else {
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.video_feedback_toast), (byte) 0);
            }
            VideoUtil.reportUlog("native", Collections.singletonMap("item", projectionFeedbackItemInfo.name()), "cms_proj_ulog_upload_by_fb");
        }
    }

    private void sendPlayerParams(UcParams ucParams) {
        this.mView.handleMessage(10226, ucParams, null);
    }

    private void notifyPlaybackFlag(boolean flag) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "198")) {
            iSurgeon.surgeon$dispatch("198", new Object[]{this, flag});
            return;
        }
        UcParams params = UcParams.obtain().put(26, flag);
        this.mView.handleMessage(300046, params, null);
    }

    /**
     * Returns the map untouched, possibly null, when there is no player data; otherwise it fills a
     * map, creating one if needed, and always returns a non-null map.
     */
    private Map<String, Object> buildUiConfigMap(Map<String, Object> map) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "243")) {
            return (Map) iSurgeon.surgeon$dispatch("243", new Object[]{this, map});
        }
        PlayerCallBackData playerData = this.mView.getPlayerData();
        if (playerData == null) {
            return map;
        }
        if (map == null) {
            map = new HashMap<>();
        }
        boolean tbAACEnable = playerData.isVcsVideo();
        // The Taobao AAC flag holds only for a VCS video that is not suppressed while the task is
        // active.
        tbAACEnable = tbAACEnable && !playerData.isTbAACSuppressed() && TaobaoAACTaskManager.INSTANCE.isTaskActive();
        boolean barEnable = "1".equals(CMSServiceUtil.getParamConfig("clouddrive_player_bb_tips_from_worker", ""));
        if (playerData.isVcsVideo()) {
            barEnable = VcsEntryManager.getInstance().isBarEnabled(playerData, barEnable);
        }
        // Each Blocked key is written as the exact complement of its Enable key, so readers of
        // either key agree.
        map.put("isBarBlocked", !barEnable);
        map.put("isBarEnable", barEnable);
        boolean layerEnable = "1".equals(CMSServiceUtil.getParamConfig("clouddrive_player_buoy_from_worker", ""));
        if (playerData.isVcsVideo()) {
            // For VCS videos the CMS value is only the default for the entry check. The layer also
            // needs the page not to be on the cache block list, and a restricted video needs the
            // AAC flag.
            layerEnable = VcsEntryManager.getInstance().isEntryEnabled("workerLayer", layerEnable) && !VcsCacheBlackHostManager.getInstance().isBlocked(playerData.getPageUrl()) && (!playerData.isRestrictedVideo() || tbAACEnable);
        }
        map.put("isLayerBlocked", !layerEnable);
        map.put("isLayerEnable", layerEnable);
        map.put("tbAACEnable", tbAACEnable);
        map.put("videoHeight", playerData.getVideoHeight());
        return map;
    }

    /**
     * Works as a toggle. With no active AI subtitle it starts realtime subtitles; otherwise it
     * clears the AI subtitle and reloads the current one. It is a no-op without a view or player
     * data.
     */
    private void handleSubtitleParams(UcParams ucParams) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "189")) {
            iSurgeon.surgeon$dispatch("189", new Object[]{this, ucParams});
        } else if (this.mView != null && this.mView.getPlayerData() != null) {
            PlayerCallBackData playerData = this.mView.getPlayerData();
            VideoSubtitleInfo subtitleInfo = playerData.getAISubtitleInfo();
            if (subtitleInfo == null || !subtitleInfo.isActive()) {
                startRealtimeSubtitle(ucParams, playerData);
                return;
            }
            playerData.setAISubtitleInfo(null);
            reloadCurrentSubtitle();
        }
    }

    /**
     * The pending effect is cleared only after the mode has been sent.
     */
    private void sendAudioEffectState() {
        this.mView.handleMessage(10037, null, null);
        UcParams params = UcParams.obtain().put(6, VideoAudioEffectHelper.INSTANCE.getEffectMode());
        this.mView.handleMessage(10227, params, null);
        VideoAudioEffectHelper.INSTANCE.clearPendingEffect();
    }

    private void sendDisplayParams(UcParams ucParams) {
        this.mView.handleMessage(10217, ucParams, null);
    }

    /**
     * Only the exact string "ai" selects AI resolution; any other value, null included, deselects
     * it.
     */
    private void setAiResolutionMode(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "25")) {
            iSurgeon.surgeon$dispatch("25", new Object[]{this, str});
        } else {
            AIResolutionModel.getInstance().setAIResolutionSelected(TextUtils.equals(str, "ai"));
        }
    }

    /**
     * Skips null or empty lists and notifies the view with 300036. appendSubtitles skips only null
     * and sends no notification.
     */
    public void addSubtitles(List<VideoSubtitleInfo> list) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, list});
        } else if (!CollectionUtil.isEmpty(list)) {
            this.mView.getPlayerData().getSubtitleList().addAll(list);
            this.mView.handleMessage(300036, null, null);
        }
    }

    /**
     * Never returns null; missing anthology, video info or video list gives an empty list. Input
     * order is kept, and every entry is marked as a cloud resolution.
     */
    protected List<Resolution> buildResolutionList(VideoAnthologyInfo videoAnthologyInfo) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "34")) {
            return (List) iSurgeon.surgeon$dispatch("34", new Object[]{this, videoAnthologyInfo});
        }
        List<Resolution> arrayList = new ArrayList<>();
        if (!(videoAnthologyInfo == null || videoAnthologyInfo.videoInfo == null || videoAnthologyInfo.videoInfo.video == null || videoAnthologyInfo.videoInfo.video.size() <= 0)) {
            for (VideoAnthologyVideoInfo.Video next : videoAnthologyInfo.videoInfo.video) {
                Resolution resolution = new Resolution(next.resolution);
                resolution.setRight(next.right);
                resolution.setMemberRight(next.memberRight);
                resolution.setTransStatus(next.transStatus);
                resolution.setAccessAble(next.accessAble);
                resolution.setCloudResolution(true);
                if (next.videoInfo != null) {
                    resolution.setUrl(next.videoInfo.url);
                    resolution.setAudioUrl(next.videoInfo.audioUrl);
                    // Width, height and duration arrive as strings and are parsed with NumberUtil.
                    // Without video info these fields keep their defaults.
                    resolution.setWidth(NumberUtil.parseInt(next.videoInfo.width));
                    resolution.setHeight(NumberUtil.parseInt(next.videoInfo.height));
                    resolution.setDuration(NumberUtil.parseInt(next.videoInfo.duration));
                }
                arrayList.add(resolution);
            }
        }
        return arrayList;
    }

    /**
     * The context must be an Activity. onOrientationChanged runs only when the orientation
     * actually changes; enterPortrait follows the same rule.
     */
    public void enterLandscape() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "106")) {
            iSurgeon.surgeon$dispatch("106", new Object[]{this});
        } else if (!OrientationHelper.isLandscape()) {
            OrientationHelper.setLandscape((Activity) this.context);
            onOrientationChanged();
        }
    }

    public void appendSubtitles(List<VideoSubtitleInfo> list) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this, list});
        } else if (list != null) {
            this.mView.getPlayerData().getSubtitleList().addAll(list);
        }
    }

    public void enterPortrait() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "105")) {
            iSurgeon.surgeon$dispatch("105", new Object[]{this});
        } else if (!OrientationHelper.isPortrait((Activity) this.context)) {
            OrientationHelper.setPortrait((Activity) this.context);
            onOrientationChanged();
        }
    }

    /**
     * Subclasses must call super. Locally this method only dispatches to the bridge.
     */
    @CallSuper
    protected void onSessionEnd() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "62")) {
            iSurgeon.surgeon$dispatch("62", new Object[]{this});
        }
    }

    /**
     * Lazily creates the handler once and caches it, so later calls return the same instance.
     * Returns null only while no view is attached and nothing has been created yet.
     */
    @Nullable
    public SpeedUpHandler getSpeedUpHandler() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "262")) {
            return (SpeedUpHandler) iSurgeon.surgeon$dispatch("262", new Object[]{this});
        }
        VideoViewContract.View view = this.mView;
        if (this.mSpeedUpHandler == null && view != null) {
            PlayerCallBackData playerData = view.getPlayerData();
            // The SVIP handler needs a cloud-drive video with SVIP speed-up enabled. Its status is
            // picked in priority order: cache completed, then SVIP member, then experience. Only
            // this path sends 29012.
            if (playerData.isCloudDriveVideo() && VideoUtil.isSpeedUpSvipEnabled()) {
                this.mSpeedUpHandler = new SpeedUpByCloudSvipHandler(this.context, this.mView);
                if (playerData.isCacheCompleted()) {
                    playerData.setSpeedUpStatus(PlayerCallBackData.SpeedUpStatus.CACHE_COMPLETED);
                } else if (MemberModel.getInstance().isSvip()) {
                    playerData.setSpeedUpStatus(PlayerCallBackData.SpeedUpStatus.SVIP_SPEED_ING);
                } else {
                    playerData.setSpeedUpStatus(PlayerCallBackData.SpeedUpStatus.EXP_ING);
                }
                this.mView.handleMessage(29012, null, null);
            } else {
                this.mSpeedUpHandler = new SpeedUpByCloudHandler(this.context, this.mView);
            }
        }
        return this.mSpeedUpHandler;
    }

    /**
     * Written to the player option "rw.instance.select_subtitle"; "-1" is sent when subtitles are
     * turned off.
     */
    void reportSubtitleSelection(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "209")) {
            iSurgeon.surgeon$dispatch("209", new Object[]{this, str});
            return;
        }
        VideoUtil.setPlayerOption(this.mView, "rw.instance.select_subtitle", str);
    }

    /**
     * The session tag is looked up by mPlayerId.
     */
    public String getPlaySessionTag() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "234")) {
            return (String) iSurgeon.surgeon$dispatch("234", new Object[]{this});
        }
        return SharedPlayerDataTracker.getSessionTag(this.mPlayerId);
    }

    /**
     * Returns 0 when no view is attached.
     */
    public int getPlayerProgress() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "231")) {
            return (Integer) iSurgeon.surgeon$dispatch("231", new Object[]{this});
        }
        VideoViewContract.View view = this.mView;
        return view != null ? view.getPlayerData().getProgress() : 0;
    }

    public int getEpisodeIndex() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "229")) {
            return (Integer) iSurgeon.surgeon$dispatch("229", new Object[]{this});
        }
        return this.mAudioTrackIndex;
    }

    /**
     * Keeps the player's current anthology as the selection.
     */
    public void updateAnthology(List<VideoAnthologyInfo> list) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, list});
            return;
        }
        setAnthologyData(list, this.mView.getPlayerData().getCurrentAnthology());
    }

    protected boolean canAutoPlay() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "57")) {
            return (Boolean) iSurgeon.surgeon$dispatch("57", new Object[]{this});
        }
        return !this.mView.getPlayerData().isAutoPlayDisabled();
    }

    /**
     * An empty or null list never replaces an existing anthology list; it only makes sure the list
     * is non-null.
     */
    public void setAnthologyData(List<VideoAnthologyInfo> list, VideoAnthologyInfo videoAnthologyInfo) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, list, videoAnthologyInfo});
        } else if (!CollectionUtil.isEmpty(list)) {
            PlayerCallBackData playerData = this.mView.getPlayerData();
            playerData.setAnthologyList(list);
            // With no current anthology given, it is looked up by the player's video id. The
            // manager is updated only for a non-null result, but player data stores the result
            // even when it is null.
            if (videoAnthologyInfo == null) {
                videoAnthologyInfo = VideoAnthologyHelper.findAnthology(list, this.mView.getPlayerData().getVideoId());
            }
            if (videoAnthologyInfo != null) {
                VideoAnthologyManager.getInstance().setCurrentAnthology(videoAnthologyInfo);
            }
            playerData.setCurrentAnthology(videoAnthologyInfo);
            this.mView.handleMessage(300026, null, null);
        } else if (this.mView.getPlayerData().getAnthologyList() == null) {
            this.mView.getPlayerData().setAnthologyList(new ArrayList<>());
        }
    }

    /**
     * Does nothing unless a view with a video view is attached. In that case it always refreshes
     * the track list, sends 300050 and reports the stat.
     */
    void refreshAudioTracks() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "210")) {
            iSurgeon.surgeon$dispatch("210", new Object[]{this});
            return;
        }
        IVideoViewWrapper iVideoViewWrapper = this.mView;
        if (iVideoViewWrapper != null && iVideoViewWrapper.getVideoView() != null) {
            List<VideoAudioTrackInfo> trackList = AudioTrackHelper.parseAudioTracks(this.mApolloMetaData);
            if (!CollectionUtil.isEmpty(trackList)) {
                this.mView.getPlayerData().setAudioTrackList(trackList);
                VideoAudioTrackInfo videoAudioTrackInfo = null;
                // A preferred track id of zero or less is ignored. Without a match, the current
                // track is taken from the player's "ro.instance.current_audio" option.
                if (this.mView.getPlayerData().getPreferredAudioTrackId() > 0) {
                    videoAudioTrackInfo = AudioTrackHelper.findTrack(trackList, String.valueOf(this.mView.getPlayerData().getPreferredAudioTrackId()));
                }
                if (videoAudioTrackInfo != null) {
                    applyAudioTrack(videoAudioTrackInfo, false);
                } else {
                    this.mView.getPlayerData().setCurrentAudioTrack(AudioTrackHelper.findTrack(trackList, this.mView.getVideoView().getOption("ro.instance.current_audio")));
                }
            } else {
                // With no parsed tracks, both the current track and the list are reset, so no
                // stale track stays selected.
                this.mView.getPlayerData().setCurrentAudioTrack(null);
                this.mView.getPlayerData().setAudioTrackList(new ArrayList<>());
            }
            this.mView.handleMessage(300050, null, null);
            reportAudioTrackStat(false);
        }
    }

    public void setSubtitleInfo(VideoSubtitleInfo videoSubtitleInfo) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, videoSubtitleInfo});
        } else {
            this.mView.getPlayerData().setSubtitleInfo(videoSubtitleInfo);
        }
    }

    /**
     * Reapplies the effect only for cloud-drive videos whose effect is not NONE, INTELLIGENT_NONE
     * or INTELLIGENT_DOLBY.
     */
    void applyAudioEffect() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "130")) {
            iSurgeon.surgeon$dispatch("130", new Object[]{this});
            return;
        }
        PlayerCallBackData playerData = this.mView.getPlayerData();
        if (playerData.isCloudDriveVideo() && playerData.getAudioEffect() != AudioEffect.NONE && playerData.getAudioEffect() != AudioEffect.INTELLIGENT_NONE && playerData.getAudioEffect() != AudioEffect.INTELLIGENT_DOLBY) {
            resetAudioEffect(playerData.getAudioEffect());
        }
    }

    /**
     * Order matters: the view is told first, then the speed-up handler, which may be created here,
     * then the subtitle state.
     */
    @CallSuper
    protected void onOrientationChanged() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "107")) {
            iSurgeon.surgeon$dispatch("107", new Object[]{this});
            return;
        }
        VideoViewContract.View view = this.mView;
        if (view != null) {
            view.onScreenOrientationChanged();
        }
        SpeedUpHandler speedUpHandler = getSpeedUpHandler();
        if (speedUpHandler != null) {
            speedUpHandler.onOrientationChanged();
        }
        notifySubtitleChanged();
        boolean canShowSubtitle = canShowSubtitle();
        notifyPlaybackFlag(canShowSubtitle());
        // Reloads the current subtitle only when the first check said subtitles cannot be shown.
        if (!canShowSubtitle) {
            reloadCurrentSubtitle();
        }
    }

    /**
     * This is the only place in this class that assigns isAccelerating.
     */
    public void setSuppressed(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "220")) {
            iSurgeon.surgeon$dispatch("220", new Object[]{this, z});
            return;
        }
        this.isAccelerating = z;
    }

    /**
     * Does nothing without a view, with an empty resolution list, or with no current or target
     * resolution. A non-AI target is switched to directly.
     */
    void switchResolutionIfNeeded() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "161")) {
            iSurgeon.surgeon$dispatch("161", new Object[]{this});
            return;
        }
        VideoViewContract.View view = this.mView;
        if (view != null) {
            List<Resolution> resolutionList = view.getResolutionList();
            if (!CollectionUtil.isEmpty(resolutionList)) {
                Resolution currentResolution = this.mView.getCurrentResolution();
                if (currentResolution != null) {
                    Resolution targetResolution = ResolutionHelper.findTargetResolution(resolutionList, currentResolution, this.mView.getPlayerData().getResolutionPreference());
                    if (targetResolution != null) {
                        boolean isAi = targetResolution.isType("ai");
                        boolean isSvip = MemberModel.getInstance().isSvip();
                        // An AI target is only selected for SVIP users with no pending auto
                        // switch. A pending switch instead sends 30002 with no params and clears
                        // the pending flag. Non-SVIP users get 30002 with key 96 set and no
                        // switch.
                        if (isAi) {
                            UcParams params = UcParams.obtain().put(96, Boolean.TRUE);
                            if (isSvip) {
                                if (ResolutionHelper.isAutoSwitchPending()) {
                                    this.mView.handleMessage(30002, null, null);
                                    ResolutionHelper.setAutoSwitchPending(false);
                                    return;
                                }
                                selectResolution(targetResolution);
                                return;
                            } else {
                                this.mView.handleMessage(30002, params, null);
                                return;
                            }
                        } else {
                            selectResolution(targetResolution);
                        }
                    }
                }
            }
        }
    }

    protected void onPlayerPrepared() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "65")) {
            iSurgeon.surgeon$dispatch("65", new Object[]{this});
        }
    }

    /**
     * Passes null for the other two episode arguments.
     */
    public void setEpisodes(List<EpisodesInfo> list) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, list});
            return;
        }
        updateEpisodes(list, null, null);
    }

    /**
     * Enabling only stores the flag. Disabling reports "-1" as the selection, clears both subtitle
     * infos, and stops the AI manager before clearing its cache for this video key.
     */
    void onAiSubtitleToggled(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "183")) {
            iSurgeon.surgeon$dispatch("183", new Object[]{this, z});
            return;
        }
        VideoSubtitleHelper.setSubtitleEnabled(z);
        if (!z) {
            reportSubtitleSelection("-1");
            notifyPlaybackFlag(false);
            this.mView.getPlayerData().setSubtitleInfo(null);
            this.mView.getPlayerData().setAISubtitleInfo(null);
            this.mView.handleMessage(310008, null, null);
            VideoAISubtitleManager videoAISubtitleManager = VideoAISubtitleManager.INSTANCE;
            videoAISubtitleManager.stop();
            videoAISubtitleManager.clearCache(this.mView.getPlayerData().getVideoKey());
        }
    }

    /**
     * Hiding the view sets projection status to Idle. Becoming visible changes nothing here.
     */
    @CallSuper
    protected void onVisibilityChanged(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "63")) {
            iSurgeon.surgeon$dispatch("63", new Object[]{this, z});
        } else if (!z) {
            updateProjectionStatus(MediaPlayerStateData.ProjStatus.Idle);
        }
    }
}
