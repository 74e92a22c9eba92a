/*
 * Bridges a web core's video element and the app's own video view. Commands flow outward: the
 * adapter drives the anonymous playerController, whose callbacks, like the public request and
 * notify methods, become string-named execute or notify calls on the MediaPlayerControl given
 * through setMediaPlayerControl. Events flow inward through onMessage, which sends each string
 * message type either to the adapter's player listener or to the WebMediaPlayer that
 * WebMediaPlayerManager holds for this playerId. Source details, video size and last position are
 * cached in fields so prepared, position and source-info events can be built from them, and
 * resetState clears them. Each outbound call is skipped while no control is set, which is also the
 * case after onDestroy.
 */
package com.alrivik.feature.video.web.bridge;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uc.apollo.media.MediaPlayerController;
import com.uc.webview.export.media.MediaController;
import com.alrivik.feature.video.player.MediaPlayer;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.web.ICoreVideoSurfaceListener;
import com.alrivik.feature.video.web.IMediaViewLittleWinListener;
import com.alrivik.feature.video.web.WebMediaPlayer;
import com.alrivik.feature.video.web.WebMediaPlayerManager;
import com.alrivik.feature.video.web.impl.WebVideoViewAdapter;
import com.ucweb.common.util.log.Logger;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the core's MediaController, as the adapter's little-window listener and as the receiver
 * of core surface changes, all for one playerId.
 */
public class WebViewMediaController implements MediaController, IMediaViewLittleWinListener, ICoreVideoSurfaceListener {
    /**
     * Cookie from the last onDataSourceSet map; like the other source fields it keeps its value
     * when a later map omits or mistypes the key, and only resetState clears it.
     */
    private String cookie;
    /**
     * Last position reported by onCurrentPositionChanged; it is handed to the adapter as the
     * previous value on the next report and zeroed by resetState.
     */
    private int currentPosition;
    /**
     * True until the first onBeforeCreateMediaPlayer, which lets that first creation pass without
     * a reset while each later one resets.
     */
    private boolean firstCreate;
    /**
     * Used at most once: handleShow and handleDestroy both null it after calling it, so whichever
     * of onShow or onDestroy arrives first is delivered and the other is then skipped.
     */
    private ControllerLifeListener lifeListener;
    /**
     * Set together with videoWidth by onVideoSizeChanged; notifyPrepared forwards only while both
     * are non-zero.
     */
    private int videoHeight;
    private int videoWidth;
    private String userAgent = null;
    private String referer = null;
    private String pageUrl = null;
    private String title = null;
    /**
     * Key for every WebMediaPlayerManager lookup and the first long argument of the little-window
     * notifications.
     */
    private int playerId = 0;
    private Uri mediaUri = null;
    private String logTag = "U4_Video_MediaPlayerController";

    /**
     * Handle into the web core's player; null until setMediaPlayerControl and again after
     * onDestroy, and each outbound method checks it before use.
     */
    @Nullable
    private MediaController.MediaPlayerControl mediaPlayerControl = null;

