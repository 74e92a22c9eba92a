/*
 * Declares the events an RTC session reports to its listener, each as a method that takes a
 * Continuation last and returns Object, the form a Kotlin suspend function has when called from
 * Java. DefaultImpls gives a static fallback for each of the nine events; it takes the listener as
 * its first argument and finishes at once with Unit.INSTANCE. Each fallback first offers the call
 * to the surgeon field under its own id, "1" to "9", and returns whatever surgeon$dispatch gives
 * when that id is supported.
 */
package com.aliyun.alirtc.v2.api;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IRTCCallback {

    /**
     * 频道加入回调
     *
     * @param rtcJoinChannelResult 加入结果
     */
    @Nullable
    Object onJoinChannelResult(@NotNull RTCJoinChannelResult rtcJoinChannelResult, @NotNull Continuation<? super Unit> continuation);

    /**
     * 离开频道回调
     * @param reason 离开结果
     */
    @Nullable
    Object onLeaveChannelResult(@NotNull RTCLeaveChannelResult reason, @NotNull Continuation<? super Unit> continuation);

    /**
     * 本地采集音频数据回调
     * @param audioFrame 音频数据
     */
    @Nullable
    Object onProcessCapturedAudioFrame(@NotNull RTCAudioFrame audioFrame, @NotNull Continuation<? super Unit> continuation);

    /**
     * 收到远端用户音频数据
     * @param audioFrame 音频数据
     */
    @Nullable
    Object onRemoteUserAudioFrame(@NotNull RTCAudioFrame audioFrame, @NotNull Continuation<? super Unit> continuation);

    /**
     * 本地播放音频数据回调
     * @param audioFrame 音频数据
     */
    @Nullable
    Object onPlaybackAudioFrame(@NotNull RTCAudioFrame audioFrame, @NotNull Continuation<? super Unit> continuation);



    /**
     * 收到自定义数据
     * @param dataChannelMessage 消息内容
     */
    @Nullable
    Object onDataChannelMessage(@NotNull RTCDataChannelMessage dataChannelMessage, @NotNull Continuation<? super Unit> continuation);

    /**
     * 音频采集音量回调
     * @param volume 采集音量值
     */
    @Nullable
    Object onLocalAudioVolume(int volume, @NotNull Continuation<? super Unit> continuation);

    /**
     * 收到远端用户音频音量
     * @param volume 远端音量
     */
    @Nullable
    Object onRemoteAudioVolume(int volume, @NotNull Continuation<? super Unit> continuation);

    /**
     * focus改变回调
     * @param state focus状态
     */
    @Nullable
    Object onAudioFocusChange(int state, @NotNull Continuation<? super Unit> continuation);

    /**
     * 默认实现：不做处理，直接返回 Unit
     */
    final class DefaultImpls {
        /**
         * Shared by all nine fallbacks; whenever support rejects it for an id, that fallback
         * returns Unit.INSTANCE.
         */
        private static transient ISurgeon $surgeonFlag;

        static {
            // Runs once when DefaultImpls is loaded, passing a fixed id to ReportUtil.
            ReportUtil.addClassCallTime(840418254);
        }

        /**
         * 频道加入结果回调
         * @param rtcJoinChannelResult  频道加入结果
         */
        @Nullable
        public static Object onJoinChannelResult2(@NotNull IRTCCallback irtcCallback, @NotNull RTCJoinChannelResult rtcJoinChannelResult, @NotNull Continuation<? super Unit> continuation) {
            // The dispatched array holds the listener first, then the event argument, then the
            // continuation, in declaration order.
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon.surgeon$dispatch("1", new Object[]{irtcCallback, rtcJoinChannelResult, continuation});
            }
            // Unit.INSTANCE is a finished, non-suspended result, so the waiting coroutine resumes
            // at once with nothing done for the event.
            return Unit.INSTANCE;
        }

        /**
         * 频道离开结果回调
         * @param rtcLeaveChannelResult  频道离开结果
         */
        @Nullable
        public static Object onLeaveChannelResult2(@NotNull IRTCCallback irtcCallback, @NotNull RTCLeaveChannelResult rtcLeaveChannelResult, @NotNull Continuation<? super Unit> continuation) {
            // Same pattern as the join fallback, under id "2", for leave results.
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return surgeon.surgeon$dispatch("2", new Object[]{irtcCallback, rtcLeaveChannelResult, continuation});
            }
            return Unit.INSTANCE;
        }

        /**
         * 收到远端用户音频数据
         * @param rtcAudioFrame  音频数据
         */
        @Nullable
        public static Object onRemoteUserAudioFrame2(@NotNull IRTCCallback irtcCallback, @NotNull RTCAudioFrame rtcAudioFrame, @NotNull Continuation<? super Unit> continuation) {
            // Id "3" goes to remote frames although the interface lists captured frames first; the
            // ids follow the order of the fallbacks, not of the interface methods.
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return surgeon.surgeon$dispatch("3", new Object[]{irtcCallback, rtcAudioFrame, continuation});
            }
            return Unit.INSTANCE;
        }

        /**
         * 本地音频数据采集回调
         * @param rtcAudioFrame audio data
         */
        @Nullable
        public static Object onProcessCapturedAudioFrame2(@NotNull IRTCCallback irtcCallback, @NotNull RTCAudioFrame rtcAudioFrame, @NotNull Continuation<? super Unit> continuation) {
            // Id "4"; the captured frame is forwarded only to the dispatch and nothing is written
            // back into it.
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return surgeon.surgeon$dispatch("4", new Object[]{irtcCallback, rtcAudioFrame, continuation});
            }
            return Unit.INSTANCE;
        }

        /**
         * 本地播放数据回调
         * @param rtcAudioFrame audioFrame 回调原始数据
         */
        @Nullable
        public static Object onPlaybackAudioFrame2(@NotNull IRTCCallback irtcCallback, @NotNull RTCAudioFrame rtcAudioFrame, @NotNull Continuation<? super Unit> continuation) {
            // Id "5" for playback frames; like the other frame fallbacks, it neither reads nor
            // keeps the frame.
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return surgeon.surgeon$dispatch("5", new Object[]{irtcCallback, rtcAudioFrame, continuation});
            }
            return Unit.INSTANCE;
        }

        @Nullable
        public static Object onDataChannelMessage2(@NotNull IRTCCallback irtcCallback, @NotNull RTCDataChannelMessage rtcDataChannelMessage, @NotNull Continuation<? super Unit> continuation) {
            // Fallback for data-channel messages under id "6"; the message is forwarded to the
            // dispatch without being inspected.
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                return surgeon.surgeon$dispatch("6", new Object[]{irtcCallback, rtcDataChannelMessage, continuation});
            }
            return Unit.INSTANCE;
        }

        /**
         * 音频采集音量回调
         * @param irtcCallback callback
         * @param volume       音量
         * @param continuation continuation
         * @return Object
         */
        @Nullable
        public static Object onLocalAudioVolume2(@NotNull IRTCCallback irtcCallback,
                                                int volume, @NotNull Continuation<? super Unit> continuation) {
            // Id "7"; the int volume is boxed into the dispatched array, and no range check is
            // done.
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return surgeon.surgeon$dispatch("7", new Object[]{irtcCallback, volume, continuation});
            }
            return Unit.INSTANCE;
        }

        /**
         * 远端用户音频音量回调
         * @param irtcCallback callback
         * @param volume       音量
         * @param continuation continuation
         * @return Object
         */
        @Nullable
        public static Object onRemoteAudioVolume2(@NotNull IRTCCallback irtcCallback,
                                                int volume, @NotNull Continuation<? super Unit> continuation) {
            // Id "8"; same shape as the local volume fallback, with the remote volume passed
            // through unchanged.
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                return surgeon.surgeon$dispatch("8", new Object[]{irtcCallback, volume, continuation});
            }
            return Unit.INSTANCE;
        }

        /**
         * focus改变回调
         * @param irtcCallback callback
         * @param focusChange  focus状态
         * @param continuation continuation
         * @return Object
         */
        @Nullable
        public static Object onAudioFocusChange2(@NotNull IRTCCallback irtcCallback,
                                                int focusChange,
                                                @NotNull Continuation<? super Unit> continuation) {
            // Id "9"; focusChange is forwarded as given, and its values are not interpreted here.
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                return surgeon.surgeon$dispatch("9", new Object[]{irtcCallback, focusChange, continuation});
            }
            return Unit.INSTANCE;
        }
    }
}
