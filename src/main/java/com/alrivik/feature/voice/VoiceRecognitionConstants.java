/*
 * Gathers the shared codes for the voice feature: integer result codes in NuiResultCode, a smaller
 * result-code set in QuarkASRResultCode, enums that pair wake-word, VAD and voiceprint states with
 * integer codes, enums with no codes, and plain string or int option values. The int-backed enums
 * convert in both directions: getCode returns a constant's number, and fromInt maps a number back
 * to a constant. In fromInt, any value not listed falls back to a catch-all constant instead of
 * failing. Nothing here holds changing state, so the values can be read from any thread without
 * setup or call order.
 */
package com.alrivik.feature.voice;

public class VoiceRecognitionConstants {
	
	/**
	 * Holds int result codes grouped by area. Most are in the 240000 range, but a few, such as
	 * TOO_LONG_SPEECH and SERVER_ERR_SILENT_SPEECH, use eight-digit values outside it. Because
	 * these are static final int literals, the compiler copies each value into every class that
	 * reads it. If a value changes here, recompile those readers too, or they keep the old number.
	 */
	public class NuiResultCode {
        /* ---------------------- 通用部分 ---------------------- */
        public static final int SUCCESS = 0;

        /* ---------------------- 参数错误部分 ---------------------- */
        /**
         * 无效的配置, 配置中包含了错误的配置
         */
        public static final int NUI_CONFIG_INVALID = 240001;
        /**
         * 不合法的参数设置
         */
        public static final int ILLEGAL_PARAM = 240002;
        /**
         * 不合法的初始化参数
         */
        public static final int ILLEGAL_INIT_PARAM = 240003;
        /**
         * 缺少必要的参数
         */
        public static final int NECESSARY_PARAM_LACK = 240004;
        /**
         * 创建引擎方法的参数为空
         */
        public static final int NULL_PARAM_ERROR = 240005;
        /**
         * 创建引擎方法的Listener为空
         */
        public static final int NULL_LISTENER_ERROR = 240006;
        /**
         * 实例化的dialog为空
         */
        public static final int NULL_DIALOG_ERROR = 240007;

        /******************************** 文件转写错误码 start *****************************************/

        /**
         * 创建实时转写引擎失败
         */
        public static final int NULL_ENGINE_ERROR = 240008;

        /**
         * 使用非法数据
         */
        public static final int ILLEGAL_DATA = 240009;
        /**
         * 非法词表
         */
        public static final int ILLEGAL_WORD_LIST = 240010;
        /******************************** 文件转写错误码 end   *****************************************/

        /******************************** 热词更新错误码 start *****************************************/
        /**
         * 未调用SetParams设置基础参数
         */
        public static final int SDK_NOT_INIT = 240011;
        /**
         * 重复调用SetParams设置基础参数
         */
        public static final int SDK_ALREADY_INIT = 240012;

        /******************************** 热词更新错误码 end *****************************************/

        /**
         * 非法状态
         */
        public static final int DIALOG_INVALID_STATE = 240013;

        public static final int STATE_INVALID = 240014;

        /******************************** 引擎错误码 start *****************************************/
        /**
         * 当前引擎的接口调用方法不正确。例如,在非start的情况下,其他引擎方法
         * ，需要先调用start之后再使用。又比如，如果在非文件识别的模式下设置音频数据
         */
        public static final int ILLEGAL_FUNC_CALL = 240015;
        /**
         * 引擎回调函数递归调用
         */
        public static final int ILLEGAL_REENTRANT = 240016;
        /******************************** 引擎错误码 end  *****************************************/


        /********************** 文件传输错误码 *********************/
        /**
         * 并发文件转写任务达到上限，(服务端配置)
         */
        public static final int FILE_TRANS_TASK_LIMIT = 240150;
        /**
         * 音频处理失败
         */
        public static final int FILE_TRANS_ENCODER_FAIL = 140151;
        /********************** 文件传输错误码 *********************/


