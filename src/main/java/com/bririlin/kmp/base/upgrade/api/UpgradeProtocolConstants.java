/*
 * Holds the fixed values of the upgrade protocol's message header: request and response versions,
 * verify bytes, encryption modes split by whether data follows, request and response methods, and
 * a 16-byte header length. Every value is a compile-time constant, so callers read it without an
 * instance, and javac copies it into their code.
 */
package com.bririlin.kmp.base.upgrade.api;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class UpgradeProtocolConstants {

    /**
     * 协议头
     */
    // 请求版本
    public static final byte REQUEST_PROTOCOL_VERSION = 0;

    // 响应版本
    public static final byte RESPONSE_PROTOCOL_VERSION = 0;

    // 校验位
    public static final byte REQUEST_VERIFY = -50;

    // 校验位
    public static final byte RESPONSE_VERIFY = -48;

    //加密位_无数据
    public static final byte ENCRYPT_M8_NO_DATA = 0;

    //加密位_有数据
    public static final byte ENCRYPT_M8_WITH_DATA = 1;

    //wg加密
    public static final byte ENCRYPT_WIRELESS_GUARD = 31;

    //M9加密_无数据
    public static final byte ENCRYPT_M9_NO_DATA = 10;

    //M9加密_有数据
    public static final byte ENCRYPT_M9_WITH_DATA = 11;

    //请求方法
    public static final byte REQUEST_METHOD = 95;

    //反馈方法
    public static final byte RESPONSE_METHOD = 96;

    //头长度
    public static final int HEADER_LENGTH = 16;

    @NotNull
    public static final UpgradeProtocolConstants INSTANCE;

    private UpgradeProtocolConstants() {
    }

    static {
        ReportUtil.addClassCallTime(1380940780);
        INSTANCE = new UpgradeProtocolConstants();
    }
}
