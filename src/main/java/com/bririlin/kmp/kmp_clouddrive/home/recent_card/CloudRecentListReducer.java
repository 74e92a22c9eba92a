/*
 * Has no members, and its only code calls ReportUtil.addClassCallTime when the class initializes.
 */
package com.bririlin.kmp.kmp_clouddrive.home.recent_card;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class CloudRecentListReducer {
    static {
        ReportUtil.addClassCallTime(117374373);
    }
}