        /**
         * SDK内部错误码
         */
        public static final int AUTH_FAILED = 240070;
        /**
         * This block is not in numeric order: it runs 240070 to 240075 and then drops through
         * values from 240066 down to 240020. Look a code up by its value across the whole block,
         * not by its position.
         */
        public static final int HTTPDNS_FAILED = 240071;
        public static final int HTTP_SEND_FAILED = 240072;
        public static final int HTTP_RECEIVE_FAILED = 240073;
        public static final int HTTP_RESPONSE_ERROR = 240074;
        public static final int HTTP_SERVER_ERROR = 240075;
        public static final int DNS_FAILED = 240066;
        public static final int HTTP_CONNECT_FAILED = 240065;
        public static final int SSL_CONNECT_FAILED = 240064;
        public static final int SSL_ERROR = 240063;
        public static final int DEFAULT_NLS_ERROR = 240062;
        public static final int START_DA_REQUEST_ERROR = 240061;
        public static final int CREATE_DA_REQUEST_ERROR = 240060;
        public static final int CEI_CHECK_BIN_FAIL = 240047;
        public static final int CEI_UNLOAD_KWS_FAIL = 240045;
        public static final int UPDATE_AUDIO_ERROR = 240051;
        public static final int SELECT_RECORDER_ERROR = 240050;
        public static final int CEI_STOP_FAIL = 240043;
        public static final int CEI_COMPILE_GRAMMAR_FAIL = 240042;
        public static final int CEI_SET_PARAM_FAIL = 240041;
        public static final int CEI_CANCEL_FAIL = 240044;
        public static final int CEI_INIT_FAIL = 240040;
        public static final int TEXT_DIALOG_CANCEL_FAIL = 240032;
        public static final int TEXT_DIALOG_START_FAIL = 240031;
        public static final int WUW_DUPLICATE = 240033;
        public static final int GET_WUW_ERROR = 240046;
        public static final int FILE_ACCESS_FAIL = 240021;
        public static final int CREATE_DIR_ERROR = 240022;
        public static final int MEM_ALLOC_ERROR = 240020;

        public static final int CREATE_NUI_ERROR = 240030;


        /* ---------------------- 引擎返回码部分 ---------------------- */
        /**
         * 云端连接到manager超时
         */
        public static final int DIALOG_TIMEOUT = 240094;
        /**
         * 录音Record对象为空
         */
        public static final int MIC_ERROR = 240052;
        /**
         * Shares its name with QuarkASRResultCode.TOO_LONG_SPEECH, which is 3, not 41010104.
         * Qualify it with the enclosing class wherever both classes are imported.
         */
        public static final int TOO_LONG_SPEECH = 41010104;
        public static final int DEFAULT_ERROR = 240999;

        /**
         * The timeout codes here take values from 240080 to 240095, but they are declared out of
         * numeric order. WAIT_TIMEOUT, at 240100, sits outside that run.
         */
        public static final int PARTIAL_ASR_TIMEOUT = 240092;

        public static final int CONNECTION_TIMEOUT = 240091;

        public static final int UPDATE_CONTEXT_TIMEOUT = 240090;

        public static final int CHECK_ASSET_TIMEOUT = 240089;

        public static final int ASR_ENGINE_STOP_TIMEOUT = 240085;

        public static final int HANDLE_API_TIMEOUT = 240088;

        public static final int ENGINE_INIT_TIMEOUT = 240080;

        public static final int ADD_DYNAMIC_WUW_TIMEOUT = 240087;

        public static final int UNLOAD_DYNAMIC_WUW_TIMEOUT = 240086;

        public static final int SELECT_RECORDER_TIMEOUT = 240083;

        public static final int ASR_TIMEOUT = 240093;

        public static final int WWV_TIMEOUT = 240095;

        public static final int STOP_TIMEOUT = 240084;

        public static final int SET_WUW_TIMEOUT = 240082;

        public static final int SET_PARAM_TIMEOUT = 240081;

        public static final int WAIT_TIMEOUT = 240100;

        public static final int RING_BUF_WRITE_FAIL = 240120;

        public static final int AUDIO_PROCESS_THREAD_BLOCK = 240121;

        public static final int RESAMPLE_ERR = 240140;

        public static final int THREAD_CREATE_FAILD = 240200;

        public static final int NO_CONTEXT = 240100;

        public static final int PERFORMANCE_FILEOVER = 240130;

        public static final int SERVER_NOT_ACCESS = 240068;
        public static final int CONNECT_FAILED = 240067;
        public static final int SOCKET_CLOSED = 240069;

