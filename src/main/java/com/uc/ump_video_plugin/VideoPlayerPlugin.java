/*
 * Serves the player method channel. Global calls (system bars, volume, brightness, orientation,
 * preload, init and create) are handled directly. Any other method is routed by its "textureId"
 * argument to a VideoPlayerWrapper in videoPlayers and handled by the private onMethodCall
 * overload. create picks an id, opens two event channels named with that id, gets a wrapper from
 * VideoPlayerCache, stores it under the id and calls initParams on it. A lazily made DeviceManager
 * turns keep-screen-on on at each create, and turns it off when releaseExtendChannel leaves no
 * players.
 */
package com.uc.ump_video_plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.apollo.Settings;
import com.uc.apollo.preload.PreLoader;
import com.uc.apollo.preload.PreloadListener;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoPlayerPlugin implements MethodChannel.MethodCallHandler {

    private FlutterPlugin.FlutterAssets mFlutterAssets;
    private BinaryMessenger binaryMessenger;
    private TextureRegistry mTextureRegistry;
    /**
     * Supplied by setActivity and null until the host attaches an Activity. Only the orientation
     * cases check it for null.
     */
    private Activity mActivity;
    /**
     * Created on first use with the Activity given then, and kept afterwards even if setActivity
     * later supplies another Activity.
     */
    private DeviceManager deviceManager;

    /**
     * Keyed by player id, which is a surface texture id or a platform-view id. The default
     * dispatch and the view factory both look players up here.
     */
    private final LongSparseArray<VideoPlayerWrapper> videoPlayers = new LongSparseArray<>();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    // platformViewBased 播放器的 id 从最大值开始递减分配
    private Long nextPlatformViewPlayerId = Long.MAX_VALUE;

    static {
        ReportUtil.addClassCallTime(1103111228);
        ReportUtil.addClassCallTime(891579524);
    }

    /**
     * Only stores the engine objects. The Activity arrives separately through setActivity.
     */
    public VideoPlayerPlugin(final BinaryMessenger messenger, TextureRegistry textureRegistry, FlutterPlugin.FlutterAssets flutterAssets) {
        binaryMessenger = messenger;
        mTextureRegistry = textureRegistry;
        mFlutterAssets = flutterAssets;
    }


    private void createVideoPlayer(TextureRegistry textureRegistry,
                                   String dataSource,
                                   MethodChannel.Result result, Map<String, String> headers, Map<String, String> option, boolean isPlatformViewBased) {


        // A platform-view player takes the next id counting down, with no surface texture: the
        // first gets Long.MAX_VALUE, the next Long.MAX_VALUE - 1. Other players use the id of a
        // newly created surface texture.
        long id = -1;
        TextureRegistry.SurfaceTextureEntry textureEntry = null;
        if (isPlatformViewBased) {
            id = nextPlatformViewPlayerId;
            nextPlatformViewPlayerId--;
        } else {
            textureEntry = textureRegistry.createSurfaceTexture();
            id = textureEntry.id();
        }
        // The channel names end with the id, so the id 5 gives
        // "flutter.io/videoPlayer/videoEvents5". The Dart side must build the same names from the
        // id it gets back.
        EventChannel eventChannel =
                new EventChannel(binaryMessenger, "flutter.io/videoPlayer/videoEvents" + id);

        EventChannel extendChannel =
                new EventChannel(binaryMessenger, "flutter.io/videoPlayer/extendEvents" + id);

        // The create branch never answers result itself; result is handed on with the other
        // arguments. initParams runs on every wrapper, so one reused from the pool gets this
        // player's channels, id and source.
        VideoPlayerWrapper newPlayerWrapper = VideoPlayerCache.getInstance().createVideoPlayerWrapper(
                mActivity,
                eventChannel,
                textureEntry,
                id,
                dataSource,
                result,
                headers,
                extendChannel,
                option,
                isPlatformViewBased);
        videoPlayers.put(id, newPlayerWrapper);
        newPlayerWrapper.initParams(
                eventChannel,
                textureEntry,
                id,
                dataSource,
                result,
                headers,
                extendChannel,
                option,
                isPlatformViewBased);
    }

    /**
     * Disposes every stored wrapper, then empties the map so no id routes to a disposed player.
     */
    private void disposeAllPlayers() {
        for (int i = 0; i < videoPlayers.size(); i++) {
            videoPlayers.valueAt(i).dispose();
        }
        videoPlayers.clear();
    }

    private void onDestroy() {
        disposeAllPlayers();
    }

    /**
     * Clears keep-screen-on only when no players remain. For example, with two players, releasing
     * one keeps the screen on and releasing the second turns it off.
     */
    private void resetKeepScreenOn(Activity activity) {
        if (videoPlayers.size() <= 0) {
            getDeviceManager(activity).setKeepScreen(false);
        }
    }

    /**
     * Disposes every player except playerId and drops them from the map.
     */
    private void stopOthers(long playerId) {
        if (videoPlayers == null) {
            return;
        }

        if (videoPlayers.size() <= 0) {
            return;
        }

        ArrayList<Long> keyList = new ArrayList<Long>();

        for (int i = 0; i < videoPlayers.size(); i++) {
            if (videoPlayers.keyAt(i) != playerId) {
                keyList.add(videoPlayers.keyAt(i));
                videoPlayers.valueAt(i).dispose();
            }
        }

        // Keys are removed after the index loop, because removing inside it would shift later
        // indexes and skip entries.
        for (long key : keyList) {
            videoPlayers.remove(key);
        }

    }


    DeviceManager getDeviceManager(Activity activity) {
        if (deviceManager == null) {
            deviceManager = new DeviceManager(activity);
        }
        return deviceManager;
    }

    /**
     * Used by the platform view factory. It returns null when no player has this id.
     */
    public IVideoViewAdapter getVideoViewAdapter(Long playerId) {
        VideoPlayerWrapper videoPlayerWrapper = videoPlayers.get(playerId);
        if (videoPlayerWrapper != null) {
            return videoPlayerWrapper.getVideoViewAdapter();
        }
        return null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Activity activity = mActivity;

        long playerId = -1;
        switch (call.method) {
            case "setSystemBar":
                // The show argument must be present, because unboxing a missing value throws.
                boolean show = (boolean) call.argument("show");
                if (show) {
                    getDeviceManager(activity).showSysStatusBar();
                    getDeviceManager(activity).showNavigationBar(false);
                } else {
                    getDeviceManager(activity).hideSysStatusBar();
                    getDeviceManager(activity).hideNavigationBar(false);
                }
                result.success("");
                break;
            case "setApolloPath":

                ApolloConfig.init(mActivity);

                result.success("");
                break;
            case "init":
                // Every existing player is disposed first. The cache then fills its pool only on
                // the first init, because of its own once-only flag.
                disposeAllPlayers();
                VideoPlayerCache.getInstance().initCache(mActivity);
                result.success("");
                break;
            case "create": {
                String uri = (String) call.argument("uri");
                Map<String, String> headers = (Map<String, String>) call.argument("headers");
                Map<String, String> option = (Map<String, String>) call.argument("option");
                String assetPath = (String) call.argument("asset");
                if (assetPath != null) {
                    String packageName = call.argument("package");
                    if (packageName != null) {
                        assetPath = mFlutterAssets.getAssetFilePathByName(assetPath, packageName);
                    } else {
                        assetPath = mFlutterAssets.getAssetFilePathByName(assetPath);
                    }
                    uri = "file:///android_asset/" + assetPath;
                } else if (TextUtils.isEmpty(uri) || uri.length() == 0) {
                    result.error("invalid_uri", "create requires an asset or a non-empty uri", null);
                    break;
                }

                boolean isPlatformViewBased = false;
                if (call.hasArgument("isPlatformViewBased")) {
                    // Only a Boolean TRUE enables platform-view mode. An absent, null or
                    // non-Boolean value gives false.
                    isPlatformViewBased = Boolean.TRUE.equals(call.argument("isPlatformViewBased"));
                }

                if (isPlatformViewBased) {
                    // platformViewBasd 视频控件不使用这个 mTextureRegistry 字段
                    createVideoPlayer(null, uri, result, headers,option,
                            isPlatformViewBased);
                } else {
                    // Returning here skips both player creation and the keep-screen call below.
                    if (mTextureRegistry == null) {
                        result.error("no_activity", "video_player plugin requires a foreground activity", null);
                        return;
                    }

                    createVideoPlayer(mTextureRegistry, uri, result, headers,option,
                            isPlatformViewBased);
                }
                // 创建即设置常亮状态
                getDeviceManager(activity).setKeepScreen(true);
                break;
            }
            case "supportFFmpeg":
                // unsupported
                result.success(false);
                break;
            case "videoCutOut":
                result.success(false);
                break;
            case "setSystemVolume": {
                // percent must arrive as a floating-point number, because the cast to double fails
                // on an Integer.
                double per = (double) call.argument("percent");
                MediaSystemHelper.getInstance(mActivity).setVolume(per);
                result.success("");
            }
            break;
            case "getCurrentVolumePercent":
                result.success(MediaSystemHelper.getInstance(mActivity).getCurrentVolumePercent());
                break;
            case "setBrightness": {
                double per = (double) call.argument("percent");
                MediaSystemHelper.getInstance(mActivity).setWindowBrightness(per);
                result.success("");
            }
            break;
            case "getWinCurrentBrightness":
                result.success(MediaSystemHelper.getInstance(mActivity).getCurrentBrightnessPercent());
                break;
            case "preload": {
                // Needs an attached Activity for its application context. The key passed here is
                // the one removePreload later uses.
                Context context = activity.getApplicationContext();
                Settings.setContext(context);
                String videoId = (String) call.argument("videoUri");
                String key = (String) call.argument("key");
                Map headers = (Map) call.argument("header");
                ApolloUtil.add(key, videoId, headers,
                        new PreloadListener() {
                            @Override
                            public void onInfo(String id, int what, int extra, long duration, String message, HashMap<String, String> settings) {
                                StringBuilder b = new StringBuilder().append("videoId: ").append(id);
                            }
                        });
                result.success("");
                break;
            }
            case "removePreload":
                PreLoader.remove((String)call.argument("key"));
                result.success("");
                break;
            case "setOrientationPortrait": {
                // A rotation is requested only when the current orientation is the opposite one,
                // and the reply is true only then. For example, in portrait this replies false.
                boolean ret = false;
                if (mActivity != null
                        && mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                    ret = true;
                }

                result.success(ret);
            }
            break;
            case "setOrientationLandscape": {
                boolean ret = false;
                if (mActivity != null
                        && mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                   ret = true;
                }
                result.success(ret);
            }
            break;
            case "getVersion":
                result.success(ApolloConfig.getVersion());
                break;
            // A call with no textureId, or with an id not in the map, is answered with
            // success(null), not notImplemented.
            default: {
                if (call.argument("textureId") == null) {
                    result.success(null);
                    return;
                }

                // Read through Number because the codec may deliver a Dart int as an Integer or a
                // Long.
                playerId = ((Number) call.argument("textureId")).longValue();
                VideoPlayerWrapper player = videoPlayers.get(playerId);
                if (player == null) {
                    result.success(null);
                    return;
                } else {
                    onMethodCall(
                            call,
                            result,
                            playerId,
                            player);
                }
            }
            break;

        }
    }

    public void setActivity(Activity a) {
        mActivity = a;
    }

    /**
     * Handles methods for one player that has already been found by id. Each branch replies on
     * result.
     */
    private void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result,
                              long playerId,
                              VideoPlayerWrapper player) {
        Activity activity = mActivity;

        switch (call.method) {
            case "setLooping":
                player.setLooping((boolean) call.argument("looping"));
                result.success(null);
                break;
            case "setVolume":
                player.setVolume((double) call.argument("volume"));
                result.success(null);
                break;
            case "play":
                player.play();
                result.success(null);
                break;
            case "pause":
                player.pause();
                result.success(null);
                break;
            case "seekTo":
                // location is read through Number and narrowed to int before seeking.
                player.seekTo(((Number) call.argument("location")).intValue());
                result.success(null);
                break;
            case "position":
                result.success(player.getPosition());
                break;
            case "playableDuration":
                result.success(player.getPlayableDuration());
                break;
            case "setMute":
                player.setMute((boolean) call.argument("mute"));
                result.success(null);
                break;
            case "setOption":
                player.setOption((String) call.argument("key"), (String) call.argument("value"));
                result.success(null);
                break;
            case "setOrientationPortrait": {
                boolean ret = false;
                if (mActivity != null
                        && mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                    ret = true;
                }
                result.success(ret);
            }
            break;
            case "setOrientationLandscape": {
                boolean ret = false;
                if (mActivity != null
                        && mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                    ret = true;
                }
                result.success(ret);
            }
            break;
            // The wrapper stays in videoPlayers after dispose, so its id still routes here until
            // releaseExtendChannel removes it.
            case "dispose":
                player.dispose();
                result.success(null);
                break;
            // The entry is removed before resetKeepScreenOn, so that check sees the map without
            // this player.
            case "releaseExtendChannel":
                player.releaseExtend();
                videoPlayers.remove(playerId);
                result.success(null);
                resetKeepScreenOn(activity);
                break;
            // Unknown methods for an existing player are reported as not implemented.
            default:
                result.notImplemented();
                break;
        }
    }

}
