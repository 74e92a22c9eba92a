/*
 * Declares the contract a video view implementation offers: a nested callback interface for each
 * event kind, a setter to register each one, playback control, position and duration queries,
 * string options and several ways to set the source. FlutterVideoPlayer drives an implementation
 * through this interface. It registers one listener object that implements most callbacks through
 * IVideoViewListener, and it reads back the inner MediaPlayer that onPrepared delivers.
 * PlatformVideoView takes only getVideoView from it to show the video inside Flutter.
 */
package com.uc.ump_video_plugin;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.uc.apollo.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

public interface IVideoViewAdapter {

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    /**
     * FlutterVideoPlayer unboxes this map's values as Integer milliseconds and keeps their
     * minimum, so implementations used with it must report Integer values.
     */
    interface OnShellCachedPositionsListener {
        void onCachePositionUpdate(Map cachedPositions);
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnDestroyListener{
        void onDestroy();
    }

    interface OnErrorListener {
        /**
         * FlutterVideoPlayer's listener returns false here, as it does in onInfo.
         */
        public boolean onError(int what, int extra, String errMsg);
    }

    interface OnExtraInfoListener {

        /**
         * 播放过程中，额外信息的下发
         *
         * @param what  下发的信息类型
         * @param extra 扩展信息类型
         * @param obj   额外信息参数
         */
        public void onExtraInfo(int what, int extra, Object obj);
    }

    interface OnGetCurrentFrameListener {

        /**
         * Delivered through the listener passed to drawCurrentPreview rather than through a
         * registration setter.
         */
        public void onGetCurrentFrame(Rect originVideoSize, Rect scaledSize, Bitmap bmp);
    }

    interface OnGetDurationListener {
        void onGetDuration();
    }

    /**
     * Registered through setOnHadAttachedToLittleWindowListener, which FlutterVideoPlayer does not
     * call, so its listener's methods here are not wired by it.
     */
    interface OnHadAttachedToLittleWindowListener {
        void onHadAttachedToLittleWindow(boolean join, int extra);

        void setSupportLittleWindow(boolean support);
    }

    interface OnInfoListener {
        public boolean onInfo(int errCode, int displayType, long beginOffset, String errData, HashMap<String, String> extraInfo);
    }

    interface OnPlayStateChangeListener {
        void onStart();

        void onPause();
    }

    interface OnPreloadListener {
        void onPreloadFinish();
    }

    interface OnPreparedListener {
        /**
         * mp is the underlying player. FlutterVideoPlayer keeps it to attach or detach its output
         * surface directly, and width and height become its reported video size.
         */
        public void onPrepared(MediaPlayer mp, int width, int height);
    }

    interface OnScreenChangeListener {
        void onEnterFullScreen();

        void onExitFullScreen();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnSubtitleListener {
        /**
         * @param text     时间点文本的内容
         * @param start    时间点开始的时间,单位ms
         * @param duration 时间持续时间,单位ms
         */
        public void onPlaySubtitle(String text, long start, long duration);
    }

    interface OnVideoUriSettedListener {
        void onVideoUriSetted();
    }

    interface OnLoadListener {
        /**
         * 播放前的扩展回调
         *
         * @param bundle 播放前需要的数据
         */
        void onLoad(Bundle bundle);
    }

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    void destroy();

    /**
     * @return true:销毁成功，false：销毁失败
     */
    boolean destroySilently();

    void drawCurrentPreview(Rect rect, int maxFrameWidth, OnGetCurrentFrameListener listener);

    void enterFullScreen();

    boolean enterLittleWin();

    void exitFullScreen();

    int getBufferPercentage();

    /**
     * FlutterVideoPlayer returns 0 from its own getCurrentPosition when it has no adapter.
     */
    int getCurrentPosition();

    /**
     * FlutterVideoPlayer returns -1 from its own getDuration when it has no adapter.
     */
    int getDuration();

    String getOption(String option);

    /**
     * Fetched once by PlatformVideoView, so the returned view should stay the same for the
     * adapter's lifetime.
     */
    View getVideoView();

    VideoExportConst.VideoViewType getVideoViewType();

    boolean isPlaying();

    void onParentDestroy();

    void pause();

    void resume();

    void seekTo(int msec);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    /**
     * FlutterVideoPlayer's cache position comes only from callbacks registered here.
     */
    void setOnCachedPositionsListener(OnShellCachedPositionsListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnDestroyListener(OnDestroyListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnExtraInfoListener(OnExtraInfoListener listener);

    void setOnGetDurationListener(OnGetDurationListener listener);

    void setOnHadAttachedToLittleWindowListener(OnHadAttachedToLittleWindowListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnLoadListener(OnLoadListener listener);

    void setOnPlayStateChangeListener(OnPlayStateChangeListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnScreenChangeListener(OnScreenChangeListener listener);

    void setOnSubtitleListener(OnSubtitleListener listener);

    void setOnVideoUriSetted(OnVideoUriSettedListener listener);

    void setOption(String option, String value);

    void setTitleAndPageURI(String title, String url);

    void setVideoPath(String path);

    void setVideoPath(String path, String logo);
    /**
     * 设置video_uri以及页面title
     * 
     * @param uri      video_uri
     * @param pageUri  页面uri
     * @param title    页面title
     */
    void setVideoURI(Uri uri, Uri pageUri, String title);

    /**
     * Three URI overloads exist; FlutterVideoPlayer uses only the String form with headers.
     */
    void setVideoURI(Uri uri, Map<String, String> header);

    /**
     * 设置播放uri及http头文件信息
     *
     * @param uri    播放链接
     * @param header http头
     */
    void setVideoURI(String uri, Map<String, String> header);

    void start();

    void stop();

    void suspend();


}
