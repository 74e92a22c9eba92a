/*
 * Maps numeric SDK error codes to a readable Chinese message and to a coarse ErrorType category.
 * The two switches are independent and must be kept in step by hand. Every code in one also
 * appears in the other, except 144006, which has a message but falls to ERR_UNKNOWN in errorType.
 */
package com.aliyun.midware.nui;

public class NuiError {

    /**
     * The result always starts with the code label and number, followed by one message. For
     * example, 240005 with method "init" gets the initialization-parameter message, while any
     * other method string gets the invalid-argument one. method is read only for 240005 and must
     * then be non-null.
     */
    public static String getMsgWithErrorCode(int code, String method) {
        String info = "错误码:" + code + " ";
        switch (code) {
            case 240005: {
                if (method.equals("init")) {
                    info += "错误信息: 请检查appkey、akId、akSecret等初始化参数是否无效或空.";
                } else {
                    info += "错误信息: 传入参数无效, 请检查参数正确性.";
                }
            }
            // This break sits outside the case braces but still ends case 240005.
            break;
            case 140001:
                info += "错误信息: 引擎未创建, 请检查是否成功初始化, 详情可查看运行日志.";
                break;
            case 140011:
            // Stacked labels share one message.
            case 140013:
                info += "错误信息: 当前方法调用不符合当前状态, 比如在未初始化情况下调用pause接口.";
                break;
            case 144006:
                info += "错误信息: 云端返回未分类错误, 请看详细的错误信息.";
                break;
            case 140008:
                info += "错误信息: 鉴权失败, 请关注日志中详细失败原因.";
                break;
            case 140900:
            case 140903:
                info += "错误信息: tts引擎创建失败, 请检查资源路径和资源文件是否正确.";
                break;
            case 140901:
                info += "错误信息: tts引擎初始化失败, 请检查使用的SDK是否支持离线语音合成功能.";
                break;
            case 140910:
                info += "错误信息: 发音人资源路径无效, 请检查发音人资源文件路径是否正确.";
                break;
            case 140908:
                info += "错误信息: 发音人资源无法获得正确采样率, 请检查发音人资源是否正确.";
                break;
            case 144003:
                info += "错误信息: token过期或无效, 请检查token是否有效.";
                break;
            case 170008:
                info += "错误信息: 鉴权成功, 但是存储鉴权信息的文件路径不存在或无权限.";
                break;
            case 170806:
                info += "错误信息: 请设置SecurityToken.";
                break;
            case 170807:
                info += "错误信息: SecurityToken过期或无效, 请检查SecurityToken是否有效.";
                break;
            case 999999:
                info += "错误信息: 库加载失败, 可能是库不支持当前activity, 或库加载时崩溃, 可详细查看日志判断.";
                break;
            case 240011:
                info += "错误信息: SDK未成功初始化.";
                break;
            case 240070:
                info += "错误信息: 鉴权失败, 请查看日志确定具体问题, 特别是关注日志 E/iDST::ErrMgr: errcode=.";
                break;
            // Unlisted codes get a generic message that points to the official error-code list and
            // the run logs.
            default: {
                info += "未知错误信息, 请查看官网错误码和运行日志确认问题.";
            }
            break;
        }
        return info;
    }

    /**
     * Groups codes by cause so callers can react by category. For example, 140908 and 140910 are
     * resource problems, while 144006 and any unlisted code give ERR_UNKNOWN.
     */
    public static ErrorType errorType(int code) {
        switch (code) {
            case 140001:
            case 240005:
            case 240011:
                return ErrorType.ERR_INIT;

            case 140008:
            case 170008:
            case 240070:
                return ErrorType.ERR_AUTH;

            case 140011:
            case 140013:
                return ErrorType.ERR_FUN_CALL;

            case 140900:
            case 140901:
            case 140903:
                return ErrorType.ERR_TTS;

            case 140908:
            case 140910:
                return ErrorType.ERR_RESOURCE_EXCEPTION;

            case 144003:
            case 170806:
            case 170807:
                return ErrorType.ERR_TOKEN_INVALID;

            case 999999:
                return ErrorType.ERR_LIB_LOAD;
            default: {
                return ErrorType.ERR_UNKNOWN;
            }
        }
    }

    /**
     * Categories returned by errorType, with ERR_UNKNOWN as the fallback.
     */
    public enum ErrorType {
        ERR_INIT,
        ERR_TOKEN_INVALID,
        ERR_AUTH,
        ERR_TTS,
        ERR_FUN_CALL,
        ERR_LIB_LOAD,
        ERR_RESOURCE_EXCEPTION,
        ERR_UNKNOWN
    }


}
