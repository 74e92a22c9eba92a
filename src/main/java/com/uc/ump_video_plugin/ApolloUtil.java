/*
 * Thin static helpers over Apollo: one queues a URL for preloading through PreLoader, the others
 * set options on the player view taken from an IVideoViewAdapter. setOption acts only when that
 * view is an Apollo VideoView and swallows any exception, so any other view leaves it a no-op.
 */
package com.uc.ump_video_plugin;

import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.apollo.preload.PreLoader;
import com.uc.apollo.preload.PreloadListener;
import com.uc.apollo.widget.VideoView;

import java.util.Map;

public class ApolloUtil {
	static {
		ReportUtil.addClassCallTime(1993330447);
	}

	public static void add(String url, String referrer, Map<String, String> httpHeader, PreloadListener listener) {
		PreLoader.add(url, referrer, httpHeader, listener);
	}

	public static void setOption(IVideoViewAdapter videoViewAdapter, int op, String key, String val) {
		try{
			View videoView = videoViewAdapter.getVideoView();
			// Only op and val are passed to the player.
			if(videoView instanceof VideoView){
				((VideoView) videoView).setOption(op, val);
			}
		}catch(Exception e){

		}
	}

	public static void setMute(IVideoViewAdapter videoViewAdapter ,boolean mute){
		// String.valueOf turns the flag into "true" or "false" before it is sent as the option
		// value.
		setOption(videoViewAdapter, 1007,
				"rw.instance.mute", String.valueOf(mute));
	}
}
