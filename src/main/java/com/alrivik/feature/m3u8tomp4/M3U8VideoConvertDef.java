/*
 * Shared int codes for M3U8 conversion: status values 0 to 6 and error codes -1 to -4, plus a
 * ConvertStatus annotation kept only in source and declaring no value list.
 */
package com.alrivik.feature.m3u8tomp4;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface M3U8VideoConvertDef {
    /**
     * 视频转化状态
     */
    int STATUS_CONVERT_IDLE = 0; // 等待转化
    int STATUS_CONVERT_PROCESSING = 1; // 转化中
    int STATUS_CONVERT_SUCCESS = 2; // 转化成功
    int STATUS_CONVERT_FAIL = 3; // 转化失败
    int STATUS_COMPLETE_CAN_DELETE_SOURCE_FILE = 4; // 转化完成，成功或者失败都是
    int STATUS_COMPLETE_ALREADY_DELETE_SOURCE_FILE = 5; // 转化完成，同时已经清除了源文件
    int STATUS_WAIT_FOR_START = 6;

    /**
     * Error codes are negative, so none equals any status value from 0 to 6.
     */
    int CONVERT_ERROR_CODE_INVALID_PARAMS = -1; // 参数异常
    int CONVERT_ERROR_CODE_SOURCE_FILE_NOT_FOUND = -2; // 源文件没有找到
    int CONVERT_ERROR_CODE_NOT_SUPPORT = -3; // 无法识别视频文件
    int CONVERT_ERROR_CODE_UNKNOWN = -4; // 未知错误

    @Retention(RetentionPolicy.SOURCE)
    @interface ConvertStatus {

    }
}
