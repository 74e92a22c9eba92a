/*
 * Singleton that forwards landscape and portrait requests to a platform IOrientationHelper. The
 * delegate is fetched once from OrientationHelperKt.getOrientationHelper() during class
 * initialization. Each method first asks whether the surgeon hook supports its key, "2" for
 * landscape and "1" for portrait. If it does, the call is dispatched there and the delegate is
 * skipped.
 */
package com.bririlin.kmp.base.platform;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 跨平台屏幕方向辅助类
 */
public final class OrientationHelper implements IOrientationHelper {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    public static final OrientationHelper INSTANCE;
    private final IOrientationHelper delegate;

    private OrientationHelper() {
        this.delegate = OrientationHelperKt.getOrientationHelper();
    }

    @Override
    public void requestLandscape() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        delegate.requestLandscape();
    }

    @Override
    public void requestPortrait() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        delegate.requestPortrait();
    }

    static {
        ReportUtil.addClassCallTime(72787450);
        ReportUtil.addClassCallTime(2071686381);
        // INSTANCE is created last in the static block, so both ReportUtil calls run before the
        // delegate is fetched.
        INSTANCE = new OrientationHelper();
    }
}
