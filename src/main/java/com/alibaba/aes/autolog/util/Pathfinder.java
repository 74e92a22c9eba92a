/*
 * Tests whether an object's runtime class, or a superclass above it, has a given canonical name.
 */
package com.alibaba.aes.autolog.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Pathfinder {

    static{
        ReportUtil.addClassCallTime(18705214);
    }

    /**
     * o must be non-null. Interfaces are not checked. The walk returns false at the first class
     * lacking a canonical name, such as an anonymous class, or after Object.
     */
    public static boolean hasClassName(Object o, String className) {

        Class c = o.getClass();
        while (1 == 1) {
            if (c.getCanonicalName() != null) {
                String s = c.getCanonicalName();
                if (s.equals(className)) {
                    return true;
                }
            } else {
                return false;
            }
            if (c == Object.class) {
                return false;
            }
            c = c.getSuperclass();
        }
    }
}
