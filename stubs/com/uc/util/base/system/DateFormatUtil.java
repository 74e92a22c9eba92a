// Stand-in for the utility SDK's date format helper (com.uc.util.base.system), handing on to the
// app's own com.ucweb.common.util.lang.DateFormatUtil (its per-pattern format cache).
package com.uc.util.base.system;

import java.text.SimpleDateFormat;

public final class DateFormatUtil {
    private DateFormatUtil() {
    }

    public static SimpleDateFormat getSimpleDateFormat(String pattern) {
        return com.ucweb.common.util.lang.DateFormatUtil.getDateFormat(pattern);
    }
}
