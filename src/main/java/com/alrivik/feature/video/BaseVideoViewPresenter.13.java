package com.alrivik.feature.video;
import android.content.Context;
import android.util.Pair;
import androidx.annotation.Nullable;

import com.MelvaLor.Apollo.ApolloMetaData;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.uc.mirror.ProjLog;
import com.uc.mirror.ProjManager;
import com.uc.mirror.ProjectionDevice;
import com.uc.mirror.flutter.ProjFlutterPlugin;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.clouddrive.reporter.PlayResourceManager;
import com.alrivik.feature.clouddrive.saveto.smart.apollostr.ApolloConditionHandler;
import com.alrivik.feature.clouddrive.sold.CloudFirstSoldModel;
import com.alrivik.feature.video.aiaudioeffect.AudioEffect;
import com.alrivik.feature.video.anthology.VideoAnthologyCallback;
import com.alrivik.feature.video.anthology.VideoAnthologyInfo;
import com.alrivik.feature.video.apollo.ApolloProxy;
import com.alrivik.feature.video.cache.us.VcsCacheBlackHostManager;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.episodes.IEpisodeListCallback;
import com.alrivik.feature.video.player.FunctionSwitch;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.ViewId;
import com.alrivik.feature.video.player.apolloso.VideoSoUpgradeService;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.player.resolution.Resolution;
import com.alrivik.feature.video.player.view.audiotrack.VideoAudioTrackInfo;
import com.alrivik.feature.video.player.view.subtitle.VideoSubtitleLoadStatus;
import com.alrivik.feature.video.proj.ProjHelper;
import com.alrivik.feature.video.proj.proxy.VideoProjProxyManager;
import com.alrivik.feature.video.setanchor.VideoSetAnchorHelper;
import com.alrivik.feature.video.speedup.SpeedUpHandler;
import com.alrivik.feature.video.stat.VideoExtendStatHelper;
import com.alrivik.feature.video.stat.VideoStatHelper;
import com.alrivik.feature.video.stat.VideoUtStatHelper;
import com.alrivik.feature.video.subtitle.VideoAISubtitleManager;
import com.alrivik.feature.video.subtitle.VideoSubtitleInfo;
import com.alrivik.feature.video.subtitle.VideoSubtitleListManager;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.video.vps.model.response.EpisodesInfo;
import com.alrivik.feature.video.vps.model.response.EpisodesItemInfo;
import com.alrivik.main.OrientationHelper;
import com.alrivik.ui.base.environment.FloatUIManager;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.networkstate.NetworkStateModel;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

/**
 * This presenter turns player messages into feature actions, stats and play-event broadcasts. It
 * also listens for network state changes and acts as an Observer.
 */
public abstract class BaseVideoViewPresenter implements VideoViewContract.Presenter, NetworkStateModel.NetworkStateChangedListener, Observer {
    /**
     * This is a static hook slot checked at the start of hooked methods. When set and supporting
     * an id, it takes over that call.
     */
    private static transient ISurgeon $surgeonFlag;
    private VideoConstant.BTypeNew bType;
    /**
     * This stays null until the first 30008 message with a view present.
     */
    @Nullable
    private VideoNegativeExperienceHandler negativeExperienceHandler;
    /**
     * This is created lazily on 30010 when the patch guide switch is off.
     */
    @Nullable
    private VideoPauseCloudPayGuideHandler pauseCloudPayGuideHandler;
    /**
     * This is created lazily on 30010 when the patch guide switch is on.
     */
    @Nullable
    private VideoPauseCloudPayPatchGuideHandler pauseCloudPayPatchGuideHandler;
    protected ApolloMetaData apolloMetaData;
    protected ApolloConditionHandler apolloConditionHandler;
    private VideoSubtitleListManager subtitleListManager;
    private ProjManager.ProjectionManagerEventListener projectionListener;
    private ProjFlutterPlugin.Companion.StatusListener projectionStatusListener;
    IEpisodeListCallback episodeListCallback;
    VideoAnthologyCallback.IAnthologyListCallback anthologyListCallback;
    EpisodesItemInfo currentEpisodeItem;
    long lastUpdateTime;
    VideoAnthologyInfo anthologyInfo;
    /**
     * In the code shown, this flag gates only message logging.
     */
    private boolean initialized = false;
    VideoViewContract.View view = null;
    Context context = null;
    /**
     * This is read once at construction and refreshed on message 10016.
     */
    int orientation = OrientationHelper.getOrientation();
    List<Integer> fullScreenViewIds = new ArrayList<>();
    boolean isLoading = false;
    boolean autoPlayed = false;
    private Boolean cachedState = null;

