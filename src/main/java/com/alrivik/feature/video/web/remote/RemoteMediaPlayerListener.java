/*
 * Forwards callbacks from a media player to a MediaPlayerRemote identified by an integer id,
 * sending each event as a Bundle through the MediaPlayerMessenger singleton. Each forwarded
 * callback becomes a DefaultEventProcessor subclass that stores its arguments in a Bundle stamped
 * with the player id and names itself as the handler class. On the handling side, onHandleRequest
 * reads the id back and the subclass applies the event to the player, or to its listener, found
 * through a weakly cached lookup in the player service. Events whose send fails are kept in one
 * static queue and retried, in order, before the next event is sent.
 */
package com.alrivik.feature.video.web.remote;

import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;

import com.uc.apollo.media.MediaPlayerListener;
import com.uc.apollo.media.impl.MediaPlayer;
import com.uc.apollo.media.impl.MediaPlayerBase;
import com.uc.apollo.media.impl.MediaPlayerRemote;
import com.uc.apollo.media.service.BnMediaPlayerService;
import com.alrivik.feature.video.web.remote.bridge.MediaPlayerMessenger;
import com.alrivik.feature.video.web.remote.bridge.RemoteRequest;
import com.alrivik.feature.video.web.remote.bridge.RemoteRequestHandler;

import java.io.FileDescriptor;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.jetbrains.annotations.Nullable;

public class RemoteMediaPlayerListener implements MediaPlayerListener {

    private static final String TAG = "RemoteMediaPlayerListener";

    /**
     * Maps player id to a weak reference, so the cache does not keep players alive; a cleared
     * entry stays in the map until a later lookup overwrites it.
     */
    private static SparseArray<WeakReference<MediaPlayerRemote>> sRemotePlayers = new SparseArray<>();

    private Object sibling;

    /**
     * 远端播放实例的key，接收方使用此key来获取播放器
     */
    private int playerId;

    public RemoteMediaPlayerListener(int vid) {
        playerId = vid;
    }

    static MediaPlayerRemote getMediaPlayerRemote(int vid) {
        return fetchRemote(vid);
    }

    static com.uc.apollo.media.impl.MediaPlayerListener getMediaPlayerListener(int vid) {
        return fetchListener(vid);
    }

    /**
     * Returns null both when no entry exists and when the weakly held player has been collected;
     * callers treat both the same way.
     */
    @Nullable
    private static MediaPlayerRemote getCachedRemote(int vid) {
        WeakReference<MediaPlayerRemote> ref = sRemotePlayers.get(vid);
        if (ref != null) {
            return ref.get();
        }
        return null;
    }

    @Nullable
    private static MediaPlayerRemote fetchRemote(int vid) {
        MediaPlayerRemote mediaPlayerRemote = getCachedRemote(vid);
        if (mediaPlayerRemote == null) {
            BnMediaPlayerService bnMediaPlayerService = MediaPlayerMessenger.getInstance().getMediaPlayerService();
            if (bnMediaPlayerService != null) {
                MediaPlayer mediaPlayer = bnMediaPlayerService.getMediaPlayer(vid);
                new StringBuilder().append("getMediaPlayer mediaPlayer:").append(mediaPlayer);
                if (mediaPlayer instanceof MediaPlayerRemote) {
                    mediaPlayerRemote = (MediaPlayerRemote) mediaPlayer;
                    cacheRemote(vid, mediaPlayerRemote);
                }
            }
        }
        new StringBuilder().append("getMediaPlayer mediaPlayerRemote:").append(mediaPlayerRemote);
        return mediaPlayerRemote;
    }

    @Nullable
    private static com.uc.apollo.media.impl.MediaPlayerListener fetchListener(int vid) {
        MediaPlayerRemote mediaPlayerRemote = fetchRemote(vid);
        if (mediaPlayerRemote != null) {
            new StringBuilder().append("getMediaPlayerListener mediaPlayerRemote:").append(mediaPlayerRemote);
            return mediaPlayerRemote.getMediaPlayerListener();
        }
        new StringBuilder().append("getMediaPlayerListener mediaPlayerRemote:").append((Object) null);
        return null;
    }

