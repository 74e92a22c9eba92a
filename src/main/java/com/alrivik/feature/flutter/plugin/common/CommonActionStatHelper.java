/*
 * Reports two authentication-related user actions to the stat agent as control events. Each public
 * method first offers its call to the static surgeon hook under its own index ("1" or "2"), and
 * returns if the hook takes it. Otherwise it builds a String-to-String parameter map, encoding the
 * boolean as "1" or "0", and sends the matching prebuilt event through StatAgent.onEvent. Both
 * events share one SPM (module "common", other parts empty) and the same "common_action" argument,
 * and differ only in event name.
 */
package com.alrivik.feature.flutter.plugin.common;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;

public class CommonActionStatHelper {
    // 热修复分发入口
    private static transient ISurgeon $surgeonFlag;
    private static final String SPM_MODULE = "common";
    private static final String COMMON_ACTION = "common_action";
    private static final String EMPTY_ARG = "";

    static {
        ReportUtil.addClassCallTime(511989685);
    }

    /**
     * Built once when the class loads and reused for every report, so each call only allocates its
     * parameter map.
     */
    private static final UtControlEvent SCREEN_SAVER_AUTH_RESULT_EVENT =
            UtControlEvent.create(EMPTY_ARG, "screen_saver_auth_result",
                    Spm.create(SPM_MODULE, EMPTY_ARG, EMPTY_ARG), COMMON_ACTION);

    private static final UtControlEvent AUTHENTICATION_PARDON_EVENT =
            UtControlEvent.create(EMPTY_ARG, "authentication_error_pardon",
                    Spm.create(SPM_MODULE, EMPTY_ARG, EMPTY_ARG), COMMON_ACTION);

    public static void reportScreenSaverAuthResult(boolean result, String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{result, msg});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The map holds only strings, so the flag is sent as text: result=false with msg "timeout"
        // sends {result=0, msg=timeout}.
        params.put("result", result ? "1" : "0");
        params.put("msg", msg);
        StatAgent.onEvent(19999, SCREEN_SAVER_AUTH_RESULT_EVENT, params);
    }

    public static void reportAuthenticationPardon(boolean param) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{param});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // For example, param=true sends {pardon_always=1} on the second event.
        params.put("pardon_always", param ? "1" : "0");
        StatAgent.onEvent(19999, AUTHENTICATION_PARDON_EVENT, params);
    }
}
