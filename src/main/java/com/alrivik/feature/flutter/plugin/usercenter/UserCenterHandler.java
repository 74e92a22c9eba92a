/*
 * Answers Flutter calls for history, version name and storage size, and forwards video-play
 * requests as a MSG_HISTORY_VIDEO_PLAY message. History is gathered on a worker thread started by
 * ThreadManager.execute, and the reply is then posted back to the main thread. The version and
 * storage calls reply at once on the calling thread.
 */
package com.alrivik.feature.flutter.plugin.usercenter;

import androidx.annotation.NonNull;

import com.alrivik.files.util.StorageUtil;
import com.alrivik.util.version.VersionHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提供历史记录相关服务的 MethodChannel。
 * 暴露 getAllHistoryForWebSync（全量历史用于 web 同步）、getOriginVersionName（版本号）、
 * getFreeAndTotalMemory（可用/总存储），以及 loadVideoUrl（播放视频，通过消息派发)。
 */
public class UserCenterHandler implements MethodChannel.MethodCallHandler {

	private static final String TAG = "UserCenterHandler";

	public static final String METHOD_CHANNEL = "com.bririlin.flutter/method/usercenter";

	public static final String GET_ALL_HISTORY_FOR_WEB_SYNC = "getAllHistoryForWebSync";

    public static final String GET_ORIGIN_VERSION_NAME = "getOriginVersionName";

    public static final String GET_FREE_AND_TOTAL_MEMORY = "getFreeAndTotalMemory";

    public static final String LOAD_VIDEO_URL = "loadVideoUrl";

    /**
     * Returns a new empty list on each call, so the history reply is always an empty list.
     */
    private List<Map<String, Object>> getAllHistory() {
		return new ArrayList<>();
    }

    private String getVersionName() {
        return VersionHelper.getOriginVersionName();
    }

    /**
     * Both values are taken as they come from StorageUtil and stored under the keys "free" and
     * "total", with no conversion here.
     */
    private Map<String, Object> getStorageInfo() {
	    Map<String, Object> storageInfo = new HashMap<>();
	    storageInfo.put("free", StorageUtil.getFreeSize());
	    storageInfo.put("total", StorageUtil.getTotalSize());
        return storageInfo;
    }

    private static void replyList(MethodChannel.Result result, java.util.List list) {
        result.success(list);
    }

    /**
     * Runs on the worker thread; the list is built there, and only the reply moves to the main
     * thread.
     */
    private void fetchHistoryAsync(MethodChannel.Result result) {
        java.util.List list = getAllHistory();
        ThreadManager.postToMain(() -> replyList(result, list));
    }

    private void playVideo(MethodCall call) {
		final String url = (String) call.argument("url");
		// The URL is sent as the message payload as it is, even when the argument is missing and
		// the value is null.
		MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HISTORY_VIDEO_PLAY, url);
	}

	@Override
	public void onMethodCall(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {
        String method = call.method;
        if (GET_ALL_HISTORY_FOR_WEB_SYNC.equals(method)) {
            ThreadManager.execute(() -> fetchHistoryAsync(result));
        } else if (LOAD_VIDEO_URL.equals(method)) {
            playVideo(call);
        } else if (GET_ORIGIN_VERSION_NAME.equals(method)) {
            result.success(getVersionName());
        } else if (GET_FREE_AND_TOTAL_MEMORY.equals(method)) {
            // The storage sizes are read on the thread that delivered the call, before the reply
            // is sent.
            result.success(getStorageInfo());
        }
	}

}