    private static void cacheRemote(int vid, MediaPlayerRemote remote) {
        sRemotePlayers.put(vid, new WeakReference<>(remote));
    }

    /**
     * The sibling is only stored and returned here; nothing else in this class reads it.
     */
    @Override
    public Object getSibling() {
        return sibling;
    }

    /**
     * Most callbacks are left empty: only onMessage with id 87, onPrepared, onVideoSizeChanged,
     * onStart, onPause and onSeekComplete produce an event.
     */
    @Override
    public void onSetDataSource(String requestedUrl, String realUrl, Uri uri, Map<String, String> headers) {

    }

    @Override
    public void onSetDataSource(FileDescriptor fd, long offset, long length) {

    }

    @Override
    public void onError(int what, int extra, String detail) {

    }

    @Override
    public void onMessage(int wparam, int lparam, Object obj) {
        new StringBuilder().append("onMessage msgID:").append(wparam).append(" arg:").append(lparam).append(" obj:")
                .append(obj);
        // For message 87, lparam is forwarded as a playback position and applied through
        // setCurrentPosition on the handling side.
        if (wparam == 87) {
            DefaultEventProcessor.send(playerId, new UpdateTimeEventProcessor(lparam));
        }
    }

    @Override
    public void onPrepared(int duration, int width, int height) {
        new StringBuilder().append("onPrepared duration:").append(duration).append(" width:").append(width)
                .append(" height:").append(height);
        DefaultEventProcessor.send(playerId, new PreparedEventProcessor(duration, width, height));
    }

    @Override
    public void onInfo(int wparam, int lparam, long duration, String detail, HashMap<String, String> headers) {

    }

