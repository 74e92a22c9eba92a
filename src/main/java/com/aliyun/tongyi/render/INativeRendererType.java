/*
 * Holds the constants shared by the render package: the render type key and ids, a conversation
 * state enum, default voice settings, voice chat mode names and integer image format codes.
 */
package com.aliyun.tongyi.render;

public class INativeRendererType {

    public static final String RENDER_TYPE = "RENDER_TYPE";

    /**
     * The only type for which CustomNativeRenderer.setRenderType records the subtype.
     */
    public static final int SAMPLE_TYPE = 100;

    /**
     * Subtypes chosen by the CustomNativeRenderer constructor: 140 when isAIReading is false, and
     * 141 when it is true.
     */
    public static final int SAMPLE_TYPE_KEY_VOICE_CHAT_MAIN = 140;

    public static final int SAMPLE_TYPE_KEY_VOICE_CHAT_AGENT = 141;

    //语音消息情况
    public enum ConversationState {
        //退出语音会话
        STATE_QUIT,
        //进入语音会话
        STATE_ENTER,
        //AI播报中
        STATE_SAY,
        //AI打断
        STATE_INTERRUPTED,
        //Agent思考中
        STATE_THINK,
        //用户说话中
        STATE_LISTEN,
        //处理异常中
        STATE_NETWORK_ERROR,
    }

    public static class VoiceDefaultConfig{
        //默认音色
        public static final String DEFAULT_VOICE = "zhixiaoxia";
        //默认职业人格
        public static final String DEFAULT_ROLE_CODE = "gentleSister";
        //TTS音频格式
        public static final String DEFAULT_OUT_FORMAT = "opu";
        //TTS采样率
        public static final int DEFAULT_OUT_TTS_SAMPLE_RATE = 48000;
    }

    public static class VoiceMode {
        //点击说话
        public static final String VOICE_CHAT_MODE_TAP_TO_TALK = "tap2talk";
        //按住说话
        public static final String VOICE_CHAT_MODE_PUSH_TO_TALK = "push2talk";
        //全双工
        public static final String VOICE_CHAT_MODE_DUPLEX = "duplex";
    }

    /**
     * Integer codes 1 to 6 for pixel layouts, passed as plain ints rather than an enum.
     */
    public static class ImageFormat{
        public static final int IMAGE_FORMAT_RGBA = 1;
        public static final int IMAGE_FORMAT_NV21 = 2;
        public static final int IMAGE_FORMAT_NV12 = 3;
        public static final int IMAGE_FORMAT_I420 = 4;
        public static final int IMAGE_FORMAT_YUYV = 5;
        public static final int IMAGE_FORMAT_GARY = 6;
    }
}
