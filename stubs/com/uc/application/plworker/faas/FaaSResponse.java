// Stand-in for the mini-app worker SDK's FaaS answer (com.uc.application.plworker.faas): its status
// and the timing figures of the call.
package com.uc.application.plworker.faas;

import java.util.HashMap;
import java.util.Map;

public class FaaSResponse {
    private final int code;
    private final String message;
    private final Map<String, String> pfStat = new HashMap<>();

    public FaaSResponse(int code, String message, long costMillis) {
        this.code = code;
        this.message = message;
        pfStat.put("code", String.valueOf(code));
        pfStat.put("cost", String.valueOf(costMillis));
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getFaaSPfStat() {
        return pfStat;
    }
}
