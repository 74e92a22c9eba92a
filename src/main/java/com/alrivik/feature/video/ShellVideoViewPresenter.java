/*
 * Presents a video player that runs full screen, inside a host container, or as an overlay window
 * added straight to the WindowManager in the Mini, Little and Audio floating modes. A mode change
 * goes through setShellMode, which posts applyShellMode; that method picks a layout routine, all
 * of which end in updateFloatingLayout, and only then records the new mode with updateShellMode in
 * shellMode and in the player data. Resolution changes take a smooth-switch path:
 * startSmoothSwitch stores pendingSwitchResolution, and the player's answer arrives as message
 * 10403, which onSmoothSwitchResult matches by URL. The class also runs cloud resolution trials,
 * anthology and episode playback through MsgDispatcher messages, cloud projection URL requests,
 * file risk checks and handing playback to another page. Most methods first check the static
 * $surgeonFlag; when it supports the method's id, the call goes to surgeon$dispatch and the
 * method's own body does not run.
 */
package com.alrivik.feature.video;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.MelvaLor.Apollo.StringUtil;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.quick.Http;
import com.uc.mirror.ProjectionDevice;
import com.uc.sdk.cms.CMSService;
import com.uc.util.base.net.URLUtil;
import com.alrivik.BrowserActivity;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.member.IRequestMemberInfoListener;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.projection.CloudDriveProjectionHelper;
import com.alrivik.feature.clouddrive.projection.CloudDriveProjectionVideo;
import com.alrivik.feature.clouddrive.risk.CloudDriveFileRiskBlockManager;
import com.alrivik.feature.clouddrive.saveto.SaveToPurchasePanelManager;
import com.alrivik.feature.clouddrive.video.VideoSeriesPlugin;
import com.alrivik.feature.searchpage.main.view.SearchPageWindow;
import com.alrivik.feature.video.aiaudioeffect.AudioEffect;
import com.alrivik.feature.video.anthology.VideoAnthologyCallback;
import com.alrivik.feature.video.anthology.VideoAnthologyHelper;
import com.alrivik.feature.video.anthology.VideoAnthologyInfo;
import com.alrivik.feature.video.anthology.VideoAnthologyManager;
import com.alrivik.feature.video.anthology.VideoAnthologyVideoInfo;
import com.alrivik.feature.video.audiotrack.AudioTrackHelper;
import com.alrivik.feature.video.cloud.playguide.CloudPlayGuideData;
import com.alrivik.feature.video.cloud.playguide.CloudPlayLoadingData;
import com.alrivik.feature.video.cloud.playguide.CloudPlayLoadingManager;
import com.alrivik.feature.video.cloud.playguide.CloudVideoPlayGuideManager;
import com.alrivik.feature.video.cloud.trial.CloudResolutionTrialModel;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.episodes.IEpisodeUrlCallback;
import com.alrivik.feature.video.episodes.VideoEpisodesHelper;
import com.alrivik.feature.video.episodes.VideoEpisodesManager;
import com.alrivik.feature.video.floating.VideoFloatingHelper;
import com.alrivik.feature.video.handoff.VideoHandoffPlayHelper;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.player.resolution.Resolution;
import com.alrivik.feature.video.player.resolution.ResolutionApplyFrom;
import com.alrivik.feature.video.player.resolution.ResolutionHelper;
import com.alrivik.feature.video.player.state.MediaPlayerStateData;
import com.alrivik.feature.video.player.view.audiotrack.VideoAudioTrackInfo;
import com.alrivik.feature.video.proj.ProjCloudVideoSelector;
import com.alrivik.feature.video.proj.ProjHelper;
import com.alrivik.feature.video.proj.ProjLog;
import com.alrivik.feature.video.proj.VideoProjManager;
import com.alrivik.feature.video.seekpreview.cloud.CloudSeekPreviewInfo;
import com.alrivik.feature.video.stat.VideoCommonStatHelper;
import com.alrivik.feature.video.stat.VideoExtendStatHelper;
import com.alrivik.feature.video.stat.VideoUtStatHelper;
import com.alrivik.feature.video.subtitle.VideoSubtitleHelper;
import com.alrivik.feature.video.subtitle.VideoSubtitleInfo;
import com.alrivik.feature.video.util.SystemApplicationInfoWindowBuilder;
import com.alrivik.feature.video.util.VideoFloatingPermissionUtil;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.video.vps.model.response.EpisodesInfo;
import com.alrivik.feature.video.vps.model.response.EpisodesItemInfo;
import com.alrivik.feature.video.web.WebVideoEntryHelper;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.ui.base.environment.FloatUIManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.ui.toast.ToastView;
import com.alrivik.ui.util.FloatingUtil;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.lang.AssertUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.os.SystemUIUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ShellVideoViewPresenter extends BaseVideoViewPresenter {
    /**
     * Checked at the top of most methods: when InstrumentAPI.support accepts the method's string
     * id, the call and its arguments are passed to surgeon$dispatch and its result is returned in
     * place of the body. Each anonymous class below declares its own field for the same purpose.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "ShellVideoViewPresenter";
    /**
     * Return codes read in onSmoothSwitchResult. 0 applies the pending resolution. The cancel code
     * -11 changes no state, so pendingSwitchResolution stays set. Any other code falls back to the
     * plain switch in the superclass.
     */
    private static final int RESOLUTION_CMD_SUCCESS = 0;
    private static final int RESOLUTION_CMD_CANCELLED = -11;
    private static final float FLOATING_MIN_HEIGHT_RATIO = 0.56F;
    private static final int TOP_AREA_PADDING = -1000;
    private static final int FLING_VELOCITY_THRESHOLD = 800;
    private static final int ANIMATION_DURATION_MS = 300;
    private static final float OVERSHOOT_FACTOR = 1.2F;
    /**
     * Query parameter that reopenFloatingPlayer adds to the video URL or replaces, filling it with
     * the current time in milliseconds.
     */
    private static final String CACHE_BUSTER_PARAM = "qptm";
    private static final int TOAST_SHOW_DURATION_MS = 5000;
    /**
     * Pixel sizes computed once in the static initializer from dp values. A landscape Little
     * window is FLOATING_LARGE_WIDTH by FLOATING_LARGE_HEIGHT, and a portrait video swaps the two.
     * The small sizes are the lower bounds in handleFloatingResize. The small height is 0.66 of
     * the large height in pixels: if the large height comes out as 403 px, it is (int) (403 *
     * 0.66) = 265 px.
     */
    private static final int FLOATING_SMALL_WIDTH;
    private static final int FLOATING_LARGE_WIDTH;
    private static final int FLOATING_LARGE_HEIGHT;
    private static final int FLOATING_SMALL_HEIGHT;
    /**
     * The Audio mode window is a square of AUDIO_CORNER_SIZE, placed AUDIO_CORNER_MARGIN_X from
     * the right edge and AUDIO_CORNER_MARGIN_Y from the bottom by moveWindowToCorner.
     * AUDIO_CORNER_MARGIN_BOTTOM is the gap that enterLittleWindow leaves above the navigation
     * bar.
     */
    private static final int AUDIO_CORNER_SIZE;
    private static final int AUDIO_CORNER_MARGIN_X;
    private static final int AUDIO_CORNER_MARGIN_Y;
    private static final int AUDIO_CORNER_MARGIN_BOTTOM;
    /**
     * Read once, when the class loads. It is the top limit for windows that are not shown over the
     * system, and it is used in the gesture and showLittleWindow position math.
     */
    private static final int STATUS_BAR_HEIGHT;
    @Nullable
    private VideoUtil.CacheKeyGenerator cacheKeyGenerator;
    @Nullable
    private String cacheKey;
    /**
     * Target of the smooth switch now in progress. startSmoothSwitch sets it. onSmoothSwitchResult
     * clears it after success or failure, but not after a cancel. While it is set, each new switch
     * request is compared with it by URL to decide between a repeat and an interruption.
     */
    private Resolution pendingSwitchResolution;
    /**
     * elapsedRealtime when the last smooth switch started. onSmoothSwitchResult reports the
     * difference as switch_cost, or -1 while this is still 0.
     */
    private long switchStartTime;
    /**
     * Created lazily once and then reused, so clearRiskCheck unregisters the same instance that
     * startRiskBlock received.
     */
    private CloudDriveFileRiskBlockManager.IRiskCallback fileRiskCallback;
    /**
     * True from addFloatingWindow until removeFloatingWindow. It stops either call from adding or
     * removing twice, and updateFloatingLayout needs it to be true.
     */
    private boolean floatingWindowAdded;
    /**
     * Layout of the overlay window, created by addFloatingWindow and changed in place by
     * updateFloatingLayout. The getFloatingX/Y/Width/Height readers dereference it without a null
     * check, so they need it to exist.
     */
    private WindowManager.LayoutParams floatingLayoutParams;
    /**
     * Current display mode. Null means the player is neither full screen nor floating, which is
     * the state restoreAfterFloating leaves. isFloatingActive is true for every non-null mode
     * except FullScreen.
     */
    private VideoConstant.ShellMode shellMode;
    /**
     * Decided when the overlay is added: OverSystem if the floating permission was held then,
     * otherwise OverApp. It sets the top offset, background play in onPause, and whether
     * prepareFloatingWindow must add the window again.
     */
    private VideoConstant.ShellFloatingType shellFloatingType;
    /**
     * Wall-clock time at which onPause paused an OverApp floating player, or 0 for none. onResume
     * compares it against the permission resume timeout.
     */
    private long pauseTimestamp;
    /**
     * Set while onActivityBackground has shrunk the overlay to 1x1. The two saved sizes let
     * onActivityForeground restore it.
     */
    private boolean floatingHidden;
    private int savedFloatingWidth;
    private int savedFloatingHeight;
    /**
     * One toast view, reused for every floating toast. The hide runnable is created only once, so
     * removeCallbacks cancels the same instance that postDelayed scheduled.
     */
    private ToastView toastView;
    private Runnable hideToastRunnable;
    /**
     * Projection device picked before a cloud projection URL was available. onProjectionUrlResult
     * uses it and sets it back to null.
     */
    private ProjectionDevice pendingProjectionDevice;
    private IVideoListener videoListener;
    /**
     * Host hooks that attach, detach and destroy the player layer and hear about full-screen
     * changes. Set through setShellPlayerCallback.
     */
    protected IShellVideoPlayerCallback shellPlayerCallback = null;
    /**
     * Set only when onScreenLock suspended a playing video, so onScreenUnlock restarts playback
     * only in that case.
     */
    private boolean pausedByScreenLock = false;
    /**
     * Host ViewGroup that holds the player view for playFromType 100003 and 100005. setVideoView
     * adds the view to it, and the full-screen and back-key paths move the view out of it and back
     * in.
     */
    protected ViewGroup shellContainer = null;
    /**
     * Stats for the current smooth switch. startSmoothSwitch clears it. onSmoothSwitchResult adds
     * the result, and updateAudioTrackState and updateSubtitleState add their entries after a
     * successful switch.
     */
    private HashMap<String, String> switchStatMap = new HashMap<>();
    /**
     * Set by message 29005 when its key 26 is not true. Message 300054 then marks the play start
     * time once and clears it.
     */
    private boolean pendingResumeOnStart = false;
    /**
     * Extra info from the latest risk check. It is copied in, not kept by reference, and attached
     * to every risk stat.
     */
    private Map<String, String> fileRiskCheckExtraInfo = new HashMap<>();
    /**
     * Registered by startCloudResolutionTrial and unregistered by onTrialFinished. Because
     * onTrialFinished also sets the status to FINISH, the trial end fires at most once per trial,
     * even if more position updates follow.
     */
    private final PlayerCallBackData.PosChangedListener posChangedListener = new PlayerCallBackData.PosChangedListener() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void notifySeekPosChanged(boolean seekStart, boolean seekEnd, boolean fromUser, int duration,
                int position, boolean seeking) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, seekStart, seekEnd, fromUser, duration, position, seeking});
                return;
            }
            // the trial ends once playback passes the trial duration
            if (!seeking && view.getPlayerData().getTrialStatus() == PlayerCallBackData.TrialStatus.ON_TRAIL
                    && position > CloudResolutionTrialModel.getInstance().getTrialDuration()) {
                onTrialFinished();
            }
        }
    };
    /**
     * -1 means not read yet. getNavigationBarHeight fills it once and never refreshes it.
     */
    private int cachedNavigationBarHeight = -1;
    /**
     * Screen size used by all placement math. It is captured at construction and refreshed in
     * onOrientationChanged and onUnitChanged.
     */
    private int screenWidth = SystemInfo.INSTANCE.getScreenWidth();
    private int screenHeight = SystemInfo.INSTANCE.getScreenHeight();
    /**
     * Starts true. switchFloatingToMini clears it, so returnToLittleIfNeeded no longer turns a
     * Mini window the user chose back into Little.
     */
    private boolean autoBackToLittleEnabled = true;
    /**
     * Set by setBackToMiniEnabled. For playFromType 100013 it makes the back key go to Mini
     * instead of restoring, and it is passed on as key 51 of the floating player parameters.
     */
    private boolean backToMiniEnabled = false;
    /**
     * Set by setSwitchFlag. In shouldShowGuideBeforeSwitch, true rules out the cloud guide and
     * limits the portrait-resolution guide to a screen that is not portrait.
     */
    private boolean switchFlag = false;
    /**
     * Atomic because onProjectionUrlCallback clears it on the thread that delivers the result,
     * before moving to the main thread, while handleProjectionClientClicked reads it on click.
     */
    private final AtomicBoolean projectionUrlRequesting = new AtomicBoolean(false);
    /**
     * Sticky. Once isAudioOrLittleLatched sees the Little or Audio mode, or handoffFullScreenToApp
     * sets it, it stays true for this presenter.
     */
    private boolean floatingHandoffLatched = false;
    /**
     * Cleared by the first openFlutterOrSeries call, so later calls do nothing.
     */
    private boolean canHandoff = true;
    /**
     * True only after onActivityStopped detached the full-screen layer, so onActivityForeground
     * reattaches only a layer that this class detached. The prepared and projection callbacks
     * clear it because they destroy the layer.
     */
    private boolean layerDetachedByStop = false;

    static {
        ReportUtil.addClassCallTime(2006495922);
        FLOATING_SMALL_WIDTH = ResHelper.dpToPxI(160.0F);
        FLOATING_LARGE_WIDTH = ResHelper.dpToPxI(240.0F);
        FLOATING_LARGE_HEIGHT = ResHelper.dpToPxI(134.4F);
        FLOATING_SMALL_HEIGHT = (int) (FLOATING_LARGE_HEIGHT * 0.66);
        AUDIO_CORNER_SIZE = ResHelper.dpToPxI(50.0F);
        AUDIO_CORNER_MARGIN_X = ResHelper.dpToPxI(20.0F);
        AUDIO_CORNER_MARGIN_Y = ResHelper.dpToPxI(100.0F);
        AUDIO_CORNER_MARGIN_BOTTOM = ResHelper.dpToPxI(60.0F);
        STATUS_BAR_HEIGHT = SystemUIUtil.getStatusBarHeight();
    }

    /**
     * Same as the full constructor with no fid and no extra map.
     */
    public ShellVideoViewPresenter(Context context, AbsWindowManager windowManager, VideoConstant.BTypeNew bTypeNew,
            VideoConstant.PlayFrom playFrom, int fromId, int startPos) {
        this(context, windowManager, bTypeNew, playFrom, fromId, startPos, null, null);
    }

    /**
     * Makes sure the overlay exists, switches the view to its little-window UI, then lays out with
     * animation requested. updateFloatingLayout animates only when the window is not getting
     * wider, so growing from the Audio square jumps at once. onFloatingModeApplied runs after
     * either case.
     */
    private void animateToLittleWindow(int finalX, int finalY, int finalWidth, int finalHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "145")) {
            surgeon.surgeon$dispatch("145", new Object[]{this, finalX, finalY, finalWidth, finalHeight});
            return;
        }
        prepareFloatingWindow();
        view.forceFloatingLittleScreen();
        updateFloatingLayout(finalX, finalY, finalWidth, finalHeight, true, () -> onFloatingModeApplied());
    }

    /**
     * Only acts while the toast is attached. Cancelling the pending hide stops an old 5 second
     * timer from removing a toast shown later.
     */
    private void removeToastView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "91")) {
            surgeon.surgeon$dispatch("91", new Object[]{this});
            return;
        }
        View view = toastView;
        if (view != null && view.getParent() != null) {
            toastView.removeCallbacks(hideToastRunnable);
            getWindowManager().removeViewImmediate(toastView);
        }
    }

    /**
     * Mini is a full-width strip at the top offset with a height of 0.56 of the width: 1080 px
     * wide gives (int) (1080 * 0.56F) = 604 px. Animation is requested only when already floating.
     * Coming from full screen, shellMode is still FullScreen here, because applyShellMode updates
     * it afterwards, so the layout jumps.
     */
    private void animateToMiniWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "142")) {
            surgeon.surgeon$dispatch("142", new Object[]{this});
            return;
        }
        prepareFloatingWindow();
        view.forceFloatingMiniScreen();
        int width = screenWidth;
        updateFloatingLayout(0, getFloatingTopOffset(), width, (int) (width * 0.56F), isFloatingActive(),
                () -> onMiniAnimationEnd());
    }

    /**
     * Switches the view to its full-screen UI and sets the presenter's full-screen state. It
     * neither removes nor adds the overlay window.
     */
    private void enterFullScreenImpl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "147")) {
            surgeon.surgeon$dispatch("147", new Object[]{this});
            return;
        }
        view.forceFullScreen();
        setFullScreen(true);
    }

    /**
     * Reflects the permission at the time the overlay was added, not the current permission.
     */
    private boolean isOverSystemFloating() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "166")) {
            return (Boolean) surgeon.surgeon$dispatch("166", new Object[]{this});
        }
        return shellFloatingType == VideoConstant.ShellFloatingType.OverSystem;
    }

    /**
     * Reads the player data instead of shellMode. It is true only when playing in the shell,
     * floating is supported, and the recorded mode is non-null and not FullScreen.
     */
    private boolean isPlayerDataFloating() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "44")) {
            return (Boolean) surgeon.surgeon$dispatch("44", new Object[]{this});
        }
        PlayerCallBackData playerData = view.getPlayerData();
        return playerData != null && playerData.isPlayingInShell() && playerData.isFloatingSupported()
                && playerData.getCurrentShellMode() != null
                && playerData.getCurrentShellMode() != VideoConstant.ShellMode.FullScreen;
    }

    /**
     * True only for a Mini window still docked exactly at the top offset, with automatic return
     * enabled. Once the user drags the window away from the top, it stays Mini.
     */
    private boolean shouldReturnToLittle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "119")) {
            return (Boolean) surgeon.surgeon$dispatch("119", new Object[]{this});
        }
        return isFloatingActive() && autoBackToLittleEnabled && shellMode == VideoConstant.ShellMode.Mini
                && getFloatingY() == getFloatingTopOffset();
    }

    /**
     * Applies only to cloud videos not playing from cache. A candidate is returned only when its
     * duration limit is below the resolution's duration, for example a limit of 300 against a
     * duration of 600, and then its duration is recorded as pstart_guide_dur. Otherwise the result
     * is null.
     */
    private CloudPlayLoadingData getCloudPlayLoadingData(@NonNull Resolution resolution, PlayerCallBackData data,
            boolean isCloud) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (CloudPlayLoadingData) surgeon.surgeon$dispatch("12", new Object[]{this, resolution, data, isCloud});
        }
        CloudPlayLoadingData loadingData = null;
        if (isCloud && !data.isCachedPlay()) {
            CloudPlayLoadingData candidate = CloudPlayLoadingManager.INSTANCE.getLoadingData(data.getFid(),
                    data.getPlayFrom().getValue(), data.getExtras().getLong("file_size"));
            if (candidate != null && candidate.getDurationLimit() < resolution.getDuration()) {
                data.putStat("pstart_guide_dur", String.valueOf(candidate.getDuration()));
                loadingData = candidate;
            }
        }
        return loadingData;
    }

    /**
     * Computes the latch and writes it back: the result is true if it was already true or the
     * current mode is Little or Audio, so it never goes from true back to false.
     */
    private boolean isAudioOrLittleLatched() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "104")) {
            return (Boolean) surgeon.surgeon$dispatch("104", new Object[]{this});
        }
        VideoConstant.ShellMode mode = view.getPlayerData().getCurrentShellMode();
        boolean latched;
        if (!floatingHandoffLatched && mode != VideoConstant.ShellMode.Little && mode != VideoConstant.ShellMode.Audio) {
            latched = false;
        } else {
            latched = true;
        }
        floatingHandoffLatched = latched;
        return latched;
    }

    /**
     * Read straight from floatingLayoutParams, so it is the window size last written, including
     * the 1x1 background size.
     */
    private int getFloatingHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "164")) {
            return (Integer) surgeon.surgeon$dispatch("164", new Object[]{this});
        }
        return floatingLayoutParams.height;
    }

    /**
     * Posted by onFloatingLayoutChanged. When floating, by shellMode or by the player data, and
     * the host reports the player came from a web view, it brings the view to the front and starts
     * it. shellPlayerCallback is used without a null check here.
     */
    private void resumeIfFloatingFromWebView() {
        if ((isFloatingActive() || isPlayerDataFloating()) && shellPlayerCallback.isPlayerFromWebView(corePlayerId)) {
            view.setFront(true);
            view.start();
        }
    }

    private int getFloatingWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "163")) {
            return (Integer) surgeon.surgeon$dispatch("163", new Object[]{this});
        }
        return floatingLayoutParams.width;
    }

    /**
     * Sends 10218 only when every condition holds: the entry is not video_audio_effect; the play
     * is not a handoff, or its play-from type is 100017; the user is SVIP; the current
     * resolution's pay type is svip; the resolution came from DEFAULT or AUTO rather than a user
     * switch; and the player mode is FullScreen or Mini.
     */
    private void checkShowSvipTip() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            surgeon.surgeon$dispatch("33", new Object[]{this});
            return;
        }
        PlayerCallBackData playerData = view.getPlayerData();
        Resolution resolution = playerData.getCurrentResolution();
        if (!StringUtils.equals("video_audio_effect", playerData.getFromEntry())
                && (!playerData.isHandoffPlay() || playerData.getPlayFromType() == 100017)
                && MemberModel.getInstance().isSvip() && TextUtils.equals(resolution.getPayType(), "svip")
                && (playerData.getResolutionApplyFrom() == ResolutionApplyFrom.DEFAULT
                || playerData.getResolutionApplyFrom() == ResolutionApplyFrom.AUTO)
                && (playerData.getPlayerMode() == VideoConstant.ShellMode.FullScreen
                || playerData.getPlayerMode() == VideoConstant.ShellMode.Mini)) {
            view.handleMessage(10218, null, null);
        }
    }

    private int getFloatingX() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "161")) {
            return (Integer) surgeon.surgeon$dispatch("161", new Object[]{this});
        }
        return floatingLayoutParams.x;
    }

    /**
     * Always shown with the error look.
     */
    private void showFloatingToast(String message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "88")) {
            surgeon.surgeon$dispatch("88", new Object[]{this, message});
            return;
        }
        showFloatingToastView(message, true);
    }

    private int getFloatingY() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "162")) {
            return (Integer) surgeon.surgeon$dispatch("162", new Object[]{this});
        }
        return floatingLayoutParams.y;
    }

    /**
     * Removes any shown toast first, so only one is on screen and addView is never called on a
     * view that is already attached. Type 3 is used for errors and type 1 otherwise. The action
     * button closes the toast and brings the browser to the front.
     */
    private void showFloatingToastView(String message, boolean isError) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "89")) {
            surgeon.surgeon$dispatch("89", new Object[]{this, message, isError});
            return;
        }
        removeToastView();
        if (toastView == null) {
            toastView = new ToastView(context);
        }
        toastView.setType(isError ? 3 : 1);
        if (hideToastRunnable == null) {
            hideToastRunnable = () -> removeToastView();
        }
        toastView.setTitle(message);
        toastView.setActionText(ResHelper.getString(R.string.video_play_floating_background_tips_action));
        toastView.setActionListener(view -> onToastActionClicked(view));
        showFloatingToastWindow();
    }

    /**
     * An over-system window can sit at y 0. An in-app window starts below the status bar.
     */
    private int getFloatingTopOffset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "165")) {
            return (Integer) surgeon.surgeon$dispatch("165", new Object[]{this});
        }
        return isOverSystemFloating() ? 0 : STATUS_BAR_HEIGHT;
    }

    /**
     * The SVIP tip runs before the Dolby Vision tip, each checking its own conditions.
     */
    private void checkShowPlayTips() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this});
            return;
        }
        checkShowSvipTip();
        showDolbyVisionTip();
    }

    /**
     * Runs after the move to the Audio corner: it hides the video surface and switches the view to
     * its audio UI. applyShellMode calls resumeSurface again for every other mode.
     */
    private void onAudioAnimationEnd() {
        view.hideSurface();
        view.forceFloatingAudioScreen();
    }

    /**
     * Adds the toast as its own window at the bottom centre. The caller must have removed any
     * earlier attachment, because WindowManager.addView fails for a view that is already added.
     */
    private void showFloatingToastWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "90")) {
            surgeon.surgeon$dispatch("90", new Object[]{this});
            return;
        }
        if (toastView != null) {
            // The toast window wraps its content and sits at bottom centre. It
            // removes itself after 5000 ms.
            WindowManager.LayoutParams params = VideoFloatingHelper.createLayoutParams(context, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.y = ResHelper.getDimenInt(R.dimen.toast_y_offset_new);
            params.windowAnimations = R.style.baby_toast_anim;
            getWindowManager().addView(toastView, params);
            toastView.postDelayed(hideToastRunnable, 5000L);
        }
    }

    /**
     * Shown only while the app is in the background and the floating permission is held; otherwise
     * nothing happens.
     */
    private void showBackgroundTip(@StringRes int tip) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            surgeon.surgeon$dispatch("36", new Object[]{this, tip});
            return;
        }
        if (!SystemInfo.INSTANCE.isForeground() && VideoFloatingPermissionUtil.hasPermission(context)) {
            showFloatingToast(ResHelper.getString(tip));
        }
    }

    /**
     * Returns a new map holding only entries whose key and value are both non-empty, so
     * {"a":"1","b":""} gives {"a":"1"}. A null input gives an empty map.
     */
    private HashMap<String, String> filterNonEmptyEntries(Map<String, String> paramMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (HashMap) surgeon.surgeon$dispatch("23", new Object[]{this, paramMap});
        }
        HashMap<String, String> filteredParamMap = new HashMap<>();
        if (paramMap != null) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    filteredParamMap.put(key, value);
                }
            }
        }
        return filteredParamMap;
    }

    /**
     * Runs after the Mini layout. Without the floating permission, and while VideoFloatingHelper
     * still allows it, message 24002 is sent once and then marked as shown.
     */
    private void onMiniAnimationEnd() {
        onFloatingModeApplied();
        if (!VideoFloatingPermissionUtil.hasPermission(context) && VideoFloatingHelper.shouldShowBackgroundTips()) {
            view.handleMessage(24002, null, null);
            VideoFloatingHelper.markBackgroundTipsShown();
        }
    }

    /**
     * Runs when the user leaves the search page for a web window. A Mini window shrinks to Little
     * at the top-right corner. A Little or Audio window whose bottom edge is at or below the
     * screen middle moves to the top, keeping its x: y 1500 plus height 400 on a 2340 px screen
     * gives 1900 >= 1170, so it moves. Audio goes to y STATUS_BAR_HEIGHT and Little to 0.
     */
    private void showLittleWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "121")) {
            surgeon.surgeon$dispatch("121", new Object[]{this});
            return;
        }
        if (isFloatingActive()) {
            if (shellMode == VideoConstant.ShellMode.Mini) {
                int width;
                int height;
                if (isPortraitVideo()) {
                    width = FLOATING_LARGE_HEIGHT;
                    height = FLOATING_LARGE_WIDTH;
                } else {
                    width = FLOATING_LARGE_WIDTH;
                    height = FLOATING_LARGE_HEIGHT;
                }
                // Uses the top offset, not the bottom-right position that enterLittleWindow uses,
                // so this Little window starts at the top.
                animateToLittleWindow(screenWidth - width, getFloatingTopOffset(), width, height);
                // Records the mode directly instead of through setShellMode, so the landscape
                // request and applyShellMode are skipped.
                updateShellMode(VideoConstant.ShellMode.Little);
            } else if (getFloatingY() + getFloatingHeight() >= screenHeight / 2) {
                moveFloatingWindow(getFloatingX(), shellMode == VideoConstant.ShellMode.Audio ? STATUS_BAR_HEIGHT : 0, true);
            }
        }
    }

    /**
     * Posted after the anthology URL message, so the check sees the state after that message.
     */
    private void resumeIfPlayable() {
        if (isPlayableNow()) {
            view.start();
        }
    }

    private void returnToLittleIfNeeded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "120")) {
            surgeon.surgeon$dispatch("120", new Object[]{this});
            return;
        }
        if (shouldReturnToLittle()) {
            setShellMode(VideoConstant.ShellMode.Little);
        }
    }

    /**
     * "window" is the WINDOW_SERVICE name, so this is the context's WindowManager; both the
     * overlay and the toast use it.
     */
    private WindowManager getWindowManager() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "167")) {
            return (WindowManager) surgeon.surgeon$dispatch("167", new Object[]{this});
        }
        return (WindowManager) context.getSystemService("window");
    }

    /**
     * Packs a smooth switch into one player option. The option holds the audio URL, which
     * VideoUtil.getAudioPlayUrl may replace; the maximum switch duration when positive; cache keys
     * when a generator is set; and the Dolby Vision render settings. StringUtil joins the video
     * URL, the filtered headers and the filtered options into the value of
     * rw.instance.smooth_switch_video. Empty values are dropped, so an empty audio URL is not sent
     * at all.
     */
    private void applySmoothSwitch(PlayerCallBackData data, Resolution resolution) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, data, resolution});
            return;
        }
        String audioPlayUrl = StringUtils.safeString(resolution.getAudioUrl());
        String videoUrl = resolution.getUrl();
        HashMap<String, String> optionPair = new HashMap<>();
        String audioUrl = VideoUtil.getAudioPlayUrl(data, audioPlayUrl);
        // The Dolby plugin is enabled or disabled from the final audio URL, before the switch
        // option is set.
        view.enableDolbyPlugin(VideoUtil.isDolbyAudio(data, audioUrl));
        optionPair.put("rw.instance.set_audio_play_url", audioUrl);
        int maxDuration = ResolutionHelper.getSmoothSwitchMaxDuration();
        if (maxDuration > 0) {
            optionPair.put("rw.instance.smooth_switch_max_dur_ms", String.valueOf(maxDuration));
        }
        VideoUtil.CacheKeyGenerator generator = cacheKeyGenerator;
        if (generator != null) {
            optionPair.put("rw.instance.cache_key", generator.genVideoCacheKey(videoUrl));
            optionPair.put("rw.instance.cache_key_audio", cacheKeyGenerator.genVideoCacheKey(audioUrl));
            optionPair.put("rw.instance.config_dest_url", "0");
        }
        applyAudioEffect(data.getAudioEffect());
        // Only the dolby_vision resolution turns on native rendering with its profile. Every other
        // resolution sends 0 for both, which clears values left by an earlier Dolby Vision switch.
        if (TextUtils.equals(resolution.getName(), "dolby_vision")) {
            optionPair.put("rw.instance.native_render", "1");
            optionPair.put("rw.instance.dovi_profile", String.valueOf(resolution.getDoviProfile()));
        } else {
            optionPair.put("rw.instance.native_render", "0");
            optionPair.put("rw.instance.dovi_profile", "0");
        }
        String optionValue = StringUtil.convertSwitchVideoInfoToOptionValue(videoUrl, filterNonEmptyEntries(headers),
                filterNonEmptyEntries(optionPair));
        VideoUtil.setVideoOption(view, "rw.instance.smooth_switch_video", optionValue);
    }

    /**
     * Clears the anthology loading state and sends 300023 first, so the loading UI ends whatever
     * the outcome. Without videoInfo, or without a playable URL, it shows a toast.
     */
    private void playAnthologyVideo(@NonNull VideoAnthologyInfo info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "98")) {
            surgeon.surgeon$dispatch("98", new Object[]{this, info});
            return;
        }
        view.getPlayerData().setAnthologyLoading(false);
        view.handleMessage(300023, null, null);
        if (info.videoInfo == null) {
            ToastManager.getInstance().showToast("\u83b7\u53d6\u64ad\u653e\u5730\u5740\u5931\u8d25", (byte) 0);
        } else {
            UcParams params = VideoAnthologyHelper.buildPlayParams(info, view.getPlayerData());
            String videoUrl = (String) params.get(18);
            Resolution resolution = UcParams.getValue(params, 22, Resolution.class, null);
            // The URL from key 18 is used; when it is empty and a resolution exists, the
            // resolution's URL is checked instead. A null resolution with an empty key 18
            // therefore counts as no URL.
            if (TextUtils.isEmpty(TextUtils.isEmpty(videoUrl) && resolution != null ? resolution.getUrl() : videoUrl)) {
                ToastManager.getInstance().showToast("\u83b7\u53d6\u64ad\u653e\u5730\u5740\u5931\u8d25", (byte) 0);
                // Clears videoInfo, so the same info object will request fresh data next time.
                info.videoInfo = null;
            } else {
                params.put(51, isFloatingBackToMini());
                params.put(97, view.getPlayerData().getStatParams());
                params.put(98,
                        info.autoPlay ? VideoConstant.PlayFrom.FROM_CLOUD_PLAYLIST_AUTO
                        : VideoConstant.PlayFrom.FROM_CLOUD_PLAYLIST_MANUAL);
                MsgDispatcher.getInstance().sendMessageWithArg(MessageDef.MSG_ON_RECEIVE_ANTHOLOGY_VIDEO_URL, 100017, params);
                // Posted to the view, so the start check runs later, after the dispatched
                // anthology message.
                view.getView().post(() -> resumeIfPlayable());
            }
        }
    }

    /**
     * A background app is first brought to the front, so the page opened next is visible. The
     * second argument tells the target whether the player was entered in full screen.
     */
    private void handoffToApp() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "106")) {
            surgeon.surgeon$dispatch("106", new Object[]{this});
            return;
        }
        if (!SystemInfo.INSTANCE.isForeground()) {
            launchBrowserActivity();
        }
        PlayerCallBackData playerData = view.getPlayerData();
        openFlutterOrSeries(VideoHandoffPlayHelper.toHandoffJson(playerData, false),
                "fullscreen".equals(playerData.getEnterMode()));
    }

    /**
     * Posted by onTrialSwitchFinished: it pauses, notifies the video change, and sends 29032.
     */
    private void pauseAndHideSurface() {
        view.pause();
        notifyVideoChanged();
        view.handleMessage(29032, null, null);
    }

    /**
     * When the latch is set, the handoff JSON goes as play parameters to the Flutter app message;
     * otherwise a series page opens with it.
     */
    private void openFlutterOrSeries(String handoffJson, boolean fromFullScreen) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "107")) {
            surgeon.surgeon$dispatch("107", new Object[]{this, handoffJson, fromFullScreen});
            return;
        }
        // only the first handoff of this player is performed
        if (canHandoff) {
            canHandoff = false;
            if (isAudioOrLittleLatched()) {
                String playParams = CloudDriveEntranceConfig.buildVideoPlayParams(handoffJson, fromFullScreen);
                MsgDispatcher.getInstance().sendMessageWithObj(MessageDef.MSG_OPEN_FLUTTER_APP, playParams);
            } else {
                VideoSeriesPlugin.getInstance().openSeriesPage(handoffJson);
            }
        }
    }

    /**
     * Scene type 100 first asks the server, on a background thread, whether the file still exists.
     * A body with code 0 and data.status 1 opens playback in the app. Any other non-empty body
     * shows one toast, and an empty body shows another. Both hop to the main thread. Any exception
     * during the request or JSON parsing ends the task without a toast. Other scene types open
     * playback at once.
     */
    private void requestVideoAiService() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "53")) {
            surgeon.surgeon$dispatch("53", new Object[]{this});
            return;
        }
        VideoAnthologyInfo anthologyInfo = view.getPlayerData().getAnthologyInfo();
        if (anthologyInfo != null && anthologyInfo.sceneType == 100) {
            ThreadManager.executeInBackground(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "1")) {
                        surgeon1.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    try {
                        String fid = anthologyInfo.fid;
                        HttpRequest.Builder builder = Http.get(URLUtil.addParamsToUrl(
                                CloudDriveEntranceConfig.getVideoStatusUrl(), "fid", fid));
                        builder.contentType("application/json");
                        // The current time in milliseconds is passed to the common header builder
                        // together with the request.
                        CloudDriveHelper.addCommonHeaders(builder, String.valueOf(System.currentTimeMillis()));
                        String body = CloudDriveHelper.readResponseBody(builder.execute());
                        if (!TextUtils.isEmpty(body)) {
                            JSONObject object = new JSONObject(body);
                            if (object.optInt("code", -1) == 0) {
                                JSONObject data = object.optJSONObject("data");
                                if (data != null && data.optInt("status", -1) == 1) {
                                    ThreadManager.postOnMain(new Runnable() {
                                        private static transient ISurgeon $surgeonFlag;

                                        @Override
                                        public void run() {
                                            ISurgeon surgeon = $surgeonFlag;
                                            if (InstrumentAPI.support(surgeon, "1")) {
                                                surgeon.surgeon$dispatch("1", new Object[]{this});
                                                return;
                                            }
                                            openPlaybackInApp();
                                        }
                                    });
                                    // Returns so the fallback toast below is skipped.
                                    return;
                                }
                            }
                            ThreadManager.postOnMain(new Runnable() {
                                private static transient ISurgeon $surgeonFlag;

                                @Override
                                public void run() {
                                    ISurgeon surgeon = $surgeonFlag;
                                    if (InstrumentAPI.support(surgeon, "1")) {
                                        surgeon.surgeon$dispatch("1", new Object[]{this});
                                        return;
                                    }
                                    ToastManager.getInstance()
                                            .showToast("\u8be5\u89c6\u9891\u5df2\u4ece\u7f51\u76d8\u5220\u9664\uff0c\u65e0\u6cd5\u63d0\u4f9bAI\u670d\u52a1",
                                            (byte) 0);
                                }
                            });
                        } else {
                            ThreadManager.postOnMain(new Runnable() {
                                private static transient ISurgeon $surgeonFlag;

                                @Override
                                public void run() {
                                    ISurgeon surgeon = $surgeonFlag;
                                    if (InstrumentAPI.support(surgeon, "1")) {
                                        surgeon.surgeon$dispatch("1", new Object[]{this});
                                        return;
                                    }
                                    ToastManager.getInstance()
                                            .showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
                                            (byte) 0);
                                }
                            });
                        }
                    } catch (Exception e) {}
                }
            });
        } else {
            openPlaybackInApp();
        }
    }

    /**
     * The handoff JSON is built before closeFloatingPlayer, so it captures the player state before
     * the layer is destroyed. A handoff play without the latch opens the series page; every other
     * case opens the Flutter app with play parameters.
     */
    private void openPlaybackInApp() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "54")) {
            surgeon.surgeon$dispatch("54", new Object[]{this});
            return;
        }
        String handoffJson = VideoHandoffPlayHelper.toHandoffJson(view.getPlayerData(), true);
        closeFloatingPlayer();
        if ("fullscreen".equals(view.getPlayerData().getEnterMode())) {
            handoffFullScreenToApp();
        }
        if (view.getPlayerData().isHandoffPlay() && !isAudioOrLittleLatched()) {
            VideoSeriesPlugin.getInstance().openSeriesPage(handoffJson);
        } else {
            String playParams = CloudDriveEntranceConfig.buildVideoPlayParams(handoffJson, false);
            MsgDispatcher.getInstance().sendMessageWithObj(MessageDef.MSG_OPEN_FLUTTER_APP, playParams);
        }
    }

    /**
     * Adds the local player stats, then the chosen projection video's stats when one was found.
     */
    private void fillProjectionStats(CloudDriveProjectionVideo video, HashMap stats) {
        putLocalPlayerStats(stats);
        if (video != null) {
            VideoExtendStatHelper.fillProjectionVideoStats(video, stats);
        }
    }

    /**
     * Needs a view with a non-empty URL, otherwise nothing happens. The play start time is marked
     * just before start. A running trial sends 29030 instead of the normal play tips.
     */
    private void resumePlaybackIfUrlReady() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            surgeon.surgeon$dispatch("31", new Object[]{this});
            return;
        }
        VideoViewContract.View view = this.view;
        if (view != null && !TextUtils.isEmpty(view.getVideoUrl())) {
            VideoUtil.markPlayStartTime(this.view.getVideoView(), SystemClock.uptimeMillis());
            this.view.start();
            if (this.view.getPlayerData().getTrialStatus() == PlayerCallBackData.TrialStatus.ON_TRAIL) {
                this.view.handleMessage(29030, null, null);
            } else {
                checkShowPlayTips();
            }
        }
    }

    /**
     * Runs on the main thread. It always reports the projection URL stats, even when no device is
     * waiting. The best video is chosen for the current resolution's name. With a URL, it is
     * stored in the player data, and the waiting device, if any, starts projecting. Without one, a
     * waiting device is dropped, the status goes back to Idle, and a toast is shown; bizCode 21002
     * or a transcoding candidate selects the transcoding text.
     */
    private void onProjectionUrlResult(String fid, String resolutionName, PlayerCallBackData data,
            CloudDriveProjectionHelper.ResultCode resultCode, String extraStr, long requestTime, int bizCode,
            List videoList) {
        HashMap<String, String> stats = new HashMap<>();
        stats.put("fid", fid);
        stats.put("video_id", getPlaySessionTag());
        stats.put("resolution", resolutionName);
        stats.put("v_url", data.getVideoUrl());
        stats.put("ret_code", String.valueOf(resultCode));
        stats.put("extraStr", extraStr);
        // Round-trip time in uptime milliseconds since prepareProjectionUrl sent the request.
        stats.put("ucp_c_rsp_time", String.valueOf(SystemClock.uptimeMillis() - requestTime));
        if (bizCode != 0) {
            stats.put("biz_code", String.valueOf(bizCode));
        }
        CloudDriveProjectionVideo best;
        if (videoList != null) {
            best = ProjCloudVideoSelector.selectBest(data.getCurrentResolution().getName(), videoList);
        } else {
            best = null;
        }
        ProjLog.i(TAG, "findBestProjectionVideo:" + best);
        if (best != null && !TextUtils.isEmpty(best.getUrl())) {
            data.setProjectionVideo(best);
            if (pendingProjectionDevice != null) {
                HashMap<String, String> tracker = new HashMap<>();
                VideoExtendStatHelper.fillProjectionVideoStats(best, tracker);
                putLocalPlayerStats(tracker);
                startVideoProjection(pendingProjectionDevice, best.getUrl(), false, false, tracker);
                pendingProjectionDevice = null;
            } else {
                ProjLog.e(TAG, "cloud url ready but no pending client");
            }
        } else {
            boolean isTranscoding = bizCode == 21002 || (best != null && best.isTranscoding());
            ProjLog.i(TAG, "video is Transcoding:" + best);
            if (pendingProjectionDevice != null) {
                pendingProjectionDevice = null;
                updateProjectionStatus(MediaPlayerStateData.ProjStatus.Idle);
                String msg = isTranscoding
                        ? ResHelper.getString(R.string.video_projection_cloud_url_request_failed_transcoding_tips)
                        : ResHelper.getString(R.string.video_projection_cloud_url_request_failed_tips);
                ToastManager.getInstance().showCommonToast(msg, 1);
            }
        }
        // Copied into a local so the stats lambda captures it.
        CloudDriveProjectionVideo selected = best;
        VideoProjManager.getInstance().statProjectionUrlResult(stats, statMap -> fillProjectionStats(selected, statMap));
    }

    /**
     * Stops playback, sends 10313 and 10502, and records the stop together with the latest risk
     * check info.
     */
    private void stopAndReportPlayback() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        view.stop();
        view.handleMessage(10313, null, null);
        view.handleMessage(10502, null, null);
        VideoUtStatHelper.statRiskStop(view.getPlayerData(), fileRiskCheckExtraInfo);
    }

    /**
     * An empty URL list sends 26004 with key 26 true. Otherwise the first URL is played, and the
     * title falls back to the item name when empty. The title and URL are written into
     * episodesItemInfo before the params are built, and the episode list is cloned. Key 122 uses
     * the player data's episode index when it is positive, otherwise getEpisodeIndex().
     */
    private void playEpisodeUrl(EpisodesInfo episodesInfo, EpisodesItemInfo episodesItemInfo, String playTitle,
            List<String> playUrls) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "95")) {
            surgeon.surgeon$dispatch("95", new Object[]{this, episodesInfo, episodesItemInfo, playTitle, playUrls});
            return;
        }
        if (CollectionUtil.isEmpty(playUrls)) {
            view.handleMessage(26004, UcParams.obtain().put(26, Boolean.TRUE), null);
        } else {
            PlayerCallBackData playerData = view.getPlayerData();
            if (!StringUtils.isNotEmpty(playTitle)) {
                playTitle = episodesItemInfo.name;
            }
            episodesItemInfo.playTitle = playTitle;
            episodesItemInfo.playUrl = playUrls.get(0);
            UcParams params = UcParams.obtain();
            params.put(18, episodesItemInfo.playUrl);
            params.put(19, playTitle);
            params.put(20, episodesItemInfo.url);
            params.put(61, episodesInfo);
            params.put(62, episodesItemInfo);
            params.put(60, VideoEpisodesHelper.cloneEpisodes(playerData.getEpisodesList()));
            params.put(51, isFloatingBackToMini());
            params.put(33, VideoConstant.ShellMode.FullScreen);
            params.put(23, String.valueOf(SharedPlayerDataTracker.getSharedPlayerId()));
            params.put(122, playerData.getEpisodeIndex() > 0 ? playerData.getEpisodeIndex() : getEpisodeIndex());
            params.put(123, playerData.getEpisodeCount());
            params.put(124, playerData.getEpisodeStart());
            params.put(125, playerData.getEpisodeEnd());
            params.put(97, playerData.getStatParams());
            params.put(98, VideoConstant.PlayFrom.FROM_WEB_PLAYLIST);
            MsgDispatcher.getInstance().sendMessageWithArg(MessageDef.MSG_ON_RECEIVE_EPISODES_VIDEO_URL, 100014, params);
            view.getPlayerData().setEpisodesLoading(false);
            view.handleMessage(26003, null, null);
        }
        episodesInfo = null;
        episodesItemInfo = null;
    }

    /**
     * Clears the in-flight flag on the calling thread, then moves the rest to the main thread.
     */
    private void onProjectionUrlCallback(PlayerCallBackData data, long requestTime, String fid, String resolutionName,
            CloudDriveProjectionHelper.ResultCode resultCode, int bizCode, String extraStr, List videoList) {
        projectionUrlRequesting.set(false);
        ThreadManager.runOnMainThread(() -> onProjectionUrlResult(fid, resolutionName, data, resultCode, extraStr,
                requestTime, bizCode, videoList));
    }

    /**
     * The handoff JSON is built before closeFloatingPlayer destroys the layer, and only when the
     * play is a handoff and the mode is FullScreen. Only then is a page opened afterwards.
     */
    private void handleBackFromFullScreen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "55")) {
            surgeon.surgeon$dispatch("55", new Object[]{this});
            return;
        }
        boolean handoffNeeded = view.getPlayerData().isHandoffPlay()
                && view.getPlayerData().getCurrentShellMode() == VideoConstant.ShellMode.FullScreen;
        boolean fromFullScreen = "fullscreen".equals(view.getPlayerData().getEnterMode());
        String handoffJson = handoffNeeded ? VideoHandoffPlayHelper.toHandoffJson(view.getPlayerData(), false) : null;
        closeFloatingPlayer();
        if (handoffNeeded) {
            openFlutterOrSeries(handoffJson, fromFullScreen);
        }
    }

    /**
     * Runs from setShellMode's post. Every mode except Audio resumes the surface. A full-screen
     * handoff play leaving full screen is handed off first and skips the multi-window hint.
     * updateShellMode runs last, so the layout routines still see the old shellMode.
     * prepareFloatingWindow uses it to decide whether to add the overlay, and animateToMiniWindow
     * uses it to decide whether to animate.
     */
    private void applyShellMode(VideoConstant.ShellMode mode) {
        VideoConstant.ShellMode audioMode = VideoConstant.ShellMode.Audio;
        if (mode != audioMode) {
            view.resumeSurface();
        }
        PlayerCallBackData playerData = view.getPlayerData();
        handoff: {
            if (playerData.isHandoffPlay()) {
                VideoConstant.ShellMode currentMode = playerData.getCurrentShellMode();
                VideoConstant.ShellMode fullScreenMode = VideoConstant.ShellMode.FullScreen;
                if (currentMode == fullScreenMode && playerData.getPlayerMode() == fullScreenMode
                        && mode != fullScreenMode) {
                    handoffFullScreenToApp();
                    break handoff;
                }
            }
            if (mode == VideoConstant.ShellMode.Mini) {
                checkMultiWindowHint();
            }
        }
        if (mode == VideoConstant.ShellMode.Mini) {
            animateToMiniWindow();
        } else if (mode == VideoConstant.ShellMode.Little) {
            enterLittleWindow();
        } else if (mode == audioMode) {
            moveWindowToCorner();
        } else if (mode == VideoConstant.ShellMode.FullScreen) {
            enterFullScreenImpl();
        }
        updateShellMode(mode);
    }

    /**
     * Copies the result info and records it. When blocked, Full screen, Mini, or a null mode stops
     * at once. A Little or Audio window is first changed to Mini, and playback stops 300 ms later,
     * after the posted mode change has run.
     */
    private void handleFileRiskCheckResult(boolean blocked, Map<String, String> extraInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, blocked, extraInfo});
            return;
        }
        new StringBuilder().append("handleFileRiskCheckResult() called with: block = [").append(blocked)
                .append("], extraInfo = [").append(extraInfo).append("]");
        fileRiskCheckExtraInfo.clear();
        fileRiskCheckExtraInfo.putAll(extraInfo);
        VideoUtStatHelper.statRiskCheckResult(view.getPlayerData(), fileRiskCheckExtraInfo);
        if (blocked) {
            VideoConstant.ShellMode mode = shellMode;
            if (mode != VideoConstant.ShellMode.Little && mode != VideoConstant.ShellMode.Audio) {
                stopAndReportPlayback();
            } else {
                setShellMode(VideoConstant.ShellMode.Mini);
                ThreadManager.postOnMainDelayed(() -> stopAndReportPlayback(), 300L);
            }
        }
    }

    /**
     * Records the close with the risk check info before the player is closed.
     */
    private void reportAndHideFloating() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        VideoUtStatHelper.statRiskClose(view.getPlayerData(), fileRiskCheckExtraInfo);
        closeFloatingPlayer();
    }

    /**
     * The clicked view is not used; the toast is removed and the browser is brought to the front.
     */
    private void onToastActionClicked(View view) {
        removeToastView();
        launchBrowserActivity();
    }

    /**
     * Animates position and size together over 300 ms from the current layout values. Each frame
     * writes the window through onFloatingAnimationUpdate without animation. The end callback is
     * posted only from onAnimationEnd, not from onAnimationCancel.
     */
    private void animateFloatingWindow(int endX, int endY, int endWidth, int endHeight, Runnable endCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "160")) {
            surgeon.surgeon$dispatch("160", new Object[]{this, endX, endY, endWidth, endHeight, endCallback});
            return;
        }
        this.view.handleMessage(10008, null, null);
        int startWidth = getFloatingWidth();
        int startHeight = getFloatingHeight();
        // A window with no size yet starts from the Mini size: 1080 px wide gives 1080 x 604.
        if (startWidth <= 0 || startHeight <= 0) {
            startWidth = screenWidth;
            startHeight = (int) (startWidth * 0.56F);
        }
        PropertyValuesHolder[] holders = new PropertyValuesHolder[4];
        int[] posX = {getFloatingX(), endX};
        int startY = getFloatingY();
        View floatingView = getFloatingView();
        floatingView.setPivotX(0.5F);
        floatingView.setPivotY(0.5F);
        holders[0] = PropertyValuesHolder.ofInt("posX", posX);
        holders[1] = PropertyValuesHolder.ofInt("posY", startY, endY);
        holders[2] = PropertyValuesHolder.ofInt("width", startWidth, endWidth);
        holders[3] = PropertyValuesHolder.ofInt("height", startHeight, endHeight);
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(holders);
        animator.setDuration(300L);
        animator.addUpdateListener(animation -> onFloatingAnimationUpdate(floatingView, animation));
        animator.addListener(new Animator.AnimatorListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationEnd(Animator animation) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "2")) {
                    surgeon1.surgeon$dispatch("2", new Object[]{this, animation});
                    return;
                }
                Runnable runnable = endCallback;
                if (runnable != null) {
                    floatingView.post(runnable);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, animation});
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this, animation});
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                }
            }
        });
        animator.start();
    }

    /**
     * A handoff play in Audio mode hands off to the app and closes the window without animation.
     * Any other case goes to Mini and records the change as audio_click.
     */
    private void switchAudioToMini() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "102")) {
            surgeon.surgeon$dispatch("102", new Object[]{this});
            return;
        }
        if (view.getPlayerData().isHandoffPlay()
                && view.getPlayerData().getCurrentShellMode() == VideoConstant.ShellMode.Audio) {
            handoffToApp();
            animateDismissFloating(false);
        } else {
            setShellMode(VideoConstant.ShellMode.Mini);
            VideoUtStatHelper.statDisplayStatusChange(MediaPlayerStateData.DisplayStatus.FloatingMini, "audio_click",
                    view.getPlayerData());
        }
    }

    /**
     * Results for any fid other than the pending anthology are ignored, and the pending entry is
     * cleared only when they match. Error code 22001 selects a different toast text. On failure
     * the loading UI ends and the current video is started again on the next frame.
     */
    private void onAnthologyVideoInfoResult(boolean success, VideoAnthologyInfo info, int errorCode) {
        VideoAnthologyInfo pending = anthologyInfo;
        if (pending != null && StringUtils.equals(pending.fid, info.fid)) {
            if (success) {
                playAnthologyVideo(info);
            } else {
                String msg = errorCode == 22001
                        ? "\u6587\u4ef6\u8fdd\u89c4\uff0c\u6839\u636e\u76f8\u5173\u6cd5\u5f8b\u6cd5\u89c4\u5df2\u5c4f\u853d"
                        : "\u83b7\u53d6\u64ad\u653e\u5730\u5740\u5931\u8d25";
                ToastManager.getInstance().showToast(msg, (byte) 0);
                view.getPlayerData().setAnthologyLoading(false);
                view.handleMessage(300023, null, null);
                view.getView().post(() -> view.start());
            }
            anthologyInfo = null;
        }
    }

    /**
     * Keeps the top-left corner where it is and changes only the size, at once.
     */
    private void setFloatingSize(int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "157")) {
            surgeon.surgeon$dispatch("157", new Object[]{this, width, height});
            return;
        }
        updateFloatingBounds(getFloatingX(), getFloatingY(), width, height);
    }

    /**
     * Posts the web-view resume check. A Little window whose orientation no longer matches the
     * video returns to the large size for the video's orientation, for example from 240 x 134 dp
     * to 134 x 240 dp for a portrait video.
     */
    private void onFloatingLayoutChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "42")) {
            surgeon.surgeon$dispatch("42", new Object[]{this});
            return;
        }
        ThreadManager.post(2, () -> resumeIfFloatingFromWebView());
        if (shellMode == VideoConstant.ShellMode.Little) {
            WindowManager.LayoutParams params = floatingLayoutParams;
            // window orientation no longer matches the video orientation
            if (params != null && params.height > params.width != isPortraitVideo()) {
                resetFloatingSize();
            }
        }
    }

    /**
     * The user's choice of Mini turns off the automatic return to Little before the mode changes.
     * A handoff play in Little mode hands off and closes the window instead.
     */
    private void switchFloatingToMini(String reason) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "103")) {
            surgeon.surgeon$dispatch("103", new Object[]{this, reason});
            return;
        }
        if (view.getPlayerData().isHandoffPlay()
                && view.getPlayerData().getCurrentShellMode() == VideoConstant.ShellMode.Little) {
            handoffToApp();
            animateDismissFloating(false);
        } else {
            autoBackToLittleEnabled = false;
            setShellMode(VideoConstant.ShellMode.Mini);
            VideoUtStatHelper.statDisplayStatusChange(MediaPlayerStateData.DisplayStatus.FloatingMini, reason,
                    view.getPlayerData());
        }
    }

    /**
     * Always immediate; used by animation frames, drags, size changes and clamping.
     */
    private void updateFloatingBounds(int x, int y, int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "158")) {
            surgeon.surgeon$dispatch("158", new Object[]{this, x, y, width, height});
            return;
        }
        updateFloatingLayout(x, y, width, height, false, null);
    }

    /**
     * Keeps the window inside the screen: x in 0..screenWidth minus width, and y in
     * topOffset..screenHeight minus height. For example, a screen 1080 px wide with a window 720
     * px wide at x 500 gives 500 + 720 > 1080, so x becomes 360. The size is not changed.
     */
    private void clampFloatingPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "156")) {
            surgeon.surgeon$dispatch("156", new Object[]{this});
            return;
        }
        int x = getFloatingX();
        int y = getFloatingY();
        int width = getFloatingWidth();
        int height = getFloatingHeight();
        int topOffset = getFloatingTopOffset();
        if (x < 0) {
            x = 0;
        } else {
            int maxWidth = screenWidth;
            if (x + width > maxWidth) {
                x = maxWidth - width;
            }
        }
        if (y < topOffset) {
            y = topOffset;
        } else {
            int maxHeight = screenHeight;
            if (y + height >= maxHeight) {
                y = maxHeight - height;
            }
        }
        updateFloatingBounds(x, y, width, height);
    }

    /**
     * Key 37 is the resize amount and key 38 the sign (default 1). Nothing happens unless the
     * amount is positive. Landscape: a window 720 px wide with amount 100 and sign -1 becomes 620
     * px, clamped between FLOATING_SMALL_WIDTH and the screen width, with height (int) (620 *
     * 0.56F) = 347 px. Portrait clamps between FLOATING_SMALL_HEIGHT and 0.56 of the screen width,
     * and the height is width / 0.56.
     */
    private void handleFloatingResize(UcParams params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "154")) {
            surgeon.surgeon$dispatch("154", new Object[]{this, params});
            return;
        }
        double delta = UcParams.getValue(params, 37, Double.class, 0.0).doubleValue();
        int direction = UcParams.getValue(params, 38, Integer.class, 1).intValue();
        int width = getFloatingWidth();
        if (delta > 0.0) {
            int destWidth = (int) (width + direction * delta);
            boolean portrait = isPortraitVideo();
            int minWidth = portrait ? FLOATING_SMALL_HEIGHT : FLOATING_SMALL_WIDTH;
            int fullWidth = screenWidth;
            int maxWidth = portrait ? (int) (fullWidth * 0.56F) : fullWidth;
            int finalWidth = Math.min(Math.max(minWidth, destWidth), maxWidth);
            setFloatingSize(finalWidth, (int) (portrait ? finalWidth / 0.56F : finalWidth * 0.56F));
        }
    }

    /**
     * Needs the player not destroyed, the view attached, and the overlay added; otherwise it calls
     * AssertUtil.fail and changes nothing. Animation runs only when animate is set and the new
     * width is not larger than the current one. Otherwise the params are written at once with the
     * floating window animation style. The end callback is posted in both cases.
     */
    private void updateFloatingLayout(int x, int y, int width, int height, boolean animate, Runnable endCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "159")) {
            surgeon.surgeon$dispatch("159", new Object[]{this, x, y, width, height, animate, endCallback});
            return;
        }
        if (!this.view.getPlayerData().isDestroyed() && getFloatingView() != null
                && getFloatingView().getParent() != null && floatingWindowAdded) {
            WindowManager.LayoutParams params = floatingLayoutParams;
            boolean shrinking = params.width >= width;
            if (animate && shrinking) {
                animateFloatingWindow(x, y, width, height, endCallback);
            } else {
                params.x = x;
                params.y = y;
                params.width = width;
                params.height = height;
                params.windowAnimations = R.style.video_floating_animation;
                getWindowManager().updateViewLayout(getFloatingView(), floatingLayoutParams);
                if (endCallback != null) {
                    getFloatingView().post(endCallback);
                }
            }
            return;
        }
        AssertUtil.fail("floating player destroyed already");
    }

    /**
     * Skipped for playFromType 100016 and outside FullScreen. A video that is wider once its
     * rotation is applied asks for landscape. A zero width or a taller video asks for portrait.
     */
    private void refreshScreenState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "84")) {
            surgeon.surgeon$dispatch("84", new Object[]{this});
            return;
        }
        if (playFromType == 100016) {
            return;
        }
        if (shellMode != VideoConstant.ShellMode.FullScreen) {
            return;
        }
        VideoViewContract.View view = this.view;
        if (view != null) {
            if (view.getVideoWidth() > 0 && isWidthGreaterAfterRotation(this.view.getPlayerData().getVideoRotation(),
                    this.view.getVideoWidth(), this.view.getVideoHeight())) {
                requestLandscapeOrientation();
            } else {
                requestPortraitOrientation();
            }
        }
    }

    /**
     * In Mini, key 41 is the drag distance and key 43 the velocity. The window is dismissed when
     * the distance is below a fifth of its height, or below half its height with a velocity of
     * -1000 or less. With height 600, distance 250 and velocity -1200 it is dismissed. At velocity
     * 0, and with gesture-to-Little enabled, a window whose centre is above the screen middle
     * snaps back to the top, unless the distance is at least a third of the height and the
     * velocity is 800 or more; in that case it becomes Little. Outside Mini, the window is only
     * clamped.
     */
    private void handleFloatingGesture(UcParams params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "155")) {
            surgeon.surgeon$dispatch("155", new Object[]{this, params});
            return;
        }
        if (shellMode == VideoConstant.ShellMode.Mini) {
            boolean downToLittleEnabled = VideoFloatingHelper.isGestureDownToLittleEnabled();
            int height = getFloatingView().getHeight();
            int y = getFloatingY();
            float distance = UcParams.getValue(params, 41, Float.class, 0.0F).floatValue();
            float velocity = UcParams.getValue(params, 43, Float.class, 0.0F).floatValue();
            if (!(distance < height / 5)) {
                int halfHeight = height / 2;
                if (!(distance < halfHeight) || !(velocity <= -1000.0F)) {
                    if (downToLittleEnabled) {
                        if (y + STATUS_BAR_HEIGHT + halfHeight < screenHeight / 2
                                && (!(distance >= height / 3) || !(velocity >= 800.0F))) {
                            moveFloatingWindow(0.0F, getFloatingTopOffset(), true);
                            return;
                        }
                        VideoUtStatHelper.statDisplayStatusChange(MediaPlayerStateData.DisplayStatus.FloatingLittle,
                                "gesture_down", view.getPlayerData());
                        setShellMode(VideoConstant.ShellMode.Little);
                        return;
                    }
                    clampFloatingPosition();
                    return;
                }
            }
            // flung upward far enough: dismiss the floating window
            animateDismissFloating(true);
        } else {
            clampFloatingPosition();
        }
    }

    /**
     * Writes one animation frame from the four animated values. If the player was destroyed or the
     * view detached during the animation, it calls AssertUtil.fail instead.
     */
    private void onFloatingAnimationUpdate(View floatingView, ValueAnimator animation) {
        if (!view.getPlayerData().isDestroyed() && floatingView != null && floatingView.getParent() != null) {
            updateFloatingBounds((Integer) animation.getAnimatedValue("posX"), (Integer) animation.getAnimatedValue("posY"),
                    (Integer) animation.getAnimatedValue("width"), (Integer) animation.getAnimatedValue("height"));
            return;
        }
        AssertUtil.fail("floating player destroyed already");
    }

    /**
     * Truncates the float coordinates and keeps the current size.
     */
    private void moveFloatingWindowTo(float destX, float destY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "151")) {
            surgeon.surgeon$dispatch("151", new Object[]{this, destX, destY});
            return;
        }
        updateFloatingBounds((int) destX, (int) destY, getFloatingWidth(), getFloatingHeight());
    }

    private void checkRequestAnthology() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        requestAnthologyList();
    }

    /**
     * Fills a query result: with smooth switch enabled and a non-empty resolution list, key 18
     * gets the URL of the last resolution in the list and key 28 the current headers. Otherwise
     * the result is left unchanged.
     */
    private void fillShellPlayData(UcParams result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            surgeon.surgeon$dispatch("35", new Object[]{this, result});
            return;
        }
        if (view != null && ResolutionHelper.isSmoothSwitchEnabled()) {
            PlayerCallBackData playerData = view.getPlayerData();
            if (playerData != null && !CollectionUtil.isEmpty(playerData.getResolutionList())) {
                result.put(18, playerData.getResolutionList()
                        .get(playerData.getResolutionList().size() - 1).getUrl());
                result.put(28, headers);
            }
        }
    }

    /**
     * Brings the browser activity to the front from the background. The
     * new-task flag is needed when starting from a non-activity context.
     */
    private void launchBrowserActivity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "75")) {
            surgeon.surgeon$dispatch("75", new Object[]{this});
            return;
        }
        Context activityContext = ContextManager.getCurrentActivity();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setAction("android.intent.action.MAIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(ContextManager.getApplicationContext(), BrowserActivity.class);
        // The PendingIntent is created from the current activity. If sending it throws, the same
        // intent is started straight from that activity with no transition, which needs the
        // current activity to be an Activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(activityContext, 0, intent, 0);
        try {
            pendingIntent.send();
        } catch (Throwable e) {
            Activity activity = (Activity) activityContext;
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Truncates the coordinates. Animation follows the same rule as updateFloatingLayout: it runs
     * only when the width does not grow, which is always true here since the size is kept.
     */
    private void moveFloatingWindow(float x, float y, boolean animate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "152")) {
            surgeon.surgeon$dispatch("152", new Object[]{this, x, y, animate});
            return;
        }
        updateFloatingLayout((int) x, (int) y, getFloatingWidth(), getFloatingHeight(), animate, null);
    }

    /**
     * Does nothing if the window is already added. A new window is full width with a height of
     * 0.56 of the width, at the top offset, and its floating type is fixed from the permission at
     * this moment. A later permission change therefore needs prepareFloatingWindow to remove the
     * window and add it again.
     */
    private void addFloatingWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "149")) {
            surgeon.surgeon$dispatch("149", new Object[]{this});
            return;
        }
        if (!floatingWindowAdded) {
            int height = (int) (screenWidth * 0.56F);
            floatingLayoutParams = VideoFloatingHelper.createLayoutParams(context, 0, getFloatingTopOffset(), screenWidth,
                    height);
            shellFloatingType = FloatingUtil.hasFloatPermission(context) ? VideoConstant.ShellFloatingType.OverSystem
                    : VideoConstant.ShellFloatingType.OverApp;
            getWindowManager().addView(getFloatingView(), floatingLayoutParams);
            floatingWindowAdded = true;
        }
    }

    /**
     * Only for playFromType 100013. It refreshes the core player, then asks for a new floating
     * player with the same title, page, resolutions, headers, mode and back-to-Mini flag. Its URL
     * carries a new qptm time, either replacing the existing parameter or added to the URL.
     */
    private void reopenFloatingPlayer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "86")) {
            surgeon.surgeon$dispatch("86", new Object[]{this});
            return;
        }
        if (playFromType == 100013) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_VIDEO_REFRESH_CORE_VIDEO_PLAYER, 0, 0,
                    UcParams.obtain().put(23, corePlayerId));
            String videoUrl = view.getVideoUrl();
            String timestamp = String.valueOf(System.currentTimeMillis());
            // a fresh timestamp parameter forces the url to be reloaded
            String url = URLUtil.hasParam(videoUrl, CACHE_BUSTER_PARAM)
                    ? URLUtil.replaceParamFromUrl(videoUrl, CACHE_BUSTER_PARAM, timestamp)
                    : URLUtil.addParamsToUrl(videoUrl, CACHE_BUSTER_PARAM, timestamp);
            int sharedPlayerId = SharedPlayerDataTracker.getSharedPlayerId();
            UcParams params = UcParams.obtain();
            params.put(18, url);
            params.put(19, view.getTitle());
            params.put(20, view.getPageurl());
            params.put(22, view.getCurrentResolution());
            params.put(21, view.getResolutionList());
            params.put(28, headers);
            params.put(23, String.valueOf(sharedPlayerId));
            params.put(33, shellMode);
            params.put(50, view.getPlayerData().getBizInfo().getBizId());
            params.put(51, backToMiniEnabled);
            PlayerCallBackData playerData = view.getPlayerData();
            params.put(97, playerData.getStatParams());
            params.put(98, playerData.getPlayFrom());
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_VIDEO_OPEN_FLOATING_PLAYER, 0, 0, params);
        }
    }

    /**
     * Currently this only sets the download buffer options.
     */
    private void configureCoreVideo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            surgeon.surgeon$dispatch("37", new Object[]{this});
            return;
        }
        configureDownloadBuffer();
    }

    /**
     * Returns a new list that starts with the entries of currentList. A trial entry that
     * ResolutionHelper finds in it is copied field by field into the existing object, which is
     * shared with currentList, so currentList sees the changes too. Trial entries with no match
     * are added at the end.
     */
    private List<Resolution> mergeResolutionLists(List<Resolution> currentList, List<Resolution> trialList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "72")) {
            return (List) surgeon.surgeon$dispatch("72", new Object[]{this, currentList, trialList});
        }
        List<Resolution> merged = new ArrayList<>(currentList);
        for (Resolution resolution : trialList) {
            Resolution existing = ResolutionHelper.findSameResolution(merged, resolution);
            if (existing != null) {
                existing.setUrl(resolution.getUrl());
                existing.setAudioUrl(resolution.getAudioUrl());
                existing.setWidth(resolution.getWidth());
                existing.setHeight(resolution.getHeight());
                existing.setDuration(resolution.getDuration());
                existing.setMemberOnly(resolution.isMemberOnly());
                existing.setSmoothSwitchable(resolution.isSmoothSwitchable());
                existing.setName(resolution.getName());
                continue;
            }
            merged.add(resolution);
        }
        return merged;
    }

    /**
     * Attaches the player view to the host window only when it has no parent, so an attached view
     * is never added twice.
     */
    private void attachLayerToWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "81")) {
            surgeon.surgeon$dispatch("81", new Object[]{this});
            return;
        }
        if (shellPlayerCallback != null && getFloatingView() != null && getFloatingView().getParent() == null) {
            shellPlayerCallback.attachShellVideoLayerToWindow(getFloatingView());
        }
    }

    /**
     * Also tells the trial model that playback stopped while a trial runs, so it can pause its
     * trial clock.
     */
    private void notifyStopListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "41")) {
            surgeon.surgeon$dispatch("41", new Object[]{this});
            return;
        }
        IVideoListener listener = this.videoListener;
        if (listener != null) {
            listener.onStop(this.view);
        }
        VideoViewContract.View view = this.view;
        if (view != null && view.getPlayerData().getTrialStatus() == PlayerCallBackData.TrialStatus.ON_TRAIL) {
            CloudResolutionTrialModel.getInstance().onPlayStop();
        }
    }

    private void onPlayerIdle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            surgeon.surgeon$dispatch("38", new Object[]{this});
        }
    }

    private void onPlayerReady() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "43")) {
            surgeon.surgeon$dispatch("43", new Object[]{this});
        }
    }

    /**
     * From a non-floating state it exits any trial silently, takes the view from the host window,
     * leaves full screen, and adds the overlay. Already floating, it removes the window and adds
     * it again only when the permission no longer matches the recorded floating type.
     */
    private void prepareFloatingWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "148")) {
            surgeon.surgeon$dispatch("148", new Object[]{this});
            return;
        }
        if (!isFloatingActive()) {
            checkExitTrialSilently(false);
            IShellVideoPlayerCallback callback = this.shellPlayerCallback;
            if (callback != null) {
                callback.detachShellVideoLayerFromWindow(getFloatingView());
            }
            setFullScreen(false);
            addFloatingWindow();
        } else {
            boolean hasPermission = VideoFloatingPermissionUtil.hasPermission(context);
            VideoConstant.ShellFloatingType type = shellFloatingType;
            // re-add the window when the floating permission changed
            if (type == VideoConstant.ShellFloatingType.OverApp && hasPermission
                    || type == VideoConstant.ShellFloatingType.OverSystem && !hasPermission) {
                removeFloatingWindow();
                addFloatingWindow();
            }
        }
    }

    /**
     * Runs once per latch: the latch is set before the JSON is sent. In Little or Audio mode,
     * isAudioOrLittleLatched itself sets the latch, so nothing is handed off.
     */
    private void handoffFullScreenToApp() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "105")) {
            surgeon.surgeon$dispatch("105", new Object[]{this});
            return;
        }
        if (!isAudioOrLittleLatched()) {
            floatingHandoffLatched = true;
            String handoffJson = VideoHandoffPlayHelper.toHandoffJson(view.getPlayerData(), false);
            VideoSeriesPlugin.getInstance().handoff(handoffJson);
        }
    }

    /**
     * Also tells the trial model that playback started while a trial runs.
     */
    private void notifyStartListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "40")) {
            surgeon.surgeon$dispatch("40", new Object[]{this});
            return;
        }
        IVideoListener listener = this.videoListener;
        if (listener != null) {
            listener.onStart(this.view);
        }
        VideoViewContract.View view = this.view;
        if (view != null && view.getPlayerData().getTrialStatus() == PlayerCallBackData.TrialStatus.ON_TRAIL) {
            CloudResolutionTrialModel.getInstance().onPlayStart();
        }
    }

    /**
     * The order matters. The app comes to the front, the surface is resumed if it was hidden in
     * Audio mode, the overlay is removed, and the mode becomes FullScreen before attaching.
     * refreshScreenState only rotates when shellMode is FullScreen. Finally the host is told which
     * play-from type is entering full screen.
     */
    private void enterFullScreenFromFloating() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "82")) {
            surgeon.surgeon$dispatch("82", new Object[]{this});
            return;
        }
        if (!SystemInfo.INSTANCE.isForeground()) {
            launchBrowserActivity();
        }
        if (shellMode == VideoConstant.ShellMode.Audio) {
            view.resumeSurface();
        }
        removeFloatingWindow();
        updateShellMode(VideoConstant.ShellMode.FullScreen);
        attachLayerToWindow();
        setFullScreen(true);
        refreshScreenState();
        IShellVideoPlayerCallback callback = this.shellPlayerCallback;
        if (callback != null) {
            callback.onPreEnterFullScreen(playFromType);
        }
    }

    /**
     * Stores Mini as the pending mode, which onResume applies if the permission was granted. An
     * exception while showing the settings window is ignored.
     */
    private void requestFloatingPermission() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "87")) {
            surgeon.surgeon$dispatch("87", new Object[]{this});
            return;
        }
        pendingShellMode = VideoConstant.ShellMode.Mini;
        try {
            SystemApplicationInfoWindowBuilder.show();
        } catch (Exception e) {}
    }

    /**
     * For 100003 or 100005 with a container, and for 100013, the player view leaves the container
     * and is attached to the host window in full screen. refreshScreenState acts only if shellMode
     * is already FullScreen; this path does not change shellMode.
     */
    private void enterFullScreenFromShell() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "83")) {
            surgeon.surgeon$dispatch("83", new Object[]{this});
            return;
        }
        int from = playFromType;
        boolean needRestoreLayer = ((from == 100003 || from == 100005) && this.shellContainer != null) || from == 100013;
        if (needRestoreLayer) {
            ViewGroup container = this.shellContainer;
            if (container != null) {
                container.removeView(getFloatingView());
            }
        }
        if (needRestoreLayer) {
            attachLayerToWindow();
            setFullScreen(true);
        }
        refreshScreenState();
        IShellVideoPlayerCallback callback = this.shellPlayerCallback;
        if (callback != null) {
            callback.onPreEnterFullScreen(playFromType);
        }
    }

    /**
     * Only while a trial runs: it marks the trial CANCEL and switches back. With immediately set,
     * it also seeks to the position saved for the trial. A trial that is not running is left
     * alone.
     */
    private void checkExitTrialSilently(boolean immediately) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "67")) {
            surgeon.surgeon$dispatch("67", new Object[]{this, immediately});
            return;
        }
        new StringBuilder().append("checkExitResolutionTrialSilent: immediately = [").append(immediately).append("]");
        PlayerCallBackData playerData = view.getPlayerData();
        if (playerData.getTrialStatus() == PlayerCallBackData.TrialStatus.ON_TRAIL) {
            playerData.setTrialStatus(PlayerCallBackData.TrialStatus.CANCEL);
            startTrialSmoothSwitch(playerData.getTrialRestoreResolution());
            if (immediately) {
                view.seekTo(playerData.getTrialPosition());
            }
        }
    }

    /**
     * The floating path also removes the overlay window; the shell path moves the view out of its
     * container.
     */
    private void onEnterFullScreen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "85")) {
            surgeon.surgeon$dispatch("85", new Object[]{this});
            return;
        }
        if (isFloatingActive()) {
            enterFullScreenFromFloating();
            VideoUtStatHelper.statDisplayStatusChange(MediaPlayerStateData.DisplayStatus.FullScreen, "float_full",
                    view.getPlayerData());
        } else {
            enterFullScreenFromShell();
            VideoUtStatHelper.statDisplayStatusChange(MediaPlayerStateData.DisplayStatus.FullScreen, "shell_full",
                    view.getPlayerData());
        }
    }

    /**
     * Skipped while projecting, for non-cloud videos, and when a projection video is already
     * stored. The CMS value cms_proj_cloud_req_version chooses the API: "1", which is also the
     * default, means V1, and anything else V2. The request time is captured so the result can
     * report the round trip.
     */
    private void prepareProjectionUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "101")) {
            surgeon.surgeon$dispatch("101", new Object[]{this});
            return;
        }
        if (this.view != null && this.view.getPlayerData().isProjecting()) {
            return;
        }
        VideoViewContract.View view = ShellVideoViewPresenter.this.view;
        if (view != null) {
            PlayerCallBackData playerData = view.getPlayerData();
            if (playerData != null && playerData.isCloudVideo() && playerData.getProjectionVideo() == null) {
                projectionUrlRequesting.set(true);
                long requestTime = SystemClock.uptimeMillis();
                CloudDriveProjectionHelper.ApiVersion version = "1"
                        .equals(CMSService.getInstance().getParamConfig("cms_proj_cloud_req_version", "1"))
                        ? CloudDriveProjectionHelper.ApiVersion.V1 : CloudDriveProjectionHelper.ApiVersion.V2;
                CloudDriveProjectionHelper.requestProjectionUrl(version, playerData.getFid(),
                        playerData.getCurrentResolution().getName(),
                        (fid, resolutionName, resultCode, bizCode, extraStr, videoList) -> onProjectionUrlCallback(
                                playerData, requestTime, fid, resolutionName, resultCode, bizCode, extraStr, videoList));
            }
        }
    }

    /**
     * Requests the anthology only when it is enabled, the page URL and anthology key are
     * non-empty, and the play-from type is 100001. The callback is set on the manager before the
     * request.
     */
    private void requestAnthologyList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        VideoViewContract.View view = this.view;
        if (view != null && view.getPlayerData() != null && VideoAnthologyHelper.isAnthologyEnabled()) {
            PlayerCallBackData playerData = this.view.getPlayerData();
            String pageUrl = this.view.getPageurl();
            String anthologyKey = playerData.getAnthologyKey();
            int from = playerData.getPlayFromType();
            if (!TextUtils.isEmpty(pageUrl) && !TextUtils.isEmpty(anthologyKey) && from == 100001) {
                VideoAnthologyManager.getInstance().setCallback(anthologyListCallback);
                VideoAnthologyManager.getInstance().requestAnthology(anthologyKey);
            }
        }
    }

    /**
     * Acts only when the params carry a resolution under key 22. It sends 10311, stops the current
     * playback, and forwards the params with this presenter's play-from type.
     */
    private void switchDataSource(UcParams params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "99")) {
            surgeon.surgeon$dispatch("99", new Object[]{this, params});
            return;
        }
        if (params != null && params.contains(22)) {
            view.handleMessage(10311, null, null);
            view.stop();
            MsgDispatcher.getInstance().sendMessageWithArg(MessageDef.MSG_ON_SHELL_PLAYER_SWITCH_DATA_SOURCE,
                    getPlayFromType(), params);
        }
    }

    /**
     * Starts playback only when it is not already playing.
     */
    private void resumeIfPaused() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "68")) {
            surgeon.surgeon$dispatch("68", new Object[]{this});
            return;
        }
        if (!view.isPlaying()) {
            view.start();
        }
    }

    /**
     * After the purchase panel closes, member info is fetched again. A user who is now SVIP gets
     * the previous resolution back through restorePreviousResolution. Anyone else, and any failed
     * fetch, simply resumes playback.
     */
    private void showHdGuideDialog() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "69")) {
            surgeon.surgeon$dispatch("69", new Object[]{this});
            return;
        }
        SaveToPurchasePanelManager.showPurchasePanelWithDismiss(ContextManager.getCurrentActivity(), getPlayerTag(),
                "video_hd_guide_android", "fullscrn", new DialogInterface.OnDismissListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDismiss(DialogInterface dialog) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this, dialog});
                    return;
                }
                MemberModel.getInstance().requestMemberInfo(new IRequestMemberInfoListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onFail() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2")) {
                            surgeon.surgeon$dispatch("2", new Object[]{this});
                            return;
                        }
                        view.start();
                    }

                    @Override
                    public void onSuccess() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        if (MemberModel.getInstance().isSvip()) {
                            restorePreviousResolution();
                        } else {
                            view.start();
                        }
                    }
                });
            }
        });
    }

    /**
     * Merges new subtitles into the old ones. Old type 1 entries are replaced by the new type 1
     * entries, which go to the front. Other old entries stay, and an entry whose fid matches a new
     * entry takes that entry's index. New entries of other types are never added themselves.
     * Example: old [A type 1, B fid x index 2], new [C type 1, B' fid x index 5] gives [C, B with
     * index 5].
     */
    private List<VideoSubtitleInfo> mergeSubtitleList(List<VideoSubtitleInfo> oldSubtitles) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            return (List) surgeon.surgeon$dispatch("28", new Object[]{this, oldSubtitles});
        }
        List<VideoSubtitleInfo> resultList = new ArrayList<>(oldSubtitles);
        List<VideoSubtitleInfo> newSubtitleList = VideoSubtitleHelper.parseSubtitles(playExtraInfo);
        List<VideoSubtitleInfo> thirdPartyDeleteList = new ArrayList<>();
        for (VideoSubtitleInfo info : resultList) {
            if (info.subtitleType == 1) {
                thirdPartyDeleteList.add(info);
            }
        }
        resultList.removeAll(thirdPartyDeleteList);
        List<VideoSubtitleInfo> subtitleAddList = new ArrayList<>(newSubtitleList);
        List<VideoSubtitleInfo> onlineDeleteList = new ArrayList<>();
        if (!CollectionUtil.isEmpty(newSubtitleList)) {
            for (VideoSubtitleInfo info : newSubtitleList) {
                if (info.subtitleType != 1) {
                    onlineDeleteList.add(info);
                }
            }
            if (!CollectionUtil.isEmpty(onlineDeleteList)) {
                for (VideoSubtitleInfo info : newSubtitleList) {
                    VideoSubtitleInfo oldSubtitleInfo = VideoSubtitleHelper.findByFid(resultList, info.fid);
                    if (oldSubtitleInfo != null) {
                        oldSubtitleInfo.index = info.index;
                    }
                }
                subtitleAddList.removeAll(onlineDeleteList);
            }
        }
        if (!CollectionUtil.isEmpty(subtitleAddList)) {
            resultList.addAll(0, subtitleAddList);
        }
        return resultList;
    }

    /**
     * Runs after a successful smooth switch. It parses the new audio tracks, takes the selected
     * one from the player's current audio option, and records before and after names ("none" when
     * absent) and whether the name or count changed. Then it stores the tracks, sends 300050, and,
     * with auto Dolby enabled, may pick a Dolby track.
     */
    private void updateAudioTrackState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this});
            return;
        }
        PlayerCallBackData playerData = view.getPlayerData();
        List<VideoAudioTrackInfo> beforeAudioTracks = playerData.getAudioTracks();
        VideoAudioTrackInfo beforeAudioTrack = playerData.getSelectedAudioTrack();
        List<VideoAudioTrackInfo> newAudioTracks = AudioTrackHelper.parseAudioTracks(playExtraInfo);
        VideoAudioTrackInfo newAudioTrack;
        if (!CollectionUtil.isEmpty(newAudioTracks)) {
            newAudioTrack = AudioTrackHelper.findAudioTrack(newAudioTracks,
                    view.getVideoView().getOption("ro.instance.current_audio"));
        } else {
            newAudioTrack = null;
        }
        String newTrackName = "none";
        String beforeTrackName;
        if (beforeAudioTrack != null) {
            beforeTrackName = AudioTrackHelper.getTrackName(beforeAudioTrack);
        } else {
            beforeTrackName = "none";
        }
        if (newAudioTrack != null) {
            newTrackName = AudioTrackHelper.getTrackName(newAudioTrack);
        }
        switchStatMap.put("audio_track_before", beforeTrackName);
        switchStatMap.put("audio_track", newTrackName);
        switchStatMap.put("audio_track_change", StringUtils.equals(beforeTrackName, newTrackName) ? "0" : "1");
        switchStatMap.put("audio_track_count_change", beforeAudioTracks.size() == newAudioTracks.size() ? "0" : "1");
        playerData.setSelectedAudioTrack(newAudioTrack);
        playerData.setAudioTracks(newAudioTracks);
        view.handleMessage(300050, null, null);
        reportAudioTrackStat(true);
        if (VideoUtil.isDolbyAutoEnabled()) {
            applyDolbyAudioTrack(playerData);
        }
    }

    /**
     * Does nothing without a resolution saved before the trial. Otherwise it starts a trial
     * switch, starts playback on the next frame, and clears the saved resolution so this happens
     * once.
     */
    private void restorePreviousResolution() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "70")) {
            surgeon.surgeon$dispatch("70", new Object[]{this});
            return;
        }
        PlayerCallBackData playerData = view.getPlayerData();
        if (playerData.getPreTrialResolution() != null) {
            startTrialSmoothSwitch(playerData.getPreTrialResolution());
            view.getView().post(() -> view.start());
            playerData.setPreTrialResolution(null);
        }
    }

    /**
     * A manually chosen subtitle is kept. Otherwise the player's current subtitle index is read,
     * and an unreadable or negative value means none. If a subtitle was selected before and none
     * is found now, the subtitle is reset and the entry with the old index is switched to again.
     * The before and after stats and the list are updated, then 300036 is sent.
     */
    private void updateSubtitleState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this});
            return;
        }
        if (VideoSubtitleHelper.isSubtitleEnabled()) {
            PlayerCallBackData playerData = view.getPlayerData();
            List<VideoSubtitleInfo> beforeSubtitles = playerData.getSubtitles();
            VideoSubtitleInfo beforeSubtitle = playerData.getSelectedSubtitle();
            List<VideoSubtitleInfo> newSubtitles = mergeSubtitleList(beforeSubtitles);
            VideoSubtitleInfo newSubtitle;
            if (beforeSubtitle != null && beforeSubtitle.isManualSelected()) {
                newSubtitle = beforeSubtitle;
            } else {
                int newIndex = -1;
                try {
                    newIndex = Integer.parseInt(view.getVideoView().getOption("ro.instance.current_subtitle"));
                } catch (Throwable e) {}
                if (newIndex >= 0) {
                    newSubtitle = VideoSubtitleHelper.findByIndex(newSubtitles, newIndex);
                } else {
                    newSubtitle = null;
                }
            }
            if (beforeSubtitle != null && newSubtitle == null) {
                resetSubtitle();
                newSubtitle = VideoSubtitleHelper.findByIndex(newSubtitles, beforeSubtitle.index);
                if (newSubtitle != null) {
                    switchSubtitle(String.valueOf(newSubtitle.index));
                }
            }
            String newSubtitleName = "none";
            String beforeSubtitleName;
            if (beforeSubtitle != null) {
                beforeSubtitleName = VideoSubtitleHelper.getSubtitleName(beforeSubtitle);
            } else {
                beforeSubtitleName = "none";
            }
            if (newSubtitle != null) {
                newSubtitleName = VideoSubtitleHelper.getSubtitleName(newSubtitle);
            }
            switchStatMap.put("subtitle_before", beforeSubtitleName);
            switchStatMap.put("subtitle", newSubtitleName);
            switchStatMap.put("subtitle_change", StringUtils.equals(beforeSubtitleName, newSubtitleName) ? "0" : "1");
            switchStatMap.put("subtitle_count_change", beforeSubtitles.size() == newSubtitles.size() ? "0" : "1");
            playerData.setSelectedSubtitle(newSubtitle);
            playerData.setSubtitles(newSubtitles);
            view.handleMessage(300036, null, null);
            reportSubtitleStat(true);
        }
    }

    /**
     * Marks the trial FINISH and unregisters the position listener, so it cannot fire again. If
     * the trial resolution is still playing, the finished-by-end flag is true only after more than
     * 250 ms of elapsedRealtime since the trial start and a normal finish in the model, and
     * playback switches back. Otherwise only the trial entries are removed.
     */
    private void onTrialFinished() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "65")) {
            surgeon.surgeon$dispatch("65", new Object[]{this});
            return;
        }
        PlayerCallBackData playerData = view.getPlayerData();
        playerData.setTrialStatus(PlayerCallBackData.TrialStatus.FINISH);
        playerData.removePosChangedListener(posChangedListener);
        CloudResolutionTrialModel.getInstance().onTrialFinish();
        if (StringUtils.equals(playerData.getCurrentResolution().getPayType(), "trial")) {
            playerData.setTrialFinishedByEnd(SystemClock.elapsedRealtime() - playerData.getTrialStartTime() > 250L
                    && CloudResolutionTrialModel.getInstance().isTrialFinishedNormally());
            startTrialSmoothSwitch(playerData.getTrialRestoreResolution());
        } else {
            ResolutionHelper.removeTrialResolutions(playerData.getResolutionList());
            playerData.setResolutionApplyFrom(ResolutionApplyFrom.DEFAULT);
            view.handleMessage(300052, null, null);
        }
    }

    /**
     * Returns a Little window to the large size for the video's orientation, then clamps, because
     * the larger size can push it past a screen edge.
     */
    private void resetFloatingSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "143")) {
            surgeon.surgeon$dispatch("143", new Object[]{this});
            return;
        }
        int width;
        int height;
        if (isPortraitVideo()) {
            width = FLOATING_LARGE_HEIGHT;
            height = FLOATING_LARGE_WIDTH;
        } else {
            width = FLOATING_LARGE_WIDTH;
            height = FLOATING_LARGE_HEIGHT;
        }
        setFloatingSize(width, height);
        clampFloatingPosition();
    }

    /**
     * A guide needs the cloud condition (cloud, switchFlag off, not the ai resolution) or a raw
     * coupon. It also needs a portrait resolution with a known height, where the screen is not
     * portrait unless switchFlag is off. It is shown only when a guide item exists with a duration
     * limit below the resolution's duration, and then the item's duration is recorded. With
     * switchFlag set, context is cast to Activity.
     */
    private boolean shouldShowGuideBeforeSwitch(@NonNull Resolution resolution, PlayerCallBackData data,
            boolean isCloud, boolean isRawCoupon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this, resolution, data, isCloud, isRawCoupon});
        }
        boolean guideAvailable = false;
        boolean cloudCandidate = isCloud && !switchFlag && !TextUtils.equals(resolution.getName(), "ai");
        boolean needRotate = resolution.getHeight() > 0
                && !isWidthGreaterAfterRotation(resolution.getRotation(), resolution.getWidth(), resolution.getHeight())
                && (!switchFlag || !SystemInfo.INSTANCE.isScreenPortrait((Activity) this.context));
        boolean showGuide;
        if (!cloudCandidate && !isRawCoupon || !needRotate) {
            showGuide = false;
        } else {
            showGuide = true;
        }
        if (showGuide) {
            CloudPlayGuideData.GuideItem item = CloudVideoPlayGuideManager.getInstance().getGuideItem(isRawCoupon);
            if (item != null && item.durationLimit < resolution.getDuration()) {
                guideAvailable = true;
            }
            if (guideAvailable) {
                data.putStat("pstart_guide_dur", String.valueOf(item.duration));
            }
            showGuide = guideAvailable;
        }
        return showGuide;
    }

    /**
     * Removes the trial entries and resets the apply source whatever the outcome. Unless the view
     * is locked or the trial was cancelled, a landscape screen with trial pause enabled pauses and
     * hides the surface after 0 ms, or 100 ms when the smooth switch failed. Any other case sends
     * 29031.
     */
    private void onTrialSwitchFinished(boolean smoothSwitch) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "71")) {
            surgeon.surgeon$dispatch("71", new Object[]{this, smoothSwitch});
            return;
        }
        new StringBuilder().append("handleResolutionTrialFinishSwitchResult: smoothSwitch = [").append(smoothSwitch).append("]");
        PlayerCallBackData playerData = view.getPlayerData();
        ResolutionHelper.removeTrialResolutions(playerData.getResolutionList());
        playerData.setResolutionApplyFrom(ResolutionApplyFrom.DEFAULT);
        view.handleMessage(300052, null, null);
        if (!view.isLocking() && playerData.getTrialStatus() != PlayerCallBackData.TrialStatus.CANCEL) {
            if (playerData.isTrialPauseEnabled() && !SystemInfo.INSTANCE.isScreenPortrait((Activity) context)) {
                int delay = smoothSwitch ? 0 : 100;
                view.getView().postDelayed(() -> pauseAndHideSurface(), delay);
            } else {
                view.handleMessage(29031, null, null);
            }
        }
    }

    /**
     * Acts only with at most two tracks and the intelligent Dolby effect active. It applies the
     * first track marked Dolby and does nothing if there is none or the list is null.
     */
    private void applyDolbyAudioTrack(PlayerCallBackData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, data});
            return;
        }
        List<VideoAudioTrackInfo> audioTracks = data.getAudioTracks();
        if (audioTracks != null && audioTracks.size() <= 2) {
            if (!AudioEffect.INTELLIGENT_DOLBY.getEffect().equals(data.getAudioEffect().getEffect())) {
                return;
            }
            Iterator<VideoAudioTrackInfo> iterator = audioTracks.iterator();
            VideoAudioTrackInfo audioTrack;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                audioTrack = iterator.next();
            } while (!audioTrack.isDolby);
            applyAudioTrack(audioTrack, false);
        }
    }

    /**
     * Only for Dolby Vision videos. The params are recycled right after the synchronous
     * handleMessage call, so the handler must not keep them.
     */
    private void showDolbyVisionTip() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            surgeon.surgeon$dispatch("34", new Object[]{this});
            return;
        }
        VideoViewContract.View view = this.view;
        if (view != null && view.getPlayerData() != null && this.view.getPlayerData().isDolbyVisionVideo()) {
            UcParams params = UcParams.obtain()
                    .put(6,
                    "\u8be5\u89c6\u9891\u4e3a\u675c\u6bd4\u89c6\u754c\uff0c\u5207\u6362\u4e3a\u675c\u6bd4\u89c6\u754c\u624d\u80fd\u4f53\u9a8c\u771f\u5b9e\u8272\u5f69");
            this.view.handleMessage(310013, params, null);
            params.recycle();
        }
    }

    /**
     * Saves the current resolution as the one before the trial and marks the apply source
     * TRAIL_SWITCH. The argument is only compared with the pending switch: a matching URL just
     * replaces the pending object. Otherwise the switch itself goes to getTrialRestoreResolution()
     * from the player data.
     */
    private void startTrialSmoothSwitch(Resolution resolution) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "66")) {
            surgeon.surgeon$dispatch("66", new Object[]{this, resolution});
            return;
        }
        new StringBuilder().append("handleResolutionTrialSmoothSwitch: resolution = ").append(resolution.getName());
        PlayerCallBackData playerData = view.getPlayerData();
        playerData.setPreTrialResolution(playerData.getCurrentResolution());
        playerData.setResolutionApplyFrom(ResolutionApplyFrom.TRAIL_SWITCH);
        if (pendingSwitchResolution != null && TextUtils.equals(resolution.getUrl(), pendingSwitchResolution.getUrl())) {
            pendingSwitchResolution = resolution;
        } else {
            startSmoothSwitch(playerData, playerData.getTrialRestoreResolution());
        }
    }

    /**
     * Cloud videos with a fid start the check when the delay is positive, or when the video was
     * downloaded and download risk blocking is enabled. Results from the manager are moved to the
     * main thread before handling.
     */
    private void checkStartFileRiskCheckDelay() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        PlayerCallBackData playerData = view.getPlayerData();
        int delay = playerData.getRiskCheckDelay();
        if (playerData.isCloudVideo() && StringUtils.isNotEmpty(playerData.getFid())
                && (delay > 0 || playerData.isDownloadedVideo() && CloudDriveFileRiskBlockManager.isDownloadRiskBlockEnabled())) {
            if (fileRiskCallback == null) {
                fileRiskCallback = (blocked, extraInfo) -> ThreadManager.postOnMain(
                        () -> handleFileRiskCheckResult(blocked, extraInfo));
            }
            CloudDriveFileRiskBlockManager.getInstance().startRiskBlock(playerData.getFid(), delay, fileRiskCallback);
            VideoUtStatHelper.statRiskCheckStart(view.getPlayerData());
            new StringBuilder().append("checkStartCloudFileRiskCheckDelay delayMillis: ").append(delay);
        }
    }

    /**
     * Runs when the trial video info arrives. Resolutions from the anthology info are merged into
     * the current list and filtered. The trial resolution is looked up by
     * videoInfo.defaultResolution, and its URL is played with the cookies from the info, starting
     * at once unless a guide is shown. The first dolby_eac3 audio, if any, becomes the Dolby
     * track. The requested resolution is saved to restore when the trial ends.
     */
    private void startCloudResolutionTrial(boolean showGuide, CloudPlayGuideData.GuideItem guideItem,
            Resolution resolution, VideoAnthologyInfo anthologyInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "64")) {
            surgeon.surgeon$dispatch("64", new Object[]{this, showGuide, guideItem, resolution, anthologyInfo});
            return;
        }
        PlayerCallBackData playerData = view.getPlayerData();
        List<Resolution> trialList = getAnthologyResolutionList(anthologyInfo);
        String trialResolutionName = anthologyInfo.videoInfo.defaultResolution;
        new StringBuilder().append("startCloudResolutionTrial, trial = ").append(trialResolutionName)
                .append(" default = ").append(resolution.getName());
        List<Resolution> mergedList = ResolutionHelper.filterResolutions(playerData,
                mergeResolutionLists(view.getResolutionList(), trialList));
        Resolution trialResolution = ResolutionHelper.findByName(mergedList, trialResolutionName);
        AssertUtil.assertNotNull(trialResolution);
        AssertUtil.assertNotNull(trialResolution.getUrl());
        headers = CloudDriveHelper.parseCookies(anthologyInfo.severCookie);
        setVideoSourceInternal(trialResolution.getUrl(), trialResolution.getAudioUrl(), headers, 0, !showGuide);
        view.setResolutionList(mergedList);
        VideoAnthologyVideoInfo videoInfo = anthologyInfo.videoInfo;
        dolby: {
            if (videoInfo != null) {
                List<VideoAnthologyVideoInfo.Audio> audioList = videoInfo.audio;
                if (audioList != null) {
                    Iterator<VideoAnthologyVideoInfo.Audio> iterator = audioList.iterator();
                    VideoAnthologyVideoInfo.Audio audio;
                    do {
                        if (!iterator.hasNext()) {
                            break dolby;
                        }
                        audio = iterator.next();
                    } while (!"dolby_eac3".equals(audio.getCodec()));
                    onDolbyAudioChanged(audio, false);
                }
            }
        }
        playerData.setTrialRestoreResolution(resolution);
        playerData.setTrialStatus(PlayerCallBackData.TrialStatus.ON_TRAIL);
        playerData.setCurrentResolution(trialResolution);
        playerData.putStat("pstart_guide", showGuide ? "1" : "0");
        if (showGuide) {
            playerData.putStat("pstart_guide_dur", String.valueOf(guideItem.duration));
        }
        playerData.addPosChangedListener(posChangedListener);
        CloudResolutionTrialModel.getInstance().onTrialStart();
        if (!showGuide) {
            view.handleMessage(29030, null, null);
        }
    }

    /**
     * Unregisters the callback that startRiskBlock received, if there was one, and forgets the
     * last result info.
     */
    private void clearRiskCheck() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        if (fileRiskCallback != null) {
            CloudDriveFileRiskBlockManager.getInstance().unregisterCallback(fileRiskCallback);
        }
        fileRiskCheckExtraInfo.clear();
    }

    /**
     * Scales both sides of the large size for the video's orientation by the same factor. Nothing
     * is clamped here: if the large size is 720 x 403 px, scale 1.5 gives 1080 x 604.
     */
    private void scaleFloatingWindow(float scale) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "153")) {
            surgeon.surgeon$dispatch("153", new Object[]{this, scale});
            return;
        }
        int width;
        int height;
        if (isPortraitVideo()) {
            width = (int) (FLOATING_LARGE_HEIGHT * scale);
            height = FLOATING_LARGE_WIDTH;
        } else {
            width = (int) (FLOATING_LARGE_WIDTH * scale);
            height = FLOATING_LARGE_HEIGHT;
        }
        setFloatingSize(width, (int) (height * scale));
    }

    /**
     * Cloud videos only. The reuse option is always set. The buffer limit is turned on only when
     * the duration exceeds the maximum, the minimum is positive, and the maximum is not below the
     * minimum.
     */
    private void configureDownloadBuffer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            surgeon.surgeon$dispatch("39", new Object[]{this});
            return;
        }
        if (view.getPlayerData().isCloudVideo()) {
            VideoUtil.setVideoViewOption(view.getVideoView(), "rw.instance.enable_reuse_dltask",
                    VideoUtil.getReuseDlTaskValue());
            if (VideoUtil.isDlBufferLimitEnabled()) {
                int duration = view.getDuration();
                int maxTime = VideoUtil.getDlBufferMaxTime();
                int minTime = VideoUtil.getDlBufferMinTime();
                if (duration > maxTime && minTime > 0 && maxTime >= minTime) {
                    VideoUtil.setVideoViewOption(view.getVideoView(), "rw.instance.dl_buffer_limit_open", "1");
                    VideoUtil.setVideoViewOption(view.getVideoView(), "rw.instance.dl_buffer_max_time_us",
                            String.valueOf(maxTime));
                    VideoUtil.setVideoViewOption(view.getVideoView(), "rw.instance.dl_buffer_min_time_us",
                            String.valueOf(minTime));
                }
            }
        }
    }

    /**
     * With back-to-Mini enabled, the window becomes Mini; otherwise the player leaves its floating
     * or full-screen state.
     */
    private void handleBackButton() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "56")) {
            surgeon.surgeon$dispatch("56", new Object[]{this});
            return;
        }
        if (backToMiniEnabled) {
            setShellMode(VideoConstant.ShellMode.Mini);
        } else {
            restoreAfterFloating();
        }
    }

    /**
     * Removed at once, so the view has no parent when it is next attached or added.
     */
    private void removeFloatingWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "150")) {
            surgeon.surgeon$dispatch("150", new Object[]{this});
            return;
        }
        if (floatingWindowAdded) {
            getWindowManager().removeViewImmediate(getFloatingView());
            floatingWindowAdded = false;
        }
    }

    /**
     * Records the switch stats. switch_interrupt is 1 when another switch was still pending. The
     * switch is applied, its start time saved, and its resolution made pending, so the result in
     * onSmoothSwitchResult can be matched by URL.
     */
    private void startSmoothSwitch(PlayerCallBackData data, Resolution resolution) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, data, resolution});
            return;
        }
        new StringBuilder().append("smoothSwitch cur = ").append(data.getCurrentResolution().getName()).append(" to = ")
                .append(resolution.getName());
        switchStatMap.clear();
        switchStatMap.put("video_url", data.getVideoUrl());
        switchStatMap.put("resolution", data.getCurrentResolution().getName());
        switchStatMap.put("switch_url", resolution.getUrl());
        switchStatMap.put("switch_resolution", resolution.getName());
        switchStatMap.put("switch_interrupt", pendingSwitchResolution != null ? "1" : "0");
        applySmoothSwitch(data, resolution);
        switchStartTime = SystemClock.elapsedRealtime();
        pendingSwitchResolution = resolution;
        VideoUtStatHelper.statSmoothSwitchStart(view.getPlayerData(), switchStatMap);
    }

    /**
     * Places the square above and left of the corner margins: screen 1080 px wide, square 150 px
     * and margin 60 px give x = 870. Because the square is narrower than any earlier window,
     * updateFloatingLayout animates. The surface is hidden when it ends.
     */
    private void moveWindowToCorner() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "146")) {
            surgeon.surgeon$dispatch("146", new Object[]{this});
            return;
        }
        prepareFloatingWindow();
        int cornerSize = AUDIO_CORNER_SIZE;
        updateFloatingLayout(screenWidth - cornerSize - AUDIO_CORNER_MARGIN_X, screenHeight - cornerSize - AUDIO_CORNER_MARGIN_Y,
                cornerSize, cornerSize, true, () -> onAudioAnimationEnd());
    }

    /**
     * An ai target records the resolution to fall back to, the pending one or else the current
     * one, and sends 10401; other targets show the switch-start notice. With a switch pending, the
     * same URL only replaces the pending object and marks switch_repeat, while a different URL
     * interrupts with a new switch. With none pending, a target matching the playing URL is
     * applied at once without a switch.
     */
    private void handleSmoothSwitchResolutionPlay(Resolution resolution) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, resolution});
            return;
        }
        PlayerCallBackData playerData = view.getPlayerData();
        notifyVideoChanged();
        boolean isAi = TextUtils.equals(resolution.getName(), "ai");
        if (isAi) {
            Resolution pending = pendingSwitchResolution;
            playerData.setLastResolution(pending == null ? playerData.getCurrentResolution() : pending);
            view.handleMessage(10401, null, null);
        } else {
            UcParams params = UcParams.obtain().put(6, ResHelper.getString(R.string.video_resolution_switch_start))
                    .put(26, MemberModel.getInstance().isSvip() && playerData.isCloudVideo());
            view.handleMessage(29020, params, null);
        }
        boolean sameVideoUrl = TextUtils.equals(resolution.getUrl(), playerData.getVideoUrl());
        boolean sameSwitch = pendingSwitchResolution != null
                && TextUtils.equals(resolution.getUrl(), pendingSwitchResolution.getUrl());
        playerData.setResolutionApplyFrom(ResolutionApplyFrom.SWITCH);
        new StringBuilder().append("handleSwitchResolutionPlay cur = ").append(playerData.getCurrentResolution().getName())
                .append(" to = ").append(resolution.getName()).append(" sameVideoUrl= ").append(sameVideoUrl)
                .append(" sameSwitch = ").append(sameSwitch);
        if (pendingSwitchResolution != null) {
            if (TextUtils.equals(resolution.getUrl(), pendingSwitchResolution.getUrl())) {
                pendingSwitchResolution = resolution;
                switchStatMap.put("switch_repeat", "1");
            } else {
                startSmoothSwitch(playerData, resolution);
            }
        } else if (sameVideoUrl) {
            view.setCurrentResolution(resolution);
            if (isAi) {
                view.handleMessage(10402, null, null);
            } else {
                onResolutionSwitched(resolution);
            }
        } else {
            startSmoothSwitch(playerData, resolution);
        }
    }

    /**
     * Bottom-right corner above the navigation bar and the bottom margin. A landscape window of W
     * x H px on a 1080 x 2340 screen with a 130 px bar and a 180 px margin goes to x 1080 - W and
     * y 2340 - 130 - 180 - H.
     */
    private void enterLittleWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "144")) {
            surgeon.surgeon$dispatch("144", new Object[]{this});
            return;
        }
        int width;
        int height;
        if (isPortraitVideo()) {
            width = FLOATING_LARGE_HEIGHT;
            height = FLOATING_LARGE_WIDTH;
        } else {
            width = FLOATING_LARGE_WIDTH;
            height = FLOATING_LARGE_HEIGHT;
        }
        animateToLittleWindow(screenWidth - width, screenHeight - getNavigationBarHeight() - AUDIO_CORNER_MARGIN_BOTTOM - height,
                width, height);
    }

    /**
     * Only the result for the pending URL counts; results for older or empty URLs are ignored. On
     * success the pending resolution becomes current, play stats are reset, and the speed-up
     * status becomes CACHE_COMPLETED when the file cache is complete, else SVIP_SPEED_ING or
     * EXP_ING for cloud videos by membership, else SPEED_UP_BY_CLOUD. Audio tracks and subtitles
     * are then updated. A failure other than a cancel falls back to the plain switch. Stats are
     * reported in every matched case.
     */
    private void onSmoothSwitchResult(String videoUrl, int retCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, videoUrl, retCode});
            return;
        }
        if (pendingSwitchResolution != null && StringUtils.isNotEmpty(videoUrl)
                && StringUtils.equals(videoUrl, pendingSwitchResolution.getUrl())) {
            PlayerCallBackData playerData = view.getPlayerData();
            boolean trialSwitch = playerData.getResolutionApplyFrom() == ResolutionApplyFrom.TRAIL_SWITCH;
            long timeCost;
            if (switchStartTime > 0L) {
                timeCost = SystemClock.elapsedRealtime() - switchStartTime;
            } else {
                timeCost = -1L;
            }
            new StringBuilder().append("smoothSwitch retCode = ").append(retCode).append(" timeCost = ").append(timeCost)
                    .append(" url = ").append(videoUrl);
            switchStatMap.put("ret_code", String.valueOf(retCode));
            switchStatMap.put("switch_cost", String.valueOf(timeCost));
            if (retCode == RESOLUTION_CMD_SUCCESS) {
                VideoCommonStatHelper.getInstance().bindPlayer(getPlaySessionTag(), getPlayerId(), playFromType);
                // The ai resolution sends 10402 once it is in effect.
                if (TextUtils.equals(pendingSwitchResolution.getName(), "ai")) {
                    view.handleMessage(10402, null, null);
                }
                view.setCurrentResolution(pendingSwitchResolution);
                if (trialSwitch) {
                    onTrialSwitchFinished(true);
                } else {
                    onResolutionSwitched(pendingSwitchResolution);
                }
                playerData.resetPlayStats();
                boolean cacheCompleted = StringUtils.equals("1",
                        view.getVideoView().getOption("ro.instance.file_cache_completed"));
                playerData.setCacheCompleted(cacheCompleted);
                playerData.setSpeedUpStatus(cacheCompleted ? PlayerCallBackData.SpeedUpStatus.CACHE_COMPLETED
                        : playerData.isCloudVideo()
                        ? MemberModel.getInstance().isSvip() ? PlayerCallBackData.SpeedUpStatus.SVIP_SPEED_ING
                        : PlayerCallBackData.SpeedUpStatus.EXP_ING : PlayerCallBackData.SpeedUpStatus.SPEED_UP_BY_CLOUD);
                view.handleMessage(29012, null, null);
                onSmoothSwitchCompleted();
                updateAudioTrackState();
                updateSubtitleState();
                pendingSwitchResolution = null;
            } else if (retCode != RESOLUTION_CMD_CANCELLED) {
                if (trialSwitch) {
                    onTrialSwitchFinished(false);
                }
                super.handleSwitchResolutionPlay(pendingSwitchResolution);
                pendingSwitchResolution = null;
            }
            VideoUtStatHelper.statSmoothSwitchResult(view.getPlayerData(), switchStatMap);
        }
    }

    public void setPlayerMode(VideoConstant.ShellMode mode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, mode});
            return;
        }
        VideoViewContract.View view = this.view;
        if (view != null) {
            PlayerCallBackData playerData = view.getPlayerData();
            if (playerData != null) {
                playerData.setPlayerMode(mode);
            }
        }
    }

    /**
     * Null and FullScreen count as not floating.
     */
    public boolean isFloatingMode(VideoConstant.ShellMode mode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "135")) {
            return (Boolean) surgeon.surgeon$dispatch("135", new Object[]{this, mode});
        }
        return mode != null && mode != VideoConstant.ShellMode.FullScreen;
    }

    public void setPlaybackFlag(boolean flag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "60")) {
            surgeon.surgeon$dispatch("60", new Object[]{this, flag});
            return;
        }
        VideoViewContract.View view = this.view;
        if (view != null) {
            PlayerCallBackData playerData = view.getPlayerData();
            if (playerData != null) {
                playerData.setPlaybackFlag(flag);
            }
        }
    }

    /**
     * In full screen, the layer is detached from the host window and the flag is set, so
     * onActivityForeground attaches it again. With no callback, the flag stays false.
     */
    @Override
    protected void onActivityStopped() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "137")) {
            surgeon.surgeon$dispatch("137", new Object[]{this});
            return;
        }
        super.onActivityStopped();
        if (isFullScreen()) {
            IShellVideoPlayerCallback callback = this.shellPlayerCallback;
            if (callback != null) {
                layerDetachedByStop = true;
                callback.detachShellVideoLayerFromWindow(getFloatingView());
            }
        }
    }

    public void setPlayerResolution(Resolution resolution) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "62")) {
            surgeon.surgeon$dispatch("62", new Object[]{this, resolution});
            return;
        }
        VideoViewContract.View view = this.view;
        if (view != null) {
            view.getPlayerData().setLastResolution(resolution);
        }
    }

    /**
     * An episode request still waiting is reported as successful, with the time since it started,
     * and then forgotten, so its later result is ignored by the episode callback.
     */
    public void detachShellVideoLayer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "58")) {
            surgeon.surgeon$dispatch("58", new Object[]{this});
            return;
        }
        if (episodesItemInfo != null && episodesInfo != null) {
            long cost = SystemClock.uptimeMillis() - episodeRequestStartTime;
            PlayerCallBackData playerData = view.getPlayerData();
            String name = episodesItemInfo.name;
            EpisodesInfo info = episodesInfo;
            VideoUtStatHelper.statEpisodeRequest(playerData, true, name, info.source, info.sourceType, cost);
            episodesInfo = null;
            episodesItemInfo = null;
        }
        IShellVideoPlayerCallback callback = this.shellPlayerCallback;
        if (callback != null) {
            callback.detachShellVideoLayerFromWindow(getFloatingView());
        }
    }

    public boolean isAudioMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "134")) {
            return (Boolean) surgeon.surgeon$dispatch("134", new Object[]{this});
        }
        return shellMode == VideoConstant.ShellMode.Audio;
    }

    public void setPlayerTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "127")) {
            surgeon.surgeon$dispatch("127", new Object[]{this, title});
            return;
        }
        view.getPlayerData().setTitle(title);
    }

    /**
     * Leaves floating mode with no exit animation.
     */
    public void switchFloatingToNormal() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "130")) {
            surgeon.surgeon$dispatch("130", new Object[]{this});
            return;
        }
        animateDismissFloating(false);
    }

    public boolean isFloatingActive() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "133")) {
            return (Boolean) surgeon.surgeon$dispatch("133", new Object[]{this});
        }
        VideoConstant.ShellMode mode = shellMode;
        return mode != null && mode != VideoConstant.ShellMode.FullScreen;
    }

    public void setShellContainer(ViewGroup shellContainer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, shellContainer});
            return;
        }
        this.shellContainer = shellContainer;
    }

    /**
     * With animation, the window slides until its distance is 1.2 times what it needs to leave the
     * screen. A Little window slides to whichever side its x is nearer: at x 700 with width 400 on
     * a 1080 screen, 700 is not below (1080 - 400) / 2 = 340, so it goes to (400 + 1080) * 1.2 =
     * 1776. A window that slides up and is already above y 0 takes 150 ms instead of 300. Both the
     * end and the cancel run restoreAfterFloating.
     */
    public void animateDismissFloating(boolean useAnimation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "131")) {
            surgeon.surgeon$dispatch("131", new Object[]{this, useAnimation});
            return;
        }
        if (useAnimation) {
            this.view.handleMessage(10008, null, null);
            int startWidth = getFloatingWidth();
            int startHeight = getFloatingHeight();
            int startX = getFloatingX();
            int startY = getFloatingY();
            VideoConstant.ShellMode mode = shellMode;
            VideoConstant.ShellMode littleMode = VideoConstant.ShellMode.Little;
            // the little window slides out sideways, the others slide up
            boolean horizontal;
            if (mode == littleMode) {
                horizontal = true;
            } else {
                horizontal = false;
            }
            int width = screenWidth;
            boolean fromLeft = startX < (width - startWidth) / 2;
            int duration = !horizontal && startY < 0 ? 150 : 300;
            String propertyName = horizontal ? "x" : "y";
            ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofInt(propertyName,
                    horizontal ? startX : startY,
                    (int) ((horizontal ? fromLeft ? -startWidth : startWidth + width : -startHeight) * 1.2F)));
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "1")) {
                        surgeon1.surgeon$dispatch("1", new Object[]{this, animation});
                        return;
                    }
                    if (horizontal) {
                        moveFloatingWindowTo(((Integer) animation.getAnimatedValue(propertyName)).intValue(), startY);
                    } else {
                        moveFloatingWindowTo(startX, ((Integer) animation.getAnimatedValue(propertyName)).intValue());
                    }
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onAnimationCancel(Animator animation) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "3")) {
                        surgeon.surgeon$dispatch("3", new Object[]{this, animation});
                        return;
                    }
                    restoreAfterFloating();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, animation});
                        return;
                    }
                    restoreAfterFloating();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "4")) {
                        surgeon.surgeon$dispatch("4", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                    }
                }
            });
            animator.start();
        } else {
            restoreAfterFloating();
        }
    }

    /**
     * VideoFloatingHelper hears only about crossings between floating and non-floating states;
     * Mini to Little sends nothing. The mode is written to the player data before the field.
     */
    public void updateShellMode(VideoConstant.ShellMode mode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "125")) {
            surgeon.surgeon$dispatch("125", new Object[]{this, mode});
            return;
        }
        boolean enterFloating = !isFloatingMode(shellMode) && isFloatingMode(mode);
        boolean exitFloating = isFloatingMode(shellMode) && !isFloatingMode(mode);
        VideoViewContract.View view = this.view;
        PlayerCallBackData playerData;
        if (view != null) {
            playerData = view.getPlayerData();
        } else {
            playerData = null;
        }
        if (enterFloating) {
            VideoFloatingHelper.onFloatingStateChanged(true, playerData);
        } else if (exitFloating) {
            VideoFloatingHelper.onFloatingStateChanged(false, playerData);
        }
        if (playerData != null) {
            playerData.setCurrentShellMode(mode);
        }
        shellMode = mode;
    }

    /**
     * Playback is paused if it was playing, and key 26 passes that fact on, so the core player can
     * decide whether to resume. Full screen restores the orientation and leaves full screen; a
     * floating window removes its overlay. The mode becomes null and the host destroys the layer.
     */
    public void restoreAfterFloating() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "132")) {
            surgeon.surgeon$dispatch("132", new Object[]{this});
            return;
        }
        IVideoViewWrapper view = this.view;
        if (view != null) {
            boolean playing = view.isPlaying();
            if (playing) {
                this.view.pause();
            }
            UcParams params = UcParams.obtain().put(26, playing)
                    .put(50, this.view.getPlayerData().getBizInfo().getBizId()).put(23, corePlayerId);
            this.view.handleMessage(22108, null, null);
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_VIDEO_RESUME_CORE_VIDEO_PLAYER, 0, 0, params);
            if (shellMode == VideoConstant.ShellMode.FullScreen) {
                restoreScreenOrientation();
                setFullScreen(false);
            } else {
                removeFloatingWindow();
            }
            updateShellMode(null);
            IShellVideoPlayerCallback callback = this.shellPlayerCallback;
            if (callback != null) {
                callback.destroyShellVideoLayer(this);
            }
        }
    }

    /**
     * A match on either the core player id or the URL, ignoring case, counts as the same player.
     */
    public boolean isSamePlayer(int playerId, String videoUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "78")) {
            return (Boolean) surgeon.surgeon$dispatch("78", new Object[]{this, playerId, videoUrl});
        }
        return corePlayerId == playerId || StringUtils.equalsIgnoreCase(videoUrl, view.getVideoUrl());
    }

    /**
     * Only speedUp true changes anything; false leaves the current status and rate.
     */
    public void setSpeedUpByCloud(boolean speedUp, int rate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "61")) {
            surgeon.surgeon$dispatch("61", new Object[]{this, speedUp, rate});
            return;
        }
        VideoViewContract.View view = this.view;
        if (view != null) {
            PlayerCallBackData playerData = view.getPlayerData();
            if (playerData != null && speedUp) {
                playerData.setSpeedUpStatus(PlayerCallBackData.SpeedUpStatus.SPEED_UP_BY_CLOUD);
                playerData.setSpeedUpRate(rate);
            }
        }
    }

    /**
     * Restores the orientation, leaves full screen, and has the host destroy the layer. Unlike
     * restoreAfterFloating, it does not itself remove the overlay window or reset shellMode.
     */
    public void closeFloatingPlayer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "57")) {
            surgeon.surgeon$dispatch("57", new Object[]{this});
            return;
        }
        restoreScreenOrientation();
        setFullScreen(false);
        IShellVideoPlayerCallback callback = this.shellPlayerCallback;
        if (callback != null) {
            callback.destroyShellVideoLayer(this);
        }
    }

    public void setPlayerSubtitle(String subtitle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "126")) {
            surgeon.surgeon$dispatch("126", new Object[]{this, subtitle});
            return;
        }
        view.getPlayerData().setSubtitle(subtitle);
    }

    /**
     * A full-screen player first restores the brightness, goes to Mini, and tells the host it left
     * full screen. The pre-enter-floating message is sent in every case.
     */
    @Override
    void initLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "122")) {
            surgeon.surgeon$dispatch("122", new Object[]{this});
            return;
        }
        if (isFullScreen()) {
            restoreBrightness();
            setShellMode(VideoConstant.ShellMode.Mini);
            IShellVideoPlayerCallback callback = this.shellPlayerCallback;
            if (callback != null) {
                callback.onExitFullScreen(playFromType);
            }
        }
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ON_VIDEO_PLAYER_PREENTER_FLOATING_MODE, 0, 0, corePlayerId);
    }

    /**
     * A Little window is clamped to the new screen size. Other modes keep their layout.
     */
    @Override
    protected void onOrientationChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "168")) {
            surgeon.surgeon$dispatch("168", new Object[]{this});
            return;
        }
        super.onOrientationChanged();
        screenWidth = SystemInfo.INSTANCE.getScreenWidth();
        screenHeight = SystemInfo.INSTANCE.getScreenHeight();
        if (shellMode == VideoConstant.ShellMode.Little) {
            clampFloatingPosition();
        }
    }

    public void setVideoListener(IVideoListener videoListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, videoListener});
            return;
        }
        this.videoListener = videoListener;
    }

    /**
     * Once the player is prepared, it is taken out of FloatUIManager and the host destroys the
     * shell layer.
     */
    @Override
    protected void onPlayerPrepared() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "140")) {
            surgeon.surgeon$dispatch("140", new Object[]{this});
            return;
        }
        super.onPlayerPrepared();
        if (shellPlayerCallback != null) {
            FloatUIManager.getInstance().remove(this);
            layerDetachedByStop = false;
            shellPlayerCallback.destroyShellVideoLayer(this);
        }
    }

    /** Whether the next video plays by itself once this one completes. */
    public void setAutoPlay(boolean autoPlay) {
        // Stored as the opposite flag.
        if (view != null) {
            view.getPlayerData().setAutoPlayDisabled(!autoPlay);
        }
    }

    /** The resolution the player's list shows as chosen (an AI copy of it may be the one that plays). */
    public void setDefaultResolution(Resolution resolution) {
        if (view != null) {
            view.setCurrentResolution(resolution);
        }
    }

    /**
     * Ignored when there is no view or no player data.
     */
    public void setPlayerDataFlag(boolean flag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, flag});
            return;
        }
        VideoViewContract.View view = this.view;
        if (view != null) {
            PlayerCallBackData playerData = view.getPlayerData();
            if (playerData != null) {
                playerData.setDataFlag(flag);
            }
        }
    }

    /**
     * In full screen, the layer is attached again only if onActivityStopped detached it. A hidden
     * floating window gets its saved size back and resumes the surface when the layout is done.
     */
    @Override
    protected void onActivityForeground(boolean fromBackground) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "138")) {
            surgeon.surgeon$dispatch("138", new Object[]{this, fromBackground});
            return;
        }
        super.onActivityForeground(fromBackground);
        if (isFullScreen()) {
            if (layerDetachedByStop) {
                IShellVideoPlayerCallback callback = this.shellPlayerCallback;
                if (callback != null) {
                    layerDetachedByStop = false;
                    callback.attachShellVideoLayerToWindow(getFloatingView());
                }
            }
        } else if (floatingHidden && isFloatingActive()) {
            floatingHidden = false;
            updateFloatingLayout(getFloatingX(), getFloatingY(), savedFloatingWidth, savedFloatingHeight, false,
                    () -> view.resumeSurface());
        }
    }

    /**
     * The window stays added at 1x1, so the foreground restore only changes its layout, and the
     * surface is hidden once it has shrunk.
     */
    @Override
    protected void onActivityBackground() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "136")) {
            surgeon.surgeon$dispatch("136", new Object[]{this});
            return;
        }
        super.onActivityBackground();
        // shrink the floating window to a single pixel and remember its size
        if (!floatingHidden && isFloatingActive()) {
            floatingHidden = true;
            savedFloatingWidth = getFloatingWidth();
            savedFloatingHeight = getFloatingHeight();
            updateFloatingLayout(getFloatingX(), getFloatingY(), 1, 1, false, () -> view.hideSurface());
        }
    }

    @Override
    protected void onProjectionStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "139")) {
            surgeon.surgeon$dispatch("139", new Object[]{this});
            return;
        }
        super.onProjectionStart();
        if (shellPlayerCallback != null) {
            FloatUIManager.getInstance().remove(this);
            layerDetachedByStop = false;
            shellPlayerCallback.destroyShellVideoLayer(this);
        }
    }

    /**
     * When the new resolution has its own Dolby audio, the intelligent Dolby effect is turned off.
     * With smooth switching, a pending trial switch only seeks back to the trial position and
     * starts no new switch. Otherwise the smooth path runs, or the plain superclass switch when
     * smooth switching is disabled.
     */
    @Override
    protected void handleSwitchResolutionPlay(@NonNull Resolution resolution) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, resolution});
            return;
        }
        PlayerCallBackData playerData = view.getPlayerData();
        if (AudioEffect.INTELLIGENT_DOLBY.getEffect().equals(playerData.getAudioEffect().getEffect())
                && resolution.hasDolbyAudio()) {
            playerData.setAudioEffect(AudioEffect.INTELLIGENT_NONE);
        }
        if (ResolutionHelper.isSmoothSwitchEnabled()) {
            boolean pendingTrialSwitch;
            if (pendingSwitchResolution != null && playerData.getResolutionApplyFrom() == ResolutionApplyFrom.TRAIL_SWITCH) {
                pendingTrialSwitch = true;
            } else {
                pendingTrialSwitch = false;
            }
            new StringBuilder().append("handleSwitchResolutionPlay pendingTrialSwitch = ").append(pendingTrialSwitch);
            if (pendingTrialSwitch) {
                view.seekTo(playerData.getTrialPosition());
            } else {
                handleSmoothSwitchResolutionPlay(resolution);
            }
        } else {
            super.handleSwitchResolutionPlay(resolution);
        }
    }

    /**
     * Play-from types 100002 and 100008 may always play; others ask the superclass.
     */
    @Override
    boolean isAllowedToPlay(int reason) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "50")) {
            return (Boolean) surgeon.surgeon$dispatch("50", new Object[]{this, reason});
        }
        int from = playFromType;
        if (from != 100002 && from != 100008) {
            return super.isAllowedToPlay(reason);
        }
        return true;
    }

    /**
     * Read once and cached, so an orientation change does not update it.
     */
    public int getNavigationBarHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "79")) {
            return (Integer) surgeon.surgeon$dispatch("79", new Object[]{this});
        }
        if (cachedNavigationBarHeight < 0) {
            cachedNavigationBarHeight = SystemUIUtil.getNavigationBarHeight(context);
        }
        return cachedNavigationBarHeight;
    }

    /**
     * A full-screen handoff is done before the superclass records the new anthology; then it plays
     * in the shell and 300029 is sent.
     */
    @Override
    void onAnthologyChanged(@NonNull VideoAnthologyInfo info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "97")) {
            surgeon.surgeon$dispatch("97", new Object[]{this, info});
            return;
        }
        handoffFullScreenToApp();
        super.onAnthologyChanged(info);
        playAnthologyInShell(info);
        view.handleMessage(300029, null, null);
    }

    public int getPlayFromType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "49")) {
            return (Integer) surgeon.surgeon$dispatch("49", new Object[]{this});
        }
        return playFromType;
    }

    /**
     * For 100003 and 100005, the player view is added to the container once the superclass has set
     * it. Non-cloud videos are reported to the web entry helper.
     */
    @Override
    public void setVideoView(VideoViewContract.View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, view});
            return;
        }
        super.setVideoView(view);
        int from = playFromType;
        if (from == 100003 || from == 100005) {
            ViewGroup container = this.shellContainer;
            if (container != null) {
                container.addView(view.getView());
            }
        }
        PlayerCallBackData playerData = ShellVideoViewPresenter.this.view.getPlayerData();
        if (!playerData.isCloudVideo()) {
            WebVideoEntryHelper.onWebVideoPlay(playerData);
        }
    }

    /**
     * The player's root view, used as the overlay window's content; null without a view.
     */
    public View getFloatingView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "80")) {
            return (View) surgeon.surgeon$dispatch("80", new Object[]{this});
        }
        IVideoViewWrapper view = this.view;
        if (view != null) {
            return view.getView();
        }
        return null;
    }

    @Override
    void onEpisodeSelected(EpisodesInfo episodesInfo, EpisodesItemInfo episodesItemInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "94")) {
            surgeon.surgeon$dispatch("94", new Object[]{this, episodesInfo, episodesItemInfo});
            return;
        }
        super.onEpisodeSelected(episodesInfo, episodesItemInfo);
        playEpisode(episodesInfo, episodesItemInfo);
    }

    /**
     * A guide is shown for a cloud resolution with a known height that is wider than tall, if a
     * guide item's duration limit is below the resolution's duration. The guide appears at once,
     * before the trial info comes back. On success a trial starts; on failure the trial entries
     * are removed and the requested resolution plays directly.
     */
    public void switchResolutionWithTrial(Resolution resolution) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "63")) {
            surgeon.surgeon$dispatch("63", new Object[]{this, resolution});
            return;
        }
        PlayerCallBackData playerData = view.getPlayerData();
        boolean isCloud = playerData.isCloudVideo();
        boolean isBigResolution = resolution.getHeight() > 0 && resolution.getWidth() > resolution.getHeight();
        boolean showGuide = isCloud && isBigResolution;
        CloudPlayGuideData.GuideItem guideItem;
        if (showGuide) {
            guideItem = CloudVideoPlayGuideManager.getInstance().getGuideItem(true);
            showGuide = guideItem != null && guideItem.durationLimit < resolution.getDuration();
        } else {
            guideItem = null;
        }
        VideoAnthologyInfo info = new VideoAnthologyInfo();
        info.fid = playerData.getFid();
        boolean finalShowGuide = showGuide;
        CloudPlayGuideData.GuideItem finalGuideItem = guideItem;
        VideoAnthologyManager.getInstance().requestVideoInfoWithResolution(info, "", "trial",
                new VideoAnthologyCallback.IAnthologyVideoInfoCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onResult(boolean success, @NonNull VideoAnthologyInfo anthologyInfo, int errorCode) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this, success, anthologyInfo, errorCode});
                    return;
                }
                if (success) {
                    startCloudResolutionTrial(finalShowGuide, finalGuideItem, resolution, anthologyInfo);
                } else {
                    ResolutionHelper.removeTrialResolutions(playerData.getResolutionList());
                    setVideoSourceInternal(resolution.getUrl(), resolution.getAudioUrl(), headers, 0, !finalShowGuide);
                    playerData.setCurrentResolution(resolution);
                }
            }
        });
        if (showGuide) {
            UcParams params = UcParams.obtain().put(26, Boolean.TRUE);
            view.handleMessage(29004, params, null);
        }
    }

    /**
     * Uses the display size from the WindowManager and clamps only when an overlay layout exists.
     */
    @Override
    protected void onUnitChanged(int unit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "141")) {
            surgeon.surgeon$dispatch("141", new Object[]{this, unit});
            return;
        }
        super.onUnitChanged(unit);
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        if (floatingLayoutParams != null) {
            screenWidth = point.x;
            screenHeight = point.y;
            clampFloatingPosition();
        }
    }

    /**
     * Raw resolution for 100001 records a stat and needs a login; without one it returns. The
     * source starts at once unless a loading screen or guide will appear. With auto Dolby enabled
     * and an audio switch state other than 0, it returns right after setting the source, skipping
     * tips, the risk check and the anthology request. Otherwise the loading screen, the switch
     * guide, the switched notice or the play tips come first, in that order of priority.
     */
    public void switchResolution(@NonNull Resolution resolution, Map<String, String> headerMap, int retryCount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, resolution, headerMap, retryCount});
            return;
        }
        if (view == null) {
            return;
        }
        if (playFromType == 100001 && "raw".equals(resolution.getName())) {
            StatAgent.onEvent("clouddrive", "video_switch_resolution", "resolution", "raw");
            if (!CloudDriveHelper.checkLogin(true)) {
                return;
            }
        }
        boolean showGuide = false;
        adjustScreenOrientation(false);
        PlayerCallBackData playerData = view.getPlayerData();
        boolean isCloud = playerData.isCloudVideo();
        boolean isHandoff = playerData.isHandoffPlay();
        boolean cloudLoadingEnabled = CloudPlayLoadingManager.INSTANCE.isEnabled();
        CloudPlayLoadingData loadingData = getCloudPlayLoadingData(resolution, playerData, isCloud);
        boolean showCloudLoading = cloudLoadingEnabled && loadingData != null;
        boolean isSwitch = playerData.getResolutionApplyFrom() == ResolutionApplyFrom.SWITCH;
        boolean isRawCoupon = isCloud && isSwitch && TextUtils.equals(resolution.getPayType(), "raw_coupon");
        // The switch guide is considered only when cloud loading is disabled and the play is not a
        // handoff.
        boolean showSwitchGuide = !cloudLoadingEnabled && !isHandoff
                && shouldShowGuideBeforeSwitch(resolution, playerData, isCloud, isRawCoupon);
        if (showSwitchGuide || showCloudLoading) {
            showGuide = true;
        }
        playerData.putStat("pstart_guide", showGuide ? "1" : "0");
        setVideoSourceInternal(resolution.getUrl(), resolution.getAudioUrl(), headerMap, retryCount, !showGuide);
        view.setCurrentResolution(resolution);
        if (VideoUtil.isDolbyAutoEnabled() && playerData.getAudioSwitchState() != 0) {
            return;
        }
        if (cloudLoadingEnabled) {
            if (showCloudLoading) {
                UcParams params = UcParams.obtain();
                params.put(16, loadingData);
                view.handleMessage(29036, params, null);
                params.recycle();
            }
        } else if (showSwitchGuide) {
            UcParams params = UcParams.obtain().put(26, isRawCoupon);
            view.handleMessage(29004, params, null);
        } else if (isSwitch) {
            onResolutionSwitched(resolution);
        } else if (isCloud) {
            checkShowPlayTips();
        }
        if (isCloud) {
            checkStartFileRiskCheckDelay();
        }
        checkRequestAnthology();
    }

    /**
     * Every player event also gives a docked Mini window the chance to return to Little.
     */
    @Override
    public void onPlayerEvent(String event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "116")) {
            surgeon.surgeon$dispatch("116", new Object[]{this, event});
            return;
        }
        super.onPlayerEvent(event);
        returnToLittleIfNeeded();
    }

    /**
     * Always starts playback once the source is set.
     */
    public void setVideoSource(String videoUrl, @Nullable String audioUrl, Map<String, String> headerMap, int retryCount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, videoUrl, audioUrl, headerMap, retryCount});
            return;
        }
        setVideoSourceInternal(videoUrl, audioUrl, headerMap, retryCount, true);
    }

    /**
     * A shown window also gives a docked Mini window the chance to return to Little.
     */
    @Override
    public void onWindowShown(AbsWindow window) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "115")) {
            surgeon.surgeon$dispatch("115", new Object[]{this, window});
            return;
        }
        super.onWindowShown(window);
        returnToLittleIfNeeded();
    }

    /**
     * Title, page URL, fid and anthology data are read before setVideoURI and written back
     * afterwards, non-empty values only. A non-empty audio URL is saved as the original. A Dolby
     * audio URL replaces it when none was given or intelligent Dolby is active. Play-from type
     * 100014 only sends 28007 and marks the episode start time, and calls neither start nor
     * prepareAsync. Others start at once or prepare asynchronously.
     */
    public void setVideoSourceInternal(String videoUrl, @Nullable String audioUrl, Map<String, String> headerMap,
            int retryCount, boolean autoStart) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, videoUrl, audioUrl, headerMap, retryCount, autoStart});
            return;
        }
        VideoViewContract.View view = this.view;
        if (view == null) {
            return;
        }
        String title = view.getTitle();
        String pageUrl = this.view.getPageurl();
        PlayerCallBackData playerData = this.view.getPlayerData();
        String fid = playerData.getFid();
        VideoAnthologyInfo anthologyInfo = playerData.getAnthologyInfo();
        List<VideoAnthologyInfo> anthologyList = playerData.getAnthologyList();
        VideoAnthologyVideoInfo.Audio dolbyAudio = playerData.getDolbyAudio();
        String audioPlayUrl = StringUtils.safeString(audioUrl);
        boolean noAudioUrl = TextUtils.isEmpty(audioPlayUrl);
        if (!noAudioUrl) {
            this.view.setOriginalAudioUrl(audioPlayUrl);
        }
        if (dolbyAudio != null && dolbyAudio.getDolbyAudio() != null
                && !TextUtils.isEmpty(dolbyAudio.getDolbyAudio().getUrl())
                && (noAudioUrl || AudioEffect.INTELLIGENT_DOLBY.getEffect().equals(playerData.getAudioEffect().getEffect()))) {
            audioPlayUrl = dolbyAudio.getDolbyAudio().getUrl();
        }
        if (StringUtils.isNotEmpty(cacheKey)) {
            VideoUtil.setVideoOption(this.view, "rw.instance.cache_key", cacheKey);
        }
        VideoUtil.setCacheKeys(this.view, videoUrl, audioPlayUrl, cacheKeyGenerator);
        this.view.enableDolbyPlugin(VideoUtil.isDolbyAudio(playerData, audioPlayUrl));
        VideoUtil.setVideoOption(this.view, "rw.instance.set_audio_play_url", audioPlayUrl);
        playerData.setAudioUrl(audioPlayUrl);
        this.view.setVideoURI(videoUrl, headerMap);
        if (playFromType == 100014) {
            this.view.handleMessage(28007, null, null);
            if (episodeRequestStartTime > 0L) {
                VideoUtil.markStartTime(this.view.getVideoView(), "web_episode", episodeRequestStartTime);
            }
        } else if (autoStart) {
            this.view.start();
        } else {
            this.view.prepareAsync();
        }
        this.view.setTitleAndPageUrl(title, pageUrl);
        if (StringUtils.isNotEmpty(fid)) {
            playerData.setFid(fid);
        }
        if (anthologyInfo != null) {
            playerData.setAnthologyInfo(anthologyInfo);
        }
        if (!CollectionUtil.isEmpty(anthologyList)) {
            playerData.setAnthologyList(anthologyList);
        }
        checkRequestAnthology();
    }

    /**
     * Only hiding a web window triggers the return check.
     */
    @Override
    public void onWindowHidden(AbsWindow window) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "114")) {
            surgeon.surgeon$dispatch("114", new Object[]{this, window});
            return;
        }
        super.onWindowHidden(window);
        if (window instanceof WebWindow) {
            returnToLittleIfNeeded();
        }
    }

    /**
     * Loads the path and starts at once, with none of the audio, cache or title handling of
     * setVideoSourceInternal.
     */
    public void restartVideoUri(String videoPath, Map<String, String> headerMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this, videoPath, headerMap});
            return;
        }
        view.setVideoURI(videoPath, headerMap);
        view.start();
    }

    /**
     * Moving from the search page to a web window always tries showLittleWindow. Other moves into
     * a web window use the docked-Mini check.
     */
    @Override
    public void onWindowSwitched(AbsWindow from, AbsWindow to) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "113")) {
            surgeon.surgeon$dispatch("113", new Object[]{this, from, to});
            return;
        }
        super.onWindowSwitched(from, to);
        if (to instanceof WebWindow) {
            if (from instanceof SearchPageWindow) {
                showLittleWindow();
            } else {
                returnToLittleIfNeeded();
            }
        }
    }

    /**
     * The core player is resumed synchronously, with key 26 false, before the current playback
     * stops. Scene types other than 100 drop videoInfo, so the info is always fetched. The
     * anthology becomes pending, so only the matching result is played, and the loading UI shows
     * until playback or failure.
     */
    public void playAnthologyInShell(@NonNull VideoAnthologyInfo info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "96")) {
            surgeon.surgeon$dispatch("96", new Object[]{this, info});
            return;
        }
        UcParams params = UcParams.obtain().put(26, Boolean.FALSE)
                .put(50, view.getPlayerData().getBizInfo().getBizId()).put(23, corePlayerId);
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_VIDEO_RESUME_CORE_VIDEO_PLAYER, 0, 0, params);
        if (TextUtils.isEmpty(info.pageUrl)) {
            info.pageUrl = view.getPageurl();
        }
        sourceSwitchFlag = 1;
        view.stop();
        if (info.sceneType != 100) {
            info.videoInfo = null;
        } else if (info.videoInfo != null) {
            // local videos can only be played when the file still exists
            UcParams playParams = VideoAnthologyHelper.buildPlayParams(info, view.getPlayerData());
            String videoUrl = (String) playParams.get(18);
            Resolution resolution = UcParams.getValue(playParams, 22, Resolution.class, null);
            if (TextUtils.isEmpty(videoUrl) && resolution != null) {
                videoUrl = resolution.getUrl();
            }
            if (TextUtils.isEmpty(videoUrl)) {
                info.videoInfo = null;
            } else if (!new File(videoUrl).exists()) {
                info.videoInfo = null;
            }
        }
        anthologyInfo = info;
        view.getPlayerData().setAnthologyLoading(true);
        view.handleMessage(300022, UcParams.obtain().put(79, info), null);
        if (info.videoInfo != null) {
            playAnthologyVideo(info);
        } else {
            VideoAnthologyManager.getInstance().requestVideoInfo(info,
                    (success, anthologyInfo, errorCode) -> onAnthologyVideoInfoResult(success, anthologyInfo, errorCode));
        }
    }

    /**
     * While floating over the system in the background, the notice is an overlay toast without the
     * error look, instead of the superclass tip.
     */
    @Override
    protected void showMobileNetworkTip() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "123")) {
            surgeon.surgeon$dispatch("123", new Object[]{this});
            return;
        }
        if (isFloatingActive() && !SystemInfo.INSTANCE.isForeground() && isOverSystemFloating()) {
            showFloatingToastView(ResHelper.getString(R.string.video_mobile_network_playing_tip), false);
        } else {
            super.showMobileNetworkTip();
        }
    }

    /**
     * Starts a new request with the current uptime as its start time and retry false.
     */
    public void playEpisode(EpisodesInfo episodesInfo, EpisodesItemInfo episodesItemInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "92")) {
            surgeon.surgeon$dispatch("92", new Object[]{this, episodesInfo, episodesItemInfo});
            return;
        }
        playEpisodeWithStats(episodesInfo, episodesItemInfo, false, SystemClock.uptimeMillis());
    }

    /**
     * Coming from web play history, the stack first returns to the web window. The core player is
     * resumed synchronously, and 50 ms later the core player is told to leave full screen. An item
     * with a known play URL and a source type other than 3 plays at once with a zero-cost stat.
     * Otherwise it is stored as pending and its URL requested, and the result plays only for
     * source types other than 3 and 1.
     */
    public void playEpisodeWithStats(EpisodesInfo episodesInfo, EpisodesItemInfo episodesItemInfo, boolean retry,
            long requestStartTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "93")) {
            surgeon.surgeon$dispatch("93", new Object[]{this, episodesInfo, episodesItemInfo, retry, requestStartTime});
            return;
        }
        PlayerCallBackData playerData = view.getPlayerData();
        if (playerData.getPlayFrom() == VideoConstant.PlayFrom.FROM_WEB_PLAY_HISTORY) {
            MsgDispatcher.getInstance().sendEmptyMessageSync(MessageDef.MSG_POP_CURRENT_STACK_TO_WEB_WINDOW);
        }
        UcParams params = UcParams.obtain().put(26, Boolean.FALSE).put(50, playerData.getBizInfo().getBizId())
                .put(23, corePlayerId);
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_VIDEO_RESUME_CORE_VIDEO_PLAYER, 0, 0, params);
        view.getView().postDelayed(
                () -> MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_VIDEO_EXIT_FULL_CORE_VIDEO_PLAYER), 50L);
        sourceSwitchFlag = 1;
        view.stop();
        episodeRequestStartTime = requestStartTime;
        if (episodesInfo.sourceType != 3 && StringUtils.isNotEmpty(episodesItemInfo.playUrl)) {
            VideoUtStatHelper.statEpisodeRequest(view.getPlayerData(), true, episodesItemInfo.name,
                    episodesInfo.source, episodesInfo.sourceType, 0L);
            playEpisodeUrl(episodesInfo, episodesItemInfo,
                    StringUtils.isNotEmpty(episodesItemInfo.playTitle) ? episodesItemInfo.playTitle : episodesItemInfo.name,
                    Collections.singletonList(episodesItemInfo.playUrl));
        } else {
            this.episodesInfo = episodesInfo;
            this.episodesItemInfo = episodesItemInfo;
            playerData.setEpisodesLoading(true);
            view.handleMessage(26002, UcParams.obtain().put(62, episodesItemInfo), null);
            int index = playerData.getEpisodeIndex() > 0 ? playerData.getEpisodeIndex() : getEpisodeIndex();
            VideoEpisodesManager.getInstance().requestEpisodeVideoUrl(getPlayerId(), index, playerData.getEpisodeCount(),
                    getPlayerSource(), episodesInfo, episodesItemInfo, new IEpisodeUrlCallback() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onResult(boolean success, String pageUrl, String videoUrl, String title) {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "1")) {
                        surgeon1.surgeon$dispatch("1", new Object[]{this, success, pageUrl, videoUrl, title});
                        return;
                    }
                    EpisodesItemInfo pendingItem = ShellVideoViewPresenter.this.episodesItemInfo;
                    // ignore results of an episode that is no longer requested
                    if (pendingItem != null && StringUtils.equals(pageUrl, pendingItem.url)) {
                        long cost = SystemClock.uptimeMillis() - episodeRequestStartTime;
                        PlayerCallBackData data = view.getPlayerData();
                        VideoUtStatHelper.statEpisodeRequest(data, success, episodesItemInfo.name, episodesInfo.source,
                                episodesInfo.sourceType, cost);
                        if (success && StringUtils.isNotEmpty(videoUrl)) {
                            int sourceType = episodesInfo.sourceType;
                            if (sourceType != 3 && sourceType != 1) {
                                playEpisodeUrl(episodesInfo, episodesItemInfo, title, Collections.singletonList(videoUrl));
                            }
                        } else {
                            // A failed or empty result shows the retry state with key 26 true.
                            view.handleMessage(26004, UcParams.obtain().put(26, Boolean.TRUE), null);
                        }
                    }
                }
            });
        }
    }

    /**
     * The view is taken out of the container and a floating window closed without animation before
     * the superclass destroys the player. Listener, episode and anthology references are then
     * dropped and the anthology manager cleared.
     */
    @Override
    public void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "51")) {
            surgeon.surgeon$dispatch("51", new Object[]{this});
            return;
        }
        int from = playFromType;
        if (from == 100003 || from == 100005) {
            ViewGroup container = this.shellContainer;
            if (container != null) {
                container.removeView(getFloatingView());
            }
        }
        if (isFloatingActive()) {
            animateDismissFloating(false);
        }
        clearRiskCheck();
        super.destroy();
        videoListener = null;
        episodesInfo = null;
        episodesItemInfo = null;
        anthologyInfo = null;
        VideoAnthologyManager.getInstance().clear();
    }

    /**
     * Returns true whenever the player is not floating and false while it floats. For 100003 and
     * 100005 with a callback, the view leaves full screen, is detached from the window if
     * attached, and goes back into the container if it has no parent.
     */
    public boolean handleKeyBack() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "52")) {
            return (Boolean) surgeon.surgeon$dispatch("52", new Object[]{this});
        }
        boolean floating = isFloatingActive();
        boolean handled = false;
        if (!floating) {
            int from = playFromType;
            if (from == 100013) {
                handleBackButton();
            } else if (from != 100003 && from != 100005) {
                handleBackFromFullScreen();
            } else if (shellPlayerCallback != null) {
                setFullScreen(false);
                if (getVideoView() != null && getFloatingView() != null && getFloatingView().getParent() != null) {
                    shellPlayerCallback.detachShellVideoLayerFromWindow(getFloatingView());
                }
                if (shellContainer != null && getFloatingView().getParent() == null) {
                    shellContainer.addView(getFloatingView());
                }
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Returns false in every path. When the superclass handles the message, nothing below runs.
     */
    @Override
    public boolean handleMessage(int what, UcParams args, UcParams result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            return (Boolean) surgeon.surgeon$dispatch("30", new Object[]{this, what, args, result});
        }
        if (super.handleMessage(what, args, result)) {
            return false;
        }
        switch (what) {
            case 10009:
                notifyStartListener();
                break;
            case 10010:
                notifyStopListener();
                break;
            case 10011:
                {
                    IVideoListener listener = this.videoListener;
                    if (listener != null) {
                        listener.onComplete(view);
                    }
                    break;
                }
            case 10012:
                onFloatingLayoutChanged();
                break;
            case 10015:
                configureCoreVideo();
                break;
            case 10016:
                onEnterFullScreen();
                break;
            case 10018:
                {
                    IShellVideoPlayerCallback callback = this.shellPlayerCallback;
                    if (callback != null) {
                        callback.onExitFullScreen(playFromType);
                    }
                    IVideoListener listener = this.videoListener;
                    if (listener != null) {
                        listener.onCloseButtonClicked(view);
                    }
                    break;
                }
            case 10023:
                {
                    int from = playFromType;
                    if (from == 100005) {
                        // ask the full screen player whether it consumes the back key itself
                        UcParams keyBackResult = UcParams.obtain();
                        getVideoView().handleMessage(10032, null, keyBackResult);
                        // Only an explicit false in key 26 stops here. Null or true goes on to
                        // handleKeyBack.
                        Boolean notConsumed = (Boolean) keyBackResult.get(26);
                        if (notConsumed != null && !notConsumed) {
                            break;
                        }
                        handleKeyBack();
                        break;
                    }
                    if (from == 100013) {
                        handleBackButton();
                        break;
                    }
                    // The back key goes synchronously to the container handlers; the consumed
                    // array is not read afterwards.
                    boolean[] consumed = {false};
                    MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_ON_VIDEO_CONTAINER_KEYBACK, -1, 0, consumed);
                    break;
                }
            case 10074:
                switchDataSource(args);
                break;
            case 10083:
                onPlayerIdle();
                break;
            case 10213:
                {
                    IVideoListener listener = this.videoListener;
                    if (listener != null) {
                        listener.onCloseButtonClicked(view);
                    }
                    break;
                }
            case 10403:
                {
                    // A missing key 2 defaults to 0, which onSmoothSwitchResult treats as success.
                    int retCode = UcParams.getValue(args, 2, Integer.class, 0).intValue();
                    onSmoothSwitchResult(UcParams.getValue(args, 18, String.class, null), retCode);
                    break;
                }
            case 10501:
                reportAndHideFloating();
                break;
            case 10601:
                onPlayerReady();
                break;
            case 21001:
            case 22004:
                animateDismissFloating(true);
                break;
            case 22006:
                switchFloatingToMini("btn_click");
                break;
            case 22008:
                switchAudioToMini();
                break;
            case 22009:
                switchFloatingToMini("double_click");
                break;
            case 22103:
                setShellMode(VideoConstant.ShellMode.Little);
                break;
            case 22110:
                if (shellMode == VideoConstant.ShellMode.Little) {
                    handleFloatingResize(args);
                }
                break;
            case 22111:
                if (isFloatingActive()) {
                    clampFloatingPosition();
                }
                break;
            case 22112:
                if (shellMode == VideoConstant.ShellMode.Little) {
                    scaleFloatingWindow(UcParams.getValue(args, 34, Float.class, 1.0F).floatValue());
                }
                break;
            case 22114:
                if (isFloatingActive()) {
                    // Keys 35 and 36 move the window by a truncated delta without clamping;
                    // message 22111 clamps afterwards.
                    float dx = UcParams.getValue(args, 35, Float.class, 0.0F).floatValue();
                    float dy = UcParams.getValue(args, 36, Float.class, 0.0F).floatValue();
                    moveFloatingWindowTo(getFloatingX() + (int) dx, getFloatingY() + (int) dy);
                }
                break;
            case 22115:
                if (isFloatingActive()) {
                    handleFloatingGesture(args);
                }
                break;
            case 23005:
                prepareProjectionUrl();
                break;
            case 24001:
                requestFloatingPermission();
                break;
            case 24005:
                showBackgroundTip(R.string.video_play_floating_background_download_tips);
                break;
            case 24006:
                showBackgroundTip(R.string.video_play_floating_background_save_cloud_tips);
                break;
            case 24011:
            case 24012:
                reopenFloatingPlayer();
                break;
            case 26005:
                if (episodesItemInfo != null) {
                    view.handleMessage(26003, null, null);
                    playEpisode(episodesInfo, episodesItemInfo);
                }
                break;
            case 28001:
                showBackgroundTip(R.string.video_play_floating_background_proj_tips);
                break;
            case 28002:
                showBackgroundTip(R.string.video_play_floating_background_more_tips);
                break;
            case 29005:
                // A true key 26 resumes now; otherwise the play start time is marked later, on
                // 300054.
                if (UcParams.getValue(args, 26, Boolean.class, Boolean.FALSE).booleanValue()) {
                    resumePlaybackIfUrlReady();
                    break;
                }
                pendingResumeOnStart = true;
                break;
            case 29033:
                checkExitTrialSilently(true);
                break;
            case 29034:
                showHdGuideDialog();
                break;
            case 29035:
                resumeIfPaused();
                break;
            case 29037:
                // The loading screen is marked as shown for this fid so it is not offered again,
                // then playback resumes.
                if (!TextUtils.isEmpty(view.getPlayerData().getFid())) {
                    CloudPlayLoadingManager.INSTANCE.markLoadingShown(view.getPlayerData().getFid());
                }
                resumePlaybackIfUrlReady();
                break;
            case 221101:
                setShellMode(VideoConstant.ShellMode.Mini);
                break;
            case 221102:
                setShellMode(VideoConstant.ShellMode.Audio);
                break;
            case 300054:
                if (pendingResumeOnStart) {
                    pendingResumeOnStart = false;
                    VideoUtil.markPlayStartTime(view.getVideoView(), SystemClock.uptimeMillis());
                }
                break;
            case 300063:
                requestVideoAiService();
                break;
            case 310024:
                fillShellPlayData(result);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * For the proj event, message 23005 is sent 250 ms later, which starts the cloud projection
     * URL request.
     */
    public void onShellEvent(String event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "117")) {
            surgeon.surgeon$dispatch("117", new Object[]{this, event});
            return;
        }
        if (StringUtils.equals(event, "proj")) {
            view.getView().postDelayed(() -> view.handleMessage(23005, null, null), 250L);
        }
    }

    /**
     * Only with multi-window enabled: if the multi-window page reports it is showing,
     * EXIT_MULTI_WINDOW_PAGE is sent with 2.
     */
    protected void checkMultiWindowHint() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "109")) {
            surgeon.surgeon$dispatch("109", new Object[]{this});
            return;
        }
        if (view.getPlayerData().isMultiWindowEnabled()) {
            MsgDispatcher.getInstance().sendMessageForResult(MessageDef.MULTI_WINDOW_IS_SHOWING,
                    (ValueCallback<Boolean>) showing -> {
                        if (showing) {
                            MsgDispatcher.getInstance().sendMessageWithInt(MessageDef.EXIT_MULTI_WINDOW_PAGE, 2);
                        }
                    });
        }
    }

    @Override
    protected void initialize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "108")) {
            surgeon.surgeon$dispatch("108", new Object[]{this});
            return;
        }
        super.initialize();
        checkMultiWindowHint();
    }

    /**
     * Records the shared player id and binds stats before the bundle reaches the view; the risk
     * check starts in every case.
     */
    public void restoreBundleState(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "77")) {
            surgeon.surgeon$dispatch("77", new Object[]{this, bundle});
            return;
        }
        VideoViewContract.View view = getVideoView();
        if (view != null) {
            SharedPlayerDataTracker.setSharedPlayerId(getPlayerId());
            VideoCommonStatHelper.getInstance().bindPlayer(getPlaySessionTag(), getPlayerId(), playFromType);
            view.setBundle(bundle);
        }
        checkStartFileRiskCheckDelay();
    }

    /**
     * An over-system window keeps playing in the background. An in-app window that is playing is
     * paused, its pause time noted and a short toast shown. A player that is not floating pauses
     * only when background play is not allowed.
     */
    @Override
    void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "111")) {
            surgeon.surgeon$dispatch("111", new Object[]{this});
            return;
        }
        if (isFloatingActive()) {
            pauseTimestamp = 0L;
            if (isOverSystemFloating()) {
                this.view.setBgPlayEnable(true);
            } else {
                IVideoViewWrapper view = this.view;
                if (view != null && view.isPlaying()) {
                    pauseTimestamp = System.currentTimeMillis();
                    this.view.pause();
                    Toast toast = new Toast(context);
                    ToastView toastContent = new ToastView(context);
                    toastContent.setType(1);
                    toastContent.setTitle(ResHelper.getString(R.string.video_play_floating_permission_pause_tips));
                    toast.setView(toastContent);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            VideoUtStatHelper.statFloatingBackground(true, this.view.getPlayerData());
        } else if (!canPlayInBackground()) {
            IVideoViewWrapper view = this.view;
            if (view != null) {
                view.pause();
            }
        }
    }

    /**
     * A pending mode from the permission request is checked 300 ms later: if granted, it is
     * applied and playback starts, and the result is recorded as audio or littlewin. Otherwise a
     * floating window whose permission changed runs its current mode again, so
     * prepareFloatingWindow adds it again with the right type. An in-app window paused within the
     * timeout sends 24003.
     */
    @Override
    void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "112")) {
            surgeon.surgeon$dispatch("112", new Object[]{this});
            return;
        }
        boolean floating = isFloatingActive();
        if (floating) {
            VideoUtStatHelper.statFloatingBackground(false, view.getPlayerData());
        }
        if (pendingShellMode != null) {
            // returning from the floating permission page
            ThreadManager.postDelayed(2, new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    boolean granted = VideoFloatingPermissionUtil.hasPermission(context);
                    VideoConstant.ShellMode mode = pendingShellMode;
                    if (mode != null) {
                        if (granted) {
                            setShellMode(mode);
                            view.start();
                        }
                        VideoUtStatHelper.statFloatingPermissionResult(
                                pendingShellMode == VideoConstant.ShellMode.Audio ? "audio" : "littlewin", granted,
                                view.getPlayerData());
                        pendingShellMode = null;
                    }
                }
            }, 300L);
        } else if (floating) {
            if (isOverSystemFloating()) {
                if (!VideoFloatingPermissionUtil.hasPermission(this.context)) {
                    setShellMode(shellMode);
                }
            } else if (VideoFloatingPermissionUtil.hasPermission(this.context)) {
                setShellMode(shellMode);
            } else if (System.currentTimeMillis() - pauseTimestamp < VideoFloatingHelper.getPermissionResumeTimeout()) {
                pauseTimestamp = 0L;
                view.handleMessage(24003, null, null);
            }
        }
    }

    /**
     * Audio mode keeps playing with the screen locked; other modes are suspended if playing.
     */
    @Override
    public void onScreenLock() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "45")) {
            surgeon.surgeon$dispatch("45", new Object[]{this});
            return;
        }
        if (view.isPlaying() && shellMode != VideoConstant.ShellMode.Audio) {
            view.suspend();
            pausedByScreenLock = true;
        }
    }

    @Override
    public void onScreenUnlock() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "46")) {
            surgeon.surgeon$dispatch("46", new Object[]{this});
            return;
        }
        if (pausedByScreenLock) {
            view.start();
        }
        pausedByScreenLock = false;
    }

    @Override
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "47")) {
            surgeon.surgeon$dispatch("47", new Object[]{this});
            return;
        }
        super.onThemeChanged();
    }

    /**
     * Cast mode only sends 21005. Every other mode asks for landscape, then posts applyShellMode,
     * so the new mode is recorded only when that task runs.
     */
    @Override
    void setShellMode(VideoConstant.ShellMode mode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "124")) {
            surgeon.surgeon$dispatch("124", new Object[]{this, mode});
            return;
        }
        if (mode == VideoConstant.ShellMode.Cast) {
            view.handleMessage(21005, null, null);
        } else {
            requestLandscapeOrientation();
            ThreadManager.post(2, () -> applyShellMode(mode));
        }
    }

    /**
     * Also clears any running risk check, so the next switch starts without an earlier result.
     */
    public void setSwitchFlag(boolean flag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "76")) {
            surgeon.surgeon$dispatch("76", new Object[]{this, flag});
            return;
        }
        switchFlag = flag;
        clearRiskCheck();
    }

    /**
     * Skips the Dolby reset and the smooth path of handleSwitchResolutionPlay.
     */
    @Override
    protected void switchResolutionDirectly(Resolution resolution) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, resolution});
            return;
        }
        super.handleSwitchResolutionPlay(resolution);
    }

    public void setCacheKey(@Nullable String cacheKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "74")) {
            surgeon.surgeon$dispatch("74", new Object[]{this, cacheKey});
            return;
        }
        this.cacheKey = cacheKey;
    }

    public void setCacheKeyGenerator(@Nullable VideoUtil.CacheKeyGenerator generator) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "73")) {
            surgeon.surgeon$dispatch("73", new Object[]{this, generator});
            return;
        }
        cacheKeyGenerator = generator;
    }

    public void setShellPlayerCallback(IShellVideoPlayerCallback shellPlayerCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "48")) {
            surgeon.surgeon$dispatch("48", new Object[]{this, shellPlayerCallback});
            return;
        }
        this.shellPlayerCallback = shellPlayerCallback;
    }

    /**
     * True only for play-from type 100013 with back-to-Mini enabled.
     */
    @Override
    boolean isFloatingBackToMini() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "110")) {
            return (Boolean) surgeon.surgeon$dispatch("110", new Object[]{this});
        }
        return playFromType == 100013 && backToMiniEnabled;
    }

    public void setSeekPreviewInfo(CloudSeekPreviewInfo info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "59")) {
            surgeon.surgeon$dispatch("59", new Object[]{this, info});
            return;
        }
        VideoViewContract.View view = this.view;
        if (view != null && view.getPlayerData() != null) {
            this.view.getPlayerData().setSeekPreviewInfo(info);
        }
    }

    /**
     * A cloud video stores the device and shows Connecting. A stored projection URL is cast at
     * once and marked as already available. A request in flight only keeps the device, and the
     * request's result casts to it. Otherwise a request is started. The local player pauses in all
     * three cases. Non-cloud videos use the superclass, and a null device does nothing.
     */
    @Override
    protected void handleProjectionClientClicked(ProjectionDevice client) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "100")) {
            surgeon.surgeon$dispatch("100", new Object[]{this, client});
            return;
        }
        ProjLog.i(TAG,
                new StringBuilder().append("handleProjectionClientClicked:")
                .append(client != null ? client.getName() : " null client").toString());
        if (client != null) {
            VideoViewContract.View view = this.view;
            if (view != null && view.getPlayerData() != null) {
                PlayerCallBackData playerData = this.view.getPlayerData();
                if (playerData.isCloudVideo()) {
                    this.view.getPlayerData().setProjectionDevice(client);
                    updateProjectionStatus(MediaPlayerStateData.ProjStatus.Connecting);
                    this.view.handleMessage(10037, null, null);
                    CloudDriveProjectionVideo video = playerData.getProjectionVideo();
                    if (video != null && !TextUtils.isEmpty(video.getUrl())) {
                        HashMap<String, String> tracker = new HashMap<>();
                        VideoExtendStatHelper.fillProjectionVideoStats(video, tracker);
                        putLocalPlayerStats(tracker);
                        tracker.put("ucp_v_url_already_ok", "1");
                        startVideoProjection(client, video.getUrl(), false, false, tracker);
                    } else if (projectionUrlRequesting.get()) {
                        // the running request will pick up this device when it finishes
                        this.pendingProjectionDevice = client;
                    } else {
                        ProjLog.i(TAG, "prepare url client:" + client.getName());
                        this.pendingProjectionDevice = client;
                        prepareProjectionUrl();
                    }
                    this.view.pause();
                } else {
                    super.handleProjectionClientClicked(client);
                }
            }
        }
    }

    public void setPlayerClientFlag(boolean fromClient) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "128")) {
            surgeon.surgeon$dispatch("128", new Object[]{this, fromClient});
            return;
        }
        view.getPlayerData().setFromClient(fromClient);
    }

    public void setBackToMiniEnabled(boolean enabled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "118")) {
            surgeon.surgeon$dispatch("118", new Object[]{this, enabled});
            return;
        }
        backToMiniEnabled = enabled;
    }

    public void setPlayerExtra(com.alibaba.fastjson.JSONObject extra) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "129")) {
            surgeon.surgeon$dispatch("129", new Object[]{this, extra});
            return;
        }
        view.getPlayerData().setExtraJson(extra);
    }

    /**
     * Takes the window id of the window manager's current window, keeping the existing id when
     * there is none, and binds the stats session to the play-from id.
     */
    public ShellVideoViewPresenter(Context context, AbsWindowManager windowManager, VideoConstant.BTypeNew bTypeNew,
            VideoConstant.PlayFrom playFrom, int fromId, int startPos, String fid, Map<String, Object> extra) {
        super(context, windowManager, bTypeNew, playFrom, fromId, startPos, fid, extra);
        setWindowId(windowManager.getCurrentWindow() != null ? windowManager.getCurrentWindow().getID() : windowId);
        VideoCommonStatHelper.getInstance().bindPlayer(getPlaySessionTag(), getPlayerId(), fromId);
    }

    /**
     * Hooks the host provides for moving the player view into and out of its window, destroying
     * the layer, checking whether a player came from a web view, and hearing about full-screen
     * changes by play-from type.
     */
    public interface IShellVideoPlayerCallback {
        void attachShellVideoLayerToWindow(View shellVideoLayer);

        void destroyShellVideoLayer(ShellVideoViewPresenter shellVideoPlayer);

        void detachShellVideoLayerFromWindow(View shellVideoLayer);

        boolean isPlayerFromWebView(int playerId);

        void onExitFullScreen(int playFromType);

        void onPreEnterFullScreen(int playFromType);
    }
}
