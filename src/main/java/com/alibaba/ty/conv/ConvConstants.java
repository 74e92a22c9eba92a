/*
 * Defines the shared enums and integer codes of a voice conversation: app actions, connection and
 * dialog states, interruption policies, state kinds, log levels, event types and return codes.
 * Each enum has a static toInt that gives its integer form. ConnectionState, DialogState and
 * ConvEventType also keep that number in a code field and provide fromInt to turn it back. Every
 * toInt leaves one constant to its default branch, and every fromInt maps unknown numbers to a
 * fallback constant instead of throwing. A null passed to any toInt throws NullPointerException,
 * because a Java switch on an enum dereferences its argument.
 */
package com.alibaba.ty.conv;

public class ConvConstants {

    /**
     * Actions the app reports; there is no code field or fromInt, so conversion only runs from
     * constant to number.
     */
    public enum ConvAppAction {
        MIC_STARTED,                // 本地录音开始
        MIC_STOPPED,                // 本地录音结束
        PLAYER_STARTED,             // 远端播放开始
        PLAYER_STOPPED,             // 远端播放停止
        APP_ENTER_BACKGROUND,       // 应用进入后台
        APP_ENTER_FOREGROUND,       // 应用回到前台
        ENABLE_VOICE_INTERRUPT,     // 启动声纹打断
        DISABLE_VOICE_INTERRUPT,    // 禁用声纹打断
        VOICE_MUTE,                 // 调用Mute接口
        VOICE_UNMUTE,               // 调用UnMute接口
        START_HUMAN_SPEECH,         // 用户按下语音按钮
        STOP_HUMAN_SPEECH,          // 用户松开语音按钮
        CANCEL_HUMAN_SPEECH,        // 用户松开取消
        PULL_OUT_HEADPHONES,        // 拔出耳机
        RESPONSE_MUTE,              // 音频mute响应状态
        RESPONSE_UNMUTE;            // 音频free响应状态

        /**
         * Returns the constant's declaration position: MIC_STARTED has no case and reaches
         * default, giving 0, and RESPONSE_UNMUTE gives 15. A constant added without its own case
         * would also yield 0 and could not be told apart from MIC_STARTED.
         */
        public static int toInt(ConvAppAction action) {
            switch (action) {
                case MIC_STOPPED: return 1;
                case PLAYER_STARTED: return 2;
                case PLAYER_STOPPED: return 3;
                case APP_ENTER_BACKGROUND: return 4;
                case APP_ENTER_FOREGROUND: return 5;
                case ENABLE_VOICE_INTERRUPT: return 6;
                case DISABLE_VOICE_INTERRUPT: return 7;
                case VOICE_MUTE: return 8;
                case VOICE_UNMUTE: return 9;
                case START_HUMAN_SPEECH: return 10;
                case STOP_HUMAN_SPEECH: return 11;
                case CANCEL_HUMAN_SPEECH: return 12;
                case PULL_OUT_HEADPHONES: return 13;
                case RESPONSE_MUTE: return 14;
                case RESPONSE_UNMUTE: return 15;
                default: return 0;
            }
        }
    }

    public static final String ALISR_PREFS = "AliSR";
    public static final String PREF_VERSION = "version";

    /**
     * Connection state carrying its number in code; getCode and toInt give the same value for both
     * constants.
     */
    public enum ConnectionState {
        DIALOG_DISCONNECTED(0),
        DIALOG_CONNECTED(1);

        private int code;

        public  int getCode() {
            return this.code;
        }

        private ConnectionState(int code) {
            this.code = code;
        }

        /**
         * Treats 0 and every unknown value alike: fromInt(5) returns DIALOG_DISCONNECTED, so a bad
         * code reads as disconnected rather than raising an error.
         */
        public static ConnectionState fromInt(int code) {
            switch (code) {
                case 0:  return DIALOG_DISCONNECTED;
                case 1:  return DIALOG_CONNECTED;
                default: return DIALOG_DISCONNECTED;
            }
        }

        /**
         * Only DIALOG_CONNECTED has a case; DIALOG_DISCONNECTED falls to default and gets 0, which
         * matches its code.
         */
        public static int toInt(ConnectionState state) {
            switch (state) {
                case DIALOG_CONNECTED: return 1;
                default: return 0;
            }
        }
    }


