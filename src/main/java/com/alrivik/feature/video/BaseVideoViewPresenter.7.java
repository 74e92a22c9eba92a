package com.alrivik.feature.video;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.MelvaLor.Apollo.ApolloMetaData;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.uc.mirror.ProjManager;
import com.uc.mirror.flutter.ProjFlutterPlugin;
import com.uc.sdk.cms.CMSService;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.saveto.SaveToPurchaseHelper;
import com.alrivik.feature.clouddrive.saveto.SaveToPurchasePanelManager;
import com.alrivik.feature.clouddrive.saveto.SaveToTaskRecord;
import com.alrivik.feature.clouddrive.saveto.smart.apollostr.ApolloConditionHandler;
import com.alrivik.feature.clouddrive.saveto.smart.apollostr.ConditionApolloSmartManager;
import com.alrivik.feature.clouddrive.videoprobe.VideoProbeNetworkManager;
import com.alrivik.feature.searchweb.searchparams.SearchParamsHelper;
import com.alrivik.feature.video.aiaudioeffect.AudioEffect;
import com.alrivik.feature.video.aiaudioeffect.VideoAudioEffectHelper;
import com.alrivik.feature.video.anthology.VideoAnthologyCallback;
import com.alrivik.feature.video.anthology.VideoAnthologyInfo;
import com.alrivik.feature.video.anthology.VideoAnthologyManager;
import com.alrivik.feature.video.cache.us.VcsCacheBlackHostManager;
import com.alrivik.feature.video.cloudcms.svip.VideoSVipPrivilegePanelModel;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.effect.ApolloEffectHelper;
import com.alrivik.feature.video.episodes.IEpisodeListCallback;
import com.alrivik.feature.video.multithread.VideoMultiThreadPlayManager;
import com.alrivik.feature.video.player.FunctionSwitch;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.player.resolution.Resolution;
import com.alrivik.feature.video.speedup.SpeedUpHandler;
import com.alrivik.feature.video.stat.VideoUtStatHelper;
import com.alrivik.feature.video.subtitle.VideoSubtitleAIInfo;
import com.alrivik.feature.video.subtitle.VideoSubtitleHistoryData;
import com.alrivik.feature.video.subtitle.VideoSubtitleInfo;
import com.alrivik.feature.video.util.VideoPlayerStateManager;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.video.vps.model.response.EpisodesItemInfo;
import com.alrivik.folding.FoldStateChangeCallback;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.networkstate.NetworkStateModel;
import com.ucweb.common.util.string.StringUtils;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

public abstract class BaseVideoViewPresenter implements VideoViewContract.Presenter, NetworkStateModel.NetworkStateChangedListener, Observer {
    /**
     * Every non-trivial method first asks InstrumentAPI.support with its own string id. When that
     * returns true, the dispatched call replaces the whole body, and its return value is used as
     * is. Ids must stay distinct per method, and the argument array starts with the receiver.
     */
    private static transient ISurgeon $surgeonFlag;
   private final static String TAG = "BaseVideoViewPresenter";

    /**
     * The value is 600 ms.
     */
    private final static int DEFAULT_DELAY_MS2 = 300 + 300;
    private boolean initialized = false;
    VideoViewContract.View view = null;
    Context context = null;
    HashMap<String, String> extraParams = null;
    private boolean isAccelerating = false;
    protected VideoConstant.ShellMode shellMode = null;
    private VideoConstant.BTypeNew bType;
    private VideoConstant.PlayFrom playFrom;
    private final Map<String, Object> extraParams2;
    int playerId;
    EpisodesItemInfo currentEpisode;
    IEpisodeListCallback episodeListCallback;
    /**
     * This is static, so it is shared by every presenter instance.
     */
    static boolean isPlayerReady;

    @Nullable
    private VideoNegativeExperienceHandler negativeExperienceHandler;
    protected ApolloConditionHandler apolloConditionHandler;
    private VideoSubtitleHistoryData subtitleHistoryData;
    private ProjManager.ProjectionManagerEventListener projectionListener;
    private ProjFlutterPlugin.Companion.StatusListener flutterStatusListener;
    private FoldStateChangeCallback foldStateCallback;
    private static boolean sFlag;
    protected ApolloMetaData apolloMetaData;

