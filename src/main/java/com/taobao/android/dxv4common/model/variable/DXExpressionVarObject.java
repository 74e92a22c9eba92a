/*
 * Keeps a string-keyed map of expression variables, in which an absent key reads as the null
 * variable.
 */
package com.taobao.android.dxv4common.model.variable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class DXExpressionVarObject {

    private Map<String, DXExpressionVar> payload = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(685481237);
    }

    /**
     * A missing key gives DXExpressionVar.ofNull() instead of null, so callers need no null check.
     */
    public DXExpressionVar getByString(String key) {
        DXExpressionVar value = payload.get(key);
        if (value == null) {
            return DXExpressionVar.ofNull();
        }
        return value;
    }

    public void setValue(String key, DXExpressionVar value) {
        if (key == null) {
            return;
        }
        // Passing null removes the entry, so the map holds no null values and a cleared key reads
        // the same as one never set.
        if (value == null) {
            payload.remove(key);
        } else {
            payload.put(key, value);
        }
    }

    @Override
    public String toString() {
        return "DXScriptVarObject" + payload.toString();
    }
}
