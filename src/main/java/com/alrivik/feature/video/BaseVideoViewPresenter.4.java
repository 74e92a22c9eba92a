package com.alrivik.feature.video;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.MelvaLor.Apollo.ApolloMetaData;
import com.bririlin.browser.R;
import com.uc.mirror.ProjManager;
import com.uc.mirror.ProjectionDevice;
import com.uc.mirror.flutter.ProjFlutterPlugin;
import com.alrivik.feature.clouddrive.dialog.CloudDriveDialog;
import com.alrivik.feature.clouddrive.member.IRequestMemberInfoListener;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.saveto.SaveToManager;
import com.alrivik.feature.clouddrive.saveto.SaveToPurchasePanelManager;
import com.alrivik.feature.clouddrive.saveto.SaveToTaskRecord;
import com.alrivik.feature.clouddrive.saveto.SaveToTaskRecordManager;
import com.alrivik.feature.clouddrive.sniffer.SnifferResultCallback;
import com.alrivik.feature.clouddrive.videoprobe.VideoProbeNetworkManager;
import com.alrivik.feature.video.aiaudioeffect.AudioEffect;
import com.alrivik.feature.video.anthology.VideoAnthologyInfo;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.effect.AIResolutionModel;
import com.alrivik.feature.video.episodes.IEpisodeListCallback;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.base.IObserver;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.player.resolution.Resolution;
import com.alrivik.feature.video.stat.VideoUtStatHelper;
import com.alrivik.feature.video.subtitle.RealtimeAISubtitleManager;
import com.alrivik.feature.video.subtitle.RealtimeSubtitleTraceHelper;
import com.alrivik.feature.video.subtitle.VideoAISubtitleManager;
import com.alrivik.feature.video.subtitle.VideoSubtitleAICheckData;
import com.alrivik.feature.video.subtitle.VideoSubtitleAIInfo;
import com.alrivik.feature.video.subtitle.VideoSubtitleAIResultData;
import com.alrivik.feature.video.subtitle.VideoSubtitleCmsModel;
import com.alrivik.feature.video.subtitle.VideoSubtitleInfo;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.video.vps.model.response.EpisodesItemInfo;
import com.alrivik.main.OrientationHelper;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.networkstate.NetworkStateModel;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

public abstract class BaseVideoViewPresenter implements VideoViewContract.Presenter, NetworkStateModel.NetworkStateChangedListener, Observer {
    IEpisodeListCallback episodeListCallback;
    protected ApolloMetaData apolloMetaData;
    EpisodesItemInfo episodesItemInfo;
    long timestamp;
    VideoAnthologyInfo anthologyInfo;
    @Nullable
    private VideoNegativeExperienceHandler negativeExperienceHandler;
    @Nullable
    private VideoPauseCloudPayPatchGuideHandler pauseCloudPayPatchGuideHandler;
    private ProjManager.ProjectionManagerEventListener projectionListener;
    private ProjFlutterPlugin.Companion.StatusListener flutterStatusListener;
    VideoViewContract.View view = null;
    int orientation = OrientationHelper.getOrientation();
    protected VideoConstant.ShellMode shellMode = null;
    private VideoConstant.BTypeNew bType;
    private VideoConstant.PlayFrom playFrom;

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
        int playFrom = callBackData.getPlayFrom();
        boolean fromFastDownload = "fast_download".equals(entryName) || "projection".equals(entryName);
        // 开关关了-走老的saveTo链路
        boolean openCloudSyncSwitch = VideoUtil.isCloudSyncEnabled();
        // Parsed as fromSidebar || (!fromFastDownload && openCloudSyncSwitch). A sidebar entry
        // checks existing records even when the sync switch is off, while fast_download and
        // projection entries skip the lookup unless the switch is on and they come from the
        // sidebar.
        if (fromSidebar || !fromFastDownload && openCloudSyncSwitch) {
            SaveToTaskRecord record = SaveToTaskRecordManager.getInstance().findRecord(currentUrl);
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
        bundle.putInt("play_from", callBackData.getPlayFrom());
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
}
