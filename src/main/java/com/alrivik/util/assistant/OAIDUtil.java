package com.alrivik.util.assistant;

import com.uc.sdk.oaid.OAID;
import com.ucweb.common.util.ContextManager;

/** The device's advertising id (OAID), as the OAID SDK gives it; empty when it has none. */
public class OAIDUtil {
    public static String getOaid() {
        String oaid = OAID.getOAIDSync(ContextManager.getApplicationContext());
        return oaid == null ? "" : oaid;
    }
}