    /**
     * Dialog phases are numbered 0 to 3 in three places (the constructor argument, fromInt and
     * toInt), and all three must change together when a phase is added.
     */
    public enum DialogState {
        DIALOG_IDLE(0),
        DIALOG_LISTENING(1),
        DIALOG_RESPONDING(2),
        DIALOG_THINKING(3);

        private int code;

        public  int getCode() {
            return this.code;
        }

        private DialogState(int code) {
            this.code = code;
        }

        /**
         * Out-of-range numbers fall back to DIALOG_IDLE: fromInt(7) and fromInt(-1) both return
         * it, exactly as fromInt(0) does.
         */
        public static DialogState fromInt(int code) {
            switch (code) {
                case 0:  return DIALOG_IDLE;
                case 1:  return DIALOG_LISTENING;
                case 2:  return DIALOG_RESPONDING;
                case 3:  return DIALOG_THINKING;
                default: return DIALOG_IDLE;
            }
        }

        /**
         * DIALOG_IDLE reaches the default branch and returns 0, so toInt(s) equals s.getCode() for
         * all four constants.
         */
        public static int toInt(DialogState state) {
            switch (state) {
                case DIALOG_LISTENING: return 1;
                case DIALOG_RESPONDING: return 2;
                case DIALOG_THINKING: return 3;
                default: return 0;
            }
        }
    }

    // 打断策略
    public enum InterruptionPolicy {
        /**
         * There is no code field or fromInt here; the numeric form exists only through toInt.
         */
        INTERRUPTION_POLICY_NONE,
        INTERRUPTION_POLICY_ACCEPT,
        INTERRUPTION_POLICY_DENY,
        INTERRUPTION_POLICY_ASK;

        /**
         * INTERRUPTION_POLICY_NONE is left to default and returns 0, so the results follow
         * declaration order from 0 to 3.
         */
        public static int toInt(InterruptionPolicy policy) {
            switch (policy) {
                case INTERRUPTION_POLICY_ACCEPT: return 1;
                case INTERRUPTION_POLICY_DENY: return  2;
                case INTERRUPTION_POLICY_ASK: return 3;
                default: return 0;
            }
        }
    }

    /**
     * Kinds of state, converted to numbers only through toInt.
     */
    public enum ConvStateType {
        DIALOG_STATE,
        CONNECTION_STATE,
        INTERRUPTION_POLICY,
        MIC_STATE,
        // 播放器是否被占用
        PLAYER_STATE,
        // App处于的一些状态
        APP_ACTION_STATE,
        // 当前App Mute响应的状态
        AUDIO_RESPONSE_MUTE_STATE;

        /**
         * DIALOG_STATE has no case and maps to 0 by default, and the rest take 1 to 6 in
         * declaration order; a new constant without a case would also get 0.
         */
        public static int toInt(ConvStateType type) {
            switch (type) {
                case CONNECTION_STATE: return 1;
                case INTERRUPTION_POLICY: return 2;
                case MIC_STATE: return 3;
                case PLAYER_STATE: return  4;
                case APP_ACTION_STATE: return 5;
                case AUDIO_RESPONSE_MUTE_STATE: return 6;
                default: return 0;
            }
        }
    }

    // 返回码
    public class ConvRetCode {
        /**
         * Codes are grouped by source and every value is distinct across the class. As
         * compile-time constants they are allowed even though ConvRetCode is a non-static inner
         * class, and they can be read as ConvConstants.ConvRetCode.SUCCESS without an instance.
         */
        public static final int SUCCESS                           = 0;

        // engine
        public static final int DEFAULT_ERROR                     = 10;
        public static final int MEM_ALLOC_ERROR                   = 11;

        // internal error codes
        public static final int INTERNAL_ENGINE_INIT_FAILED       = 100;
        /**
         * Internal codes use 100 to 103 and 111 to 115.
         */
        public static final int INTERNAL_ENGINE_SET_PARAM_FAILED  = 101;
        public static final int INTERNAL_ENGINE_STOP_FAILED       = 102;
        public static final int INTERNAL_ENGINE_CANCEL_FAILED     = 103;
        public static final int INTERNAL_ENGINE_RESOURCE_NOT_FOUND = 111;
        public static final int INTERNAL_ENGINE_VAD_INVALID_PARAM = 112;
        public static final int INTERNAL_ENGINE_VAD_INVALID_STATE = 113;
        public static final int INTERNAL_ENGINE_VAD_PROCESS_FAILED= 114;
        public static final int INTERNAL_ENGINE_VAD_CREATE_FAILED = 115;

