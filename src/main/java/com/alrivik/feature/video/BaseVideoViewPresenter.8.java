package com.alrivik.feature.video;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.MelvaLor.Apollo.ApolloMetaData;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.uc.mirror.ProjManager;
import com.uc.mirror.flutter.ProjFlutterPlugin;
import com.uc.sdk.cms.CMSService;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.saveto.smart.apollostr.ApolloConditionHandler;
import com.alrivik.feature.clouddrive.saveto.smart.apollostr.ConditionApolloSmartManager;
import com.alrivik.feature.downloadpage.clouddrive.CloudDriveVideoHelper;
import com.alrivik.feature.video.aiaudioeffect.AudioEffect;
import com.alrivik.feature.video.anthology.VideoAnthologyInfo;
import com.alrivik.feature.video.anthology.VideoAnthologyManager;
import com.alrivik.feature.video.anthology.VideoAnthologyVideoInfo;
import com.alrivik.feature.video.player.PlaySpeed;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.base.IObserver;
import com.alrivik.feature.video.player.base.MessageId;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.player.resolution.AIResolutionTipManager;
import com.alrivik.feature.video.player.resolution.Resolution;
import com.alrivik.feature.video.player.resolution.ResolutionHelper;
import com.alrivik.feature.video.player.view.playspeed.PlaySpeedHelper;
import com.alrivik.feature.video.proj.VideoProjManager;
import com.alrivik.feature.video.stat.VideoUtStatHelper;
import com.alrivik.feature.video.subtitle.VideoSubtitleAIInfo;
import com.alrivik.feature.video.subtitle.VideoSubtitleInfo;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.video.videopreview.VideoPreviewManager;
import com.alrivik.feature.video.videopreview.VideoPreviewSaveData;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.networkstate.NetworkStateModel;
import com.ucweb.common.util.string.StringUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;
import java.util.Set;

/**
 * 视频播放view的控制器
 */
public abstract class BaseVideoViewPresenter implements VideoViewContract.Presenter, NetworkStateModel.NetworkStateChangedListener, Observer {

    /**
     * Dispatch hook shared by the methods below. Whenever InstrumentAPI.support reports a handler
     * for a method's key, the call goes to surgeon$dispatch with this and the arguments instead,
     * and the rest of that method does not run. The anonymous callbacks declare their own field,
     * so they reuse keys such as "1", "2" and "3".
     */
    private static transient ISurgeon $surgeonFlag;
    VideoViewContract.View view = null;
    Context context = null;

    float playRate = 0.0f;
    int selectedIndex = -1;

    HashMap<String, String> extraParams = null;
    AbsWindowManager windowManager;

    private boolean enabledByVideoUtil;
    private static final int SHORT_DELAY_MS = 600;
    static final long DEFAULT_DELAY_MS = 1000L;
    static boolean isPlayerReady;
    private static boolean sSessionFlag;
    long lastTimeMs;

    private ProjManager.ProjectionManagerEventListener projectionListener;
    protected ApolloMetaData apolloMetaData;
    protected ApolloConditionHandler apolloConditionHandler;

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
        baseVideoViewPresenter.showToastMessage(str, flag);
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
     * Called once per refresh with the resolution to apply.
     */
    interface IRefreshResolutionCallback {
        void afterRefresh(Resolution preferred, int preferredIndex);
    }

}