    /**
     * Assigned by bindAdapter from the constructor, so it is set before any other method of the
     * instance can run.
     */
    @NonNull
    private WebVideoViewAdapter videoViewAdapter = null;
    /**
     * Given to the adapter in bindAdapter as its player: start, pause, seekTo(int), background
     * playing, frame capture, the little-window calls without geometry, full screen and mute via
     * execCommand become methods of this class; every other member does nothing or returns 0,
     * false or null instead of the core's real state.
     */
    private MediaPlayerController playerController = new MediaPlayerController() {
        @Override
        public void start() {
            // Goes through startPlayback rather than requestStart, so a player shown in the little
            // window is started as well.
            WebViewMediaController.this.startPlayback();
        }

        @Override
        public void preload() {
        }

        @Override
        public void pause() {
            WebViewMediaController.this.requestPause();
        }

        @Override
        public void setAudioMode(boolean z) {
        }

        @Override
        public void seekTo(int position) {
            WebViewMediaController.this.requestSeekTo(position);
        }

        // The two-argument seek is ignored; only seekTo(int) reaches the core.
        @Override
        public void seekTo(int i, boolean z) {
        }

        @Override
        public void setBGPlaying(boolean backgroundPlaying) {
            WebViewMediaController.this.setBackgroundPlaying(backgroundPlaying);
        }

        @Override
        @Nullable
        public Bitmap getCurrentVideoFrame() {
            return WebViewMediaController.this.takeSnapshot();
        }

        @Override
        public void enterLittleWin(int i, int i2, int i3, int i4, String str) {
        }

        // Both geometry-free overloads map to notifyEnterLittleWindow; the overloads taking int
        // arguments do nothing.
        @Override
        public void enterLittleWin(String str) {
            WebViewMediaController.this.notifyEnterLittleWindow();
        }

        @Override
        public void enterLittleWin() {
            WebViewMediaController.this.notifyEnterLittleWindow();
        }

        @Override
        public void enterFullScreen(boolean fullScreen) {
            // true sends enterFullScreen to the core and false sends exitFullScreen.
            if (fullScreen) {
                WebViewMediaController.this.requestEnterFullScreen();
            } else {
                WebViewMediaController.this.requestExitFullScreen();
            }
        }

        @Override
        public void exitLittleWin(int i) {
            // The int argument is ignored; unlike onExitLittleWindow this path does not clear the
            // adapter's little-win listener.
            WebViewMediaController.this.notifyExitLittleWindow();
        }

        @Override
        public void setTitleAndPageURI(String str, String str2) {
        }

        @Override
        public void setVideoURI(Uri uri, Map<String, String> map) {
        }

        @Override
        public void prepareAsync() {
        }

        @Override
        public void stop() {
        }

        @Override
        public void enterLittleWin(int i, int i2, int i3, int i4) {
        }

        @Override
        public void enterLittleWin(int i, int i2, int i3, int i4, int i5) {
        }

        @Override
        public boolean execCommand(int command, int arg1, int arg2, Object payload) {
            // Only command 1 is handled: it expects an Object[] with at least one element whose
            // first is a Boolean mute flag, e.g. new Object[]{true} mutes. It answers true for
            // command 1 even when the payload does not match and nothing is sent; any other
            // command answers false.
            if (1 == command) {
                if (payload instanceof Object[]) {
                    Object first = ((Object[]) payload)[0];
                    if (first instanceof Boolean) {
                        WebViewMediaController.this.requestMuted(((Boolean) first).booleanValue());
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        public void destroy() {
        }

        @Override
        public int getCurrentPosition() {
            // These getters return fixed zeros and false, not the core's state; size and position
            // reach the adapter only through onMessage events.
            return 0;
        }

        @Override
        public int getDuration() {
            return 0;
        }

        @Override
        public Object getSibling() {
            return null;
        }

        @Override
        public int getVideoHeight() {
            return 0;
        }

        @Override
        public int getVideoWidth() {
            return 0;
        }

        @Override
        public boolean isFullScreen() {
            return false;
        }

        @Override
        public boolean isPlaying() {
            return false;
        }

        @Override
        public boolean isPreload() {
            return false;
        }

        @Override
        public void getCurrentVideoFrame(Rect rect, int i) {
        }

        @Override
        public void setSibling(Object obj) {
        }
    };

    /**
     * The float itself is the payload of setPlaybackRate with both int arguments zero, e.g. 1.5f
     * is passed as is; nothing is sent without a control.
     */
    public void setPlaybackRate(float videoPlayerScalingMode) {
        if (mediaPlayerControl == null) {
            return;
        }
        MediaController.MediaPlayerControl mediaPlayerControl2 = mediaPlayerControl;
        mediaPlayerControl2.execute("setPlaybackRate", 0, 0, videoPlayerScalingMode);
    }

    /**
     * Registers both directions with the adapter: playerController receives its commands and this
     * object serves as its media controller.
     */
    public void bindAdapter(@NonNull WebVideoViewAdapter adapter) {
        videoViewAdapter = adapter;
        videoViewAdapter.setMediaPlayerController(playerController);
        videoViewAdapter.setMediaController(this);
    }

    /**
     * Receives whichever of show or destroy comes first, once; see lifeListener.
     */
    public interface ControllerLifeListener {
        void onDestroy();

        void onShow();
    }

    /**
     * Registers this object as the adapter's little-win listener before telling the core, so
     * onExitLittleWindow can later reach it; the listener is registered even when no control is
     * set and the core is not told.
     */
    private void notifyEnterLittleWindow() {
        videoViewAdapter.setLittleWinListener(this);
        if (mediaPlayerControl != null) {
            mediaPlayerControl.notify("onEnterLittleWin", playerId, 0L, null);
            Logger.i(logTag, "MediaPlayerControl.notify(MessageID.onEnterLittleWin)");
        }
    }

    private void notifyExitLittleWindow() {
        if (mediaPlayerControl != null) {
            mediaPlayerControl.notify("onExitLittleWin", playerId, 0L, null);
            Logger.i(logTag, "MediaPlayerControl.notify(MessageID.onExitLittleWin)");
        }
    }

    /**
     * Field initialisers, playerController among them, run before this body, so bindAdapter at the
     * end can hand that controller to the adapter.
     */
    public WebViewMediaController(int playerId, @NonNull WebVideoViewAdapter adapter, @NonNull ControllerLifeListener lifeListener) {
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.currentPosition = 0;
        this.firstCreate = true;
        this.playerId = playerId;
        this.logTag += "@" + playerId + "@" + hashCode();
        this.lifeListener = lifeListener;
        bindAdapter(adapter);
    }

    /**
     * The core receives 1 for background playing and 0 otherwise as the first long argument.
     */
    public void setBackgroundPlaying(boolean isPlaying) {
        if (mediaPlayerControl != null) {
            mediaPlayerControl.notify("onSetBGPlaying", isPlaying ? 1L : 0L, 0L, null);
            Logger.i(logTag, "MediaPlayerControl.notify(MessageID.onSetBGPlaying)");
        }
    }

    /**
     * The surface id is not used; any surface, null included, goes straight to applySurface.
     */
    @Override
    public void onSurfaceChanged(int surfaceId, Surface surface) {
        applySurface(surface);
    }

    private void notifyBufferStart(int prepared) {
        // The core's prepared value becomes the info extra; the fixed codes in this and the other
        // notify helpers are passed through unchanged.
        videoViewAdapter.getPlayerListener().onInfo(701, prepared, 0L, null, null);
    }

    private void notifyError(long what, long extra, String message) {
        // Both longs are narrowed to int, which keeps only their low 32 bits.
        videoViewAdapter.getPlayerListener().onError((int) what, (int) extra, message);
    }

    private void notifyBufferStop() {
        videoViewAdapter.getPlayerListener().onInfo(702, 0, 0L, null, null);
    }

    private void notifyDurationChanged(int duration) {
        videoViewAdapter.getPlayerListener().onDurationChanged(duration);
    }

    private void notifyBufferingUpdate(int prepared) {
        videoViewAdapter.getPlayerListener().onMessage(54, prepared, null);
    }

    private void notifyCompletion() {
        videoViewAdapter.getPlayerListener().onCompletion();
    }

    /**
     * Passes the previous and the new position to the adapter, then stores the new one; after
     * resetState the first report arrives with previous 0, e.g. 0 and 5000.
     */
    private void notifyPositionChanged(int position) {
        videoViewAdapter.onPositionChanged(this.currentPosition, position);
        this.currentPosition = position;
    }

    @Override
    public void onEnterLittleWindow(int duration, String style, String playbackRate) {
        notifyEnterLittleWindow();
    }

    @Override
    public void onExitLittleWindow(int duration, String style, String playbackRate) {
        // Clears the adapter's little-win listener before telling the core, undoing the
        // registration done on entry.
        videoViewAdapter.setLittleWinListener(null);
        notifyExitLittleWindow();
    }

    /**
     * Full-screen changes from the view are not forwarded; full-screen state reaches the adapter
     * only through the onEnterFullScreen and onExitFullScreen messages.
     */
    @Override
    public void onEnterFullScreen(int duration, String style, String playbackRate) {
    }

    @Override
    public void onExitFullScreen(int duration, String style, String playbackRate) {
    }

    /**
     * Turns the core's source map into headers and cached fields, then hands them to the adapter
     * and to this player's WebMediaPlayer. Iteration stops at the first entry that is not a
     * Map.Entry or has a non-String key, so entries after it are ignored.
     */
    private void handleDataSourceSet(Map map) {
        Map<String, String> headers = new HashMap<>();
        for (Object next : map.entrySet()) {
            if (!(next instanceof Map.Entry)) {
                break;
            }
            Map.Entry entry = (Map.Entry) next;
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (!(key instanceof String)) {
                break;
            }
            String name = (String) key;
            // User-Agent, Referer and Cookie are cached and sent as headers; mediaUri, pageUrl and
            // title are cached only; any other key is copied into headers when its value is a
            // non-empty String, and dropped otherwise.
            switch (name) {
                case "User-Agent":
                    // A non-String value leaves the cached field unchanged, and that earlier value
                    // is still added as a header when non-empty.
                    if (value instanceof String) {
                        this.userAgent = (String) value;
                    }
                    if (StringUtils.isNotEmpty(this.userAgent)) {
                        headers.put(name, this.userAgent);
                    }
                    break;
                case "Referer":
                    if (value instanceof String) {
                        this.referer = (String) value;
                    }
                    if (StringUtils.isNotEmpty(this.referer)) {
                        headers.put(name, this.referer);
                    }
                    break;
                case "mediaUri":
                    if (value instanceof Uri) {
                        this.mediaUri = (Uri) value;
                    }
                    break;
                case "pageUrl":
                    if (value instanceof String) {
                        this.pageUrl = (String) value;
                    }
                    break;
                case "title":
                    if (value instanceof String) {
                        this.title = (String) value;
                    }
                    break;
                case "Cookie":
                    if (value instanceof String) {
                        this.cookie = (String) value;
                    }
                    if (StringUtils.isNotEmpty(this.cookie)) {
                        headers.put(name, this.cookie);
                    }
                    break;
                default:
                    if (value instanceof String) {
                        String text = (String) value;
                        if (StringUtils.isNotEmpty(text)) {
                            headers.put(name, text);
                        }
                    }
                    break;
            }
        }
        // When the adapter does not want the URI, only title and page URL go to it and the
        // collected headers are not used.
        if (videoViewAdapter.shouldSetVideoUri()) {
            videoViewAdapter.setVideoUri(this.title, this.pageUrl, this.mediaUri, headers);
        } else {
            videoViewAdapter.setTitleAndPageURI(this.title, this.pageUrl);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("onDataSourceSet pageUrl:");
        sb.append(this.pageUrl);
        sb.append(" title:");
        sb.append(this.title);
        sb.append(" videoUrl:");
        sb.append(this.mediaUri);
        sb.append(" referer: ");
        sb.append(this.referer);
        // Built from the cached fields for updateSourceInfo; videoUrl is an empty string when no
        // mediaUri is known.
        Bundle bundle = new Bundle();
        bundle.putInt("player_id", this.playerId);
        bundle.putString("pageUrl", this.pageUrl);
        bundle.putString("referer", this.referer);
        Uri uri = this.mediaUri;
        bundle.putString("videoUrl", uri != null ? uri.toString() : "");
        bundle.putString("title", this.title);
        WebMediaPlayer webMediaPlayer = WebMediaPlayerManager.getInstance().getPlayer(this.playerId);
        if (webMediaPlayer != null) {
            // A missing title is replaced by the player's own title before the bundle is handed
            // over.
            if (StringUtils.isEmpty(this.title)) {
                bundle.putString("title", webMediaPlayer.getTitle());
            }
            webMediaPlayer.updateSourceInfo(bundle);
        }
    }

    private void notifyUseSurfaceView() {
        videoViewAdapter.useSurfaceView();
    }

    /**
     * Delivers onDestroy once if onShow has not already used the listener, then drops the control
     * so later request calls do nothing until setMediaPlayerControl runs again.
     */
    private void handleDestroy() {
        ControllerLifeListener controllerLifeListener = this.lifeListener;
        if (controllerLifeListener != null) {
            controllerLifeListener.onDestroy();
            this.lifeListener = null;
        }
        this.mediaPlayerControl = null;
    }

    private void notifyMutedChanged(int duration) {
        videoViewAdapter.getPlayerListener().onMessage(59, duration, null);
    }

    /**
     * Forwards only once a non-zero size is known, e.g. after a 1280 by 720 size change a duration
     * of 60000 goes out with 1280 and 720; with the size still 0 by 0, as after resetState, the
     * event is dropped and not replayed.
     */
    private void notifyPrepared(int duration) {
        if (this.videoWidth != 0 && this.videoHeight != 0) {
            videoViewAdapter.getPlayerListener().onPrepared(duration, this.videoWidth, this.videoHeight);
        }
    }

    private void notifySeekComplete() {
        videoViewAdapter.getPlayerListener().onSeekComplete();
    }

    /**
     * Clears source fields, size and position, then tells the listener; playerId, firstCreate,
     * lifeListener and the control are kept.
     */
    private void resetState() {
        this.mediaUri = null;
        this.cookie = null;
        this.userAgent = null;
        this.referer = null;
        this.pageUrl = null;
        this.title = null;
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.currentPosition = 0;
        videoViewAdapter.getPlayerListener().onReset();
    }

    /**
     * targetState is stored as the width and currentState as the height, so a later notifyPrepared
     * can use them.
     */
    private void notifyVideoSizeChanged(int targetState, int currentState) {
        this.videoWidth = targetState;
        this.videoHeight = currentState;
        videoViewAdapter.getPlayerListener().onVideoSizeChanged(this.videoWidth, this.videoHeight);
    }

    private void handleShow() {
        ControllerLifeListener controllerLifeListener = this.lifeListener;
        if (controllerLifeListener != null) {
            controllerLifeListener.onShow();
            this.lifeListener = null;
        }
    }

    private void notifyPause() {
        videoViewAdapter.getPlayerListener().onPause();
    }

    private void notifyStart() {
        videoViewAdapter.getPlayerListener().onStart();
    }

    private void notifyEnterFloatingWindow(boolean isSuccess) {
        videoViewAdapter.onEnterFloatingWindow(isSuccess);
    }

    private void notifyExitFloatingWindow(boolean isSuccess) {
        videoViewAdapter.onExitFloatingWindow(isSuccess);
    }

    private void notifyFullScreen(boolean isFull) {
        // Entering full screen first broadcasts MSG_VIDEO_EXIT_FLOATING_PLAYER through
        // MsgDispatcher; leaving only informs the listener.
        if (isFull) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_VIDEO_EXIT_FLOATING_PLAYER);
        }
        videoViewAdapter.getPlayerListener().onEnterFullScreen(isFull);
    }

    private void notifySuperToolbarVisibility(boolean duration) {
        // Looks the player up on each call; the boolean goes under key 26 of a UcParams sent with
        // command 36, and nothing happens when no player is registered for this id.
        MediaPlayer mediaPlayer = WebMediaPlayerManager.getInstance().getPlayer(this.playerId);
        if (mediaPlayer != null) {
            mediaPlayer.processCommand(36, UcParams.obtain().put(26, duration), null);
        }
    }

    private void notifyEnterExtendViewFloatWindow() {
        // Entering sends message 24020 with no parameters; exiting below sends 24021 with the
        // visibility flag under key 26, and both do nothing without a registered player.
        WebMediaPlayer webMediaPlayer = WebMediaPlayerManager.getInstance().getPlayer(this.playerId);
        if (webMediaPlayer != null) {
            webMediaPlayer.handleMessage(24020, null, null);
        }
    }

    private void notifyExitExtendViewFloatWindow(boolean visible) {
        WebMediaPlayer webMediaPlayer = WebMediaPlayerManager.getInstance().getPlayer(this.playerId);
        if (webMediaPlayer != null) {
            webMediaPlayer.handleMessage(24021, UcParams.obtain().put(26, visible), null);
        }
    }

    @Override
    public void onMessage(String messageType, long arg1, long arg2, @Nullable Object message) {
        boolean z;
        new StringBuilder("MediaController, onMessage: ").append(messageType).append(", ").append(arg1).append(", ").append(arg2).append(", ").append(message);
        switch (messageType) {
            case "onDestroy":
                handleDestroy();
                break;
            case "onError":
                // message is cast to String, so the core must send a String or null here.
                notifyError(arg1, arg2, (String) message);
                break;
            case "onPlay":
                notifyStart();
                break;
            case "onBeforeCreateMediaPlayer":
                // the first creation keeps the current state; later ones reset the player
                if (this.firstCreate) {
                    this.firstCreate = false;
                } else {
                    // Resets the registered WebMediaPlayer, if any, before clearing this
                    // controller's own state.
                    WebMediaPlayer webMediaPlayer = WebMediaPlayerManager.getInstance().getPlayer(this.playerId);
                    if (webMediaPlayer != null) {
                        webMediaPlayer.resetPlayer();
                    }
                    resetState();
                }
                break;
            case "onPrepared":
                Logger.d(this.logTag, messageType + " duration:" + arg1);
                notifyPrepared((int) arg1);
                break;
            // onStop and onPause both reach the listener as a pause.
            case "onStop":
                notifyPause();
                break;
            case "onPause":
                notifyPause();
                break;
            case "onReset":
                resetState();
                break;
            case "onVideoSizeChanged":
                Logger.d(this.logTag, messageType + " width:" + arg1 + " height:" + arg2);
                notifyVideoSizeChanged((int) arg1, (int) arg2);
                break;
            case "onSeekComplete":
                notifySeekComplete();
                break;
            case "onShow":
                handleShow();
                break;
            case "onUseSurfaceView":
                notifyUseSurfaceView();
                break;
            case "onMutedChanged":
                Logger.w(this.logTag, messageType + " muted:" + arg1);
                notifyMutedChanged((int) arg1);
                break;
            case "onBufferingUpdate":
                notifyBufferingUpdate((int) arg1);
                break;
            case "onBufferStart":
                Logger.d(this.logTag, messageType + " prepared:" + arg1);
                notifyBufferStart((int) arg1);
                break;
            case "onBufferStop":
                notifyBufferStop();
                break;
            case "onDurationChanged":
                Logger.d(this.logTag, messageType + " duration:" + arg1);
                notifyDurationChanged((int) arg1);
                break;
            case "onCurrentPositionChanged":
                notifyPositionChanged((int) arg1);
                break;
            case "onCompletion":
                notifyCompletion();
                break;
            case "onSetSrc":
                // Payloads that are not Strings are ignored.
                if (message instanceof String) {
                    WebMediaPlayer webMediaPlayer2 = WebMediaPlayerManager.getInstance().getPlayer(this.playerId);
                    if (webMediaPlayer2 != null) {
                        webMediaPlayer2.setSrc((String) message);
                    }
                    break;
                }
                break;
            case "onDataSourceSet":
                if (message instanceof Map) {
                    handleDataSourceSet((Map) message);
                    break;
                }
                break;
            case "onEnterFullScreen":
                notifyFullScreen(true);
                break;
            case "onExitFullScreen":
                notifyFullScreen(false);
                break;
            case "onEnterFloatingWindow":
                // An arg1 of 0 counts as success and any other value as failure;
                // onExitFloatingWindow below applies the same rule.
                notifyEnterFloatingWindow(arg1 == 0);
                break;
            case "onExitFloatingWindow":
                if (arg1 != 0) {
                    z = false;
                } else {
                    z = true;
                }
                notifyExitFloatingWindow(z);
                break;
            case "onSuperToolbarVisibilityChanged":
                // Only arg1 equal to 1 counts as visible; 0 or any other value is passed as false.
                notifySuperToolbarVisibility(arg1 == 1);
                break;
            case "onEnterExtendViewFloatWindow":
                notifyEnterExtendViewFloatWindow();
                break;
            case "onExitExtendViewFloatWindow":
                notifyExitExtendViewFloatWindow(arg1 == 1);
                break;
            case "onReceivedPosterImage":
                // The poster is handed over only when message is a Bitmap and a player is
                // registered.
                if (message instanceof Bitmap) {
                    WebMediaPlayer webMediaPlayer3 = WebMediaPlayerManager.getInstance().getPlayer(this.playerId);
                    if (webMediaPlayer3 != null) {
                        webMediaPlayer3.setPosterImage((Bitmap) message);
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Sends op scale with the ratio in a Bundle through the notifySurface command.
     */
    public void notifySurfaceScale(float scale) {
        if (mediaPlayerControl != null) {
            Bundle bundle = new Bundle();
            bundle.putString("op", "scale");
            bundle.putFloat("ratio", scale);
            mediaPlayerControl.execute("notifySurface", 0, 0, bundle);
            Logger.i(logTag, "MediaPlayerControl.execute(CommandID.notifySurface)");
        }
    }

    public void requestScalingMode(int videoPlayerScalingMode) {
        if (mediaPlayerControl != null) {
            mediaPlayerControl.execute("setVideoScalingMode", videoPlayerScalingMode, 0, null);
            Logger.i(logTag, "MediaPlayerControl.execute(CommandID.setVideoScalingMode)");
        }
    }

    /**
     * Coordinates are cast to int, which drops the fraction toward zero, e.g. 12.7 becomes 12 and
     * -3.9 becomes -3.
     */
    public void notifySurfaceMove(float x2, float y2) {
        if (mediaPlayerControl != null) {
            Bundle bundle = new Bundle();
            bundle.putString("op", "move");
            bundle.putInt("x", (int) x2);
            bundle.putInt("y", (int) y2);
            mediaPlayerControl.execute("notifySurface", 0, 0, bundle);
            Logger.i(logTag, "MediaPlayerControl.execute(CommandID.notifySurface)");
        }
    }

    public boolean isAttachedToWindow() {
        return videoViewAdapter.isAttachedToWindow();
    }

    /**
     * Starts only the core; startPlayback also starts the little-window controller.
     */
    public void requestStart() {
        if (mediaPlayerControl != null) {
            mediaPlayerControl.execute("start", 0, 0, null);
            Log.e(logTag, "MediaPlayerControl.executePreStart(CommandID.start)");
        }
    }

    public void requestPrepareAsync() {
        if (mediaPlayerControl != null) {
            mediaPlayerControl.execute("prepareAsync", 0, 0, null);
            Logger.i(logTag, "MediaPlayerControl.execute(CommandID.prepareAsync)");
        }
    }

    /**
     * Returns what the core's snapshot command yields, cast to Bitmap, or null when no control is
     * set.
     */
    @Nullable
    public Bitmap takeSnapshot() {
        if (mediaPlayerControl != null) {
            Logger.i(logTag, "MediaPlayerControl.execute(CommandID.snapshot)");
            return (Bitmap) mediaPlayerControl.execute("snapshot", 0, 0, null);
        }
        return null;
    }

    public void requestMuted(boolean isMuted) {
        if (mediaPlayerControl != null) {
            // The flag becomes the first int argument, 1 for muted and 0 otherwise; execCommand
            // routes command 1 here.
            mediaPlayerControl.execute("setMuted", isMuted ? 1 : 0, 0, null);
            Logger.i(logTag, "MediaPlayerControl.execute(CommandID.setMuted)");
        }
    }

    public void closeFloatingWindow() {
        if (mediaPlayerControl != null) {
            mediaPlayerControl.execute("closeFloatingWindow", 0, 0, null);
            Logger.i(logTag, "MediaPlayerControl.execute(CommandID.closeFloatingWindow)");
        }
    }

    public void disableDefaultCloseButton() {
        if (mediaPlayerControl != null) {
            mediaPlayerControl.execute("disableDefaultCloseButton", 0, 0, null);
            Logger.i(logTag, "MediaPlayerControl.execute(CommandID.disableDefaultCloseButton)");
        }
    }

    public void disableDefaultFloatingWindow(boolean isDisable) {
        if (mediaPlayerControl != null) {
            // The flag becomes the first int argument, 1 to disable and 0 to enable.
            mediaPlayerControl.execute("disableDefaultFloatingWindow", isDisable ? 1 : 0, 0, null);
            Logger.i(logTag, "MediaPlayerControl.execute(CommandID.disableDefaultFloatingWindow)");
        }
    }

    public void requestSeekTo(int position) {
        if (mediaPlayerControl != null) {
            // position is passed unchanged as the first int argument.
            mediaPlayerControl.execute("seekTo", position, 0, null);
            Logger.i(logTag, "MediaPlayerControl.execute(CommandID.seekTo) pos:" + position);
        }
    }

    public void requestPause() {
        if (mediaPlayerControl != null) {
            mediaPlayerControl.execute("pause", 0, 0, null);
            Logger.i(logTag, "MediaPlayerControl.execute(CommandID.pause)");
        }
    }

    public void requestEnterFullScreen() {
        if (mediaPlayerControl != null) {
            mediaPlayerControl.execute("enterFullScreen", 0, 0, null);
            Logger.i(logTag, "MediaPlayerControl.execute(CommandID.enterFullScreen)");
        }
    }

    public void requestExitFullScreen() {
        if (mediaPlayerControl != null) {
            mediaPlayerControl.execute("exitFullScreen", 0, 0, null);
            Logger.i(logTag, "MediaPlayerControl.execute(CommandID.exitFullScreen)");
        }
    }

    public void requestRefreshAndRetry() {
        if (mediaPlayerControl != null) {
            mediaPlayerControl.execute("refreshAndRetry", 0, 0, null);
            Logger.i(logTag, "MediaPlayerControl.execute(CommandID.refreshAndRetry)");
        }
    }

    public void applySurface(@Nullable Surface surface) {
        if (mediaPlayerControl != null) {
            // A null surface is forwarded as is.
            mediaPlayerControl.setSurface(surface);
            Logger.i(logTag, "MediaPlayerControl.setSurface:" + surface);
        }
    }

    @Override
    public final View asView() {
        Logger.d(logTag, "MediaController asView: " + this);
        // The view shown for the video comes from the adapter.
        return videoViewAdapter.getVideoView();
    }

    @Override
    public View getExtendView(int iExtendView, Object payload) {
        return videoViewAdapter.getExtendView(iExtendView, payload);
    }

    @Override
    public View getSuperToolbar() {
        Logger.d(logTag, "MediaController getSuperToolbar: " + this);
        return videoViewAdapter.getSuperToolbar();
    }

    public void startPlayback() {
        if (mediaPlayerControl != null) {
            mediaPlayerControl.execute("start", 0, 0, null);
            Logger.i(logTag, "MediaPlayerControl.execute(CommandID.start)");
        }
        // The little-window controller is started whenever the adapter is attached to the little
        // window, even when no control is set and the core was not told to start.
        if (videoViewAdapter.isAttachedToLittleWindow()) {
            videoViewAdapter.getLittleWindowController().start();
        }
    }

    @Override
    public void setMediaPlayerControl(@Nullable MediaController.MediaPlayerControl control) {
        // Replacing the control redirects all later commands; passing null turns them into no-ops,
        // as onDestroy does.
        this.mediaPlayerControl = control;
    }
}