        // ws error code
        public static final int WS_CONNECT_FAILED                 = 300;
        /**
         * The ws group is not in numeric order: 300 to 304 and 310 to 322 are used, which leaves
         * 305 to 309 free.
         */
        public static final int SSL_CONNECT_FAILED                = 313;
        public static final int SERVER_NOT_ACCESS                 = 301;
        public static final int SERVER_INTERNAL_ERROR             = 304;
        /**
         * Declared among the ws codes but numbered 62, which sits in the engine block between
         * STOP_FAILED (61) and INVOKE_TIMEOUT (63); that number is taken for both groups.
         */
        public static final int CANCEL_FAILED                     = 62;
        public static final int AUTH_FAILED                       = 302;
        public static final int CLOSE_SOCKET_FAILED               = 303;
        public static final int PING_NO_SUPPORT                   = 317;
        public static final int UTF8_ERROR                        = 318;
        public static final int SYSTEM_CALL_FAILED                = 319;
        public static final int PROTOCOL_ERROR                    = 320;
        public static final int PARAMETERS_ERROR                  = 321;
        public static final int HTTP_CONNECT_FAILED               = 314;
        public static final int SOCKET_CLOSED                     = 316;
        public static final int NO_SUPPORT_MODE                   = 310;
        public static final int JSON_FORMAT_ERROR                 = 311;
        public static final int SSL_ERROR                         = 312;
        public static final int DNS_FAILED                        = 315;
        public static final int HTTP_DNS_FAILED_WARNNING          = 322;

        //engine code
        public static final int INIT_FAILED                       = 50;
        public static final int NOT_CONNECTED                     = 51;
        public static final int ENGINE_NULL                       = 52;
        public static final int ILLEGAL_PARAM                     = 53;
        public static final int ILLEGAL_INIT_PARAM                = 54;
        public static final int INVALID_STATE                     = 55;
        public static final int HAS_INVOKED                       = 56;
        public static final int NOT_CREATE_CONVERSATION           = 57;
        public static final int SKIP_SEND_DATA                    = 58;
        public static final int SEND_DATA_FAILED                  = 59;
        public static final int INVALID_AUDIO_DATA                = 60;
        public static final int STOP_FAILED                       = 61;
        public static final int INVOKE_TIMEOUT                    = 63;
        public static final int REQUEST_DENIED                    = 64;
        public static final int REQUEST_ACCEPTED                  = 65;

        // codec No.400~499
        public static final int ENCODER_EXISTENT                  = 400;  // 编码器存在
        /**
         * Codec codes span 400 to 407, with 406 unassigned.
         */
        public static final int DECODER_EXISTENT                  = 401;  // 解码器存在
        public static final int ENCODER_INEXISTENT                = 402;  // 编码器不存在
        public static final int DECODER_INEXISTENT                = 403;  // 解码器不存在
        public static final int OPUS_ENCODER_CREATE_FAILED        = 404;  // opus编码器创建失败
        public static final int OPUS_DECODER_CREATE_FAILED        = 405;  // opus解码器创建失败
        public static final int INVALIED_ENCODER_TYPE             = 407;  // 非法的编码器类型

        //conv event code
        public static final int EMPTY_CONV_EVENT                  = 200;
        /**
         * Conversation event codes occupy 200 and 201 only.
         */
        public static final int INVALID_CONV_EVENT_MSG_TYPE       = 201;

        /**
         * These codes run from 350 to 360, with 356 and 357 unassigned, just above the ws block.
         */
        public static final int NLS_IS_NULL                       = 350;
        public static final int NLS_INVOKE_TIMEOUT                = 351;
        public static final int NLS_START_FAILED                  = 352;
        public static final int NLS_STOP_FAILED                   = 353;
        public static final int NLS_CANCEL_FAILED                 = 354;
        public static final int NLS_START_INBOUND_FAILED          = 355;
        public static final int NLS_CANCEL_BOUND_FAILED           = 358;
        public static final int NLS_SET_PARAMS_FAILED             = 359;
        public static final int NLS_SEND_AUDIO_FAILED             = 360;
    }

    // 日志级别
    public enum ConvLogLevel {
        CONV_LOG_LEVEL_VERBOSE,
        CONV_LOG_LEVEL_DEBUG,
        CONV_LOG_LEVEL_INFO,
        CONV_LOG_LEVEL_WARNING,
        CONV_LOG_LEVEL_ERROR,
        CONV_LOG_LEVEL_NONE;

