/*
 * Reports media playback state to a web page. notifyPlayerStatus gets a MediaController from
 * PlayerManager, and the callback passes it to sendPlayingEvent. That method reads the current
 * item, position and duration, then posts them as JSON to the WebView as
 * GlobalAudioPlayer.onPlaying. Nothing is posted when no media item is current.
 */
package com.aliyun.tongyi.utils;

import android.taobao.windvane.webview.IWVWebView;

import androidx.media3.common.MediaItem;
import androidx.media3.session.MediaController;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.browser.TYWVStandardEventCenter;
import com.aliyun.tongyi.kit.utils.SystemUtils;
import com.aliyun.tongyi.player.PlayerManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OnPlayerUtils {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(265477389);
    }

    /**
     * 通知播放状态
     */
    public static void notifyPlayerStatus(String playStatus, IWVWebView webView) {
        // If the instrumentation hook supports key "1", the call is handed to it and the
        // controller path is skipped.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{playStatus, webView});
            return;
        }
        PlayerManager.getInstance().withController(mediaControllerFuture -> {
            sendPlayingEvent(playStatus, webView, mediaControllerFuture);
        });
    }

    private static void sendPlayingEvent(String playStatus, IWVWebView webView, MediaController mediaControllerFuture) {
        MediaItem mediaItem = mediaControllerFuture.getCurrentMediaItem();
        if (mediaItem != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("contentId", mediaItem.mediaId);
            // Position is in milliseconds, so dividing by 1000f gives fractional seconds, e.g.
            // 2500 ms becomes 2.5.
            jsonObject.put("currentTime", mediaControllerFuture.getCurrentPosition() / 1000f);
            jsonObject.put("status", playStatus);

            // A negative duration is sent as 0. Otherwise long division truncates to whole
            // seconds, e.g. 90500 ms gives 90.
            if(mediaControllerFuture.getDuration() < 0) {
                jsonObject.put("duration", 0);
            } else {
                jsonObject.put("duration", mediaControllerFuture.getDuration() / 1000);
            }
            if (SystemUtils.sIsApkDebug) {
                jsonObject.toJSONString();
            }
            TYWVStandardEventCenter.postEventToJs(webView, "GlobalAudioPlayer.onPlaying", jsonObject.toJSONString());
        }
    }
}
