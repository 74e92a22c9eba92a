/*
 * Runs the FileCryptoUtilTest suite through a static entry point or through main. runCryptoTest
 * first lets a hot-patch hook take over. Only when that hook declines does it build a fresh test
 * object and call runAllTests.
 */
package com.bririlin.kmp_ai_studio.stackrunner.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class FileCryptoUtilTestKt {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1446836853);
    }

    public static final void runCryptoTest() {
        // Hot-patch dispatch hook
        ISurgeon surgeon = $surgeonFlag;
        // When support approves key "1", the patched body runs with an empty argument array and
        // the local test code is skipped entirely.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        final FileCryptoUtilTest uut = new FileCryptoUtilTest();
        uut.runAllTests();
    }

    public static void main(String[] args) {
        // The args are ignored, and main only delegates to runCryptoTest.
        runCryptoTest();
    }
}
