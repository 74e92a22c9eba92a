/*
 * Declares a single static native method that initializes uNet, to be called on the init thread.
 */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.Api;
import com.taobao.codetrack.sdk.util.ReportUtil;

import unet.org.chromium.base.annotations.JNINamespace;

@Api
@JNINamespace("unet")
public class UNetLibraryLoader {
    static {
        ReportUtil.addClassCallTime(1666225547);
    }

    public static native void nativeUNetInitOnInitThread();
}