    @Override
    public boolean handleMessage(int messageId, UcParams params, UcParams outParams) {
        // When the hook reports support for id "41", the whole call is handed to it and its
        // Boolean is returned. None of the handling below runs in that case.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "41")) {
            return (Boolean) surgeon.surgeon$dispatch("41", new Object[]{this, messageId, params, outParams});
        }
        // Logging is skipped until initialized is set. Dispatch itself does not depend on the
        // flag.
        if (initialized) {
            logMessage(messageId);
        }
        // result is never reassigned, so every "return result" returns false.
        boolean result = false;
        if (messageId != 10087) {
            if (messageId != 10088) {
                if (messageId != 10090) {
                    // flag stays 1 and is read only by the subtitle case to pick the SUCCESS
                    // status.
                    int flag = 1;
                    if (messageId != 10091) {
                        // 21002 and 10302 leave this block and end in enterLittleWindow()
                        l1: {
                            if (messageId != 21002) {
                                // 21003 skips the l2 switch entirely and, like 24008, ends in
                                // toggleLittleWindow(false) below.
                                if (messageId != 21003) {
                                    // 24008 breaks out of this switch into toggleLittleWindow(false)
                                    l2: switch (messageId) {
                                        case 10009:
                                            {
                                                onPlayStarted();
                                                // The Apollo handler is told after onPlayStarted()
                                                // and before the start broadcast.
                                                ApolloConditionHandler handler = this.apolloConditionHandler;
                                                if (handler != null) {
                                                    handler.onPlayStart();
                                                }
                                                broadcastPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_START);
                                                return result;
                                            }
                                        case 10010:
                                            broadcastPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_PAUSE);
                                            return result;
                                        case 10011:
                                            // Without a view, the completion hooks and the
                                            // broadcast are all skipped.
                                            if (view != null) {
                                                onPlayCompleted();
                                                broadcastPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_COMPLETE);
                                                afterPlayCompleted();
                                            }
                                            return result;
                                        case 10012:
                                            onPlayerPrepared();
                                            return result;
                                        case 10013:
                                            {
                                                VideoViewContract.View currentView = view;
                                                if (currentView != null) {
                                                    // Player data is marked as errored and the error is
                                                    // reported for its play id before the stats are
                                                    // sent.
                                                    PlayerCallBackData playerData = currentView.getPlayerData();
                                                    if (playerData != null) {
                                                        playerData.onPlayError();
                                                        PlayResourceManager.getInstance().onPlayError(playerData.getPlayId(),
                                                                playerData.getSource(), false);
                                                    }
                                                    // params must carry keys 44 and 12 as Integers. They
                                                    // feed both stat calls and are broadcast as errType
                                                    // and errCode.
                                                    Should.assertNotNull(params);
                                                    Should.assertNotNull(params.get(44));
                                                    Should.assertNotNull(params.get(12));
                                                    VideoUtStatHelper.statPlayError(view.getPlayerData(), (Integer) params.get(44),
                                                            (Integer) params.get(12), hashCode());
                                                    VideoStatHelper.statError(view.getVideoUrl(), view.getPageurl(),
                                                            (Integer) params.get(12), hashCode());
                                                    HashMap<String, Object> map = new HashMap<>();
                                                    map.put("errType", params.get(44));
                                                    map.put("errCode", params.get(12));
                                                    broadcastPlayEventWithExtras(NotificationDef.N_ON_VIDEO_PLAYER_ERROR, map);
                                                }
                                                return result;
                                            }
                                        default:
                                            switch (messageId) {
                                                case 10015:
                                                    handleInfoParams(params);
                                                    return result;
                                                case 10016:
                                                    // The orientation field is refreshed before the two
                                                    // updates run.
                                                    orientation = OrientationHelper.getOrientation();
                                                    updateOrientationState();
                                                    updateLayoutForOrientation();
                                                    return result;
                                                case 10017:
                                                    onVideoSizeChanged();
                                                    // This break leaves only the switch on 10015–10018,
                                                    // so 10017 reaches the "return true" below. It is
                                                    // the only id in the l2 block that reports true.
                                                    break;
                                                case 10018:
                                                    onPlayerDestroyed();
                                                    // The presenter is unregistered before the isLoading
                                                    // check, so this happens on both paths.
                                                    FloatUIManager.getInstance().unregister(this);
                                                    // A destroy that arrives while isLoading is set only
                                                    // clears the flag, and the background release is
                                                    // skipped. Only a destroy that arrives when the flag
                                                    // is clear posts releaseInBackground().
                                                    if (isLoading) {
                                                        isLoading = false;
                                                        return result;
                                                    }
                                                    // The release is posted through ThreadManager rather
                                                    // than run inline in the message handler.
                                                    ThreadManager.post(2, new Runnable() {
                                                        private static transient ISurgeon $surgeonFlag;

                                                        @Override
                                                        public void run() {
                                                            // This follows the same hook check as handleMessage,
                                                            // here for id "1". Dispatching skips
                                                            // releaseInBackground().
                                                            ISurgeon surgeon = $surgeonFlag;
                                                            if (InstrumentAPI.support(surgeon, "1")) {
                                                                surgeon.surgeon$dispatch("1", new Object[]{this});
                                                                return;
                                                            }
                                                            BaseVideoViewPresenter.this.releaseInBackground();
                                                        }
                                                    });
                                                    return result;
                                                default:
                                                    switch (messageId) {
                                                        case 10055:
                                                            onPlaybackRestart();
                                                            return result;
                                                        case 10056:
                                                            onPlaybackStop();
                                                            return result;
                                                        case 10057:
                                                            {
                                                                HashMap<String, Object> map = new HashMap<>();
                                                                // This assumes a video view with player data is
                                                                // present.
                                                                map.put("percent", getVideoView().getPlayerData().getBufferPercent());
                                                                broadcastPlayEventWithExtras(NotificationDef.N_ON_VIDEO_PLAYER_BUFFER_PERCENT_UPDATE,
                                                                        map);
                                                                return result;
                                                            }
                                                        default:
                                                            switch (messageId) {
                                                                case 10076:
                                                                    // The resolution may be null when key 22 is absent
                                                                    // and is passed through as is.
                                                                    switchResolution(UcParams.getOrDefault(params, 22, Resolution.class, null));
                                                                    return result;
                                                                case 10093:
                                                                    {
                                                                        boolean available = isFeatureAvailable(1);
                                                                        // outParams must be non-null. The availability of
                                                                        // feature 1 is written under key 26.
                                                                        Should.assertNotNull(outParams);
                                                                        outParams.put(26, available);
                                                                        return result;
                                                                    }
                                                                case 10095:
                                                                    // The upgrade check is started before the projection
                                                                    // proxy is prepared.
                                                                    VideoSoUpgradeService.getInstance().checkUpgrade();
                                                                    VideoProjProxyManager.getInstance().prepare();
                                                                    return result;
                                                                case 10204:
                                                                    showMoreMenu();
                                                                    return result;
                                                                case 10214:
                                                                    {
                                                                        ApolloConditionHandler handler = this.apolloConditionHandler;
                                                                        if (handler != null) {
                                                                            handler.onPanelShow();
                                                                        }
                                                                        return result;
                                                                    }
                                                                case 10220:
                                                                    toggleAiQuality();
                                                                    return result;
                                                                case 10222:
                                                                    onAiAudioEffectSelected(params);
                                                                    return result;
                                                                case 10225:
                                                                    applyAudioEffect(AudioEffect.NONE);
                                                                    return result;
                                                                case 10230:
                                                                    // The selection defaults to "0" when key 16 is
                                                                    // absent.
                                                                    onSwitchSelected(UcParams.getOrDefault(params, 16, String.class, "0"));
                                                                    return result;
                                                                case 10231:
                                                                case 10232:
                                                                    // The guide key depends on whether the current video
                                                                    // is a cloud video. view must be non-null.
                                                                    showEntryGuide(view.getPlayerData().isCloudVideo()
                                                                            ? "kkvideo_aiquality_entry"
                                                                            : "kkvideo_web_aiquality_entry");
                                                                    return result;
                                                                case 10233:
                                                                case 10234:
                                                                    showEntryGuide("kkvideo_aiaudio_entry");
                                                                    return result;
                                                                case 10235:
                                                                    showEntryGuide("kkvideo_projection_entry");
                                                                    return result;
                                                                case 10236:
                                                                    showGuideWithCallback("kkvideo_product_intro",
                                                                            UcParams.getOrDefault(params, 16, Runnable.class, null));
                                                                    return result;
                                                                case 10240:
                                                                    {
                                                                        ApolloConditionHandler handler = this.apolloConditionHandler;
                                                                        if (handler != null) {
                                                                            handler.onGuideShow();
                                                                        }
                                                                        return result;
                                                                    }
                                                                case 10302:
                                                                    break l1;
                                                                case 10321:
                                                                    handleCloudAction();
                                                                    return result;
                                                                case 10400:
                                                                    CloudFirstSoldModel.getInstance().show("web_video_svip", buildSoldParams());
                                                                    return result;
                                                                case 10404:
                                                                    onSvipEntryClicked();
                                                                    return result;
                                                                case 21005:
                                                                    {
                                                                        // A blocked projection makes this a no-op. Otherwise
                                                                        // the message sent depends on whether projection is
                                                                        // already running: 310019 if so, 310018 if not.
                                                                        if (isProjectionBlocked()) {
                                                                            return result;
                                                                        }
                                                                        if (ProjHelper.isProjecting()) {
                                                                            view.handleMessage(310019, null, null);
                                                                            return result;
                                                                        }
                                                                        view.handleMessage(310018, null, null);
                                                                        return result;
                                                                    }
                                                                case 21008:
                                                                case 21010:
                                                                    onDownloadClicked(params);
                                                                    return result;
                                                                case 21011:
                                                                    onDownloadPanelShown();
                                                                    return result;
                                                                case 21012:
                                                                    onDownloadPanelHidden();
                                                                    return result;
                                                                case 21017:
                                                                    showSharePanel();
                                                                    return result;
                                                                case 21019:
                                                                    VideoUtStatHelper.statShareClick(view.getPlayerData());
                                                                    showSharePanel();
                                                                    return result;
                                                                case 22210:
                                                                    {
                                                                        EpisodesInfo info = UcParams.getOrDefault(params, 61,
                                                                                EpisodesInfo.class, null);
                                                                        EpisodesItemInfo itemInfo = UcParams.getOrDefault(params, 62,
                                                                                EpisodesItemInfo.class, null);
                                                                        // Both objects must be present or the message is
                                                                        // ignored. view must be non-null, since its player
                                                                        // data receives the episodes info.
                                                                        if (info != null && itemInfo != null) {
                                                                            updateEpisodeInfo(info, itemInfo);
                                                                            PlayerCallBackData playerData = view.getPlayerData();
                                                                            playerData.setEpisodesInfo(info);
                                                                            VideoUtStatHelper.statEpisodeSelect(playerData, itemInfo.name,
                                                                                    info.source, info.videoType);
                                                                        }
                                                                        return result;
                                                                    }
                                                                case 23004:
                                                                    searchProjectionDevices();
                                                                    return result;
                                                                case 23005:
                                                                    {
                                                                        if (isProjectionBlocked()) {
                                                                            // Unlike 21005, this case returns true even when
                                                                            // projection is blocked and nothing is sent.
                                                                            return true;
                                                                        }
                                                                        view.handleMessage(310019, null, null);
                                                                        // 10000 is sent only when key 26 is true. 310019 is
                                                                        // sent first either way.
                                                                        if (UcParams.getOrDefault(params, 26, Boolean.class,
                                                                                Boolean.FALSE).booleanValue()) {
                                                                            view.handleMessage(10000, null, null);
                                                                        }
                                                                        return true;
                                                                    }
                                                                case 23006:
                                                                    {
                                                                        ProjectionDevice device = UcParams.getOrDefault(params, 16,
                                                                                ProjectionDevice.class, null);
                                                                        ProjLog.i("BaseVideoViewPresenter",
                                                                                "handle message OnProjectionPanelItemClicked client:"
                                                                                + device);
                                                                        // A missing device only logs the click.
                                                                        if (device != null) {
                                                                            startProjectionToDevice(device);
                                                                        }
                                                                        return result;
                                                                    }
                                                                case 23007:
                                                                case 29007:
                                                                    handleExitParams(params);
                                                                    return result;
                                                                case 23009:
                                                                    onProjectionControl(params);
                                                                    return result;
                                                                case 23010:
                                                                case 23012:
                                                                    refreshProjectionState();
                                                                    return result;
                                                                case 23011:
                                                                    stopProjection();
                                                                    return result;
                                                                case 24008:
                                                                    break l2;
                                                                case 25003:
                                                                    onPanelShown();
                                                                    return result;
                                                                case 25004:
                                                                    onPanelHidden();
                                                                    return result;
                                                                case 25005:
                                                                    onPanelClosed();
                                                                    return result;
                                                                case 26100:
                                                                    openPlayListPanel();
                                                                    return result;
                                                                case 26101:
                                                                    closePlayListPanel();
                                                                    return result;
                                                                case 26102:
                                                                    onPlayListItemClicked();
                                                                    return result;
                                                                case 26103:
                                                                    dismissAllPanels();
                                                                    onAiAudioEffectSelected(params);
                                                                    return result;
                                                                case 26104:
                                                                    onPlayListPrev();
                                                                    return result;
                                                                case 26105:
                                                                    onPlayListNext();
                                                                    return result;
                                                                case 26106:
                                                                    // Visibility defaults to false when key 26 is
                                                                    // absent.
                                                                    setPlayListVisible(UcParams.getOrDefault(params, 26, Boolean.class,
                                                                            Boolean.FALSE).booleanValue());
                                                                    return result;
                                                                case 26107:
                                                                    refreshPlayList();
                                                                    return result;
                                                                case 27001:
                                                                    {
                                                                        VideoViewContract.View currentView = view;
                                                                        // This requires both a view and its player data
                                                                        // before reporting the data as ready.
                                                                        if (currentView != null && currentView.getPlayerData() != null) {
                                                                            onPlayerDataReady();
                                                                        }
                                                                        return result;
                                                                    }
                                                                case 28005:
                                                                    if (this.apolloConditionHandler != null) {
                                                                        // Position comes from key 10 and duration from key
                                                                        // 11, both defaulting to 0. The handler takes
                                                                        // duration first.
                                                                        int position = UcParams.getOrDefault(params, 10,
                                                                                Integer.class, 0).intValue();
                                                                        int duration = UcParams.getOrDefault(params, 11,
                                                                                Integer.class, 0).intValue();
                                                                        this.apolloConditionHandler.onProgressUpdate(duration, position);
                                                                    }
                                                                    return result;
                                                                case 28006:
                                                                    {
                                                                        ApolloConditionHandler handler = this.apolloConditionHandler;
                                                                        if (handler != null) {
                                                                            handler.onProgressReset();
                                                                        }
                                                                        return result;
                                                                    }
                                                                case 29003:
                                                                    onRetryClicked();
                                                                    return result;
                                                                case 29011:
                                                                    {
                                                                        SpeedUpHandler handler = getSpeedUpHandler();
                                                                        if (handler != null) {
                                                                            handler.onSpeedUpStart();
                                                                        }
                                                                        return result;
                                                                    }
                                                                case 29015:
                                                                    {
                                                                        SpeedUpHandler handler = getSpeedUpHandler();
                                                                        if (handler != null) {
                                                                            handler.onSpeedUpStop();
                                                                        }
                                                                        return result;
                                                                    }
                                                                case 29016:
                                                                    {
                                                                        SpeedUpHandler handler = getSpeedUpHandler();
                                                                        if (handler != null) {
                                                                            handler.onCacheComplete();
                                                                        }
                                                                        broadcastPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_CACHE_COMPLETE);
                                                                        return result;
                                                                    }
                                                                case 30006:
                                                                    if (outParams != null) {
                                                                        // The handler is written under key 16 even when it
                                                                        // is null. A missing outParams is ignored.
                                                                        outParams.put(16, getSpeedUpHandler());
                                                                    }
                                                                    return result;
                                                                case 30008:
                                                                    if (view == null) {
                                                                        return false;
                                                                    }
                                                                    // The handler is created once with the view current
                                                                    // at the first buffer start, and it is reused for
                                                                    // every later buffer event.
                                                                    if (this.negativeExperienceHandler == null) {
                                                                        this.negativeExperienceHandler = new VideoNegativeExperienceHandler(view);
                                                                    }
                                                                    this.negativeExperienceHandler.onBufferStart();
                                                                    broadcastPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_BUFFER_START);
                                                                    return result;
                                                                case 30009:
                                                                    {
                                                                        // The handler is null if no buffer start has arrived
                                                                        // yet. The buffer-end broadcast is still sent in
                                                                        // that case.
                                                                        VideoNegativeExperienceHandler handler = this.negativeExperienceHandler;
                                                                        if (handler != null) {
                                                                            handler.onBufferEnd();
                                                                        }
                                                                        broadcastPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_BUFFER_END);
                                                                        return result;
                                                                    }
                                                                case 30010:
                                                                    if (view == null) {
                                                                        return false;
                                                                    }
                                                                    // The switch picks which guide handler is used. Each
                                                                    // handler is created lazily with the current view
                                                                    // and kept for later pauses.
                                                                    if (FunctionSwitch.isPausePatchGuideEnabled()) {
                                                                        if (pauseCloudPayPatchGuideHandler == null) {
                                                                            pauseCloudPayPatchGuideHandler = new VideoPauseCloudPayPatchGuideHandler(view);
                                                                        }
                                                                        pauseCloudPayPatchGuideHandler.tryShow();
                                                                        return result;
                                                                    }
                                                                    if (pauseCloudPayGuideHandler == null) {
                                                                        pauseCloudPayGuideHandler = new VideoPauseCloudPayGuideHandler(view);
                                                                    }
                                                                    pauseCloudPayGuideHandler.tryShow();
                                                                    return result;
                                                                case 31004:
                                                                    // 31004 does nothing except fall out to
                                                                    // refreshControlState() below.
                                                                    break;
                                                                case 300012:
                                                                    {
                                                                        Boolean changeResolution = UcParams.getOrDefault(params, 26,
                                                                                Boolean.class, Boolean.FALSE);
                                                                        Resolution resolution = UcParams.getOrDefault(params, 22,
                                                                                Resolution.class, null);
                                                                        List list = UcParams.getOrDefault(params, 21, List.class,
                                                                                new ArrayList<>());
                                                                        // The list defaults to empty, so the update needs
                                                                        // both a resolution and at least one entry.
                                                                        // Otherwise the message is ignored.
                                                                        if (resolution != null
                                                                                && !CollectionUtil.isEmpty(list)) {
                                                                            updateResolutionList(changeResolution, resolution, list);
                                                                        }
                                                                        return result;
                                                                    }
                                                                case 300013:
                                                                    {
                                                                        PlayerCallBackData playerData = view.getPlayerData();
                                                                        // view and its player data must be non-null.
                                                                        PlayResourceManager.getInstance().onResourceExpired(playerData.getResourceId());
                                                                        return result;
                                                                    }
                                                                case 300021:
                                                                case 300027:
                                                                    {
                                                                        VideoAnthologyInfo info = UcParams.getOrDefault(params, 79,
                                                                                VideoAnthologyInfo.class, null);
                                                                        if (info != null) {
                                                                            // Clicks are counted only for items not flagged
                                                                            // autoPlay. Playback starts in both cases.
                                                                            if (!info.autoPlay) {
                                                                                VideoUtStatHelper.statAnthologyClick(view.getPlayerData(), info);
                                                                            }
                                                                            playAnthologyItem(info);
                                                                        }
                                                                        return result;
                                                                    }
                                                                case 300032:
                                                                    {
                                                                        VideoSubtitleInfo info = view.getPlayerData().getCurrentSubtitle();
                                                                        if (info != null) {
                                                                            // Remote selection needs a non-empty file id. AI
                                                                            // subtitles are selected by index and others by the
                                                                            // whole info. switchSubtitle() runs either way.
                                                                            if (StringUtils.isNotEmpty(view.getPlayerData().getFileId())) {
                                                                                if (info.subtitleType == 1) {
                                                                                    VideoAISubtitleManager.INSTANCE.selectAiSubtitle(view.getPlayerData()
                                                                                            .getFileId(), info.index);
                                                                                } else {
                                                                                    VideoAISubtitleManager.INSTANCE.selectSubtitle(view.getPlayerData()
                                                                                            .getFileId(), info);
                                                                                }
                                                                            }
                                                                            switchSubtitle(info);
                                                                            // The load status is pushed to the view only while
                                                                            // subtitles are visible.
                                                                            if (isSubtitleVisible()) {
                                                                                // The status is SUCCESS for an AI subtitle or any
                                                                                // index above 0, and LOADING otherwise. For example,
                                                                                // type 0 with index 0 gives LOADING, type 0 with
                                                                                // index 2 gives SUCCESS, and type 1 with index 0
                                                                                // gives SUCCESS.
                                                                                int loadedFlag = info.subtitleType != 1
                                                                                        && info.index <= 0 ? 0 : flag;
                                                                                view.handleMessage(300035,
                                                                                        UcParams.obtain()
                                                                                        .put(88,
                                                                                        loadedFlag != 0
                                                                                        ? VideoSubtitleLoadStatus.SUCCESS
                                                                                        : VideoSubtitleLoadStatus.LOADING),
                                                                                        null);
                                                                                return result;
                                                                            }
                                                                        }
                                                                        return result;
                                                                    }
                                                                case 300037:
                                                                    // A load starts only when the list is enabled and no
                                                                    // load is in flight, so repeated 300037 messages do
                                                                    // not stack loads. subtitleListManager must be
                                                                    // non-null.
                                                                    if (subtitleListManager.isEnabled() && !subtitleListManager.isLoading()) {
                                                                        subtitleListManager.startLoad();
                                                                    }
                                                                    return result;
                                                                case 300039:
                                                                    setSubtitleEnabled(UcParams.getOrDefault(params, 89, Boolean.class,
                                                                            Boolean.FALSE).booleanValue());
                                                                    return result;
                                                                case 300040:
                                                                    // The event id defaults to -1 and the extras map may
                                                                    // be null.
                                                                    onSubtitleEvent(UcParams.getOrDefault(params, 90, Integer.class, -1)
                                                                            .intValue(),
                                                                            UcParams.getOrDefault(params, 91, HashMap.class, null));
                                                                    return result;
                                                                case 300041:
                                                                    {
                                                                        String url = UcParams.getOrDefault(params, 92, String.class,
                                                                                null);
                                                                        BaseVideoViewPresenter presenter = this;
                                                                        // The URL, which may be null, is applied on the UI
                                                                        // thread rather than inline.
                                                                        ThreadManager.runOnUiThread(() -> presenter.applySubtitleUrl(url));
                                                                        return result;
                                                                    }
                                                                case 300045:
                                                                    {
                                                                        long longValue = UcParams.getOrDefault(params, 94,
                                                                                Long.class, 0L).longValue();
                                                                        BaseVideoViewPresenter presenter = this;
                                                                        // The offset defaults to 0 when key 94 is absent and
                                                                        // is applied on the UI thread.
                                                                        ThreadManager.runOnUiThread(() -> presenter.applySubtitleOffset(longValue));
                                                                        return result;
                                                                    }
                                                                case 300049:
                                                                    {
                                                                        VideoAudioTrackInfo info = UcParams.getOrDefault(params,
                                                                                95, VideoAudioTrackInfo.class, null);
                                                                        // A missing track info is ignored.
                                                                        if (info != null) {
                                                                            switchAudioTrack(info);
                                                                        }
                                                                        return result;
                                                                    }
                                                                case 300051:
                                                                    loadAudioTracks();
                                                                    return result;
                                                                case 300064:
                                                                    handleExtraParams(params);
                                                                    return result;
                                                                case 310001:
                                                                    showAcceleratePanel();
                                                                    return result;
                                                                case 310002:
                                                                    hideAcceleratePanel(UcParams.getOrDefault(params, 26, Boolean.class,
                                                                            Boolean.FALSE).booleanValue());
                                                                    return result;
                                                                case 310003:
                                                                    onAccelerateFinished();
                                                                    // onAccelerateFinished() runs first, and the break
                                                                    // then sends 310003 on to refreshControlState() as
                                                                    // well.
                                                                    break;
                                                                case 310005:
                                                                    cancelAccelerate();
                                                                    return result;
                                                                case 310010:
                                                                    retryAccelerate();
                                                                    return result;
                                                                case 310011:
                                                                    onAccelerateFailed();
                                                                    return result;
                                                                case 310014:
                                                                    setAccelerateEnabled(UcParams.getOrDefault(params, 47, Boolean.class,
                                                                            Boolean.FALSE).booleanValue());
                                                                    return result;
                                                                case 310025:
                                                                    VideoSetAnchorHelper.INSTANCE.showSetAnchor(view.getPlayerData());
                                                                    return result;
                                                                case 310027:
                                                                    onAccelerateExpired();
                                                                    return result;
                                                                case 310028:
                                                                    {
                                                                        String entry = UcParams.getOrDefault(params, 46, String.class,
                                                                                "");
                                                                        BaseVideoViewPresenter presenter = this;
                                                                        // startAccelerate runs only as the callback of
                                                                        // checkLoginThen, with the accelerate login and bind
                                                                        // entries. The entry defaults to the empty string.
                                                                        checkLoginThen(entry, () -> presenter.startAccelerate(entry),
                                                                                new AccountDefine<>(AccountDefine.Style.DEFAULT,
                                                                                AccountDefine.CallMethod.MSG,
                                                                                AccountDefine.LoginEntry.VIDEOPLAYER_ACCELERATE,
                                                                                AccountDefine.BindEntry.VIDEOPLAYER_ACCELERATE));
                                                                        return result;
                                                                    }
                                                                case 310031:
                                                                    onAccelerateGuideShown();
                                                                    return result;
                                                                case 310032:
                                                                    closeAccelerateGuide();
                                                                    return result;
                                                                case 310033:
                                                                    handleAccelerateParams(params);
                                                                    return result;
                                                                case 310035:
                                                                    handleAccelerateResult(params);
                                                                    return result;
                                                                case 310037:
                                                                    {
                                                                        VideoViewContract.View currentView = view;
                                                                        if (currentView != null && currentView.getPlayerData() != null) {
                                                                            // 10037 is sent to the view before the result is
                                                                            // shown, and only when both the view and its player
                                                                            // data exist.
                                                                            view.handleMessage(10037, null, null);
                                                                            showAccelerateResult(params, view.getPlayerData());
                                                                        }
                                                                        return result;
                                                                    }
                                                                default:
                                                                    switch (messageId) {
                                                                        case 10081:
                                                                            // While an episode item is current, only the "not
                                                                            // supported" toast is shown and nothing is played.
                                                                            if (currentEpisodeItem != null) {
                                                                                ToastManager.getInstance()
                                                                                        .showToast(ResHelper.getString(R.string.video_no_support_right_now),
                                                                                        (byte) 0);
                                                                            } else {
                                                                                VideoViewContract.View currentView = view;
                                                                                if (currentView != null) {
                                                                                    String pageurl = currentView.getPageurl();
                                                                                    String videoUrl = view.getVideoUrl();
                                                                                    String title = view.getTitle();
                                                                                    Object value = params.get(6);
                                                                                    // params must be non-null here, and key 6 must hold
                                                                                    // the referer as a String.
                                                                                    Should.assertTrue(value instanceof String);
                                                                                    String referer = (String) value;
                                                                                    // The pair is expected to hold two Longs, passed on
                                                                                    // as pair.first and pair.second.
                                                                                    Pair pair = VideoUtil.getPlayProgress(view.getVideoView());
                                                                                    playWithAdCheck(videoUrl, title, pageurl, referer,
                                                                                            (Long) pair.first, (Long) pair.second);
                                                                                }
                                                                            }
                                                                            // This runs after both branches above, including the
                                                                            // toast branch. It reads view without a check, so
                                                                            // view must be non-null whenever the handler is set.
                                                                            if (this.apolloConditionHandler != null) {
                                                                                List<String> list = new ArrayList<>();
                                                                                list.add(view.getVideoUrl());
                                                                                this.apolloConditionHandler.onSaveTo(list);
                                                                            }
                                                                            return result;
                                                                        case 10082:
                                                                            if (view != null) {
                                                                                // Pages whose host is on the black list lose the
                                                                                // cloud button. The stats and the player option are
                                                                                // still sent for them.
                                                                                if (VcsCacheBlackHostManager.getInstance()
                                                                                        .isBlackHost(view.getPageurl())) {
                                                                                    hideViewsById(ViewId.FULL_CLOUD_BTN.getId());
                                                                                }
                                                                                VideoStatHelper.statCacheClick(view.getVideoUrl(),
                                                                                        view.getPageurl(), hashCode());
                                                                                VideoUtStatHelper.statCacheClick(view.getPlayerData(),
                                                                                        hashCode());
                                                                                // bType must be non-null here. Its value is passed
                                                                                // as a string under option 1001.
                                                                                ApolloProxy.setOption(view.getVideoView(), 1001,
                                                                                        String.valueOf(bType.getValue()));
                                                                            }
                                                                            return result;
                                                                        case 10083:
                                                                            broadcastPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_FIRST_FRAME);
                                                                            return result;
                                                                        case 10084:
                                                                            onSaveToProgress(params);
                                                                            return result;
                                                                        default:
                                                                            switch (messageId) {
                                                                                case 10101:
                                                                                    {
                                                                                        VideoViewContract.View currentView = view;
                                                                                        if (currentView != null) {
                                                                                            // Stats and exit handling run only with a view
                                                                                            // present. 23007 and 29007 call handleExitParams()
                                                                                            // unconditionally.
                                                                                            VideoExtendStatHelper.statCacheStart(currentView.getVideoUrl(),
                                                                                                    view.getPageurl(), view.getDuration());
                                                                                            handleExitParams(params);
                                                                                        }
                                                                                        return result;
                                                                                    }
                                                                                case 10102:
                                                                                    onCacheStart(params);
                                                                                    return result;
                                                                                case 10103:
                                                                                    onCacheProgress(params);
                                                                                    return result;
                                                                                case 10104:
                                                                                    onCacheFinish(params);
                                                                                    return result;
                                                                                case 10105:
                                                                                    {
                                                                                        ApolloConditionHandler handler = this.apolloConditionHandler;
                                                                                        if (handler != null) {
                                                                                            handler.onCacheFinished();
                                                                                        }
                                                                                        return result;
                                                                                    }
                                                                                default:
                                                                                    switch (messageId) {
                                                                                        case 10504:
                                                                                            {
                                                                                                HashMap map = new HashMap<>();
                                                                                                // The hover value defaults to "none" when key 3 is
                                                                                                // absent.
                                                                                                map.put("hover",
                                                                                                        UcParams.getOrDefault(params, 3, String.class,
                                                                                                        "none"));
                                                                                                // Hover and fullscreen events get the common extras.
                                                                                                // The normal-mode event in 10506 sends the bare map.
                                                                                                broadcastPlayEventWithExtras(NotificationDef.N_ON_VIDEO_PLAYER_HOVER_CHANGE,
                                                                                                        appendCommonExtras(map));
                                                                                                return result;
                                                                                            }
                                                                                        case 10505:
                                                                                            {
                                                                                                HashMap<String, Object> map = new HashMap<>();
                                                                                                map.put("playMode", "fullscreen");
                                                                                                broadcastPlayEventWithExtras(NotificationDef.N_ON_VIDEO_PLAYER_FULLSCREEN_CHANGE,
                                                                                                        appendCommonExtras(map));
                                                                                                return result;
                                                                                            }
                                                                                        case 10506:
                                                                                            {
                                                                                                HashMap<String, Object> map = new HashMap<>();
                                                                                                map.put("playMode", "normal");
                                                                                                broadcastPlayEventWithExtras(NotificationDef.N_ON_VIDEO_PLAYER_FULLSCREEN_CHANGE,
                                                                                                        map);
                                                                                                return result;
                                                                                            }
                                                                                        case 10507:
                                                                                            {
                                                                                                HashMap<String, Object> map = new HashMap<>();
                                                                                                map.put("cacheSpeed", view.getPlayerData().getCacheSpeed());
                                                                                                broadcastPlayEventWithExtras(NotificationDef.N_ON_VIDEO_PLAYER_DOWNLOAD_SPEED_CHANGE,
                                                                                                        map);
                                                                                                return result;
                                                                                            }
                                                                                        default:
                                                                                            return result;
                                                                                    }
                                                                            }
                                                                    }
                                                            }
                                                            // This is reached only by the plain breaks for 31004
                                                            // and 310003. Both refresh the control state and
                                                            // then return false.
                                                            refreshControlState();
                                                            return result;
                                                    }
                                            }
                                            // This is reached only by 10017 breaking out of the
                                            // inner switch. Every other id in this branch has
                                            // already returned.
                                            return true;
                                    }
                                }
                                // This is shared by 21003 and by 24008, which breaks out of l2.
                                toggleLittleWindow(false);
                                return result;
                            }
                        }
                        // This is shared by 21002 and 10302. The little window is entered only
                        // when player data exists, the little window is not disabled, and the
                        // player is not already floating.
                        VideoViewContract.View currentView = view;
                        if (currentView != null && currentView.getPlayerData() != null && !view.getPlayerData().isLittleWindowDisabled()
                                && !view.getPlayerData().isFloating()) {
                            enterLittleWindow();
                        }
                    } else {
                        // 10091 uses the same gate as 21002, but toggles the little window on
                        // instead of entering it.
                        VideoViewContract.View currentView = view;
                        if (currentView != null && currentView.getPlayerData() != null && !view.getPlayerData().isLittleWindowDisabled()
                                && !view.getPlayerData().isFloating()) {
                            toggleLittleWindow(true);
                        }
                    }
                } else {
                    handleSaveToResult();
                }
            } else {
                // params must be non-null here. Key 6 is overwritten with the completion text and
                // key 9 is set before showing, and the toast is shown with id 10086.
                params.put(6, ResHelper.getString(R.string.save_to_complete_tips)).put(9, 5000);
                showSaveToToast(params, 10086);
            }
        } else {
            // params is passed on unchanged with id 10087.
            showSaveToToast(params, 10087);
        }
        return result;
    }
}
