package com.alrivik.feature.video;

import android.app.Activity;
import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.MelvaLor.Apollo.ApolloMetaData;
import com.bririlin.browser.R;
import com.uc.mirror.ProjManager;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.mutualtransfer.MutualTransferManager;
import com.alrivik.feature.clouddrive.mutualtransfer.SendToPCDialog;
import com.alrivik.feature.clouddrive.mutualtransfer.model.SendFileToPCModel;
import com.alrivik.feature.clouddrive.sniffer.SnifferHelper;
import com.alrivik.feature.clouddrive.sniffer.SnifferItem;
import com.alrivik.feature.downloadpage.clouddrive.CloudDriveVideoHelper;
import com.alrivik.feature.personal.mianpage.PersonalLoginParams;
import com.alrivik.feature.video.aiaudioeffect.AudioEffect;
import com.alrivik.feature.video.anthology.VideoAnthologyCallback;
import com.alrivik.feature.video.cloud.entryblock.VcsEntryManager;
import com.alrivik.feature.video.cloudcms.entrytips.CloudEntryTipsManager;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.episodes.IEpisodeListCallback;
import com.alrivik.feature.video.multithread.VideoMultiThreadPlayManager;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.player.resolution.Resolution;
import com.alrivik.feature.video.player.resolution.ResolutionHelper;
import com.alrivik.feature.video.player.resolution.ResolutionPanelModel;
import com.alrivik.feature.video.subtitle.RealtimeAISubtitleManager;
import com.alrivik.feature.video.subtitle.RealtimeSubtitleTraceHelper;
import com.alrivik.feature.video.subtitle.VideoSubtitleCallback;
import com.alrivik.feature.video.subtitle.VideoSubtitleHelper;
import com.alrivik.feature.video.subtitle.VideoSubtitleHistoryData;
import com.alrivik.feature.video.subtitle.VideoSubtitleInfo;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.video.videopreview.VideoPreviewManager;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.networkstate.NetworkStateModel;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseVideoViewPresenter implements VideoViewContract.Presenter, NetworkStateModel.NetworkStateChangedListener, Observer {
    private static boolean sFlag;

    protected ApolloMetaData apolloMetaData;
    VideoAnthologyCallback.IAnthologyListCallback anthologyListCallback;
    private VideoSubtitleHistoryData subtitleHistoryData;
    private boolean internalFlag = false;
    VideoViewContract.View view = null;
    Context context = null;
    boolean sharedFlag = false;
    int selectedIndex = -1;
    private Boolean cachedFlag = null;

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
            model = SendFileToPCModel.createCloud(data.getFid(), fileCoverUrl, fileName, fileSize, 3, data.getParentDirId(), playConfig, extra);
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

    IEpisodeListCallback episodeListCallback;
    VideoSubtitleCallback.ISubtitleListCallback subtitleListCallback;

    private ProjManager.ProjectionManagerEventListener projectionListener;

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
        if (100018 == view.getPlayerData().getPlayFrom()) {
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
}
