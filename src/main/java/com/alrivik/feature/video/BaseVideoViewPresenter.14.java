package com.alrivik.feature.video;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import com.uc.mirror.ProjLog;
import com.uc.mirror.ProjectionDevice;
import com.uc.mirror.enhance.ProjProxyManager;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.feature.clouddrive.reporter.PlayResourceManager;
import com.alrivik.feature.video.aiaudioeffect.VideoAudioEffectHelper;
import com.alrivik.feature.video.cache.httpserver.VideoLocalServer;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.player.PlaySpeed;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.base.IObserver;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.player.resolution.AIResolutionTipManager;
import com.alrivik.feature.video.player.resolution.Resolution;
import com.alrivik.feature.video.player.state.MediaPlayerStateData;
import com.alrivik.feature.video.proj.ProjHelper;
import com.alrivik.feature.video.proj.VideoProjManager;
import com.alrivik.feature.video.seekpreview.SeekPreviewHelper;
import com.alrivik.feature.video.stat.VideoStatHelper;
import com.alrivik.feature.video.stat.VideoUtStatHelper;
import com.alrivik.feature.video.subtitle.RealtimeSubtitleTraceHelper;
import com.alrivik.feature.video.subtitle.VideoAISubtitleManager;
import com.alrivik.feature.video.subtitle.VideoSubtitleHelper;
import com.alrivik.feature.video.subtitle.VideoSubtitleInfo;
import com.alrivik.feature.video.subtitle.VideoSubtitleSettingManager;
import com.alrivik.feature.video.util.VideoFloatingPermissionUtil;
import com.alrivik.feature.video.util.VideoPlayerStateManager;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.video.vps.model.response.EpisodesItemInfo;
import com.alrivik.ui.base.environment.FloatUIManager;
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
 * Base presenter for the video view. It reacts to network changes and java.util.Observer updates,
 * and registers itself with FloatUIManager in initialize(). Most methods tolerate a null view, but
 * projectToCurrentDevice and setResolutionList need one.
 */
