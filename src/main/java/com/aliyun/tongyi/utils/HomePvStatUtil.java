/*
 * Reports whether the new home page-view statistics are enabled. It looks up an
 * IQWenZaoDianService in the service registry and returns that service's flag, or false when no
 * service is registered. One shared instance is exposed through INSTANCE.
 */
package com.aliyun.tongyi.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.solvatia.api.services.IQWenZaoDianService;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.browser.module.common.ServiceManager;

import org.jetbrains.annotations.NotNull;

public final class HomePvStatUtil {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    public static final HomePvStatUtil INSTANCE;

    static {
        ReportUtil.addClassCallTime(2112264340);
        INSTANCE = new HomePvStatUtil();
    }

    private HomePvStatUtil() {}

    public final boolean isNewHomePvStatEnabled() {
        // When the instrumentation hook supports key "1", its dispatched result is returned
        // instead of the service lookup below.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        IQWenZaoDianService service = (IQWenZaoDianService) ServiceManager.Companion.getService(IQWenZaoDianService.class);
        if (service != null) {
            return service.enableNewHomePvStat();
        }
        return false;
    }
}
