/*
 * Contract for the small-window video player: playback control, seeking, rate, mute, looping,
 * preload, full-screen and reduced ("little") modes, plus a listener interface for playback
 * events. Implementers report events to listeners added with addPlayerListener, and
 * clearPlayerListener drops all of them at once.
 */
package com.alrivik.feature.solvirex.view.player;

import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle;

import org.json.JSONObject;

/**
 * 播放器 接口定义
 */
public interface IQkVFVideoPlayer {
    /**
     * No-op adapter for the listener. A caller can subclass it and override only the events it
     * needs. It does not override onLoopStart, which already has an empty default.
     */
    class SimpleIQkVFPlayerListener implements IQkVFVideoPlayer.IQkVFPlayerListener{

        @Override
        public void onPrepare() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onVideoRenderStarting(boolean start) {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSeekFinished() {

        }

        @Override
        public void onProgress(int duration, long currentPosition) {

        }

        @Override
        public void onError(Integer errorCode, String errorMsg, String extraInfo) {

        }

        @Override
        public void onBufferStart() {

        }

        @Override
        public void onBufferEnd() {

        }

        @Override
        public void onBuffering(int per) {

        }

        @Override
        public void onEnterLittleModel() {

        }

        @Override
        public void onExitLittleModel() {

        }

        @Override
        public void onSuggestSwitchUrl() {

        }

        @Override
        public void onFirstFrame(){

        }
    }


    /**
     * Playback event callbacks. Every method except onLoopStart is abstract, so a direct
     * implementer must define all of them, or extend SimpleIQkVFPlayerListener instead.
     */
    interface IQkVFPlayerListener {
        void onPrepare();
        void onStart();
        void onPause();
        void onStop();
        void onVideoRenderStarting(boolean start);
        void onComplete();
        void onSeekFinished();
        /**
         * Duration is an int while position is a long, so a caller comparing them should widen
         * duration first.
         */
        void onProgress(int duration, long currentPosition);
        /**
         * The error code is a boxed Integer rather than an int, so a caller should not unbox it
         * without a null check.
         */
        void onError(Integer errorCode, String errorMsg, String extraInfo);
        void onBufferStart();
        void onBufferEnd();
        void onBuffering(int per);
        void onEnterLittleModel();
        void onExitLittleModel();
        void onSuggestSwitchUrl();
        void onFirstFrame();
        /**
         * Default empty body means existing implementations compile without handling loop
         * restarts.
         */
        default void onLoopStart(){};
    }

    /**
     * 是否正在播放
     */
    boolean isPlaying();
    /**
     * 设置播放地址
     */
    void setUrl(String url);

    /**
     * 切换同源
     */
    void switchSameSourceVideoUrl(String url);
    /**
     * 设置是否显示播放窗口
     */
    void setShow(boolean show);

    /**
     * Takes a time value for when the window was created; its unit is not fixed by this interface.
     */
    void setCreateQkVfWindowTime(long time);
    /**
     * 设置vps配置
     */
    void setVpsConfig(String content);
    /**
     * 开始播放
     */
    void play();
    /**
     * 播放调速
     */
    void setPlayRate(float rate);
    /**
     * 获取播放速度
     */
    float getPlayRate();
    /**
     * 获取播放速度列表
     */
    float[] getPlayRateRange();
    /**
     * 设置播放定位
     */
    void seek(int msec);
    /**
     * 非精确定位
     */
    void imPreciseSeek(int msec);
    /**
     * 设置定位并继续播放
     */
    void seekPlay(int msec);
    /**
     * 设置静音
     */
    void setMute(boolean mute);
    /**
     * 设置循环播放
     */
    void changeLoopStatus(boolean loop);
    /**
     * 预加载
     */
    void preload(int startPos);
    /**
     * 设置显示模式是自适应模式还是全屏模式
     */
    void setShouldDisplayCover(QkVFVideoPlayer.OnShouldDisplayCover listener);
    /**
     * 设置播放器的位置和大小
     */
    void setPositionByWH(double centerX, double centerY);
    /**
     * 进入全屏模式
     */
    void enterFullScreen();
    /**
     * 退出全屏模式
     */
    void exitFullScreen();
    /**
     * 销毁
     */
    void destroy();
    /**
     * 获取当前播放进度
     */
    int getCurrentPosition();
    /**
     * 获取播放的总时长，单位为毫秒
     */
    int getDuration();
    /**
     * 暂停
     */
    void pause();
    /**
     * 停止播放
     */
    void stop();


    /**
     * 切换滑动窗口的style
     */
    void onChangeWindowStyle(boolean fullStyle);
    /**
     * 进入精简模式
     */
    void enterLittleModel(int littleWindowPreviousWidth, int littleWindowPreviousX, int littleWindowPreviousY, int littleWindowPreviousHeight);

    /**
     * 退出精简模式
     */
    void exitLittleModel(boolean withAnim);

    void addPlayerListener(IQkVFPlayerListener playerListener);
    void clearPlayerListener();
    /**
     * Adds stat fields for the given article and channel into the caller-supplied JSON object.
     */
    void addCommonStatParams(QkVideoPlayArticle article, int channelId, JSONObject json);
}
