package com.alrivik.feature.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.video.aiaudioeffect.AudioEffect;
import com.alrivik.feature.video.apollo.ApolloProxy;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.resolution.Resolution;
import com.alrivik.feature.video.proj.impl.lebo.LeboProjectionUtil;
import com.alrivik.feature.video.proj.impl.youku.YouKuProjectionUtil;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.video.videopreview.VideoPreviewManager;
import com.alrivik.feature.video.web.WebVideoViewWrapper;
import com.alrivik.folding.FoldStateChangeCallback;
import com.alrivik.main.OrientationHelper;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.ucweb.common.util.networkstate.NetworkStateModel;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public abstract class BaseVideoViewPresenter implements VideoViewContract.Presenter, NetworkStateModel.NetworkStateChangedListener, Observer {
    private static transient ISurgeon $surgeonFlag;
    VideoViewContract.View view = null;
    Context context = null;
    /**
     * Captured once when the instance is created, so restoreOrientation returns to the orientation
     * that was current at construction, not to the one before the last toggle.
     */
    int orientation = OrientationHelper.getOrientation();
    AbsWindowManager windowManager;
    protected int maxCacheSize = 100000;
    //player的id
    int playerId;
    private boolean enabledByVideoUtil;
    private VideoConstant.BTypeNew bType;
    private VideoConstant.PlayFrom playFrom;
    private final Map<String, Object> extraParams2;

    protected abstract void applyResolution3(Resolution resolution);

    /**
     * A null bType or playFrom is replaced by its default, so both fields are never null. The
     * instance registers itself with the shared network state model and the fold state hook during
     * construction.
     */
    public BaseVideoViewPresenter(Context context, AbsWindowManager windowManager, VideoConstant.BTypeNew bType, VideoConstant.PlayFrom playFrom, int cacheSize, int playerId, String tag, Map<String, Object> extraParams) {
        this.context = context;
        this.windowManager = windowManager;
        enabledByVideoUtil = VideoUtil.isVideoUtilEnabled();

        // This always overrides the 100000 field default with the caller's cache size.
        this.maxCacheSize = cacheSize;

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

    interface IRefreshResolutionCallback {
        void afterRefresh(Resolution targetResolution, int status);
    }

    /**
     * As an inner class, this keeps a reference to its presenter and forwards each fold state to
     * it unchanged.
     */
    public class VideoFoldStateChangeCallback implements FoldStateChangeCallback {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(222122480);
            ReportUtil.addClassCallTime(864347489);
        }

        VideoFoldStateChangeCallback() {
        }

        @Override
        public void onFoldStateChange(int state) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, state});
                return;
            }
            BaseVideoViewPresenter.this.notifyOrientationChanged(state);
        }
    }
}
