/*
 * Presents a video played by the web page's core player and coordinates it with a separate shell
 * player (mini, floating or full screen) through MsgDispatcher messages carrying UcParams.
 * handleMessage is the hub: numeric message types from the view trigger background-play changes,
 * floating-state checks, sniffing, shell layer setup and episode hand-off. openFloatingPlayer and
 * updateEpisodeInfo copy URL, subtitle and episode state from view.getPlayerData() into UcParams
 * for the shell. updateFloatingState chooses between mini mode and exiting the floating player, at
 * most once per 500 ms. Several paths call the injected ICoreVideoPlayerCallback without a null
 * check, so setPlayerCallback must run before those messages arrive.
 */
package com.alrivik.feature.video;

import android.app.Activity;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.alrivik.feature.clouddrive.reporter.PlayResourceDefines;
import com.alrivik.feature.clouddrive.reporter.PlayResourceManager;
import com.alrivik.feature.clouddrive.sniffer.SniffDeepManager;
import com.alrivik.feature.clouddrive.sniffer.SnifferManager;
import com.alrivik.feature.clouddrive.videoprobe.VideoProbeNetworkManager;
import com.alrivik.feature.video.bgplay.VideoBgPlayManager;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.episodes.VideoEpisodesHelper;
import com.alrivik.feature.video.floating.VideoFloatingHelper;
import com.alrivik.feature.video.player.MediaOrientationDetector;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.player.resolution.Resolution;
import com.alrivik.feature.video.stat.VideoStatHelper;
import com.alrivik.feature.video.subtitle.VideoSubtitleInfo;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.video.vps.model.response.EpisodesInfo;
import com.alrivik.feature.video.vps.model.response.EpisodesItemInfo;
import com.alrivik.feature.video.web.WebVideoViewWrapper;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.main.OrientationHelper;
import com.alrivik.ui.base.environment.FloatUIManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CoreVideoViewPresenter extends BaseVideoViewPresenter {

    /**
     * Wall-clock time of the last evaluation in updateFloatingState. It starts at 0, so the first
     * call after construction always passes the interval check.
     */
    private long lastFloatCheckTime;
    /**
     * Minimum gap in milliseconds between two floating-state evaluations; a gap of exactly 500 is
     * still skipped.
     */
    private final static int FLOAT_CHECK_INTERVAL_MS = 500;

    // 播放器回调
    public ICoreVideoPlayerCallback playerCallback = null;

    public CoreVideoViewPresenter(Context context, AbsWindowManager windowManager, int windowId) {
        // Fixes this presenter's business type to WEB_CORE and its source to FROM_WEB_BUILTIN; the
        // windowId argument is forwarded unchanged.
        super(context, windowManager, VideoConstant.BTypeNew.WEB_CORE, VideoConstant.PlayFrom.FROM_WEB_BUILTIN, 100000, windowId);
    }

    @Override
    void initLayout() {
        // Does nothing when the view is not full screen.
        if (view.isFullScreen()) {
            view.handleMessage(10023, null, null);
        }
    }

    @Override
    protected void onSessionEnd() {
        super.onSessionEnd();
    }

    /**
     * Runs for message 221101. When the player is not already floating, it re-runs initLayout and
     * then switches to Mini only if the page allows floating and the view holds a video.
     */
    void handleActivityExit() {
        if (null != view && !playerCallback.isPlayerFloating(getVideoView().getPlayerId(), view.getVideoUrl())) {
            initLayout();
            if (VideoFloatingHelper.isFloatingEnabled(view.getPageurl()) && view.isVideo()) {
                setShellMode(VideoConstant.ShellMode.Mini);
            }
        }
    }

    @Override
    protected void onPlayerPrepared() {
        super.onPlayerPrepared();
        if (isFullScreen()) {
            // The float UI is dismissed before the view leaves full screen, both here and in
            // onVisibilityChanged.
            FloatUIManager.getInstance().dismiss(this);
            view.exitFullScreen();
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isShow) {
        super.onVisibilityChanged(isShow);
        if (isShow && isFullScreen()) {
            FloatUIManager.getInstance().dismiss(this);
            view.exitFullScreen();
        }
    }

    @Override
    protected void setShellMode(VideoConstant.ShellMode shellMode) {
        // Every shell mode change opens the floating player with the float window allowed;
        // openFloatingPlayer is the only place the requested mode is passed on.
        openFloatingPlayer(shellMode, true);
    }

    protected void openFloatingPlayer(VideoConstant.ShellMode shellMode, boolean canShowFloatWindow) {
        // 当前正在显示字幕，需要把字幕信息传给shell
        VideoSubtitleInfo showingSubTitle = view.getPlayerData().getCurrentSubtitle();
        if (showingSubTitle != null) {
            clearSubtitle();
            if (!showingSubTitle.isUnavailable()) {
                view.getPlayerData().setPendingSubtitle(showingSubTitle);
            } else {
                view.handleMessage(310036, null, null);
                showingSubTitle = null;
            }
        }

        UcParams paramsForShell = UcParams.obtain();
        paramsForShell.put(18, view.getVideoUrl());
        paramsForShell.put(19, view.getTitle());
        paramsForShell.put(20, view.getPageurl());
        paramsForShell.put(22, view.getCurrentResolution());
        paramsForShell.put(21, view.getResolutionList());
        paramsForShell.put(24, view.getCallbackDataCurPos());
        paramsForShell.put(28, extraParams);
        // The player id is sent as a String, unlike the numeric values around it.
        paramsForShell.put(23, String.valueOf(view.getPlayerId()));
        paramsForShell.put(33, shellMode);

        PlayerCallBackData playerCallbackData = view.getPlayerData();
        paramsForShell.put(50, playerCallbackData.getPlayerType().getValue());

        int episodeId = playerCallbackData.getEpisodeId();
        // Falls back to getEpisodeIndex() when the episode id is not positive. For example, an id
        // of 0 sends the episode index, while an id of 7 sends 7. updateEpisodeInfo uses the same
        // rule.
        paramsForShell.put(122, episodeId > 0 ? episodeId : getEpisodeIndex());
        paramsForShell.put(123, playerCallbackData.getEpisodeInfo());
        paramsForShell.put(124, playerCallbackData.getTvId());
        paramsForShell.put(125, playerCallbackData.getVideoId());

        paramsForShell.put(51, canShowFloatWindow);
        paramsForShell.put(60, VideoEpisodesHelper.getDocType(playerCallbackData.getEpisodeSource()));
        paramsForShell.put(63, true);
        paramsForShell.put(64, playerCallbackData.getReferrerId());
        // The view gets message 22105 while the parameters are being built and 22106 only after
        // the shell message has been sent.
        view.handleMessage(22105, null, null);

        paramsForShell.put(97, playerCallbackData.isVodUrl());
        paramsForShell.put(98, playerCallbackData.isContainOriginUrl());
        paramsForShell.put(58, playerCallbackData.getTemplateId());
        paramsForShell.put(111, playerCallbackData.getDramaInfo());

        List<VideoSubtitleInfo> availableSubtitleList = new ArrayList<>();
        for (VideoSubtitleInfo videoSubTitleInfo : playerCallbackData.getSubtitleList()) {
            // Only subtitles whose subtitleType is 2 are forwarded. For example, a list with types
            // 1, 2, 2 yields two entries.
            if (videoSubTitleInfo.subtitleType == 2) {
                availableSubtitleList.add(videoSubTitleInfo);
            }
        }
        paramsForShell.put(113, availableSubtitleList);
        paramsForShell.put(128, showingSubTitle);

        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_VIDEO_OPEN_FLOATING_PLAYER, 0, 0, paramsForShell);
        view.handleMessage(22106, null, null);
    }

    @Override
    void updateEpisodeInfo(EpisodesInfo element, EpisodesItemInfo itemInfo) {
        super.updateEpisodeInfo(element, itemInfo);
        // The base class update runs even with null arguments. Only after that do nulls stop the
        // method, before anything is paused.
        if (element == null || itemInfo == null) {
            return;
        }
        // The core view is paused before the shell is asked to play the chosen episode, so both
        // players do not run at once.
        view.pause();

        PlayerCallBackData playerCallbackData = view.getPlayerData();
        UcParams param = UcParams.obtain();
        param.put(18, playerCallbackData.getVideoUrl());
        param.put(19, playerCallbackData.getTitle());
        param.put(20, playerCallbackData.getPageUrl());
        param.put(61, element);
        param.put(62, itemInfo);
        param.put(60, VideoEpisodesHelper.getDocType(view.getPlayerData().getEpisodeSource()));
        param.put(51, canShowFloatWindow());

        param.put(56, playerCallbackData.getPlayPosition());
        param.put(57, playerCallbackData.getSuccessEpisodeIndex());
        int episodeId = playerCallbackData.getEpisodeId();
        param.put(122, episodeId > 0 ? episodeId : getEpisodeIndex());
        param.put(123, playerCallbackData.getEpisodeInfo());
        // Stamps the request time with uptimeMillis, which keeps counting across wall-clock
        // changes.
        param.put(130, SystemClock.uptimeMillis());
        param.put(124, playerCallbackData.getTvId());
        param.put(125, playerCallbackData.getVideoId());

        param.put(97, VideoConstant.BTypeNew.WEB_CORE);
        // Marks the hand-off with the playlist source, which differs from the FROM_WEB_BUILTIN
        // source given to the constructor.
        param.put(98, VideoConstant.PlayFrom.FROM_WEB_PLAYLIST);

        MsgDispatcher.getInstance().postMessage(MessageDef.MSG_PLAY_VIDEO_ON_SHELL, 100014, 0, param);
        // The loading flag is set after the message is posted; resumeWithPosition sets it again
        // once the shell hands playback back.
        isLoading = true;
    }

    @Override
    public boolean handleMessage(int type, UcParams param, UcParams ret) {
        // When the base class handles the type, the switch is skipped entirely. This method
        // returns false on every path.
        if (super.handleMessage(type, param, ret)) {
            return false;
        }
        switch (type) {
            case 10009:
                // The floating player is exited and the cloud page closed only when the current
                // window id from getWindowId equals this presenter's episode index.
                if (getWindowId() == getEpisodeIndex()) {
                    if (!playerCallback.isPlayerFloating(view.getPlayerId(), view.getVideoUrl())) {
                        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_VIDEO_EXIT_FLOATING_PLAYER, 0, 0, null);
                    }
                    NotificationCenter.getInstance().post(NotificationDef.N_CLOSE_CLOUD_VIDEO_PAGE);
                }
                // Orientation detection is re-enabled whether or not the window matched.
                MediaOrientationDetector.getInstance().enableDetection();
                if (view.isBgPlayEnable()) {
                    VideoBgPlayManager.getInstance().activate();
                }
                break;
            case 10015:
                sniffVideoUrl();
                break;
            case 10305: {
                release();
                break;
            }
            case 10010:
                if (view.isBgPlayEnable()) {
                    VideoBgPlayManager.getInstance().onVideoPaused();
                }
                break;
            case 10011:
            case 10013:
                if (view.isBgPlayEnable()) {
                    VideoBgPlayManager.getInstance().deactivate();
                }
                break;
            case 10016:
                if (playerCallback != null) {
                    playerCallback.onPreEnterFullScreen(100000);
                }
                break;
            case 10018:
                pauseForWindowHide(false);
                break;
            case 10074: {
                initShellVideoLayer(param);
                break;
            }
            case 10204: {
                if (view.isBgPlayEnable()) {
                    VideoBgPlayManager.getInstance().deactivate();
                    VideoBgPlayManager.getInstance().reset();
                }
                break;
            }
            case 10083: {
                reportShellStartCost();
                break;
            }
            case 10241: {
                // Only when this window is active and its player is floating: the floating player
                // is exited, and playback restarts 200 ms later on the view's handler.
                if (getWindowId() == getEpisodeIndex() && playerCallback.isPlayerFloating(view.getPlayerId(), view.getVideoUrl())) {
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_VIDEO_EXIT_FLOATING_PLAYER, 0, 0, null);
                    view.getView().postDelayed(this::startPlayback, 200);
                }
                break;
            }
            case 24007:
                final long windowId = getWindowId();
                final int referId = getEpisodeIndex();
                // 找不到元数据就不显示浮窗
                boolean hasMiniWindow = StringUtils.isNotEmpty(view.getVideoUrl()) && view.isVideo();
                final boolean isActivated = windowId == referId;
                if (hasMiniWindow && VideoFloatingHelper.isFloatingEnabled(view.getPageurl())) {
                    updateFloatingState(isActivated, true);
                } else {
                    updateFloatingState(isActivated, false);
                }
                notifyFirstPlay(hasMiniWindow);
                break;
            case 22201:
            case 30005:
                // Re-evaluates floating state only when a video URL is known. Unlike 24007,
                // notifyFirstPlay is not called here.
                if (StringUtils.isNotEmpty(view.getVideoUrl())) {
                    updateFloatingState(getWindowId() == getEpisodeIndex(),
                            VideoFloatingHelper.isFloatingEnabled(view.getPageurl()) && view.isVideo());
                }
                break;
            case 24009:
                if (StringUtils.isNotEmpty(view.getVideoUrl()) && view.isVideo()) {
                    // Opens the shell directly in FullScreen with the float window not allowed.
                    openFloatingPlayer(VideoConstant.ShellMode.FullScreen, false);
                }
                break;
            case 26007: {
                VideoStatHelper.statRefresh(view.getPageurl());
                MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.RELOAD_URL);
                break;
            }
            case 10304: {
                if (view.isBgPlayEnable() && view.isPlaying()) {
                    // The view is registered with the background manager before activation; this
                    // happens only if background play is enabled and the video is playing.
                    VideoBgPlayManager.getInstance().setVideoView(view);
                    VideoBgPlayManager.getInstance().activate();
                }
                break;
            }
            case 22107: {
                applyCurrentSubtitle();
                break;
            }
            case 10012: {
                predictPlayResource();
                break;
            }
            case 221101:
                handleActivityExit();
                break;
            default:
                break;
        }
        return false;
    }

    private void applyCurrentSubtitle() {
        VideoSubtitleInfo targetSubtitle = view.getPlayerData().getCurrentSubtitle();
        // Reports the subtitle's index as a string; nothing is reported when no subtitle is
        // current.
        if (targetSubtitle != null) {
            reportSubtitleSelection(String.valueOf(targetSubtitle.index));
        }
    }

    private void sniffVideoUrl() {
        String videoUrl = view.getVideoUrl();
        // Runs only for a non-empty URL on a video view. The URL is captured before the
        // asynchronous WebWindow lookup, so the callback reports the value read here.
        if (StringUtils.isNotEmpty(videoUrl) && view.isVideo()) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_WEBWINDOW_BY_ID, getEpisodeIndex(), 0,
                    (ValueCallback<WebWindow>) window -> handleSniffedUrl(videoUrl, window));
            // Runs right after the lookup request, without waiting for its callback.
            sendPendingSwitchEpisodes();
        }
    }

    /**
     * The same Message serves as request and reply: dispatchSync lets the handler fill msg.obj.
     * Key 26 set to true means a switch is pending, and playback then resumes at position 56 and
     * episode 57, each defaulting to 0. The exit message carries that same msg.obj 50 ms later.
     */
    private void sendPendingSwitchEpisodes() {
        Message msg = Message.obtain();
        msg.what = MessageDef.MSG_IS_SHELL_PLAYER_PENDING_SWITCH_EPISODES;
        msg.obj = UcParams.obtain().put(20, getVideoView().getPageurl());
        MsgDispatcher.getInstance().dispatchSync(msg);
        if (msg.obj instanceof UcParams && UcParams.getValue((UcParams) msg.obj, 26, Boolean.class, false)) {
            resumeWithPosition(UcParams.getValue((UcParams) msg.obj, 56, Integer.class, 0), UcParams.getValue((UcParams) msg.obj, 57, Integer.class, 0));
            view.getView().postDelayed(() -> dispatchExitPendingSwitch(msg), 50);
        }
    }

    @Override
    protected void applyResolution(Resolution resolution) {
    }

    private void startView() {
        view.start();
    }

    /**
     * The start timestamp comes from the web core's extra bundle. It stays -1 when the view is not
     * a WebVideoViewWrapper, has no bundle or lacks the key. Only a positive value is recorded: a
     * start of 1000 and a current time of 1750 store "750".
     */
    private void reportShellStartCost() {
        long startTs = -1;
        if (view instanceof WebVideoViewWrapper) {
            BaseBundle bundle = ((WebVideoViewWrapper) view).getWebCore().getExtraBundle();
            if (bundle != null) {
                startTs = bundle.getLong("uc-biz-sm_sc_start_ts", -1);
            }
        }
        if (startTs > 0) {
            view.getPlayerData().putStat("sc_cl_t3", String.valueOf(System.currentTimeMillis() - startTs));
        }
    }

    /**
     * Implemented by the host of this presenter. It answers whether the player is already floating
     * and receives shell layer, full-screen and first-play events.
     */
    public interface ICoreVideoPlayerCallback {
        /**
         * Every caller in this class passes view.getVideoUrl() as the second argument, not a page
         * URL.
         */
        boolean isPlayerFloating(int playId, String pageUrl);

        void initShellVideoLayer(UcParams params, int video_view_presenter);

        void destroyShellVideoLayer();

        void onDestroyCoreVideoViewPresenter(int code);

        void setEnableSwipeGesture(boolean enable);

        void onWebVideoFirstPlay(int windowId, int episodeIndex, String pageUrl);

        void onExitFullScreen(int code);

        void onPreEnterFullScreen(int code);
    }

    public void setPlayerCallback(ICoreVideoPlayerCallback iCoreVideoPlayerCallback) {
        this.playerCallback = iCoreVideoPlayerCallback;
    }

    /** Whether turning the phone may take this web video to full screen: it is not there already. */
    public boolean canEnterFullScreen() {
        // A missing view also yields false.
        return view != null && !view.isFullScreen();
    }

    public boolean canShowFloating() {
        if (null != view) {
            // Floating requires a view that is not full screen, a page not blocked by
            // VideoFloatingHelper and player data that does not forbid floating.
            return !view.isFullScreen() && !VideoFloatingHelper.isFloatingBlocked(view.getPageurl()) && !view.getPlayerData().isFloatForbidden();
        }
        return false;
    }

    /**
     * Called when the shell hands playback back. Position and episode are written to player data
     * before messages 10002 and 10008 and before start. The stored episode selection is then
     * dropped.
     */
    public void resumeWithPosition(int position, int successEpisodeIndex) {
        isLoading = true;
        view.getPlayerData().setPlayPosition(position);
        view.getPlayerData().setSuccessEpisodeIndex(successEpisodeIndex);
        view.handleMessage(10002, null, null);
        view.handleMessage(10008, null, null);
        view.start();
        this.episodesInfo = null;
        this.episodesItemInfo = null;
    }

    @Override
    public void restoreOrientation() {
        // The context is cast to Activity only when a restore is needed. onOrientationChanged runs
        // in either case.
        if (OrientationHelper.needRestore()) {
            OrientationHelper.restore((Activity) context);
        }
        onOrientationChanged();
    }

    private void updateFloatingState(boolean isActivated, boolean hasMiniWindow) {
        // For example, calls at 1000, 1300 and 1600 ms run, skip and run. The timestamp is
        // refreshed even when the player is already floating, so that case also starts a new
        // interval.
        if (System.currentTimeMillis() - lastFloatCheckTime > FLOAT_CHECK_INTERVAL_MS) {
            if (!playerCallback.isPlayerFloating(view.getPlayerId(), view.getVideoUrl())) {
                //不支持浮窗的界面不要显示小窗
                boolean disableMiniWindow = VideoUtil.isMiniWindowDisabled(view.getVideoUrl());
                // Mini mode needs an active window, a mini window allowed by the caller and a URL
                // not excluded by VideoUtil; any other case exits the floating player.
                if (isActivated && hasMiniWindow && !disableMiniWindow) {
                    setShellMode(VideoConstant.ShellMode.Mini);
                } else {
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_VIDEO_EXIT_FLOATING_PLAYER, 0, 0, null);
                }
            }
            lastFloatCheckTime = System.currentTimeMillis();
        }
    }

    private void predictPlayResource() {
        // A deferred pause is applied before the prediction request is made.
        if (view.getPlayerData().isPausePending()) {
            view.getPlayerData().setPausePending(false);
            view.pause();
        }
        // Reads the detect setting from the video view's config and uses the probe manager's value
        // as the default.
        String detectInfo = VideoUtil.getConfig(view.getVideoView(), "rw.instance.detect_play_info", VideoProbeNetworkManager.getInstance().getDefaultDetectPlayInfo());
        PlayResourceManager.getInstance().predict(view.getVideoView(), view.getPlayerData(), detectInfo, new PlayResourceDefines.IPredictListener() {
            @Override
            public void onPredict(PlayResourceDefines.RemoteResourceMeta meta) {
                try {
                    if (meta != null && StringUtils.isNotEmpty(meta.getExtraJson())) {
                        JSONObject predictResultObject = JSONObject.parseObject(meta.getExtraJson());
                        StringBuilder sb = new StringBuilder();
                        // Flattens the extra JSON into a query string. For example,
                        // {"a":"1","b":null} builds "a=1&b=&", and cutting at the last "&" appends
                        // "a=1&b=". An empty object gives an empty string, which is skipped.
                        for (String key : predictResultObject.keySet()) {
                            sb.append(key).append("=").append(StringUtils.nullToEmpty(predictResultObject.getString(key))).append("&");
                        }
                        String params = sb.toString();
                        if (StringUtils.isNotEmpty(params)) {
                            VideoUtil.appendPredictParams(view.getVideoView(), params.substring(0, params.lastIndexOf("&")));
                        }
                        // The handler is notified only when the prediction carries extra JSON.
                        if (apolloConditionHandler != null) {
                            apolloConditionHandler.onDownloadPredict();
                        }
                    }
                } catch (Throwable err) {
                }
            }
        });
    }

    private void initShellVideoLayer(UcParams param) {
        if (playerCallback != null) {
            // Passes a fixed code of 100006 with the shell's parameters to the host.
            playerCallback.initShellVideoLayer(param, 100006);
        }
    }

    private void notifyFirstPlay(boolean showFloatWindow) {
        // The host callback fires only when a float window is shown. The notification with the
        // title is posted in every case.
        if (showFloatWindow && playerCallback != null) {
            playerCallback.onWebVideoFirstPlay(getPlayerId(), getEpisodeIndex(), view.getVideoUrl());
        }
        NotificationCenter.getInstance().postWithData(NotificationDef.N_ON_WEB_VIDEO_FIRST_PLAY, view.getTitle());
    }

    private void handleSniffedUrl(String videoUrl, WebWindow webWindow) {
        // A found WebWindow gets a direct sniff report; otherwise the item is queued with
        // SniffDeepManager.
        if (webWindow != null) {
            SnifferManager.getInstance().reportSniffItem(webWindow, videoUrl, view.getPageurl(), view.getTitle());
        } else {
            SniffDeepManager.getInstance().addVideoItem(videoUrl, view.getPageurl(), view.getTitle());
        }
    }

    /**
     * The window id is filled into the Bundle by a synchronous query and is -1 when no handler
     * sets it. Callers compare it with getEpisodeIndex() to tell whether this presenter's window
     * is active.
     */
    private int getWindowId() {
        Bundle bundle = new Bundle();
        MsgDispatcher.getInstance().querySync(MessageDef.MSG_GET_WINDOW_ID, bundle);
        return bundle.getInt("windowId", -1);
    }

    /**
     * Forwards the reply object from the pending-switch query so the shell can leave its pending
     * state.
     */
    private static void dispatchExitPendingSwitch(final Message msg) {
        MsgDispatcher.getInstance().sendMessageWithObj(MessageDef.MSG_EXIT_PENDING_SWITCH_EPISODES_SHELL_PLAYER, msg.obj);
    }
}
