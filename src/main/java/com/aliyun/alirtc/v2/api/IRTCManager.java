/*
 * Describes the control surface of one RTC session: configuration, joining and leaving a channel,
 * release, muting the microphone and playback, camera control, sending external audio and
 * data-channel messages, and audio focus. Every operation takes a Continuation last and returns
 * Object, the Kotlin suspend form. All but startLocalCamera resume with an Integer, which the
 * comments call an error code or, for getCameraDirection, a direction; startLocalCamera resumes
 * with the preview View.
 */
package com.aliyun.alirtc.v2.api;

import android.app.Activity;
import android.view.View;

import androidx.annotation.MainThread;

import com.aliyun.midware.rtc.RTCUpdateConfig;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IRTCManager {

    /**
     * 设置相应参数
     *
     * @return 错误码
     */
    @Nullable
    Object updateConfig(@NotNull RTCUpdateConfig rtcUpdateConfig, @NotNull Continuation<? super Integer> continuation);

    /**
     * 加入通话频道
     *
     * @return 错误码
     */
    @Nullable
    Object joinChannel(@NotNull RTCJoinChannelParam joinChannelParam, @NotNull Continuation<? super Integer> continuation);

    /**
     * 离开频道
     *
     * @return 错误码
     */
    @Nullable
    Object leaveChannel(@NotNull Continuation<? super Integer> continuation);

    /**
     * 释放资源
     */
    @Nullable
    Object release(@NotNull Continuation<? super Integer> continuation);

    /**
     * 关闭(麦克风采集)
     * @param muteLocalMic true 关闭采集；false 开启采集；
     */
    @Nullable
    Object muteLocalMic(boolean muteLocalMic, @NotNull Continuation<? super Integer> continuation);

    /**
     * 开启本地摄像头进行采集画面预览
     * @return View 画面
     */
    @MainThread
    @Nullable
    Object startLocalCamera(@NotNull Activity activity, @NotNull Continuation<? super View> continuation);

    /**
     * 停止本地摄像头采集
     */
    @Nullable
    Object stopLocalCamera(@NotNull Continuation<? super Integer> continuation);

    /**
     * 切换前后摄像头
     *
     * @return 错误码
     */
    @Nullable
    Object switchCamera(@NotNull Continuation<? super Integer> continuation);

    /**
     * 是否启用相机(摄像头采集)
     *
     * @param enableVideoCapture     true 启动视频采集；false 停止视频采集；
     * @return 错误码
     */
    @Nullable
    Object enableVideoCapture(boolean enableVideoCapture, @NotNull Continuation<? super Integer> continuation);

    /**
     * 获取当前摄像头方向
     *
     * @return 摄像头方向
     */
    @Nullable
    Object getCameraDirection(@NotNull Continuation<? super Integer> continuation);

    /**
     * 打开相机闪光灯 开关
     *
     * @param enable true表示打开相机的闪光灯，false表示关闭相机的闪光灯
     * @return 错误码
     */
    @Nullable
    Object setEnableFlashLight(boolean enable, @NotNull Continuation<? super Integer> continuation);

    /**
     * 设置mute播放音频流
     *
     * @param enable true mute掉播放的audioPlaying流；false 取消mute；
     */
    @Nullable
    Object muteAudioPlaying(boolean enable, @NotNull Continuation<? super Integer> continuation);


    /**
     * 发送外部音频数据。
     *
     * @param audioFrame 音频数据
     */
    @Nullable
    Object sendExternalAudioData(@NotNull byte[] audioFrame, @NotNull Continuation<? super Integer> continuation);

    /**
     * 发送自定义消息
     */
    @Nullable
    Object sendDataChannelMsg(@NotNull byte[] data, @NotNull Continuation<? super Integer> continuation);

    /**
     * 申请焦点
     */
    @Nullable
    Object requestAudioFocus(@NotNull Continuation<? super Integer> continuation);

    /**
     * 放弃焦点
     */
    @Nullable
    Object abandonAudioFocus(@NotNull Continuation<? super Integer> continuation);
}
