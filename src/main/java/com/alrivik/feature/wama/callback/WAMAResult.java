package com.alrivik.feature.wama.callback;

import java.util.Map;

/** An on-device model's computation result: its output values and the id of the view it computed for. */
public class WAMAResult {
    private final String mViewId;
    private final Map<String, Object> mOutputData;

    public WAMAResult(String viewId, Map<String, Object> outputData) {
        mViewId = viewId;
        mOutputData = outputData;
    }

    public String getViewId() {
        return mViewId;
    }

    public Map<String, Object> getOutputData() {
        return mOutputData;
    }
}