public abstract class BaseVideoViewPresenter implements VideoViewContract.Presenter,
        NetworkStateModel.NetworkStateChangedListener, Observer {

    VideoViewContract.View view = null;
    Context context = null;
    /**
     * restoreBrightness treats 0 as "nothing captured". A brightness of exactly 0 is therefore
     * never restored.
     */
    float playRate = 0f;//记录播放时亮度，退出界面后自动恢复

    boolean isLoading = false;
    boolean autoPlayed = false;

    private Boolean cachedFlag = null;

    protected VideoConstant.ShellMode shellMode = null;

    EpisodesItemInfo episodesItemInfo;
    EpisodesItemInfo currentEpisode;


    private VideoAISubtitleManager.ResultListener subtitleResultListener;

    void resetAudioEffect() {
        view.getPlayerData().P6(false);
        // This sends the same message as stopVideo, then pushes the helper's current value under
        // param key 6.
        view.handleMessage(10037, null, null);
        UcParams ucParams = UcParams.l();
        UcParams effectParams = ucParams.n(6, VideoAudioEffectHelper.INSTANCE.h());
        view.handleMessage(10227, effectParams, null);
        VideoAudioEffectHelper.INSTANCE.m();
        VideoUtStatHelper.c2(view.getPlayerData());
    }

    void clearSubtitle() {
        VideoSubtitleInfo videoSubtitleInfo = view.getPlayerData().c0();
        if (videoSubtitleInfo != null) {
            VideoSubtitleHelper.D(videoSubtitleInfo, view.getPlayerData(), false);
            // The realtime trace is stopped only for subtitles where b() holds. The selection is
            // then reported as "-1" before the subtitle is removed from player data.
            if (videoSubtitleInfo.b()) {
                RealtimeSubtitleTraceHelper.INSTANCE.k();
            }
            reportSubtitleSelection("-1");
            view.getPlayerData().C4(null);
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

        VideoStatHelper.b(this instanceof CoreVideoViewPresenter);

        FloatUIManager.a().d(this);
    }

    public void checkFreeLimit() {
        if (view == null) {
            return;
        }
        Resolution currentResolution = view.getCurrentResolution();
        if (currentResolution != null) {
            // This runs only when a current resolution exists. selectDolbyAudio is passed on as
            // the callback.
            requestAnthologyInfo(currentResolution, "free_limit", this::selectDolbyAudio);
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
        final int currentPosition = playerData.k0();
        IVideoViewAdapter videoView = view.getVideoView();
        String videoformat = videoView != null ? videoView.getOption("ro.metadata.format") : null;

        HashMap<String, String> statMap = new HashMap<>();
        statMap.put("proj_proxy", projUrlHosted ? "1" : "0");
        statMap.put("proj_apollo", supportSeek ? "1" : "0");
        // A missing format is stored as an empty string, so the map holds no null values.
        statMap.put("video_format", videoformat == null ? "" : videoformat);
        statMap.put("fid", StringUtils.m(playerData.o0()));

        // Caller extras are merged after the base keys, so they replace any key with the same
        // name.
        if (extra != null) {
            statMap.putAll(extra);
        }

        // 非1.0倍速时上报播放速度
        PlaySpeed speed = playerData.c1();
        // The speed is reported only when it differs from 1.0x.
        if (speed != PlaySpeed.SPEED_100) {
            statMap.put("play_speed", speed.f());
        }

        VideoProjManager.r()
                .Q(projectionDevice, url, playerData.M0(),
                        playerData.H1(), currentPosition, playerData.V0(),
                        getPlaySessionTag(), playerData.e0().m(),
                        playerData.O1(), currentPosition, statMap, "",
                        null, "");
    }

    protected void startPlayback() {
        if (view != null) {
            // isPrepared() reports this flag.
            autoPlayed = true;
            bindApolloMetaData();
            PlayerCallBackData playerData = view.getPlayerData();
            if (playerData != null) {
                playerData.O3();
            }
            handleMultiThreadStop();
            PlayResourceManager.m().K(playerData.O1(), playerData.k0(), true);

            adjustScreenOrientation(true);
            handleNetworkChange(2);
            checkAiAudioEffect();
            applyAudioEffect();
            checkNoiseDetection();
            refreshAudioTracks();
            initPlaybackState();
            refreshResolutions();
            syncDolbyEffect();
            // view.start() is called only for page URLs that VideoUtil.d1 accepts.
            if (VideoUtil.d1(view.getPageurl())) {
                view.start();
            }
            VideoStatHelper.g(view.getVideoUrl(), view.getPageurl(), view.getDuration(), hashCode());
            VideoUtStatHelper.Q2(view.getPlayerData(), hashCode());
            VideoUtStatHelper.B0(VideoFloatingPermissionUtil.b(context), view.getPlayerData());
            reportAutoPlayStat();
            broadcastPlayEvent(NotificationDef.N_ON_VIDEO_PLAYER_PREPARED);
            // When N2() holds, the episode list is requested again and the cached current episode
            // is dropped.
            if (playerData.N2()) {
                requestEpisodeList();
                currentEpisode = null;
                AIResolutionTipManager.INSTANCE.m();
            }
            VideoPlayerStateManager.INSTANCE.C(playerData);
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
        ThreadManager.I(2, new Runnable() {
            @Override
            public void run() {
                boolean canShowFloatWindow = VideoFloatingPermissionUtil.b(context);
                if (shellMode != null) {
                    if (canShowFloatWindow) {
                        setShellMode(shellMode);
                    }
                    // Any mode other than Audio is reported as "littlewin".
                    VideoUtStatHelper.A0(shellMode == VideoConstant.ShellMode.Audio ? "audio" : "littlewin", canShowFloatWindow, view.getPlayerData());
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
            if (!CollectionUtil.c(view.getResolutionList())) {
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

            VideoUtStatHelper.T3(view.getPlayerData());
            VideoStatHelper.f(view.getVideoUrl(), view.getPageurl(), hashCode());
            VideoUtStatHelper.I3(view.getPlayerData(), hashCode());
        }

        stopProjection2();
        VideoAISubtitleManager.INSTANCE.C();
        VideoSubtitleSettingManager.a().c();
    }

    protected boolean isProjectingCurrentVideo() {
        // This is false unless a projection device is set in player data.
        if (view == null || view.getPlayerData() == null || view.getPlayerData().a1() == null) {
            return false;
        }
        String projVideoUrl = VideoProjManager.r().t();
        String videoUrl = view.getVideoUrl();
        String url = view.getPlayerData().H0();
        // When H0() is empty, the URL from b1() is used instead.
        if (TextUtils.isEmpty(url) && view.getPlayerData().b1() != null) {
            url = view.getPlayerData().b1().x();
        }

        // An empty projected URL never matches. Otherwise a match with either the video URL or the
        // fallback URL counts.
        if (!TextUtils.isEmpty(projVideoUrl) && (StringUtils.o(projVideoUrl, videoUrl) || StringUtils.o(projVideoUrl, url))) {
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
        startProjectionToDevice(view.getPlayerData().a1());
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
            MediaUtil.t((Activity) context, playRate);
            playRate = 0;
        }
    }

    protected void putVideoSizeStats(HashMap<String, String> extra) {
        if (view != null && view.getPlayerData() != null) {
            PlayerCallBackData data = view.getPlayerData();
            extra.put("ucp_v_w", String.valueOf(data.P1()));
            extra.put("ucp_v_h", String.valueOf(data.K1()));
            extra.put("ucp_v_dur", String.valueOf(data.k0()));
        }
    }

    public boolean isCurrentEpisodeUrl(String url) {
        return episodesItemInfo != null && StringUtils.n(url, episodesItemInfo.url);
    }

    protected void putLocalPlayerStats(HashMap<String, String> extra) {
        if (view != null && view.getPlayerData() != null) {
            PlayerCallBackData playerData = view.getPlayerData();
            extra.put("ucp_v_loc_player_prepd", playerData.d3() ? "1" : "0");
            extra.put("ucp_v_loc_player_pos", String.valueOf(playerData.V0()));
            extra.put("b_from", String.valueOf(playerData.R0().a()));
            extra.put("b_type", String.valueOf(playerData.M().b()));
            extra.put("b_stype", String.valueOf(playerData.M().a()));
            // A null buffer list is reported as 0.
            extra.put("ucp_v_loc_player_buf_cnt", String.valueOf(playerData.O() != null ? playerData.O().size() : 0));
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
        view.getPlayerData().R5(projectionDevice);
        //更新投屏状态
        updateProjectionStatus(MediaPlayerStateData.ProjStatus.Connecting);

        view.handleMessage(10037, null, null);

        //暂停视频
        view.pause();

        PlayerCallBackData cbData = view.getPlayerData();
        String videoUrl = cbData.O1();
        String fid = cbData.O1();
        boolean isLocalUrl = VideoUtil.L0(videoUrl);
        // Reset first, so the early-return paths always leave this flag false.
        cbData.b5(false);

        HashMap<String, String> statMap = new HashMap<>();
        putVideoSizeStats(statMap);
        putLocalPlayerStats(statMap);

        // Without ProjHelper.l() the proxy is skipped. VideoLocalServer.E() must run before A()
        // converts a local path. Player data gets the converted URL, but startVideoProjection gets
        // the original one.
        if (!ProjHelper.l()) {
            String oriVideoUrl = videoUrl;
            if (isLocalUrl) {
                VideoLocalServer.E();
                videoUrl = VideoLocalServer.A(oriVideoUrl);
            }
            cbData.y5(videoUrl);
            startVideoProjection(projectionDevice, oriVideoUrl, false, false, statMap);
            return;
        }

        // A remote URL goes out directly, without the proxy, when ProjHelper.i() is off.
        if (!isLocalUrl && !ProjHelper.i()) {
            cbData.y5(videoUrl);
            startVideoProjection(projectionDevice, videoUrl, false, false, statMap);
            return;
        }

        // The proxy can seek only for a remote URL with a known duration, when ProjHelper.j() and
        // the Apollo proxy both allow it. Local files never get seek support.
        boolean needHit = !isLocalUrl && !isDurationUnknown()
                && ProjHelper.j() && isApolloProxySupported();
        final boolean supportSeek;

        // Seek also needs an m3u8 source or ProjHelper.k(). Both conditions are fixed here before
        // the proxy URL is prepared.
        if (needHit && (isM3u8Format() || ProjHelper.k())) {
            supportSeek = true;
        } else {
            supportSeek = false;
        }

        String url = videoUrl;
        if (isLocalUrl && !url.startsWith("file://")) {
            url = "file://" + decodeUrl(url);
        }

        final String finalUrl = url;

        // The flag cleared earlier is set again only when seeking works, ProjHelper.m accepts the
        // device manufacturer and isProjSpeedSupported() holds.
        cbData.b5(supportSeek && ProjHelper.m(projectionDevice.getManufacturer())
                && isProjSpeedSupported());

        // 按当前倍速投屏
        float projSpeed = 1.0f;
        // The speed stays at 1.0 unless Z1() holds. A null current speed also keeps 1.0. h()
        // records the speed that was sent.
        if (cbData.Z1()) {
            PlaySpeed currentSpeed = cbData.c1();
            if (currentSpeed != null) {
                projSpeed = currentSpeed.c();
            }
            cbData.h(projSpeed);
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
            if (view.getPlayerData().d3()) {
                // A square video counts as not portrait.
                return view.getVideoHeight() > view.getVideoWidth();
            } else {
                // Otherwise the N1() value is used to compare the dimensions as they are after
                // rotation.
                return isWidthGreaterAfterRotation(view.getPlayerData().N1(), view.getVideoWidth(), view.getVideoHeight());
            }
        }
        return false;
    }

}
