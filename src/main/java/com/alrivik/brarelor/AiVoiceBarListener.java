/*
 * Carries the AI editor's voice-bar events to a listener: recording state updates, clicks, presses
 * that are too short, recording end and cancel. Every default callback forwards this and its flag
 * to the matching DefaultImpls method. That method reads the shared $surgeonFlag and passes the
 * arguments to the Surgeon dispatch only when InstrumentAPI reports support for that method's key.
 * With no supporting patch, each default callback does nothing.
 */
package com.alrivik.brarelor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * AI编辑器语音框的事件透传
 */
public interface AiVoiceBarListener {

    /**
     * 语音按钮开始录制
     */
    default void onVoiceBarStateUpdate(boolean start) {
        DefaultImpls.notifyVoiceBarStateUpdate(this, start);
    }

    /**
     * 语音按钮点击
     */
    default void onVoiceBarClick() {
        DefaultImpls.notifyVoiceBarClick(this);
    }

    /**
     * 语音按钮按下时间不足
     */
    default void onVoiceBarTouchTooShort() {
        DefaultImpls.notifyVoiceBarTouchTooShort(this);
    }

    /**
     * 语音录制结束
     */
    default void onVoiceBarEnd(boolean send) {
        DefaultImpls.notifyVoiceBarEnd(this, send);
    }

    /**
     * 语音录制取消
     */
    default void onVoiceBarCancel(boolean cancel) {
        DefaultImpls.notifyVoiceBarCancel(this, cancel);
    }

    /**
     * Each notify method uses its own key from "1" to "5", so one patch can tell the five
     * callbacks apart. The keys follow neither the order of the callbacks nor the order of the
     * methods here: state update is "3", click "1", too short "2", end "5" and cancel "4".
     */
    final class DefaultImpls {
        // patch hook looked up by Surgeon
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(900417570);
        }

        public static void notifyVoiceBarStateUpdate(@NotNull AiVoiceBarListener voiceBarListener, boolean start) {
            // Reading the field once into a local keeps the support check and the dispatch on the
            // same instance, even if the field changes in between.
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{voiceBarListener, start});
            }
        }

        public static void notifyVoiceBarClick(@NotNull AiVoiceBarListener voiceBarListener) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{voiceBarListener});
            }
        }

        public static void notifyVoiceBarCancel(@NotNull AiVoiceBarListener voiceBarListener, boolean cancel) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{voiceBarListener, cancel});
            }
        }

        /**
         * The send flag is boxed and goes into the array as the second element, after the
         * listener.
         */
        public static void notifyVoiceBarEnd(@NotNull AiVoiceBarListener voiceBarListener, boolean send) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{voiceBarListener, send});
            }
        }

        public static void notifyVoiceBarTouchTooShort(@NotNull AiVoiceBarListener voiceBarListener) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{voiceBarListener});
            }
        }
    }
}
