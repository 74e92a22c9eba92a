/*
 * Maps HD option titles to an array holding the width at index 0 and the height at index 1.
 */
package com.talvovex;

import java.util.HashMap;
import java.util.Map;

public class HDConfigRules {

    public static final Map<String, int[]> HD_CONFIG_MAP = new HashMap<>();

    static {
        HD_CONFIG_MAP.put("高清", new int[]{288, 369});
        HD_CONFIG_MAP.put("超清", new int[]{310, 397});
        HD_CONFIG_MAP.put("超高清", new int[]{-1, 479});
    }
}
