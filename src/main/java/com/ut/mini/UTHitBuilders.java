package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of analytics hits. A hit is a map of field names (page, event id, args) to values,
 * which UTTracker.send takes.
 */
public class UTHitBuilders {
    public static final String FIELD_PAGE = "_field_page";
    public static final String FIELD_EVENT_ID = "_field_event_id";
    public static final String FIELD_ARG1 = "_field_arg1";
    public static final String FIELD_ARG2 = "_field_arg2";
    public static final String FIELD_ARG3 = "_field_arg3";

    public static class UTHitBuilder {
        private final Map<String, String> properties = new HashMap<>();

        /**
         * A null or empty key is ignored; a null value removes the key.
         */
        public UTHitBuilder setProperty(String key, String value) {
            if (key != null && !key.isEmpty()) {
                if (value == null) {
                    properties.remove(key);
                } else {
                    properties.put(key, value);
                }
            }
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> map) {
            if (map != null) {
                for (Map.Entry<String, String> e : map.entrySet()) {
                    setProperty(e.getKey(), e.getValue());
                }
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(properties);
        }
    }

    /** A control (click) hit: event 2101 on the page, the control's name as arg1. */
    public static class UTControlHitBuilder extends UTHitBuilder {
        public UTControlHitBuilder(String pageName, String controlName) {
            setProperty(FIELD_PAGE, pageName);
            setProperty(FIELD_EVENT_ID, "2101");
            setProperty(FIELD_ARG1, controlName);
        }
    }
}
