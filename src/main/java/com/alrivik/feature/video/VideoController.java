/*
 * Coordinates every video player the browser shell runs. It keeps a registry of web page players
 * (CoreVideoViewPresenter, held by player id through weak references) and at most one native shell
 * player (ShellVideoViewPresenter), which this controller creates, replaces and destroys. Requests
 * arrive as dispatcher messages through onMessage, which may defer them until the first web window
 * has a WebView. The private handleMessage then routes each message id to a helper that finds the
 * right presenter by player id, window id, page URL or video URL and forwards a numbered player
 * message. Lifecycle, window stack, window switch and notification callbacks fan out to the same
 * presenters, while pause/resume and casting remember one presenter to restart later. The
 * presenter map is touched only under its own lock, and every iteration runs over a pruned copy.
 */
package com.alrivik.feature.video;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uc.webview.export.media.MediaController;
import com.alrivik.bundle.DynamicAssetsLoader;
import com.alrivik.config.ReleaseConfig;
import com.alrivik.feature.clouddrive.history.PlayHistoryHelper;
import com.alrivik.feature.clouddrive.history.PlayHistoryModel;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.saveto.smart.apollostr.ConditionApolloSmartManager;
import com.alrivik.feature.clouddrive.user.CloudUserInsightManager;
import com.alrivik.feature.incognito.IncognitoModeModel;
import com.alrivik.feature.navigationbar.NavigationBarManager;
import com.alrivik.feature.video.aiaudioeffect.AudioEffect;
import com.alrivik.feature.video.anthology.VideoAnthologyInfo;
import com.alrivik.feature.video.anthology.VideoAnthologyVideoInfo;
import com.alrivik.feature.video.atmosphere.VideoPlayerAtmosphereManager;
import com.alrivik.feature.video.bgplay.VideoBgPlayManager;
import com.alrivik.feature.video.biz.BizVideoViewManager;
import com.alrivik.feature.video.cloud.playguide.CloudVideoPlayGuideManager;
import com.alrivik.feature.video.cloud.trial.CloudResolutionTrialModel;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.episodes.VideoEpisodesManager;
import com.alrivik.feature.video.floating.VideoFloatingHelper;
import com.alrivik.feature.video.multithread.VideoMultiThreadPlayManager;
import com.alrivik.feature.video.p2p.VideoStorageUsageMonitor;
import com.alrivik.feature.video.player.MediaOrientationDetector;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.base.IObserver;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.player.resolution.AIResolutionTipManager;
import com.alrivik.feature.video.player.resolution.Resolution;
import com.alrivik.feature.video.player.resolution.ResolutionApplyFrom;
import com.alrivik.feature.video.player.resolution.ResolutionHelper;
import com.alrivik.feature.video.preload.WebVideoPreloadHelper;
import com.alrivik.feature.video.proj.VideoProjManager;
import com.alrivik.feature.video.proj.flutter.CastViewController;
import com.alrivik.feature.video.proj.flutter.VideoCastInfo;
import com.alrivik.feature.video.proj.flutter.container.CastPageManagerFlutterImpl;
import com.alrivik.feature.video.seekpreview.cloud.CloudSeekPreviewInfo;
import com.alrivik.feature.video.stat.VideoStatHelper;
import com.alrivik.feature.video.stat.VideoUtStatHelper;
import com.alrivik.feature.video.subtitle.RealtimeAISubtitleManager;
import com.alrivik.feature.video.subtitle.VideoSubtitleInfo;
import com.alrivik.feature.video.upload.VideoCloudUploadManager;
import com.alrivik.feature.video.util.VideoFloatingPermissionUtil;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.video.vps.model.response.EpisodesInfo;
import com.alrivik.feature.video.vps.model.response.EpisodesItemInfo;
import com.alrivik.feature.video.web.WebMediaPlayerManager;
import com.alrivik.feature.video.web.WebVideoViewWrapper;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.base.environment.stackmanager.IWindowStackManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.SwitchType;
import com.alrivik.ui.base.environment.windowmanager.WindowSwitchCallbacks;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.lang.NumberUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoController extends AbstractController
        implements IObserver, IWindowStackManager.Listener, WindowSwitchCallbacks,
        ShellVideoViewPresenter.IShellVideoPlayerCallback, CoreVideoViewPresenter.ICoreVideoPlayerCallback {
    /**
     * Same value as the display status 1 that handleCoreVideoChangeDisplayStatus maps to player
     * message 10032.
     */
    private static final int DISPLAY_STATUS_EXIT_FULL_SCREEN = 1;
    /**
     * Same value as the display status 2 that handleCoreVideoChangeDisplayStatus maps to player
     * message 10002, the same message handleCoreVideoRequestFullScreen sends.
     */
    private static final int DISPLAY_STATUS_FULL_SCREEN = 2;
    /**
     * Same value as a key-back arg2 that skips the veto query: only an arg2 of 0 makes the
     * key-back handler ask the shell view first, so 1 goes straight to handleKeyBack.
     */
    public static final int VIDEO_FORCE_BACK = 1;
    /**
     * With arg2 equal to this 0, the key-back handler first sends message 10032 to the shell view
     * and, if the view answers false under key 26, reports the key as consumed without going back.
     */
    public static final int VIDEO_NORAML_BACK = 0;
    /**
     * Same value as the key-back arg1 that matches the shell presenter whatever its window; any
     * other arg1 must equal the presenter's episode index for the shell to get the key.
     */
    public static final int VIDEO_WINDOW_ID_UNKNOWN = -1;
    /**
     * Created lazily by openBizVideoView and null until the first biz bundle arrives, so every
     * full-screen, key-back and notification path checks it before use.
     */
    private BizVideoViewManager mBizVideoViewManager;
    /**
     * Created on the first show-cast message and then reused; every other cast handler does
     * nothing while it is still null.
     */
    protected CastViewController mCastViewController;
    /**
     * Set by onPreEnterFullScreen on Android 10 and later and cleared by onExitFullScreen, so the
     * navigation bar is restored only after it was adapted, and only once.
     */
    private boolean mHasAdapterSysNaviBarInFullScreen;
    /**
     * Strong reference recorded in onPause to the presenter playing in the current window on its
     * own page; onResume restarts it and clears the field.
     */
    private CoreVideoViewPresenter mNeedResumeCoreVideoViewPresenter;
    /**
     * Recorded by pauseCoreVideoByCast and consumed by resumeCoreVideoByCast; weak so a presenter
     * destroyed during casting is simply not resumed.
     */
    private WeakReference<CoreVideoViewPresenter> mNeedResumeCoreVideoViewPresenterForCast;
    /**
     * Player id to weakly held web presenter. Every read and write synchronizes on the map itself,
     * and entries whose presenter was collected are dropped lazily by
     * copyCoreVideoViewPresentersSafe, so the owner of each presenter must keep it alive.
     */
    private final Map<Integer, WeakReference<CoreVideoViewPresenter>> mCoreVideoViewPresenters = new HashMap<>();
    /**
     * The single shell presenter this controller drives; it is replaced by initShellVideoLayer and
     * createShellVideoViewPresenter and set back to null when the layer is destroyed or detached.
     */
    private ShellVideoViewPresenter mShellVideoViewPresenter = null;
    /**
     * True between onPause and onResume; MSG_GET_WINDOW_ID reports it to callers under the key
     * background.
     */
    private boolean mIsBackground = false;

    /**
     * Copies the live presenters and drops entries whose presenter has been collected.
     */
    private Collection<CoreVideoViewPresenter> copyCoreVideoViewPresentersSafe() {
        // The copy is built and returned so callers can walk it outside the lock, even when the
        // presenters they call register or remove entries in the map.
        ArrayList<CoreVideoViewPresenter> presenters = new ArrayList<>();
        // Locking the map for the whole walk keeps puts and removes from other threads from
        // changing it while the iterator runs.
        synchronized (this.mCoreVideoViewPresenters) {
            Iterator<Map.Entry<Integer, WeakReference<CoreVideoViewPresenter>>> it =
                    this.mCoreVideoViewPresenters.entrySet().iterator();
            while (it.hasNext()) {
                WeakReference<CoreVideoViewPresenter> value = it.next().getValue();
                if (value != null) {
                    CoreVideoViewPresenter coreVideoViewPresenter = value.get();
                    if (coreVideoViewPresenter != null) {
                        presenters.add(coreVideoViewPresenter);
                        continue;
                    }
                }
                // Both a null reference and a cleared one reach this line; removing through the
                // iterator is the only way to drop an entry while iterating without a
                // ConcurrentModificationException.
                it.remove();
            }
        }
        return presenters;
    }

    /**
     * Drops the entry first and then destroys the presenter's view; if no entry exists or its
     * presenter was already collected, nothing is destroyed and the call is harmless.
     */
    private void destroyVideoViewByPlayerId(int playerId) {
        CoreVideoViewPresenter removedPresenter = removeCoreVideoViewPresenterByPlayerId(playerId);
        if (removedPresenter != null) {
            IVideoViewWrapper baseVideoView = removedPresenter.getVideoView();
            if (baseVideoView != null) {
                baseVideoView.destroy();
            }
        }
    }

    /**
     * Returns the first presenter in map order whose episode index equals the window id and whose
     * player source equals the page URL ignoring case; with several matches, which one wins is not
     * defined because HashMap order is not fixed.
     */
    private CoreVideoViewPresenter findCoreVideoViewPresenter(int windowId, String pageUrl) {
        Iterator<CoreVideoViewPresenter> it = copyCoreVideoViewPresentersSafe().iterator();
        while (it.hasNext()) {
            CoreVideoViewPresenter next = it.next();
            if (next != null && next.getEpisodeIndex() == windowId
                    && StringUtils.equalsIgnoreCase(pageUrl, next.getPlayerSource())) {
                return next;
            }
        }
        return null;
    }

    /**
     * A direct map lookup under the lock; it returns null both for an unknown id and for a
     * collected presenter, and it leaves a cleared entry in place.
     */
    private CoreVideoViewPresenter findCoreVideoViewPresenterByPlayerId(int playerId) {
        CoreVideoViewPresenter coreVideoViewPresenter;
        synchronized (this.mCoreVideoViewPresenters) {
            WeakReference<CoreVideoViewPresenter> weakReference =
                    this.mCoreVideoViewPresenters.get(playerId);
            coreVideoViewPresenter = weakReference != null ? weakReference.get() : null;
        }
        return coreVideoViewPresenter;
    }

    /**
     * Looks only at presenters of the current window whose view is a WebVideoViewWrapper that is
     * not destroyed and is in full screen; the key-back handler uses it as the fallback after the
     * shell player.
     */
    @Nullable
    private WebVideoViewWrapper findCurrentWindowFullScreenVideoViewWrapper() {
        int id = getWindowManager().getCurrentWindow().getID();
        Iterator<CoreVideoViewPresenter> it = copyCoreVideoViewPresentersSafe().iterator();
        while (it.hasNext()) {
            CoreVideoViewPresenter next = it.next();
            if (next != null && next.getEpisodeIndex() == id &&
                    (next.getVideoView() instanceof WebVideoViewWrapper)) {
                WebVideoViewWrapper webVideoViewWrapper = (WebVideoViewWrapper) next.getVideoView();
                if (webVideoViewWrapper != null && !webVideoViewWrapper.isDestroyed() &&
                        webVideoViewWrapper.isFullScreen()) {
                    return webVideoViewWrapper;
                }
            }
        }
        return null;
    }

    /**
     * A null video URL makes the overload skip the player tag test, so the first live wrapper of
     * the current window is returned.
     */
    @Nullable
    private WebVideoViewWrapper findCurrentWindowVideoViewWrapper() {
        return findCurrentWindowVideoViewWrapper(null);
    }

    /**
     * Walks the WebMediaPlayerManager list instead of the presenter map, so a full-screen wrapper
     * from any window is found; cleared references and destroyed wrappers are skipped.
     */
    @Nullable
    private WebVideoViewWrapper findTheOnFullScreenVideoViewWrapper() {
        for (WeakReference<WebVideoViewWrapper> weakReference : getWebVideoViewWrapperList()) {
            WebVideoViewWrapper webVideoViewWrapper = weakReference.get();
            if (webVideoViewWrapper != null && !webVideoViewWrapper.isDestroyed() &&
                    webVideoViewWrapper.isFullScreen()) {
                return webVideoViewWrapper;
            }
        }
        return null;
    }

    /**
     * Same search as findCoreVideoViewPresenter, but the page URL must match exactly, case
     * included; MSG_GET_WINDOW_VIDEO_INFO relies on this stricter form.
     */
    private CoreVideoViewPresenter findWindowVideoPresenter(int windowId, String pageUrl) {
        Iterator<CoreVideoViewPresenter> it = copyCoreVideoViewPresentersSafe().iterator();
        while (it.hasNext()) {
            CoreVideoViewPresenter next = it.next();
            if (next != null && next.getEpisodeIndex() == windowId
                    && StringUtils.equals(pageUrl, next.getPlayerSource())) {
                return next;
            }
        }
        return null;
    }

    /**
     * Collects the views of every presenter bound to the window that still has a view; the
     * full-screen event helpers and onVideoPause then filter this list further.
     */
    private List<VideoViewContract.View> getContainerVideoViews(int windowId) {
        ArrayList<VideoViewContract.View> videoViews = new ArrayList<>();
        Iterator<CoreVideoViewPresenter> it = copyCoreVideoViewPresentersSafe().iterator();
        while (it.hasNext()) {
            CoreVideoViewPresenter next = it.next();
            if (next != null && next.getEpisodeIndex() == windowId && next.getVideoView() != null) {
                videoViews.add(next.getVideoView());
            }
        }
        return videoViews;
    }

    /**
     * Key 48 carries an optional Dolby audio track; a missing key, null params or a value of
     * another type all give null, which callers treat as no track to apply.
     */
    @Nullable
    private VideoAnthologyVideoInfo.Audio getDolbyAudioFromParam(UcParams ucParams) {
        if (ucParams == null) {
            return null;
        }
        // Only an instance of VideoAnthologyVideoInfo.Audio is accepted, so any other value under
        // this key is ignored rather than cast.
        Object value = ucParams.get(48);
        if (value instanceof VideoAnthologyVideoInfo.Audio) {
            return (VideoAnthologyVideoInfo.Audio) value;
        }
        return null;
    }

    private List<WeakReference<WebVideoViewWrapper>> getWebVideoViewWrapperList() {
        return WebMediaPlayerManager.getInstance().getVideoViewWrappers();
    }

    /**
     * The message content is not read; only the existing cast controller is told that casting
     * succeeded.
     */
    private void handleCastSwitchToCastingPage(Message message) {
        CastViewController castViewController = this.mCastViewController;
        if (castViewController != null) {
            castViewController.handleCastingSuccess();
        }
    }

    /**
     * After a cloud drive dialog closes, offers the acceleration dialog for the video that was
     * playing. It first looks for a web wrapper in the current window playing videoUrl; if none is
     * found, it falls back to a shell player tagged with videoUrl. Nothing happens when closed is
     * false or neither player exists.
     */
    private void handleCloseCloudDriveDialog(boolean closed, String videoUrl) {
        if (closed) {
            WebVideoViewWrapper webVideoViewWrapper = findCurrentWindowVideoViewWrapper(videoUrl);
            if (webVideoViewWrapper != null && webVideoViewWrapper.getPlayerData() != null) {
                PlayerCallBackData playerData = webVideoViewWrapper.getPlayerData();
                IObserver observer = webVideoViewWrapper;
                // A web video that was handed to the shell player is redirected there: when the
                // shell's tag equals the wrapper's original video URL, the shell's player data and
                // the shell presenter itself are used, so the click reaches the player that is
                // actually showing the video.
                if (playerData.isFromWebVideo() && this.mShellVideoViewPresenter != null &&
                        StringUtils.equals(this.mShellVideoViewPresenter.getPlayerTag(),
                        playerData.getOriginVideoUrl())) {
                    playerData = this.mShellVideoViewPresenter.getVideoView().getPlayerData();
                    observer = this.mShellVideoViewPresenter;
                }
                VideoMultiThreadPlayManager manager = VideoMultiThreadPlayManager.INSTANCE;
                if (manager.canShowAccelGuide(playerData)) {
                    // The lambda needs an effectively final copy, because observer may have been
                    // reassigned above.
                    final IObserver clickObserver = observer;
                    View.OnClickListener listener =
                            view -> handleMultiThreadPlayClicked("kkvideo_fail_accelerate", clickObserver);
                    manager.showAccelDialog("close", getContext(), listener, playerData);
                }
            } else if (this.mShellVideoViewPresenter != null &&
                    this.mShellVideoViewPresenter.getVideoView() != null &&
                    StringUtils.equals(this.mShellVideoViewPresenter.getPlayerTag(), videoUrl)) {
                PlayerCallBackData playerData = this.mShellVideoViewPresenter.getVideoView().getPlayerData();
                VideoMultiThreadPlayManager manager = VideoMultiThreadPlayManager.INSTANCE;
                if (manager.canShowAccelGuide(playerData)) {
                    View.OnClickListener listener =
                            view -> handleMultiThreadPlayClicked("kkvideo_fail_accelerate", mShellVideoViewPresenter);
                    manager.showAccelDialog("close", getContext(), listener,
                            this.mShellVideoViewPresenter.getVideoView().getPlayerData());
                }
            }
        }
    }

    /**
     * Resumes the web video recorded by pauseCoreVideoByCast before leaving the cast page; a
     * non-String message object becomes an empty page name.
     */
    private void handleCloseFlutterCastPage(Message message) {
        if (this.mCastViewController != null) {
            Object obj = message.obj;
            String castPage = obj instanceof String ? (String) obj : "";
            resumeCoreVideoByCast();
            this.mCastViewController.exitCast(castPage, false, true);
        }
    }

    /**
     * Serves a JS request to change the display status of a page's web player. Key 20 gives the
     * page URL, key 18 an optional video URL and key 121 the status (default 0). Status 2 maps to
     * message 10002 and status 1 to 10032; any other status fails at once with code 3 under key
     * 12.
     */
    private void handleCoreVideoChangeDisplayStatus(Message message) {
        Object obj = message.obj;
        if (obj instanceof VideoJsApiCallbackData) {
            VideoJsApiCallbackData videoJsApiCallbackData = (VideoJsApiCallbackData) obj;
            UcParams paramsAlias = videoJsApiCallbackData.getParamsAlias();
            String pageUrl = UcParams.getValue(paramsAlias, 20, String.class, null);
            String videoUrl = UcParams.getValue(paramsAlias, 18, String.class, null);
            Integer displayStatus = UcParams.getValue(paramsAlias, 121, Integer.class, 0);
            int videoMessage;
            if (displayStatus.intValue() == 2) {
                videoMessage = 10002;
            } else {
                if (displayStatus.intValue() != 1) {
                    UcParams failParams = UcParams.obtain();
                    failParams.put(12, 3);
                    videoJsApiCallbackData.getCallbackAlias().onFail(failParams);
                    return;
                }
                videoMessage = 10032;
            }
            // When the page URL is empty or there is no current window, neither onSuccess nor
            // onFail is called, so the JS side gets no answer.
            if (StringUtils.isNotEmpty(pageUrl) && getWindowManager().getCurrentWindow() != null) {
                Collection<CoreVideoViewPresenter> presenters = copyCoreVideoViewPresentersSafe();
                int id = getWindowManager().getCurrentWindow().getID();
                ArrayList<CoreVideoViewPresenter> candidates = new ArrayList<>();
                // A candidate needs the exact page URL, the current window's id as its episode
                // index, a matching video URL when one was given, and a media controller view that
                // is attached and larger than 2 pixels each way.
                for (CoreVideoViewPresenter coreVideoViewPresenter : presenters) {
                    if (coreVideoViewPresenter != null && pageUrl.equals(coreVideoViewPresenter.getPlayerSource())
                            && coreVideoViewPresenter.getEpisodeIndex() == id
                            && (StringUtils.isEmpty(videoUrl) || videoUrl.equals(coreVideoViewPresenter.getPlayerTag()))
                            && !isCorePresenterDestroyed(coreVideoViewPresenter)) {
                        // A candidate that is already playing takes the message at once and ends
                        // the search, even when other candidates exist.
                        if (coreVideoViewPresenter.getVideoView() != null && coreVideoViewPresenter.getVideoView().isPlaying()) {
                            coreVideoViewPresenter.getVideoView().handleMessage(videoMessage, null, null);
                            videoJsApiCallbackData.getCallbackAlias().onSuccess(null);
                            return;
                        }
                        candidates.add(coreVideoViewPresenter);
                    }
                }
                // Outcomes when nothing was playing: exactly one candidate is started first if its
                // data is not yet prepared, then messaged; two or more fail with code 2; none
                // fails with code 1. For example, two paused players on one page and no video URL
                // give code 2.
                int size = candidates.size();
                if (size == 1) {
                    CoreVideoViewPresenter candidate = candidates.get(0);
                    if (candidate != null && candidate.getVideoView() != null) {
                        PlayerCallBackData playerData = candidate.getVideoView().getPlayerData();
                        if (playerData != null && !playerData.isPrepared()) {
                            candidate.getVideoView().start();
                        }
                        candidate.getVideoView().handleMessage(videoMessage, null, null);
                        videoJsApiCallbackData.getCallbackAlias().onSuccess(null);
                    }
                } else if (size > 1) {
                    UcParams failParams = UcParams.obtain();
                    failParams.put(12, 2);
                    videoJsApiCallbackData.getCallbackAlias().onFail(failParams);
                    failParams.recycle();
                } else {
                    UcParams failParams = UcParams.obtain();
                    failParams.put(12, 1);
                    videoJsApiCallbackData.getCallbackAlias().onFail(failParams);
                    failParams.recycle();
                }
            }
        }
    }

    /**
     * Serves a JS full-screen request using the same matching as
     * handleCoreVideoChangeDisplayStatus, always sending message 10002: a playing match wins at
     * once, a single paused candidate is started if unprepared, and the failure codes 2 and 1
     * under key 12 mean several candidates or none.
     */
    private void handleCoreVideoRequestFullScreen(Message message) {
        Object obj = message.obj;
        if (obj instanceof VideoJsApiCallbackData) {
            VideoJsApiCallbackData videoJsApiCallbackData = (VideoJsApiCallbackData) obj;
            UcParams paramsAlias = videoJsApiCallbackData.getParamsAlias();
            String encodeStr = UcParams.getValue(paramsAlias, 20, String.class, null);
            String playerTag = UcParams.getValue(paramsAlias, 18, String.class, null);
            // As in the display-status handler, an empty page URL (key 20) or no current window
            // leaves the callback unanswered.
            if (StringUtils.isNotEmpty(encodeStr) && getWindowManager().getCurrentWindow() != null) {
                Collection<CoreVideoViewPresenter> presenters = copyCoreVideoViewPresentersSafe();
                int id = getWindowManager().getCurrentWindow().getID();
                ArrayList<CoreVideoViewPresenter> candidates = new ArrayList<>();
                for (CoreVideoViewPresenter coreVideoViewPresenter : presenters) {
                    if (coreVideoViewPresenter != null && encodeStr.equals(coreVideoViewPresenter
                            .getPlayerSource()) &&
                            coreVideoViewPresenter.getEpisodeIndex() == id && (StringUtils.isEmpty(playerTag) || playerTag.equals(coreVideoViewPresenter.getPlayerTag())) && !isCorePresenterDestroyed(coreVideoViewPresenter)) {
                        // The first playing match is chosen over any paused ones, so the JS side
                        // cannot pick among several players that are all playing.
                        if (coreVideoViewPresenter.getVideoView() != null && coreVideoViewPresenter.getVideoView().isPlaying()) {
                            coreVideoViewPresenter.getVideoView().handleMessage(10002, null, null);
                            videoJsApiCallbackData.getCallbackAlias().onSuccess(null);
                            return;
                        }
                        candidates.add(coreVideoViewPresenter);
                    }
                }
                int size = candidates.size();
                if (size == 1) {
                    CoreVideoViewPresenter candidate = candidates.get(0);
                    if (candidate != null && candidate.getVideoView() != null) {
                        PlayerCallBackData playerData = candidate.getVideoView().getPlayerData();
                        if (playerData != null && !playerData.isPrepared()) {
                            candidate.getVideoView().start();
                        }
                        candidate.getVideoView().handleMessage(10002, null, null);
                        videoJsApiCallbackData.getCallbackAlias().onSuccess(null);
                    }
                } else if (size > 1) {
                    UcParams failParams = UcParams.obtain();
                    failParams.put(12, 2);
                    videoJsApiCallbackData.getCallbackAlias().onFail(failParams);
                    failParams.recycle();
                } else {
                    UcParams failParams = UcParams.obtain();
                    failParams.put(12, 1);
                    videoJsApiCallbackData.getCallbackAlias().onFail(failParams);
                    failParams.recycle();
                }
            }
        }
    }

    /**
     * Answers a JS query with a JSON array, under key 16, of every live player on the page in the
     * current window. Each entry holds playerId, videoUrl, pageUrl and windowId, where windowId is
     * the presenter's episode index. An empty array is still reported as success.
     */
    private void handleGetCoreVideoInstanceInfo(Message message) {
        Object obj = message.obj;
        if (obj instanceof VideoJsApiCallbackData) {
            VideoJsApiCallbackData videoJsApiCallbackData = (VideoJsApiCallbackData) obj;
            String pageUrl = UcParams.getValue(videoJsApiCallbackData.getParamsAlias(), 20, String.class, null);
            if (StringUtils.isNotEmpty(pageUrl) && getWindowManager().getCurrentWindow() != null) {
                Collection<CoreVideoViewPresenter> presenters = copyCoreVideoViewPresentersSafe();
                JSONArray jsonArray = new JSONArray();
                int id = getWindowManager().getCurrentWindow().getID();
                for (CoreVideoViewPresenter coreVideoViewPresenter : presenters) {
                    // Unlike the full-screen handlers there is no video URL filter, but presenters
                    // whose media controller view is detached or too small are still left out.
                    if (coreVideoViewPresenter != null && pageUrl.equals(coreVideoViewPresenter.getPlayerSource()) && coreVideoViewPresenter.getEpisodeIndex() == id && !isCorePresenterDestroyed(coreVideoViewPresenter)) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("playerId", coreVideoViewPresenter.getPlayerId());
                            jsonObject.put("videoUrl", coreVideoViewPresenter.getPlayerTag());
                            jsonObject.put("pageUrl", coreVideoViewPresenter.getPlayerSource());
                            jsonObject.put("windowId", coreVideoViewPresenter.getEpisodeIndex());
                        } catch (JSONException ignored) {
                        }
                        jsonArray.put(jsonObject);
                    }
                }
                UcParams result = UcParams.obtain();
                result.put(16, jsonArray);
                videoJsApiCallbackData.getCallbackAlias().onSuccess(result);
                result.recycle();
            }
        }
    }

    /**
     * Sends message 310028 with the entry name under key 46 to the chosen player. The params are
     * recycled right after the call, so the receiver must finish with them before returning.
     */
    private void handleMultiThreadPlayClicked(String entry, IObserver iObserver) {
        UcParams params = UcParams.obtain().put(46, entry);
        iObserver.handleMessage(310028, params, null);
        params.recycle();
    }

    /**
     * arg1 equal to 1 is passed to handleCastEnd as true; any other value passes false.
     */
    private void handleOnFlutterPlayComplete(Message message) {
        CastViewController castViewController = this.mCastViewController;
        if (castViewController != null) {
            castViewController.handleCastEnd(message.arg1 == 1);
        }
    }

    /**
     * Opens the cast page. The cast runtime is initialised on every call and the controller is
     * created once. The message object must be a Map carrying cast_page, cast_source, cast_info
     * and cast_observer; wrongly typed values become empty strings or null. With any other object
     * the controller is still created, but nothing is paused or started.
     */
    private void handleShowFlutterCastPage(Message message) {
        VideoProjManager.getInstance().initCast();
        if (this.mCastViewController == null) {
            this.mCastViewController = new CastViewController(new CastPageManagerFlutterImpl
                    (getContext(), getWindowManager(), getWindowStackManager()));
        }
        Object obj = message.obj;
        if (obj instanceof Map) {
            Map map = (Map) obj;
            Object castPageValue = map.get("cast_page");
            String castPage = castPageValue instanceof String ? (String) castPageValue : "";
            Object castSourceValue = map.get("cast_source");
            String castSource = castSourceValue instanceof String ? (String) castSourceValue : "";
            Object castInfoValue = map.get("cast_info");
            VideoCastInfo videoCastInfo = castInfoValue instanceof VideoCastInfo ? (VideoCastInfo) castInfoValue
                    : null;
            Object castObserverValue = map.get("cast_observer");
            CastViewController.ICastEventClient client = castObserverValue instanceof CastViewController.ICastEventClient
                    ? (CastViewController.ICastEventClient) castObserverValue : null;
            // The playing web video of the current window is recorded before startCast, so closing
            // or minimising the cast page can resume it.
            pauseCoreVideoByCast();
            this.mCastViewController.startCast(getActivity(), videoCastInfo, castPage, castSource, client);
        }
    }

    /**
     * Resumes the recorded web video before shrinking the cast page; nothing happens when no cast
     * has been started.
     */
    private void handleShowMinimalCastPage(Message message) {
        if (this.mCastViewController != null) {
            resumeCoreVideoByCast();
            this.mCastViewController.minimizeCast();
        }
    }

    /**
     * Starts online acceleration for the first live web wrapper of the current window. A wrapper
     * that cannot be accelerated gives a toast and error code -3, and no wrapper at all gives a
     * toast and -2. On success the click is sent with entry kkvideo_tool_accelerate and counted
     * with scene code 2.
     */
    private void handleStartWebVideoAccel() {
        WebVideoViewWrapper currentWrapper = findCurrentWindowVideoViewWrapper();
        if (currentWrapper != null) {
            PlayerCallBackData playerData = currentWrapper.getPlayerData();
            VideoMultiThreadPlayManager videoMultiThreadPlayManager = VideoMultiThreadPlayManager.INSTANCE;
            if (!videoMultiThreadPlayManager.isAccelSupported(playerData)) {
                handleStartWebVideoAccelFailed("当前视频不支持在线加速", -3);
                return;
            }
            // Same redirect as in handleCloseCloudDriveDialog: when the shell player plays this
            // web video's original URL, the shell presenter receives the click instead of the
            // wrapper.
            IObserver iObserver = currentWrapper;
            if (playerData.isFromWebVideo() && this.mShellVideoViewPresenter != null &&
                    StringUtils.equals(this.mShellVideoViewPresenter.getPlayerTag(),
                    playerData.getOriginVideoUrl())) {
                iObserver = this.mShellVideoViewPresenter;
            }
            handleMultiThreadPlayClicked("kkvideo_tool_accelerate", iObserver);
            VideoUtStatHelper.statAccelClick(currentWrapper.getPlayerData(),
                    videoMultiThreadPlayManager.getStatScene(), "2");
            return;
        }
        handleStartWebVideoAccelFailed("当前页面不支持在线视频加速", -2);
    }

    /**
     * Static, since it only needs the toast and statistics singletons; it records both a click and
     * a failed result with null player data and the given negative error code.
     */
    private static void handleStartWebVideoAccelFailed(String toast, int errorCode) {
        ToastManager.getInstance().showToast(toast, (byte) 0);
        VideoMultiThreadPlayManager videoMultiThreadPlayManager = VideoMultiThreadPlayManager.INSTANCE;
        VideoUtStatHelper.statAccelClick(null, videoMultiThreadPlayManager.getStatScene(), "2");
        VideoUtStatHelper.statAccelResult(null, videoMultiThreadPlayManager.getStatScene(),
                "kkvideo_tool_accelerate", false, errorCode);
    }

    /**
     * A full-screen shell player takes priority; otherwise any full-screen web wrapper in any
     * window gets message 23020. Nothing is sent when neither is in full screen.
     */
    private void handleUpdateFullPlayerBottomBarTips(UcParams ucParams) {
        IObserver fullScreenView;
        if (this.mShellVideoViewPresenter != null && this.mShellVideoViewPresenter.isFullScreen()) {
            fullScreenView = this.mShellVideoViewPresenter.getVideoView();
        } else {
            fullScreenView = findTheOnFullScreenVideoViewWrapper();
        }
        if (fullScreenView != null) {
            fullScreenView.handleMessage(23020, UcParams.copyOf(ucParams), null);
        }
    }

    /**
     * A player id of -1 is ignored. Otherwise the same params, with the saved flag under key 26,
     * go as message 10084 to the web presenter with that id and to the shell presenter when its id
     * matches, so both may receive it.
     */
    private void handleVideoCloudSaveToInfoChanged(int playerId, boolean saved) {
        if (playerId != -1) {
            CoreVideoViewPresenter coreVideoViewPresenter = findCoreVideoViewPresenterByPlayerId(playerId);
            UcParams params = UcParams.obtain().put(26, saved);
            if (coreVideoViewPresenter != null) {
                coreVideoViewPresenter.handleMessage(10084, params, null);
            }
            if (this.mShellVideoViewPresenter != null && this.mShellVideoViewPresenter
                    .getPlayerId() == playerId) {
                this.mShellVideoViewPresenter.handleMessage(10084, params, null);
            }
        }
    }

    /**
     * When arg1 is -1, the player is found through the video URL (key 18) and page URL (key 20)
     * via getCoreVideoPresenter. For example, -1 with a video and page URL resolving to presenter
     * 7 sends the message to presenter 7, and to the shell player too if its id is 7.
     */
    private void handleVideoCloudSaveToProgressChanged(int playerId, UcParams ucParams, int videoMessage) {
        // Both keys must be present before they are cast to String; if no presenter matches, the
        // id stays -1 and nothing is sent.
        if (playerId == -1 && ucParams.get(20) != null && ucParams.get(18) != null) {
            CoreVideoViewPresenter coreVideoPresenter = getCoreVideoPresenter((String) ucParams.get(18),
                    (String) ucParams.get(20));
            if (coreVideoPresenter != null) {
                playerId = coreVideoPresenter.getPlayerId();
            }
        }
        if (playerId != -1) {
            CoreVideoViewPresenter coreVideoViewPresenter = findCoreVideoViewPresenterByPlayerId(playerId);
            if (coreVideoViewPresenter != null) {
                coreVideoViewPresenter.handleMessage(videoMessage, ucParams, null);
            }
            if (this.mShellVideoViewPresenter != null && this.mShellVideoViewPresenter.getPlayerId() == playerId) {
                this.mShellVideoViewPresenter.handleMessage(videoMessage, ucParams, null);
            }
        }
    }

    /**
     * Sends message 10321 to only the first presenter of the current window in map order that has
     * a view, then stops.
     */
    private void handleWebVideoRewardAchieved() {
        int id = getWindowManager().getCurrentWindow().getID();
        Iterator<CoreVideoViewPresenter> it = copyCoreVideoViewPresentersSafe().iterator();
        while (it.hasNext()) {
            CoreVideoViewPresenter next = it.next();
            if (next != null && next.getEpisodeIndex() == id && next.getVideoView() != null) {
                next.getVideoView().handleMessage(10321, null, null);
                return;
            }
        }
    }

    /**
     * Unlike the reward-achieved case, every presenter with a view gets message 10320, whatever
     * its window; the member-type-change notification reuses this.
     */
    private void handleWebVideoRewardAdStatusChanged() {
        Iterator<CoreVideoViewPresenter> it = copyCoreVideoViewPresentersSafe().iterator();
        while (it.hasNext()) {
            CoreVideoViewPresenter next = it.next();
            if (next != null && next.getVideoView() != null) {
                next.getVideoView().handleMessage(10320, null, null);
            }
        }
    }

    /**
     * Treats a presenter as gone when it has no view, no player data or no media controller, or
     * when the controller's view is detached or 2 pixels or less in either dimension. For example,
     * a 1 by 300 attached view counts as destroyed. The view must be a WebVideoViewWrapper for the
     * cast to succeed.
     */
    private boolean isCorePresenterDestroyed(@NonNull CoreVideoViewPresenter coreVideoViewPresenter) {
        if (coreVideoViewPresenter.getVideoView() == null || coreVideoViewPresenter.getVideoView
                ().getPlayerData() == null) {
            return true;
        }
        MediaController mediaController = ((WebVideoViewWrapper)
                coreVideoViewPresenter.getVideoView()).getWebMediaPlayer().getMediaController();
        if (mediaController == null) {
            return true;
        }
        View asView = mediaController.asView();
        if (asView.getHeight() > 2 && asView.getWidth() > 2 && asView.isAttachedToWindow()) {
            return false;
        }
        return true;
    }

    /**
     * True when any presenter of the current window has a full-screen view, or failing that when
     * the shell player is in full screen; without a current window only the shell is checked.
     */
    private boolean isFullScreen() {
        if (getWindowManager().getCurrentWindow() != null) {
            int id = getWindowManager().getCurrentWindow().getID();
            for (CoreVideoViewPresenter coreVideoViewPresenter : copyCoreVideoViewPresentersSafe()) {
                if (coreVideoViewPresenter != null && (coreVideoViewPresenter.getEpisodeIndex() ==
                        id)) {
                    IVideoViewWrapper videoView = coreVideoViewPresenter.getVideoView();
                    if (videoView != null && videoView.isFullScreen()) {
                        return true;
                    }
                }
            }
        }
        return (this.mShellVideoViewPresenter == null || !this.mShellVideoViewPresenter.isFullScreen
                ()) ? false : true;
    }

    /**
     * The navigation bar adaptation applies only on API level 29 (Android 10) and above.
     */
    private boolean needAdapterSysNaviBarInFullScreen() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * These two message ids need a WebView in the first window before they are handled, which
     * onMessage arranges.
     */
    private boolean needConfigWebViewCreate(int msgId) {
        return msgId == MessageDef.MSG_PLAY_VIDEO_ON_SHELL || msgId == MessageDef.MSG_CREATE_SHELL_VIDEOVIEW;
    }

    /**
     * Sends message 10023 to every full-screen view of the given window; views not in full screen
     * are skipped.
     */
    private void onFullScreenBackEvent(int windowId) {
        Iterator<VideoViewContract.View> it = getContainerVideoViews(windowId).iterator();
        while (it.hasNext()) {
            VideoViewContract.View next = it.next();
            if (next.isFullScreen()) {
                next.handleMessage(10023, null, null);
            }
        }
    }

    /**
     * Sends message 10019 to every full-screen view of the given window.
     */
    private void onFullScreenLockViewEvent(int windowId) {
        Iterator<VideoViewContract.View> it = getContainerVideoViews(windowId).iterator();
        while (it.hasNext()) {
            VideoViewContract.View next = it.next();
            if (next.isFullScreen()) {
                next.handleMessage(10019, null, null);
            }
        }
    }

    /**
     * Sends message 10021 to every full-screen view of the given window.
     */
    private void onFullScreenPlayEvent(int windowId) {
        Iterator<VideoViewContract.View> it = getContainerVideoViews(windowId).iterator();
        while (it.hasNext()) {
            VideoViewContract.View next = it.next();
            if (next.isFullScreen()) {
                next.handleMessage(10021, null, null);
            }
        }
    }

    /**
     * Sends message 10022 to every full-screen view of the given window, for the play speed event.
     */
    private void onFullScreenPlaySeedEvent(int windowId) {
        Iterator<VideoViewContract.View> it = getContainerVideoViews(windowId).iterator();
        while (it.hasNext()) {
            VideoViewContract.View next = it.next();
            if (next.isFullScreen()) {
                next.handleMessage(10022, null, null);
            }
        }
    }

    /**
     * Key 23 gives the player id, with -1 when it is missing. A web presenter with that id is
     * preferred, then the shell presenter with the same id. With -1, the web lookup is skipped and
     * only a shell presenter whose id is also -1 would match. The chosen view gets message 10090.
     */
    private void onSwitchLittleWindowEvent(UcParams ucParams) {
        int playerId = UcParams.getValue(ucParams, 23, Integer.class, -1).intValue();
        BaseVideoViewPresenter presenter = playerId != -1
                ? findCoreVideoViewPresenterByPlayerId(playerId) : null;
        if (presenter == null && this.mShellVideoViewPresenter != null &&
                this.mShellVideoViewPresenter.getPlayerId() == playerId) {
            presenter = this.mShellVideoViewPresenter;
        }
        if (presenter != null && presenter.getVideoView() != null) {
            presenter.getVideoView().handleMessage(10090, null, null);
        }
    }

    /**
     * Pauses only the views of the window that report isPlaying, so paused views get no extra
     * pause call.
     */
    private void onVideoPause(int windowId) {
        Iterator<VideoViewContract.View> it = getContainerVideoViews(windowId).iterator();
        while (it.hasNext()) {
            IVideoViewWrapper iVideoViewWrapper = it.next();
            if (iVideoViewWrapper.isPlaying()) {
                iVideoViewWrapper.pause();
            }
        }
    }

    /**
     * The manager is created on the first bundle with this controller's environment and reused for
     * later bundles.
     */
    private void openBizVideoView(Bundle bundle) {
        if (this.mBizVideoViewManager == null) {
            this.mBizVideoViewManager = new BizVideoViewManager(getEnv(), this);
        }
        this.mBizVideoViewManager.playFromBundle(bundle);
    }

    /**
     * Stores a weak reference to a presenter of the current window whose view is playing; with
     * several playing, the last one in map order is kept. resumeCoreVideoByCast later restarts it.
     */
    private void pauseCoreVideoByCast() {
        int id = getWindowManager().getCurrentWindow().getID();
        for (CoreVideoViewPresenter presenter : copyCoreVideoViewPresentersSafe()) {
            if (presenter != null) {
                IVideoViewWrapper videoView = presenter.getVideoView();
                if (videoView != null && presenter.getEpisodeIndex() == id && videoView.isPlaying()) {
                    this.mNeedResumeCoreVideoViewPresenterForCast = new WeakReference<>(presenter);
                }
            }
        }
    }

    /**
     * Re-reads the top window after each pop and stops as soon as it is a WebWindow; when the top
     * already is one, nothing is popped.
     */
    private void popCurrentStackToWebWindow() {
        for (AbsWindow window = getWindowManager().getCurrentWindow(); !(window instanceof WebWindow);
                window = getWindowManager().getCurrentWindow()) {
            getWindowManager().popWindow(false);
        }
    }

    /**
     * The old presenter under the same id is destroyed before the new one is stored; otherwise put
     * would overwrite its reference and its view would never be destroyed.
     */
    private void processVideoView(int playerId, int audioTrack, CoreVideoViewPresenter coreVideoViewPresenter) {
        destroyVideoViewByPlayerId(playerId);
        putCoreVideoViewPresenterSafe(playerId, coreVideoViewPresenter);
        coreVideoViewPresenter.setSelectedAudioTrack(audioTrack);
    }

    /**
     * Only a weak reference is stored, so the map alone does not keep the presenter alive;
     * MSG_CREATE_WEB_VIDEO_VIEW_PRESENTER hands it back through message.obj so the sender can hold
     * it.
     */
    private void putCoreVideoViewPresenterSafe(int playerId, CoreVideoViewPresenter coreVideoViewPresenter) {
        synchronized (this.mCoreVideoViewPresenters) {
            this.mCoreVideoViewPresenters.put(playerId, new WeakReference<>(coreVideoViewPresenter));
        }
    }

    /**
     * The id is boxed explicitly so Map.remove(Object) receives an Integer key; the presenter is
     * returned only if it has not been collected.
     */
    private CoreVideoViewPresenter removeCoreVideoViewPresenterByPlayerId(int playerId) {
        CoreVideoViewPresenter coreVideoViewPresenter;
        synchronized (this.mCoreVideoViewPresenters) {
            WeakReference<CoreVideoViewPresenter> removed = this.mCoreVideoViewPresenters.remove
                    (Integer.valueOf(playerId));
            coreVideoViewPresenter = removed != null ? removed.get() : null;
        }
        return coreVideoViewPresenter;
    }

    /**
     * A full-screen shell player takes precedence; otherwise the first full-screen web presenter
     * in map order gets message 10055. The do-while loop exits with a return when the copy runs
     * out without a match.
     */
    private void requestPlayerFullScreenPortrait() {
        CoreVideoViewPresenter coreVideoViewPresenter;
        if (this.mShellVideoViewPresenter != null && this.mShellVideoViewPresenter.isFullScreen()) {
            this.mShellVideoViewPresenter.handleMessage(10055, null, null);
            return;
        }
        Iterator<CoreVideoViewPresenter> it = copyCoreVideoViewPresentersSafe().iterator();
        do {
            if (!it.hasNext()) {
                return;
            }
            coreVideoViewPresenter = it.next();
        } while (coreVideoViewPresenter == null || !coreVideoViewPresenter.isFullScreen());
        coreVideoViewPresenter.handleMessage(10055, null, null);
    }

    /**
     * Runs only while the presenter recorded for casting is still alive. Each presenter of the
     * current window gets onResume, and the recorded one is first restarted, has
     * resetApolloCondition called and is cleared. If the recorded presenter now sits in another
     * window it stays recorded.
     */
    private void resumeCoreVideoByCast() {
        WeakReference<CoreVideoViewPresenter> weakReference = this
                .mNeedResumeCoreVideoViewPresenterForCast;
        CoreVideoViewPresenter coreVideoViewPresenter = weakReference != null ? weakReference.get()
                : null;
        if (coreVideoViewPresenter == null) {
            return;
        }
        int id = getWindowManager().getCurrentWindow().getID();
        for (CoreVideoViewPresenter windowPresenter : copyCoreVideoViewPresentersSafe()) {
            if (windowPresenter != null && windowPresenter.getEpisodeIndex() == id) {
                if (windowPresenter.getVideoView() != null && windowPresenter ==
                        coreVideoViewPresenter) {
                    windowPresenter.getVideoView().start();
                    windowPresenter.resetApolloCondition();
                    this.mNeedResumeCoreVideoViewPresenterForCast = null;
                }
                windowPresenter.onResume();
            }
        }
    }

    /**
     * Matches on the view's own player id rather than the map key, sending message 22107 to every
     * match, so two presenters whose views share an id both receive it.
     */
    private void resumeCoreVideoPlayer(int playerId) {
        Iterator<CoreVideoViewPresenter> it = copyCoreVideoViewPresentersSafe().iterator();
        while (it.hasNext()) {
            CoreVideoViewPresenter next = it.next();
            if (next != null && next.getVideoView() != null) {
                VideoViewContract.View videoView = next.getVideoView();
                if (videoView.getPlayerId() == playerId) {
                    videoView.handleMessage(22107, null, null);
                }
            }
        }
    }

    /**
     * A resolution with a non-empty URL switches resolution and keeps the map and last position;
     * otherwise the plain tag and audio URL are used. Without a shell presenter nothing happens.
     */
    private void startShellPlay(@NonNull String playerTag, @Nullable String audioUrl, Resolution resolution, Map<String, String> map, int lastPosition) {
        if (this.mShellVideoViewPresenter != null) {
            if (resolution != null && !TextUtils.isEmpty(resolution.getUrl())) {
                this.mShellVideoViewPresenter.switchResolution(resolution, map, lastPosition);
            } else {
                this.mShellVideoViewPresenter.setVideoSource(playerTag, audioUrl, map, lastPosition);
            }
        }
    }

    /**
     * The layer is added before MSG_VIDEO_LAYER_SHOW is sent, so listeners see the view already
     * attached.
     */
    @Override
    public void attachShellVideoLayerToWindow(View view) {
        getEnv().getWindowManager().addLayer(view);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_VIDEO_LAYER_SHOW);
    }

    /**
     * Builds a shell player inside a caller-given container. Any existing shell presenter is
     * destroyed first. For from 100005 the new presenter is returned but not kept, so the
     * controller has no shell presenter afterwards. Null params return null and leave the old
     * presenter untouched. The creation statistic is recorded for each non-null call.
     */
    public ShellVideoViewPresenter createShellVideoViewPresenter(UcParams ucParams, int from, ViewGroup viewGroup, IVideoListener iVideoListener) {
        ShellVideoViewPresenter shellVideoViewPresenter = null;
        if (ucParams != null) {
            String videoUrl = (String) ucParams.get(18);
            String title = (String) ucParams.get(19);
            String pageUrl = (String) ucParams.get(20);
            // Key 27 is the extra view type, 0 when absent; it must be an Integer when present or
            // the cast throws.
            int extraType = ucParams.get(27) != null ? ((Integer) ucParams.get(27)).intValue() : 0;
            int viewType = UcParams.getValue(ucParams, 25, Integer.class, 0).intValue();
            ShellVideoViewPresenter oldPresenter = this.mShellVideoViewPresenter;
            if (oldPresenter != null) {
                oldPresenter.destroy();
                this.mShellVideoViewPresenter = null;
            }
            // Always true at this point, because any previous presenter was just destroyed and
            // cleared.
            if (this.mShellVideoViewPresenter == null) {
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("pageUrl", pageUrl);
                bundle.putString("videoUrl", videoUrl);
                bundle.putBoolean("is_traceless", IncognitoModeModel.getInstance().isIncognitoMode());
                Integer playerId = -1;
                // Key 23 holds the player id as a String; a null, non-numeric or non-String value
                // throws and is ignored, leaving -1, which is then replaced by a generated id. For
                // example, "12" gives 12 and a missing key gives a fresh id.
                try {
                    playerId = Integer.valueOf((String) ucParams.get(23));
                } catch (Exception ignored) {
                }
                if (playerId.intValue() == -1) {
                    playerId = SharedPlayerDataTracker.generatePlayerId();
                }
                Object bTypeValue = ucParams.get(97);
                VideoConstant.BTypeNew bTypeNew = VideoConstant.BTypeNew.COMMON_DEFAULT;
                if (bTypeValue instanceof VideoConstant.BTypeNew) {
                    bTypeNew = (VideoConstant.BTypeNew) bTypeValue;
                }
                Object playFromValue = ucParams.get(98);
                VideoConstant.PlayFrom playFrom = VideoConstant.PlayFrom.FROM_DEFAULT;
                if (playFromValue instanceof VideoConstant.PlayFrom) {
                    playFrom = (VideoConstant.PlayFrom) playFromValue;
                }
                ShellVideoViewPresenter newPresenter = new ShellVideoViewPresenter
                        (getContext(), getWindowManager(), bTypeNew, playFrom, from, playerId.intValue());
                VideoViewWrapper videoViewWrapper = new VideoViewWrapper(getContext(),
                        newPresenter, playerId, true, viewType, extraType);
                newPresenter.setShellContainer(viewGroup);
                newPresenter.attachView(videoViewWrapper);
                newPresenter.setShellPlayerCallback(this);
                newPresenter.setVideoListener(iVideoListener);
                videoViewWrapper.setBundle(bundle);
                // For from 100003 and 100005 the video URI is loaded at once; other sources wait
                // for a later play call.
                if (from == 100003 || from == 100005) {
                    newPresenter.restartVideoUri(videoUrl, null);
                }
                shellVideoViewPresenter = newPresenter;
            }
            if (from != 100005) {
                this.mShellVideoViewPresenter = shellVideoViewPresenter;
            }
            VideoStatHelper.statPlayerCreate(from);
        }
        return shellVideoViewPresenter;
    }

    /**
     * The floating view is detached whenever it is attached, even for a presenter other than the
     * current one; destroy and clearing happen only when the argument is the presenter this
     * controller holds.
     */
    @Override
    public void destroyShellVideoLayer(ShellVideoViewPresenter shellVideoViewPresenter) {
        if (shellVideoViewPresenter != null && shellVideoViewPresenter.getFloatingView() != null &&
                shellVideoViewPresenter.getFloatingView().getParent() != null) {
            detachShellVideoLayerFromWindow(shellVideoViewPresenter.getFloatingView());
        }
        if (shellVideoViewPresenter == this.mShellVideoViewPresenter) {
            this.mShellVideoViewPresenter.destroy();
            this.mShellVideoViewPresenter = null;
        }
    }

    /**
     * Mirrors attachShellVideoLayerToWindow: the layer is removed before MSG_VIDEO_LAYER_HIDE is
     * sent.
     */
    @Override
    public void detachShellVideoLayerFromWindow(View view) {
        getEnv().getWindowManager().removeLayer(view);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_VIDEO_LAYER_HIDE);
    }

    /**
     * Matches the player tag against videoUrl ignoring case, and the player source against pageUrl
     * only when pageUrl is not empty; an empty video URL returns null without searching.
     */
    public CoreVideoViewPresenter getCoreVideoPresenter(String videoUrl, String pageUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }
        Iterator<CoreVideoViewPresenter> it = copyCoreVideoViewPresentersSafe().iterator();
        while (it.hasNext()) {
            CoreVideoViewPresenter next = it.next();
            if (next != null && videoUrl.equalsIgnoreCase(next.getPlayerTag()) &&
                    (TextUtils.isEmpty(pageUrl) || pageUrl.equalsIgnoreCase(next.getPlayerSource()))) {
                return next;
            }
        }
        return null;
    }

    /**
     * Returns the only video presenter of the current window, or null if there is none or more than one.
     */
    public CoreVideoViewPresenter getCurrentWindowVideoPresenter() {
        // MSG_WEB_VIDEO_ENTER_FULL and MSG_GET_CURRENT_WINDOW_VIDEO_INFO rely on this and do
        // nothing when the window holds several players.
        int id = getWindowManager().getCurrentWindow().getID();
        CoreVideoViewPresenter coreVideoViewPresenter = null;
        for (CoreVideoViewPresenter windowPresenter : copyCoreVideoViewPresentersSafe()) {
            if (windowPresenter != null && windowPresenter.getEpisodeIndex() == id) {
                if (coreVideoViewPresenter != null) {
                    return null;
                }
                coreVideoViewPresenter = windowPresenter;
            }
        }
        return coreVideoViewPresenter;
    }

    /**
     * Begins the cast only when a controller exists and the message carries a VideoCastInfo;
     * otherwise the message is dropped.
     */
    void handleFlutterBeginCast(Message message) {
        CastViewController castViewController = this.mCastViewController;
        if (castViewController != null) {
            Object obj = message.obj;
            if (obj instanceof VideoCastInfo) {
                castViewController.beginCast((VideoCastInfo) obj);
            }
        }
    }

    /**
     * The IObserver entry point consumes no messages and always reports them as unhandled.
     */
    @Override
    public boolean handleMessage(int i, UcParams ucParams, UcParams ucParams2) {
        return false;
    }

    /**
     * Handles a cast position update only when arg1 is 1, recycling the UcParams on every path
     * once they are present. An empty file id (key 30) targets a web player, and a non-empty one
     * updates play history. Any Throwable is swallowed so the recycle still runs.
     */
    void handleOnFlutterPlayPositionUpdate(Message message) {
        if (message != null) {
            Object obj = message.obj;
            if (obj instanceof UcParams) {
                UcParams ucParams = (UcParams) obj;
                if (message.arg1 == 1) {
                    try {
                        String fid = UcParams.getValue(ucParams, 30, String.class, "");
                        String videoUrl = UcParams.getValue(ucParams, 18, String.class, "");
                        String pageUrl = UcParams.getValue(ucParams, 20, String.class, "");
                        String title = UcParams.getValue(ucParams, 19, String.class, "");
                        UcParams.getValue(ucParams, 97, Integer.class, 0).intValue();
                        int position = UcParams.getValue(ucParams, 10, Integer.class, 0).intValue();
                        int duration = UcParams.getValue(ucParams, 9, Integer.class, 0).intValue();
                        float playSpeed = UcParams.getValue(ucParams, 50, Float.class, 1.0f).floatValue();
                        // With no file id, a true flag under key 26 skips the update. Otherwise
                        // the matching web player seeks to the position and stores it in its
                        // player data, and if no presenter matches by video and page URL nothing
                        // changes.
                        if (TextUtils.isEmpty(fid)) {
                            if (UcParams.getValue(ucParams, 26, Boolean.class, Boolean.FALSE).booleanValue()) {
                                ucParams.recycle();
                                return;
                            }
                            CoreVideoViewPresenter coreVideoPresenter = getCoreVideoPresenter(videoUrl, pageUrl);
                            if (coreVideoPresenter != null && coreVideoPresenter.getVideoView() != null
                                    && coreVideoPresenter.getVideoView().getPlayerData() != null) {
                                if (coreVideoPresenter.getVideoView().getVideoView() != null) {
                                    coreVideoPresenter.getVideoView().getVideoView().seekTo(position);
                                }
                                coreVideoPresenter.getVideoView().getPlayerData().setCurrentPosition(position);
                            }
                        } else {
                            // The position is in milliseconds for history but reported in whole
                            // seconds: 65400 times 0.001 gives 65. The speed is saved as fid colon
                            // speed, for example abc:1.5.
                            PlayHistoryModel.getInstance().updateProgress(fid, "", position, duration);
                            PlayHistoryHelper.reportPlayProgress(fid, (int) (position * 0.001d));
                            SettingModel.getInstance().setString("user_last_cloud_play_speed", fid + ":" + playSpeed);
                        }
                    } catch (Throwable ignored) {
                    }
                    ucParams.recycle();
                    return;
                }
                ucParams.recycle();
            }
        }
    }

    /**
     * Builds the shell player from a UcParams bundle and starts it according to from. It reads the
     * keys into a Bundle for the view wrapper, configures the new presenter, applies trial or AI
     * resolution rules and then picks a start path. A full-screen layer is attached last. Null
     * params do nothing.
     */
    @Override
    public void initShellVideoLayer(UcParams ucParams, int from) {
        if (ucParams != null) {
            String videoUrl = (String) ucParams.get(18);
            String audioUrl = (String) ucParams.get(54);
            String title = (String) ucParams.get(19);
            String pageUrl = (String) ucParams.get(20);
            Resolution resolution = (Resolution) ucParams.get(22);
            String fid = (String) ucParams.get(30);
            String entry = (String) ucParams.get(55);
            String originalEntry = UcParams.getValue(ucParams, 59, String.class, "");
            AudioEffect audioEffect = UcParams.getValue(ucParams, 58, AudioEffect.class,
                    AudioEffect.NONE);
            int width = UcParams.getValue(ucParams, 56, Integer.class, -1).intValue();
            int height = UcParams.getValue(ucParams, 57, Integer.class, -1).intValue();
            VideoConstant.ShellMode shellMode = UcParams.getValue(ucParams, 33,
                    VideoConstant.ShellMode.class, VideoConstant.ShellMode.FullScreen);
            int viewType = UcParams.getValue(ucParams, 25, Integer.class, 0).intValue();
            String cloudResourceFrom = UcParams.getValue(ucParams, 77, String.class, "");
            int fileRiskCheckDelay = UcParams.getValue(ucParams, 105, Integer.class, 0).intValue();
            int nameSpace = UcParams.getValue(ucParams, 102, Integer.class, -1).intValue();
            int cloudGuest = UcParams.getValue(ucParams, 103, Integer.class, 0).intValue();
            float playSpeed = UcParams.getValue(ucParams, 50, Float.class, 1.0f).floatValue();
            String sourceTag = UcParams.getValue(ucParams, 29, String.class, "");
            int audioTrackIndex = UcParams.getValue(ucParams, 114, Integer.class, -1).intValue();
            boolean forceAiResolution = UcParams.getValue(ucParams, 49, Boolean.class, Boolean.FALSE).booleanValue();
            int subtitleTimeDiff = UcParams.getValue(ucParams, 94, Integer.class, 0).intValue();
            String preloadCk = UcParams.getValue(ucParams, 121, String.class, "");
            String shellEvent = UcParams.getValue(ucParams, 127, String.class, "");
            String cloudSceneData = (String) ucParams.get(81);
            // Key 24 is the resume position; a missing or non-Integer value gives -1, which also
            // counts as starting from the beginning for the trial rule.
            int lastPosition = (ucParams.get(24) != null && ucParams.get(24) instanceof Integer)
                    ? ((Integer) ucParams.get(24)).intValue() : -1;
            Object resolutionsValue = ucParams.get(21);
            ArrayList<Resolution> resolutionList = resolutionsValue instanceof ArrayList ? (ArrayList) resolutionsValue : null;
            VideoAnthologyVideoInfo.Audio dolbyAudioFromParam = getDolbyAudioFromParam(ucParams);
            Object playerSourceValue = ucParams.get(76);
            String playerSource = playerSourceValue instanceof String ? (String) playerSourceValue : null;
            Object extraParamsValue = ucParams.get(28);
            HashMap<String, String> map = extraParamsValue instanceof HashMap ? (HashMap) extraParamsValue : null;
            CloudSeekPreviewInfo cloudSeekPreviewInfo = ucParams.get(31) instanceof CloudSeekPreviewInfo
                    ? (CloudSeekPreviewInfo) ucParams.get(31) : null;
            // Keys 99 and 101 replace these empty bundles only when they hold a Bundle, so the
            // view always receives a non-null statistics and extra-info bundle.
            Bundle bundle = new Bundle();
            Object statsValue = ucParams.get(99);
            if (statsValue instanceof Bundle) {
                bundle = (Bundle) statsValue;
            }
            Bundle bundle2 = new Bundle();
            Object extraInfoValue = ucParams.get(101);
            if (extraInfoValue instanceof Bundle) {
                bundle2 = (Bundle) extraInfoValue;
            }
            // The business type comes from key 97 when it is a BTypeNew; otherwise the stats
            // bundle's b_stype string is parsed, with -1 for a non-number, and handed to
            // fromValue.
            VideoConstant.BTypeNew bTypeNew = VideoConstant.BTypeNew.COMMON_DEFAULT;
            Object bTypeValue = ucParams.get(97);
            if (bTypeValue instanceof VideoConstant.BTypeNew) {
                bTypeNew = (VideoConstant.BTypeNew) bTypeValue;
            } else if (bundle.containsKey("b_stype")) {
                bTypeNew = VideoConstant.BTypeNew.fromValue(NumberUtil.parseInt(bundle.getString("b_stype"),
                        -1));
            }
            VideoConstant.PlayFrom playFrom = VideoConstant.PlayFrom.FROM_DEFAULT;
            Object playFromValue = ucParams.get(98);
            if (playFromValue instanceof VideoConstant.PlayFrom) {
                playFrom = (VideoConstant.PlayFrom) playFromValue;
            }
            // An empty video URL falls back to the resolution's URL, so a caller may pass only a
            // resolution.
            String playUrl = TextUtils.isEmpty(videoUrl) && resolution != null ? resolution.getUrl() : videoUrl;
            // The resolution's size is used only when both given dimensions are 0 or less. For
            // example, width 1280 with height -1 keeps both, and the size is then not written,
            // because the width and heigt keys need both to be positive.
            if (width <= 0 && height <= 0 && resolution != null) {
                width = resolution.getWidth();
                height = resolution.getHeight();
            }
            int windowId = UcParams.getValue(ucParams, 122, Integer.class, -1).intValue();
            int webviewId = UcParams.getValue(ucParams, 123, Integer.class, -1).intValue();
            String webEntry = UcParams.getValue(ucParams, 124, String.class, null);
            String webSubEntry = UcParams.getValue(ucParams, 125, String.class, null);
            Bundle bundle3 = new Bundle();
            bundle3.putString("title", title);
            bundle3.putString("pageUrl", pageUrl);
            bundle3.putString("referer", (String) ucParams.get(120));
            bundle3.putString("videoUrl", playUrl);
            bundle3.putString("fid", fid);
            bundle3.putString("entry", entry);
            bundle3.putString("original_entry", originalEntry);
            bundle3.putInt("audio_effect", audioEffect.ordinal());
            bundle3.putString("cloud_resource_from", cloudResourceFrom);
            bundle3.putString("cloud_scene_data", cloudSceneData);
            bundle3.putInt("file_risk_check_delay", fileRiskCheckDelay);
            bundle3.putFloat("play_speed", playSpeed);
            bundle3.putInt("audio_track_index", audioTrackIndex);
            bundle3.putBundle("extend_stats_dict", bundle);
            bundle3.putBundle("extra_info", bundle2);
            bundle3.putInt("name_space", nameSpace);
            bundle3.putInt("cloud_guest", cloudGuest);
            bundle3.putInt("webview_id", webviewId);
            bundle3.putInt("window_id", windowId);
            // The web sub entry is written only together with a non-empty web entry.
            if (!TextUtils.isEmpty(webEntry)) {
                bundle3.putString("web_entry", webEntry);
                bundle3.putString("web_sub_entry", webSubEntry);
            }
            if (width > 0 && height > 0) {
                bundle3.putInt("width", width);
                bundle3.putInt("heigt", height);
            }
            if (resolution != null) {
                bundle3.putInt("rotate", resolution.getRotate());
            }
            bundle3.putBoolean("is_traceless", IncognitoModeModel.getInstance().isIncognitoMode());
            Integer playerId = -1;
            // Same parsing as in createShellVideoViewPresenter: a missing or non-numeric key 23
            // ends as a generated id.
            try {
                playerId = Integer.valueOf((String) ucParams.get(23));
            } catch (Exception ignored) {
            }
            if (playerId.intValue() == -1) {
                playerId = SharedPlayerDataTracker.generatePlayerId();
            }
            Map<String, Object> presenterExtras = new HashMap<>();
            // Preload data is passed only when a preload key exists, and it carries the resume
            // position with it.
            if (StringUtils.isNotEmpty(preloadCk)) {
                presenterExtras.put("b_preload_ck", preloadCk);
                presenterExtras.put("b_preload_pos", lastPosition);
            }
            // The new presenter is stored in the field before it is configured, since
            // startShellPlay and the later steps read the field.
            this.mShellVideoViewPresenter = new ShellVideoViewPresenter(getContext(),
                    getWindowManager(), bTypeNew, playFrom, from, playerId.intValue(), sourceTag, presenterExtras);
            this.mShellVideoViewPresenter.setVideoListener(new VideoStateBroadcast());
            this.mShellVideoViewPresenter.setShellPlayerCallback(this);
            VideoViewWrapper videoViewWrapper = new VideoViewWrapper(getContext(),
                    this.mShellVideoViewPresenter, playerId, true, viewType);
            this.mShellVideoViewPresenter.attachView(videoViewWrapper);
            this.mShellVideoViewPresenter.setPlayerResolution(resolution);
            if (resolutionList != null) {
                // Any resolution with quality dolby_vision sets the player option
                // rw.instance.use_surface_view to 1 on the underlying view.
                for (Resolution item : resolutionList) {
                    if (item != null && "dolby_vision".equals(item.getQuality())) {
                        VideoUtil.setMediaPlayerOption
                                (videoViewWrapper.getVideoView(), "rw.instance.use_surface_view", "1");
                    }
                }
            }
            Object autoPlayValue = ucParams.get(63);
            if (autoPlayValue instanceof Boolean) {
                this.mShellVideoViewPresenter.setAutoPlay((Boolean) autoPlayValue);
            }
            this.mShellVideoViewPresenter.setPlayerMode(shellMode);
            videoViewWrapper.setBundle(bundle3);
            // Episodes are applied only when key 60 is present; keys 61 and 62 may be null.
            if (ucParams.containsKey(60)) {
                this.mShellVideoViewPresenter.updateEpisodes((List) ucParams.get(60),
                        UcParams.getValue(ucParams, 61, EpisodesInfo.class, null),
                        UcParams.getValue(ucParams, 62, EpisodesItemInfo.class, null));
            }
            Object cacheKeyValue = ucParams.get(32);
            if (cacheKeyValue instanceof VideoUtil.CacheKeyGenerator) {
                this.mShellVideoViewPresenter.setCacheKeyGenerator((VideoUtil.CacheKeyGenerator) cacheKeyValue);
            }
            this.mShellVideoViewPresenter.setCacheKey(UcParams.getValue(ucParams, 131, String.class,
                    null));
            if (playerSource != null) {
                this.mShellVideoViewPresenter.setPlayerSource(playerSource);
            }
            if (map != null) {
                this.mShellVideoViewPresenter.setExtraParams(map);
            }
            this.mShellVideoViewPresenter.setSeekPreviewInfo(cloudSeekPreviewInfo);
            Object playbackValue = ucParams.get(64);
            if (playbackValue instanceof Boolean) {
                this.mShellVideoViewPresenter.setPlaybackFlag((Boolean) playbackValue);
            }
            Object speedUpValue = ucParams.get(73);
            Object speedUpLevel = ucParams.get(74);
            if ((speedUpValue instanceof Boolean) && (speedUpLevel instanceof Integer)) {
                this.mShellVideoViewPresenter.setSpeedUpByCloud((Boolean) speedUpValue, (Integer) speedUpLevel);
            }
            // Source 100013 never forces full screen here, so a floating or mini request keeps its
            // own mode.
            if (from != 100013 && shellMode == VideoConstant.ShellMode.FullScreen) {
                videoViewWrapper.forceFullScreen();
            }
            if (resolutionList != null) {
                this.mShellVideoViewPresenter.setResolutionList(resolutionList);
            }
            if (!TextUtils.isEmpty(audioUrl)) {
                this.mShellVideoViewPresenter.setOriginalAudioUrl(audioUrl);
            }
            if (dolbyAudioFromParam != null) {
                this.mShellVideoViewPresenter.onDolbyAudioChanged(dolbyAudioFromParam, true);
            }
            // Trial and AI rules apply only for from 100001 or 100017. For other sources the list
            // is set unchanged.
            Resolution playResolution = resolution;
            boolean useTrial = false;
            if (resolutionList != null) {
                if (from == 100001 || from == 100017) {
                    // For non-members a trial resolution is used only when playback starts from
                    // the beginning, the list has one and the trial model allows it; otherwise
                    // every trial resolution is removed before the list is set.
                    if (!MemberModel.getInstance().isVip()) {
                        if (lastPosition <= 0 && ResolutionHelper.containsTrialResolution(resolutionList) &&
                                CloudResolutionTrialModel.getInstance().canTrial()) {
                            useTrial = true;
                        }
                        if (!useTrial) {
                            ResolutionHelper.removeTrialResolutions(resolutionList);
                        }
                    } else if ("video_ai_resolution".equals(originalEntry) ||
                            "video_web_ai_resolution".equals(originalEntry) || forceAiResolution) {
                        Resolution first = resolutionList.get(0);
                        if (StringUtils.isNotEmpty(first.getUrl())) {
                            Resolution aiResolution = first.clone();
                            aiResolution.setOriginalQuality(first.getQuality());
                            aiResolution.setQuality("ai");
                            aiResolution.setMemberLevel("svip");
                            aiResolution.setAiEnhanced(true);
                            resolutionList.add(0, aiResolution);
                            ucParams.put(21, resolutionList);
                            this.mShellVideoViewPresenter.setDefaultResolution(resolution);
                            playResolution = aiResolution;
                        }
                    }
                }
                this.mShellVideoViewPresenter.setResolutionList(resolutionList);
            }
            // A default resolution under key 111 overrides the one set in the AI branch.
            Resolution defaultResolution = UcParams.getValue(ucParams, 111, Resolution.class, null);
            if (defaultResolution != null) {
                this.mShellVideoViewPresenter.setDefaultResolution(defaultResolution);
            }
            this.mShellVideoViewPresenter.appendSubtitles(UcParams.getValue(ucParams, 113, List.class, null));
            this.mShellVideoViewPresenter.setSubtitleInfo(UcParams.getValue(ucParams, 128, VideoSubtitleInfo.class, null));
            this.mShellVideoViewPresenter.setSubtitleTimeDiff(subtitleTimeDiff);
            this.mShellVideoViewPresenter.setPlayerSubtitle(UcParams.getValue(ucParams, 115, String.class, null));
            this.mShellVideoViewPresenter.setPlayerTitle(UcParams.getValue(ucParams, 117, String.class, null));
            this.mShellVideoViewPresenter.setPlayerDataFlag(UcParams.getValue(ucParams, 118, Boolean.class, Boolean.FALSE).booleanValue());
            this.mShellVideoViewPresenter.setPlayerExtra(UcParams.getValue(ucParams, 119, com.alibaba.fastjson.JSONObject.class, null));
            // Start paths: 100006 only starts. 100013 sets the resume position, hides the status
            // bar and starts. 100014 starts and plays the episode with key 130 stats. Otherwise a
            // trial switches resolution, or the position is set and play starts with the status
            // bar following the mode. For 100004 and 100009 play starts and the status bar is
            // shown.
            if (from == 100006) {
                startShellPlay(playUrl, audioUrl, playResolution, map, lastPosition);
            } else if (from != 100004 && from != 100009) {
                if (from == 100013) {
                    this.mShellVideoViewPresenter.getVideoView().setLastPosition(lastPosition);
                    this.mShellVideoViewPresenter.updateStatusBar(false);
                    startShellPlay(playUrl, audioUrl, playResolution, map, lastPosition);
                } else if (from == 100014) {
                    long statsValueLong = UcParams.getValue(ucParams, 130, Long.class, 0L).longValue();
                    this.mShellVideoViewPresenter.updateStatusBar(true);
                    startShellPlay(playUrl, audioUrl, playResolution, map, lastPosition);
                    this.mShellVideoViewPresenter.playEpisodeWithStats(UcParams.getValue(ucParams, 61, EpisodesInfo.class, null),
                            UcParams.getValue(ucParams, 62, EpisodesItemInfo.class, null), true, statsValueLong);
                } else if (useTrial) {
                    this.mShellVideoViewPresenter.switchResolutionWithTrial(playResolution);
                    this.mShellVideoViewPresenter.updateStatusBar(true);
                } else {
                    this.mShellVideoViewPresenter.getVideoView().setLastPosition(lastPosition);
                    startShellPlay(playUrl, audioUrl, playResolution, map, lastPosition);
                    this.mShellVideoViewPresenter.updateStatusBar(shellMode == VideoConstant.ShellMode.FullScreen);
                }
            } else {
                startShellPlay(playUrl, audioUrl, playResolution, map, lastPosition);
                this.mShellVideoViewPresenter.updateStatusBar(true);
            }
            // Full-screen players other than 100013 get their view added as a window layer and a
            // creation statistic. Other players take the mini settings, with back-to-mini
            // defaulting to true, and the view gets message 22109.
            if (from != 100013 && shellMode == VideoConstant.ShellMode.FullScreen) {
                attachShellVideoLayerToWindow(this.mShellVideoViewPresenter.getVideoView().getView());
                VideoStatHelper.statPlayerCreate(from);
            } else {
                boolean backToMiniEnabled = UcParams.getValue(ucParams, 51, Boolean.class,
                        Boolean.TRUE).booleanValue();
                this.mShellVideoViewPresenter.setBackToMiniEnabled(backToMiniEnabled);
                this.mShellVideoViewPresenter.setShellMode(shellMode);
                this.mShellVideoViewPresenter.getVideoView().handleMessage(22109, null, null);
            }
            // A shell event under key 127 is forwarded last, after the player has been started and
            // attached.
            if (!TextUtils.isEmpty(shellEvent)) {
                this.mShellVideoViewPresenter.onShellEvent(shellEvent);
            }
        }
    }

    /**
     * False when there is no shell player; otherwise isSamePlayer decides for the given id and
     * URL.
     */
    @Override
    public boolean isPlayerFloating(int playerId, String videoUrl) {
        return this.mShellVideoViewPresenter != null &&
                this.mShellVideoViewPresenter.isSamePlayer(playerId, videoUrl);
    }

    /**
     * Checks the id reported by each view, not the map key, across every window's web presenters.
     */
    @Override
    public boolean isPlayerFromWebView(int playerId) {
        for (CoreVideoViewPresenter presenter : copyCoreVideoViewPresentersSafe()) {
            if (presenter != null && presenter.getVideoView() != null &&
                    presenter.getVideoView().getPlayerId() == playerId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers this class for the homepage switch and web page change notifications. It also adds
     * the controller as a window stack listener and window switch callback, so the
     * onRemoveWindowStack, onSwitchWindowStack and onWindowSwitch handlers run. Finally it gives
     * the orientation detector this controller and initialises the video singletons.
     */
    @Override
    protected void onCreate(Environment env) {
        super.onCreate(env);
        NotificationCenter.getInstance().registerNotifications(new int[]{NotificationDef.N_ON_CONTENT_VIEW_SWITCH_TO_HOMEPAGE,
                NotificationDef.N_ON_WEB_WINDOW_PAGE_CHANGED}, getClass());
        getWindowStackManager().registerListener(this);
        getWindowManager().addWindowSwitchCallbacks(this);
        MediaOrientationDetector.getInstance().setVideoController(this);
        WebMediaPlayerManager.getInstance().init();
        CloudUserInsightManager.getInstance().init();
        VideoFloatingHelper.init();
        VideoPlayerAtmosphereManager.getInstance().init();
        VideoPlayerAtmosphereManager.getInstance().init();
        CloudVideoPlayGuideManager.getInstance().init();
        DynamicAssetsLoader.getInstance().install();
        ConditionApolloSmartManager.getInstance().init();
    }

    /**
     * Collects storage usage and clears expired video cache entries, passing 1800 to
     * clearExpiredCache.
     */
    @Override
    public void onDestroy() {
        VideoStorageUsageMonitor.tryCollectUsage();
        VideoUtil.clearExpiredCache(1800L);
    }

    /**
     * Only the map entry is dropped; the presenter reporting its own destruction has already
     * released its view.
     */
    @Override
    public void onDestroyCoreVideoViewPresenter(int playerId) {
        removeCoreVideoViewPresenterByPlayerId(playerId);
    }

    /**
     * Makes the biz shell view visible again unless the full-screen request
     * came from 100005.
     */
    @Override
    public void onExitFullScreen(int from) {
        if (from != 100005 && this.mBizVideoViewManager != null &&
                this.mBizVideoViewManager.getShellPresenter() != null && this.mBizVideoViewManager
                .getShellPresenter().getVideoView() != null && this.mBizVideoViewManager
                .getShellPresenter().getVideoView().getView() != null) {
            this.mBizVideoViewManager.getShellPresenter().getVideoView().getView().setVisibility(View.VISIBLE);
        }
        // The navigation bar is restored only if onPreEnterFullScreen adapted it, and the flag is
        // cleared first so a second exit does nothing.
        if (needAdapterSysNaviBarInFullScreen() && this.mHasAdapterSysNaviBarInFullScreen) {
            this.mHasAdapterSysNaviBarInFullScreen = false;
            NavigationBarManager.getInstance().restore(getActivity());
        }
        // Any full-screen web wrapper, in any window, is also sent message 10023.
        VideoViewWrapper fullScreenWrapper = findTheOnFullScreenVideoViewWrapper();
        if (fullScreenWrapper != null) {
            fullScreenWrapper.handleMessage(10023, null, null);
        }
    }

    /**
     * The two shell messages need the first window's WebView. If that window is a WebWindow
     * without one, the WebView is set up on thread 2 and the message is re-dispatched after 1000
     * milliseconds. Every other message is handled at once.
     */
    @Override
    public void onMessage(int msgId, Message message) {
        if (needConfigWebViewCreate(msgId) && getWindowManager().getFirstWindow() instanceof WebWindow) {
            final WebWindow webWindow = (WebWindow) getWindowManager().getFirstWindow();
            if (webWindow != null && webWindow.getWebView() == null) {
                // Set up the WebView first, then handle the message a little later.
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        webWindow.configWebViewIfNeed();
                        // This three-argument call posts the message again on thread 2, so
                        // handling happens a second after configWebViewIfNeed returns.
                        handleMessage(msgId, message, 1000L);
                    }
                });
                return;
            }
        }
        handleMessage(msgId, message);
    }

    /**
     * Routes each notification to the shell player, the cast controller, the web presenters or a
     * singleton. After any branch, the biz manager receives every notification, including ones no
     * branch handles.
     */
    @Override
    public void onNotification(int notificationId, Message message) {
        if (notificationId == NotificationDef.N_SCREEN_LOCK) {
            if (this.mShellVideoViewPresenter != null) {
                this.mShellVideoViewPresenter.onScreenLock();
            }
        } else if (notificationId == NotificationDef.N_SCREEN_UNLOCK) {
            if (this.mShellVideoViewPresenter != null) {
                this.mShellVideoViewPresenter.onScreenUnlock();
            }
        } else if (notificationId == NotificationDef.N_THEME_CHANGE) {
            if (this.mShellVideoViewPresenter != null) {
                this.mShellVideoViewPresenter.onThemeChanged();
            }
            if (this.mCastViewController != null) {
                this.mCastViewController.handleThemeChanged();
            }
            Iterator<CoreVideoViewPresenter> it = copyCoreVideoViewPresentersSafe().iterator();
            while (it.hasNext()) {
                CoreVideoViewPresenter next = it.next();
                if (next != null) {
                    next.onThemeChanged();
                }
            }
        } else if (notificationId == NotificationDef.N_ON_CONTENT_VIEW_SWITCH_TO_HOMEPAGE) {
            // The shell player is told about the homepage switch only when the message object is a
            // WebWindow.
            Object obj = message.obj;
            if ((obj instanceof WebWindow) && this.mShellVideoViewPresenter != null) {
                this.mShellVideoViewPresenter.onWindowShown((AbsWindow) obj);
            }
        } else if (notificationId == NotificationDef.N_ON_OPEN_FLUTTER_PAGE) {
            Object obj = message.obj;
            // Restores the shell player from floating only when the opened page is a floating page
            // and floating is active.
            if ((obj instanceof String) && VideoFloatingHelper.isFloatingPage((String) obj) &&
                    this.mShellVideoViewPresenter != null &&
                    this.mShellVideoViewPresenter.isFloatingActive()) {
                this.mShellVideoViewPresenter.restoreAfterFloating();
            }
        } else if (notificationId == NotificationDef.N_ON_ENTER_MULTI_WINDOW) {
            if (this.mShellVideoViewPresenter != null) {
                this.mShellVideoViewPresenter.onWindowHidden(getWindowManager().getCurrentWindow());
            }
        } else if (notificationId == NotificationDef.N_ON_WEB_WINDOW_PAGE_CHANGED) {
            if (this.mShellVideoViewPresenter != null) {
                // A page change counts only for the current window; arg1 carries the window id and
                // obj the new URL, which is empty when it is not a String.
                int windowId = message.arg1;
                int id = getWindowManager().getCurrentWindow().getID();
                Object obj = message.obj;
                String url = obj instanceof String ? (String) obj : "";
                if (windowId == id) {
                    this.mShellVideoViewPresenter.onPlayerEvent(url);
                }
            }
        } else if (notificationId == NotificationDef.N_ACTIVITY_BACK_EXIT) {
            if (this.mShellVideoViewPresenter != null) {
                this.mShellVideoViewPresenter.closeFloatingPlayer();
            }
        } else if (notificationId == NotificationDef.N_CLOUD_DRIVE_UPLOAD_STATE_CHANGED) {
            if (message.obj instanceof JSONObject) {
                VideoCloudUploadManager.getInstance().onCloudFileUploadStateChanged((JSONObject) message.obj);
            }
        } else if (notificationId == NotificationDef.ACCOUNT_LOGOUT_SUCCESS) {
            // On logout, upload tasks are cleared, the shell and every web presenter reset their
            // player state, and the acceleration, AI resolution tip and AI subtitle singletons are
            // reset.
            VideoCloudUploadManager.getInstance().clearTasks();
            if (this.mShellVideoViewPresenter != null) {
                this.mShellVideoViewPresenter.notifyPlayerReset();
            }
            Iterator<CoreVideoViewPresenter> it = copyCoreVideoViewPresentersSafe().iterator();
            while (it.hasNext()) {
                CoreVideoViewPresenter next = it.next();
                if (next != null) {
                    next.notifyPlayerReset();
                }
            }
            VideoMultiThreadPlayManager.INSTANCE.reset();
            AIResolutionTipManager.INSTANCE.reset();
            RealtimeAISubtitleManager.INSTANCE.reset();
        } else if (notificationId == NotificationDef.N_ON_CLOUD_DRIVE_MEMBER_TYPE_CHANGED) {
            handleWebVideoRewardAdStatusChanged();
        }
        if (this.mBizVideoViewManager != null) {
            this.mBizVideoViewManager.handleNotification(notificationId, message);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before the loop so MSG_GET_WINDOW_ID reports the controller as in the background at
        // once.
        this.mIsBackground = true;
        int id = getWindowManager().getCurrentWindow().getID();
        for (CoreVideoViewPresenter coreVideoViewPresenter : copyCoreVideoViewPresentersSafe()) {
            if (coreVideoViewPresenter != null) {
                VideoViewContract.View videoView = coreVideoViewPresenter.getVideoView();
                if (videoView != null) {
                    // Background play is decided per page URL. Each view gets the flag, and
                    // presenters allowed to keep playing get message 10304.
                    boolean bgPlayEnabled = VideoBgPlayManager.getInstance().isBgPlayEnabled(videoView.getPageurl());
                    videoView.setBgPlayEnable(bgPlayEnabled);
                    if (bgPlayEnabled) {
                        coreVideoViewPresenter.handleMessage(10304, null, null);
                    }
                    // Remembers a presenter of the current window that is playing the window's own
                    // URL, so onResume can restart it. With several such presenters the last one
                    // in map order wins.
                    if (coreVideoViewPresenter.getEpisodeIndex() == id &&
                            Objects.equals(coreVideoViewPresenter.getPlayerSource(), getWindowManager().getCurrentWindow().getUrl()) && videoView.isPlaying()) {
                        this.mNeedResumeCoreVideoViewPresenter = coreVideoViewPresenter;
                    }
                }
            }
        }
        // Orientation detection stays off until onResume enables it again.
        MediaOrientationDetector.getInstance().disableDetection();
        if (this.mShellVideoViewPresenter != null) {
            this.mShellVideoViewPresenter.onPause();
        }
    }

    @Override
    public void onPreEnterFullScreen(int from) {
        if (from != 100005 && this.mBizVideoViewManager != null &&
                this.mBizVideoViewManager.getShellPresenter() != null && this.mBizVideoViewManager
                .getShellPresenter().getVideoView() != null && this.mBizVideoViewManager
                .getShellPresenter().getVideoView().getView() != null) {
            // INVISIBLE hides the biz shell view while keeping its layout space.
            this.mBizVideoViewManager.getShellPresenter().getVideoView().getView().setVisibility
                    (View.INVISIBLE);
        }
        // The flag records that the bar was adapted, so onExitFullScreen knows to restore it.
        if (needAdapterSysNaviBarInFullScreen()) {
            this.mHasAdapterSysNaviBarInFullScreen = true;
            NavigationBarManager.getInstance().adaptFullScreen(getActivity());
        }
    }

    /**
     * When a window stack is removed, every presenter bound to its root window is dropped from the
     * map, gets onWindowAttached with the root window and is destroyed. The loop runs over a copy,
     * so removing entries inside it is allowed. A WebWindow root is also passed to the preload
     * helper.
     */
    @Override
    public void onRemoveWindowStack(int index, AbsWindow rootWindow) {
        if (rootWindow == null) {
            return;
        }
        int id = rootWindow.getID();
        Iterator<CoreVideoViewPresenter> it = copyCoreVideoViewPresentersSafe().iterator();
        while (it.hasNext()) {
            CoreVideoViewPresenter next = it.next();
            if (next != null && next.getEpisodeIndex() == id) {
                removeCoreVideoViewPresenterByPlayerId(next.getPlayerId());
                next.onWindowAttached(rootWindow);
                next.destroy();
            }
        }
        if (rootWindow instanceof WebWindow) {
            WebVideoPreloadHelper.getInstance().onWindowRemoved((WebWindow) rootWindow);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the presenters resume, mirroring onPause.
        this.mIsBackground = false;
        int id = getWindowManager().getCurrentWindow().getID();
        Iterator<CoreVideoViewPresenter> it = copyCoreVideoViewPresentersSafe().iterator();
        while (it.hasNext()) {
            CoreVideoViewPresenter next = it.next();
            // Only presenters of the current window resume. Each turns background play off, and
            // the one recorded in onPause is also restarted and cleared, so it does not restart
            // again on the next resume.
            if (next != null && next.getEpisodeIndex() == id) {
                if (next.getVideoView() != null) {
                    next.getVideoView().setBgPlayEnable(false);
                    if (next == this.mNeedResumeCoreVideoViewPresenter) {
                        next.getVideoView().start();
                        next.resetApolloCondition();
                        this.mNeedResumeCoreVideoViewPresenter = null;
                    }
                }
                next.onResume();
            }
        }
        // Re-enables the orientation detection that onPause disabled.
        MediaOrientationDetector.getInstance().enableDetection();
        if (this.mShellVideoViewPresenter != null) {
            this.mShellVideoViewPresenter.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Collects storage usage each time the controller stops, as onDestroy does.
     */
    @Override
    public void onStop() {
        VideoStorageUsageMonitor.tryCollectUsage();
    }

    /**
     * Every web presenter, whatever its window, and the shell player are told that the given top
     * window was hidden.
     */
    @Override
    public void onSwitchWindowStack(int index, AbsWindow topWindow) {
        Iterator<CoreVideoViewPresenter> it = copyCoreVideoViewPresentersSafe().iterator();
        while (it.hasNext()) {
            CoreVideoViewPresenter next = it.next();
            if (next != null) {
                next.onWindowHidden(topWindow);
            }
        }
        if (this.mShellVideoViewPresenter != null) {
            this.mShellVideoViewPresenter.onWindowHidden(topWindow);
        }
    }

    /**
     * When a player first plays, other presenters in the same window with the same video URL,
     * compared ignoring case, are dropped from the map; they are not destroyed here. Ids are
     * collected first and removed afterwards. For example, players 3 and 5 on one URL in window 9:
     * when 5 starts, 3 is removed.
     */
    @Override
    public void onWebVideoFirstPlay(int playerId, int windowId, String videoUrl) {
        ArrayList<Integer> staleIds = new ArrayList<>();
        Iterator<CoreVideoViewPresenter> it = copyCoreVideoViewPresentersSafe().iterator();
        while (it.hasNext()) {
            CoreVideoViewPresenter next = it.next();
            if (next != null && next.getVideoView() != null && next.getPlayerId() != playerId &&
                    next.getEpisodeIndex() == windowId && StringUtils.equalsIgnoreCase(videoUrl, next.getVideoView().getVideoUrl())) {
                staleIds.add(Integer.valueOf(next.getPlayerId()));
            }
        }
        if (!CollectionUtil.isEmpty(staleIds)) {
            for (Integer staleId : staleIds) {
                removeCoreVideoViewPresenterByPlayerId(staleId.intValue());
            }
        }
    }

    /**
     * Only presenters of the target window are notified, and only when that window is a WebWindow;
     * the shell player is notified on every switch.
     */
    @Override
    public void onWindowSwitch(SwitchType switchType, AbsWindow fromWindow, AbsWindow toWindow, boolean z) {
        if (toWindow instanceof WebWindow) {
            int id = toWindow.getID();
            Iterator<CoreVideoViewPresenter> it = copyCoreVideoViewPresentersSafe().iterator();
            while (it.hasNext()) {
                CoreVideoViewPresenter next = it.next();
                if (next != null && next.getEpisodeIndex() == id) {
                    next.onWindowSwitched(fromWindow, toWindow);
                }
            }
        }
        if (this.mShellVideoViewPresenter != null) {
            this.mShellVideoViewPresenter.onWindowSwitched(fromWindow, toWindow);
        }
    }

    /**
     * Pauses every web player with a view, across all windows and whether or not it is playing.
     */
    public void pauseAllWebVideoPlay() {
        Iterator<CoreVideoViewPresenter> it = copyCoreVideoViewPresentersSafe().iterator();
        while (it.hasNext()) {
            CoreVideoViewPresenter next = it.next();
            if (next != null && next.getVideoView() != null) {
                next.getVideoView().pause();
            }
        }
    }

    /**
     * Same as pauseAllWebVideoPlay, limited to presenters of the current window.
     */
    public void pauseCurrentWebWindowVideoPlay() {
        int id = getWindowManager().getCurrentWindow().getID();
        Iterator<CoreVideoViewPresenter> it = copyCoreVideoViewPresentersSafe().iterator();
        while (it.hasNext()) {
            CoreVideoViewPresenter next = it.next();
            if (next != null && next.getEpisodeIndex() == id && next.getVideoView() != null) {
                next.getVideoView().pause();
            }
        }
    }

    /**
     * Opens the floating shell player. Without a shell player, one is built with from 100013. A
     * different business type replaces the player. A different player id stops it, switches its
     * data source and resumes the web player whose id was the shell's old id. The same id only
     * updates the shell mode and back-to-mini flag.
     */
    protected void requestOpenShellVideoPlayer(UcParams ucParams) {
        if (this.mShellVideoViewPresenter != null) {
            VideoConstant.BTypeNew bTypeNew = UcParams.getValue(ucParams, 97, VideoConstant.BTypeNew.class, null);
            if (bTypeNew != this.mShellVideoViewPresenter.view.getPlayerData().getBType()) {
                destroyShellVideoLayer();
                initShellVideoLayer(ucParams, 100013);
                return;
            }
            Integer num = -1;
            try {
                num = Integer.valueOf((String) ucParams.get(23));
            } catch (Exception ignored) {
            }
            if (num.intValue() == -1) {
                num = Integer.valueOf(SharedPlayerDataTracker.generatePlayerId());
            }
            // Read before switchShellVideoPlayerDataSource changes the player, so
            // resumeCoreVideoPlayer targets the web player that was handed over to the shell.
            int playerId = this.mShellVideoViewPresenter.getPlayerId();
            if (num.intValue() != playerId) {
                this.mShellVideoViewPresenter.getVideoView().stop();
                switchShellVideoPlayerDataSource(ucParams);
                resumeCoreVideoPlayer(playerId);
                return;
            }
            VideoConstant.ShellMode shellMode = UcParams.getValue(ucParams, 33, VideoConstant.ShellMode.class, VideoConstant.ShellMode.FullScreen);
            boolean backToMiniEnabled = UcParams.getValue(ucParams, 51, Boolean.class, Boolean
                    .TRUE).booleanValue();
            this.mShellVideoViewPresenter.setShellMode(shellMode);
            this.mShellVideoViewPresenter.setBackToMiniEnabled(backToMiniEnabled);
            return;
        }
        initShellVideoLayer(ucParams, 100013);
    }

    /**
     * Applied to the current top window only.
     */
    @Override
    public void setEnableSwipeGesture(boolean enable) {
        getWindowManager().getCurrentWindow().setEnableSwipeGesture(enable);
    }

    /**
     * Loads a new source into the existing shell player without recreating it. A shell presenter
     * must exist, and the callers here check this first. A null UcParams does nothing.
     */
    public void switchShellVideoPlayerDataSource(UcParams ucParams) {
        if (ucParams != null) {
            String videoUrl = (String) ucParams.get(18);
            String audioUrl = (String) ucParams.get(54);
            String title = (String) ucParams.get(19);
            String pageUrl = (String) ucParams.get(20);
            String fid = (String) ucParams.get(30);
            String entry = (String) ucParams.get(55);
            Resolution resolution = UcParams.getValue(ucParams, 22, Resolution.class, null);
            String originalEntry = UcParams.getValue(ucParams, 59, String.class, "");
            AudioEffect audioEffect = UcParams.getValue(ucParams, 58, AudioEffect.class,
                    AudioEffect.NONE);
            boolean switchAnthology = UcParams.getValue(ucParams, 80, Boolean.class, Boolean.FALSE).booleanValue();
            ResolutionApplyFrom resolutionApplyFrom = UcParams.getValue(ucParams, 83, ResolutionApplyFrom.class, ResolutionApplyFrom.DEFAULT);
            int dolbyState = UcParams.getValue(ucParams, 108, Integer.class, 0).intValue();
            int width = UcParams.getValue(ucParams, 56, Integer.class, -1).intValue();
            int height = UcParams.getValue(ucParams, 57, Integer.class, -1).intValue();
            VideoConstant.ShellMode shellMode = UcParams.getValue(ucParams, 33, VideoConstant.ShellMode.class, VideoConstant.ShellMode.FullScreen);
            boolean backToMiniEnabled = UcParams.getValue(ucParams, 51, Boolean.class, Boolean.TRUE).booleanValue();
            String cloudResourceFrom = UcParams.getValue(ucParams, 77, String.class, "");
            String cloudSceneData = (String) ucParams.get(81);
            int fileRiskCheckDelay = UcParams.getValue(ucParams, 105, Integer.class, 0).intValue();
            int nameSpace = UcParams.getValue(ucParams, 102, Integer.class, -1).intValue();
            int cloudGuest = UcParams.getValue(ucParams, 103, Integer.class, 0).intValue();
            float playSpeed = UcParams.getValue(ucParams, 50, Float.class, 1.0f).floatValue();
            String sourceTag = UcParams.getValue(ucParams, 29, String.class, "");
            UcParams.getValue(ucParams, 114, Integer.class, -1).intValue();
            String shellEvent = UcParams.getValue(ucParams, 127, String.class, "");
            // A missing or non-Integer key 24 gives -1, which the trial rule below treats as
            // starting from the beginning.
            int lastPosition = (ucParams.get(24) != null && ucParams.get(24) instanceof Integer) ? ((Integer) ucParams.get(24)).intValue() : -1;
            Object resolutionsValue = ucParams.get(21);
            ArrayList<Resolution> resolutionList = resolutionsValue != null && (resolutionsValue instanceof ArrayList) ? (ArrayList) resolutionsValue : null;
            Object extraParamsValue = ucParams.get(28);
            HashMap<String, String> map = extraParamsValue != null && (extraParamsValue instanceof HashMap) ? (HashMap) extraParamsValue : null;
            CloudSeekPreviewInfo cloudSeekPreviewInfo = ucParams.get(31) instanceof CloudSeekPreviewInfo
                    ? (CloudSeekPreviewInfo) ucParams.get(31) : null;
            VideoConstant.BTypeNew bTypeNew = UcParams.getValue(ucParams, 97,
                    VideoConstant.BTypeNew.class, VideoConstant.BTypeNew.COMMON_DEFAULT);
            VideoConstant.PlayFrom playFrom = UcParams.getValue(ucParams, 98,
                    VideoConstant.PlayFrom.class, VideoConstant.PlayFrom.FROM_DEFAULT);
            // As in initShellVideoLayer, an empty video URL falls back to the resolution's URL.
            if (TextUtils.isEmpty(videoUrl) && resolution != null) {
                videoUrl = resolution.getUrl();
            }
            Bundle bundle = new Bundle();
            Object statsValue = ucParams.get(99);
            if (statsValue instanceof Bundle) {
                bundle = (Bundle) statsValue;
            }
            int windowId = UcParams.getValue(ucParams, 122, Integer.class, -1).intValue();
            int webviewId = UcParams.getValue(ucParams, 123, Integer.class, -1).intValue();
            String webEntry = UcParams.getValue(ucParams, 124, String.class, null);
            String webSubEntry = UcParams.getValue(ucParams, 125, String.class, null);
            Bundle bundle2 = new Bundle();
            bundle2.putString("title", title);
            bundle2.putString("pageUrl", pageUrl);
            bundle2.putString("videoUrl", videoUrl);
            bundle2.putString("fid", fid);
            bundle2.putString("entry", entry);
            bundle2.putString("original_entry", originalEntry);
            bundle2.putInt("audio_effect", audioEffect.ordinal());
            bundle2.putBoolean("switch_anthology", switchAnthology);
            bundle2.putInt("resolution_apply_from", resolutionApplyFrom.ordinal());
            bundle2.putString("cloud_resource_from", cloudResourceFrom);
            bundle2.putInt("file_risk_check_delay", fileRiskCheckDelay);
            bundle2.putString("cloud_scene_data", cloudSceneData);
            bundle2.putFloat("play_speed", playSpeed);
            bundle2.putInt("name_space", nameSpace);
            bundle2.putInt("cloud_guest", cloudGuest);
            bundle2.putBundle("extend_stats_dict", bundle);
            bundle2.putInt("window_id", windowId);
            bundle2.putInt("webview_id", webviewId);
            if (!TextUtils.isEmpty(webEntry)) {
                bundle2.putString("web_entry", webEntry);
                bundle2.putString("web_sub_entry", webSubEntry);
            }
            if (width > 0 && height > 0) {
                bundle2.putInt("width", width);
                bundle2.putInt("heigt", height);
            }
            bundle2.putBoolean("is_traceless", IncognitoModeModel.getInstance().isIncognitoMode());
            Integer num = -1;
            try {
                num = Integer.valueOf((String) ucParams.get(23));
            } catch (Exception ignored) {
            }
            if (num.intValue() == -1) {
                num = Integer.valueOf(SharedPlayerDataTracker.generatePlayerId());
            }
            // The player id, parsed from key 23 or generated, goes into the bundle and is handed
            // to setSharedPlayState.
            bundle2.putInt("player_id", num.intValue());
            this.mShellVideoViewPresenter.setSwitchFlag(true);
            this.mShellVideoViewPresenter.setSharedPlayState(num.intValue());
            this.mShellVideoViewPresenter.setBackToMiniEnabled(backToMiniEnabled);
            Object cacheKeyValue = ucParams.get(32);
            if (cacheKeyValue instanceof VideoUtil.CacheKeyGenerator) {
                this.mShellVideoViewPresenter.setCacheKeyGenerator((VideoUtil.CacheKeyGenerator) cacheKeyValue);
            }
            VideoAnthologyVideoInfo.Audio dolbyAudioFromParam = getDolbyAudioFromParam(ucParams);
            this.mShellVideoViewPresenter.getVideoView().setBundle(bundle2);
            this.mShellVideoViewPresenter.setPlayerResolution(resolution);
            if (dolbyAudioFromParam != null) {
                // A Dolby track from key 48 is applied with false as the second argument, and the
                // Dolby state comes from key 108.
                this.mShellVideoViewPresenter.onDolbyAudioChanged(dolbyAudioFromParam, false);
                this.mShellVideoViewPresenter.setDolbyState(dolbyState);
            }
            this.mShellVideoViewPresenter.openVideoWithSource(bTypeNew, playFrom);
            if (this.mShellVideoViewPresenter.getVideoView() != null) {
                // An empty audio URL becomes the empty string. Both the Dolby plugin check and the
                // rw.instance.set_audio_play_url option then receive a non-null value.
                String audioPlayUrl;
                if (TextUtils.isEmpty(audioUrl)) {
                    audioPlayUrl = "";
                } else {
                    audioPlayUrl = audioUrl;
                }
                if (this.mShellVideoViewPresenter.getVideoView() != null) {
                    this.mShellVideoViewPresenter.getVideoView().enableDolbyPlugin(VideoUtil
                            .isDolbyAudio(this.mShellVideoViewPresenter.getVideoView().getPlayerData(), audioPlayUrl));
                }
                VideoUtil.setPlayerOption(this.mShellVideoViewPresenter.getVideoView(), "rw.instance.set_audio_play_url", audioPlayUrl);
            }
            if (ucParams.containsKey(60)) {
                this.mShellVideoViewPresenter.updateEpisodes((List) ucParams.get(60),
                        UcParams.getValue(ucParams, 61, EpisodesInfo.class, null),
                        UcParams.getValue(ucParams, 62, EpisodesItemInfo.class, null));
            }
            if (ucParams.containsKey(78)) {
                this.mShellVideoViewPresenter.setAnthologyData((List) ucParams.get(78),
                        UcParams.getValue(ucParams, 79, VideoAnthologyInfo.class, null));
            }
            boolean useTrial = false;
            // Unlike initShellVideoLayer, the trial rule applies for any source whenever the list
            // has a trial resolution. Members and resumed playback, with a position above 0, get
            // the trial entries removed.
            if (resolutionList != null) {
                if (ResolutionHelper.containsTrialResolution(resolutionList)) {
                    if (lastPosition <= 0 && !MemberModel.getInstance().isVip() && CloudResolutionTrialModel.getInstance().canTrial()) {
                        useTrial = true;
                    }
                    if (!useTrial) {
                        ResolutionHelper.removeTrialResolutions(resolutionList);
                    }
                }
                this.mShellVideoViewPresenter.setResolutionList(resolutionList);
            }
            if (map != null) {
                this.mShellVideoViewPresenter.setExtraParams(map);
            }
            this.mShellVideoViewPresenter.setSeekPreviewInfo(cloudSeekPreviewInfo);
            Object playbackValue = ucParams.get(64);
            if (playbackValue instanceof Boolean) {
                this.mShellVideoViewPresenter.setPlaybackFlag((Boolean) playbackValue);
            }
            this.mShellVideoViewPresenter.getVideoView().setLastPosition(lastPosition);
            this.mShellVideoViewPresenter.updateStatusBar(shellMode == VideoConstant.ShellMode.FullScreen);
            this.mShellVideoViewPresenter.appendSubtitles(UcParams.getValue(ucParams, 113,
                    List.class, null));
            this.mShellVideoViewPresenter.setSubtitleInfo(UcParams.getValue(ucParams,
                    128, VideoSubtitleInfo.class, null));
            // A trial switches resolution and shows the status bar; otherwise startShellPlay uses
            // the resolution URL or the plain video URL.
            if (useTrial) {
                this.mShellVideoViewPresenter.switchResolutionWithTrial(resolution);
                this.mShellVideoViewPresenter.updateStatusBar(true);
            } else {
                startShellPlay(videoUrl, audioUrl, resolution, map, lastPosition);
            }
            // A player in audio mode is put into mini shell mode after the switch.
            if (this.mShellVideoViewPresenter.isAudioMode()) {
                this.mShellVideoViewPresenter.setShellMode(VideoConstant.ShellMode.Mini);
            }
            if (!TextUtils.isEmpty(shellEvent)) {
                this.mShellVideoViewPresenter.onShellEvent(shellEvent);
            }
        }
    }

    /**
     * Returns the first web wrapper of the current window that is neither destroyed nor detached
     * or too small. When videoUrl is not empty, the player tag must equal it exactly.
     */
    @Nullable
    private WebVideoViewWrapper findCurrentWindowVideoViewWrapper(String videoUrl) {
        int id = getWindowManager().getCurrentWindow().getID();
        for (CoreVideoViewPresenter coreVideoViewPresenter : copyCoreVideoViewPresentersSafe()) {
            if (coreVideoViewPresenter != null && coreVideoViewPresenter.getEpisodeIndex() == id && (TextUtils.isEmpty(videoUrl) || videoUrl.equals
                    (coreVideoViewPresenter.getPlayerTag())) && (coreVideoViewPresenter.getVideoView() instanceof WebVideoViewWrapper)) {
                WebVideoViewWrapper webVideoViewWrapper = (WebVideoViewWrapper)
                        coreVideoViewPresenter.getVideoView();
                if (webVideoViewWrapper != null && !webVideoViewWrapper.isDestroyed() &&
                        !isCorePresenterDestroyed(coreVideoViewPresenter)) {
                    return webVideoViewWrapper;
                }
            }
        }
        return null;
    }

    /**
     * Posts the dispatch to thread 2 after the given delay in milliseconds, so the message is
     * handled later rather than in the caller's stack.
     */
    private void handleMessage(final int msgId, final Message message, long delay) {
        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                VideoController.this.handleMessage(msgId, message);
            }
        }, delay);
    }

    /**
     * Routes one dispatcher message to its handler; ids not listed are ignored. Many branches
     * answer through the message itself, replacing message.obj or writing into an array, Bundle,
     * Map or UcParams the sender passed in, so those messages must be sent synchronously to read
     * the reply.
     */
    private void handleMessage(int id, Message message) {
        if (MessageDef.MSG_POP_CURRENT_STACK_TO_WEB_WINDOW == id) {
            popCurrentStackToWebWindow();
        } else if (MessageDef.MSG_ON_VIDEO_CONTAINER_KEYBACK == id) {
            Should.notNull(message);
            if (message == null) {
                return;
            }
            Should.isTrue(message.obj instanceof boolean[]);
            Object obj = message.obj;
            if (!(obj instanceof boolean[])) {
                return;
            }
            boolean[] result = (boolean[]) obj;
            ShellVideoViewPresenter shellVideoViewPresenter = this.mShellVideoViewPresenter;
            if (shellVideoViewPresenter == null && this.mBizVideoViewManager != null && this.mBizVideoViewManager.getShellPresenter() != null && this.mBizVideoViewManager.getShellPresenter().isFullScreen()) {
                shellVideoViewPresenter = this.mBizVideoViewManager.getShellPresenter();
            }
            boolean handled = false;
            if (shellVideoViewPresenter != null
                    && (message.arg1 == -1 || message.arg1 == shellVideoViewPresenter.getEpisodeIndex())) {
                // With arg2 0 the view is asked through message 10032 whether it may go back. An
                // answer of false under key 26 marks the key as consumed and stops, while a
                // missing answer falls through to handleKeyBack.
                if (message.arg2 == 0) {
                    UcParams out = UcParams.obtain();
                    shellVideoViewPresenter.getVideoView().handleMessage(10032, null, out);
                    Boolean canBack = (Boolean) out.get(26);
                    if (canBack != null && !canBack.booleanValue()) {
                        result[0] = true;
                        return;
                    }
                }
                handled = shellVideoViewPresenter.handleKeyBack();
            }
            // If the shell player does not handle the key, a full-screen web wrapper of the
            // current window gets message 10032, and its result becomes the answer.
            if (!handled) {
                VideoViewWrapper fullScreenWrapper = findCurrentWindowFullScreenVideoViewWrapper();
                if (fullScreenWrapper != null) {
                    handled = fullScreenWrapper.handleMessage(10032, null, null);
                }
            }
            result[0] = handled;
        } else if (MessageDef.MSG_PLAY_VIDEO_ON_SHELL == id) {
            // Playing on the shell this way is not supported; only non-official releases show a
            // toast about it.
            if (!ReleaseConfig.isOfficialRelease()) {
                ToastManager.getInstance().showCommonToast("暂不支持本地播放器，请检查使用方式", 0);
            }
        } else if (MessageDef.MSG_REQUEST_LITTLE_WIN_PERMISSION == id) {
            ((ValueCallback) message.obj).onReceiveValue(VideoFloatingPermissionUtil.hasPermission(getContext
                    ()));
        } else if (MessageDef.MSG_REQUEST_OPEN_VIDEO_PLAYER == id) {
            // Expects obj to be a String array of five items: video URL, page URL, title, player
            // id string and a third-party flag parsed with Boolean.valueOf. Any other object
            // leaves the video URL null and the message is ignored.
            Object obj = message.obj;
            String videoUrl;
            String pageUrl;
            String title;
            String playerIdStr;
            boolean thirdParty;
            if (obj instanceof String[]) {
                String[] args = (String[]) obj;
                videoUrl = args[0];
                pageUrl = args[1];
                title = args[2];
                playerIdStr = args[3];
                thirdParty = Boolean.valueOf(args[4]).booleanValue();
            } else {
                thirdParty = false;
                videoUrl = null;
                pageUrl = null;
                title = null;
                playerIdStr = null;
            }
            if (!StringUtils.isEmpty(videoUrl)) {
                Uri parse = Uri.parse(videoUrl);
                // A content scheme URI is converted by VideoUtil; if conversion returns null, the
                // original URL is kept.
                if (parse != null && "content".equalsIgnoreCase(parse.getScheme())) {
                    Uri converted = VideoUtil.convertContentUri(parse);
                    if (converted != null) {
                        videoUrl = converted.toString();
                    }
                }
                int from;
                // Third-party opens initialise the player first and rewrite the URL, using from
                // 100010; the others use 100004. An empty URL after rewriting stops here, before
                // any existing shell player is destroyed.
                if (thirdParty) {
                    ApolloInitializer.init(getContext());
                    videoUrl = VideoUtil.processThirdPartyUrl(videoUrl);
                    from = 100010;
                } else {
                    from = 100004;
                }
                if (StringUtils.isEmpty(videoUrl)) {
                    return;
                }
                if (this.mShellVideoViewPresenter != null) {
                    destroyShellVideoLayer();
                }
                UcParams ucParams = null;
                // A non-zero player id reuses the parameters already tracked for that shared
                // player; otherwise fresh parameters get the third-party business type and play
                // source, even when the third-party flag was false.
                if (!TextUtils.isEmpty(playerIdStr)) {
                    int sharedPlayerId = NumberUtil.parseInt(playerIdStr, 0);
                    if (sharedPlayerId != 0) {
                        ucParams = SharedPlayerDataTracker.getSharedParams(sharedPlayerId);
                    }
                }
                if (ucParams == null) {
                    ucParams = UcParams.obtain();
                    ucParams.put(97, VideoConstant.BTypeNew.THIRD_PARTY_DEFAULT);
                    ucParams.put(98, VideoConstant.PlayFrom.FROM_THIRD_PARTY);
                }
                ucParams.put(19, title);
                ucParams.put(20, pageUrl);
                ucParams.put(18, videoUrl);
                // The player id goes back in as a String, the form initShellVideoLayer parses; a
                // null id ends as a generated one.
                ucParams.put(23, playerIdStr);
                initShellVideoLayer(ucParams, from);
                if (playerIdStr != null) {
                    VideoStatHelper.statThirdPartyOpen();
                }
            }
        } else if (MessageDef.MSG_CREATE_SHELL_VIDEOVIEW == id) {
            Should.notNull(message);
            if (message == null) {
                return;
            }
            // Expects a mutable Map holding UcParams, From (default 100003 when not an Integer),
            // Container and VideoListener. The created view wrapper is written back into the same
            // map under VideoViewWrapper.
            Map map = (Map) message.obj;
            UcParams ucParams = (UcParams) map.get("UcParams");
            Should.isTrue(ucParams != null);
            if (ucParams == null) {
                return;
            }
            ShellVideoViewPresenter createdPresenter = createShellVideoViewPresenter(ucParams, map.get("From") instanceof Integer ? ((Integer) map.get("From")).intValue() : 100003, (ViewGroup) map.get("Container"), (IVideoListener) map.get("VideoListener"));
            if (createdPresenter != null) {
                map.put("VideoViewWrapper", createdPresenter.getVideoView());
            }
        } else if (MessageDef.MSG_DESTORY_SHELL_VIDEOVIEW == id) {
            Should.notNull(message);
            if (message == null) {
                return;
            }
            // Expects an Object array with exactly one IVideoViewWrapper; the shell layer is
            // destroyed only if that wrapper is the current shell player's view.
            Object[] args = (Object[]) message.obj;
            Should.isTrue(args.length == 1);
            if (args.length != 1) {
                return;
            }
            Should.isTrue(args[0] instanceof IVideoViewWrapper);
            Object arg = args[0];
            if (!(arg instanceof IVideoViewWrapper)) {
                return;
            }
            IVideoViewWrapper baseVideoView = (IVideoViewWrapper) arg;
            if (this.mShellVideoViewPresenter != null && this.mShellVideoViewPresenter.getVideoView
                    () == baseVideoView) {
                destroyShellVideoLayer();
            }
        } else if (MessageDef.MSG_WEB_VIDEO_ENTER_FULL == id) {
            // Forces full screen only when the current window holds exactly one web player and it
            // is not already in full screen.
            CoreVideoViewPresenter currentWindowVideoPresenter = getCurrentWindowVideoPresenter();
            if (currentWindowVideoPresenter != null && currentWindowVideoPresenter.getVideoView()
                    != null && !currentWindowVideoPresenter.getVideoView().isFullScreen()) {
                currentWindowVideoPresenter.getVideoView().forceFullScreen();
            }
        } else if (MessageDef.MSG_WEB_VIDEO_EXIT_FULL == id) {
            VideoViewWrapper fullScreenWrapper = findTheOnFullScreenVideoViewWrapper();
            if (fullScreenWrapper != null) {
                // Exits full screen by sending message 24016 to whichever web wrapper, in any
                // window, is in full screen.
                fullScreenWrapper.handleMessage(24016, null, null);
            }
        } else if (MessageDef.MSG_OPEN_BIZ_VIDEO_VIEW == id) {
            openBizVideoView((Bundle) message.obj);
        } else if (MessageDef.MSG_GET_WINDOW_ID == id) {
            // Fills the caller's Bundle with the current window id and the background flag; any
            // other object type is left alone.
            Object obj = message.obj;
            if (obj instanceof Bundle) {
                Bundle bundle = (Bundle) obj;
                bundle.putInt("windowId", getEnv().getWindowManager().getCurrentWindow().getID());
                bundle.putBoolean("background", this.mIsBackground);
            }
        } else if (MessageDef.MSG_VIDEO_BG_PLAY_NOTIFICATION_CLICK == id) {
            VideoBgPlayManager.getInstance().onNotificationClick();
        } else if (MessageDef.MSG_CREATE_WEB_VIDEO_VIEW_PRESENTER == id) {
            // arg1 is the player id and arg2 the audio track. The new presenter replaces, and
            // destroys, any presenter under the same id. It is returned in message.obj so the
            // sender keeps the strong reference the weak map needs.
            int playerId = message.arg1;
            int audioTrack = message.arg2;
            CoreVideoViewPresenter coreVideoViewPresenter =
                    new CoreVideoViewPresenter(getContext(), getWindowManager(), playerId);
            coreVideoViewPresenter.setPlayerCallback(this);
            processVideoView(playerId, audioTrack, coreVideoViewPresenter);
            message.obj = coreVideoViewPresenter;
        } else if (MessageDef.MSG_DESTROY_WEB_VIDEO_VIEW_PRESENTER == id) {
            // Destroys the view of the registered presenter and drops its map entry.
            int playerId = message.arg1;
            destroyVideoViewByPlayerId(playerId);
            removeCoreVideoViewPresenterByPlayerId(playerId);
        } else if (MessageDef.MSG_VIDEO_OPEN_FLOATING_PLAYER == id) {
            requestOpenShellVideoPlayer((UcParams) message.obj);
        } else if (MessageDef.MSG_VIDEO_EXIT_FLOATING_PLAYER == id) {
            ShellVideoViewPresenter shellVideoViewPresenter = this.mShellVideoViewPresenter;
            // Leaves floating mode by pausing first and then switching back to the normal player;
            // nothing happens unless floating is active.
            if (shellVideoViewPresenter != null && shellVideoViewPresenter.isFloatingActive()) {
                this.mShellVideoViewPresenter.getVideoView().pause();
                this.mShellVideoViewPresenter.switchFloatingToNormal();
            }
        } else if (MessageDef.MSG_VIDEO_RESUME_CORE_VIDEO_PLAYER == id) {
            Object obj = message.obj;
            if (obj instanceof UcParams) {
                // Key 23 carries the player id as an Integer here, unlike the String form used
                // when opening players; -1 matches only a view whose id is -1.
                resumeCoreVideoPlayer(UcParams.getValue((UcParams) obj, 23, Integer.class, -1).intValue());
            }
        } else if (MessageDef.MSG_VIDEO_EXIT_FULL_CORE_VIDEO_PLAYER == id) {
            VideoViewWrapper fullScreenWrapper = findTheOnFullScreenVideoViewWrapper();
            if (fullScreenWrapper != null) {
                fullScreenWrapper.handleMessage(10023, null, null);
            }
        } else if (MessageDef.MSG_ON_VIDEO_PLAYER_PREENTER_FLOATING_MODE == id) {
            Object obj = message.obj;
            if (obj instanceof Integer) {
                // obj is the player id as an Integer; the matching web player's view gets message
                // 22106.
                CoreVideoViewPresenter presenter = findCoreVideoViewPresenterByPlayerId(((Integer) obj).intValue());
                if (presenter != null && presenter.getVideoView() != null) {
                    presenter.getVideoView().handleMessage(22106, null, null);
                }
            }
        } else if (MessageDef.MSG_VIDEO_REFRESH_CORE_VIDEO_PLAYER == id) {
            Object obj = message.obj;
            if (obj instanceof UcParams) {
                // The web player with the id under key 23 gets message 24013; an unknown id does
                // nothing.
                CoreVideoViewPresenter presenter = findCoreVideoViewPresenterByPlayerId(UcParams.getValue((UcParams) obj, 23, Integer.class, -1).intValue());
                if (presenter != null && presenter.getVideoView() != null) {
                    presenter.getVideoView().handleMessage(24013, null, null);
                }
            }
        } else if (MessageDef.MSG_VIDEO_PAUSE_CURRENT_WEB_VIDEO_PLAYER == id) {
            pauseCurrentWebWindowVideoPlay();
        } else if (MessageDef.MSG_VIDEO_PAUSE_ALL_WEB_VIDEO_PLAYER == id) {
            pauseAllWebVideoPlay();
        } else if (MessageDef.MSG_GET_CURRENT_WINDOW_VIDEO_INFO == id) {
            // Replaces obj with a map of p_url and v_url only when the current window has exactly
            // one player with a view; otherwise obj stays as sent.
            CoreVideoViewPresenter currentWindowVideoPresenter = getCurrentWindowVideoPresenter();
            VideoViewContract.View videoView = null;
            if (currentWindowVideoPresenter != null) {
                videoView = currentWindowVideoPresenter.getVideoView();
            }
            if (videoView != null) {
                HashMap<String, String> info = new HashMap<>();
                info.put("p_url", videoView.getPageurl());
                info.put("v_url", videoView.getVideoUrl());
                message.obj = info;
            }
        } else if (MessageDef.MSG_GET_WINDOW_VIDEO_INFO == id) {
            // The window id and page URL come from the message's data Bundle. Only a positive
            // window id and a non-empty URL are searched, and the page URL must match exactly.
            int windowId = message.getData().getInt("v_win_id", -1);
            String pageUrl = message.getData().getString("p_url", null);
            if (windowId > 0 && StringUtils.isNotEmpty(pageUrl)) {
                CoreVideoViewPresenter windowVideoPresenter = findWindowVideoPresenter(windowId, pageUrl);
                VideoViewContract.View videoView = windowVideoPresenter != null ? windowVideoPresenter.getVideoView() : null;
                if (videoView != null) {
                    HashMap<String, String> info = new HashMap<>();
                    info.put("p_url", videoView.getPageurl());
                    info.put("v_url", videoView.getVideoUrl());
                    info.put("v_title", videoView.getTitle());
                    // title_block is 1 when the player data marks the title as blocked, otherwise
                    // 0.
                    info.put("title_block", videoView.getPlayerData().isTitleBlocked() ? "1" : "0");
                    message.obj = info;
                }
            }
        } else if (MessageDef.MSG_IS_SHELL_PLAYER_PENDING_SWITCH_EPISODES == id) {
            Object obj = message.obj;
            if (obj instanceof UcParams) {
                UcParams ucParams = (UcParams) obj;
                String pageUrl = UcParams.getValue(ucParams, 20, String.class, null);
                // Writes under key 26 whether the shell player is on this page's episode, and,
                // when it is, the video width and height under keys 56 and 57, into the params the
                // caller sent.
                boolean pending = this.mShellVideoViewPresenter != null
                        && this.mShellVideoViewPresenter.isCurrentEpisodeUrl(pageUrl);
                ucParams.put(26, pending);
                if (pending) {
                    ucParams.put(56, this.mShellVideoViewPresenter.getVideoView().getVideoWidth());
                    ucParams.put(57, this.mShellVideoViewPresenter.getVideoView().getVideoHeight());
                }
            }
        } else if (MessageDef.MSG_EXIT_PENDING_SWITCH_EPISODES_SHELL_PLAYER == id) {
            Object obj = message.obj;
            if (obj instanceof UcParams) {
                String pageUrl = UcParams.getValue((UcParams) obj, 20, String.class, null);
                if (this.mShellVideoViewPresenter != null && this.mShellVideoViewPresenter
                        .isCurrentEpisodeUrl(pageUrl)) {
                    // The layer is detached and the field cleared, but destroy is not called here,
                    // so the presenter is not reused by this controller afterwards.
                    this.mShellVideoViewPresenter.detachShellVideoLayer();
                    this.mShellVideoViewPresenter = null;
                }
            }
        } else if (MessageDef.MSG_ON_RECEIVE_JS_EPISODES_LIST == id) {
            Object obj = message.obj;
            if (obj instanceof UcParams) {
                UcParams ucParams = (UcParams) obj;
                String pageUrl = UcParams.getValue(ucParams, 20, String.class, null);
                String videoUrl = UcParams.getValue(ucParams, 18, String.class, null);
                String transVideoType = UcParams.getValue(ucParams, 45, String.class, "");
                // Key 39 is read as the window id and key 123 as the webview id; the web presenter
                // is found by that window and page URL ignoring case.
                Boolean flag = UcParams.getValue(ucParams, 26, Boolean.class, Boolean.FALSE);
                List list = ucParams.containsKey(60) ? (List) ucParams.get(60) : null;
                int windowId = UcParams.getValue(ucParams, 39, Integer.class, -1).intValue();
                int webviewId = UcParams.getValue(ucParams, 123, Integer.class, -1).intValue();
                String title = null;
                CoreVideoViewPresenter presenter = findCoreVideoViewPresenter(windowId, pageUrl);
                if (presenter != null && presenter.getVideoView() != null) {
                    title = presenter.getVideoView().getTitle();
                    // The transfer video type is stored on the web player and, when the shell
                    // player is on the same episode, on the shell player's data as well.
                    presenter.getVideoView().getPlayerData().putExtra("trans_video_type", transVideoType);
                    if (this.mShellVideoViewPresenter != null && this.mShellVideoViewPresenter.isCurrentEpisodeUrl(pageUrl)) {
                        if (windowId > 0) {
                            this.mShellVideoViewPresenter.setSelectedAudioTrack(windowId);
                        }
                        if (webviewId > 0) {
                            this.mShellVideoViewPresenter.setPlayerVolume(webviewId);
                        }
                        if (this.mShellVideoViewPresenter.getVideoView() != null) {
                            this.mShellVideoViewPresenter.getVideoView().getPlayerData().putExtra("trans_video_type", transVideoType);
                        }
                    }
                }
                // The episodes manager is told in every case, with a null title when no web
                // presenter matched.
                VideoEpisodesManager.getInstance().onJsEpisodesReceived(pageUrl, videoUrl, title, transVideoType, list, flag);
            }
        } else if (MessageDef.MSG_ON_RECEIVE_EPISODES_VIDEO_URL == id) {
            Object obj = message.obj;
            if ((obj instanceof UcParams) && this.mShellVideoViewPresenter != null) {
                // Episode, anthology and data-source switch messages all reload the existing shell
                // player through the same method; without a shell player they are dropped.
                switchShellVideoPlayerDataSource((UcParams) obj);
            }
        } else if (MessageDef.MSG_ON_RECEIVE_ANTHOLOGY_VIDEO_URL == id) {
            Object obj = message.obj;
            if ((obj instanceof UcParams) && this.mShellVideoViewPresenter != null) {
                switchShellVideoPlayerDataSource((UcParams) obj);
            }
        } else if (MessageDef.MSG_ON_SHELL_PLAYER_SWITCH_DATA_SOURCE == id) {
            Object obj = message.obj;
            if ((obj instanceof UcParams) && this.mShellVideoViewPresenter != null) {
                switchShellVideoPlayerDataSource((UcParams) obj);
            }
        } else if (MessageDef.MSG_ON_WEB_VIDEO_EXIT_FULLSCREEN == id) {
            ShellVideoViewPresenter shellVideoViewPresenter = this.mShellVideoViewPresenter;
            // When a web video leaves full screen and no shell player is in full screen, the
            // screen is rotated synchronously with argument 1.
            if (shellVideoViewPresenter == null || !shellVideoViewPresenter.isFullScreen()) {
                MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_ROTATE_SCREEN_SYNC, 1);
            }
        } else if (MessageDef.MSG_UPDATE_CURRENT_FULL_PLAYER_BOTTOM_BAR_CMS_TIPS == id) {
            Object obj = message.obj;
            if (obj instanceof UcParams) {
                handleUpdateFullPlayerBottomBarTips((UcParams) obj);
            }
        } else if (MessageDef.MSG_VIDEO_IS_FULLSCREEN == id) {
            // The answer replaces obj, so the sender reads it back after a synchronous send.
            message.obj = Boolean.valueOf(isFullScreen());
        } else if (MessageDef.MSG_VIDEO_ON_PAUSE == id) {
            Object obj = message.obj;
            // obj is the window id as an Integer; the four full-screen event messages below read
            // it the same way.
            if (obj instanceof Integer) {
                onVideoPause(((Integer) obj).intValue());
            }
        } else if (MessageDef.MSG_VIDEO_FULL_SCREEN_BACK_EVENT == id) {
            Object obj = message.obj;
            if (obj instanceof Integer) {
                onFullScreenBackEvent(((Integer) obj).intValue());
            }
        } else if (MessageDef.MSG_VIDEO_FULL_SCREEN_PLAY_EVENT == id) {
            Object obj = message.obj;
            if (obj instanceof Integer) {
                onFullScreenPlayEvent(((Integer) obj).intValue());
            }
        } else if (MessageDef.MSG_VIDEO_FULL_SCREEN_LOCK_VIEW_EVENT == id) {
            Object obj = message.obj;
            if (obj instanceof Integer) {
                onFullScreenLockViewEvent(((Integer) obj).intValue());
            }
        } else if (MessageDef.MSG_VIDEO_FULL_PLAY_SPEED_EVENT == id) {
            Object obj = message.obj;
            if (obj instanceof Integer) {
                onFullScreenPlaySeedEvent(((Integer) obj).intValue());
            }
        } else if (MessageDef.MSG_VIDEO_SWITCH_LITTLE_WINDOW == id) {
            Object obj = message.obj;
            if (obj instanceof UcParams) {
                onSwitchLittleWindowEvent((UcParams) obj);
            }
        } else if (MessageDef.MSG_REQUEST_VIDEO_FULL_SCREEN_PORTRAIT == id) {
            requestPlayerFullScreenPortrait();
        } else if (MessageDef.MSG_ON_VIDEO_CLOUD_SAVE_TO_INFO_CHANGED == id) {
            Object obj = message.obj;
            // A missing or non-Boolean obj counts as not saved; arg1 carries the player id.
            boolean saved = obj instanceof Boolean ? ((Boolean) obj).booleanValue() : false;
            handleVideoCloudSaveToInfoChanged(message.arg1, saved);
        } else if (MessageDef.MSG_ON_VIDEO_CLOUD_SAVE_TO_PROGRESS_STATUS_CHANGED == id) {
            Object obj = message.obj;
            if (obj instanceof UcParams) {
                // Progress changes use message 10087 and the completion tip uses 10088; both may
                // resolve a -1 player id from the URLs in the params.
                handleVideoCloudSaveToProgressChanged(message.arg1, (UcParams) obj, 10087);
            }
        } else if (MessageDef.MSG_ON_VIDEO_CLOUD_SAVE_TO_PROGRESS_COMPLETE_TIPS == id) {
            Object obj = message.obj;
            if (obj instanceof UcParams) {
                handleVideoCloudSaveToProgressChanged(message.arg1, (UcParams) obj, 10088);
            }
        } else if (MessageDef.MSG_CAST_SHOW_FLUTTER_CAST_PAGE == id) {
            handleShowFlutterCastPage(message);
        } else if (MessageDef.MSG_CAST_CLOSE_FLUTTER_CAST_PAGE == id) {
            handleCloseFlutterCastPage(message);
        } else if (MessageDef.MSG_CAST_SHOW_MINIMAL_CAST_PAGE == id) {
            handleShowMinimalCastPage(message);
        } else if (MessageDef.MSG_CAST_ON_SWITCH_TO_CASTING_PAGE == id) {
            handleCastSwitchToCastingPage(message);
        } else if (MessageDef.MSG_CAST_ON_FLUTTER_PLAY_COMPLETE == id) {
            handleOnFlutterPlayComplete(message);
        } else if (MessageDef.MSG_CAST_ON_FLUTTER_PLAY_POSITION_UPDATE == id) {
            handleOnFlutterPlayPositionUpdate(message);
        } else if (MessageDef.MSG_CAST_FLUTTER_BEGIN_CAST == id) {
            handleFlutterBeginCast(message);
        } else if (MessageDef.MSG_REQUEST_CLOSE_SHELL_FLOATING_PLAYER == id) {
            ShellVideoViewPresenter shellVideoViewPresenter = this.mShellVideoViewPresenter;
            // The shell player is destroyed only while it is floating, but the close-page
            // notification is posted in every case.
            if (shellVideoViewPresenter != null && shellVideoViewPresenter.isFloatingActive()) {
                this.mShellVideoViewPresenter.destroy();
                this.mShellVideoViewPresenter = null;
            }
            NotificationCenter.getInstance().postNotification(NotificationDef.N_CLOSE_CLOUD_VIDEO_PAGE);
        } else if (MessageDef.MSG_VIDEO_REQUEST_FULL_SCREEN == id) {
            handleCoreVideoRequestFullScreen(message);
        } else if (MessageDef.MSG_VIDEO_GET_CORE_VIDEO_INSTANCE_INFO == id) {
            handleGetCoreVideoInstanceInfo(message);
        } else if (MessageDef.MSG_ON_WEB_VIDEO_REWARD_AD_STATUS_CHANGED == id) {
            handleWebVideoRewardAdStatusChanged();
        } else if (MessageDef.MSG_ON_WEB_VIDEO_REWARD_ACHIEVED == id) {
            handleWebVideoRewardAchieved();
        } else if (MessageDef.MSG_IS_SHELL_PLAYER_FULL_SCREEN == id) {
            ShellVideoViewPresenter shellVideoViewPresenter = this.mShellVideoViewPresenter;
            // Answers in obj whether a shell player exists and is in full screen.
            message.obj = Boolean.valueOf(shellVideoViewPresenter != null && shellVideoViewPresenter.isFullScreen());
        } else if (MessageDef.MSG_VIDEO_CHANGE_DISPLAY_STATUS == id) {
            handleCoreVideoChangeDisplayStatus(message);
        } else if (MessageDef.MSG_START_WEB_VIDEO_ACCEL == id) {
            handleStartWebVideoAccel();
        } else if (MessageDef.MSG_CLOSE_CLOUD_DRIVE_DIALOG == id) {
            // arg1 equal to 1 means the dialog was closed, and obj must be the video URL String.
            handleCloseCloudDriveDialog(message.arg1 == 1, (String) message.obj);
        }
    }

    /**
     * Detaches the floating view if it is still attached, then destroys the shell presenter and
     * clears the field; without a shell player nothing happens.
     */
    @Override
    public void destroyShellVideoLayer() {
        if (this.mShellVideoViewPresenter != null) {
            if (this.mShellVideoViewPresenter.getFloatingView() != null && this
                    .mShellVideoViewPresenter.getFloatingView().getParent() != null) {
                detachShellVideoLayerFromWindow(this.mShellVideoViewPresenter.getFloatingView());
            }
            this.mShellVideoViewPresenter.destroy();
            this.mShellVideoViewPresenter = null;
        }
    }

    /**
     * Adding a window stack needs no action here; presenters bind to windows when they are
     * created.
     */
    @Override
    public void onAddWindowStack(int index, AbsWindow rootWindow) {
    }
}
