package com.alrivik.feature.video;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.mirror.ProjManager;
import com.uc.mirror.flutter.ProjFlutterPlugin;
import com.uc.sdk.ulog.ULog;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.saveto.smart.apollostr.ApolloConditionHandler;
import com.alrivik.feature.clouddrive.sniffer.bean.SnifferPluginItem;
import com.alrivik.feature.m3u8tomp4.util.M3U8ConvertHelper;
import com.alrivik.feature.video.anthology.VideoAnthologyCallback;
import com.alrivik.feature.video.anthology.VideoAnthologyInfo;
import com.alrivik.feature.video.cache.us.VcsCacheBlackHostManager;
import com.alrivik.feature.video.cloudcms.entrytips.CloudEntryTipsManager;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.episodes.IEpisodeListCallback;
import com.alrivik.feature.video.episodes.VideoEpisodesManager;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.apolloso.VideoSoUpgradeService;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.player.resolution.Resolution;
import com.alrivik.feature.video.player.resolution.ResolutionHelper;
import com.alrivik.feature.video.player.view.playspeed.PlaySpeedHelper;
import com.alrivik.feature.video.stat.VideoUtStatHelper;
import com.alrivik.feature.video.subtitle.VideoAISubtitleManager;
import com.alrivik.feature.video.subtitle.VideoAddSubtitleData;
import com.alrivik.feature.video.subtitle.VideoSubtitleCallback;
import com.alrivik.feature.video.subtitle.VideoSubtitleDownloadManager;
import com.alrivik.feature.video.subtitle.VideoSubtitleHelper;
import com.alrivik.feature.video.subtitle.VideoSubtitleInfo;
import com.alrivik.feature.video.subtitle.VideoSubtitleListManager;
import com.alrivik.feature.video.subtitle.VideoSubtitleUtils;
import com.alrivik.feature.video.upload.VideoCloudUploadManager;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.video.vps.model.response.EpisodesInfo;
import com.alrivik.feature.video.vps.model.response.EpisodesItemInfo;
import com.alrivik.folding.FoldStateChangeCallback;
import com.alrivik.folding.FoldStateManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.networkstate.NetworkStateModel;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observer;
import org.json.JSONObject;

public abstract class BaseVideoViewPresenter implements VideoViewContract.Presenter, NetworkStateModel.NetworkStateChangedListener, Observer {
    private static transient ISurgeon $surgeonFlag;
    long lastUpdateTime;
    EpisodesItemInfo currentEpisode;
    EpisodesInfo episodesInfo;
    EpisodesItemInfo episodesItemInfo;
    AbsWindowManager windowManager;
    IEpisodeListCallback episodeListCallback;
    private FoldStateChangeCallback foldStateCallback;
    VideoAnthologyCallback.IAnthologyListCallback anthologyListCallback;
    VideoSubtitleCallback.ISubtitleListCallback subtitleListCallback;
    VideoAnthologyInfo anthologyInfo;
    @Nullable
    private VideoPauseCloudPayPatchGuideHandler payPatchGuideHandler;
    protected ApolloConditionHandler apolloConditionHandler;
    private VideoSubtitleListManager subtitleListManager;
    private Runnable pendingTask;
    private ProjManager.ProjectionManagerEventListener projectionEventListener;
    private ProjFlutterPlugin.Companion.StatusListener flutterStatusListener;
    private boolean initialized = false;
    VideoViewContract.View view = null;
    Context context = null;
    private boolean cloudEntryTipsChecked = false;
    private boolean stateFlag = false;
    private Boolean cachedFlag = null;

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
        presenter.dispatchEvent(what, map);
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
                VideoAddSubtitleData selectData = BaseVideoViewPresenter.accessSubtitleHistoryData(BaseVideoViewPresenter.this) == null ? null
                        : BaseVideoViewPresenter.accessSubtitleHistoryData(BaseVideoViewPresenter.this).getSelectSubtitleData();
                List<VideoSubtitleInfo> sortedList = VideoSubtitleUtils.INSTANCE.sortSubtitles(list, playerData.getVideoFid(), selectData);
                // 恢复上次选中的字幕
                if (playerData.getSelectedSubtitle() == null && BaseVideoViewPresenter.accessSubtitleHistoryData(BaseVideoViewPresenter.this) != null
                        && StringUtils.isNotEmpty(BaseVideoViewPresenter.accessSubtitleHistoryData(BaseVideoViewPresenter.this).getSubtitleFid())) {
                    for (VideoSubtitleInfo info : sortedList) {
                        if (Objects.equals(info.fid,
                                BaseVideoViewPresenter.accessSubtitleHistoryData(BaseVideoViewPresenter.this).getSubtitleFid())) {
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
            dispatchEpisodesIfPage(isSuccess, e, list);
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
        requestAnthologyInfo(resolution, fromLoc, callback);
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
        public void onFoldStateChange(int newState) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, newState});
                return;
            }
            // The new fold state is forwarded to the presenter as an orientation change.
            BaseVideoViewPresenter.this.notifyOrientationChanged(newState);
        }
    }
}
