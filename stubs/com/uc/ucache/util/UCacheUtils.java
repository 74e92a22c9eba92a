// Stand-in for the UCache SDK's url helper (com.uc.ucache.util.UCacheUtils): the prefix rule of a
// prefetch config's key.
package com.uc.ucache.util;

public class UCacheUtils {
    /** Whether the url starts with the rule (both given). */
    public static boolean checkMatchPrefixRule(String url, String rule) {
        return url != null && rule != null && !rule.isEmpty() && url.startsWith(rule);
    }
}