    @Override
    public void onDurationChanged(int duration) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        new StringBuilder().append("onVideoSizeChanged width:").append(width).append(" height:").append(height);
        DefaultEventProcessor.send(playerId, new VideoSizeChangedEventProcessor(width, height));
    }

    @Override
    public void onEnterFullScreen(boolean fullscreen) {

    }

    @Override
    public void onStart() {
        DefaultEventProcessor.send(playerId, new StartEventProcessor());
    }

    @Override
    public void onPause() {
        DefaultEventProcessor.send(playerId, new PauseEventProcessor());
    }

    @Override
    public void onSeekComplete() {
        DefaultEventProcessor.send(playerId, new SeekCompleteEventProcessor());
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void setSibling(Object obj) {
        sibling = obj;
    }

    @Override
    public void onPrepareBegin() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onSeekTo(int msec) {

    }

    /**
     * These keys are written by the event constructors and prepareBundle, and read back in the
     * handle methods, so both sides must use the same names.
     */
    private static final String KEY_PLAYER_ID = "key_playerid";

    private static final String KEY_WIDTH = "rpl_width";

    private static final String KEY_HEIGHT = "rpl_height";

    private static final String KEY_DURATION = "rpl_duration";
    private static final String KEY_POSITION = "rpl_position";

    /**
     * 消息请求
     */
    public static class MediaPlayerListenerRemoteRequest extends RemoteRequest {
        /**
         * The Bundle passed in is the processor's own eventData instance, handed to the messenger
         * as is.
         */
        private static final String TAG = "Apollo.MPRR";
        private Bundle bundle;
        private Class handlerClass;

        public MediaPlayerListenerRemoteRequest(Bundle bundle, Class clazz) {
            this.bundle = bundle;
            handlerClass = clazz;
        }

        @Override
        public Bundle buildRequestBundle() {
            return bundle;
        }

        @Override
        public Class getHandlerClass() {
            return handlerClass;
        }

        /**
         * Replies are ignored; delivery success is judged only from the boolean returned by send.
         */
        @Override
        public void onResponse(Bundle bundle) {

        }

        /**
         * A false result makes DefaultEventProcessor.send queue the event for a later retry.
         */
        public boolean sendRequest() {
            return send(MediaPlayerMessenger.getInstance());
        }
    }

    /**
     * 消息处理
     */
    public static abstract class DefaultEventProcessor extends RemoteRequestHandler {
        @Nullable
        static Queue<DefaultEventProcessor> PENDING_EVENTS = null;
        protected Bundle eventData = new Bundle();

        /**
         * Private, so only the classes nested in this file can extend it.
         */
        private DefaultEventProcessor() {
        }

        /**
         * Stamps the id into the processor's Bundle and sends it with the processor's class as
         * handler; returns the messenger's result.
         */
        static boolean dispatch(int vid, DefaultEventProcessor processor) {
            Bundle data = processor.prepareBundle(vid);
            return new MediaPlayerListenerRemoteRequest(data, processor.getClass()).sendRequest();
        }

        /**
         * Queued events are retried oldest first, and the new event is sent only if the whole
         * queue drained. Example: queue A,B and new event C; A succeeds and is removed, B fails
         * and stays at the head, C is not tried and is appended, giving B,C. A later send of D
         * then retries B and C, sends D, and sets the queue back to null.
         */
        static void send(int vid, DefaultEventProcessor processor) {
            boolean result = true;
            {
                while (PENDING_EVENTS != null && PENDING_EVENTS.size() > 0) {
                    DefaultEventProcessor pendingProcessor = PENDING_EVENTS.peek();
                    // A null head is skipped and removed without counting as a failure.
                    if (pendingProcessor != null) {
                        result = DefaultEventProcessor.dispatch(
                                pendingProcessor.eventData.getInt(KEY_PLAYER_ID), pendingProcessor);
                        new StringBuilder().append("processEvent processor:").append(pendingProcessor)
                                .append(" success:").append(result);
                        if (!result) {
                            break;
                        }
                    }
                    // Removal happens only after a successful dispatch or a null entry, so a
                    // failed event keeps its place at the head.
                    PENDING_EVENTS.poll();
                }
            }

            if (result) {
                result = DefaultEventProcessor.dispatch(vid, processor);
            }

            if (!result) {
                if (PENDING_EVENTS == null) {
                    PENDING_EVENTS = new LinkedList<>();
                }
                // Once 100 events are waiting, further failed events are dropped.
                if (PENDING_EVENTS.size() < 100) {
                    // 防止内存泄露
                    processor.prepareBundle(vid);
                    PENDING_EVENTS.add(processor);
                }
            } else {
                // Success means the queue drained and the new event was delivered, so the empty
                // queue is discarded.
                PENDING_EVENTS = null;
            }
        }

        @Override
        protected void onHandleRequest(Bundle bundle) {
            // extract vid
            int vid = bundle.getInt(KEY_PLAYER_ID);
            // The id comes from the Bundle, not from a field, because the handling instance is
            // built without constructor arguments.
            handle(vid, bundle);
        }

        /**
         * 数据打包
         *
         * @param vid vid
         * @return 打包好的数据
         */
        protected Bundle prepareBundle(int vid) {
            // eventData is the same Bundle on every call; a queued event keeps the vid it was
            // queued with, as its retries pass that vid back in.
            eventData.putInt(KEY_PLAYER_ID, vid);
            return eventData;
        }

        /**
         * The vid is the one stored under KEY_PLAYER_ID; data is the received Bundle holding any
         * event-specific values.
         */
        protected abstract void handle(int vid, Bundle data);
    }

    /**
     * Starts the remote player; the event is ignored if no MediaPlayerRemote exists for the id.
     */
    public static class StartEventProcessor extends DefaultEventProcessor {
        @Override
        protected void handle(int vid, Bundle data) {
            MediaPlayerRemote mediaPlayerRemote = getMediaPlayerRemote(vid);
            if (mediaPlayerRemote != null) {
                mediaPlayerRemote.start();
            }
        }
    }

    /**
     * Pauses the remote player; the event is ignored when the lookup returns null.
     */
    public static class PauseEventProcessor extends DefaultEventProcessor {
        @Override
        protected void handle(int vid, Bundle data) {
            MediaPlayerBase mediaPlayerRemote = getMediaPlayerRemote(vid);
            if (mediaPlayerRemote != null) {
                mediaPlayerRemote.pause();
            }
        }
    }

    /**
     * Carries width and height from onVideoSizeChanged and replays them to the remote player's
     * listener, with the id added as the first argument.
     */
    public static class VideoSizeChangedEventProcessor extends DefaultEventProcessor {
        private VideoSizeChangedEventProcessor(int width, int height) {
            eventData.putInt(KEY_WIDTH, width);
            eventData.putInt(KEY_HEIGHT, height);
        }

        public VideoSizeChangedEventProcessor() {
        }

        @Override
        protected void handle(int vid, Bundle data) {
            // A missing key reads as 0, as with every getInt in these handlers.
            int width = data.getInt(KEY_WIDTH);
            int height = data.getInt(KEY_HEIGHT);
            new StringBuilder().append("VideoSizeChanged sizewidth:").append(width).append(" height:").append(height);
            com.uc.apollo.media.impl.MediaPlayerListener mediaPlayerListener = getMediaPlayerListener(vid);
            if (mediaPlayerListener != null) {
                mediaPlayerListener.onVideoSizeChanged(vid, width, height);
            }
        }
    }

    /**
     * Carries duration, width and height from onPrepared and replays them through the remote
     * player's listener.
     */
    public static class PreparedEventProcessor extends DefaultEventProcessor {
        private PreparedEventProcessor(int duration, int width, int height) {
            eventData.putInt(KEY_DURATION, duration);
            eventData.putInt(KEY_WIDTH, width);
            eventData.putInt(KEY_HEIGHT, height);
        }

        public PreparedEventProcessor() {
        }

        @Override
        protected void handle(int vid, Bundle data) {
            int duration = data.getInt(KEY_DURATION);
            int width = data.getInt(KEY_WIDTH);
            int height = data.getInt(KEY_HEIGHT);
            new StringBuilder().append("Prepared duration:").append(duration).append(" width:").append(width)
                    .append(" height:").append(height);
            com.uc.apollo.media.impl.MediaPlayerListener mediaPlayerListener = getMediaPlayerListener(vid);
            if (mediaPlayerListener != null) {
                mediaPlayerListener.onPrepared(vid, duration, width, height);
            }
        }
    }

    /**
     * Carries no data; only the id is needed to report seek completion to the listener.
     */
    public static class SeekCompleteEventProcessor extends DefaultEventProcessor {

        @Override
        protected void handle(int vid, Bundle data) {
            com.uc.apollo.media.impl.MediaPlayerListener mediaPlayerListener = getMediaPlayerListener(vid);
            if (mediaPlayerListener != null) {
                mediaPlayerListener.onSeekComplete(vid);
            }
        }
    }

    /**
     * Carries the position from message 87 and pushes it into the remote player rather than its
     * listener.
     */
    public static class UpdateTimeEventProcessor extends DefaultEventProcessor {
        private UpdateTimeEventProcessor(int position) {
            eventData.putInt(KEY_POSITION, position);
        }

        public UpdateTimeEventProcessor() {
        }

        @Override
        protected void handle(int vid, Bundle data) {
            int position = data.getInt(KEY_POSITION);
            new StringBuilder().append("position:").append(position);
            MediaPlayerRemote mediaPlayerRemote = getMediaPlayerRemote(vid);
            if (mediaPlayerRemote != null) {
                mediaPlayerRemote.setCurrentPosition(position);
            }
        }
    }
}
