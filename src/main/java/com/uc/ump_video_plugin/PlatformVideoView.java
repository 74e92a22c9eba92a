/*
 * Exposes an adapter's video view to Flutter as a platform view. The view is taken once at
 * construction, and dispose does nothing to it.
 */
package com.uc.ump_video_plugin;

import android.content.Context;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.plugin.platform.PlatformView;

public final class PlatformVideoView implements PlatformView {

     private final View videoView;

     static {
         ReportUtil.addClassCallTime(302894587);
         ReportUtil.addClassCallTime(1021216025);
     }

     public  PlatformVideoView(
            Context context,
            IVideoViewAdapter iVideoViewAdapter) {

         videoView  = iVideoViewAdapter.getVideoView();
     }

    @Override
    public View getView() {
        return videoView;
    }

    @Override
    public void dispose() {

     }
}
