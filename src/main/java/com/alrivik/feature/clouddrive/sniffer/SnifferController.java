/*
 * Receives video-player notifications that carry a JSONObject payload. Each payload is turned into
 * a SnifferVideoData by parseVideoData and forwarded to the single SniffFloatBarManager instance,
 * and the notification id picks which manager method receives it. A full-screen change instead
 * asks the message dispatcher for the top web window and resets that window's float bar. Every
 * method first checks the static instrumentation hook; when the hook supports the method's key,
 * the call is handed over and the local code is skipped. No state is kept between notifications,
 * so each payload is parsed afresh.
 */
package com.alrivik.feature.clouddrive.sniffer;

import android.os.Message;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.clouddrive.sniffer.bean.SnifferVideoData;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationDef;

import org.json.JSONObject;

public class SnifferController extends AbstractController {
    /**
     * Static hook shared by every method of the class; a method runs its own body only when
     * InstrumentAPI.support reports that method's key unsupported.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1311557956);
    }

    @Override
    public void onMessage(int what, Message msg) {
        // Messages get no local handling here: apart from handing them to the hook under key "1",
        // the method does nothing.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, what, msg});
        }
    }

    @Override
    public void onNotification(int notificationId, Message msg) {
        ISurgeon surgeon = $surgeonFlag;
        // Key "2" diverts the whole notification to the hook, and the return keeps the local
        // branches from also running.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, notificationId, msg});
            return;
        }
        // A branch that tests instanceof ignores any payload that is not a JSONObject, null
        // included, because instanceof is false for null.
        if (notificationId == NotificationDef.N_ON_VIDEO_PLAYER_START) {//播放开始
            if (msg.obj instanceof JSONObject) {
                JSONObject object = (JSONObject) msg.obj;
                // Playback start is forwarded to onVideoUpdate, while the prepared notification
                // further down goes to onVideoStart.
                SniffFloatBarManager.Companion.getInstance().onVideoUpdate(parseVideoData(object));
            }
        } else if (notificationId == NotificationDef.N_ON_VIDEO_PLAYER_PAUSE) {//暂停
            if (msg.obj instanceof JSONObject) {
                JSONObject object = (JSONObject) msg.obj;
            }
        } else if (notificationId == NotificationDef.N_ON_VIDEO_PLAYER_ERROR) {//播放异常
            if (msg.obj instanceof JSONObject) {
                JSONObject object = (JSONObject) msg.obj;
                SniffFloatBarManager.Companion.getInstance().onVideoError(parseVideoData(object));
            }
        } else if (notificationId == NotificationDef.N_ON_VIDEO_PLAYER_PREPARED) {//准备完成
            if (msg.obj instanceof JSONObject) {
                JSONObject object = (JSONObject) msg.obj;
                SniffFloatBarManager.Companion.getInstance().onVideoStart(parseVideoData(object));
            }
        } else if (notificationId == NotificationDef.N_ON_VIDEO_PLAYER_BUFFER_START) {//卡顿开始
            if (msg.obj instanceof JSONObject) {
                JSONObject object = (JSONObject) msg.obj;
                // Buffer start is forwarded to onVideoInfoUpdate, buffer end to onVideoReady, and
                // a download-speed change to onVideoBuffering.
                SniffFloatBarManager.Companion.getInstance().onVideoInfoUpdate(parseVideoData(object));
            }
        } else if (notificationId == NotificationDef.N_ON_VIDEO_PLAYER_BUFFER_END) {//卡顿结束
            if (msg.obj instanceof JSONObject) {
                JSONObject object = (JSONObject) msg.obj;
                SniffFloatBarManager.Companion.getInstance().onVideoReady(parseVideoData(object));
            }
        } else if (notificationId == NotificationDef.N_ON_VIDEO_PLAYER_DOWNLOAD_SPEED_CHANGE) {//网速变化时更新
            if (msg.obj instanceof JSONObject) {
                JSONObject object = (JSONObject) msg.obj;
                SniffFloatBarManager.Companion.getInstance().onVideoBuffering(parseVideoData(object));
            }
        } else if (notificationId == NotificationDef.N_ON_VIDEO_PLAYER_CACHE_COMPLETE) {//资源数据缓存完成
            if (msg.obj instanceof JSONObject) {
                JSONObject object = (JSONObject) msg.obj;
                // Cache-complete and playback-complete both call onVideoComplete, so the two
                // events reach the manager through the same method.
                SniffFloatBarManager.Companion.getInstance().onVideoComplete(parseVideoData(object));
            }
        } else if (notificationId == NotificationDef.N_ON_VIDEO_PLAYER_COMPLETE) {//播放完成
            if (msg.obj instanceof JSONObject) {
                JSONObject object = (JSONObject) msg.obj;
                SniffFloatBarManager.Companion.getInstance().onVideoComplete(parseVideoData(object));
            }
        } else if (notificationId == NotificationDef.N_ON_VIDEO_PLAYER_PROGRESS_CHANGE) {//视频进度变化
            // Here msg.obj is cast without an instanceof test, so the sender must supply a
            // JSONObject for this notification.
            SniffFloatBarManager.Companion.getInstance().onPlayPosition(parseVideoData((JSONObject) msg.obj));
        } else if (notificationId == NotificationDef.N_ON_VIDEO_PLAYER_FULLSCREEN_CHANGE) {//视频进入全屏
            if (msg.obj instanceof JSONObject) {
                JSONObject object = (JSONObject) msg.obj;
                // The top web window comes back through a callback rather than a return value. The
                // callback resets the float bar only when the window it receives is a WebWindow,
                // and it ignores any other window or null.
                MsgDispatcher.getInstance().dispatchMessage(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, (ValueCallback<AbsWindow>) new ValueCallback<AbsWindow>() {
                    @Override
                    public void onReceiveValue(AbsWindow window) {
                        if (window instanceof WebWindow) {
                            WebWindow webWindow = (WebWindow) window;
                            webWindow.getWebPageLayer().resetFloatBar();
                        }
                    }
                });
            }
        } else if (notificationId == NotificationDef.N_ON_VIDEO_PLAYER_BUFFER_PERCENT_UPDATE) {//视频缓冲百分比变化
            if (msg.obj instanceof JSONObject) {
                JSONObject object = (JSONObject) msg.obj;
                // A buffer-percent update is forwarded to onVideoSeek, and its percent field is
                // filled in by parseVideoData.
                SniffFloatBarManager.Companion.getInstance().onVideoSeek(parseVideoData(object));
            }
        }
    }

    /**
     * Builds a new SnifferVideoData on each call by copying fixed keys with the org.json opt
     * getters, which return defaults instead of throwing. A missing or unreadable number gives 0,
     * a missing flag gives false, and a missing string gives empty text, while numeric strings
     * such as "30" are coerced. For example, {"playerId":7,"playPos":1500} yields playerId 7,
     * playPos 1500, and 0 for windowId, duration and the other numbers.
     */
    private SnifferVideoData parseVideoData(JSONObject object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // When the hook takes key "3", its result is returned in place of the parsed object.
            return (SnifferVideoData) surgeon.surgeon$dispatch("3", new Object[]{this, object});
        }
        SnifferVideoData videoData = new SnifferVideoData();
        //解析object的数据
        videoData.windowId = object.optInt("windowId");
        videoData.playerId = object.optInt("playerId");
        videoData.videoUrl = object.optString("videoUrl");
        videoData.pageUrl = object.optString("pageUrl");
        videoData.title = object.optString("title");
        videoData.referUrl = object.optString("referUrl");
        videoData.b_type = object.optInt("b_type");
        videoData.b_stype = object.optInt("b_stype");
        videoData.playFrom = object.optInt("playFrom");
        videoData.requestId = object.optString("requestId");
        videoData.cloudDriveEntry = object.optString("cloudDriveEntry");
        videoData.isPrepared = object.optBoolean("isPrepared");
        // duration, cacheSpeed, playPos and percent are read as int, while playSpeed and playMode
        // are kept as text, so a numeric playSpeed such as 1.5 arrives as the string "1.5".
        videoData.duration = object.optInt("duration");
        videoData.playSpeed = object.optString("playSpeed");
        videoData.playMode = object.optString("playMode");
        videoData.cacheSpeed = object.optInt("cacheSpeed");
        videoData.playPos = object.optInt("playPos");
        videoData.percent = object.optInt("percent");
        return videoData;
    }
}
