/*
 * A contract whose View adds nothing to IAiFuncView; the class also registers itself with
 * ReportUtil when it loads.
 */
package com.alrivik.feature.searchpage.aischolarship;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchpage.ai.view.IAiFuncView;

public class QkEvoScholarshipContract {

    static {
        ReportUtil.addClassCallTime(1048183223);
    }

    interface View extends IAiFuncView {
    }
}
