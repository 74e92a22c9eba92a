/*
 * Lists integer outcome codes for speech recognition: 0 for success, 1 through 11 for other
 * outcomes, and -1 for an unknown error. All are compile-time int constants, so callers hold
 * inlined copies, and a renumbered code needs those callers recompiled. A new code needs an unused
 * value, because nothing here checks for duplicates.
 */
package com.alrivik.chat_native.input.handler;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * To keep the error code
 *
 * */
public final class AsrErrorCode {

    /**
     * 正常
     * */
    public static final int SUCCESS = 0;

    /**
     * 未识别出文本
     * */
    public static final int NO_CONTENT = 1;

    /**
     * 用户取消
     * */
    public static final int CANCEL = 2;

    /**
     * 麦没权限
     * */
    public static final int MIC_NO_PERMISSION = 3;

    /**
     * 连接失败
     * */
    public static final int CONNECT_ERROR = 4;

    /**
     * 语音太长，超过限制
     * */
    public static final int TOO_LONG = 5;

    /**
     * 路由阶段失败
     * */
    public static final int ROUTE_ERROR = 6;

    /**
     * 降级超时
     * */
    public static final int DEGRADE_TIMEOUT_ERROR = 7;

    /**
     * 降级失败
     * */
    public static final int DEGRADE_FAIL_ERROR = 8;

    /**
     * webSocket并非主动close
     * */
    public static final int WS_CLOSE_ERROR = 9;


    /**
     * 手动模式下，点击发送，没有文件的情况下不进行发送
     * */
    public static final int MANUAL_NO_FILE = 10;


    /**
     * 麦克风启动异常
     * */
    public static final int MIC_START_ERROR = 11;

    /**
     * 未知错误
     * */
    public static final int UNKNOWN = -1;

    static {
        ReportUtil.addClassCallTime(1709940759);
    }

    /**
     * Created after the static block above, since static initializers run in source order.
     */
    @NotNull
    public static final AsrErrorCode INSTANCE = new AsrErrorCode();

    private AsrErrorCode() {
    }

}
