package com.alrivik.feature.video;

import android.os.Handler;
import android.os.Looper;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.MelvaLor.Apollo.ApolloMetaData;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.mirror.ProjManager;
import com.uc.mirror.flutter.ProjFlutterPlugin;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.clouddrive.CloudDriveStatHelper;
import com.alrivik.feature.clouddrive.dialog.CloudDriveDialog;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.saveto.smart.apollostr.ApolloConditionHandler;
import com.alrivik.feature.clouddrive.upload.CloudDriveUploadHelper;
import com.alrivik.feature.video.aiaudioeffect.AudioEffect;
import com.alrivik.feature.video.anthology.VideoAnthologyCallback;
import com.alrivik.feature.video.anthology.VideoAnthologyInfo;
import com.alrivik.feature.video.apollo.ApolloProxy;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.episodes.IEpisodeListCallback;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.player.resolution.Resolution;
import com.alrivik.feature.video.player.view.audiotrack.VideoAudioTrackInfo;
import com.alrivik.feature.video.speedup.SpeedUpHandler;
import com.alrivik.feature.video.stat.VideoExtendStatHelper;
import com.alrivik.feature.video.stat.VideoUtStatHelper;
import com.alrivik.feature.video.subtitle.VideoAISubtitleManager;
import com.alrivik.feature.video.subtitle.VideoSubtitleCallback;
import com.alrivik.feature.video.subtitle.VideoSubtitleHistoryData;
import com.alrivik.feature.video.subtitle.VideoSubtitleListManager;
import com.alrivik.feature.video.vps.model.response.EpisodesInfo;
import com.alrivik.feature.video.vps.model.response.EpisodesItemInfo;
import com.alrivik.folding.FoldStateChangeCallback;
import com.alrivik.main.OrientationHelper;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.prodialog.CommonDialog;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.networkstate.NetworkStateModel;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import org.json.JSONObject;
import android.app.Activity;
import android.os.BaseBundle;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.mutualtransfer.MutualTransferManager;
import com.alrivik.feature.clouddrive.mutualtransfer.SendToPCDialog;
import com.alrivik.feature.clouddrive.mutualtransfer.model.SendFileToPCModel;
import com.alrivik.feature.clouddrive.sniffer.SnifferHelper;
import com.alrivik.feature.clouddrive.sniffer.SnifferItem;
import com.alrivik.feature.downloadpage.clouddrive.CloudDriveVideoHelper;
import com.alrivik.feature.personal.mianpage.PersonalLoginParams;
import com.alrivik.feature.video.cloud.entryblock.VcsEntryManager;
import com.alrivik.feature.video.cloudcms.entrytips.CloudEntryTipsManager;
import com.alrivik.feature.video.multithread.VideoMultiThreadPlayManager;
import com.alrivik.feature.video.player.resolution.ResolutionHelper;
import com.alrivik.feature.video.player.resolution.ResolutionPanelModel;
import com.alrivik.feature.video.subtitle.RealtimeAISubtitleManager;
import com.alrivik.feature.video.subtitle.RealtimeSubtitleTraceHelper;
import com.alrivik.feature.video.subtitle.VideoSubtitleHelper;
import com.alrivik.feature.video.subtitle.VideoSubtitleInfo;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.video.videopreview.VideoPreviewManager;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import org.json.JSONException;
import com.alrivik.feature.clouddrive.saveto.SaveToTaskRecord;
import com.alrivik.feature.clouddrive.saveto.SaveToTaskRecordManager;
import com.alrivik.feature.video.anthology.VideoAnthologyHelper;
import com.alrivik.feature.video.anthology.VideoAnthologyManager;
import com.alrivik.feature.video.effect.ApolloEffectHelper;
import com.alrivik.feature.video.player.view.subtitle.VideoSubtitleLoadStatus;
import com.alrivik.feature.video.subtitle.VideoSubtitleAISubmitData;
import com.alrivik.model.setting.SettingModel;
import android.content.DialogInterface;
import android.os.Bundle;
import com.uc.mirror.ProjectionDevice;
import com.alrivik.feature.clouddrive.member.IRequestMemberInfoListener;
import com.alrivik.feature.clouddrive.saveto.SaveToManager;
import com.alrivik.feature.clouddrive.saveto.SaveToPurchasePanelManager;
import com.alrivik.feature.clouddrive.sniffer.SnifferResultCallback;
import com.alrivik.feature.clouddrive.videoprobe.VideoProbeNetworkManager;
import com.alrivik.feature.video.effect.AIResolutionModel;
import com.alrivik.feature.video.player.base.IObserver;
import com.alrivik.feature.video.subtitle.VideoSubtitleAICheckData;
import com.alrivik.feature.video.subtitle.VideoSubtitleAIInfo;
import com.alrivik.feature.video.subtitle.VideoSubtitleAIResultData;
import com.alrivik.feature.video.subtitle.VideoSubtitleCmsModel;
import com.ucweb.common.util.ContextManager;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.saveto.PlayInfo;
import com.alrivik.feature.video.player.ViewId;
import com.alrivik.feature.video.player.state.MediaPlayerStateData;
import com.alrivik.feature.video.stat.VideoStatHelper;
import com.alrivik.feature.video.util.VideoFloatingPermissionUtil;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.clouddrive.sniffer.bean.SnifferPluginItem;
import com.alrivik.feature.m3u8tomp4.util.M3U8ConvertHelper;
import com.alrivik.feature.video.cache.us.VcsCacheBlackHostManager;
import com.alrivik.feature.video.episodes.VideoEpisodesManager;
import com.alrivik.feature.video.player.apolloso.VideoSoUpgradeService;
import com.alrivik.feature.video.player.view.playspeed.PlaySpeedHelper;
import com.alrivik.feature.video.subtitle.VideoAddSubtitleData;
import com.alrivik.feature.video.subtitle.VideoSubtitleDownloadManager;
import com.alrivik.feature.video.subtitle.VideoSubtitleUtils;
import com.alrivik.feature.video.upload.VideoCloudUploadManager;
import com.alrivik.folding.FoldStateManager;
import java.util.Objects;
import com.uc.sdk.cms.CMSService;
import com.alrivik.feature.clouddrive.saveto.SaveToPurchaseHelper;
import com.alrivik.feature.clouddrive.saveto.smart.apollostr.ConditionApolloSmartManager;
import com.alrivik.feature.searchweb.searchparams.SearchParamsHelper;
import com.alrivik.feature.video.aiaudioeffect.VideoAudioEffectHelper;
import com.alrivik.feature.video.cloudcms.svip.VideoSVipPrivilegePanelModel;
import com.alrivik.feature.video.player.FunctionSwitch;
import com.alrivik.feature.video.util.VideoPlayerStateManager;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.network.URLUtil;
import java.net.URLDecoder;
import android.os.Message;
import android.util.Log;
import com.alrivik.feature.video.anthology.VideoAnthologyVideoInfo;
import com.alrivik.feature.video.player.PlaySpeed;
import com.alrivik.feature.video.player.base.MessageId;
import com.alrivik.feature.video.player.resolution.AIResolutionTipManager;
import com.alrivik.feature.video.proj.VideoProjManager;
import com.alrivik.feature.video.videopreview.VideoPreviewSaveData;
import com.ucweb.common.util.collection.CollectionUtil;
import java.lang.reflect.Field;
import androidx.annotation.CallSuper;
import com.alrivik.feature.operations.taobao.TaobaoAACTaskManager;
import com.alrivik.feature.video.audiotrack.AudioTrackHelper;
import com.alrivik.feature.video.speedup.SpeedUpByCloudHandler;
import com.alrivik.feature.video.speedup.SpeedUpByCloudSvipHandler;
import com.ucweb.common.util.lang.NumberUtil;
import java.util.Iterator;
import com.uc.mirror.enhance.ProjProxyManager;
import com.alrivik.feature.clouddrive.history.PlayHistoryModel;
import com.alrivik.feature.clouddrive.history.PlayHistoryRecord;
import com.alrivik.feature.video.episodes.VideoEpisodesHelper;
import com.alrivik.feature.video.player.resolution.ResolutionApplyFrom;
import com.alrivik.feature.video.subtitle.VideoSubtitleSettingManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.network.NetworkUtil;
import com.alrivik.feature.statusbar.StatusBarManager;
import com.alrivik.feature.video.setanchor.VideoAnchorData;
import com.alrivik.feature.video.setanchor.VideoSetAnchorHelper;
import com.alrivik.ui.statusbar.StatusBarParam;
import com.ucweb.common.util.Should;
import com.uc.mirror.AbstractProjectionService;
import com.uc.mirror.ProjectionExitReason;
import com.uc.mirror.ProjectionPlayerState;
import com.uc.mirror.ProjectionResult;
import android.util.Pair;
import com.uc.mirror.ProjLog;
import com.alrivik.feature.clouddrive.reporter.PlayResourceManager;
import com.alrivik.feature.clouddrive.sold.CloudFirstSoldModel;
import com.alrivik.feature.video.proj.ProjHelper;
import com.alrivik.feature.video.proj.proxy.VideoProjProxyManager;
import com.alrivik.ui.base.environment.FloatUIManager;
import com.alrivik.feature.video.cache.httpserver.VideoLocalServer;
import com.alrivik.feature.video.seekpreview.SeekPreviewHelper;
import android.content.pm.ActivityInfo;
import com.alrivik.feature.video.proj.impl.lebo.LeboProjectionUtil;
import com.alrivik.feature.video.proj.impl.youku.YouKuProjectionUtil;
import com.alrivik.feature.video.web.WebVideoViewWrapper;
import java.util.Observable;

/**
 * 视频播放逻辑控制
 */
public abstract class BaseVideoViewPresenter implements VideoViewContract.Presenter, NetworkStateModel.NetworkStateChangedListener,Observer {

