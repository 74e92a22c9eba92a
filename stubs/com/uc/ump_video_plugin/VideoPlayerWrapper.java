// Stand-in for the Flutter video plugin's VideoPlayerWrapper (com.uc.ump_video_plugin), which the first
// commit lacks: one page player. It holds the plugin's FlutterVideoPlayer, draws it into the texture the
// plugin made (or, platform-view based, shows its view), answers the "create" call with its id and sends
// the player's events to the page on the player's event channel ("initialized" with duration and size,
// "completed", "bufferingUpdate", errors) and its subtitles and extra codes on the extend channel. A pooled
// wrapper (made with the context alone) gets its player when a create call takes it (initParams).
package com.uc.ump_video_plugin;

import android.content.Context;
import android.view.Surface;

import com.uc.apollo.media.MediaPlayer;
import com.uc.texture_image.QueuingEventSink;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives one page player through initParams, which stores the channels and texture, reuses or
 * creates the FlutterVideoPlayer and adds a listener that sends "initialized" (once per initParams
 * call, through the initialized flag), "completed", buffering and errors to eventSink, and sends
 * extra codes and subtitles to extendSink. Each sink gets its delegate when the page listens on
 * its channel. Buffering turns a percent into a range in milliseconds, so 40 percent of a 60000 ms
 * video gives [0, 24000], multiplied as a long. Without a platform view, the player draws into a
 * Surface over the texture. The create call is answered with the player id as textureId, and
 * dispose later releases the player, surface and texture.
 */
public class VideoPlayerWrapper {
    private final Context context;
    private final QueuingEventSink eventSink = new QueuingEventSink();
    private final QueuingEventSink extendSink = new QueuingEventSink();
    private FlutterVideoPlayer player;
    private EventChannel eventChannel;
    private EventChannel extendChannel;
    private TextureRegistry.SurfaceTextureEntry textureEntry;
    private Surface surface;
    private boolean platformViewBased;
    private boolean using;
    private boolean initialized;

    public VideoPlayerWrapper(Context context) {
        this.context = context;
    }

    public VideoPlayerWrapper(Context context, EventChannel eventChannel, TextureRegistry.SurfaceTextureEntry textureEntry,
            long playerId, String dataSource, MethodChannel.Result result, Map<String, String> headers,
            EventChannel extendChannel, Map<String, String> option, boolean isPlatformViewBased) {
        this(context);
        this.platformViewBased = isPlatformViewBased;
    }

    public void initParams(EventChannel eventChannel, TextureRegistry.SurfaceTextureEntry textureEntry, long playerId,
            String dataSource, MethodChannel.Result result, Map<String, String> headers, EventChannel extendChannel,
            Map<String, String> option, boolean isPlatformViewBased) {
        this.eventChannel = eventChannel;
        this.extendChannel = extendChannel;
        this.textureEntry = textureEntry;
        this.platformViewBased = isPlatformViewBased;
        initialized = false;
        if (player == null) {
            player = new FlutterVideoPlayer(context, option, isPlatformViewBased);
        } else {
            player.setOption(option);
        }
        player.addVideoViewListener(player.new BaseVideoViewListener() {
            @Override
            public void onPrepared(MediaPlayer mp, int width, int height) {
                super.onPrepared(mp, width, height);
                sendInitialized();
            }

            @Override
            public void onCompletion() {
                super.onCompletion();
                Map<String, Object> event = new HashMap<>();
                event.put("event", "completed");
                eventSink.success(event);
            }

            @Override
            public void onBufferingUpdate(int percent) {
                Map<String, Object> event = new HashMap<>();
                event.put("event", "bufferingUpdate");
                List<Integer> range = Arrays.asList(0, (int) (percent * (long) player.getDuration() / 100));
                List<List<Integer>> values = new ArrayList<>();
                values.add(range);
                event.put("values", values);
                eventSink.success(event);
            }

            @Override
            public boolean onError(int what, int extra, String msg) {
                eventSink.error("VideoError", "Video player had error " + what + "/" + extra
                        + (msg == null ? "" : ": " + msg), null);
                return true;
            }

            @Override
            public void onExtraInfo(int what, int extra, Object obj) {
                Map<String, Object> event = new HashMap<>();
                event.put("event", "extraInfo");
                event.put("what", what);
                event.put("extra", extra);
                extendSink.success(event);
            }

        });
        player.setOnSubtitleListener((text, start, end) -> {
            Map<String, Object> event = new HashMap<>();
            event.put("event", "subtitle");
            event.put("content", text);
            event.put("start", start);
            event.put("end", end);
            extendSink.success(event);
        });
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                eventSink.setDelegate(events);
            }

            @Override
            public void onCancel(Object arguments) {
                eventSink.setDelegate(null);
            }
        });
        extendChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                extendSink.setDelegate(events);
            }

            @Override
            public void onCancel(Object arguments) {
                extendSink.setDelegate(null);
            }
        });
        if (!isPlatformViewBased && textureEntry != null) {
            surface = new Surface(textureEntry.surfaceTexture());
            player.setSurface(surface);
        }
        player.setVideoURI(dataSource, headers);
        Map<String, Object> reply = new HashMap<>();
        reply.put("textureId", playerId);
        result.success(reply);
    }

    private void sendInitialized() {
        if (initialized) {
            return;
        }
        initialized = true;
        Map<String, Object> event = new HashMap<>();
        event.put("event", "initialized");
        event.put("duration", player.getDuration());
        event.put("width", player.getVideoWidth());
        event.put("height", player.getVideoHeight());
        eventSink.success(event);
    }

    public boolean isUsing() {
        return using;
    }

    public void setUsing(boolean using) {
        this.using = using;
    }

    public boolean isPlatformViewBased() {
        return platformViewBased;
    }

    public IVideoViewAdapter getVideoViewAdapter() {
        return player == null ? null : player.getVideoViewAdapter();
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    /** The player has no volume of its own: 0 mutes it, any other volume plays it with sound. */
    public void setVolume(double volume) {
        player.setMute(volume <= 0);
    }

    public void setMute(boolean mute) {
        player.setMute(mute);
    }

    public void play() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void seekTo(int location) {
        player.seeKTo(location);
    }

    public long getPosition() {
        return player.getCurrentPosition();
    }

    /** How far the video is cached: the smallest cached position, -1 when none is known. */
    public long getPlayableDuration() {
        return player.getCachePosition();
    }

    public void setOption(String key, String value) {
        player.setOption(key, value);
    }

    /** Stops and lets go of the player, its surface and texture; the wrapper may be taken again (pooled). */
    public void dispose() {
        if (player != null) {
            player.removeStatListener();
            player.destroy();
            player = null;
        }
        if (eventChannel != null) {
            eventChannel.setStreamHandler(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (textureEntry != null) {
            textureEntry.release();
            textureEntry = null;
        }
        using = false;
    }

    public void releaseExtend() {
        if (extendChannel != null) {
            extendChannel.setStreamHandler(null);
        }
    }
}
