/*
 * Empty class whose only code registers it with ReportUtil when the class initializes.
 */
package com.bririlin.qieditor.editing;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Action {

    static {
        ReportUtil.addClassCallTime(1227238923);
    }

}