    /**
     * Methods that check this hook first hand their call to it when it supports that method's id,
     * and then skip their own body, returning the hook's result where there is one.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "BaseVideoViewPresenter";
    private static boolean sFlag;
    static final long DEFAULT_DELAY_MS = 1000L;
    private static final int DEFAULT_DELAY_MS2 = 600;
    static boolean isPlayerReady;
    IEpisodeListCallback episodeListCallback;
    VideoAnthologyCallback.IAnthologyListCallback anthologyListCallback;
    VideoSubtitleCallback.ISubtitleListCallback subtitleListCallback;
    // 字幕相关
    private VideoAISubtitleManager.ResultListener subtitleResultListener;
    protected ApolloMetaData apolloMetaData;
    EpisodesInfo episodesInfo;
    EpisodesItemInfo currentEpisode;
    long lastUpdateTime;
    EpisodesItemInfo episodesItemInfo;
    VideoAnthologyInfo anthologyInfo;
    long lastUpdateTime2;
    long firstPlayTime;
    // 视频加速handler
    @Nullable
    private SpeedUpHandler speedUpHandler;
    // 负向反馈 handler
    @Nullable
    private VideoNegativeExperienceHandler negativeExperienceHandler;
    //暂停弹cloud付费引导
    @Nullable
    private VideoPauseCloudPayGuideHandler pauseCloudPayGuideHandler;
    //暂停弹cloud 插件引导
    @Nullable
    private VideoPauseCloudPayPatchGuideHandler pauseCloudPayPatchGuideHandler;
    // apollo支持类
    protected ApolloConditionHandler apolloConditionHandler;
    private VideoSubtitleListManager subtitleListManager;
    private Runnable pendingTask;
    private VideoSubtitleHistoryData subtitleHistoryData;
    private ProjManager.ProjectionManagerEventListener projectionListener;
    private ProjFlutterPlugin.Companion.StatusListener flutterStatusListener;
    private FoldStateChangeCallback foldStateCallback;
    private boolean initialized = false;
    VideoViewContract.View view = null;
    Context context = null;
    float playRate = 0.0F;
    int orientation = OrientationHelper.getOrientation();
    List<Integer> fullScreenViewIds = new ArrayList<>();
    boolean isLoading = false;
    boolean autoPlayed = false;
    int selectedIndex = -1;
    HashMap<String, String> extraParams = null;
    int audioTrackIndex = -1;
    protected int maxCacheSize = 100000;
    private boolean hasShownTip = false;
    private boolean cloudEntryTipsChecked = false;
    private boolean isAccelerating = false;
    private Boolean cachedFlag = null;
    protected VideoConstant.ShellMode shellMode = null;
    AbsWindowManager windowManager;
    private boolean enabledByVideoUtil;
    private VideoConstant.BTypeNew bType;
    private VideoConstant.PlayFrom playFrom;
    private final Map<String, Object> extraParams2;
    int playerId;
    // The play's source id (from), the web core's player it came from, its request headers and
    // extra play info, the shell mode waiting for the floating permission, when its episode request
    // began, whether its source was switched, and the window it plays in.
    int playFromType;
    int corePlayerId;
    Map<String, String> headers;
    String playExtraInfo;
    VideoConstant.ShellMode pendingShellMode;
    long episodeRequestStartTime;
    int sourceSwitchFlag;
    int windowId;

    static {
        ReportUtil.addClassCallTime(302470486);
        ReportUtil.addClassCallTime(2108780776);
        ReportUtil.addClassCallTime(308127388);
        // Every presenter starts with the shared player-ready flag set to false.
        isPlayerReady = false;
    }

    public BaseVideoViewPresenter(Context context, AbsWindowManager windowManager, VideoConstant.BTypeNew bType,
                                  VideoConstant.PlayFrom playFrom, int height, int width) {
        // The two trailing arguments are passed as null.
        this(context,windowManager, bType, playFrom, height, width, null, null);
    }

    private void handleResolutionSwitch(Resolution resolution) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this, resolution});
            return;
        }
        // A URL means the resolution is ready to play. With no URL and any status other than
        // "fail", it is refreshed first and played from the callback. A "fail" status only shows
        // the toast.
        if (!TextUtils.isEmpty(resolution.getUrl())) {
            playResolution(resolution);
        } else if (!TextUtils.equals(resolution.getStatus(), "fail")) {
            // 尚无播放地址时先刷新清晰度
            BaseVideoViewPresenter presenter = this;
            refreshResolution(resolution, (resolution1, i) -> presenter.onRefreshResolutionResult(resolution1, i));
        } else {
            ToastManager.getInstance().showToast("\u89c6\u9891\u8f6c\u7801\u5931\u8d25...", (byte) 0);
        }
    }

    private void runForSvip(Runnable runnable, String source) {
        // Members run the action at once, and a null action is simply skipped. Others get the
        // guide, which is handed the action instead.
        if (MemberModel.getInstance().isSvip()) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            showSvipGuide(source, runnable);
        }
    }

    private void enterLittleWindow() {
        CloudDriveUploadHelper.prepareLittleWindow();
        setShellMode(VideoConstant.ShellMode.Little);
    }

    /**
     * 根据入口参数得到会员引导的来源标识
     */
    @NonNull
    private static String getMemberSourceTag(UcParams params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "79")) {
            return (String) surgeon.surgeon$dispatch("79", new Object[]{params});
        }
        String result = "kkoffline_new";
        if (params == null) {
            return "kkoffline_new";
        }
        // The checks below run in a fixed order, so an earlier match wins: projection and error
        // sources beat the preload and cache flags, which beat the other source names. A null
        // source falls past every equals check because the literal is always the receiver.
        String from = UcParams.getValue(params, 17, String.class, null);
        Class booleanClass = Boolean.class;
        Boolean defaultValue = Boolean.FALSE;
        boolean isPreload = UcParams.getValue(params, 68, booleanClass, defaultValue);
        boolean isPreloadIntro = UcParams.getValue(params, 75, Boolean.class, defaultValue).booleanValue();
        boolean isVideoCache = UcParams.getValue(params, 84, Boolean.class, defaultValue).booleanValue();
        // Only consulted when the source is "video_audio_effect"; an effect matching none of the
        // four known ones gives "kkvideo_aiaudio".
        AudioEffect effect = UcParams.getValue(params, 58, AudioEffect.class, AudioEffect.NONE);
        if ("video_projection".equals(from)) {
            result = "kkvideo_projection";
        } else if ("video_error".equals(from)) {
            result = "kkvideo_error";
        } else if (isPreload) {
            result = "kkvideo_preload";
        } else if (isPreloadIntro) {
            result = "kkvideo_preload_intro";
        } else if (isVideoCache) {
            result = "kkvideo_kadun_videocache";
        } else if ("videoloading".equals(from)) {
            result = "kkvideo_kadun";
        } else if ("video_ai_resolution".equals(from)) {
            result = "kkvideo_aiquality";
        } else {
            String tag;
            if ("video_audio_effect".equals(from)) {
                String effectName = effect.getEffect();
                tag = AudioEffect.INTELLIGENT_BASS.getEffect().equals(effectName) ? "kkvideo_aiaudio_bass"
                        : AudioEffect.INTELLIGENT_VOICE.getEffect().equals(effectName) ? "kkvideo_aiaudio_clear"
                        : AudioEffect.INTELLIGENT_BINGO.getEffect().equals(effectName) ? "kkvideo_aiaudio_3d"
                        : AudioEffect.INTELLIGENT_DOLBY.getEffect().equals(effectName) ? "kkvideo_aiaudio_dolby"
                        : "kkvideo_aiaudio";
            } else {
                if ("video_web_raw_resolution".equals(from)) {
                    return "kkvideo_web_rawquality";
                }
                if ("video_web_ai_resolution".equals(from)) {
                    return "kkvideo_web_aiquality";
                }
                // A source equal to this tag returns the tag itself; "video_speed_up" gives
                // "kkvideo_speed"; any other unmatched source, including null, falls back to
                // "kkoffline_new".
                tag = "kkvideo_kadun_weak";
                if (!"kkvideo_kadun_weak".equals(from)) {
                    if ("video_speed_up".equals(from)) {
                        result = "kkvideo_speed";
                    }
                    return result;
                }
            }
            result = tag;
        }
        return result;
    }

    private void reportPlayerData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "125")) {
            surgeon.surgeon$dispatch("125", new Object[]{this});
            return;
        }
        VideoViewContract.View videoView = this.view;
        // The same player data object goes to both the stat helper and the listeners, and only
        // when a view and data both exist.
        if (videoView != null && videoView.getPlayerData() != null) {
            PlayerCallBackData playerData = this.view.getPlayerData();
            VideoUtStatHelper.statPlayerData(playerData);
            notifyPlayerData(playerData);
        }
    }

    private void runForVip(Runnable runnable, String source) {
        // Same rule as the SVIP variant, but gated on VIP status and its guide.
        if (MemberModel.getInstance().isVip()) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            showVipGuide(source, runnable);
        }
    }

    private void onLittleWindowClick(View clickedView) {
        IVideoViewWrapper wrapper = view;
        if (wrapper != null) {
            // When in full screen, entering the little window waits 600 ms after the exit request;
            // otherwise it runs on the next post with no delay.
            int delay = wrapper.isFullScreen() ? 600 : 0;
            exitFullScreen();
            BaseVideoViewPresenter presenter = this;
            ThreadManager.postDelayed(2, () -> presenter.enterLittleWindow(), delay);
        }
    }

    private void exitFullScreenThenRun() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "150")) {
            surgeon.surgeon$dispatch("150", new Object[]{this});
            return;
        }
        IVideoViewWrapper wrapper = view;
        if (wrapper != null) {
            // The same 600 ms wait as the little-window path keeps the follow-up from running
            // while full screen is still closing.
            int delay = wrapper.isFullScreen() ? 600 : 0;
            exitFullScreen();
            BaseVideoViewPresenter presenter = this;
            ThreadManager.postDelayed(2, () -> presenter.runAfterExitFullScreen(), delay);
        }
    }

    private void showSubtitleAutoResumeTip() {
        showSubtitleTip(ResHelper.getString(R.string.video_subtitle_auto_resume));
    }

    private void onClosePlayer() {
        closePlayer();
    }

    private void broadcastVideoPlayEvent(int eventId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "241")) {
            surgeon.surgeon$dispatch("241", new Object[]{this, eventId});
            return;
        }
        broadcastVideoPlayEvent(eventId, null);
    }

    private void checkSvipThenRun() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "152")) {
            surgeon.surgeon$dispatch("152", new Object[]{this});
            return;
        }
        BaseVideoViewPresenter presenter = this;
        checkMemberThenRun("kkvideo_svip", () -> presenter.onSvipGranted());
    }

    private void onRunWithAccount(Runnable runnable, AccountDefine define) {
        runWithAccount(runnable, define);
    }

    private void onApplyResolution(Resolution resolution) {
        applyResolution(resolution);
    }

    private void applyAudioEffect(PlayerCallBackData data, AudioEffect effect, boolean enable, boolean showTip,
                                  boolean trackOnly) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "146")) {
            surgeon.surgeon$dispatch("146", new Object[]{this, data, effect, enable, showTip, trackOnly});
            return;
        }
        if (view != null && data != null) {
            List<VideoAudioTrackInfo> list = data.getAudioTrackList();
            // 有多音轨时优先切换到对应音轨
            if (data.hasMultiAudioTrack()) {
                // Picks the first track whose AI-effect flag matches the requested state and stops
                // there. If no track matches, control falls through to the resolution reload path
                // below.
                for (VideoAudioTrackInfo info : list) {
                    boolean isEffectTrack = info.aiEffect;
                    if (isEffectTrack && enable) {
                        selectAudioTrack(info);
                        if (showTip) {
                            view.handleMessage(10405, null, null);
                        }
                        return;
                    }
                    if (!isEffectTrack && !enable) {
                        selectAudioTrack(info);
                        return;
                    }
                }
            }
            // Track-only callers stop here, so the effect and its state on the data are left
            // untouched.
            if (trackOnly) {
                return;
            }
            Resolution resolution = data.getCurrentResolution();
            // Without a current resolution nothing is changed, not even the stored audio effect.
            if (resolution == null) {
                return;
            }
            // The effect is stored before either reload branch so both reload paths see the new
            // value.
            data.setAudioEffect(effect);
            if (enable) {
                // Reload right away only when the effect resource already has a URL. Otherwise the
                // info is fetched first, and the loaded callback decides what happens next.
                if (data.getEffectResource() != null && data.getEffectResource().getInfo() != null
                        && !TextUtils.isEmpty(data.getEffectResource().getInfo().getUrl())) {
                    data.setAudioEffectState(2);
                    reloadWithResolution(resolution);
                } else {
                    BaseVideoViewPresenter presenter = this;
                    loadAnthologyVideoInfo(resolution, (success, info1, index) -> presenter.onAnthologyInfoLoaded(data, resolution, success, info1, index));
                }
            } else {
                // Disabling needs no resource, so it always reloads the current resolution
                // directly.
                data.setAudioEffectState(1);
                reloadWithResolution(resolution);
            }
        }
    }

    private void broadcastVideoPlayEvent(int eventId, Map<String, Object> extras) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "242")) {
            surgeon.surgeon$dispatch("242", new Object[]{this, eventId, extras});
            return;
        }
        // view must be non-null here; it is dereferenced without a check. Nothing is posted when
        // there is no player data.
        PlayerCallBackData playerData = view.getPlayerData();
        if (playerData != null) {
            JSONObject object = buildPlayEventJson(playerData, extras);
            new StringBuilder().append("broadcastVideoPlayEvent, eventId: ").append(eventId).append(" jsonObject: ")
                    .append(object);
            NotificationCenter.getInstance().post(eventId, object);
        }
    }

    private void refreshControlBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "127")) {
            surgeon.surgeon$dispatch("127", new Object[]{this});
            return;
        }
        VideoViewContract.View videoView = this.view;
        // The control-bar refresh is sent only when a view with player data is attached.
        if (videoView != null && videoView.getPlayerData() != null) {
            this.view.handleMessage(10028, null, null);
        }
    }

    private static void runOnMainDelayed(Runnable runnable) {
        // The delay is always 300 ms and always on the main thread.
        ThreadManager.postDelayedOnMain(runnable, 300L);
    }

    private void onApplyResolutionAgain(Resolution resolution) {
        applyResolution(resolution);
    }

    private void registerSubtitleResultListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "205")) {
            surgeon.surgeon$dispatch("205", new Object[]{this});
            return;
        }
        // The listener is built once and reused. Every call re-registers it with the shared
        // manager, so calling this again is harmless.
        if (subtitleResultListener == null) {
            subtitleResultListener = new VideoAISubtitleManager.ResultListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onFailed(@NonNull String message) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, message});
                        return;
                    }
                    // The stat is sent with the language still set; it is cleared only afterwards.
                    // The failure is reported to the view with code 0.
                    VideoUtStatHelper.statAiSubtitleResult(BaseVideoViewPresenter.this.view.getPlayerData(),
                            BaseVideoViewPresenter.this.view.getPlayerData().getAiSubtitleLanguage(), false);
                    BaseVideoViewPresenter.this.view.getPlayerData().setAiSubtitleLanguage(null);
                    UcParams params = UcParams.obtain();
                    params.set(8, 0);
                    BaseVideoViewPresenter.this.view.handleMessage(310008, params, null);
                    // params goes back to the pool as soon as handleMessage returns, so it is only
                    // valid during that call.
                    params.recycle();
                    BaseVideoViewPresenter.accessOnAiSubtitleFailed(BaseVideoViewPresenter.this, message);
                }

                @Override
                public void onSuccess(int code, @Nullable String result) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, code, result});
                        return;
                    }
                    UcParams params = UcParams.obtain();
                    params.set(8, code);
                    BaseVideoViewPresenter.this.view.handleMessage(310008, params, null);
                    params.recycle();
                    // The code always reaches the view. The success handler runs only when there
                    // is a non-empty result.
                    if (StringUtils.isNotEmpty(result)) {
                        BaseVideoViewPresenter.accessOnAiSubtitleSuccess(BaseVideoViewPresenter.this, result);
                    }
                }
            };
        }
        VideoAISubtitleManager.INSTANCE.setResultListener(subtitleResultListener);
    }

    private JSONObject buildPlayEventJson(PlayerCallBackData data, Map<String, Object> extras) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "244")) {
            return (JSONObject) surgeon.surgeon$dispatch("244", new Object[]{this, data, extras});
        }
        JSONObject object = new JSONObject();
        try {
            // A window id of zero or below on the player data falls back to this presenter's
            // window id.
            object.put("windowId", data.getWindowId() > 0 ? data.getWindowId() : getWindowId());
            object.put("webViewId", data.getWebViewId());
            object.put("playerId", data.getPlayerId());
            object.put("videoUrl", getVideoUrl());
            object.put("pageUrl", getPageUrl());
            // A null title becomes empty before UTF-8 URL encoding, so the key is always present.
            object.put("title", URLEncoder.encode(StringUtils.nonNull(data.getTitle()), "utf-8"));
            object.put("referUrl", data.getReferUrl());
            object.put("b_type", data.getBType().getType());
            object.put("b_stype", data.getBType().getSubType());
            object.put("b_from", data.getBFrom().getValue());
            object.put("playFrom", data.getPlayFrom());
            object.put("requestId", data.getRequestId());
            object.put("cloudDriveEntry", data.getCloudDriveEntry());
            object.put("isStarted", data.isStarted());
            object.put("isPrepared", data.isPrepared());
            object.put("duration", data.getDuration());
            object.put("playSpeed", data.getPlaySpeed().getRate());
            object.put("playMode", data.isFullScreen() ? "fullscreen" : "normal");
            object.put("videoHeight", data.getVideoHeight());
            object.put("videoWidth", data.getVideoWidth());
            // Extras are written after the fixed keys, so an extra with the same name replaces
            // that field. Entries with null values are skipped.
            if (extras != null) {
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    if (entry.getValue() != null) {
                        object.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Throwable e) {}
        return object;
    }

    private void onSaveToCloudClick(UcParams params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "75")) {
            surgeon.surgeon$dispatch("75", new Object[]{this, params});
            return;
        }
        VideoViewContract.View videoView = view;
        if (videoView == null) {
            return;
        }
        videoView.getPageurl();
        onPreMemberCheck();
        int fullScreenFlag = isFullScreen() ? 1 : 0;
        UcParams paramsCopy = UcParams.obtain(params);
        BaseVideoViewPresenter presenter = this;
        // The callback holds its own copy of params and the full-screen state read now, not at the
        // time the check passes.
        checkMemberThenRun(getMemberSourceTag(paramsCopy), () -> presenter.onMemberCheckPassed(paramsCopy, fullScreenFlag));
        // The stat id is read once so the player option and the save stat carry the same value.
        String videoStatId = getVideoStatId();
        ApolloProxy.setOption(view.getVideoView(), "rw.instance.add_stat", "svid=" + videoStatId);
        CloudDriveStatHelper.getInstance().statSaveToCloud(view.getPageurl(), view.getVideoUrl(), videoStatId);
    }

    private void exitFullScreenIfNeeded() {
        // view must be non-null; this method does not check it.
        if (view.isFullScreen()) {
            view.handleMessage(10023, null, null);
        }
    }

    private void switchResolutionAfterRefresh(Resolution resolution, int index) {
        switchResolution(resolution, false);
    }

    private void requestCacheVideo(String videoUrl, String pageUrl, String title, String mode, long startTime, long endTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "94")) {
            surgeon.surgeon$dispatch("94", new Object[]{this, videoUrl, pageUrl, title, mode, startTime, endTime});
            return;
        }
        IVideoViewWrapper wrapper = this.view;
        if (wrapper != null) {
            int duration = wrapper.getDuration();
            // 普通模式下的短视频可能是广告，缓存前先提示
            if (duration > 0 && duration < 50000 && mode.equals("normal")) {
                CommonDialog dialog = new CommonDialog(this.context);
                dialog.setContentText(ResHelper.getString(R.string.video_cache_ad_warning));
                dialog.setDialogType(1);
                dialog.setOnClickListener(new IDialogOnClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public boolean onDialogClick(IProDialog dialog2, int buttonId, Object extra) {
                        ISurgeon surgeon1 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon1, "1")) {
                            return (Boolean) surgeon1.surgeon$dispatch("1", new Object[]{this, dialog2, buttonId, extra});
                        }
                        // Caching starts only on the confirm button, and the full-screen state is
                        // read at click time rather than when the dialog opened.
                        if (buttonId == IProDialog.ID_BUTTON_YES) {
                            BaseVideoViewPresenter presenter = BaseVideoViewPresenter.this;
                            BaseVideoViewPresenter.accessStartCacheVideo(presenter, videoUrl, pageUrl, title, mode,
                                    presenter.view.isFullScreen(), startTime, endTime);
                        }
                        return false;
                    }
                });
                dialog.show();
            } else {
                startCacheVideo(videoUrl, pageUrl, title, mode, this.view.isFullScreen(), startTime, endTime);
            }
            // These stats are sent as soon as the dialog is shown or caching starts, whether or
            // not the user later confirms.
            VideoExtendStatHelper.statVideoCache(this.view.getVideoUrl(), this.view.getPageurl(), this.view.getDuration());
            VideoUtStatHelper.statCacheClick(this.view.getPlayerData());
        }
    }

    private void routeCloudDriveAction(UcParams params, int flag, boolean z, CloudDriveDialog dialog) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "77")) {
            surgeon.surgeon$dispatch("77", new Object[]{this, params, flag, z, dialog});
            return;
        }
        // Needs both a view and player data. Cloud-drive videos are played from the cloud, and
        // every other video is saved to it.
        if (view.getPlayerData().isCloudDriveVideo()) {
            playCloudVideo(params, flag);
        } else {
            saveToCloudDrive(params, z, dialog);
        }
    }

    private void onResolutionPlay(UcParams params, Resolution resolution, int index) {
        playWithParams(params, false);
    }

    private List<Resolution> getMergedResolutions(List<Resolution> webResolutions,
                                                  List<Resolution> cloudResolutions) {
        // The lists are merged first, then filtered against the current player data.
        List<Resolution> list = mergeResolutionLists(webResolutions, cloudResolutions);
        return ResolutionHelper.filterResolutions(view.getPlayerData(), list);
    }

    // 匹配到的清晰度用云端信息覆盖，未匹配的追加到列表
    private List<Resolution> mergeResolutionLists(List<Resolution> webResolutions,
                                                  List<Resolution> cloudResolutions) {
        // The copy keeps appended cloud entries out of the caller's list, but it is shallow: a
        // matched entry is the same Resolution object, so overwriting its fields also changes the
        // caller's web list.
        List<Resolution> list = new ArrayList<>(webResolutions);
        // Each cloud entry either overwrites the fields of its match or is appended. Entries
        // appended earlier in this loop are also searched, so a later cloud entry that matches one
        // of them overwrites it.
        for (Resolution source : cloudResolutions) {
            Resolution target = ResolutionHelper.findMatching(list, source);
            if (target != null) {
                target.setUrl(source.getUrl());
                target.setCodec(source.getCodec());
                target.setVideoId(source.getVideoId());
                target.setFileSize(source.getFileSize());
                target.setHeaders(source.getHeaders());
                target.setMemberLevel(source.getMemberLevel());
                target.setSource(source.getSource());
                target.setFreeType(source.getFreeType());
                target.setDuration(source.getDuration());
                target.setResolutionKey(source.getResolutionKey());
                target.setPlayType(source.getPlayType());
                target.setFormat(source.getFormat());
                target.setExtra(source.getExtra());
            } else {
                list.add(source);
            }
        }
        return list;
    }

    private void saveToCloudDrive(String folderFid, String fileName, String sourceUrl, String targetPath, boolean useCurrentSize, long currentSize, long totalSize) {
        PlayerCallBackData data = view.getPlayerData();
        final String resolution = ResolutionPanelModel.getInstance().getResolutionName(data.isCloudVideo(), data.getCurrentResolution().getResolutionKey());
        if (TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(targetPath)) {
            fileName = fileName + "[" + resolution + "]";
        }

        boolean isAnthology = VcsEntryManager.getInstance().isEntryEnabled(data);

        CloudDriveVideoHelper.getInstance().saveVideoToCloud(context, folderFid, fileName, data.getPageUrl(), sourceUrl, resolution, useCurrentSize, currentSize, totalSize, isAnthology);
    }

    private void transferVideo(UcParams params, int index) {
        PlayerCallBackData data = view.getPlayerData();
        String originUrl = data.getOriginUrl();
        String playUrl = data.getPlayUrl();
        String title = view.getTitle();
        // If params is null or holds the wrong type, the defaults are transfer type 4 and source
        // "videotransfer".
        int transferType = params != null && params.get(72) instanceof Integer ? ((Integer) params.get(72)).intValue() : 4;
        String source = params != null && params.get(17) instanceof String ? (String) params.get(17) : "videotransfer";
        String screen = view.isFullScreen() ? "fullscreen" : "normal";
        // Read once before the transfer starts, so the callback sees the value from that moment.
        boolean snifferEnabled = SnifferHelper.isSnifferEnabled();
        SnifferHelper.startVideoTransfer(playUrl, title, SnifferItem.Type.VIDEO.toString(), data.getPageUrl(), originUrl, screen, source, transferType, "video",
                item -> handleSnifferResult(params, index, snifferEnabled, item));
    }

    private void refreshAiResolution(UcParams params) {
        refreshResolution(ResolutionHelper.findByType(view.getResolutionList(), "ai"),
                (resolution, index) -> applyParamsNoPrompt(params, resolution, index));
    }

    private void sendToPc() {
        PlayerCallBackData data = this.view.getPlayerData();
        boolean isNetVideo = data.isCloudVideo();
        boolean isLocalVideo = data.isLocalVideo();
        // Only cloud or local videos can be sent. Anything else returns without showing a dialog.
        if (!isNetVideo && !isLocalVideo) {
            return;
        }

        // Progress is sent in whole seconds by integer division, so a position of 83500 becomes
        // "83".
        String config = String.format("{ \"source\": \"PLAY\",\"extra\":{\"play_progress\": \"%s\"}}", String.valueOf(data.getCurrentPosition() / 1000));
        // If parsing fails, playConfig stays null and is passed to the model as null.
        JSONObject playConfig = null;
        try {
            playConfig = new JSONObject(config);
        } catch (Throwable ignore) {
        }
        JSONObject extra = new JSONObject();

        SendFileToPCModel model;
        if (isNetVideo) {
            BaseBundle bundle = data.getCloudExtras();
            String fileCoverUrl = bundle.getString("thumbnail");
            String fileName = bundle.getString("file_name");
            long fileSize = bundle.getLong("file_size");
            // Falls back to the player's file name when the cloud extras have no name.
            if (StringUtils.isEmpty(fileName)) {
                fileName = data.getFileName();
            }

            try {
                extra.put("from_where", "cloud_video_player");
            } catch (JSONException ignore) {
            }
            model = SendFileToPCModel.createCloud(data.getFid(), fileCoverUrl, fileName, fileSize, 3, data.getDuration(), playConfig, extra);
        } else {
            try {
                extra.put("from_where", "local_video_player");
            } catch (JSONException ignore) {
            }
            model = SendFileToPCModel.createLocal(data.getVideoPath(), playConfig, extra);
        }
        List<SendFileToPCModel> list = new ArrayList<>();
        list.add(model);
        MutualTransferManager.sendFileModelsWithLogin(list, new SendToPCDialog.GoToOtherPageCallBack() {

            @Override
            public void onGoToPCPage() {
                // The view may already be gone when the dialog calls back, so nothing is opened
                // then.
                if (view != null) {
                    boolean isFullScreen = view.isFullScreen();
                    // In full screen, the page opens 600 ms after initLayout. Otherwise it is
                    // posted with no delay.
                    int delay = isFullScreen ? 600 : 0;
                    initLayout();
                    ThreadManager.postDelayed(2, this::openPcGuidePage, delay);
                }
            }

            @Override
            public void onGoToDetail() {
                if (view != null) {
                    boolean isFullScreen = view.isFullScreen();
                    int delay = isFullScreen ? 600 : 0;
                    initLayout();
                    ThreadManager.postDelayed(2, this::openGroupChat, delay);
                }
            }

            /**
             * 去个人中心-群聊
             */
            private void openGroupChat() {
                MutualTransferManager.openSelfGroupChat(false, null, "send_to_pc_dialog");
                setShellMode(VideoConstant.ShellMode.Little);
            }

            private void openPcGuidePage() {
                UrlLoadParam urlLoadParam = new UrlLoadParam();
                urlLoadParam.url = "https://pages.example/apps/send-to-pc";
                urlLoadParam.loadFrom = UrlLoadParam.LOAD_FROM_CLOUD_DRIVE;
                urlLoadParam.openType = 1;
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
                setShellMode(VideoConstant.ShellMode.Little);
            }
        });

    }

    private void switchToLittleShell() {
        setShellMode(VideoConstant.ShellMode.Little);
    }

    // 将字幕时间差设置给播放器
    private void reportSubtitleTimeDiff(long diff) {
        VideoUtil.setPlayerOption(view, "rw.instance.subtitle_time_diff_ms", String.valueOf(diff));
    }

    private void applyAudioEffect(AudioEffect effect, AudioEffect preEffect, boolean loadingFlag, String screenType, boolean updateScreenType, boolean showLoading, boolean showToast) {
        applyAudioEffectWithCallback(effect, preEffect, loadingFlag, screenType, updateScreenType, showLoading, showToast);
    }

    private void applyAudioEffectQuietly(AudioEffect effect, AudioEffect preEffect, boolean loadingFlag, String screenType, boolean updateScreenType, boolean showLoading) {
        applyAudioEffectWithCallback(effect, preEffect, loadingFlag, screenType, updateScreenType, showLoading, false);
    }

    private void handleFloatingAudioClick() {
        onFloatingAudioClick();
    }

    private void updatePlayerFlags() {
        PlayerCallBackData data = view.getPlayerData();
        // Downloadable only for online videos that are not live and whose path is not a local
        // file.
        data.setDownloadable(data.isOnlineVideo() && !data.isLive() && !VideoUtil.isLocalFile(data.getVideoPath()));
    }

    private void refreshPlayState() {
        if (view == null || view.getPlayerData() == null) {
            return;
        }
        // Non-cloud videos toggle the AI resolution. Cloud videos report player data instead.
        if (!view.getPlayerData().isCloudVideo()) {
            toggleAiResolution();
        } else {
            reportPlayerData();
        }
    }

    private void exitFullScreen() {
        if (view.isFullScreen()) {
            view.handleMessage(10023, null, null);
        }
    }

    private void requireLogin(Runnable onSuccess, AccountDefine define) {
        if (!AccountManager.getInstance().isLogin()) {
            PersonalLoginParams params = new PersonalLoginParams();
            params.setShowToast(false);
            params.setAccountDefine(define);
            // The context must be an Activity or this cast throws. The value is "2" for portrait
            // and "4" otherwise.
            params.setScreenOrientation(SystemInfo.INSTANCE.isScreenPortrait((Activity) context) ? "2" : "4");
            // After a login, onSuccess runs with a 300 ms delay. When the user is already logged
            // in, it runs at once on this call.
            params.setSuccessCallback(() -> postDelayed300(onSuccess));
            params.setCancelCallback(this::exitFullScreenIfNeeded);
            params.setFullScreen(view.isFullScreen());
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW, params);
            // The 10313 message is skipped while the current video is being projected.
            if (!isProjectingCurrentVideo()) {
                view.handleMessage(10313, null, null);
            }
        } else {
            onSuccess.run();
        }
    }

    private void selectResolution(Resolution resolution) {
        switchResolution(resolution, true);
    }

    private void notifyPlayerOptions(UcParams params) {
        view.handleMessage(10226, params, null);
    }

    /**
     * Returns true after showing a reason when projection must not start. Preview videos send
     * 310017 tagged "proj" in full screen, or 29020 otherwise.
     */
    private boolean shouldBlockProjection() {
        if (VideoPreviewManager.INSTANCE.isPreviewVideo(view.getPlayerData())) {
            UcParams params = UcParams.obtain();
            if (isFullScreen()) {
                params.put(6, "保存到网盘后即可进行投屏播放")
                        .put(17, "proj");
                view.handleMessage(310017, params, null);
            } else {
                params.put(6, "保存到网盘后即可进行投屏播放");
                view.handleMessage(29020, params, null);
            }
            // params is recycled right after handleMessage, so the view must not keep a reference
            // to it.
            params.recycle();
            return true;
        }
        // Play source 100018 is also blocked, with its own message.
        if (100018 == view.getPlayerData().getPlayFromType()) {
            UcParams params = UcParams.obtain();
            params.put(6, "高速下载边下边播暂不支持投屏");
            view.handleMessage(29020, params, null);
            params.recycle();
            return true;
        }
        return false;
    }

    private void notifyPlayerSettings(UcParams params) {
        view.handleMessage(10226, params, null);
    }

    private void notifyPlayerDataChanged(PlayerCallBackData data) {
        view.handleMessage(10028, null, null);
    }

    /**
     * A null resolution is ignored. The manual flag is passed to both the check and the apply
     * step.
     */
    private void switchResolution(Resolution resolution, boolean manualSwitch) {
        if (resolution == null) {
            return;
        }
        if (!canSwitchResolution(resolution, manualSwitch)) {
            return;
        }
        applyResolution(resolution, manualSwitch);
    }

    private void handleMultiThreadStop() {
        // Acceleration is reset only while multi-thread play is active for this video.
        if (view != null && view.getPlayerData() != null && VideoMultiThreadPlayManager.INSTANCE.isMultiThreadPlay(view.getPlayerData())) {
            resetAccelerate(false);
        }
    }

    private void handleRealtimeSubtitleError(UcParams params) {
        if (view == null || view.getPlayerData() == null) {
            return;
        }
        // All fields are read before recycle() below, and params is not touched afterwards.
        // Missing keys default to code 0, sid "" and a null action map.
        int code = (Integer) UcParams.getOrDefault(params, 2, 0);
        String sid = (String) UcParams.getOrDefault(params, 39, "");
        Map actionField = (Map) UcParams.getOrDefault(params, 16, null);
        params.recycle();
        VideoSubtitleInfo subtitleInfo = view.getPlayerData().getSubtitleInfo();
        // Errors are ignored unless the current subtitle is a realtime AI one with the same sid,
        // so errors from an earlier session are dropped.
        if (subtitleInfo == null || !subtitleInfo.isRealtimeAi() || !subtitleInfo.aiInfo.getSid().equals(sid)) {
            return;
        }
        RealtimeSubtitleTraceHelper.INSTANCE.traceError(code, actionField);

        // Non-negative codes are only traced. Negative codes reload the subtitle and show a
        // message.
        if (code >= 0) {
            return;
        }

        reloadCurrentSubtitle();
        // For -100010, members only get the message. Non-members also have realtime subtitles
        // stopped.
        if (code == -100010) {
            if (MemberModel.getInstance().isMember()) {
                sendStringFlagMessage(ResHelper.getString(R.string.video_realtime_subtitle_out_of_right), true);
            } else {
                RealtimeAISubtitleManager.INSTANCE.stopSubtitle();
                view.handleMessage(310039, null, null);
            }
        } else {
            sendStringFlagMessage("网络异常，请重试", MemberModel.getInstance().isMember());
        }
    }

    private void handleAiQualitySwitch(UcParams params) {
        if (view == null) {
            return;
        }
        PlayerCallBackData data = view.getPlayerData();
        // Null params skip the login and membership check and apply the AI resolution directly.
        if (params == null) {
            applyAiResolution(params, true);
            return;
        }
        boolean needLogin = UcParams.getTypedOrDefault(params, 96, Boolean.class, Boolean.FALSE);
        Resolution aiResolution = ResolutionHelper.findByType(view.getResolutionList(), "ai");
        boolean limitFree = aiResolution != null && "free_limit".equals(aiResolution.getFreeType());
        // Applied directly when no login is needed, the user is a member, or the AI entry is
        // "free_limit". Otherwise it goes through the CMS-keyed entry flow first.
        if (!needLogin || MemberModel.getInstance().isMember() || limitFree) {
            applyAiResolution(params, true);
        } else {
            // Cloud and web videos use separate CMS keys.
            String ccmsKey = data.isCloudVideo() ? "kkvideo_aiquality_entry" : "kkvideo_web_aiquality_entry";
            runWithRunnable(ccmsKey, () -> refreshAiResolution(params));
        }
    }

    private void handleKadunPlus(UcParams params) {
        if (MemberModel.getInstance().isPlusMember()) {
            onPlayStart(params);
        } else {
            showPurchaseThenRun("kkvideo_kadun_plus", () -> onMemberPlusAction(params));
        }
    }

    /**
     * Plus membership is checked again because the purchase flow can end without buying.
     */
    private void onMemberPlusAction(UcParams params) {
        if (MemberModel.getInstance().isPlusMember()) {
            onPlayStart(params);
        }
    }

    /**
     * The active subtitle is cleared before the list and info are reset. The reload flag makes the
     * next load fetch them again.
     */
    private void resetSubtitleState() {
        if (view.getPlayerData().getSubtitleInfo() != null) {
            clearSubtitle();
        }
        view.getPlayerData().setSubtitleList(new ArrayList<>());
        view.getPlayerData().setSubtitleInfo(null);
        VideoSubtitleHelper.setNeedReload(true);
    }

    private void checkCloudEntryTips() {
        if (view != null) {
            PlayerCallBackData data = view.getPlayerData();
            // Tips are checked when the video is already saved, or when it supports cloud but is
            // not playing from cloud.
            if (data.isCloudSaved() || (data.isCloudSupported() && !data.isCloudPlaying())) {
                CloudEntryTipsManager.getInstance().checkShowTips();
            }
        }
    }

    private void showCloudSaveSuccessTips() {
        final String text = CMSServiceUtil.getString("video_cloud_save_success_tips_text", "加速完成，立即体验流畅播放吧");
        // The display duration defaults to 5000 when CMS gives no value.
        int cmsTime = CMSServiceUtil.getInt("video_cloud_save_success_tips_duration", 5000);
        UcParams params = UcParams.obtain()
                .put(6, text)
                .put(9, cmsTime);
        view.handleMessage(10086, params, null);
    }

    /**
     * A save's answer: a saved video says so and, with autoPlay, plays from the drive; a failed one
     * tells its message.
     */
    void onSaveResult(UcParams ucParams, boolean autoPlay, String message, PlayerCallBackData playerData, AudioEffect effect,
            int errCode, int errType, SaveToTaskRecord taskRecord, String url, String originUrl, String securityCode, int policy) {
        if (view == null) {
            return;
        }
        if (errCode == 0) {
            showCloudSaveSuccessTips();
            if (autoPlay && taskRecord != null && StringUtils.isNotEmpty(taskRecord.fileId)) {
                SaveToManager.openSavedFile(taskRecord.fileId, taskRecord.fileName, taskRecord.path, effect,
                        playerData.getPlayExtra(), playerData.getSpeedConfig().getSpeed());
            }
        } else if (StringUtils.isNotEmpty(message)) {
            ToastManager.getInstance().showToast(message, (byte) 1);
        }
    }

    /**
     * The address was saved before (its record): the saved copy plays, a save still running opens
     * the drive at the record's folder, and any other record saves the video again.
     */
    private void handleExistingSaveRecord(String fid, PlayerCallBackData data, AudioEffect effect, int isPlayable,
            int playFrom, SaveToTaskRecord record, String source, String videoTitle) {
        saveToCloudDrive(fid, data, effect, playFrom, data.getPosition(), record, record.path, videoTitle);
    }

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
            SaveToTaskRecord record = SaveToTaskRecordManager.getInstance().getRecord(url);
            PlayerCallBackData.SaveToStatus status = PlayerCallBackData.SaveToStatus.IDLE;
            if (record != null) {
                // A record with an error message or a saved fid is READY_PLAY, any other record is
                // PROCESSING, and no record leaves IDLE.
                if (record.errorMessage != null || StringUtils.isNotEmpty(record.fileId)) {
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

    // 提示已切换至超级智能画质
    private void showUltraIntelligentQualityTips() {
        PlayerCallBackData playerData = view.getPlayerData();
        if (playerData != null && playerData.getResolution() != null) {
            String tips = String.format("已切换至 %s 画质",
                    ResHelper.getString(R.string.video_quality_ultra_intelligent));
            // The member tag shows only for members on cloud playback.
            boolean showMemberTag = MemberModel.getInstance().isMember() && playerData.isCloudPlay();
            UcParams params = UcParams.obtain().set(6, tips).set(26, showMemberTag);
            // The tip is built on the calling thread but shown on the UI thread.
            ThreadManager.runOnUiThread(() -> showQualitySwitchTips(params));
        }
    }

    private void requestKadunPlus(UcParams params) {
        runAfterMemberCheck("kkvideo_kadun_plus", () -> handleKadunPlus(params), true);
    }

    private void updateSubtitleInfo(String url) {
        VideoSubtitleInfo info = view.getPlayerData().getSubtitleInfo();
        if (info != null) {
            UcParams params = UcParams.obtain();
            params.set(92, url);
            params.set(26, info.isSelected());
            view.handleMessage(300043, params, null);
            // Params are recycled right after the synchronous handleMessage, so the receiver must
            // not hold on to them.
            params.recycle();
            // The playback flag is refreshed only when subtitle info exists.
            notifyPlaybackFlag(canShowSubtitle());
            if (info.isRealtime()) {
                RealtimeSubtitleTraceHelper.INSTANCE.onSubtitleUrlChanged(url);
            }
        }
    }

    private void handleSpeedPlay(UcParams params) {
        // Non-members get the purchase panel instead of speed play.
        if (MemberModel.getInstance().isMember()) {
            view.handleMessage(10209, UcParams.copyOf(params), null);
        } else {
            showPurchasePanel("kkvideo_speedplay");
        }
    }

    /**
     * 开始实时 AI 字幕
     *
     * @param params: 可带源语言，为空时自动识别
     */
    private void startRealtimeSubtitle(UcParams params, PlayerCallBackData data) {
        // Params may be null. A missing or empty source language becomes "auto", and the target is
        // always "cn".
        String sourceLanguage = params == null ? null : (String) params.get(6);
        if (StringUtils.isEmpty(sourceLanguage)) {
            sourceLanguage = "auto";
        }
        final VideoSubtitleAIInfo aiInfo = new VideoSubtitleAIInfo();
        aiInfo.setSourceLanguage(sourceLanguage);
        aiInfo.setTargetLanguage("cn");
        aiInfo.setResultType("realtime");
        // Only onSubtitleAiInfo waits for login. The stat and trace below run at once, whatever
        // the login outcome. data must be non-null because the trace reads from it.
        runAfterLogin("kkvideo_real_time", new Runnable() {
            @Override
            public void run() {
                onSubtitleAiInfo(aiInfo, data);
            }
        });

        VideoUtStatHelper.statRealtimeSubtitleStart(view.getPlayerData());
        RealtimeSubtitleTraceHelper.INSTANCE.traceStart(aiInfo.getTraceId(), sourceLanguage, "cn", bType, data.getPageUrl(), data.getSourceUrl(), data.getContentId());
    }

    private void handleCloudSpeed(UcParams params) {
        // A missing key 26 counts as false, which opens the regular panel. True opens the VIP
        // panel.
        if (UcParams.getValue(params, 26, Boolean.class, Boolean.FALSE).booleanValue()) {
            showVipPurchasePanel("kkvideo_cloud_speedplus");
        } else {
            showPurchasePanel("kkvideo_cloud_speed");
        }
    }

    private void toggleAiResolution() {
        // Closing sends 30002 and clears the model flag here. Opening only sends 10101 and leaves
        // the flag unchanged.
        if (AIResolutionModel.getInstance().isEnabled()) {
            // to close
            view.handleMessage(30002, null, null);
            AIResolutionModel.getInstance().setEnabled(false);
        } else {
            // to open
            UcParams params = UcParams.obtain().set(17, "video_ai_resolution");
            view.handleMessage(10101, params, null);
        }
    }

    private void projectWithSource(PlayerCallBackData callBackData, String from, ProjectionDevice device, boolean isFullScreen, HashMap<String, String> entryInfo) {
        // The source is set on the callback data before projection starts, so it is present when
        // the projection reads it.
        callBackData.setProjectionSource(from);
        startVideoProjection(device, from, true, isFullScreen, entryInfo);
    }

    private void showVipPurchasePanel(String openFrom) {
        Map<String, String> context = new HashMap<>();
        context.put("expect", "zvip");
        SaveToPurchasePanelManager.showPanel(
                ContextManager.getContext(),
                getPlayerTag(),
                openFrom,
                view.isFullScreen() ? "fullscrn" : "miniscrn",
                true,
                context,
                null
        );
    }

    /**
     * Binding happens before the early returns, so the realtime manager gets the player data even
     * when the AI check is skipped.
     */
    private void startAiSubtitleCheck() {
        RealtimeAISubtitleManager.INSTANCE.bindPlayerData(view.getPlayerData());
        if (!view.getPlayerData().isCloudPlay() || !VideoSubtitleCmsModel.isAISubtitleEnabled()) {
            return;
        }
        if (StringUtils.isEmpty(view.getPlayerData().getCloudFid())) {
            return;
        }
        // The result listener is registered only for cloud plays with AI subtitles enabled and a
        // non-empty cloud fid.
        registerSubtitleResultListener();
        VideoAISubtitleManager.INSTANCE.checkSupport(view.getPlayerData().getCloudFid(), new VideoAISubtitleManager.CheckResultListener() {
            @Override
            public void onSuccess(@NonNull VideoSubtitleAICheckData data) {
                view.getPlayerData().setSubtitleAICheckData(data);
                view.handleMessage(300036, null, null);
                // History is resumed only when at least one language is supported.
                if (!data.getSupportLanguageList().isEmpty()) {
                    VideoAISubtitleManager.INSTANCE.resumeHistory(getSubtitleHistoryData(BaseVideoViewPresenter.this), new VideoAISubtitleManager.ResumeResultListener() {
                        @Override
                        public void onSuccess(@NonNull String subtitleUrl, int fromPosition, @Nullable String subtitleId, @NonNull VideoSubtitleAIResultData thenResultData) {
                            VideoSubtitleInfo videoSubtitleInfo = new VideoSubtitleInfo();
                            VideoSubtitleAIInfo aiInfo = new VideoSubtitleAIInfo();
                            videoSubtitleInfo.aiInfo = aiInfo;
                            String summary;
                            // When source and target languages match there is no translation. The
                            // subtitle then starts at 0, not at fromPosition.
                            boolean notTrans = thenResultData.getSourceLanguage().equals(thenResultData.getTranslateLanguage());
                            aiInfo.setSubtitleUrl(subtitleUrl);
                            aiInfo.setSourceLanguage(thenResultData.getSourceLanguage());
                            aiInfo.setTargetLanguage(thenResultData.getTranslateLanguage());
                            aiInfo.setSource("replay_auto");
                            aiInfo.setStartPosition(notTrans ? 0 : fromPosition);
                            videoSubtitleInfo.subtitleType = 4;

                            if (notTrans) {
                                summary = ResHelper.getString(R.string.video_subtitle_ai_auto_resume);
                            } else {
                                summary = ResHelper.getString(R.string.video_subtitle_ai_auto_resume_translate);
                            }
                            videoSubtitleInfo.loadStartTime = System.currentTimeMillis();
                            view.getPlayerData().setSubtitleInfo(videoSubtitleInfo);
                            // With a subtitle id the summary is kept as tips on the info. Without
                            // one it is shown as a toast now.
                            if (StringUtils.isNotEmpty(subtitleId)) {
                                aiInfo.setTips(summary);
                            } else {
                                showSubtitleToast(BaseVideoViewPresenter.this, summary);
                            }
                        }

                        @Override
                        public void onFailed(int code, @NonNull String msg) {

                        }
                    }, data);
                }
            }

            @Override
            public void onFailed(int code, @NonNull String msg) {

            }
        });
    }

    /**
     * @param params : 保存参数，可含来源(17)、入口(46)、音效(58)、冲突模式(72)
     */
    private void saveToCloudDrive(UcParams params, boolean needSniffer, CloudDriveDialog cloudDriveDialog) {
        String fid = view.getPlayerData().getFid();
        String currentUrl = view.getPlayerData().getCurrentUrl();
        String videoTitle = view.getTitle();
        // Falls back to the player's current audio effect. The result must be non-null, because
        // its ordinal is written to the bundle below.
        AudioEffect effect = UcParams.getValue(params, 58, AudioEffect.class, view.getPlayerData().getAudioEffect());
        String source = "videotransfer";
        boolean fromSidebar = false;
        String entryName = "";
        boolean antiReplay = false;
        boolean shouldFixUrl = false;
        if (params != null) {
            //设置clouddrive来源字段
            Object object = params.get(17);
            if (object instanceof String) {
                source = (String) object;
            }

            object = params.get(68);
            if (object instanceof Boolean) {
                antiReplay = (boolean) object;
            }

            object = params.get(75);
            if (object instanceof Boolean) {
                shouldFixUrl = (boolean) object;
            }
            // Key 46 must be a String or absent, or this cast throws. With null params the entry
            // name stays "".
            entryName = (String) params.get(46);
            fromSidebar = TextUtils.equals("sidebar", UcParams.getValue(params, 46, String.class, null));
        }

        PlayerCallBackData callBackData = view.getPlayerData();
        // The origin URL and title are only fallbacks, used when the current value is empty and
        // one of the key 68 or key 75 flags is set.
        if (antiReplay || shouldFixUrl) {
            if (StringUtils.isEmpty(currentUrl)) {
                currentUrl = callBackData.getOriginUrl();
            }
            if (StringUtils.isEmpty(videoTitle)) {
                videoTitle = callBackData.getOriginTitle();
            }
        }
        // Full playability wins over partial: 2 = fully, 1 = partly, 0 = neither.
        int isPlayable = 0;
        if (callBackData.isFullyPlayable()) {
            isPlayable = 2;
        } else if (callBackData.isPartlyPlayable()) {
            isPlayable = 1;
        }
        int playFrom = callBackData.getPlayFromType();
        boolean fromFastDownload = "fast_download".equals(entryName) || "projection".equals(entryName);
        // 开关关了-走老的saveTo链路
        boolean openCloudSyncSwitch = VideoUtil.isCloudSyncEnabled();
        // Parsed as fromSidebar || (!fromFastDownload && openCloudSyncSwitch). A sidebar entry
        // checks existing records even when the sync switch is off, while fast_download and
        // projection entries skip the lookup unless the switch is on and they come from the
        // sidebar.
        if (fromSidebar || !fromFastDownload && openCloudSyncSwitch) {
            SaveToTaskRecord record = SaveToTaskRecordManager.getInstance().getRecord(currentUrl);
            if (record != null && StringUtils.isNotEmpty(record.recordId) && StringUtils.isNotEmpty(record.fileId)) {
                // A saveType 2 record is re-queried only while the switch is on. Any other
                // complete record, or a type 2 record with the switch off, goes straight to
                // handleExistingSaveRecord. Either way the new save is not started.
                if (record.saveType == 2 && openCloudSyncSwitch) {
                    SaveToTaskRecordManager.getInstance().queryTaskList(record.recordId, record.fileId,
                            new SaveToTaskRecordCallback(this, params, needSniffer, fid, callBackData, effect, isPlayable, playFrom, record, source, videoTitle));
                } else {
                    handleExistingSaveRecord(fid, callBackData, effect, isPlayable, playFrom, record, source, videoTitle);
                }
                return;
            }
        }
        // Key 72 counts only when it holds an Integer. Any other type, or null params, falls back
        // to mode 4.
        int conflictMode = params != null && params.get(72) instanceof Integer ? ((Integer) params.get(72)).intValue() : 4;
        Bundle bundle = SaveToManager.buildBundle("save_to", currentUrl, SaveToManager.toFidList(fid), callBackData.getSourceId(), fid, source, videoTitle, "", false, conflictMode);
        bundle.putString("apollo_detect_info", StringUtils.safeString(VideoUtil.invokeVideoMethod(view.getVideoView(), "rw.instance.detect_play_info", VideoProbeNetworkManager.getInstance().getDetectParams())));
        // Download speed is sent only for the "video_speed_up" source.
        if ("video_speed_up".equals(source))
            bundle.putInt("download_speed", callBackData.getDownloadSpeed());
        bundle.putString("mode", view.isFullScreen() ? "fullscreen" : "normal");
        bundle.putString("videourl", currentUrl);
        bundle.putString("entry_name", entryName);
        bundle.putInt("audio_effect", effect.ordinal());
        bundle.putFloat("play_speed", callBackData.getSpeedInfo().getSpeed());
        bundle.putInt("pos", callBackData.getPosition());
        bundle.putInt("conflict_mode", CMSServiceUtil.getBoolean("enable_video_cloud_duplicate_play", true) ? 4 : 1);
        bundle.putString("page_type", getPlaySourceTag(params));
        bundle.putInt("is_playable", isPlayable);
        bundle.putInt("player_id", view.getPlayerId());
        bundle.putInt("play_from", callBackData.getPlayFromType());
        bundle.putBoolean("compliance_enable", true);
        // Without sniffing, the bundle goes straight to the save message. With sniffing, the
        // dialog may be null, so each callback checks it before touching it.
        if (!needSniffer) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SAVE_TO_CLOUD_DRIVE, bundle);
        } else {
            SaveToManager.startSniffer(bundle, true, null, false, new SnifferResultCallback() {
                @Override
                public void onSuccess(String data) {
                    SaveToManager.handleSnifferResult(data, cloudDriveDialog);
                }

                @Override
                public void onFailed() {
                    if (cloudDriveDialog != null) {
                        cloudDriveDialog.showError(ResHelper.getString(R.string.cloud_save_fail));
                    }
                }

                @Override
                public void onRequestStart() {
                    if (cloudDriveDialog != null) {
                        cloudDriveDialog.showLoading();
                    }
                }

                @Override
                public void dismiss() {
                    if (cloudDriveDialog != null) {
                        cloudDriveDialog.dismiss();
                    }
                }
            });
        }
    }

    private void projectInBackground(PlayerCallBackData data, ProjectionDevice device, boolean isFromProjection, HashMap<String, String> entryInfo, String from) {
        // Projection is started off the calling thread.
        ThreadManager.execute(() -> {
            projectWithSource(data, from, device, isFromProjection, entryInfo);
        });
    }

    /**
     * Splits on ';' into a set. Null or empty input gives an empty set, and duplicates collapse:
     * "a;b;a" gives {"a", "b"}. An inner empty field is kept, so "a;;b" also yields "".
     */
    private Set<String> splitToSet(String input) {
        HashSet<String> strings = new HashSet<>();
        if (!TextUtils.isEmpty(input)) {
            String[] split = input.split(";");
            if (split != null) {
                Collections.addAll(strings, split);
            }
        }
        return strings;
    }

    /**
     * 展示会员购买面板，关闭后刷新会员信息，成功则在主线程执行 runnable
     *
     * @param patchTag 购买面板入口标识
     * @param runnable 对应业务逻辑
     */
    private void showPurchaseThenRun(String patchTag, Runnable runnable) {
        Map<String, String> context = new HashMap<>();
        context.put("expect", "zvip");
        SaveToPurchasePanelManager.showPanel(
                ContextManager.getContext(),
                getPlayerTag(),
                patchTag,
                view.isFullScreen() ? "fullscrn" : "miniscrn",
                true,
                context,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //重新拉取会员信息
                        MemberModel.getInstance().requestMemberInfo(new IRequestMemberInfoListener() {
                            @Override
                            public void onSuccess() {
                                // The member callback thread is not assumed, so the runnable is
                                // posted to the UI thread.
                                ThreadManager.runOnUiThread(runnable);
                            }

                            @Override
                            public void onFail() {
                            }
                        });
                    }
                }
        );
    }

    private void notifySubtitleChanged() {
        // The view may be null here, so the message is sent only when it exists.
        IObserver observer = view;
        if (observer != null) {
            observer.handleMessage(10300, null, null);
        }
    }

    /**
     * A non-empty URL switches resolution whatever the error code. Otherwise code 22001 is checked
     * before the transcoding status, so a blocked file shows its own toast first.
     */
    private void showResolutionError(Resolution resolution, int error) {
        if (!TextUtils.isEmpty(resolution.getUrl())) {
            switchResolution(resolution);
        } else if (error == 22001) {
            ToastManager.getInstance().showToast("文件违规，根据相关法律法规已屏蔽", (byte) 0);
        } else if (TextUtils.equals(resolution.getStatus(), "transcoding")) {
            ToastManager.getInstance().showToast("视频转码中...", (byte) 0);
        } else if (TextUtils.equals(resolution.getStatus(), "fail")) {
            ToastManager.getInstance().showToast("视频转码失败...", (byte) 0);
        } else {
            ToastManager.getInstance().showToast("视频地址获取失败...", (byte) 0);
        }
    }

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
                BaseVideoViewPresenter.accessProcessPlayerData(baseVideoViewPresenter, "realtime_ai_subtitle", baseVideoViewPresenter.view.getPlayerData());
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
                    BaseVideoViewPresenter.accessApplyAiSubtitle(BaseVideoViewPresenter.this, subtitleAiInfo2, data2);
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
            this.anthologyListCallback = (flag, showTab, isOwner, playId, episodes) -> onAnthologyLoaded(flag, showTab, isOwner, playId, episodes);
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
        if (lastRecord.playInfo != null || StringUtils.isNotEmpty(lastRecord.fileId)) {
            PlayInfo playInfo = lastRecord.playInfo;
            if (playInfo != null) {
                SaveToManager.openSavedPlayInfo(playInfo, targetPath, selectedAudioEffect, data.getPlayExtra(), currentRate, lastRecord.playExtra);
            } else {
                SaveToManager.openSavedFile(lastRecord.fileId, lastRecord.fileName, targetPath, selectedAudioEffect, data.getPlayExtra(), currentRate);
            }
        } else if (lastRecord.status == 1 || lastRecord.status == 0) {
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

    private void handleSnifferResult(UcParams p, int videoType, boolean change, SnifferPluginItem result) {
        // Routing happens only for a non-null, successful result. Anything else is ignored without
        // feedback.
        if (result != null && result.success) {
            routeCloudDriveAction(p, videoType, change, result.dialog);
        }
    }

    // 横屏且开启了字幕提示时才展示
    private boolean shouldShowLandscapeSubtitleTip() {
        // When the dispatcher supports this id, the whole call is handed to it with the same
        // arguments and the local body does not run. Every method below that reads $surgeonFlag
        // follows this rule with its own id.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "197")) {
            return (Boolean) surgeon.surgeon$dispatch("197", new Object[]{this});
        }
        // context must be an Activity here, or the cast fails.
        return !SystemInfo.INSTANCE.isScreenPortrait((Activity) context) && VideoSubtitleHelper.isLandscapeTipEnabled();
    }

    /**
     * These static accessors let the nested callbacks reach private members of the presenter.
     */
    static VideoSubtitleListManager accessSubtitleListManager(BaseVideoViewPresenter presenter) {
        return presenter.subtitleListManager;
    }

    static void accessDispatchEvent(BaseVideoViewPresenter presenter, int what, Map map) {
        presenter.broadcastVideoPlayEvent(what, map);
    }

    static void accessPreloadNextEpisode(BaseVideoViewPresenter presenter) {
        presenter.preloadNextEpisode();
    }

    static void accessProcessPlayerData(BaseVideoViewPresenter presenter, String key, PlayerCallBackData data) {
        presenter.processPlayerData(key, data);
    }

    private void initSubtitleListCallback() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        subtitleListCallback = new VideoSubtitleCallback.ISubtitleListCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onInitComplete(@NonNull List<VideoSubtitleInfo> list, Boolean hasSubtitles) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, list, hasSubtitles});
                    return;
                }
                for (VideoSubtitleInfo info : list) {
                    // Every entry's index is reset to -1 before sorting, so no position from an
                    // earlier list survives.
                    info.index = -1;
                }
                PlayerCallBackData playerData = BaseVideoViewPresenter.this.view.getPlayerData();
                VideoAddSubtitleData selectData = BaseVideoViewPresenter.getSubtitleHistoryData(BaseVideoViewPresenter.this) == null ? null
                        : BaseVideoViewPresenter.getSubtitleHistoryData(BaseVideoViewPresenter.this).getSelectSubtitleData();
                List<VideoSubtitleInfo> sortedList = VideoSubtitleUtils.INSTANCE.sortSubtitles(list, playerData.getVideoFid(), selectData);
                // 恢复上次选中的字幕
                if (playerData.getSelectedSubtitle() == null && BaseVideoViewPresenter.getSubtitleHistoryData(BaseVideoViewPresenter.this) != null
                        && StringUtils.isNotEmpty(BaseVideoViewPresenter.getSubtitleHistoryData(BaseVideoViewPresenter.this).getSubtitleFid())) {
                    for (VideoSubtitleInfo info : sortedList) {
                        if (Objects.equals(info.fid,
                                BaseVideoViewPresenter.getSubtitleHistoryData(BaseVideoViewPresenter.this).getSubtitleFid())) {
                            playerData.setSelectedSubtitle(info);
                            // This marks the selection as restored rather than picked by the user.
                            info.isAutoResume = true;
                            BaseVideoViewPresenter.this.selectSubtitle(info);
                            break;
                        }
                    }
                }
                // The list is pushed after the restore so it already carries the restored
                // selection.
                BaseVideoViewPresenter.this.updateSubtitleList(sortedList);
                playerData.setHasSubtitles(hasSubtitles);
            }

            @Override
            public void onListResult(boolean success, @NonNull String message, List<VideoSubtitleInfo> list) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, success, message, list});
                    return;
                }
                if (success && list != null) {
                    BaseVideoViewPresenter.this.updateSubtitleList(list);
                    VideoSubtitleUtils.INSTANCE.cacheSubtitleList(list);
                }
                // hasSubtitles is read back from the list manager even when the request failed, so
                // a failure keeps the earlier state.
                BaseVideoViewPresenter.this.view.getPlayerData()
                        .setHasSubtitles(BaseVideoViewPresenter.accessSubtitleListManager(BaseVideoViewPresenter.this).hasSubtitles());
                // The params come from a pool and are recycled right after handleMessage, so the
                // view must not keep them past that call. The same applies to every obtain/recycle
                // pair here.
                UcParams params = UcParams.obtain().put(4, success);
                BaseVideoViewPresenter.this.view.handleMessage(300057, params, null);
                params.recycle();
            }
        };
    }

    private void showSubtitleTooLongToast() {
        reportSubtitleError("字幕内容过长");
    }

    private void resetSelectedSubtitleIfNeeded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "192")) {
            surgeon.surgeon$dispatch("192", new Object[]{this});
            return;
        }
        VideoSubtitleInfo info = view.getPlayerData().getSelectedSubtitle();
        // Only AI subtitles are cleared. A selected normal subtitle is left as it is.
        if (info != null && info.isAiSubtitle()) {
            clearSubtitle();
            resetSubtitleSelection(view.getPlayerData());
            view.handleMessage(310036, null, null);
        }
    }

    private void showLandscapeSubtitleTip(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "207")) {
            surgeon.surgeon$dispatch("207", new Object[]{this, text});
            return;
        }
        if (shouldShowLandscapeSubtitleTip()) {
            UcParams params = UcParams.obtain();
            params.put(6, text);
            view.handleMessage(310009, params, null);
            params.recycle();
        }
    }

    private void preloadNextEpisode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "52")) {
            surgeon.surgeon$dispatch("52", new Object[]{this});
            return;
        }
        PlayerCallBackData data = view.getPlayerData();
        // Preloading needs a cloud drive video of videoType 3 and a null currentEpisode. Setting
        // currentEpisode below blocks any further preload until it is cleared.
        if (data != null && data.isCloudDriveVideo() && data.getEpisodesInfo() != null && data.getEpisodesInfo().videoType == 3
                && currentEpisode == null && VideoEpisodesManager.getInstance().isPreloadNextEnabled()) {
            EpisodesItemInfo nextEpisode = VideoEpisodesManager.getInstance().getNextEpisode(data.getEpisodesInfo(), data.getEpisodeKey());
            if (nextEpisode != null) {
                currentEpisode = nextEpisode;
                // A playIndex of 0 or less is treated as unset, and the index is taken from
                // getEpisodeIndex instead.
                int index = data.getPlayIndex() > 0 ? data.getPlayIndex() : getEpisodeIndex();
                VideoEpisodesManager.getInstance().preloadEpisode(data.getVideoId(), index,
                        data.getVideoTitle(), data.getEpisodeKey(), nextEpisode);
            }
        }
    }

    private void checkSpeedPlayMember() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "171")) {
            surgeon.surgeon$dispatch("171", new Object[]{this});
            return;
        }
        if (PlaySpeedHelper.needMemberCheck()) {
            // A logged-out user first gets message 21018. The login/purchase flow is started in
            // both cases, and speed play is applied only once it completes.
            if (!AccountManager.getInstance().isLogin()) {
                view.handleMessage(21018, null, null);
            }
            runAfterLogin("kkvideo_speedplay", () -> applySpeedPlay());
        }
    }

    private void registerSubtitleDownloadCallback() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "88")) {
            surgeon.surgeon$dispatch("88", new Object[]{this});
            return;
        }
        // The callback holds this presenter until resetSubtitleDownload replaces it with null.
        VideoSubtitleDownloadManager.getInstance().setCallback(
                (downloadSucceed, subtitleInfo, needSelect, fid) -> onSubtitleDownloadResult(downloadSucceed, subtitleInfo, needSelect, fid));
    }

    private void initEpisodeListCallback() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        episodeListCallback = (isSuccess, e, list) -> {
            onEpisodesLoaded(isSuccess, e, list);
        };
    }

    private void showVideoSetting() {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_VIDEO_SETTING);
        // The shell switches to Little after the settings message is sent.
        setShellMode(VideoConstant.ShellMode.Little);
    }

    private void resetSubtitleDownload() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "201")) {
            surgeon.surgeon$dispatch("201", new Object[]{this});
            return;
        }
        // The callback is removed before the subtitle is cleared, so a late download result no
        // longer reaches this presenter.
        VideoSubtitleDownloadManager.getInstance().setCallback(null);
        clearSubtitle();
    }

    private void autoPlayNextEpisode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "53")) {
            surgeon.surgeon$dispatch("53", new Object[]{this});
            return;
        }
        PlayerCallBackData data = view.getPlayerData();
        // A non-null episodesItemInfo means a change is already pending, so no second auto-advance
        // starts.
        if (data != null && data.isCloudDriveVideo() && data.getEpisodesInfo() != null && episodesItemInfo == null) {
            if (!VideoEpisodesManager.getInstance().isAutoplayNextEnabled()) {
                return;
            }
            boolean isLongVideo = data.getEpisodesInfo().videoType == 3;
            boolean isFullScreen = view.isFullScreen();
            // Videos other than videoType 3 advance only in full screen.
            if (!isLongVideo && !isFullScreen) {
                return;
            }
            EpisodesInfo episodesInfo = data.getEpisodesInfo();
            EpisodesItemInfo nextEpisode = VideoEpisodesManager.getInstance().getNextEpisode(data.getEpisodesInfo(), data.getEpisodeKey());
            if (nextEpisode != null) {
                VideoUtStatHelper.statAutoPlayNext(data, nextEpisode.name, episodesInfo.source, episodesInfo.videoType);
                ToastManager.getInstance().showCommonToast("正在为您自动播放下一集", 0);
                if (isFullScreen) {
                    //在全屏准备下一集
                    updateEpisodeInfo(episodesInfo, nextEpisode);
                } else {
                    // Outside full screen the target episode is stored before the change is
                    // dispatched, which marks it as pending.
                    this.episodesInfo = episodesInfo;
                    this.episodesItemInfo = nextEpisode;
                    int index = data.getPlayIndex() > 0 ? data.getPlayIndex() : getEpisodeIndex();
                    VideoEpisodesManager.getInstance().dispatchChangeEpisode(data.getVideoId(), index,
                            data.getVideoTitle(), data.getEpisodeKey(), nextEpisode, null);
                }
            }
        }
    }

    private void checkVideoUrlEmpty() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "159")) {
            surgeon.surgeon$dispatch("159", new Object[]{this});
            return;
        }
        // The new Throwable records the caller's stack trace in the log. Nothing is logged while
        // the view or its player data is missing.
        if (view != null && view.getPlayerData() != null && StringUtils.isEmpty(getPlayerTag())) {
            ULog.e("BaseVideoViewPresenter", "videoUrl is empty, page: " + view.getPageurl(), new Throwable());
        }
    }

    private void uploadToCloud(UcParams p, int videoType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "82")) {
            surgeon.surgeon$dispatch("82", new Object[]{this, p, videoType});
            return;
        }
        // Devices without cloud upload support stop here with a toast.
        if (!com.alrivik.feature.video.util.VideoUtil.isCloudUploadSupported()) {
            ToastManager.getInstance().showCommonToast(ResHelper.getString(R.string.video_cloud_local_tips_not_support), 1);
            return;
        }
        // A "NORMAL" member level gets the purchase panel and no upload.
        if ("NORMAL".equals(MemberModel.getInstance().getMemberLevel())) {
            showPurchasePanel("kkvideo_upload");
            return;
        }

        String url = view.getVideoUrl();
        boolean isM3u8 = isM3u8Format();
        // The flag is true when the m3u8 conversion component is enabled. m3u8 uploads go ahead
        // only in that case.
        boolean isSoUnLoaded = M3U8ConvertHelper.isApolloM3u8Enabled();
        // m3u8 文件且转换组件未就绪时，提示并触发组件下载
        if (isM3u8 && !isSoUnLoaded) {
            ToastManager.getInstance().showCommonToast(ResHelper.getString(R.string.video_cloud_local_tips_not_support), 1);
            VideoSoUpgradeService.getInstance().startUpgrade();
        } else {
            // Validity is read before startUpload, so the tips describe the task state from before
            // this call.
            boolean isTaskValid = VideoCloudUploadManager.getInstance().isTaskValid(url);
            VideoCloudUploadManager.getInstance().startUpload(url, isM3u8);
            showCloudUploadTips(isTaskValid, isM3u8);
        }
    }

    private void updateResolutionList(boolean commonUsed, @NonNull Resolution common, @NonNull List<Resolution> resolutionList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "71")) {
            surgeon.surgeon$dispatch("71", new Object[]{this, commonUsed, common, resolutionList});
            return;
        }
        PlayerCallBackData data = view.getPlayerData();
        Resolution current = data.getCurrentResolution();
        // A fixed resolution keeps the current list untouched, unless the current resolution is
        // the "local" one.
        if (data.isFixedResolution() && (current == null || !TextUtils.equals(current.getQuality(), "local"))) {
            return;
        }
        // The merged list is rebuilt in the fixed order below, best quality first. A quality that
        // is not named in this order is dropped from what the view receives.
        List<Resolution> mergedResolutionList = getMergedResolutions(data.getResolutionList(), resolutionList);
        List<String> resolutionQualityOrderList = new ArrayList<>();
        resolutionQualityOrderList.add("ai");
        resolutionQualityOrderList.add("4k");
        resolutionQualityOrderList.add("2k");
        resolutionQualityOrderList.add("super");
        resolutionQualityOrderList.add("high");
        resolutionQualityOrderList.add("normal");
        resolutionQualityOrderList.add("low");
        resolutionQualityOrderList.add("ultra_low");
        List<Resolution> orderResolutionList = new ArrayList<>();
        for (String quality : resolutionQualityOrderList) {
            Resolution p = ResolutionHelper.findByQuality(mergedResolutionList, quality);
            if (p != null) {
                orderResolutionList.add(p);
                // Only an "unknown" or "local" current quality is replaced, by the entry whose
                // quality equals common's. For example, with merged qualities high and normal,
                // common normal and current unknown, the list becomes [high, normal] and current
                // becomes normal.
                if (TextUtils.equals(current.getQuality(), "unknown") || TextUtils.equals(current.getQuality(), "local")) {
                    if (StringUtils.isEqual(common.getQuality(), quality)) {
                        // commonResolution is overwritten only when the caller says the common
                        // resolution was actually used.
                        if (commonUsed) {
                            //更新commonResolution
                            data.setCommonResolution(p.getValue());
                        }
                        current = p;
                    }
                }
            }
        }
        setResolutionList(orderResolutionList);
        view.setCurrentResolution(current);
    }

    private void registerFoldStateCallback() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "265")) {
            surgeon.surgeon$dispatch("265", new Object[]{this});
            return;
        }
        // The callback is kept in a field so the same instance stays referenced after it is
        // registered.
        foldStateCallback = new VideoFoldStateChangeCallback();
        FoldStateManager.getInstance().addCallback(foldStateCallback);
    }

    private void showErrorToast(Exception e) {
        reportSubtitleError(e.getMessage());
    }

    private void showCloudUploadTips(boolean isTaskValid, boolean isM3u8) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "83")) {
            surgeon.surgeon$dispatch("83", new Object[]{this, isTaskValid, isM3u8});
            return;
        }
        String msg;
        if (isTaskValid) {
            msg = ResHelper.getString(R.string.video_cloud_local_tips2);
        } else {
            msg = ResHelper.getString(isM3u8 ? R.string.video_cloud_local_tips3 : R.string.video_cloud_local_tips1);
        }
        String tips = "";
        // The action is offered unless this is a new m3u8 task. A new m3u8 task gets a plain toast
        // with tips3.
        if (isTaskValid || !isM3u8) {
            tips = ResHelper.getString(R.string.video_cloud_local_tips_action);
        }
        if (StringUtils.isNotEmpty(tips)) {
            ToastManager.getInstance().showClickableToast(msg, tips, 1, v -> {
                restartLittleShellDelayed(v);
            });
        } else {
            ToastManager.getInstance().showCommonToast(msg, 1);
        }
    }

    private void runAfterLogin(String type, Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "155")) {
            surgeon.surgeon$dispatch("155", new Object[]{this, type, runnable});
            return;
        }
        showPurchaseOrLogin(type, runnable, false, null);
    }

    private void showAccelerateGuide() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "44")) {
            surgeon.surgeon$dispatch("44", new Object[]{this});
            return;
        }
        showPurchasePanel("kkvideo_guide_accelerate");
    }


    private void addSubtitleToPlayer() {
        VideoSubtitleInfo subtitle = view.getPlayerData().getSubtitleToAdd();
        if (subtitle != null) {

            try {
                JSONObject subtitleParam = new JSONObject();
                // A URL path is handed to the player as a URL. Any other path has its content read
                // and sent inline.
                if (VideoSubtitleHelper.isUrl(subtitle.filePath)) {
                    subtitleParam.put("subtitle_url", subtitle.filePath);
                } else {
                    String subtitleData = VideoSubtitleHelper.readSubtitleContent(subtitle);
                    subtitleParam.put("subtitle_content", subtitleData);
                }
                // The fid is used as both the subtitle id and its context.
                subtitleParam.put("subtitle_id", subtitle.fid);
                subtitleParam.put("subtitle_context", subtitle.fid);
                // A false return disables AI subtitles for this video key and posts the "too long"
                // toast.
                if (!com.alrivik.feature.video.util.VideoUtil.callPlayerMethod(view.getVideoView(), "rw.instance.add_subtitle", subtitleParam.toString())) {
                    VideoAISubtitleManager.INSTANCE.disableAiSubtitle(view.getPlayerData().getVideoKey());
                    ThreadManager.post(() -> {
                        showSubtitleTooLongToast();
                    });
                }

            } catch (Exception e) {
                // Any failure while building or sending the parameters, including reading the
                // file, ends in a toast with the exception's message.
                ThreadManager.post(() -> showErrorToast(e));
            }
        }
    }

    private void loadAnthologyVideoInfo(Resolution resolution, VideoAnthologyCallback.IAnthologyVideoInfoCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this, resolution, callback});
            return;
        }
        // Anthology info is always requested with an empty fromLoc.
        String fromLoc = "";
        requestAnthologyVideoInfo(resolution, fromLoc, callback);
    }

    private void scheduleCloudEntryTips() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "148")) {
            surgeon.surgeon$dispatch("148", new Object[]{this});
            return;
        }
        if (view == null || cloudEntryTipsChecked) {
            return;
        }
        // The flag is set before the eligibility checks, so the tips are considered at most once
        // per presenter even when a later check returns early.
        cloudEntryTipsChecked = true;
        PlayerCallBackData playerData = view.getPlayerData();
        // Only cloud drive videos and local videos that were not downloaded qualify.
        if (!(playerData.isCloudDriveVideo() || (playerData.isLocalVideo() && !playerData.isDownloadedVideo()))) {
            return;
        }
        //黑名单不检查
        if (VcsCacheBlackHostManager.getInstance().isBlackHost(view.getPageurl())) return;
        // 云控不展示
        if (!CloudEntryTipsManager.getInstance().isEnabled()) {
            return;
        }
        if (playerData.isPrivateVideo()) return;
        // The refresh runs after the delay from CloudEntryTipsManager, and the task is also kept
        // in pendingTask.
        pendingTask = () -> refreshPlayer();
        long delay = CloudEntryTipsManager.getInstance().getDelay();
        ThreadManager.postDelayed(pendingTask, delay);
    }

    public class VideoFoldStateChangeCallback implements FoldStateChangeCallback {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(222122480);
            ReportUtil.addClassCallTime(864347489);
        }

        VideoFoldStateChangeCallback() {}

        @Override
        public void onFoldStateChanged(int newState) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, newState});
                return;
            }
            // The new fold state is forwarded to the presenter as an orientation change.
            BaseVideoViewPresenter.this.notifyOrientationChanged(newState);
        }
    }

    private void reportAutoPlayStat() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "264")) {
            surgeon.surgeon$dispatch("264", new Object[]{this});
            return;
        }
        // The stat is sent only for autoplay, and each link of the chain may be null.
        if (this.view != null && this.view.getPlayerData() != null && this.view.getPlayerData().getAnthologyInfo() != null) {
            if (this.view.getPlayerData().getAnthologyInfo().autoPlay) {
                VideoUtStatHelper.statAnthologyAutoPlay(this.view.getPlayerData());
            }
        }
    }

    private void applyPlayerData(UcParams params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "49")) {
            surgeon.surgeon$dispatch("49", new Object[]{this, params});
            return;
        }
        // Nothing runs until the view has player data. A later call with data runs the full setup
        // again.
        if (view != null && view.getPlayerData() != null) {

            startVideo(bType, playFrom, extraParams2);
            // playerId is re-read from the view each time player data is applied.
            this.playerId = view.getPlayerId();

            PlayerCallBackData playerData = view.getPlayerData();

            VideoAudioEffectHelper.INSTANCE.resetEffectTip();
            VideoSVipPrivilegePanelModel.getInstance().resetShown();

            checkCloudEntryTips();
            updateSaveToStatus(null);


            VideoPlayerStateManager.INSTANCE.onPlayerDataSet(playerData);

            ConditionApolloSmartManager.getInstance().bindPlayer(playerData, this.apolloConditionHandler);

            // The broadcast goes out only after the state managers above have received the new
            // player data.
            broadcastVideoPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_DATA_SET);
            SpeedUpHandler speedUpHandler = getSpeedUpHandler();
            if (speedUpHandler != null) {
                speedUpHandler.i();
            }

            // The network probe runs only when isOnlineVideo() holds, isLive() and isCachedPlay() are false, and the host
            // of getPageUrl() is not matched by VcsCacheBlackHostManager.
            if (playerData.isOnlineVideo() && !playerData.isLive() && !playerData.isCachedPlay()) {
                if (!VcsCacheBlackHostManager.getInstance().isBlocked(playerData.getPageUrl())) {
                    Map<String, String> uriHeaders = null;
                    // Without a video view, headers stay null and a stat is recorded, but the
                    // probe still runs.
                    if (view.getVideoView() == null) {
                        VideoUtStatHelper.statProbeNoHeaders(playerData);
                    } else {
                        uriHeaders = view.getVideoView().getUriHeaders();
                    }
                    VideoProbeNetworkManager.getInstance().probe(playerData.getVideoUrl(),
                            playerData.getOriginVideoUrl(), playerData.getPageUrl(), "video_play",
                            false, "page_load_after", uriHeaders);
                }
            }

            // The episode is cleared on every new player data, before any reselection.
            currentEpisode = null;
            if (playerData.isOnlineVideo()) {
                String spm = SearchParamsHelper.parseSpm(playerData.getFltBizData());
                VideoUtil.setSearchSpm(view.getVideoView(), spm);
            }
        }
    }

    private void notifyPlayerString(String param5) {
        if (view != null) {
            UcParams params = UcParams.obtain()
                    .put(6, param5)
                    .put(26, Boolean.TRUE);
            // params.recycle() is called only after the handler returns, so the handler must not keep
            // the params object.
            view.handleMessage(29020, params, null);
            params.recycle();
        }
    }


    /**
     * 切换视频清晰度，显示购买对话框
     */
    private void switchResolution3(@NonNull Resolution resolution) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, resolution});
            return;
        }
        applyResolution(resolution, true);
    }

    private void applyResolution(@NonNull Resolution resolution, boolean showDialog) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this, resolution, showDialog});
            return;
        }
        // Transcoding and failed states only show a toast; no switch is attempted.
        if (TextUtils.equals(resolution.s(), "transcoding")) {
            ToastManager.getInstance().showToast("视频转码中...", (byte) 0);
            return;
        }

        if (TextUtils.equals(resolution.s(), "fail")) {
            ToastManager.getInstance().showToast("视频转码失败...", (byte) 0);
            return;
        }

        String qualityId = resolution.m();
        PlayerCallBackData playerData = view.getPlayerData();
        boolean isAiSwitch = TextUtils.equals("ai", resolution.m());
        VideoUtStatHelper.statResolutionSelect(view.getPlayerData(), resolution.m());
        // Re-selecting the current quality, or a resolution whose m() is empty, does nothing.
        if (!qualityId.equals(view.getCurrentResolution().m()) && !TextUtils.isEmpty(resolution.m())) {
            if (playerData.isAiResolutionSupported()) {
                setAiResolutionMode(resolution.m());
            }
            String subType = resolution.o();
            // The direct switch is allowed when v() holds or the sub type is free_limit,
            // raw_coupon or trial. Any other sub type needs a purchase, and that panel appears
            // only when showDialog is true.
            if (resolution.v() || StringUtils.equals(subType, "free_limit") || StringUtils.equals(subType, "raw_coupon") || StringUtils.equals(subType, "trial")) {
                boolean fromAi = TextUtils.equals("ai", playerData.getCurrentResolution().m());
                boolean isLocal = resolution.z();
                // Leaving an AI resolution for a non-local one first makes the two
                // ApolloEffectHelper calls. The current resolution is set before switchResolution2
                // only when t() matches getVideoUrl().
                if (fromAi && !isLocal) {
                    ApolloEffectHelper.getInstance().disableAiSuperResolution(view.getVideoView());
                    ApolloEffectHelper.getInstance().disableAiFilter(view.getVideoView());
                    if (TextUtils.equals(resolution.t(), playerData.getVideoUrl())) {
                        view.setCurrentResolution(resolution);
                        switchResolution2(resolution);
                    } else {
                        switchResolution(resolution);
                    }
                } else if (isAiSwitch) {
                    if (playerData.isOnlineVideo() && StringUtils.equals(subType, "free_limit")) {
                        showAiResolutionTip();
                    } else {
                        view.handleMessage(30003, null, null);
                    }
                } else {
                    handleResolution(resolution);
                }
            } else if (showDialog) {
                String desc = SaveToPurchasePanelManager.g(playerData.getSource(), resolution.m());
                // z_vip goes through showPurchaseThenRun. Every other paid sub type uses the panel
                // with the "fullscrn_hd" entry.
                if (StringUtils.equals(subType, "z_vip")) {
                    showPurchaseThenRun(desc, () -> applyPurchasedResolution(resolution));
                } else {
                    showPurchasePanelThen(desc, "fullscrn_hd", () -> applyResolutionAlt(resolution));
                }
            }
        }
    }

    private void applyApolloString(String data, PlayerCallBackData playerData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "193")) {
            surgeon.surgeon$dispatch("193", new Object[]{this, data, playerData});
            return;
        }
        // Keep this order. setLastApolloStr receives the value of getApolloStr() as it was before setApolloStr applies the new data.
        playerData.setLastApolloStr(playerData.getApolloStr());
        playerData.setApolloStr(data);
        ConditionApolloSmartManager.getInstance().onPlayerDataUpdate(playerData);
        VideoUtil.setPlayerOption(view, "rw.instance.apollo_str", FunctionSwitch.getDefaultApolloStr());
    }

    /**
     * Null or blank input returns false. The list is comma separated, e.g. "hls,m3u8" gives
     * ["hls", "m3u8"]. The player's "ro.metadata.format" option is checked entry by entry first,
     * and the URL from URLUtil.stripQueryAndFragment is the fallback.
     */
    private boolean isFormatSupported(String fileFormats) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "250")) {
            return (Boolean) surgeon.surgeon$dispatch("250", new Object[]{this, fileFormats});
        }
        if (StringUtils.isEmpty(fileFormats)) {
            return false;
        }
        String[] formats = fileFormats.split(",");
        if (view != null && view.getVideoView() != null) {
            String s = view.getVideoView().getOption("ro.metadata.format");
            if (StringUtils.isNotEmpty(s)) {
                String[] metaDataFormats = s.split(",");
                for (String metaDataFormat : metaDataFormats) {
                    if (StringUtils.containsAnyIgnoreCase(metaDataFormat, formats)) {
                        return true;
                    }
                }
            }
        }
        String videoUrl = URLUtil.stripQueryAndFragment(view.getVideoUrl());
        return StringUtils.isNotEmpty(videoUrl) && StringUtils.containsAnyIgnoreCase(videoUrl, formats);
    }

    private void showPurchaseOrLogin(String saveToName, Runnable onLogin, boolean fromMyselfApolloFormat, AccountDefine accountDefine) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "158")) {
            surgeon.surgeon$dispatch("158", new Object[]{this, saveToName, onLogin, fromMyselfApolloFormat, accountDefine});
            return;
        }
        // A null define falls back to the default style with the video player cloud login and bind
        // entries.
        if (accountDefine == null) {
            accountDefine = new AccountDefine<>(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG, AccountDefine.LoginEntry.VIDEOPLAYER_CLOUD, AccountDefine.BindEntry.VIDEOPLAYER_CLOUD);
        }
        // This copy exists because the parameter is reassigned above, and a lambda may only
        // capture an effectively final local.
        AccountDefine finalAccountDefine = accountDefine;
        SaveToPurchaseHelper.INSTANCE.c(ContextManager.getContext(),
                getPlayerTag(),
                saveToName,
                isFullScreen() ? "fullscrn" : "miniscrn",
                () -> {
                    runWithAccount(onLogin, finalAccountDefine);
                }, onLogin, fromMyselfApolloFormat);
    }

    /**
     * This and the other static access methods forward to private members for the anonymous
     * callback in startAccelerate.
     */
    static void accessStatSaveToStep(BaseVideoViewPresenter presenter, String s, String s1, String s2, String s3, boolean z, long l,
            long l1) {
        presenter.statSaveToStep(s, s1, s2, s3, z, l, l1);
    }

    private void showPurchaseWithAccount(String saveToName, Runnable onLogin, AccountDefine accountDefine) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "157")) {
            surgeon.surgeon$dispatch("157", new Object[]{this, saveToName, onLogin, accountDefine});
            return;
        }
        showPurchaseOrLogin(saveToName, onLogin, false, accountDefine);
    }

    private void startAccelerate(String entry, boolean showTip) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "45")) {
            surgeon.surgeon$dispatch("45", new Object[]{this, entry, showTip});
            return;
        }
        VideoViewContract.View currentView = view;
        if (currentView != null && currentView.getPlayerData() != null) {
            // Two early exits show a tip instead of accelerating.
            if (view.getPlayerData().a3()) {
                showTip("\u5f53\u524d\u5df2\u5f00\u542f\u5728\u7ebf\u52a0\u901f", MemberModel.i().B());
                return;
            }
            if (view.getPlayerData().isCacheCompleted()) {
                showTip("\u89c6\u9891\u5df2\u7f13\u5b58\u5b8c\u6210", MemberModel.i().B());
                return;
            }
            // For the two kkvideo entries, when y(...) returns true, a guide takes over and the
            // rights request is skipped.
            if ("kkvideo_ver_accelerate".equals(entry) || "kkvideo_cross_accelerate".equals(entry)) {
                View.OnClickListener listener = clickedView -> onMultiThreadGuideClick(clickedView);
                if (VideoMultiThreadPlayManager.INSTANCE.y("speed", context, listener, view.getPlayerData())) {
                    return;
                }
            }
            VideoMultiThreadPlayManager manager = VideoMultiThreadPlayManager.INSTANCE;
            // This is read once, before the rights request, so both result stats report the state
            // at request time, not at callback time.
            boolean multiThreadEnabled = manager.c0();
            manager.x(new VideoMultiThreadPlayManager.MultiThreadPlayRightCallback() {
                private static transient ISurgeon $surgeonFlag;

                // The retry runs only when MemberModel.i().B() holds. It passes showTip false, so
                // a failed retry shows no further panel and cannot loop back into upgrade or
                // purchase.
                private void retryAccelerate(String accelerateEntry) {
                    if (MemberModel.i().B()) {
                        BaseVideoViewPresenter.accessStartAccelerate(BaseVideoViewPresenter.this, accelerateEntry, false);
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    ISurgeon callbackSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(callbackSurgeon, "1")) {
                        callbackSurgeon.surgeon$dispatch("1", new Object[]{this, code, message});
                        return;
                    }
                    VideoUtStatHelper.statAccelerateResult(BaseVideoViewPresenter.this.view.getPlayerData(), multiThreadEnabled, entry, false, code);
                    if (showTip) {
                        // For code 46001, an upgrade panel is shown when MemberModel.i().z() is
                        // true and a purchase panel otherwise. Both get the same retry runnable.
                        if (code == 46001) {
                            Runnable runnable = () -> retryAccelerate(entry);
                            if (MemberModel.i().z()) {
                                BaseVideoViewPresenter.accessShowVipUpgrade(BaseVideoViewPresenter.this, entry, runnable);
                            } else {
                                BaseVideoViewPresenter.accessShowVipPurchase(BaseVideoViewPresenter.this, entry, runnable);
                            }
                        } else {
                            // An empty or null failure message falls back to the fixed tip text.
                            String tip = StringUtils.isEmpty(message) ? "\u89c6\u9891\u5728\u7ebf\u52a0\u901f\u5931\u8d25" : message;
                            BaseVideoViewPresenter.accessShowTip(BaseVideoViewPresenter.this, tip, false);
                        }
                    }
                }

                @Override
                public void onSuccess() {
                    ISurgeon callbackSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(callbackSurgeon, "2")) {
                        callbackSurgeon.surgeon$dispatch("2", new Object[]{this});
                        return;
                    }
                    VideoUtStatHelper.statAccelerateResult(BaseVideoViewPresenter.this.view.getPlayerData(), multiThreadEnabled, entry, true, 0);
                    BaseVideoViewPresenter.accessOnAccelerateSuccess(BaseVideoViewPresenter.this, true);
                }
            });
        }
    }

    /**
     * Returns true when the effect may be used now; otherwise starts login or purchase as needed.
     */
    private boolean checkAudioEffectRight(AudioEffect effect, String rightType, boolean showPanel, Runnable onLogin, Runnable onPurchased) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "143")) {
            return (Boolean) surgeon.surgeon$dispatch("143", new Object[]{this, effect, rightType, showPanel, onLogin, onPurchased});
        }
        // A NONE effect or the "normal" right type always passes. A logged-out user is sent to
        // login or purchase and gets false. Once logged in, free_limit passes. "svip" passes if
        // either z() or C() is true, while "z_vip" needs C(). Any other right type passes. With
        // showPanel false, a denial returns false without showing anything.
        if (!AudioEffect.NONE.getEffect().equals(effect.getEffect()) && !StringUtils.equals("normal", rightType)) {
            if (!AccountManager.getInstance().isLogin()) {
                showPurchaseOrLogin(getAudioEffectSaveToName(effect), onLogin, StringUtils.equals("z_vip", rightType),
                        new AccountDefine<>(AccountDefine.Style.POPUP, AccountDefine.CallMethod.MSG,
                        AccountDefine.LoginEntry.VIDEOPLAYER_AI_QUALITY, AccountDefine.BindEntry.VIDEOPLAYER_AI_QUALITY));
                return false;
            }
            if (StringUtils.equals("free_limit", rightType)) {
                return true;
            }
            boolean isSvip = MemberModel.i().z();
            boolean isZVip = MemberModel.i().C();
            if (StringUtils.equals("svip", rightType) && !isSvip && !isZVip) {
                if (showPanel) {
                    showAudioEffectPurchase(effect, false, onPurchased);
                }
                return false;
            }
            if (StringUtils.equals("z_vip", rightType) && !isZVip) {
                if (showPanel) {
                    showAudioEffectPurchase(effect, true, onPurchased);
                }
                return false;
            }
        }
        return true;
    }

    void onSaveToDialogAction(UcParams params, boolean z, String s, PlayerCallBackData data, AudioEffect effect, int i, int i1,
            SaveToTaskRecord record, String s1, String s2, String s3, int action) {
        // Action 4 starts the save directly, and any other action opens the save panel.
        if (action == 4) {
            handleSaveTo(params, z, null);
        } else {
            handleExistingSaveRecord(s, data, effect, i, i1, record, s1, s2);
        }
    }

    private void requestAnthologyVideoInfo(Resolution resolution, String s, VideoAnthologyCallback.IAnthologyVideoInfoCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            surgeon.surgeon$dispatch("33", new Object[]{this, resolution, s, callback});
            return;
        }
        // Members send an empty quality and right type; others send the values from the
        // resolution.
        boolean isMember = MemberModel.i().B();
        String quality = isMember ? "" : resolution.m();
        String rightType = !isMember ? resolution.o() : "";
        VideoAnthologyInfo info = new VideoAnthologyInfo();
        info.fid = view.getPlayerData().getFid();
        VideoAnthologyManager.A().V(info, quality, rightType, s, callback);
    }

    private void onAccelerateStarted(boolean showTip) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "46")) {
            surgeon.surgeon$dispatch("46", new Object[]{this, showTip});
            return;
        }
        VideoMultiThreadPlayManager.INSTANCE.q0(view);
        if (view != null) {
            ConditionApolloSmartManager.getInstance().onPlayerDataUpdate(view.getPlayerData());
            view.handleMessage(10085, null, null);
            view.handleMessage(29012, null, null);
            view.handleMessage(10037, null, null);
            view.handleMessage(29010, null, null);
            if (showTip) {
                showTip("\u89c6\u9891\u5728\u7ebf\u52a0\u901f\u64ad\u653e\u4e2d", MemberModel.i().B());
            }
        }
    }

    static void accessStartAccelerate(BaseVideoViewPresenter presenter, String s, boolean z) {
        presenter.startAccelerate(s, z);
    }

    private void showPurchase(String saveToName, Runnable onLogin, boolean fromMyselfApolloFormat) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "156")) {
            surgeon.surgeon$dispatch("156", new Object[]{this, saveToName, onLogin, fromMyselfApolloFormat});
            return;
        }
        showPurchaseOrLogin(saveToName, onLogin, fromMyselfApolloFormat, null);
    }

    private boolean isApolloProxySupported() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "251")) {
            return (Boolean) surgeon.surgeon$dispatch("251", new Object[]{this});
        }
        // "hls,m3u8" is used when the CMS has no value for this key.
        return isFormatSupported(CMSService.getInstance().getParamConfig("proj_apollo_proxy_supported_formats", "hls,m3u8"));
    }

    private void onAnthologyLoaded(boolean update, boolean z1, boolean z2, String s, List list) {
        // Results are applied only when s matches the current getAnthologyKey(), so a response for an earlier
        // video is dropped.
        if (StringUtils.equals(s, view.getPlayerData().getAnthologyKey())) {
            if (update) {
                updateAnthology(list);
            }
            // The flags go under keys 26 and 116, and the params are released with recycle() after
            // dispatch.
            UcParams params = UcParams.obtain().put(26, z1).put(116, z2);
            view.handleMessage(300026, params, null);
            params.recycle();
        }
    }

    static void accessPlayByFid(BaseVideoViewPresenter presenter, String s) {
        presenter.playByFid(s);
    }

    private void onEpisodesLoaded(boolean z, String pageUrl, List list) {
        // Episodes for a page other than the current one are dropped.
        if (StringUtils.equals(pageUrl, view.getPageurl())) {
            setEpisodes(list);
        }
    }

    static void accessHandleActionString(BaseVideoViewPresenter presenter, String s) {
        presenter.handleActionString(s);
    }

    private void onSubtitleInfoLoaded(boolean success, VideoSubtitleInfo info, boolean z1, String s) {
        VideoSubtitleInfo current = view.getPlayerData().getCurrentSubtitle();
        // A result whose fid differs from the current subtitle, or that arrives when there is no
        // current subtitle, is ignored.
        if (current != null && TextUtils.equals(current.fid, info.fid)) {
            onSubtitleLoaded(success);
        }
    }

    static void accessApplyAiSubtitle(BaseVideoViewPresenter presenter, VideoSubtitleAIInfo info, PlayerCallBackData data) {
        presenter.loadRealtimeSubtitle(info, data);
    }

    private String decodeUrl(String s) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "254")) {
            return (String) surgeon.surgeon$dispatch("254", new Object[]{this, s});
        }
        // The single-argument decode uses the platform default charset. A malformed escape such as
        // a lone '%' makes it throw, and that is not caught here. An empty decode result falls
        // back to the input.
        String decoded = URLDecoder.decode(s);
        return !StringUtils.isEmpty(decoded) ? decoded : s;
    }

    static void accessRefresh(BaseVideoViewPresenter presenter) {
        presenter.onRefresh();
    }

    /**
     * Hands params to the view under message 10217; the view must be set.
     */
    private void handleMessageWithParams(UcParams params) {
        view.handleMessage(10217, params, null);
    }

    /**
     * 播放出错后，重新打开页面url
     */
    private void reloadAfterPlayerError() {
        if (InstrumentAPI.support($surgeonFlag, "67")) {
            $surgeonFlag.surgeon$dispatch("67", new Object[]{this});
            return;
        }
        PlayerCallBackData playerData = view.getPlayerData();
        // Nothing happens when the player data has no page url.
        if (TextUtils.isEmpty(playerData.getPageUrl())) {
            return;
        }
        // Sends 10023 before the reload when in full screen.
        if (view != null && isFullScreen()) {
            view.handleMessage(10023, null, null);
        }
        // Reloads the same page in the current window with forceLoad set, tagged as a player-error
        // reopen. The load is posted through MsgDispatcher, not performed here.
        UrlLoadParam urlLoadParam = new UrlLoadParam();
        urlLoadParam.url = playerData.getPageUrl();
        urlLoadParam.loadFrom = UrlLoadParam.LOAD_FROM_PLAYER_ERROR_REOPEN;
        urlLoadParam.newWindow = false;
        urlLoadParam.forceLoad = true;
        Message message = Message.obtain();
        message.obj = urlLoadParam;
        message.what = MessageDef.LOAD_URL;
        MsgDispatcher.getInstance().sendMessage(message);
    }

    /**
     * url 的host是否在网络提示黑名单中
     */
    private boolean isUrlInToastBlackList(final String videoUrl) {
        if (InstrumentAPI.support($surgeonFlag, "121")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("121", new Object[]{this, videoUrl})).booleanValue();
        }

        // An empty url counts as listed.
        if (TextUtils.isEmpty(videoUrl)) {
            return true;
        }
        String host = URLUtil.getHost(videoUrl);
        boolean result = false;
        // Default used for the CMS key; a non-empty CMS value replaces the whole list.
        String defUrl = "*.test-portal.example;*.pub-portal.example;*.portal.example;*.test-media.example;*.pre-media.example;*.media.example;m.portal-cn.example;s.portal-cn.example";
        String value = CMSService.getInstance().getParamConfig("video_network_toast_url_black_list", defUrl);
        if (StringUtils.isNotEmpty(value)) {
            Set<String> urls = splitToSet(value);
            for (String url : urls) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                // A leading '*' makes this a suffix match, and every '*' is stripped first. For
                // example, '*.media.example' becomes '.media.example', which matches
                // 'a.media.example' but not 'media.example' itself. Entries without '*' must equal
                // the host exactly.
                if (url.startsWith("*")) {
                    if (host.endsWith(url.replace("*", ""))) {
                        result = true;
                        break;
                    }
                } else if (host.equals(url)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private void refreshThenApplyResolution(@NonNull Resolution resolution) {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24", new Object[]{this, resolution});
        } else {
            // Refreshes the resolution list first, then applies the chosen one through
            // applyResolutionWithIndex.
            refreshResolution(resolution, this::applyResolutionWithIndex);
        }
    }

    static void showMessageWithFlag(BaseVideoViewPresenter baseVideoViewPresenter, String str, boolean flag) {
        baseVideoViewPresenter.showPlayerTip(str, flag);
    }

    private void showAiResolutionTip() {
        if (!InstrumentAPI.support($surgeonFlag, "43")) {
            if (view != null && view.getPlayerData() != null) {
                AIResolutionTipManager.INSTANCE.requestExpAiResolution(new AIResolutionTipManager.ExpAiResolutionCallback() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onSuccess() {
                        if (InstrumentAPI.support($surgeonFlag, "3")) {
                            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
                            return;
                        }
                        // Runs before the two view messages so they see the updated member level.
                        markAiResolutionSvip();
                        view.handleMessage(30003, null, null);
                        view.handleMessage(310034, null, null);
                    }

                    @Override
                    public void onFailed(int code, @Nullable String desc) {
                        if (!InstrumentAPI.support($surgeonFlag, "1")) {
                            // Falls back to fixed text when no description is given.
                            if (StringUtils.isEmpty(desc)) {
                                desc = "\u81f3\u81fb\u753b\u8d28\u8bd5\u7528\u5931\u8d25";
                            }
                            showMessageWithFlag(BaseVideoViewPresenter.this, desc, false);
                            // Code 46101 also marks the ai resolution as svip, as success does.
                            if (code == 46101) {
                                markAiResolutionSvip();
                            }
                        } else {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(code), desc});
                        }
                    }

                    private void markAiResolutionSvip() {
                        if (InstrumentAPI.support($surgeonFlag, "2")) {
                            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                            return;
                        }
                        VideoViewContract.View view = BaseVideoViewPresenter.this.view;
                        // Skipped once the experiment is authorized; only the first resolution of
                        // type "ai" is changed.
                        if (view != null && view.getPlayerData() != null && !AIResolutionTipManager.INSTANCE.isExpAuthorized()) {
                            for (Resolution resolution : BaseVideoViewPresenter.this.view.getPlayerData().getResolutions()) {
                                if (resolution != null && "ai".equals(resolution.getType())) {
                                    resolution.setMemberLevel("svip");
                                    return;
                                }
                            }
                        }
                    }
                });
            }
        } else {
            $surgeonFlag.surgeon$dispatch("43", new Object[]{this});
        }
    }

    /**
     * 根据fid获取选集信息
     */
    private void loadAnthologyByFid(String fid) {
        if (InstrumentAPI.support($surgeonFlag, "56")) {
            $surgeonFlag.surgeon$dispatch("56", new Object[]{this, fid});
        } else if (!StringUtils.isEmpty(fid)) {
            VideoAnthologyInfo info = new VideoAnthologyInfo();
            info.fid = fid;
            VideoAnthologyManager.getInstance().requestAnthology(info, (success, data, code) -> {
                playAnthologyVideo(info, success, data, code);
            });
        }
    }

    private boolean isDurationUnknown() {
        if (InstrumentAPI.support($surgeonFlag, "249")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("249", new Object[]{this})).booleanValue();
        }
        // A duration of zero or less counts as unknown; false when the view or player data is
        // missing.
        return view != null && view.getPlayerData() != null &&
                view.getPlayerData().getDuration() <= 0;
    }

    private void onSubtitleAiInfo(VideoSubtitleAIInfo aiInfo, PlayerCallBackData playerData) {

        loadRealtimeSubtitle(aiInfo, playerData);
    }

    static void runWithCheck(BaseVideoViewPresenter baseVideoViewPresenter, String str, Runnable runnable) {
        baseVideoViewPresenter.showPurchaseThenRun(str, runnable);
    }

    private void logMessageName(int msgId) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, Integer.valueOf(msgId)});
            return;
        }
        try {
            // Reflection over MessageId's constants only to find a name for logging; nothing else
            // depends on the result.
            Field[] fields = MessageId.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                // getInt ignores its object argument for static fields. A field that is not an int
                // throws, and because the try wraps the whole loop, the catch then ends the search
                // silently.
                int id = field.getInt(MessageId.class);
                if (id == msgId) {
                    Log.e(this.getClass().getCanonicalName(), " MessageName: " + field.getName() + ", MessageId: " + msgId + ", domId: " + view.getPlayerId() + ", " + view);
                    return;
                }
            }
        } catch (Throwable ignore) {
        }
    }

    private void onSpeedPlayEntryClick() {
        if (InstrumentAPI.support($surgeonFlag, "170")) {
            $surgeonFlag.surgeon$dispatch("170", new Object[]{this});
            return;
        }
        // In member-only mode, a user who is not logged in first gets message 21016, and
        // onSpeedPlayPermitted then runs through runAfterLogin. Otherwise the view handles the
        // entry with 21015.
        if (PlaySpeedHelper.isMemberOnly()) {
            if (!AccountManager.getInstance().isLogin()) {
                view.handleMessage(21016, null, null);
            }
            runAfterLogin("kkvideo_speedplay", () -> {
                onSpeedPlayPermitted();
            });
        } else {
            view.handleMessage(21015, null, null);
        }
    }

    /**
     * 优先按播放器的格式信息判断，否则按url后缀判断
     */
    private boolean isHlsVideo() {
        if (InstrumentAPI.support($surgeonFlag, "253")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("253", new Object[]{this})).booleanValue();
        }
        // Player metadata wins. A non-empty ro.metadata.format decides on its own, so an .m3u8 url
        // whose reported format is not hls is not treated as HLS.
        IVideoViewWrapper wrapper = this.view;
        if (wrapper != null && wrapper.getVideoView() != null) {
            String format = this.view.getVideoView().getOption("ro.metadata.format");
            if (StringUtils.isNotEmpty(format)) {
                return format.startsWith("hls");
            }
        }
        // Url suffix check, reached only when the player reports no format.
        return StringUtils.endsWith(URLUtil.getPath(this.view.getVideoUrl()), ".m3u8");
    }

    private void applyResolutionForMember(Resolution resolution) {
        // Non-VIP users get message 30002 instead of a switch; a VIP with no view gets nothing.
        if (MemberModel.getInstance().isVip()) {
            if (this.view != null) {
                switchToResolution(resolution);
            }
        } else {
            IObserver observer = this.view;
            if (observer != null) {
                observer.handleMessage(30002, null, null);
            }
        }
    }

    private void resetCloudDriveVideo() {
        if (InstrumentAPI.support($surgeonFlag, "95")) {
            $surgeonFlag.surgeon$dispatch("95", new Object[]{this});
            return;
        }
        CloudDriveVideoHelper.getInstance().reset();
    }

    static void callShowFeatureGuide(BaseVideoViewPresenter baseVideoViewPresenter, String str) {
        baseVideoViewPresenter.showFeatureGuide(str);
    }

    private void showSpeedPlayMemberGuide() {
        if (InstrumentAPI.support($surgeonFlag, "169")) {
            $surgeonFlag.surgeon$dispatch("169", new Object[]{this});
            return;
        }
        if (PlaySpeedHelper.isMemberOnly()) {
            VideoUtStatHelper.statSpeedPlayGuide(view.getPlayerData());
            showMemberFeatureGuide("kkvideo_speedplay");
        }
    }

    private void onResolutionSelected(Resolution resolution) {
        refreshThenApplyResolution(resolution);
    }

    /**
     * 应用启播的apollo配置
     */
    private void handleStartApolloStr(PlayerCallBackData data) {
        if (InstrumentAPI.support($surgeonFlag, "194")) {
            $surgeonFlag.surgeon$dispatch("194", new Object[]{this, data});
            return;
        }
        // Resets to the default play config before applying the conditions, so values from an
        // earlier start do not carry over.
        data.setPlayConfig(data.getDefaultPlayConfig());

        ConditionApolloSmartManager.getInstance().applyConditions(data, apolloConditionHandler);
        // The merged string is passed to the player only when non-empty; otherwise the player
        // option is left as it is.
        String apolloStr = (String) data.getExtraInfo().get("video_start_merged_apollo_str");
        if (StringUtils.isNotEmpty(apolloStr)) {
            VideoUtil.setPlayerOption(view, "rw.instance.apollo_str", apolloStr);
        }
    }

    /**
     * 从video窗口里关掉登录窗口
     */
    private void dismissPersonalLogin() {
        if (InstrumentAPI.support($surgeonFlag, "96")) {
            $surgeonFlag.surgeon$dispatch("96", new Object[]{this});
        } else {
            MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_DISMISS_PERSONAL_LOGIN_WINDOW);
        }
    }

    static void dispatchWithRunnable(BaseVideoViewPresenter baseVideoViewPresenter, String str, Runnable runnable) {
        baseVideoViewPresenter.checkMemberThenRun(str, runnable);
    }

    private void handleSpeedParams(UcParams params) {
        if (InstrumentAPI.support($surgeonFlag, "168")) {
            $surgeonFlag.surgeon$dispatch("168", new Object[]{this, params});
            return;
        }
        // Speed comes from param key 16 and defaults to SPEED_100.
        PlaySpeed speed = UcParams.getParam(params, 16, PlaySpeed.class, PlaySpeed.SPEED_100);
        // Only a member speed in member-only mode goes through login; every other case goes
        // straight to the view with a copy of params.
        if (!PlaySpeedHelper.isMemberOnly() || !PlaySpeedHelper.isMemberSpeed(speed)) {
            view.handleMessage(10209, UcParams.copyOf(params), null);
        } else {
            runAfterLogin("kkvideo_speedplay", () -> {
                handleSpeedPlay(params);
            });
        }
    }

    private void refreshResolutionList(final Resolution lastResolution, final IRefreshResolutionCallback callback, boolean success, VideoAnthologyInfo anthology, int code) {
        // Stays lastResolution when the request fails or the merged list has no match for it.
        Resolution bestTargetResolution = lastResolution;
        if (success) {
            List<Resolution> newList = buildResolutionList(anthology);
            // Merges the view's current list with the one built from the new anthology.
            List<Resolution> mergedList = getMergedResolutions(view.getResolutionList(), newList);

            VideoAnthologyVideoInfo info = anthology.videoInfo;
            if (info != null) {
                // Only the first dolby_eac3 track is reported.
                for (VideoAnthologyVideoInfo.Audio audio : info.audio) {
                    if ("dolby_eac3".equals(audio.getCodec())) {
                        onDolbyAudioChanged(audio, false);
                        break;
                    }
                }
            }

            view.setResolutionList(mergedList);
            // Cookies from the server response replace extraParams.
            extraParams = CloudDriveHelper.parseCookies(anthology.severCookie);

            Resolution target = ResolutionHelper.findMatching(mergedList, lastResolution);
            if (target != null) {
                bestTargetResolution = target;
            }
        }
        // The callback runs on failure too, with code passed as its second argument.
        callback.afterRefresh(bestTargetResolution, code);
    }

    private void syncSubtitleIndex() {
        if (InstrumentAPI.support($surgeonFlag, "203")) {
            $surgeonFlag.surgeon$dispatch("203", new Object[]{this});
            return;
        }
        PlayerCallBackData callBackData = view.getPlayerData();
        VideoSubtitleInfo currentSubtitle = callBackData.getCurrentSubtitle();
        // Only a non-negative index is reported.
        if (currentSubtitle != null && currentSubtitle.index >= 0) {
            reportSubtitleSelection(String.valueOf(currentSubtitle.index));
        }
    }

    private void unregisterProjListener() {
        if (InstrumentAPI.support($surgeonFlag, "257")) {
            $surgeonFlag.surgeon$dispatch("257", new Object[]{this});
            return;
        }
        if (projectionListener != null) {
            VideoProjManager.getInstance().removeEventListener(projectionListener);
        }
        // The flutter plugin's status listener is cleared even when no projection listener was
        // registered.
        ProjFlutterPlugin.Companion.currentPlugin().setStatusListener(null);
    }

    static void callShowSubtitleTip(BaseVideoViewPresenter baseVideoViewPresenter, String str) {
        baseVideoViewPresenter.showSubtitleTip(str);
    }

    private void savePreview(boolean needForward) {
        if (InstrumentAPI.support($surgeonFlag, "55")) {
            $surgeonFlag.surgeon$dispatch("55", new Object[]{this, needForward});
            return;
        }
        PlayerCallBackData data = view.getPlayerData();
        // Without player data nothing is saved.
        if (data == null) {
            return;
        }
        VideoPreviewSaveData saveData = data.getPreviewSaveData();
        // With no saved data, a save is requested first; with saved data, only the anthology for
        // its fid is loaded.
        if (saveData == null) {
            VideoPreviewManager.INSTANCE.requestSave(data, new VideoPreviewManager.SaveCallback() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onResponse(@NonNull String fid, @NonNull String cover) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, fid, cover});
                        return;
                    }
                    final VideoPreviewSaveData data2 = new VideoPreviewSaveData(fid, cover);
                    // Stored on the same player data, so the next call takes the load branch.
                    data.setPreviewSaveData(data2);
                    view.handleMessage(310016, null, null);
                    // The fid is forwarded only when the caller asked for it.
                    if (needForward) {
                        forwardFid(BaseVideoViewPresenter.this, fid);
                    }
                }

                @Override
                public void onError(int code, @Nullable String msg) {
                    if (InstrumentAPI.support($surgeonFlag, "2")) {
                        $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(code), msg});
                    }
                }
            });
        } else {
            loadAnthologyByFid(saveData.getFid());
        }
    }

    private boolean isProjSpeedSupported() {
        if (InstrumentAPI.support($surgeonFlag, "252")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("252", new Object[]{this})).booleanValue();
        }
        // CMS list of formats, defaulting to "hls,m3u8".
        String format = CMSService.getInstance().getParamConfig("video_proj_speed_support_format", "hls,m3u8");
        return isFormatSupported(format);
    }

    /**
     * 选中第一个可用的杜比音轨
     */
    private void selectDolbyAudio(boolean enabledDolby, VideoAnthologyInfo anthology, int code) {
        // Does nothing unless enabled and an audio list exists. It picks the first enabled
        // dolby_eac3 track that has a non-empty source url.
        if (enabledDolby && anthology.videoInfo != null && anthology.videoInfo.audio != null) {
            for (VideoAnthologyVideoInfo.Audio audio : anthology.videoInfo.audio) {
                if (!audio.isEnabled() || !"dolby_eac3".equals(audio.getCodec()) || audio.getSource() == null || TextUtils.isEmpty(audio.getSource().getUrl())) {
                    continue;
                }
                onDolbyAudioChanged(audio, false);
                break;
            }
        }
    }

    /**
     * 同步杜比音效状态
     */
    private void syncDolbyEffect() {
        if (InstrumentAPI.support($surgeonFlag, "60")) {
            $surgeonFlag.surgeon$dispatch("60", new Object[]{this});
            return;
        }

        if (view == null || view.getPlayerData() == null) {
            return;
        }

        // Returns without any change unless enabledByVideoUtil is set.
        boolean enable = enabledByVideoUtil;
        if (!enable) {
            return;
        }
        // A state of 2 sets both boolean flags passed to applyAudioEffectInternal in the dolby
        // branch.
        int dolbyIsEnableByUser = view.getPlayerData().getDolbyEnableState();
        AudioEffect currentAudioEffect = view.getPlayerData().getAudioEffect();
        // For the dolby effect, it reapplies the current dolby track only when dolby is supported,
        // there are audio tracks, and that track has a url.
        if (AudioEffect.INTELLIGENT_DOLBY.getEffect().equals(currentAudioEffect.getEffect())) {
            PlayerCallBackData playerData = view.getPlayerData();
            if (VideoUtil.supportsDolby(playerData) && !CollectionUtil.isEmpty(playerData.getAudioList())) {
                VideoAnthologyVideoInfo.Audio currentDolbyAudio = playerData.getCurrentDolbyAudio();
                if (currentDolbyAudio != null && currentDolbyAudio.getSource() != null && !TextUtils.isEmpty(currentDolbyAudio.getSource().getUrl())) {
                    //杜比音效态：使用当前的杜比音轨
                    applyAudioEffectInternal(AudioEffect.INTELLIGENT_DOLBY, AudioEffect.NONE, dolbyIsEnableByUser == 2, currentDolbyAudio.getId(), dolbyIsEnableByUser == 2, true);
                }
            }
        } else if (!AudioEffect.NONE.getEffect().equals(currentAudioEffect.getEffect())) {
            //AI音效或自定义音效态：关闭杜比开关，其他保持不变。
            applyAudioEffectInternal(currentAudioEffect, AudioEffect.NONE, false,
                    VideoUtil.getEffectAudioId(currentAudioEffect), false, true);
        }
        // Reset to 0 whenever the method gets this far, whichever branch ran.
        view.setDolbySelectState(0);
    }

    static void callOnSwitchChanged(BaseVideoViewPresenter baseVideoViewPresenter, boolean enabled) {
        baseVideoViewPresenter.onSwitchChanged(enabled);
    }

    private static String getAiEffectStatName(AudioEffect effect) {
        if (InstrumentAPI.support($surgeonFlag, "145")) {
            return (String) $surgeonFlag.surgeon$dispatch("145", new Object[]{effect});
        }
        // Unknown effects, including NONE, map to the entry stat name.
        String flag = effect.getEffect();
        if (AudioEffect.INTELLIGENT_BASS.getEffect().equals(flag)) {
            //低频增强
            return "kkvideo_aiaudio_bass";
        } else if (AudioEffect.INTELLIGENT_VOICE.getEffect().equals(flag)) {
            //清晰人声
            return "kkvideo_aiaudio_clear";
        } else if (AudioEffect.INTELLIGENT_BINGO.getEffect().equals(flag)) {
            //环绕音效
            return "kkvideo_aiaudio_3d";
        } else if (AudioEffect.INTELLIGENT_DOLBY.getEffect().equals(flag)) {
            //杜比音效
            return "kkvideo_aiaudio_dolby";
        } else {
            //音效管理
            return "kkvideo_aiquality_entry";
        }
    }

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
                this.view.handleMessage(300053, null, null);
            } else {
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.video_feedback_toast), (byte) 0);
            }
            VideoUtil.reportUlog("native", Collections.singletonMap("item", projectionFeedbackItemInfo.name()), "cms_proj_ulog_upload_by_fb");
        }
    }

    private void sendPlayerParams(UcParams ucParams) {
        this.view.handleMessage(10226, ucParams, null);
    }

    private void notifyPlaybackFlag(boolean flag) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "198")) {
            iSurgeon.surgeon$dispatch("198", new Object[]{this, flag});
            return;
        }
        UcParams params = UcParams.obtain().put(26, flag);
        this.view.handleMessage(300046, params, null);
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
        PlayerCallBackData playerData = this.view.getPlayerData();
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
        } else if (this.view != null && this.view.getPlayerData() != null) {
            PlayerCallBackData playerData = this.view.getPlayerData();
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
        this.view.handleMessage(10037, null, null);
        UcParams params = UcParams.obtain().put(6, VideoAudioEffectHelper.INSTANCE.getEffectMode());
        this.view.handleMessage(10227, params, null);
        VideoAudioEffectHelper.INSTANCE.clearPendingEffect();
    }

    private void sendDisplayParams(UcParams ucParams) {
        this.view.handleMessage(10217, ucParams, null);
    }

    /**
     * Only the exact string "ai" selects AI resolution; any other value, null included, deselects
     * it.
     */
    private void setAiResolutionMode(String mode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "25")) {
            iSurgeon.surgeon$dispatch("25", new Object[]{this, mode});
        } else {
            AIResolutionModel.getInstance().setAIResolutionSelected(TextUtils.equals(mode, "ai"));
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
            this.view.getPlayerData().getSubtitleList().addAll(list);
            this.view.handleMessage(300036, null, null);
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
            this.view.getPlayerData().getSubtitleList().addAll(list);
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
        VideoViewContract.View view = this.view;
        if (this.speedUpHandler == null && view != null) {
            PlayerCallBackData playerData = view.getPlayerData();
            // The SVIP handler needs a cloud-drive video with SVIP speed-up enabled. Its status is
            // picked in priority order: cache completed, then SVIP member, then experience. Only
            // this path sends 29012.
            if (playerData.isCloudDriveVideo() && VideoUtil.isSpeedUpSvipEnabled()) {
                this.speedUpHandler = new SpeedUpByCloudSvipHandler(this.context, this.view);
                if (playerData.isCacheCompleted()) {
                    playerData.setSpeedUpStatus(PlayerCallBackData.SpeedUpStatus.CACHE_COMPLETED);
                } else if (MemberModel.getInstance().isSvip()) {
                    playerData.setSpeedUpStatus(PlayerCallBackData.SpeedUpStatus.SVIP_SPEED_ING);
                } else {
                    playerData.setSpeedUpStatus(PlayerCallBackData.SpeedUpStatus.EXP_ING);
                }
                this.view.handleMessage(29012, null, null);
            } else {
                this.speedUpHandler = new SpeedUpByCloudHandler(this.context, this.view);
            }
        }
        return this.speedUpHandler;
    }

    /**
     * Written to the player option "rw.instance.select_subtitle"; "-1" is sent when subtitles are
     * turned off.
     */
    void reportSubtitleSelection(String selection) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "209")) {
            iSurgeon.surgeon$dispatch("209", new Object[]{this, selection});
            return;
        }
        VideoUtil.setPlayerOption(this.view, "rw.instance.select_subtitle", selection);
    }

    /**
     * The session tag is looked up by playerId.
     */
    public String getPlaySessionTag() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "234")) {
            return (String) iSurgeon.surgeon$dispatch("234", new Object[]{this});
        }
        return SharedPlayerDataTracker.getSessionTag(this.playerId);
    }

    /**
     * Returns 0 when no view is attached.
     */
    public int getPlayerProgress() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "231")) {
            return (Integer) iSurgeon.surgeon$dispatch("231", new Object[]{this});
        }
        VideoViewContract.View view = this.view;
        return view != null ? view.getPlayerData().getProgress() : 0;
    }

    public int getEpisodeIndex() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "229")) {
            return (Integer) iSurgeon.surgeon$dispatch("229", new Object[]{this});
        }
        return this.audioTrackIndex;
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
        setAnthologyData(list, this.view.getPlayerData().getCurrentAnthology());
    }

    protected boolean canAutoPlay() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "57")) {
            return (Boolean) iSurgeon.surgeon$dispatch("57", new Object[]{this});
        }
        return !this.view.getPlayerData().isAutoPlayDisabled();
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
            PlayerCallBackData playerData = this.view.getPlayerData();
            playerData.setAnthologyList(list);
            // With no current anthology given, it is looked up by the player's video id. The
            // manager is updated only for a non-null result, but player data stores the result
            // even when it is null.
            if (videoAnthologyInfo == null) {
                videoAnthologyInfo = VideoAnthologyHelper.findAnthology(list, this.view.getPlayerData().getVideoId());
            }
            if (videoAnthologyInfo != null) {
                VideoAnthologyManager.getInstance().setCurrentAnthology(videoAnthologyInfo);
            }
            playerData.setCurrentAnthology(videoAnthologyInfo);
            this.view.handleMessage(300026, null, null);
        } else if (this.view.getPlayerData().getAnthologyList() == null) {
            this.view.getPlayerData().setAnthologyList(new ArrayList<>());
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
        IVideoViewWrapper iVideoViewWrapper = this.view;
        if (iVideoViewWrapper != null && iVideoViewWrapper.getVideoView() != null) {
            List<VideoAudioTrackInfo> trackList = AudioTrackHelper.parseAudioTracks(this.apolloMetaData);
            if (!CollectionUtil.isEmpty(trackList)) {
                this.view.getPlayerData().setAudioTrackList(trackList);
                VideoAudioTrackInfo videoAudioTrackInfo = null;
                // A preferred track id of zero or less is ignored. Without a match, the current
                // track is taken from the player's "ro.instance.current_audio" option.
                if (this.view.getPlayerData().getPreferredAudioTrackId() > 0) {
                    videoAudioTrackInfo = AudioTrackHelper.findTrack(trackList, String.valueOf(this.view.getPlayerData().getPreferredAudioTrackId()));
                }
                if (videoAudioTrackInfo != null) {
                    applyAudioTrack(videoAudioTrackInfo, false);
                } else {
                    this.view.getPlayerData().setCurrentAudioTrack(AudioTrackHelper.findTrack(trackList, this.view.getVideoView().getOption("ro.instance.current_audio")));
                }
            } else {
                // With no parsed tracks, both the current track and the list are reset, so no
                // stale track stays selected.
                this.view.getPlayerData().setCurrentAudioTrack(null);
                this.view.getPlayerData().setAudioTrackList(new ArrayList<>());
            }
            this.view.handleMessage(300050, null, null);
            reportAudioTrackStat(false);
        }
    }

    public void setSubtitleInfo(VideoSubtitleInfo videoSubtitleInfo) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, videoSubtitleInfo});
        } else {
            this.view.getPlayerData().setSubtitleInfo(videoSubtitleInfo);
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
        PlayerCallBackData playerData = this.view.getPlayerData();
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
        VideoViewContract.View view = this.view;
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
    public void setSuppressed(boolean suppressed) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "220")) {
            iSurgeon.surgeon$dispatch("220", new Object[]{this, suppressed});
            return;
        }
        this.isAccelerating = suppressed;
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
        VideoViewContract.View view = this.view;
        if (view != null) {
            List<Resolution> resolutionList = view.getResolutionList();
            if (!CollectionUtil.isEmpty(resolutionList)) {
                Resolution currentResolution = this.view.getCurrentResolution();
                if (currentResolution != null) {
                    Resolution targetResolution = ResolutionHelper.findTargetResolution(resolutionList, currentResolution, this.view.getPlayerData().getResolutionPreference());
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
                                    this.view.handleMessage(30002, null, null);
                                    ResolutionHelper.setAutoSwitchPending(false);
                                    return;
                                }
                                selectResolution(targetResolution);
                                return;
                            } else {
                                this.view.handleMessage(30002, params, null);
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
    void onAiSubtitleToggled(boolean enabled) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "183")) {
            iSurgeon.surgeon$dispatch("183", new Object[]{this, enabled});
            return;
        }
        VideoSubtitleHelper.setSubtitleEnabled(enabled);
        if (!enabled) {
            reportSubtitleSelection("-1");
            notifyPlaybackFlag(false);
            this.view.getPlayerData().setSubtitleInfo(null);
            this.view.getPlayerData().setAISubtitleInfo(null);
            this.view.handleMessage(310008, null, null);
            VideoAISubtitleManager videoAISubtitleManager = VideoAISubtitleManager.INSTANCE;
            videoAISubtitleManager.stop();
            videoAISubtitleManager.clearCache(this.view.getPlayerData().getVideoKey());
        }
    }

    /**
     * Hiding the view sets projection status to Idle. Becoming visible changes nothing here.
     */
    @CallSuper
    protected void onVisibilityChanged(boolean visible) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "63")) {
            iSurgeon.surgeon$dispatch("63", new Object[]{this, visible});
        } else if (!visible) {
            updateProjectionStatus(MediaPlayerStateData.ProjStatus.Idle);
        }
    }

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
        if (!CollectionUtil.isEmpty(episodesList)) {
            PlayerCallBackData data = this.view.getPlayerData();
            data.setEpisodesList(episodesList);
            EpisodesInfo episodeSet = VideoEpisodesHelper.findMatchingEpisodes(this.view.getPageurl(),
                    this.view.getVideoUrl(), this.view.getTitle(), episodesList, exceptEpisodesInfo, exceptEpisodeInfo);
            EpisodesInfo newSet;
            if (episodeSet == null) {
                newSet = episodesList.get(0);
            } else {
                newSet = episodeSet;
            }

            data.setEpisodesInfo(newSet);
            this.view.handleMessage(26006, null, null);
        } else if (this.view.getPlayerData().getEpisodesList() == null) {
            this.view.getPlayerData().setEpisodesList(new ArrayList<>());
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
        this.view.getPlayerData().setSource(source);
    }

    public void onDolbyAudioChanged(VideoAnthologyVideoInfo.Audio dolbyAudio, boolean needCheckFree) {
        if (InstrumentAPI.support($surgeonFlag, "35")) {
            $surgeonFlag.surgeon$dispatch("35", new Object[]{this, dolbyAudio, needCheckFree});
            return;
        }
        if (VideoUtil.isDolbyAudioSupported()) {
            if (this.view != null && this.enabledByVideoUtil && dolbyAudio != null) {
                this.view.setDolbyAudio(dolbyAudio);
                if (!dolbyAudio.e() && "free_limit".equals(dolbyAudio.c()) && "z_vip".equals(dolbyAudio.b()) && needCheckFree) {
                    this.checkFreeLimit();
                }
            }
        }
    }

    /**
     * Does nothing when there is no view or when StringUtils.isEmpty holds for resolution.t(). Playback
     * is paused before the switch parameters are built. The request is handed to the view under
     * message 10074.
     */
    protected void switchResolution(final @NonNull Resolution resolution) {
        if (InstrumentAPI.support($surgeonFlag, "92")) {
            $surgeonFlag.surgeon$dispatch("92", new Object[]{this, resolution});
            return;
        }
        if (this.view != null && !StringUtils.isEmpty(resolution.t())) {
            this.view.pause();
            PlayerCallBackData playerData = this.view.getPlayerData();
            playerData.setResolutionApplyFrom(ResolutionApplyFrom.SWITCH);
            // Read before the "ai" branch below calls j5, so the start position is taken from the
            // data as it was before that call.
            int startPosForSwitch = playerData.getCurrentPosition();
            if (TextUtils.equals(resolution.m(), "ai")) {
                playerData.setLastResolution(playerData.getCurrentResolution());
            }
            UcParams params = UcParams.obtain();
            params.put(18, resolution.t());
            params.put(19, this.view.getTitle());
            params.put(76, playerData.getVideoId());
            params.put(20, this.view.getPageurl());
            params.put(79, playerData.getAnthologyInfo());
            params.put(78, playerData.getSeriesId());
            params.put(80, true);
            params.put(21, this.view.getResolutionList());
            params.put(22, resolution);
            params.put(83, ResolutionApplyFrom.SWITCH);
            params.put(48, this.view.getDolbyAudio());
            params.put(58, playerData.getAudioEffect());
            params.put(108, startPosForSwitch);
            // When V0 gives no positive position and H2 holds, the saved play history record is
            // used instead. This only applies if the record holds a position above 0. Otherwise
            // the non-positive value is passed on as is.
            int positon = playerData.getPlayPosition();
            if (positon <= 0 && playerData.isCloudDriveVideo()) {
                PlayHistoryRecord record = PlayHistoryModel.getInstance().getRecord(playerData.getFid());
                if (record != null && record.playTime > 0) {
                    positon = record.playTime;
                }
            }
            params.put(24, positon);
            params.put(33, VideoConstant.ShellMode.FullScreen);
            params.put(23, String.valueOf(SharedPlayerDataTracker.getPlayerCount()));
            params.put(28, this.extraParams);
            params.put(30, playerData.getFid());
            params.put(55, playerData.getEnterMode());
            params.put(59, playerData.getFromEntry());
            params.put(77, playerData.getSource());
            params.put(105, playerData.getRequestId());
            params.put(81, playerData.getAnthologyKey());
            params.put(56, this.view.getVideoWidth());
            params.put(57, this.view.getVideoHeight());
            params.put(50, playerData.getPlayFrom().getValue());
            // X1 is used when it is positive. Otherwise the index comes from getEpisodeIndex(), so
            // 0 or a negative X1 falls back.
            params.put(122,
                    playerData.getEpisodeIndex() > 0 ? playerData.getEpisodeIndex() : getEpisodeIndex());
            params.put(123, playerData.getFltBizData());
            params.put(124, playerData.getTemplateId());
            params.put(125, playerData.getReferrerId());
            VideoConstant.BTypeNew bTypeNew = this.view.getPlayerData().getBType();
            params.put(97, bTypeNew);
            // isWeb() is checked first, so when both isWeb() and isCloud() hold, FROM_WEB_QUALITY wins.
            VideoConstant.PlayFrom playFrom = VideoConstant.PlayFrom.FROM_DEFAULT;
            if (bTypeNew.isWeb()) {
                playFrom = VideoConstant.PlayFrom.FROM_WEB_QUALITY;
            } else if (bTypeNew.isCloud()) {
                playFrom = VideoConstant.PlayFrom.FROM_CLOUD_RESOLUTION_CHANGE;
            }
            params.put(98, playFrom);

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
        SharedPlayerDataTracker.setLastState(state);
    }

    /**
     * Always returns true. The first call after creation counts as a change, because cachedFlag
     * starts as null.
     */
    boolean handleNetworkChange(int message) {
        if (InstrumentAPI.support($surgeonFlag, "119")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("119", new Object[]{this, Integer.valueOf(message)});
        }
        boolean isNetConnect = NetworkUtil.isNetworkConnected();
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
        if (this.view != null && !isNetConnect && !this.view.getPlayerData().isLocalFile() && !isUrlInToastBlackList(this.view.getPageurl())) {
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
     * Returns early when there is no view or StringUtils.isNotEmpty fails for the video URL. In full
     * screen, the restart waits 600 ms; otherwise it is posted with 0 delay. The layout is set up
     * before the restart is posted, and the apollo handler's J runs right away, before the delayed
     * restart.
     */
    void loadVideoWithDelay() {
        if (InstrumentAPI.support($surgeonFlag, "165")) {
            $surgeonFlag.surgeon$dispatch("165", new Object[]{this});
            return;
        }
        if (this.view == null || !StringUtils.isNotEmpty(this.view.getVideoUrl())) {
            return;
        }
        int switchLandscapeDelay = this.view.isFullScreen() ? 600 : 0;
        this.initLayout();
        ThreadManager.postDelayed(2, () -> {
            this.restartPlayback();
        }, switchLandscapeDelay);
        if (this.apolloConditionHandler != null) {
            this.apolloConditionHandler.onWebPlayerRebuild();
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
            this.apolloConditionHandler.onAppResume();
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
        UcParams params = UcParams.obtain();
        params.put(15, status);
        view.handleMessage(10211, params, null);
        if (status == MediaPlayerStateData.ProjStatus.Projecting) {
            ConditionApolloSmartManager.getInstance().onScreenProjection(view.getPlayerData());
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
     * Only acts while no audio effect is selected (getAudioEffect() is NONE). The view must be set.
     */
    void onPlaybackRateSelected(String newRateSelected) {
        if (InstrumentAPI.support($surgeonFlag, "134")) {
            $surgeonFlag.surgeon$dispatch("134", new Object[]{this, newRateSelected});
            return;
        }
        if (AudioEffect.NONE != this.view.getPlayerData().getAudioEffect()) {
            return;
        }
        // A rate string that cannot be parsed, such as "abc", is treated as 0.
        float newRateNumber = 0;
        try {
            newRateNumber = Float.parseFloat(newRateSelected);
        } catch (Throwable t) {
        }
        boolean triggered = newRateNumber > VideoAudioEffectHelper.INSTANCE.getMaxEffectRate();

        // In full screen, a rate above the helper's threshold resets the audio effect unless
        // enabledByVideoUtil is set. Every other case sets P6(true). The stat below is sent in
        // both cases.
        if (view.isFullScreen() && triggered && !enabledByVideoUtil) {
            resetAudioEffect();
        } else {
            this.view.getPlayerData().setPlaybackFlag(true);
        }

        VideoUtStatHelper.statPlayRateSelect(this.view.getPlayerData(), triggered, newRateNumber);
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
            if (data != null && data.isProjecting()) {
                VideoExtendStatHelper.statProjectionStop(data);
                data.clearProjection();
                data.setProjecting(false);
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
        VideoUtil.setPlayerOption(this.view, "rw.instance.subtitle_time_diff_ms", String.valueOf(msec));
        VideoSubtitleSettingManager.getInstance().setDelayTime(msec);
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

            String curModuleName = data.getVideoUrl();
            boolean isSharePlay = VideoUtil.isCloudShareUrl(curModuleName);
            boolean isShareTaskPlay = VideoUtil.isLoopbackUrl(curModuleName);

            String pageUrl = this.view.getPageurl();
            if (CollectionUtil.isEmpty(data.getEpisodesList()) && !TextUtils.isEmpty(pageUrl) && !isShareTaskPlay && !isSharePlay && data.isOnlineVideo()) {
                VideoEpisodesManager.getInstance().requestEpisodeList2(pageUrl, data.getVideoUrl(), data.getTitle(), this.episodeListCallback);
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
            VideoUtStatHelper.statAudioEffectApply(data, currentEffect, newEffect, audioSource, "fail");
            return;
        }
        boolean isMainPlayerMode = view.getPlayerData().isCloudDriveVideo();
        if (currentEffect != newEffect) {
            // The duration of the previous effect is only reported when that effect was not NONE
            // and its start time d0 is positive.
            if (currentEffect != AudioEffect.NONE && data.getAudioEffectStartTime() > 0) {
                long duration = System.currentTimeMillis() - data.getAudioEffectStartTime();
                VideoUtStatHelper.statAudioEffectDuration(data, duration);
            }
            String videoAudioValue = VideoAudioEffectHelper.INSTANCE.getEngineEffectValue(newEffect);
            String desc = newEffect.getDesc();
            if (isMainPlayerMode) {
                boolean allowAudioEffectPop;
                boolean isSupportSetAudioEffectConfig;
                if (enabledByVideoUtil) {
                    allowAudioEffectPop = true;
                    // Switching to intelligent Dolby never shows the confirmation toast. When
                    // getCurrentResolution().w() holds, the effect is refused with a toast saying the current
                    // resolution does not support Dolby audio, and Y3 is not updated.
                    if (AudioEffect.INTELLIGENT_DOLBY.getEffect().equals(newEffect.getEffect())) {
                        if (data.getCurrentResolution().w()) {
                            isSupportSetAudioEffectConfig = false;
                            ToastManager.getInstance().showCommonToast("当前清晰度不支持杜比音效", 0);
                        } else {
                            isSupportSetAudioEffectConfig = false;
                            updateDolbyAudioEffect(data, newEffect, true, applyPlayerSetting, canSelectAudioEffect);
                            data.applyAudioEffect(newEffect);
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
                        VideoUtil.setPlayerOption(this.view, "rw.instance.aem_effects", videoAudioValue);
                        data.applyAudioEffect(newEffect);
                        isSupportSetAudioEffectConfig = triggerByUser;
                    }
                    VideoUtStatHelper.statAudioEffectApply(data, currentEffect, newEffect, audioSource, "success");
                } else {
                    allowAudioEffectPop = false;
                    isSupportSetAudioEffectConfig = triggerByUser;
                    VideoUtil.setPlayerOption(this.view, "rw.instance.audio_filters", videoAudioValue);
                    data.applyAudioEffect(newEffect);
                }
                new StringBuilder().append("set_audio_filters: ").append(videoAudioValue);

                // The confirmation toast reads "Switched to %s audio effect for you". It is
                // delayed by VideoUtil.getAudioEffectToastDelay() when enabledByVideoUtil is set, and posted without
                // delay otherwise. In main player mode it goes through notifyPlayerOptions;
                // otherwise through notifyPlayerSettings.
                if (isSupportSetAudioEffectConfig) {
                    String toast = String.format("已为您切换至 %s 音效", desc);
                    UcParams ucParams = UcParams.obtain()
                            .put(6, toast)
                            .put(26, MemberModel.i().B());
                    long delay = 0L;
                    if (allowAudioEffectPop) {
                        delay = VideoUtil.getAudioEffectToastDelay();
                    }
                    ThreadManager.postDelayed(() -> notifyPlayerOptions(ucParams), delay);
                }
            } else {
                // Outside main player mode the new effect is always recorded with Y3, and the
                // toast depends only on triggerByUser.
                if (enabledByVideoUtil) {
                    if (AudioEffect.NONE.getEffect().equals(newEffect.getEffect())) {
                        desc = AudioEffect.INTELLIGENT_NONE.getDesc();
                        videoAudioValue = "none";
                    }
                    VideoUtil.setPlayerOption(this.view, "rw.instance.aem_effects", videoAudioValue);
                    VideoUtStatHelper.statAudioEffectApply(data, currentEffect, newEffect, audioSource, "success");
                } else {
                    VideoUtil.setPlayerOption(this.view, "rw.instance.audio_filters", videoAudioValue);
                }
                data.applyAudioEffect(newEffect);
                new StringBuilder().append("set_audio_filters: ").append(videoAudioValue);

                if (triggerByUser) {
                    String toast = String.format("已为您切换至 %s 音效", desc);
                    UcParams ucParams = UcParams.obtain()
                            .put(6, toast)
                            .put(26, MemberModel.i().B());
                    long delay = 0L;
                    if (enabledByVideoUtil) {
                        delay = VideoUtil.getAudioEffectToastDelay();
                    }
                    ThreadManager.postDelayed(() -> notifyPlayerSettings(ucParams), delay);
                }
            }
            VideoUtStatHelper.statAudioEffectLeave(data, currentEffect);
        }
    }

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
        // Through setVideoView, so a shell presenter also puts the view in its container.
        setVideoView(videoView);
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
                    BaseVideoViewPresenter.accessDispatchEvent(BaseVideoViewPresenter.this, NotificationDef.N_ON_VIDEO_PLAYER_PROGRESS_CHANGE, params);
                    // less than five seconds left
                    if ((duration / 1000) - i < 5) {
                        // This can fire on several consecutive seconds. For a 60,000 ms video it
                        // fires at i = 56 through 60. With a duration of 0 the test is true for
                        // every second, so it fires on each new second.
                        BaseVideoViewPresenter.accessPreloadNextEpisode(BaseVideoViewPresenter.this);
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
                        BaseVideoViewPresenter.accessRefresh(BaseVideoViewPresenter.this);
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
                    int position, int duration) {
                    ISurgeon iSurgeon1 = $surgeonFlag;
                    if (!InstrumentAPI.support(iSurgeon1, "7")) {
                        if (!isProjectingCurrentVideo()) {
                            return;
                        }

                        if (view != null && view.getPlayerData() != null) {
                            int playerCurrPos = position;

                            // Without original PTS, the reported position is rescaled by the play
                            // speed captured at the last re-anchor. With original PTS, the
                            // position is passed through unchanged.
                            if (!useOriginalPts) {
                                // Re-anchor the base position on a seek or an abnormal jump
                                int delta = position - lastPosition;
                                // Re-anchor on the first report (basePosition still 0), on a
                                // backward move such as a seek, or when the step differs from the
                                // previous step by more than three times that step. Example:
                                // lastDelta 1000 and a new delta of 5000 gives |5000 - 1000| =
                                // 4000 > 3000, so it re-anchors. A delta of 0 neither re-anchors
                                // nor updates lastDelta.
                                if (basePosition == 0 || delta < 0 ||
                                        (lastDelta > 0 && Math.abs(delta - lastDelta) > lastDelta * 3)) {
                                    basePosition = position;
                                    // Speed is read only here. A speed change during steady
                                    // playback takes effect only after the next re-anchor.
                                    speed = view.getPlayerData().getPlaySpeed();
                                } else if (delta > 0) {
                                    lastDelta = delta;
                                }
                                lastPosition = position;

                                if (speed != PlaySpeed.SPEED_100) {
                                    // Only the distance travelled since the anchor is scaled.
                                    // Example: base 10000, position = 14000 and a speed value of 2 give
                                    // offset 8000, so the position is 18000. On the re-anchoring
                                    // call itself the offset is 0, and position is kept as it is.
                                    int offset = (int) ((position - basePosition) * speed.getValue());
                                    if (offset > 0) {
                                        playerCurrPos = basePosition + offset;
                                    }
                                }
                            }

                            view.getPlayerData().setCurrentPosition(playerCurrPos);
                        }
                    } else {
                        iSurgeon1.surgeon$dispatch("7", new Object[]{this, abstractProjectionService, Integer.valueOf(position), Integer.valueOf(duration)});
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
            logMessageName(messageId);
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
                                                    handler.onStartPlay();
                                                }
                                                broadcastVideoPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_START);
                                                return result;
                                            }
                                        case 10010:
                                            broadcastVideoPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_PAUSE);
                                            return result;
                                        case 10011:
                                            // Without a view, the completion hooks and the
                                            // broadcast are all skipped.
                                            if (view != null) {
                                                onPlayCompleted();
                                                broadcastVideoPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_COMPLETE);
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
                                                    broadcastVideoPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_ERROR, map);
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
                                                                broadcastVideoPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_BUFFER_PERCENT_UPDATE,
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
                                                                    VideoProjProxyManager.getInstance().loadVturboLib();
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
                                                                        if (view.getPlayerData().isProjecting()) {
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
                                                                        // 11, both defaulting to 0.
                                                                        int position = UcParams.getOrDefault(params, 10,
                                                                                Integer.class, 0).intValue();
                                                                        int duration = UcParams.getOrDefault(params, 11,
                                                                                Integer.class, 0).intValue();
                                                                        this.apolloConditionHandler.onPlayProgress(position, duration);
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
                                                                        broadcastVideoPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_CACHE_COMPLETE);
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
                                                                    broadcastVideoPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_BUFFER_START);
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
                                                                        broadcastVideoPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_BUFFER_END);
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
                                                                            if (episodesItemInfo != null) {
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
                                                                                this.apolloConditionHandler.onDownloadVideo(list);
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
                                                                                ApolloProxy.setOption(view.getVideoView(), "1001",
                                                                                        String.valueOf(bType.getValue()));
                                                                            }
                                                                            return result;
                                                                        case 10083:
                                                                            broadcastVideoPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_FIRST_FRAME);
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
                                                                                                broadcastVideoPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_HOVER_CHANGE,
                                                                                                        appendCommonExtras(map));
                                                                                                return result;
                                                                                            }
                                                                                        case 10505:
                                                                                            {
                                                                                                HashMap<String, Object> map = new HashMap<>();
                                                                                                map.put("playMode", "fullscreen");
                                                                                                broadcastVideoPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_FULLSCREEN_CHANGE,
                                                                                                        appendCommonExtras(map));
                                                                                                return result;
                                                                                            }
                                                                                        case 10506:
                                                                                            {
                                                                                                HashMap<String, Object> map = new HashMap<>();
                                                                                                map.put("playMode", "normal");
                                                                                                broadcastVideoPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_FULLSCREEN_CHANGE,
                                                                                                        map);
                                                                                                return result;
                                                                                            }
                                                                                        case 10507:
                                                                                            {
                                                                                                HashMap<String, Object> map = new HashMap<>();
                                                                                                map.put("cacheSpeed", view.getPlayerData().getCacheSpeed());
                                                                                                broadcastVideoPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_DOWNLOAD_SPEED_CHANGE,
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

    void resetAudioEffect() {
        view.getPlayerData().setPlaybackFlag(false);
        // This sends the same message as stopVideo, then pushes the helper's current value under
        // param key 6.
        view.handleMessage(10037, null, null);
        UcParams ucParams = UcParams.obtain();
        UcParams effectParams = ucParams.put(6, VideoAudioEffectHelper.INSTANCE.getResetEffectMode());
        view.handleMessage(10227, effectParams, null);
        VideoAudioEffectHelper.INSTANCE.onEffectReset();
        VideoUtStatHelper.statAudioEffectReset(view.getPlayerData());
    }

    void clearSubtitle() {
        VideoSubtitleInfo videoSubtitleInfo = view.getPlayerData().getPendingSubtitle();
        if (videoSubtitleInfo != null) {
            VideoSubtitleHelper.setSubtitleSelected(videoSubtitleInfo, view.getPlayerData(), false);
            // The realtime trace is stopped only for subtitles where isRealtimeAi() holds. The selection is
            // then reported as "-1" before the subtitle is removed from player data.
            if (videoSubtitleInfo.isRealtimeAi()) {
                RealtimeSubtitleTraceHelper.INSTANCE.endSession();
            }
            reportSubtitleSelection("-1");
            view.getPlayerData().setPendingSubtitle(null);
            view.handleMessage(300042, null, null);
        }
    }

    protected void initialize() {
        // context must be an Activity, or this cast throws.
        playRate = ((Activity) context).getWindow().getAttributes().screenBrightness;

        adjustScreenOrientation(false);
        onOrientationChanged();
        checkAiAudioEffect();
        refreshAudioEffect();

        VideoStatHelper.statPresenterCreate(this instanceof CoreVideoViewPresenter);

        FloatUIManager.getInstance().register(this);
    }

    public void checkFreeLimit() {
        if (view == null) {
            return;
        }
        Resolution currentResolution = view.getCurrentResolution();
        if (currentResolution != null) {
            // This runs only when a current resolution exists. selectDolbyAudio is passed on as
            // the callback.
            requestAnthologyVideoInfo(currentResolution, "free_limit", this::selectDolbyAudio);
        }
    }

    protected void startVideoProjection(ProjectionDevice projectionDevice, String url, boolean projUrlHosted, boolean supportSeek, HashMap<String, String> extra) {
        ProjLog.i("BaseVideoViewPresenter","startVideoProjection client:" + projectionDevice
                + " videoView:" + view + " url:" + url);
        // The log line comes first, so rejected calls still show up in the log.
        if (projectionDevice == null || view == null) {
            return;
        }

        registerProjectionListeners();

        final PlayerCallBackData playerData = view.getPlayerData();
        // The position is read once and passed twice to Q, so both arguments always match.
        final int currentPosition = playerData.getCurrentPosition();
        IVideoViewAdapter videoView = view.getVideoView();
        String videoformat = videoView != null ? videoView.getOption("ro.metadata.format") : null;

        HashMap<String, String> statMap = new HashMap<>();
        statMap.put("proj_proxy", projUrlHosted ? "1" : "0");
        statMap.put("proj_apollo", supportSeek ? "1" : "0");
        // A missing format is stored as an empty string, so the map holds no null values.
        statMap.put("video_format", videoformat == null ? "" : videoformat);
        statMap.put("fid", StringUtils.nullToEmpty(playerData.getFid()));

        // Caller extras are merged after the base keys, so they replace any key with the same
        // name.
        if (extra != null) {
            statMap.putAll(extra);
        }

        // 非1.0倍速时上报播放速度
        PlaySpeed speed = playerData.getPlaySpeed();
        // The speed is reported only when it differs from 1.0x.
        if (speed != PlaySpeed.SPEED_100) {
            statMap.put("play_speed", speed.f());
        }

        VideoProjManager.getInstance()
                .startCast(projectionDevice, url, playerData.getTvId(),
                        playerData.getTitle(), currentPosition, playerData.getPlayPosition(),
                        getPlaySessionTag(), playerData.getCurrentResolution().m(),
                        playerData.getVideoUrl(), currentPosition, statMap, "",
                        null, "");
    }

    protected void startPlayback() {
        if (view != null) {
            // isPrepared() reports this flag.
            autoPlayed = true;
            bindApolloMetaData();
            PlayerCallBackData playerData = view.getPlayerData();
            if (playerData != null) {
                playerData.resetPlayStats();
            }
            handleMultiThreadStop();
            PlayResourceManager.getInstance().recordPlayPosition(playerData.getVideoUrl(), playerData.getCurrentPosition(), true);

            adjustScreenOrientation(true);
            handleNetworkChange(2);
            checkAiAudioEffect();
            applyAudioEffect();
            checkNoiseDetection();
            refreshAudioTracks();
            initPlaybackState();
            refreshResolutions();
            syncDolbyEffect();
            // view.start() is called only for page URLs that VideoUtil.shouldAutoStart accepts.
            if (VideoUtil.shouldAutoStart(view.getPageurl())) {
                view.start();
            }
            VideoStatHelper.statLoadSuccess(view.getVideoUrl(), view.getPageurl(), view.getDuration(), hashCode());
            VideoUtStatHelper.statPlayerPrepared(view.getPlayerData(), hashCode());
            VideoUtStatHelper.statPreparedFloatable(VideoFloatingPermissionUtil.hasPermission(context), view.getPlayerData());
            reportAutoPlayStat();
            broadcastVideoPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_PREPARED);
            // When isOnlineVideo() holds, the episode list is requested again and the cached current episode
            // is dropped.
            if (playerData.isOnlineVideo()) {
                requestEpisodeList();
                currentEpisode = null;
                AIResolutionTipManager.INSTANCE.m();
            }
            VideoPlayerStateManager.INSTANCE.onPlayStart(playerData);
        }
    }

    void onOrientationChanged2() {
        // Message 10050 is sent only in full screen with the screen not in portrait.
        if (isFullScreen()) {
            if (!SystemInfo.INSTANCE.isScreenPortrait((Activity) context)) {
                view.handleMessage(10050, null, null);
            }
        }
    }

    @Override
    public void onNetStateChanged(boolean isWifiNetwork, boolean hasNetConnected) {
        // Both flags are ignored here. startPlayback passes 2 instead of 0.
        handleNetworkChange(0);
    }

    void onResume() {
        // This runs after 300 ms. The pending shell mode is consumed once: the stat is always
        // reported, the mode is reapplied only with float permission, and then it is cleared so a
        // later resume does nothing.
        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                boolean canShowFloatWindow = VideoFloatingPermissionUtil.hasPermission(context);
                if (shellMode != null) {
                    if (canShowFloatWindow) {
                        setShellMode(shellMode);
                    }
                    // Any mode other than Audio is reported as "littlewin".
                    VideoUtStatHelper.statFloatModeEnter(shellMode == VideoConstant.ShellMode.Audio ? "audio" : "littlewin", canShowFloatWindow, view.getPlayerData());
                    shellMode = null;
                }
            }
        }, 300L);
    }

    @Override
    public void onThemeChanged() {
        if (view != null) {
            view.onThemeChanged();
        }
    }

    public List<String> getResolutionNames() {
        List<String> names = new ArrayList<>();
        if (view != null) {
            if (!CollectionUtil.isEmpty(view.getResolutionList())) {
                for (Resolution resolution : view.getResolutionList()) {
                    names.add(resolution.t());
                }
            } else {
                // With an empty resolution list, the page URL is the single entry. With no view,
                // the list is empty.
                names.add(view.getPageurl());
            }
        }
        return names;
    }

    protected void release() {
        if (view != null) {
            // Stats and subtitle download reset need a view. Stopping projection and resetting the
            // subtitle managers happen either way.
            SeekPreviewHelper.s(view.getPlayerData());
            resetSubtitleDownload();

            VideoUtStatHelper.statPlayEnd(view.getPlayerData());
            VideoStatHelper.statDestroy(view.getVideoUrl(), view.getPageurl(), hashCode());
            VideoUtStatHelper.statPlayerRelease(view.getPlayerData(), hashCode());
        }

        stopProjection2();
        VideoAISubtitleManager.INSTANCE.release();
        VideoSubtitleSettingManager.getInstance().resetDelayTime();
    }

    protected boolean isProjectingCurrentVideo() {
        // This is false unless a projection device is set in player data.
        if (view == null || view.getPlayerData() == null || view.getPlayerData().getProjectionDevice() == null) {
            return false;
        }
        String projVideoUrl = VideoProjManager.getInstance().getCastUrl();
        String videoUrl = view.getVideoUrl();
        String url = view.getPlayerData().getProjectionUrl();
        // When getProjectionUrl() is empty, the URL from getProjectionVideo() is used instead.
        if (TextUtils.isEmpty(url) && view.getPlayerData().getProjectionVideo() != null) {
            url = view.getPlayerData().getProjectionVideo().getUrl();
        }

        // An empty projected URL never matches. Otherwise a match with either the video URL or the
        // fallback URL counts.
        if (!TextUtils.isEmpty(projVideoUrl) && (StringUtils.equalsIgnoreCase(projVideoUrl, videoUrl) || StringUtils.equalsIgnoreCase(projVideoUrl, url))) {
            return true;
        }

        return false;
    }

    protected void notifyVideoChanged() {
        IObserver observer = view;
        if (observer != null) {
            observer.handleMessage(10008, null, null);
        }
    }

    public boolean isFullScreen() {
        IVideoViewWrapper videoViewWrapper = view;
        if (videoViewWrapper != null) {
            return videoViewWrapper.isFullScreen();
        }
        return false;
    }

    protected void stopVideo() {
        IObserver observer = view;
        if (observer != null) {
            observer.handleMessage(10037, null, null);
        }
    }

    protected void projectToCurrentDevice() {
        startProjectionToDevice(view.getPlayerData().getProjectionDevice());
    }

    public void setOriginalAudioUrl(String audioUrl) {
        if (view != null) {
            view.setOriginalAudioUrl(audioUrl);
        }
    }

    public void setResolutionList(@NonNull List<Resolution> resolutionList) {
        this.view.setResolutionList(resolutionList);
    }

    @Override
    public void setTitleAndPageURI(String title, String pageURI) {
        if (this.view != null) {
            this.view.setTitleAndPageUrl(title, pageURI);
        }
    }

    protected void restoreBrightness() {
        // This restores only once, because playRate goes back to 0 afterwards.
        if (0 != playRate) {
            MediaUtil.setBrightness((Activity) context, playRate);
            playRate = 0;
        }
    }

    protected void putVideoSizeStats(HashMap<String, String> extra) {
        if (view != null && view.getPlayerData() != null) {
            PlayerCallBackData data = view.getPlayerData();
            extra.put("ucp_v_w", String.valueOf(data.getVideoWidth()));
            extra.put("ucp_v_h", String.valueOf(data.getVideoHeight()));
            extra.put("ucp_v_dur", String.valueOf(data.getCurrentPosition()));
        }
    }

    public boolean isCurrentEpisodeUrl(String url) {
        return episodesItemInfo != null && StringUtils.equals(url, episodesItemInfo.url);
    }

    protected void putLocalPlayerStats(HashMap<String, String> extra) {
        if (view != null && view.getPlayerData() != null) {
            PlayerCallBackData playerData = view.getPlayerData();
            extra.put("ucp_v_loc_player_prepd", playerData.isPrepared() ? "1" : "0");
            extra.put("ucp_v_loc_player_pos", String.valueOf(playerData.getPlayPosition()));
            extra.put("b_from", String.valueOf(playerData.getPlayFrom().getValue()));
            extra.put("b_type", String.valueOf(playerData.getBType().getType()));
            extra.put("b_stype", String.valueOf(playerData.getBType().getSubType()));
            // A null buffer list is reported as 0.
            extra.put("ucp_v_loc_player_buf_cnt", String.valueOf(playerData.getBufferRecords() != null ? playerData.getBufferRecords().size() : 0));
        }
    }

    public boolean isPrepared() {
        return autoPlayed;
    }

    boolean canShowFloatWindow() {
        // Returns false in this class.
        return false;
    }

    public void openVideoWithSource(VideoConstant.BTypeNew bType, VideoConstant.PlayFrom playFrom) {
        startVideo(bType, playFrom, null);
    }

    protected void startProjectionToDevice(ProjectionDevice projectionDevice) {
        if (projectionDevice == null || view == null) {
            return;
        }

        //设置投屏设备
        view.getPlayerData().setProjectionDevice(projectionDevice);
        //更新投屏状态
        updateProjectionStatus(MediaPlayerStateData.ProjStatus.Connecting);

        view.handleMessage(10037, null, null);

        //暂停视频
        view.pause();

        PlayerCallBackData cbData = view.getPlayerData();
        String videoUrl = cbData.getVideoUrl();
        String fid = cbData.getVideoUrl();
        boolean isLocalUrl = VideoUtil.isLoopbackUrl(videoUrl);
        // Reset first, so the early-return paths always leave this flag false.
        cbData.setProjecting(false);

        HashMap<String, String> statMap = new HashMap<>();
        putVideoSizeStats(statMap);
        putLocalPlayerStats(statMap);

        // Without the enhanced mode the proxy is skipped. VideoLocalServer.startServer() must run before getPlayUrl()
        // converts a local path. Player data gets the converted URL, but startVideoProjection gets
        // the original one.
        if (!ProjHelper.isEnhancedModeEnabled()) {
            String oriVideoUrl = videoUrl;
            if (isLocalUrl) {
                VideoLocalServer.startServer();
                videoUrl = VideoLocalServer.getPlayUrl(oriVideoUrl);
            }
            cbData.setProjectionUrl(videoUrl);
            startVideoProjection(projectionDevice, oriVideoUrl, false, false, statMap);
            return;
        }

        // A remote URL goes out directly, without the proxy, when the enhanced Apollo mode is off.
        if (!isLocalUrl && !ProjHelper.isEnhancedApolloEnabled()) {
            cbData.setProjectionUrl(videoUrl);
            startVideoProjection(projectionDevice, videoUrl, false, false, statMap);
            return;
        }

        // The proxy can seek only for a remote URL with a known duration, when the enhance support and
        // the Apollo proxy both allow it. Local files never get seek support.
        boolean needHit = !isLocalUrl && !isDurationUnknown()
                && ProjHelper.isEnhanceSupported() && isApolloProxySupported();
        final boolean supportSeek;

        // Seek also needs an m3u8 source or the transformer for all formats. Both conditions are fixed here before
        // the proxy URL is prepared.
        if (needHit && (isM3u8Format() || ProjHelper.isMediaTransformerForAllFormats())) {
            supportSeek = true;
        } else {
            supportSeek = false;
        }

        String url = videoUrl;
        if (isLocalUrl && !url.startsWith("file://")) {
            url = "file://" + decodeUrl(url);
        }

        final String finalUrl = url;

        // The flag cleared earlier is set again only when seeking works, the play speed is allowed for the
        // device manufacturer and isProjSpeedSupported() holds.
        cbData.setProjecting(supportSeek && ProjHelper.isPlaySpeedAllowed(projectionDevice.getManufacturer())
                && isProjSpeedSupported());

        // 按当前倍速投屏
        float projSpeed = 1.0f;
        // The speed stays at 1.0 unless isProjecting() holds. A null current speed also keeps 1.0. setProjectionSpeed()
        // records the speed that was sent.
        if (cbData.isProjecting()) {
            PlaySpeed currentSpeed = cbData.getPlaySpeed();
            if (currentSpeed != null) {
                projSpeed = currentSpeed.c();
            }
            cbData.setProjectionSpeed(projSpeed);
        }

        // The proxy URL comes back through the callback, and projection then runs in
        // projectInBackground. statMap and supportSeek are captured as they are at this point.
        ProjProxyManager.getInstance().prepareProjUrl(finalUrl,
                null, fid, supportSeek,
                projSpeed, proxyUrl -> projectInBackground(cbData, projectionDevice, supportSeek,
                        statMap, proxyUrl),
                null);
    }

    protected boolean isPortraitVideo() {
        if (view != null) {
            if (view.getPlayerData().isPrepared()) {
                // A square video counts as not portrait.
                return view.getVideoHeight() > view.getVideoWidth();
            } else {
                // Otherwise the getRotation() value is used to compare the dimensions as they are after
                // rotation.
                return isWidthGreaterAfterRotation(view.getPlayerData().getRotation(), view.getVideoWidth(), view.getVideoHeight());
            }
        }
        return false;
    }

    /** Applies a resolution the user chose; the core presenter plays the page's own and applies none. */
    protected void applyResolution(Resolution resolution) {
        applyResolution(resolution, true);
    }

    /**
     * A null bType or playFrom is replaced by its default, so both fields are never null. The
     * instance registers itself with the shared network state model and the fold state hook during
     * construction.
     */
    public BaseVideoViewPresenter(Context context, AbsWindowManager windowManager, VideoConstant.BTypeNew bType, VideoConstant.PlayFrom playFrom, int cacheSize, int playerId, String tag, Map<String, Object> extraParams) {
        this.context = context;
        this.windowManager = windowManager;
        enabledByVideoUtil = VideoUtil.isVideoUtilEnabled();

        this.maxCacheSize = cacheSize;
        // The argument is the caller's play-from id (100000 the web core's, the shell's fromId such
        // as 100005 for a biz video), which the presenters read as playFromType.
        this.playFromType = cacheSize;

        this.bType = bType == null ? VideoConstant.BTypeNew.COMMON_DEFAULT : bType;
        this.playFrom = playFrom == null ? VideoConstant.PlayFrom.FROM_DEFAULT : playFrom;
        this.extraParams2 = extraParams;

        this.playerId = playerId;
        SharedPlayerDataTracker.trackPlayer(playerId, tag);

        collectFullScreenViewIds();
        initEpisodeListCallback();
        initAnthologyCallback();
        initSubtitleListCallback();
        NetworkStateModel.getInstance().addListener(this);

        registerFoldStateCallback();

        LeboProjectionUtil.preloadModule();
        YouKuProjectionUtil.preloadModule();
    }

    protected void resetAudioEffect(AudioEffect currentAudioEffect) {
        // When a dispatch is supported, it replaces the whole body below.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "129")) {
            surgeon.surgeon$dispatch("129", new Object[]{this, currentAudioEffect});
            return;
        }
        applyAudioEffectInternal(currentAudioEffect, AudioEffect.NONE, false, "normal", false, true);
    }

    void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "218")) {
            surgeon.surgeon$dispatch("218", new Object[]{this});
        }
    }

    @Override
    public void onScreenLock() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
        }
    }

    @Override
    public void onScreenUnlock() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this});
        }
    }

    public void startVideo(VideoConstant.BTypeNew bType, VideoConstant.PlayFrom playFrom, Map<String, Object> extraParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, bType, playFrom, extraParams});
            return;
        }
        // Defaults are applied again here because the values passed at start may differ from the
        // ones given at construction.
        this.bType = bType == null ? VideoConstant.BTypeNew.COMMON_DEFAULT : bType;
        this.playFrom = playFrom == null ? VideoConstant.PlayFrom.FROM_DEFAULT : playFrom;
        // Stays the common video module when the view has no player data.
        VideoConstant.PlayerModule playerModule = VideoConstant.PlayerModule.PLAYER_MODULE_COMMON_VIDEO;
        PlayerCallBackData playerCallBackData = view.getPlayerData();
        if (playerCallBackData != null) {
            playerCallBackData.setCacheSize(maxCacheSize);
            playerCallBackData.setBType(this.bType);
            VideoPreviewManager videoPreviewManager = VideoPreviewManager.INSTANCE;
            if (videoPreviewManager.isPreviewEnabled(playerCallBackData)) {
                playerCallBackData.setPreviewPosition(videoPreviewManager.getPreviewPosition(playerCallBackData));
            } else {
                // -1 marks that no preview position applies.
                playerCallBackData.setPreviewPosition(-1);
            }
            playerCallBackData.setPlayFrom(this.playFrom);
            playerModule = playerCallBackData.getPlayerModule();
        }
        // With a session tag of "abc", the value becomes "|v:abc|i:".
        String videoInstanceId = "|v:" + getPlaySessionTag() + "|i:";
        ApolloProxy.setExtInfo(view.getVideoView(), "rw.instance.ext_info", videoInstanceId);
        Bundle bundle = null;
        // Only web-hosted views supply a bundle. Every other view passes null.
        if (view instanceof WebVideoViewWrapper) {
            // web页面拿到页面的webView bundle
            bundle = ((WebVideoViewWrapper) view).getWebCore().getBundle();
        }
        VideoUtil.startPlayerWithParams(view.getVideoView(), this.bType, this.playFrom, playerModule, bundle, extraParams);
    }

    public String getPlayerTag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "233")) {
            return (String) surgeon.surgeon$dispatch("233", new Object[]{this});
        }
        // Returns null when there is no view or the view has no player data.
        if (view == null) {
            return null;
        }
        PlayerCallBackData callBackData = view.getPlayerData();
        if (callBackData != null) {
            return callBackData.getTagName();
        }
        return null;
    }

    public String getPlayerSource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "232")) {
            return (String) surgeon.surgeon$dispatch("232", new Object[]{this});
        }
        if (view != null) {
            return view.getPlayerData().getPlayerSourceUrl();
        }
        return null;
    }

    /**
     * Example: rotation 90 with 1920x1080 compares 1920 > 1080 and returns true. Rotation 0 with
     * the same sizes compares 1080 > 1920 and returns false.
     */
    protected boolean isWidthGreaterAfterRotation(int rotation, int vWidth, int vHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "100")) {
            return (Boolean) surgeon.surgeon$dispatch("100", new Object[]{this, rotation, vWidth, vHeight});
        }
        // Only negative angles are shifted up by whole turns, so -90 becomes 270 and takes the
        // rotated branch. Positive angles are used as given, and only exactly 90 or 270 counts as
        // rotated.
        while (rotation < 0) {
            rotation += 360;
        }
        int track_width = vWidth;
        int track_height = vHeight;
        // unrotated: compare the second size against the first
        if (rotation != 90 && rotation != 270) {
            track_width = vHeight;
            track_height = vWidth;
        }
        return track_width > track_height;
    }

    abstract void setShellMode(VideoConstant.ShellMode shell);

    public void toggleOrientation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "103")) {
            surgeon.surgeon$dispatch("103", new Object[]{this});
            return;
        }
        // Full-screen mode skips the orientation switch entirely and hands control to the view
        // through message 10023.
        if (view != null && view.getPlayerData().isInFullScreenMode()) {
            view.handleMessage(10023, null, null);
            return;
        }

        int orient = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        //拿到当前屏方向
        switch (((Activity) context).getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT: {
                orient = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            }
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT: {
                orient = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            }
            default:
                break;
        }
        OrientationHelper.setOrientation((Activity) context, orient);

        //调用横竖屏切换的方法
        onOrientationChanged();
    }

    public void restoreOrientation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "104")) {
            surgeon.surgeon$dispatch("104", new Object[]{this});
            return;
        }
        OrientationHelper.setOrientation((Activity) context, orientation);
        onOrientationChanged();
    }

    abstract void initLayout();

    @Override
    public void update(Observable o, Object arg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, o, arg});
        }
    }

    // ---- The presenter's own handlers of the player's messages and its panels.
    // Each tells the view through its message ids (IObserver.handleMessage) or hands on to the
    // presenter's own members above.

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean accelerating;
    private boolean accelerateEnabled = true;
    private boolean subtitleEnabled = true;
    private boolean playListVisible;
    private int cacheProgress;

    static void showToastFor(BaseVideoViewPresenter presenter, String message) {
        presenter.showToastTip(message);
    }

    static void showMemberPanelFor(BaseVideoViewPresenter presenter, String from) {
        presenter.showPurchasePanel(from);
    }

    static void accessShowTip(BaseVideoViewPresenter presenter, String tip, boolean flag) {
        presenter.showTip(tip, flag);
    }

    static void accessShowVipPurchase(BaseVideoViewPresenter presenter, String entry, Runnable runnable) {
        presenter.showVipGuide(entry, runnable);
    }

    static void accessShowVipUpgrade(BaseVideoViewPresenter presenter, String entry, Runnable runnable) {
        presenter.showSvipGuide(entry, runnable);
    }

    static void accessOnAccelerateSuccess(BaseVideoViewPresenter presenter, boolean showTip) {
        presenter.accelerating = true;
        presenter.onAccelerateStarted(showTip);
    }

    static void accessStartCacheVideo(BaseVideoViewPresenter presenter, String videoUrl, String pageUrl, String title,
                                      String mode, boolean fullScreen, long startTime, long endTime) {
        presenter.startCacheVideo(videoUrl, pageUrl, title, mode, fullScreen, startTime, endTime);
    }

    static void accessOnAiSubtitleFailed(BaseVideoViewPresenter presenter, String message) {
        presenter.view.getPlayerData().setLoadingSubtitle(null);
        presenter.showSubtitleTip(StringUtils.isEmpty(message) ? "AI字幕生成失败" : message);
    }

    static void accessOnAiSubtitleSuccess(BaseVideoViewPresenter presenter, String subtitleUrl) {
        presenter.applySubtitleUrl(subtitleUrl);
    }

    void showToastTip(String tip) {
        if (StringUtils.isNotEmpty(tip)) {
            ToastManager.getInstance().showToast(tip, (byte) 0);
        }
    }

    void showTip(String tip, boolean flag) {
        showPlayerTip(tip, flag);
    }

    void sendStringFlagMessage(String tip, boolean flag) {
        showPlayerTip(tip, flag);
    }

    void showSubtitleTip(String tip) {
        showPlayerTip(tip, false);
    }

    void showStringAction(String text) {
        notifyPlayerString(text);
    }

    void showSvipGuide(String source, Runnable runnable) {
        showPurchasePanelThen(source, view.isFullScreen() ? "fullscrn" : "miniscrn", runnable);
    }

    void showVipGuide(String source, Runnable runnable) {
        showPurchasePanelThen(source, view.isFullScreen() ? "fullscrn" : "miniscrn", runnable);
    }

    void showMemberFeatureGuide(String featureId) {
        showPurchasePanel(featureId);
    }

    void showFeatureGuide(String featureId) {
        showPurchasePanel(featureId);
    }

    void showEntryGuide(String entry) {
        showPurchasePanel(entry);
    }

    void showGuideWithCallback(String featureId, Runnable runnable) {
        checkMemberThenRun(featureId, runnable);
    }

    void showAudioEffectPurchase(AudioEffect effect, boolean upgrade, Runnable onPurchased) {
        showPurchasePanelThen(getAudioEffectSaveToName(effect), upgrade ? "fullscrn_upgrade" : "fullscrn", onPurchased);
    }

    /** The purchase panel's entry for an effect, as the member source tags name them. */
    String getAudioEffectSaveToName(AudioEffect effect) {
        return getMemberSourceTag(UcParams.obtain().put(17, "video_audio_effect").put(58, effect));
    }

    String getEntrySource() {
        return getPlayerTag();
    }

    String getPlaySourceTag(UcParams params) {
        return getMemberSourceTag(params);
    }

    void openMemberPage(String from, boolean fullScreen) {
        showPurchasePanelThen(from, fullScreen ? "fullscrn" : "miniscrn", null);
    }

    void openRewardPanel(UcParams params) {
        checkMemberThenRun(UcParams.getValue(params, 17, String.class, "reward"), null);
    }

    void runWithAccount(Runnable runnable, AccountDefine define) {
        if (AccountManager.getInstance().isLogin()) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            requireLogin(runnable, define);
        }
    }

    void checkLoginThen(String entry, Runnable runnable, AccountDefine define) {
        runWithAccount(runnable, define);
    }

    void loginThenRunWithFlag(String type, Runnable runnable, boolean flag) {
        runAfterLogin(type, runnable);
    }

    void runAfterMemberCheck(String featureId, Runnable runnable, boolean flag) {
        checkMemberThenRun(featureId, runnable);
    }

    void runForMember(Runnable runnable, String source) {
        runForVip(runnable, source);
    }

    void runForVipMember(Runnable runnable, String source) {
        runForVip(runnable, source);
    }

    void postDelayed300(Runnable runnable) {
        if (runnable != null) {
            mainHandler.postDelayed(runnable, 300L);
        }
    }

    void onPreMemberCheck() {
        view.pause();
    }

    void onMemberCheckPassed(UcParams params, int fullScreen) {
        playWithParams(params, fullScreen == 1);
    }

    void onSvipGranted() {
        view.handleMessage(10085, null, null);
    }

    void onSvipEntryClicked() {
        checkMemberThenRun("kkvideo_svip", this::onSvipGranted);
    }

    HashMap<String, String> buildSoldParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_url", view.getPageurl());
        map.put("video_url", view.getVideoUrl());
        map.put("entry", getEntrySource());
        return map;
    }

    boolean isFeatureAvailable(int feature) {
        return view != null && view.getVideoView() != null;
    }

    /** Whether the page's URL is on the player's projection block list. */
    boolean isProjectionBlocked() {
        return VideoPreviewManager.INSTANCE.isPreviewVideo(view.getPlayerData());
    }

    boolean isM3u8Format() {
        return isFormatSupported("m3u8,hls");
    }

    boolean canShowSubtitle() {
        return subtitleEnabled && view != null && view.getPlayerData() != null;
    }

    boolean isSubtitleVisible() {
        return canShowSubtitle() && view.getPlayerData().getCurrentSubtitle() != null;
    }

    void setSubtitleEnabled(boolean enabled) {
        subtitleEnabled = enabled;
        notifyPlaybackFlag(canShowSubtitle());
    }

    void reloadCurrentSubtitle() {
        VideoSubtitleInfo info = view.getPlayerData().getCurrentSubtitle();
        if (info != null) {
            switchSubtitle(info);
        }
    }

    void switchSubtitle(VideoSubtitleInfo info) {
        if (info != null) {
            selectSubtitle(info);
        }
    }

    void closeSupSubtitle() {
        VideoSubtitleInfo info = view.getPlayerData().getCurrentSubtitle();
        if (info != null && info.isSupSubtitle) {
            view.getPlayerData().setCurrentSubtitle(null);
            view.handleMessage(300042, null, null);
        }
    }

    void resetSubtitleSelection(PlayerCallBackData data) {
        if (data != null) {
            data.setSelectedSubtitle(null);
            data.setCurrentSubtitle(null);
        }
    }

    void resetRealtimeSubtitle(PlayerCallBackData data) {
        RealtimeAISubtitleManager.INSTANCE.stopSubtitle();
        if (data != null && data.getSubtitleInfo() != null && data.getSubtitleInfo().isRealtimeAi()) {
            data.setSubtitleInfo(null);
        }
    }

    void notifyUnsupportedSubtitleMode(PlayerCallBackData data) {
        if (data != null && data.getCurrentSubtitle() != null) {
            showSubtitleTip("当前画质不支持字幕");
        }
    }

    void reportSubtitleError(String message) {
        VideoUtStatHelper.statSubtitleError(view.getPlayerData(), message);
        showSubtitleTip(message);
    }

    void onSubtitleLoaded(boolean success) {
        onSubtitleDownloadResult(success);
    }

    void onSubtitleEvent(int event, HashMap extra) {
        UcParams params = UcParams.obtain().put(90, event).put(91, extra);
        view.handleMessage(300040, params, null);
        params.recycle();
    }

    void applySubtitleUrl(String url) {
        VideoSubtitleInfo info = view.getPlayerData().getSubtitleInfo();
        if (info != null && info.aiInfo != null && StringUtils.isNotEmpty(url)) {
            info.aiInfo.setSubtitleUrl(url);
            VideoUtil.setPlayerOption(view, "rw.instance.add_subtitle", url);
        }
    }

    void applySubtitleOffset(long offsetMs) {
        VideoUtil.setPlayerOption(view, "rw.instance.subtitle_time_diff_ms", String.valueOf(offsetMs));
    }

    void setSubtitleDownloadListener() {
        registerSubtitleDownloadCallback();
    }

    void onAiSubtitleSubmitStart() {
        sendStringFlagMessage("AI字幕生成中", true);
    }

    void handleTextEvent(String text) {
        notifyPlayerString(text);
    }

    void handleSwitchEvent(boolean enabled) {
        setSubtitleEnabled(enabled);
    }

    void onSwitchChanged(boolean enabled) {
        view.enableDolbyPlugin(enabled);
    }

    void onSwitchSelected(String value) {
        onSwitchChanged("1".equals(value));
    }

    void handlePositionEvent(long position) {
        view.setLastPosition((int) position);
    }

    void onSubtitleDownloadResult(boolean success, VideoSubtitleInfo info, boolean needSelect, String fid) {
        if (success && needSelect && info != null) {
            selectSubtitle(info);
        }
        onSubtitleDownloadResult(success);
    }

    void onSpeedPlayPermitted() {
        applySpeedPlay();
    }

    void applySpeedPlay() {
        PlaySpeed speed = view.getPlayerData().getPlaySpeed();
        VideoUtil.setPlayerOption(view, "rw.instance.play_rate", String.valueOf(speed.getValue()));
    }

    void resetAccelerate(boolean showTip) {
        cancelAccelerate();
        if (showTip) {
            showTip("在线加速已关闭", false);
        }
    }

    void updateSaveToStatus(PlayerCallBackData.SaveToStatus status) {
        view.getPlayerData().setSaveToStatus(status == null ? PlayerCallBackData.SaveToStatus.IDLE : status);
    }

    void showQualitySwitchTips(UcParams params) {
        showPlayerTip(UcParams.getValue(params, 6, String.class, ""), false);
    }

    void showSwitchTip(UcParams params) {
        showPlayerTip(UcParams.getValue(params, 6, String.class, ""), false);
    }

    void switchAudioTrack(VideoAudioTrackInfo info) {
        if (info != null) {
            selectAudioTrack(info);
        }
    }

    void loadAudioTracks() {
        refreshAudioTracks();
    }

    void updateDolbyAudioEffect(PlayerCallBackData data, AudioEffect effect, boolean enable, boolean applyPlayerSetting,
                                boolean canSelect) {
        view.setDolbySelectState(enable ? 2 : 0);
        if (applyPlayerSetting) {
            VideoUtil.setPlayerOption(view, "rw.instance.audio_filters", enable ? VideoAudioEffectHelper.INSTANCE.getEngineEffectValue(effect) : "");
        }
    }

    /** The user's or the trial's permission for an effect: none is needed for NONE or a member. */
    boolean checkEffectPermission(AudioEffect effect, String source, boolean queryPermission, Runnable retry,
                                  Runnable applyQuietly) {
        if (effect == AudioEffect.NONE || MemberModel.getInstance().isVip()) {
            return true;
        }
        if (queryPermission) {
            showAudioEffectPurchase(effect, false, retry);
        } else if (applyQuietly != null) {
            applyQuietly.run();
        }
        return false;
    }

    void retryApplyAudioEffect(AudioEffect newEffect, AudioEffect currentEffect, boolean triggerByUser, String source,
                               boolean applyPlayerSetting, boolean canSelect, boolean queryPermission) {
        applyAudioEffectWithCallback(newEffect, currentEffect, triggerByUser, source, applyPlayerSetting, canSelect, false);
    }

    void onAiAudioEffectSelected(UcParams params) {
        AudioEffect effect = UcParams.getValue(params, 58, AudioEffect.class, AudioEffect.NONE);
        applyAudioEffect(effect, view.getPlayerData().getAudioEffect(), true, "panel");
    }

    void applyAudioEffect(AudioEffect effect) {
        applyAudioEffect(effect, view.getPlayerData().getAudioEffect(), false, "reset");
    }

    void toggleAiQuality() {
        Resolution ai = ResolutionHelper.findByType(view.getResolutionList(), "ai");
        if (ai != null) {
            switchToResolution(ai);
        }
    }

    void switchToResolution(Resolution resolution) {
        if (resolution != null) {
            applyResolution(resolution, true);
        }
    }

    void handleResolution(Resolution resolution) {
        handleResolutionSwitch(resolution);
    }

    void playResolution(Resolution resolution) {
        view.setCurrentResolution(resolution);
        switchResolution(resolution);
    }

    void reloadWithResolution(Resolution resolution) {
        if (resolution != null) {
            switchResolution(resolution);
        }
    }

    void applyResolutionAlt(Resolution resolution) {
        applyResolution(resolution, false);
    }

    void applyPurchasedResolution(Resolution resolution) {
        applyResolution(resolution, false);
    }

    void applyDolbyResolution(Resolution resolution) {
        playResolution(resolution);
    }

    void onResolutionPurchased(Resolution resolution) {
        applyResolution(resolution, false);
    }

    void checkMemberForResolution(Resolution resolution) {
        if (MemberModel.getInstance().isVip()) {
            switchToResolution(resolution);
        } else {
            showPurchasePanelThen("kkvideo_aiquality", "fullscrn_hd", () -> onResolutionPurchased(resolution));
        }
    }

    void applyResolutionWithIndex(Resolution resolution, int index) {
        if (resolution != null && StringUtils.isNotEmpty(resolution.getUrl())) {
            playResolution(resolution);
        }
    }

    void onRefreshResolutionResult(Resolution resolution, int index) {
        applyResolutionWithIndex(resolution, index);
    }

    void applyParamsNoPrompt(UcParams params, Resolution resolution, int index) {
        if (resolution != null) {
            params.put(22, resolution);
            params.put(18, resolution.getUrl());
        }
        playWithParams(params, false);
    }

    void onAnthologyInfoLoaded(PlayerCallBackData data, Resolution resolution, boolean success, VideoAnthologyInfo info,
                               int index) {
        if (success && info != null && info.videoInfo != null) {
            reloadWithResolution(resolution);
        } else {
            showToastTip("获取播放地址失败");
        }
    }

    void playWithParams(UcParams params, boolean fullScreen) {
        if (fullScreen) {
            params.put(33, VideoConstant.ShellMode.FullScreen);
        }
        view.handleMessage(10074, params, null);
    }

    void playCloudVideo(UcParams params, int flag) {
        playWithParams(params, flag == 1);
    }

    void playAnthologyItem(VideoAnthologyInfo info) {
        playAnthologyVideo(info, true, view.getPlayerData().getCurrentAnthology(), getEpisodeIndex());
    }

    void playByFid(String fid) {
        if (StringUtils.isNotEmpty(fid)) {
            VideoAnthologyInfo info = new VideoAnthologyInfo();
            info.fid = fid;
            playAnthologyItem(info);
        }
    }

    void playWithAdCheck(String videoUrl, String title, String pageUrl, String referer, Long position, Long duration) {
        UcParams params = UcParams.obtain().put(18, videoUrl).put(19, title).put(20, pageUrl).put(24,
                position == null ? 0 : position.intValue());
        playWithParams(params, view.isFullScreen());
    }

    void handleActionString(String action) {
        notifyPlayerString(action);
    }

    void onRefresh() {
        view.handleMessage(10000, null, null);
    }

    void refreshPlayer() {
        onRefresh();
    }

    void refreshControlState() {
        view.handleMessage(10086, null, null);
    }

    void reloadVideo() {
        view.seekTo(view.getCallbackDataCurPos());
        view.start();
    }

    void beforeReload() {
        view.pause();
    }

    void processPlayerData(String key, PlayerCallBackData data) {
        if (data != null) {
            data.putStat("processed", key);
        }
    }

    void notifyPlayerData(PlayerCallBackData data) {
        SharedPlayerDataTracker.trackPlayer(playerId, data.getVideoId());
    }

    void statSaveToStep(String step, String url, String pageUrl, String source, boolean success, long size, long time) {
        HashMap<String, String> map = new HashMap<>();
        map.put("step", step);
        map.put("url", url);
        map.put("page_url", pageUrl);
        map.put("source", source);
        map.put("success", success ? "1" : "0");
        map.put("size", String.valueOf(size));
        map.put("time", String.valueOf(time));
        VideoUtStatHelper.statSaveToStep(view.getPlayerData(), map);
    }

    void handleSaveTo(UcParams params, boolean needSniffer, CloudDriveDialog dialog) {
        saveToCloudDrive(params, needSniffer, dialog);
    }

    void handleSaveToResult() {
        view.getPlayerData().setSaveToStatus(PlayerCallBackData.SaveToStatus.READY_PLAY);
    }

    void onSaveToProgress(UcParams params) {
        view.getPlayerData().setSaveToStatus(PlayerCallBackData.SaveToStatus.PROCESSING);
    }

    void showSaveToToast(UcParams params, int messageId) {
        view.handleMessage(messageId, params, null);
    }

    void showVideoSniffer(UcParams params, int sourceId) {
        saveToCloudDrive(params, true, null);
    }

    void handleCloudAction() {
        saveToCloudDrive(UcParams.obtain().put(17, "cloud_btn"), false, null);
    }

    void startCacheVideo(String videoUrl, String pageUrl, String title, String mode, boolean fullScreen, long startTime,
                         long endTime) {
        UcParams params = UcParams.obtain().put(18, videoUrl).put(20, pageUrl).put(19, title).put(17, mode)
                .put(10, (int) startTime).put(11, (int) endTime);
        view.handleMessage(10101, params, null);
    }

    void onCacheStart(UcParams params) {
        cacheProgress = 0;
    }

    void onCacheProgress(UcParams params) {
        cacheProgress = UcParams.getValue(params, 10, Integer.class, cacheProgress);
    }

    void onCacheFinish(UcParams params) {
        cacheProgress = 100;
        view.getPlayerData().setCacheCompleted(true);
    }

    void onDownloadClicked(UcParams params) {
        transferVideo(params, 0);
    }

    void onDownloadPanelShown() {
        view.handleMessage(21011, null, null);
    }

    void onDownloadPanelHidden() {
        view.handleMessage(21012, null, null);
    }

    void showSharePanel() {
        view.handleMessage(21017, null, null);
    }

    void showMoreMenu() {
        view.handleMessage(10204, null, null);
    }

    void onPanelShown() {
        isLoading = false;
    }

    void onPanelHidden() {
        startIfPaused();
    }

    void onPanelClosed() {
        startIfPaused();
    }

    void dismissAllPanels() {
        view.handleMessage(26103, null, null);
    }

    void openPlayListPanel() {
        setPlayListVisible(true);
    }

    void closePlayListPanel() {
        setPlayListVisible(false);
    }

    void setPlayListVisible(boolean visible) {
        playListVisible = visible;
        view.handleMessage(visible ? 26100 : 26101, null, null);
    }

    void refreshPlayList() {
        if (playListVisible) {
            view.handleMessage(26107, null, null);
        }
    }

    void onPlayListItemClicked() {
        closePlayListPanel();
    }

    void onPlayListPrev() {
        int index = getEpisodeIndex();
        if (index > 0) {
            playEpisodeAt(index - 1);
        }
    }

    void onPlayListNext() {
        playEpisodeAt(getEpisodeIndex() + 1);
    }

    private void playEpisodeAt(int index) {
        EpisodesInfo info = view.getPlayerData().getEpisodesInfo();
        if (info != null && info.episodes != null && index >= 0 && index < info.episodes.size()) {
            updateEpisodeInfo(info, info.episodes.get(index));
        }
    }

    void onRetryClicked() {
        reloadVideo();
    }

    void onPlayStart(UcParams params) {
        view.start();
    }

    void onPlayStarted() {
        isLoading = false;
        autoPlayed = true;
    }

    void onPlayCompleted() {
        view.getPlayerData().setPlaybackFinished(true);
    }

    void afterPlayCompleted() {
        preloadNextEpisode();
    }

    void onPlaybackRestart() {
        view.getPlayerData().setPlaybackFinished(false);
    }

    void onPlaybackStop() {
        view.getPlayerData().setPausedByUser(true);
    }

    void onPlayerDataReady() {
        reportPlayerData();
    }

    void onPlayerDestroyed() {
        release();
    }

    void onVideoSizeChanged() {
        updateOrientationState();
    }

    void updateOrientationState() {
        orientation = OrientationHelper.getOrientation();
    }

    void updateLayoutForOrientation() {
        view.onScreenOrientationChanged();
    }

    void updateFlag(boolean fromWindowMode) {
        restartPlayback(fromWindowMode);
    }

    void handleInfoParams(UcParams params) {
        view.getPlayerData().putStat("info", String.valueOf(UcParams.getValue(params, 6, String.class, "")));
    }

    void handleExtraParams(UcParams params) {
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        Object extra = params == null ? null : params.get(28);
        if (extra instanceof Map) {
            for (Object e : ((Map<?, ?>) extra).entrySet()) {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) e;
                extraParams.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
    }

    void handleExitParams(UcParams params) {
        exitFullScreen();
    }

    HashMap appendCommonExtras(HashMap map) {
        map.put("videoUrl", getVideoUrl());
        map.put("pageUrl", getPageUrl());
        map.put("playerId", playerId);
        return map;
    }

    String getVideoUrl() {
        return view != null ? view.getVideoUrl() : null;
    }

    String getPageUrl() {
        return view != null ? view.getPageurl() : null;
    }

    private int getWindowId() {
        return windowManager != null && windowManager.getCurrentWindow() != null
                ? windowManager.getCurrentWindow().getID() : 0;
    }

    void closePlayer() {
        view.handleMessage(10037, null, null);
    }

    void toggleLittleWindow(boolean enter) {
        if (enter) {
            enterLittleWindow();
        } else {
            setShellMode(VideoConstant.ShellMode.Mini);
        }
    }

    void restartLittleShellDelayed(View clickedView) {
        ThreadManager.postDelayed(ThreadManager.THREAD_UI, this::enterLittleWindow, DEFAULT_DELAY_MS2);
    }

    void runAfterExitFullScreen() {
        enterLittleWindow();
    }

    void onMultiThreadGuideClick(View clickedView) {
        startAccelerate("kkvideo_ver_accelerate", true);
    }

    void showAcceleratePanel() {
        view.handleMessage(310001, null, null);
    }

    void hideAcceleratePanel(boolean byUser) {
        view.handleMessage(310002, UcParams.obtain().put(26, byUser), null);
    }

    void onAccelerateFinished() {
        accelerating = false;
    }

    void cancelAccelerate() {
        VideoMultiThreadPlayManager.INSTANCE.q0(view);
        accelerating = false;
    }

    void retryAccelerate() {
        startAccelerate("kkvideo_retry_accelerate", true);
    }

    void onAccelerateFailed() {
        accelerating = false;
        showTip("视频在线加速失败", false);
    }

    void onAccelerateExpired() {
        cancelAccelerate();
        showTip("在线加速已结束", false);
    }

    void setAccelerateEnabled(boolean enabled) {
        accelerateEnabled = enabled;
    }

    void onAccelerateGuideShown() {
        VideoUtStatHelper.statAccelerateGuide(view.getPlayerData());
    }

    void closeAccelerateGuide() {
        view.handleMessage(310032, null, null);
    }

    void handleAccelerateParams(UcParams params) {
        String entry = UcParams.getValue(params, 46, String.class, "");
        if (accelerateEnabled && !accelerating) {
            startAccelerate(entry, true);
        }
    }

    void handleAccelerateResult(UcParams params) {
        accelerating = UcParams.getValue(params, 26, Boolean.class, Boolean.FALSE);
    }

    void showAccelerateResult(UcParams params, PlayerCallBackData data) {
        showTip(accelerating ? "视频在线加速播放中" : "视频在线加速失败", false);
    }

    void searchProjectionDevices() {
        VideoProjManager.getInstance().search();
    }

    void refreshProjectionState() {
        VideoProjManager.getInstance().refreshStatus();
    }

    void onProjectionControl(UcParams params) {
        String action = UcParams.getValue(params, 6, String.class, "");
        if ("stop".equals(action)) {
            stopProjection();
        }
    }

    void onVideoFoldStateChanged(int state) {
        updateLayoutForOrientation();
    }

    /** The window hides the player: a playing video pauses. */
    void pauseForWindowHide(boolean keepPlaying) {
        if (!keepPlaying && view != null && view.isPlaying()) {
            view.pause();
        }
    }

    void restartPlayback() {
        restartPlayback(false);
    }

    void startAccelerate(String entry) {
        startAccelerate(entry, true);
    }

    static void forwardFid(BaseVideoViewPresenter presenter, String fid) {
        presenter.playByFid(fid);
    }

    static void showSubtitleToast(BaseVideoViewPresenter presenter, String tip) {
        presenter.showSubtitleTip(tip);
    }

    void performRefresh() {
        onRefresh();
    }

    /** The player's resources go on a worker thread, so a destroy during loading does not wait for them. */
    void releaseInBackground() {
        ThreadManager.post(ThreadManager.THREAD_WORK, this::release);
    }

    void showAiAudioEffectTip() {
        showPlayerTip("试试AI音效，声音更清晰", false);
    }

    void updateSubtitleList(List<VideoSubtitleInfo> list) {
        view.getPlayerData().setSubtitleList(list == null ? new ArrayList<>() : new ArrayList<>(list));
        view.handleMessage(300036, null, null);
    }

    // ---- Hooks and helpers the shell presenter calls or overrides.

    protected void onActivityStopped() {
        if (view != null && view.isPlaying() && !view.isBgPlayEnable()) {
            view.pause();
        }
    }

    protected void onActivityForeground(boolean fromBackground) {
        if (view != null && fromBackground) {
            view.resumeSurface();
        }
    }

    protected void onActivityBackground() {
        if (view != null && !view.isBgPlayEnable()) {
            view.hideSurface();
        }
    }

    protected void handleSwitchResolutionPlay(@NonNull Resolution resolution) {
        switchResolution(resolution);
    }

    protected void switchResolutionDirectly(Resolution resolution) {
        switchResolution2(resolution);
    }

    protected void onResolutionSwitched(Resolution resolution) {
        if (view != null) {
            view.setCurrentResolution(resolution);
        }
    }

    protected void onSmoothSwitchCompleted() {
        refreshResolutions();
    }

    /** Whether a play may start now for the reason given; the shell presenter narrows it. */
    boolean isAllowedToPlay(int reason) {
        return view != null;
    }

    boolean isPlayableNow() {
        return view != null && view.getPlayerData() != null && view.getPlayerData().isPrepared();
    }

    public void setVideoView(VideoViewContract.View videoView) {
        this.view = videoView;
    }

    void onEpisodeSelected(EpisodesInfo info, EpisodesItemInfo item) {
        updateEpisodeInfo(info, item);
    }

    protected void onUnitChanged(int unit) {
    }

    boolean isFloatingBackToMini() {
        return false;
    }

    protected void handleProjectionClientClicked(ProjectionDevice client) {
        if (client != null) {
            startProjectionToDevice(client);
        }
    }

    void setFullScreen(boolean fullScreen) {
        if (view == null) {
            return;
        }
        if (fullScreen) {
            view.forceFullScreen();
        } else {
            view.exitFullScreen();
        }
    }

    void requestLandscapeOrientation() {
        enterLandscape();
    }

    void requestPortraitOrientation() {
        enterPortrait();
    }

    void restoreScreenOrientation() {
        restoreOrientation();
    }

    protected void onFloatingModeApplied() {
    }

    void resetSubtitle() {
        clearSubtitle();
    }

    /** Switches to the subtitle at this index of the play's list. */
    void switchSubtitle(String index) {
        for (VideoSubtitleInfo info : view.getPlayerData().getSubtitleList()) {
            if (String.valueOf(info.index).equals(index)) {
                switchSubtitle(info);
                return;
            }
        }
    }

    /** Whether the play goes on when the app goes to the back: the page lets it and the view is a video. */
    boolean canPlayInBackground() {
        return view != null && view.isBgPlayEnable() && view.isVideo();
    }

    /** The resolutions an anthology's video offers, as the play's resolutions. */
    List<Resolution> getAnthologyResolutionList(VideoAnthologyInfo info) {
        UcParams params = VideoAnthologyHelper.buildPlayParams(info, view == null ? null : view.getPlayerData());
        Object list = params.get(21);
        List<Resolution> result = new ArrayList<>();
        if (list instanceof List) {
            for (Object item : (List<?>) list) {
                if (item instanceof Resolution) {
                    result.add((Resolution) item);
                }
            }
        }
        return result;
    }

    void setWindowId(int windowId) {
        this.windowId = windowId;
        if (view != null && view.getPlayerData() != null) {
            view.getPlayerData().putStat("window_id", String.valueOf(windowId));
        }
    }
}
