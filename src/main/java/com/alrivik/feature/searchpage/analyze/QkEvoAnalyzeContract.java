/*
 * Declares a package-private View interface that extends IAiFuncView without adding methods.
 */
package com.alrivik.feature.searchpage.analyze;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchpage.ai.view.IAiFuncView;

public class QkEvoAnalyzeContract {

    static {
        ReportUtil.addClassCallTime(849456170);
    }

    interface View extends IAiFuncView {
    }
}
