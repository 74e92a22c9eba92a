/*
 * Base type for ad content, holding a nullable request id, a slot id and a free-form map of extra
 * values keyed by string.
 */
package com.uc.minigame.ad.data;

import androidx.annotation.Nullable;


import java.util.HashMap;
import java.util.Map;

public abstract class AbsAdContent {
    @Nullable
    protected String mRequestId;
    private Map<String, Object> mExtraInfo = new HashMap<>();
    private String mSlotId;


    /**
     * Returns null for a key that was never put; a second put under the same key replaces the
     * first value.
     */
    public Object getExtraInfo(String key) {
        return this.mExtraInfo.get(key);
    }

    @Nullable
    public String getRequestId() {
        return this.mRequestId;
    }

    public String getSlotId() {
        return this.mSlotId;
    }

    public void putExtraInfo(String key, Object val) {
        this.mExtraInfo.put(key, val);
    }

    public void setSlotId(String slotId) {
        this.mSlotId = slotId;
    }
}
