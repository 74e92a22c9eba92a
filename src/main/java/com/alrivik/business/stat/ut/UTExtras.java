/*
 * Collects the extra parameters of a statistics hit in a map under the keys ev_ct, module and
 * value; each setter returns the same builder so calls chain, and setting a key twice keeps the
 * last value.
 */
package com.alrivik.business.stat.ut;

import java.util.HashMap;
import java.util.Map;

/** Builds the extra parameters of a statistics hit: its category (ev_ct), module and value. */
public class UTExtras {
    private final Map<String, String> map = new HashMap<>();

    public static UTExtras create() {
        return new UTExtras();
    }

    public static UTExtras builder() {
        return new UTExtras();
    }

    public UTExtras evCt(String evCt) {
        map.put("ev_ct", evCt);
        return this;
    }

    public UTExtras category(String evCt) {
        return evCt(evCt);
    }

    public UTExtras setModule(String module) {
        map.put("module", module);
        return this;
    }

    public UTExtras withValue(String value) {
        map.put("value", value);
        return this;
    }

    /**
     * Returns a copy, so later setters do not change maps already built.
     */
    public Map<String, String> build() {
        return new HashMap<>(map);
    }

    public Map<String, String> get() {
        return build();
    }
}