        /**
         * 服务端静音断句
         */
        public static final int SERVER_ERR_SILENT_SPEECH = 40010007;
    }
	
	/**
	 * Uses small codes from 2 to 10, plus UNKNOWN at 999999999, which is far above every other
	 * value in this class. NO_CONTEXT reuses 240100, the same number as NuiResultCode.NO_CONTEXT,
	 * so a comparison against either constant matches the same int.
	 */
	public class QuarkASRResultCode {
        public static final int TOO_LONG_SPEECH = 3;
        public static final int CONNECTION_ERROR = 2;

        public static final int UNKNOWN = 999999999;

        public static final int DEGRADE_TIMEOUT_ERROR = 4;
        public static final int DEGRADE_FAIL_ERROR = 5;
        public static final int ROUTE_ERROR = 6;
        public static final int MANUAL_NO_FILE = 7;
        public static final int WS_CLOSE_ERROR = 8;
        /**
         * Same name as NuiResultCode.MIC_ERROR, but a different value: 9 here versus 240052 there.
         */
        public static final int MIC_ERROR = 9;
        public static final int RTQ_CLOSE_ERROR = 10;

        /********************** 引擎返回码部分 *********************/
        /**
         * 没有对应的语境环境
         */
        public static final int NO_CONTEXT = 240100;
    }
	
	public static final String PREF_VERSION = "version";
	/**
	 * Each constant carries an explicit code that differs from its ordinal. For example,
	 * TYPE_UNKNOWN has ordinal 0 but code -1, and TYPE_MAIN has ordinal 1 but code 0. Convert
	 * through getCode and fromInt, never through ordinal().
	 */
	public enum WuwType {
        /**
         * 未知唤醒类型
         */
        TYPE_UNKNOWN(-1),
        /**
         * 主唤醒
         */
        TYPE_MAIN(0),
        /**
         * 动作词
         */
        TYPE_ACTION(1),
        /**
         * 打断唤醒词
         */
        TYPE_PREFIX(2),
        /**
         * 自定义唤醒词
         */
        TYPE_DANAMIC(3),
        /**
         * 免唤醒词
         */
        TYPE_ONESHOT(4);

        /**
         * Set once by the constructor from the value given in the constant list. It is the number
         * that fromInt maps back.
         */
        private int code;

        WuwType(int code){
            this.code = code;
        }

        /**
         * Maps each listed code to its constant and sends every other int, for example 42 or -7,
         * to TYPE_UNKNOWN. So fromInt(c.getCode()) returns c for each of the six constants, and
         * unexpected input never throws. A new constant also needs its own case here, or its code
         * will come back as TYPE_UNKNOWN.
         */
        public static WuwType fromInt(int value) {
            switch (value) {
                case 0:
                    return TYPE_MAIN;
                case 1:
                    return TYPE_ACTION;
                case 2:
                    return TYPE_PREFIX;
                case 3:
                    return TYPE_DANAMIC;
                case 4:
                    return TYPE_ONESHOT;
                case -1:
                default:
                    return TYPE_UNKNOWN;
            }
        }

        public int getCode(){
            return this.code;
        }

    }

    public static class TaskId {
        public static final String JS_TASK = "102";
        public static final String WEEX_COMPONENT = "101";
    }
	
