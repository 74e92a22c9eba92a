/*
 * Stand-in for the code-coverage tracking SDK. Each class reports its first load with its id; the
 * stand-in records the ids that were loaded, and sends them nowhere.
 */
package com.taobao.codetrack.sdk.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ReportUtil {
    private static final Set<Integer> LOADED = Collections.synchronizedSet(new HashSet<>());

    private ReportUtil() {
    }

    public static void addClassCallTime(int classId) {
        LOADED.add(classId);
    }
}
