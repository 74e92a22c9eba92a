/*
 * Wraps one player surface behind VideoViewContract.View and hides whether Android's VideoView or
 * the engine view does the decoding. Commands come in through handleMessage and the direct
 * methods. Playback events go back through notifyPresenter, which goes quiet once destroy has run.
 * playerData, lastPosition and the playing flag are the state shared between the two paths: play
 * or setVideoURI resets prepared, the prepared callback seeks to lastPosition and starts, and
 * pause, stop and destroy clear playing.
 */
package com.alrivik.feature.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.video.anthology.VideoAnthologyVideoInfo;
import com.alrivik.feature.video.apollo.ApolloProxy;
import com.alrivik.feature.video.apollo.NoEngineVideoView;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.base.IObserver;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.player.resolution.Resolution;
import com.alrivik.ui.toast.ToastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A player's view: the surface its video plays on and the play's data, driven by its presenter.
 * The presenter's commands arrive as messages (10074 play the params' address from their
 * position, 10037 stop, 10023 leave full screen, 29020 show a tip); the player's events go back to
 * the presenter as messages (10012 prepared, 10009 started, 10010 paused, 10011 completed, 10013
 * failed with its type under 44 and code under 12). An Apollo view (type 0) plays on the engine's
 * player, which without the engine reports its absence; a system view (type 1) plays on Android's
 * VideoView.
 */
public class VideoViewWrapper implements VideoViewContract.View {
    private final Context context;
    private final IObserver presenter;
    private final int playerId;
    private final boolean video;
    private final VideoConstant.VideoViewType viewType;
    private final int extraType;
    private final FrameLayout root;
    private final PlayerCallBackData playerData = new PlayerCallBackData();
    /**
     * The option store behind the system adapter's getOption and setOption; showDebugInfo writes
     * into it too.
     */
    private final Map<String, String> options = new HashMap<>();
    private final List<OnDestoryListener> destroyListeners = new ArrayList<>();
    /**
     * Exactly one of systemView and engineView is set by createPlayer, and most methods branch on
     * systemView being null.
     */
    private VideoView systemView;
    private NoEngineVideoView engineView;
    private IVideoViewAdapter adapter;
    private List<Resolution> resolutionList = new ArrayList<>();
    private Resolution currentResolution;
    private VideoAnthologyVideoInfo.Audio dolbyAudio;
    private String originalAudioUrl;
    private String title;
    private String videoUrl;
    private String pageUrl;
    private boolean front = true;
    private boolean bgPlayEnable;
    private boolean fullScreen;
    private boolean playing;
    private boolean destroyed;
    /**
     * The resume point in ms, set by play, seekTo, suspend and setLastPosition; on the engine path
     * it also serves as the current position.
     */
    private int lastPosition;
    private int dolbySelectState;

    public VideoViewWrapper(Context context, IObserver presenter, int playerId, boolean video, int viewType) {
        this(context, presenter, playerId, video, viewType, 0);
    }

    public VideoViewWrapper(Context context, IObserver presenter, int playerId, boolean video, int viewType, int extraType) {
        this.context = context;
        this.presenter = presenter;
        this.playerId = playerId;
        this.video = video;
        // Only 1 selects the system view; any other value, such as 2, falls back to the engine
        // view.
        this.viewType = viewType == 1 ? VideoConstant.VideoViewType.SYSTEM : VideoConstant.VideoViewType.APOLLO;
        this.extraType = extraType;
        this.root = new FrameLayout(context);
        createPlayer();
    }