	/**
	 * These constants carry no explicit code, so their only numeric identity is the declaration
	 * order (ordinal). Inserting a constant anywhere but the end shifts the ordinal of every
	 * constant after it.
	 */
	public enum NuiEvent {
        EVENT_VAD_START,
        EVENT_VAD_TIMEOUT,
        EVENT_VAD_END,
        /**
         * 检测到唤醒词
         */
        EVENT_WUW,
        EVENT_WUW_TRUSTED,
        EVENT_WUW_CONFIRMED,
        EVENT_WUW_REJECTED,
        EVENT_WUW_END,
        EVENT_ASR_PARTIAL_RESULT,
        EVENT_ASR_RESULT,
        EVENT_ASR_ERROR,
        EVENT_DIALOG_ERROR,
        EVENT_ONESHOT_TIMEOUT,
        EVENT_DIALOG_RESULT,
        EVENT_WUW_HINT,
        EVENT_VPR_RESULT,
        EVENT_TEXT2ACTION_DIALOG_RESULT,
        EVENT_TEXT2ACTION_ERROR,
        EVENT_ATTR_RESULT,
        EVENT_MIC_ERROR,
        EVENT_DIALOG_EX,
        EVENT_WUW_ERROR,
        EVENT_BEFORE_CONNECTION,
        // speech-transcriber 事件
        EVENT_SENTENCE_START,
        EVENT_SENTENCE_END,
        EVENT_SENTENCE_SEMANTICS,
        EVENT_TRANSCRIBER_COMPLETE,
        // 文件转写相关回调
        EVENT_FILE_TRANS_CONNECTED,
        EVENT_FILE_TRANS_UPLOADED,
        EVENT_FILE_TRANS_RESULT,
        EVENT_FILE_TRANS_UPLOAD_PROGRESS,
    }

    /**
     * Nine constants with codes from -1 to 7. As in WuwType, TYPE_UNKNOWN is declared first with
     * code -1, so each code is one less than the constant's ordinal.
     */
    public enum VadMode {
        /**
         * 未知模式
         */
        TYPE_UNKNOWN(-1),
        /**
         * 端点检测
         */
        TYPE_VAD(0),
        /**
         * Push to Talk
         */
        TYPE_P2T(1),
        /**
         * 关键词检测
         */
        TYPE_KWS(2),
        /**
         * 混合
         */
        TYPE_PARALLEL(3),
        /**
         * 关键词检测转混合
         */
        TYPE_KWS2PARALLEL(4),
        /**
         * 无限时长端点检测
         */
        TYPE_AUTO_CONTINUAL(5),
        TYPE_KWS_CONTINUAL(6),
        // 关键词检测转端点检测
        TYPE_KWS2TALK(7);

        private int code;

        VadMode(int code){
            this.code = code;
        }

        /**
         * Codes 0 to 7 map one to one. Anything else, including -1 and 8, yields TYPE_UNKNOWN, so
         * fromInt(c.getCode()) returns c for all nine constants.
         */
        public static VadMode fromInt(int value) {
            switch (value) {
                case 0:
                    return TYPE_VAD;
                case 1:
                    return TYPE_P2T;
                case 2:
                    return TYPE_KWS;
                case 3:
                    return TYPE_PARALLEL;
                case 4:
                    return TYPE_KWS2PARALLEL;
                case 5:
                    return TYPE_AUTO_CONTINUAL;
                case 6:
                    return TYPE_KWS_CONTINUAL;
                case 7:
                    return TYPE_KWS2TALK;
                case -1:
                default:
                    return TYPE_UNKNOWN;
            }
        }

        public int getCode(){
            return this.code;
        }
    }

    /**
     * Here each code equals the constant's ordinal, from EVENT_VPR_NONE at 0 to DEFAULT_ERROR at
     * 9, because the constants are declared in code order.
     */
    public enum NuiVprEvent {
        EVENT_VPR_NONE(0),
        /**
         * 开始声纹录制，会打开麦克风录音
         */
        EVENT_VPR_REGISTER_START(1),
        /**
         * 声纹录制成功
         */
        EVENT_VPR_REGISTER_DONE(2),
        /**
         * 声纹录制失败
         */
        EVENT_VPR_REGISTER_FAILED(3),
        /**
         * 开始声纹更新，会打开麦克风录音
         */
        EVENT_VPR_UPDATE_START(4),
        /**
         * 声纹更新成功
         */
        EVENT_VPR_UPDATE_DONE(5),
        /**
         * 声纹更新失败
         */
        EVENT_VPR_UPDATE_FAIL(6),
        /**
         * 声纹删除成功
         */
        EVENT_VPR_DELETE_DONE(7),
        /**
         * 声纹删除失败
         */
        EVENT_VPR_DELETE_FAIL(8),
        DEFAULT_ERROR(9);

        private int code;

        NuiVprEvent(int code){
            this.code = code;
        }

