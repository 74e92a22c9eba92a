/*
 * Builds the view adapter for a player type and wires one listener to every callback it offers.
 * Only APOLLO produces an adapter (VideoViewUcPlayerImplEx); every other type ends in default and
 * yields null. When both the adapter and the listener are non-null, the same listener is
 * registered for all fourteen callback kinds.
 */
package com.uc.ump_video_plugin;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

/** 视频接口工厂类 */
public class VideoViewFactory {
    static {
        ReportUtil.addClassCallTime(1613285709);
    }

    public static IVideoViewAdapter createVideoView(Context context,
                                                   VideoExportConst.VideoViewType viewType,
                                                   IVideoViewListener listener,
                                                   Object params,
                                                   boolean isPlatformViewBased) {
        IVideoViewAdapter adapter = null;
        switch (viewType) {

            case APOLLO:
                adapter = new VideoViewUcPlayerImplEx(context, params, isPlatformViewBased);
                break;
            // These types fall through to default, so the caller gets null and no listeners are
            // set.
            case SYSTEM:
            case SYSTEM_MULTI_THREAD:
            case SYSTEM_UC:
                // ignore
            default:
                break;
        }

        // The null checks let callers pass no listener, and they skip wiring when the type
        // produced no adapter.
        if (null != adapter && null != listener) {
            adapter.setOnLoadListener(listener);
            adapter.setOnBufferingUpdateListener(listener);
            adapter.setOnCompletionListener(listener);
            adapter.setOnErrorListener(listener);
            adapter.setOnExtraInfoListener(listener);
            adapter.setOnInfoListener(listener);
            adapter.setOnPreparedListener(listener);
            adapter.setOnPlayStateChangeListener(listener);
            adapter.setOnScreenChangeListener(listener);
            adapter.setOnVideoUriSetted(listener);
            adapter.setOnGetDurationListener(listener);
            adapter.setOnDestroyListener(listener);
            adapter.setOnCachedPositionsListener(listener);
            adapter.setOnHadAttachedToLittleWindowListener(listener);
        }
        return adapter;
    }
}
