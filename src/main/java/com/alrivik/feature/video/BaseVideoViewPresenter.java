package com.alrivik.feature.video;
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
        boolean isPreload = (Boolean) UcParams.getValue(params, 68, booleanClass, defaultValue);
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
        int fullScreenFlag = isInFullScreen() ? 1 : 0;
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
                dialog.setDialogText(ResHelper.getString(R.string.video_cache_ad_warning));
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
}