    private void reportAutoPlayStat() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "264")) {
            surgeon.surgeon$dispatch("264", new Object[]{this});
            return;
        }
        // The stat is sent only for autoplay, and each link of the chain may be null.
        if (this.view != null && this.view.getPlayerData() != null && this.view.getPlayerData().Y() != null) {
            if (this.view.getPlayerData().Y().autoPlay) {
                VideoUtStatHelper.N1(this.view.getPlayerData());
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

            VideoAudioEffectHelper.INSTANCE.c();
            VideoSVipPrivilegePanelModel.d().b();

            checkCloudEntryTips();
            updateSaveToStatus(null);


            VideoPlayerStateManager.INSTANCE.v(playerData);

            ConditionApolloSmartManager.d().j(playerData, this.apolloConditionHandler);

            // The broadcast goes out only after the state managers above have received the new
            // player data.
            broadcastPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_DATA_SET);
            SpeedUpHandler speedUpHandler = getSpeedUpHandler();
            if (speedUpHandler != null) {
                speedUpHandler.i();
            }

            // The network probe runs only when N2() holds, w3() and t3() are false, and the host
            // of r0() is not matched by VcsCacheBlackHostManager.
            if (playerData.N2() && !playerData.w3() && !playerData.t3()) {
                if (!VcsCacheBlackHostManager.g().e(playerData.r0())) {
                    Map<String, String> uriHeaders = null;
                    // Without a video view, headers stay null and a stat is recorded, but the
                    // probe still runs.
                    if (view.getVideoView() == null) {
                        VideoUtStatHelper.J0(playerData);
                    } else {
                        uriHeaders = view.getVideoView().getUriHeaders();
                    }
                    VideoProbeNetworkManager.v().M(playerData.t0(),
                            playerData.s0(), playerData.r0(), "video_play",
                            false, "page_load_after", uriHeaders);
                }
            }

            // The episode is cleared on every new player data, before any reselection.
            currentEpisode = null;
            if (playerData.N2()) {
                String spm = SearchParamsHelper.b(playerData.W1());
                VideoUtil.j(view.getVideoView(), spm);
            }
        }
    }

    private void notifyPlayerString(String param5) {
        if (view != null) {
            UcParams params = UcParams.l()
                    .n(6, param5)
                    .n(26, Boolean.TRUE);
            // params.p() is called only after the handler returns, so the handler must not keep
            // the params object.
            view.handleMessage(29020, params, null);
            params.p();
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
        VideoUtStatHelper.Q(view.getPlayerData(), resolution.m());
        // Re-selecting the current quality, or a resolution whose m() is empty, does nothing.
        if (!qualityId.equals(view.getCurrentResolution().m()) && !TextUtils.isEmpty(resolution.m())) {
            if (playerData.p3()) {
                setAiResolutionMode(resolution.m());
            }
            String subType = resolution.o();
            // The direct switch is allowed when v() holds or the sub type is free_limit,
            // raw_coupon or trial. Any other sub type needs a purchase, and that panel appears
            // only when showDialog is true.
            if (resolution.v() || StringUtils.n(subType, "free_limit") || StringUtils.n(subType, "raw_coupon") || StringUtils.n(subType, "trial")) {
                boolean fromAi = TextUtils.equals("ai", playerData.e0().m());
                boolean isLocal = resolution.z();
                // Leaving an AI resolution for a non-local one first makes the two
                // ApolloEffectHelper calls. The current resolution is set before switchResolution2
                // only when t() matches O1().
                if (fromAi && !isLocal) {
                    ApolloEffectHelper.o().e(view.getVideoView());
                    ApolloEffectHelper.o().f(view.getVideoView());
                    if (TextUtils.equals(resolution.t(), playerData.O1())) {
                        view.setCurrentResolution(resolution);
                        switchResolution2(resolution);
                    } else {
                        switchResolution(resolution);
                    }
                } else if (isAiSwitch) {
                    if (playerData.N2() && StringUtils.n(subType, "free_limit")) {
                        showAiResolutionTip();
                    } else {
                        view.handleMessage(30003, null, null);
                    }
                } else {
                    handleResolution(resolution);
                }
            } else if (showDialog) {
                String desc = SaveToPurchasePanelManager.g(playerData.U(), resolution.m());
                // z_vip goes through showPurchaseThenRun. Every other paid sub type uses the panel
                // with the "fullscrn_hd" entry.
                if (StringUtils.n(subType, "z_vip")) {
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
        // Keep this order. M5 receives the value of l0() as it was before N4 applies the new data.
        playerData.M5(playerData.l0());
        playerData.N4(data);
        ConditionApolloSmartManager.d().i(playerData);
        VideoUtil.s1(view, "rw.instance.apollo_str", FunctionSwitch.n());
    }

    /**
     * Null or blank input returns false. The list is comma separated, e.g. "hls,m3u8" gives
     * ["hls", "m3u8"]. The player's "ro.metadata.format" option is checked entry by entry first,
     * and the URL from URLUtil.m is the fallback.
     */
    private boolean isFormatSupported(String fileFormats) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "250")) {
            return (Boolean) surgeon.surgeon$dispatch("250", new Object[]{this, fileFormats});
        }
        if (StringUtils.F(fileFormats)) {
            return false;
        }
        String[] formats = fileFormats.split(",");
        if (view != null && view.getVideoView() != null) {
            String s = view.getVideoView().getOption("ro.metadata.format");
            if (StringUtils.L(s)) {
                String[] metaDataFormats = s.split(",");
                for (String metaDataFormat : metaDataFormats) {
                    if (StringUtils.Q(metaDataFormat, formats)) {
                        return true;
                    }
                }
            }
        }
        String videoUrl = URLUtil.m(view.getVideoUrl());
        return StringUtils.L(videoUrl) && StringUtils.Q(videoUrl, formats);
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
        SaveToPurchaseHelper.INSTANCE.c(ContextManager.e(),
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
            if (view.getPlayerData().l2()) {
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
                    VideoUtStatHelper.K2(BaseVideoViewPresenter.this.view.getPlayerData(), multiThreadEnabled, entry, false, code);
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
                            String tip = StringUtils.F(message) ? "\u89c6\u9891\u5728\u7ebf\u52a0\u901f\u5931\u8d25" : message;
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
                    VideoUtStatHelper.K2(BaseVideoViewPresenter.this.view.getPlayerData(), multiThreadEnabled, entry, true, 0);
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
        if (!AudioEffect.NONE.getEffect().equals(effect.getEffect()) && !StringUtils.n("normal", rightType)) {
            if (!AccountManager.q().isLogin()) {
                showPurchaseOrLogin(getAudioEffectSaveToName(effect), onLogin, StringUtils.n("z_vip", rightType),
                        new AccountDefine<>(AccountDefine.Style.POPUP, AccountDefine.CallMethod.MSG,
                        AccountDefine.LoginEntry.VIDEOPLAYER_AI_QUALITY, AccountDefine.BindEntry.VIDEOPLAYER_AI_QUALITY));
                return false;
            }
            if (StringUtils.n("free_limit", rightType)) {
                return true;
            }
            boolean isSvip = MemberModel.i().z();
            boolean isZVip = MemberModel.i().C();
            if (StringUtils.n("svip", rightType) && !isSvip && !isZVip) {
                if (showPanel) {
                    showAudioEffectPurchase(effect, false, onPurchased);
                }
                return false;
            }
            if (StringUtils.n("z_vip", rightType) && !isZVip) {
                if (showPanel) {
                    showAudioEffectPurchase(effect, true, onPurchased);
                }
                return false;
            }
        }
        return true;
    }

    private void onSaveToDialogAction(UcParams params, boolean z, String s, PlayerCallBackData data, AudioEffect effect, int i, int i1,
            SaveToTaskRecord record, String s1, String s2, String s3, int action) {
        // Action 4 starts the save directly, and any other action opens the save panel.
        if (action == 4) {
            handleSaveTo(params, z, null);
        } else {
            showSaveToPanel(s, data, effect, i, i1, record, s1, s2);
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
        info.fid = view.getPlayerData().o0();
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
            ConditionApolloSmartManager.d().i(view.getPlayerData());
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
        // Results are applied only when s matches the current V(), so a response for an earlier
        // video is dropped.
        if (StringUtils.n(s, view.getPlayerData().V())) {
            if (update) {
                updateAnthology(list);
            }
            // The flags go under keys 26 and 116, and the params are released with p() after
            // dispatch.
            UcParams params = UcParams.l().n(26, z1).n(116, z2);
            view.handleMessage(300026, params, null);
            params.p();
        }
    }

    static void accessPlayByFid(BaseVideoViewPresenter presenter, String s) {
        presenter.playByFid(s);
    }

    private void onEpisodesLoaded(boolean z, String pageUrl, List list) {
        // Episodes for a page other than the current one are dropped.
        if (StringUtils.n(pageUrl, view.getPageurl())) {
            setEpisodes(list);
        }
    }

    static void accessHandleActionString(BaseVideoViewPresenter presenter, String s) {
        presenter.handleActionString(s);
    }

    private void onSubtitleInfoLoaded(boolean success, VideoSubtitleInfo info, boolean z1, String s) {
        VideoSubtitleInfo current = view.getPlayerData().O0();
        // A result whose fid differs from the current subtitle, or that arrives when there is no
        // current subtitle, is ignored.
        if (current != null && TextUtils.equals(current.fid, info.fid)) {
            onSubtitleLoaded(success);
        }
    }

    static void accessApplyAiSubtitle(BaseVideoViewPresenter presenter, VideoSubtitleAIInfo info, PlayerCallBackData data) {
        presenter.applyAiSubtitle(info, data);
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
        return !StringUtils.F(decoded) ? decoded : s;
    }

    static void accessRefresh(BaseVideoViewPresenter presenter) {
        presenter.onRefresh();
    }
}
