package com.alrivik.cms.v1adapter;

import com.uc.base.data.core.protobuf.Message;

/**
 * A feature's data built from one remote configuration item by {@link Cms1ModelAdapter}: the
 * feature's subclass holds the fields that its parser reads out of the item, and the adapter sets
 * the time the item holds from and until (its delivery's times, in seconds).
 */
public abstract class AbsCms2ConvertData {
    private long mStartTime;
    private long mEndTime;

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    void setTimes(long startTime, long endTime) {
        mStartTime = startTime;
        mEndTime = endTime;
    }

    /**
     * The data as a record of numbered fields (the data SDK's message), for a feature that keeps
     * its data in that form; none by default.
     */
    public Message createPBStruct() {
        return null;
    }

    // the item's own values (show_page, show_moment ...), by key
    private java.util.Map<String, String> mValues = java.util.Collections.emptyMap();

    void setValues(org.json.JSONObject item) {
        java.util.Map<String, String> values = new java.util.HashMap<>();
        for (java.util.Iterator<String> keys = item.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = item.opt(key);
            if (!(value instanceof org.json.JSONArray) && !(value instanceof org.json.JSONObject) && value != null
                    && value != org.json.JSONObject.NULL) {
                values.put(key, String.valueOf(value));
            }
        }
        mValues = values;
    }

    /** The item's value under that key, as text; null where it has none. */
    public String getStrValue(String key) {
        return mValues.get(key);
    }
}
