// Stand-in for the Mega ability SDK's FinishResult (com.alibaba.ability.result): a finished call's
// data and the event it finished with.
package com.alibaba.ability.result;

import java.util.Map;

public class FinishResult {
    private final Map<String, ?> data;
    private final String type;

    public FinishResult(Map<String, ?> data, String type) {
        this.data = data;
        this.type = type;
    }

    public Map<String, ?> getData() {
        return data;
    }

    public String getType() {
        return type;
    }
}