        /**
         * Unlisted values fall back to DEFAULT_ERROR, not EVENT_VPR_NONE. For example, fromInt(10)
         * or fromInt(-1) returns DEFAULT_ERROR, while fromInt(0) returns EVENT_VPR_NONE.
         */
        public static NuiVprEvent fromInt(int value) {
            switch (value) {
                case 0:
                    return EVENT_VPR_NONE;
                case 1:
                    return EVENT_VPR_REGISTER_START;
                case 2:
                    return EVENT_VPR_REGISTER_DONE;
                case 3:
                    return EVENT_VPR_REGISTER_FAILED;
                case 4:
                    return EVENT_VPR_UPDATE_START;
                case 5:
                    return EVENT_VPR_UPDATE_DONE;
                case 6:
                    return EVENT_VPR_UPDATE_FAIL;
                case 7:
                    return EVENT_VPR_DELETE_DONE;
                case 8:
                    return EVENT_VPR_DELETE_FAIL;
                case 9:
                default:
                    return DEFAULT_ERROR;
            }
        }

        public int getCode(){
            return this.code;
        }
    }

    public enum AudioState {
        /**
         * 打开音频
         */
        STATE_OPEN,
        /**
         * 暂停录音
         */
        STATE_PAUSE,
        /**
         * 关闭音频
         */
        STATE_CLOSE,
    }
	
	/**
	 * Declared from the most detailed level to LOG_LEVEL_NONE, which turns output off. toInt
	 * depends on this order for its numbers.
	 */
	public enum LogLevel {
        /**
         * 最详细的信息, 包含格式化的数据
         */
        LOG_LEVEL_VERBOSE,

        /**
         * debug 级别
         */
        LOG_LEVEL_DEBUG,

        /**
         * 重要的流程信息
         */
        LOG_LEVEL_INFO,

        /**
         * 警告
         */
        LOG_LEVEL_WARNING,
        /**
         * 出错信息
         */
        LOG_LEVEL_ERROR,

        /**
         * 不在Logcat中输出
         */
        LOG_LEVEL_NONE;

        /**
         * Returns 0 to 5 in declaration order. For example, LOG_LEVEL_WARNING gives 3 and
         * LOG_LEVEL_NONE gives 5. A null level throws NullPointerException at the switch before
         * default is reached. A constant added later without its own case falls into default and
         * gets 5, the same as LOG_LEVEL_NONE.
         */
        public static int toInt(LogLevel level) {
            switch (level) {
                case LOG_LEVEL_VERBOSE:
                    return 0;
                case LOG_LEVEL_DEBUG:
                    return 1;
                case LOG_LEVEL_INFO:
                    return 2;
                case LOG_LEVEL_WARNING:
                    return 3;
                case LOG_LEVEL_ERROR:
                    return 4;
                case LOG_LEVEL_NONE:
                default:
                    return 5;
            }
        }
    }

    /**
     * The VAD option values are the strings "0" and "1", not ints or booleans. Compare them with
     * equals.
     */
    public class OptionsDef {

        /*
            * VAD 模式选择
         */
        public static final String KEY_VAD = "vad";

        public static final String VALUE_VAD_DISABLE = "0";
        public static final String VALUE_VAD_ENABLE = "1";

    }

    /**
     * Has no explicit codes, so only the ordinal gives each mode a number.
     */
    public enum ModeType {

        /*
            * 语音合成
         */

        MODE_TTS,

        /*
          * 多轮对话
         */

        MODE_DIALOG
    }

    /**
     * Five service types numbered 0 to 4 as plain int constants, not an enum. Nothing stops other
     * ints from being passed where one of these is expected.
     */
    public final static int kServiceTypeASR = 0;
    public final static int kServiceTypeTiangongAssistant = 1;
    public final static int kServiceTypeDialogAssistant = 2;
    public final static int kServiceTypeVirtualAssistant = 3;
    public final static int kServiceTypeSpeechTranscriber = 4;


	public final static String ALISR_PREFS = "AliSR";

    /**
     * Six mode ids held as the digit strings "0" to "5". Because they are Strings, compare them
     * with equals rather than ==.
     */
    public final static String ModeFullMix = "0";
    public final static String ModeFullCloud = "1";
    public final static String ModeFullLocal = "2";
    public final static String ModeAsrMix = "3";
    public final static String ModeAsrCloud = "4";
    public final static String ModeAsrLocal = "5";
}
