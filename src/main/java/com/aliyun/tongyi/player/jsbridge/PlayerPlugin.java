/*
 * WindVane JS bridge plugin named "GlobalAudioPlayer" that lets a web page drive the app's audio
 * player and follow its state. execute sends each action name to a handler. Most handlers ask
 * PlayerManager for a media controller and act inside that callback, then answer the page through
 * the callback context. start instead parses a PlayInfo and hands it to the IPlayerService found
 * through ARouter. initialize subscribes the plugin to EventBus, and onEvent turns player
 * MessageEvents into onPlaying notifications posted to the page. Times cross the bridge in whole
 * seconds, while the controller works in milliseconds.
 */
package com.aliyun.tongyi.player.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.kit.utils.SystemUtils;
import com.aliyun.tongyi.player.PlayerManager;
import com.aliyun.tongyi.player.api.IPlayerService;
import com.aliyun.tongyi.player.api.PlayInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayerPlugin extends WVApiPlugin {
    public static final String PLUGIN_NAME = "GlobalAudioPlayer";
    public static final String ACTION_START = "start";
    public static final String ACTION_STOP = "stop";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_RESUME = "resume";
    public static final String ACTION_SEEK = "seek";
    public static final String ACTION_SET_RATE = "setRate";
    public static final String ACTION_GET_PLAYING_INGO = "getPlayingInfo";
    /**
     * The full event name seen by JS is "GlobalAudioPlayer.onPlaying".
     */
    public static final String EVENT_ON_PLAYING = PLUGIN_NAME + ".onPlaying";

    private static final String TAG = "PlayerPlugin";

    /**
     * Returns true once a handler owns the call, and false for unknown actions so the bridge
     * treats them as unhandled. For controller-based actions the reply is sent whenever
     * PlayerManager invokes the callback.
     */
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callbackContext) {
        switch (action) {
            case ACTION_START:
                start(params, callbackContext);
                return true;
            case ACTION_STOP:
                stop(params, callbackContext);
                return true;
            case ACTION_PAUSE:
                pause(params, callbackContext);
                return true;
            case ACTION_RESUME:
                resume(params, callbackContext);
                return true;
            case ACTION_SEEK:
                seek(params, callbackContext);
                return true;
            case ACTION_SET_RATE:
                setRate(params, callbackContext);
                return true;
            case ACTION_GET_PLAYING_INGO:
                getPlayingInfo(callbackContext);
                return true;
        }
        return false;
    }

    /**
     * With no current item the page gets success with no payload, not an error.
     */
    private void getPlayingInfo(WVCallBackContext callbackContext) {
        PlayerManager.getInstance().getMediaController(mediaController -> {
            MediaItem mediaItem = mediaController.getCurrentMediaItem();
            if (mediaItem != null) {
                JSONObject info = new JSONObject();
                info.put("contentId", mediaItem.mediaId);
                // A negative duration means the length is unknown and is reported as 0. Otherwise
                // integer division truncates, for example 125400 ms becomes 125.
                if (mediaController.getDuration() < 0) {
                    info.put("duration", 0);
                } else {
                    info.put("duration", mediaController.getDuration() / 1000);
                }
                // Speed is sent as the raw float, for example 1.5.
                info.put("rate", mediaController.getPlaybackParameters().speed);
                info.put("currentTime", mediaController.getCurrentPosition() / 1000);
                // source and type are fixed strings, whatever is playing.
                info.put("source", "zhiwen");
                info.put("type", "book");
                callbackContext.success(info.toJSONString());
            } else {
                callbackContext.success();
            }
        });
    }

    private void setRate(String params, WVCallBackContext callbackContext) {
        PlayerManager.getInstance().getMediaController(mediaController -> {
            // Params are parsed inside the callback. A missing "rate" key answers with an error
            // and leaves the speed unchanged.
            Float rate = JSON.parseObject(params).getFloat("rate");
            if (rate == null) {
                if (callbackContext != null) {
                    callbackContext.error("rate is empty");
                }
                return;
            }
            mediaController.setPlaybackParameters(new PlaybackParameters(rate));
            if (callbackContext != null) {
                callbackContext.success();
            }
        });
    }

    private void seek(String params, WVCallBackContext callbackContext) {
        PlayerManager.getInstance().getMediaController(mediaController -> {
            Float time = JSON.parseObject(params).getFloat("time");
            // The page sends seconds, for example 12.5 becomes 12500 ms.
            mediaController.seekTo((long) (time * 1000));
            if (callbackContext != null) {
                callbackContext.success();
            }
        });
    }

    /**
     * stop, resume and pause ignore params and accept a null callback context.
     */
    private void stop(String params, WVCallBackContext callbackContext) {
        PlayerManager.getInstance().getMediaController(mediaController -> {
            mediaController.stop();
            if (callbackContext != null) {
                callbackContext.success();
            }
        });
    }

    private void resume(String params, WVCallBackContext callbackContext) {
        PlayerManager.getInstance().getMediaController(mediaController -> {
            mediaController.play();
            if (callbackContext != null) {
                callbackContext.success();
            }
        });
    }

    private void pause(String params, WVCallBackContext callbackContext) {
        PlayerManager.getInstance().getMediaController(mediaController -> {
            mediaController.pause();
            if (callbackContext != null) {
                callbackContext.success();
            }
        });
    }

    /**
     * Runs without a controller. A null result from PlayInfo.parse is answered as an error naming
     * contentId or url.
     */
    private void start(String params, WVCallBackContext context) {
        PlayInfo playInfo = PlayInfo.parse(JSON.parseObject(params));
        if (playInfo == null) {
            if (context != null) {
                context.error("contentId or url is empty");
            }
            return;
        }
        // With no detail url, one is built from the page's own url. "page?bookId=7" splits into
        // "page?" and "=7", giving "page?bookId=" plus the contentId. If "bookId" does not occur
        // exactly once, the detail url stays empty.
        if (TextUtils.isEmpty(playInfo.getDetailUrl())) {
            String[] splitResult = this.mWebView.getUrl().split("bookId");
            if (splitResult.length == 2) {
                playInfo.setDetailUrl(splitResult[0] + "bookId=" + playInfo.getContentId());
            }
        }
        // Success is reported right after the play request is handed over, not after playback
        // starts.
        ARouter.getInstance().navigation(IPlayerService.class)
                .play(this.getContext(), playInfo);
        if (context != null) {
            context.success();
        }
    }

    /**
     * Registration happens on every initialize. The only unregister shown is in onEvent, once the
     * hosting activity is gone.
     */
    @Override
    public void initialize(Context context, IWVWebView webView) {
        super.initialize(context, webView);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Once the hosting Activity is finishing or destroyed, the plugin leaves the bus and ignores
        // the event, so nothing is posted to a page being torn down and the page is not held.
        if (this.getContext() instanceof Activity &&
                (((Activity) this.getContext()).isDestroyed() || ((Activity) this.getContext()).isFinishing())) {
            EventBus.getDefault().unregister(this);
            return;
        }

        // Each of the six known types is passed on as the same status string; any other type is
        // ignored.
        switch (event.type) {
            case "playing":
                onPlaying("playing");
                break;
            case "paused":
                onPlaying("paused");
                break;
            case "buffering":
                onPlaying("buffering");
                break;
            case "closed":
                onPlaying( "closed");
                break;
            case "finished":
                onPlaying("finished");
                break;
            case "interrupted":
                onPlaying("interrupted");
                break;
        }
    }

    /**
     * Nothing is posted when there is no current item. currentTime is truncated to whole seconds
     * like duration.
     */
    public void onPlaying(String status) {
        PlayerManager.getInstance().getMediaController(mediaController -> {
            MediaItem mediaItem = mediaController.getCurrentMediaItem();
            if (mediaItem != null) {
                JSONObject info = new JSONObject();
                info.put("contentId", mediaItem.mediaId);
                info.put("currentTime", mediaController.getCurrentPosition() / 1000);
                info.put("status", status);
                if (mediaController.getDuration() < 0) {
                    info.put("duration", 0);
                } else {
                    info.put("duration", mediaController.getDuration() / 1000);
                }
                if (SystemUtils.sIsApkDebug) {
                    String message = "onPlaying: " + info.toJSONString();
                }
                // The payload goes to the plugin's own web view as a JSON string.
                WVStandardEventCenter.postNotificationToJS(this.mWebView,
                        EVENT_ON_PLAYING, info.toJSONString());
            }
        });
    }
}