        /**
         * Returns 0 for VERBOSE up to 4 for ERROR; CONV_LOG_LEVEL_NONE has no case and gets 5 from
         * default, as would any constant added later.
         */
        public static int toInt(ConvLogLevel level) {
            switch (level) {
            case CONV_LOG_LEVEL_VERBOSE: return 0;
            case CONV_LOG_LEVEL_DEBUG: return 1;
            case CONV_LOG_LEVEL_INFO: return 2;
            case CONV_LOG_LEVEL_WARNING: return 3;
            case CONV_LOG_LEVEL_ERROR: return 4;
            default: return 5;
            }
        }
    }

    /**
     * Event kinds carrying a code; EVENT_UNKNOWN uses -1, so it never overlaps a real code from 0
     * to 13.
     */
    public enum ConvEventType {
        EVENT_UNKNOWN(-1),
        EVENT_CONVERSATION_INITIALIZED (0),
        EVENT_CONVERSATION_STARTED(1),
        EVENT_CONVERSATION_FAILED(2),
        EVENT_CONVERSATION_COMPLETED(3),
        EVENT_DATA_OUTPUT_STARTED(4),
        EVENT_DATA_OUTPUT_COMPLETED(5),
        EVENT_SENTENCE_BEGIN(6),
        EVENT_SENTENCE_END(7),
        EVENT_INTERRUPT_ACCEPTED(8),
        EVENT_INTERRUPT_DENIED(9),
        EVENT_VOICE_INTERRUPT_ACCEPTED(10),
        EVENT_VOICE_INTERRUPT_DENIED(11),
        EVENT_HUMAN_SPEAKING_DETAIL(12),
        EVENT_RESPONDING_DETAIL(13);

        /**
         * Set only by the constructor; getCode and toInt return the same number.
         */
        private int code;

        public  int getCode() {
            return this.code;
        }

        private ConvEventType(int code) {
            this.code = code;
        }

        /**
         * Any number outside 0 to 13 yields EVENT_UNKNOWN, for example fromInt(14) or fromInt(-1);
         * this is the value ConvEvent stores for an unrecognized event code.
         */
        public static ConvEventType fromInt(int code) {
            switch (code) {
                case 0: return EVENT_CONVERSATION_INITIALIZED;
                case 1: return EVENT_CONVERSATION_STARTED;
                case 2: return EVENT_CONVERSATION_FAILED;
                case 3: return EVENT_CONVERSATION_COMPLETED;
                case 4: return EVENT_DATA_OUTPUT_STARTED;
                case 5: return EVENT_DATA_OUTPUT_COMPLETED;
                case 6: return EVENT_SENTENCE_BEGIN;
                case 7: return EVENT_SENTENCE_END;
                case 8: return EVENT_INTERRUPT_ACCEPTED;
                case 9: return EVENT_INTERRUPT_DENIED;
                case 10: return EVENT_VOICE_INTERRUPT_ACCEPTED;
                case 11: return EVENT_VOICE_INTERRUPT_DENIED;
                case 12: return EVENT_HUMAN_SPEAKING_DETAIL;
                case 13: return EVENT_RESPONDING_DETAIL;
                default:
                    return EVENT_UNKNOWN;
            }
        }

        /**
         * Mirrors fromInt case for case; EVENT_UNKNOWN reaches default and returns -1, its own
         * code, so toInt(fromInt(n)) returns n for n from 0 to 13 and -1 for anything else.
         */
        public static int toInt(ConvEventType type) {
            switch (type) {
                case EVENT_CONVERSATION_INITIALIZED: return 0;
                case EVENT_CONVERSATION_STARTED: return 1;
                case EVENT_CONVERSATION_FAILED: return 2;
                case EVENT_CONVERSATION_COMPLETED: return 3;
                case EVENT_DATA_OUTPUT_STARTED: return 4;
                case EVENT_DATA_OUTPUT_COMPLETED: return 5;
                case EVENT_SENTENCE_BEGIN: return 6;
                case EVENT_SENTENCE_END: return 7;
                case EVENT_INTERRUPT_ACCEPTED: return 8;
                case EVENT_INTERRUPT_DENIED: return 9;
                case EVENT_VOICE_INTERRUPT_ACCEPTED: return 10;
                case EVENT_VOICE_INTERRUPT_DENIED: return 11;
                case EVENT_HUMAN_SPEAKING_DETAIL: return 12;
                case EVENT_RESPONDING_DETAIL: return 13;
                default:
                    return -1;
            }
        }
    }
}
