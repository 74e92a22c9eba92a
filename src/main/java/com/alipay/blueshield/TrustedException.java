package com.alipay.blueshield;

import com.ant.blueshield.BlueShieldException;

/**
 * 受信代码模块异常
 */
public class TrustedException extends BlueShieldException{

    /**
     * 受信代码模块异常
     * @param errCode 错误码
     */
    public TrustedException(int errCode) {
        // Extends BlueShieldException, so code catching that type also catches this one.
        super(errCode);
    }

    /**
     * 受信代码模块异常
     * @param errCode 错误码
     * @param errMessage 错误信息
     */
    public TrustedException(int errCode, String errMessage) {
        super(errCode, errMessage);
    }
}