    private void createPlayer() {
        if (viewType == VideoConstant.VideoViewType.SYSTEM) {
            systemView = new VideoView(context);
            root.addView(systemView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Seeking before start makes a play or a resumed suspend continue from lastPosition; a
            // position of 0 skips the seek.
            systemView.setOnPreparedListener(mp -> {
                playerData.setPrepared(true);
                notifyPresenter(10012, null);
                if (lastPosition > 0) {
                    systemView.seekTo(lastPosition);
                }
                start();
            });
            systemView.setOnCompletionListener(mp -> {
                playing = false;
                notifyPresenter(10011, null);
            });
            systemView.setOnErrorListener((mp, what, extra) -> {
                onError(what, extra);
                // Returning true marks the error as handled, so VideoView does not also run its
                // own completion handling.
                return true;
            });
            // Duration and position are read live from VideoView; every other key comes from the
            // options map.
            adapter = new IVideoViewAdapter() {
                @Override
                public String getOption(String key) {
                    if ("ro.instance.duration".equals(key)) {
                        return String.valueOf(systemView.getDuration());
                    }
                    if ("ro.instance.position".equals(key)) {
                        return String.valueOf(systemView.getCurrentPosition());
                    }
                    return options.get(key);
                }

                @Override
                public boolean setOption(String key, String value) {
                    // Keys starting with "ro." and null keys are refused with false; any other
                    // key, including "rw.*", is stored.
                    if (key == null || key.startsWith("ro.")) {
                        return false;
                    }
                    options.put(key, value);
                    return true;
                }

                @Override
                public void seekTo(int position) {
                    systemView.seekTo(position);
                }
            };
        } else {
            // The engine view reports its failures through onError, so both paths send the same
            // 10013 message.
            engineView = ApolloProxy.createVideoView(this::onError);
            adapter = engineView;
        }
    }

    /**
     * Playback is marked as stopped before the presenter is told, so isPlaying already reads false
     * while it handles 10013.
     */
    private void onError(int errorType, int errorCode) {
        playing = false;
        playerData.onPlayError();
        UcParams params = UcParams.obtain().put(44, errorType).put(12, errorCode);
        notifyPresenter(10013, params);
    }

    private void notifyPresenter(int id, UcParams params) {
        // After destroy, every event is dropped here; 10018 goes through its own path instead.
        if (presenter != null && !destroyed) {
            presenter.handleMessage(id, params, null);
        }
    }

    /** Plays an address from a position (ms). */
    public void play(String url, int position) {
        videoUrl = url;
        lastPosition = position;
        // Clearing prepared makes start wait for the new source's prepared callback on the system
        // path.
        playerData.setPrepared(false);
        if (systemView != null) {
            systemView.setVideoURI(Uri.parse(url));
        } else {
            engineView.play(url);
        }
    }

    @Override
    public void setVideoURI(String url, Map<String, String> headers) {
        videoUrl = url;
        playerData.setPrepared(false);
        if (systemView != null) {
            systemView.setVideoURI(Uri.parse(url), headers);
        }
    }

    @Override
    public void prepareAsync() {
        if (systemView == null && videoUrl != null) {
            engineView.play(videoUrl);
        }
    }

    @Override
    public void stop() {
        pause();
        if (systemView != null) {
            systemView.stopPlayback();
        }
        playerData.setPrepared(false);
    }

    @Override
    public void suspend() {
        // Saves the position first so that the next prepared callback can seek back to it.
        lastPosition = getCallbackDataCurPos();
        if (systemView != null) {
            systemView.suspend();
        }
    }

    @Override
    public boolean handleMessage(int id, UcParams params, UcParams result) {
        switch (id) {
            // Key 18's address wins over the resolution at key 22, and currentResolution changes
            // only when the address is missing. For example, params with just key 22 play that
            // resolution's address from position 0.
            case 10074: {
                String url = UcParams.getValue(params, 18, String.class, null);
                Resolution resolution = UcParams.getValue(params, 22, Resolution.class, null);
                if (url == null && resolution != null) {
                    url = resolution.getUrl();
                    currentResolution = resolution;
                }
                String newTitle = UcParams.getValue(params, 19, String.class, null);
                String newPage = UcParams.getValue(params, 20, String.class, null);
                // A missing title (19) or page (20) keeps its old value rather than clearing it.
                if (newTitle != null || newPage != null) {
                    setTitleAndPageUrl(newTitle != null ? newTitle : title, newPage != null ? newPage : pageUrl);
                }
                if (url == null) {
                    // Fails only when neither an address nor a resolution is given; the title and
                    // page may already have been updated by then.
                    return false;
                }
                play(url, UcParams.getValue(params, 24, Integer.class, 0));
                return true;
            }
            case 10037:
                stop();
                return true;
            case 10023:
                exitFullScreen();
                return true;
            case 29020: {
                String tip = UcParams.getValue(params, 6, String.class, null);
                if (tip != null) {
                    ToastManager.getInstance().showToast(tip, (byte) 0);
                }
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public void start() {
        // On the system path, a start before prepare does nothing; the prepared callback calls
        // start itself.
        if (systemView != null && playerData.isPrepared()) {
            systemView.start();
            playing = true;
            notifyPresenter(10009, null);
        } else if (systemView == null && videoUrl != null && !playerData.isPrepared()) {
            // The engine's player prepares an address set but not yet played when it is started.
            engineView.play(videoUrl);
        }
    }

    @Override
    public void pause() {
        if (systemView != null && systemView.isPlaying()) {
            systemView.pause();
        }
        // The flag makes repeated pauses report 10010 only once. Because stop and destroy call
        // pause first, the presenter sees paused before they take effect.
        if (playing) {
            playing = false;
            notifyPresenter(10010, null);
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(int position) {
        lastPosition = position;
        adapter.seekTo(position);
    }

    @Override
    public int getDuration() {
        // VideoView gives a negative duration before it is prepared; clamping keeps the
        // 0-while-unknown rule.
        return systemView != null ? Math.max(0, systemView.getDuration()) : playerData.getDuration();
    }

    @Override
    public void destroy() {
        pause();
        if (systemView != null) {
            systemView.stopPlayback();
        }
        // Set after pause so that its 10010 still reaches the presenter, but before the listeners
        // so no later event does.
        destroyed = true;
        notifyPresenterDestroyed();
        // Works on a cleared copy, so each listener is told once even if it registers again during
        // its callback.
        List<OnDestoryListener> listeners = new ArrayList<>(destroyListeners);
        destroyListeners.clear();
        for (OnDestoryListener listener : listeners) {
            listener.onDestroy();
        }
    }

    @Override
    public void addOnDestroyListener(OnDestoryListener listener) {
        if (listener != null && !destroyListeners.contains(listener)) {
            destroyListeners.add(listener);
        }
    }

    private void notifyPresenterDestroyed() {
        if (presenter != null) {
            // Skips the destroyed check in notifyPresenter, so 10018 is delivered even though
            // destroyed is already true.
            presenter.handleMessage(10018, null, null);
        }
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public IVideoViewAdapter getVideoView() {
        return adapter;
    }

    @Override
    public PlayerCallBackData getPlayerData() {
        return playerData;
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
    }

    @Override
    public void onThemeChanged() {
    }

    @Override
    public void resumeSurface() {
        root.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSurface() {
        root.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setBundle(Bundle bundle) {
        if (bundle != null) {
            playerData.getExtras().putAll(bundle);
        }
    }

    @Override
    public void forceFloatingMiniScreen() {
        setShellMode(VideoConstant.ShellMode.Mini);
    }

    @Override
    public void forceFloatingAudioScreen() {
        setShellMode(VideoConstant.ShellMode.Audio);
    }

    @Override
    public void forceFloatingLittleScreen() {
        setShellMode(VideoConstant.ShellMode.Little);
    }

    @Override
    public void forceFullScreen() {
        setShellMode(VideoConstant.ShellMode.FullScreen);
    }

    private void setShellMode(VideoConstant.ShellMode mode) {
        // Any mode other than FullScreen counts as leaving full screen.
        fullScreen = mode == VideoConstant.ShellMode.FullScreen;
        playerData.setCurrentShellMode(mode);
    }

    @Override
    public void exitFullScreen() {
        // Only leaving full screen changes the mode; from Mini or Little this is a no-op.
        if (fullScreen) {
            setShellMode(VideoConstant.ShellMode.Mini);
        }
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public void setFront(boolean isFront) {
        front = isFront;
    }

    @Override
    public boolean isFront() {
        return front;
    }

    @Override
    public boolean isLocking() {
        return false;
    }

    @Override
    public void showDebugInfo(String content) {
        options.put("debug_info", content);
    }

    @Override
    public void setBgPlayEnable(boolean enable) {
        bgPlayEnable = enable;
    }

    @Override
    public boolean isBgPlayEnable() {
        return bgPlayEnable;
    }

    @Override
    public void onScreenOrientationChanged() {
        root.requestLayout();
    }

    @Override
    public void setLastPosition(int lastPostion) {
        lastPosition = lastPostion;
    }

    @Override
    public int getCallbackDataCurPos() {
        // The system view reports its live position; the engine path returns the last stored
        // resume point instead.
        return systemView != null ? systemView.getCurrentPosition() : lastPosition;
    }

    @Override
    public boolean enterLittleWin() {
        forceFloatingLittleScreen();
        return true;
    }

    @Override
    public void enableDolbyPlugin(boolean enable) {
        // On the system view this is just stored in the options map and returns true.
        adapter.setOption("rw.instance.dolby_plugin", enable ? "1" : "0");
    }

    @Override
    public List<Resolution> getResolutionList() {
        return resolutionList;
    }

    @Override
    public void setResolutionList(List<Resolution> list) {
        // A null list becomes an empty one, so getResolutionList never returns null.
        resolutionList = list != null ? list : new ArrayList<>();
    }

    @Override
    public void setCurrentResolution(Resolution resolution) {
        currentResolution = resolution;
        playerData.setCurrentResolution(resolution);
    }

    @Override
    public Resolution getCurrentResolution() {
        return currentResolution;
    }

    @Override
    public void setOriginalAudioUrl(String url) {
        originalAudioUrl = url;
    }

    @Override
    public void setDolbyAudio(VideoAnthologyVideoInfo.Audio audio) {
        dolbyAudio = audio;
    }

    @Override
    public VideoAnthologyVideoInfo.Audio getDolbyAudio() {
        return dolbyAudio;
    }

    @Override
    public void setDolbySelectState(int state) {
        dolbySelectState = state;
    }

    @Override
    public boolean isVideo() {
        return video;
    }

    @Override
    public List<View> findViewById(int id) {
        View found = root.findViewById(id);
        // Wraps the single match, or gives an empty list when none is found.
        return found == null ? Collections.emptyList() : Collections.singletonList(found);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public String getPageurl() {
        return pageUrl;
    }

    @Override
    public void setTitleAndPageUrl(String title, String pageUrl) {
        this.title = title;
        this.pageUrl = pageUrl;
    }

    @Override
    public String getVideoStatId() {
        // Combines the player id with the hex hash of the address; for example, player 3 with no
        // address gives "3:".
        return playerId + ":" + (videoUrl == null ? "" : Integer.toHexString(videoUrl.hashCode()));
    }

    @Override
    public int getPlayerId() {
        return playerId;
    }

    @Override
    public int getVideoWidth() {
        return playerData.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return playerData.getVideoHeight();
    }

    public int getExtraType() {
        return extraType;
    }
}
