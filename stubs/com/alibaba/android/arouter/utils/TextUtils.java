// Stand-in for the router library's TextUtils (com.alibaba.android.arouter.utils): the empty check
// that callers use.
package com.alibaba.android.arouter.utils;

public class TextUtils {
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
