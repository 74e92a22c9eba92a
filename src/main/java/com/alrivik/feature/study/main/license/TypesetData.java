/*
 * Defines string codes for layout variants, each with its Chinese label in a trailing comment. The
 * class holds only constants and a load-time report call.
 */
package com.alrivik.feature.study.main.license;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TypesetData {
    public static final String TYPESET_SINGLE = "single";//大单
    public static final String TYPESET_DOUBLE = "double";//大双
    public static final String TYPESET_TRIPLE = "triple";//大三
    public static final String TYPESET_QUADRUPLE = "quadruple";//大四
    public static final String TYPESET_DOUBLEDOUBLE = "doubledouble";//等大双
    public static final String TYPESET_DOUBLETRIPLE = "doubletriple";//等大三
    public static final String TYPESET_DOUBLEQUADRUPLE = "doublequadruple";//等大四

    /**
     * Stands apart from the single-to-quadruple and equal-size count variants above as the
     * horizontal layout code.
     */
    public static final String TYPESET_HORIZON = "horizon";//横版

    static {
        ReportUtil.addClassCallTime(1809676574);
    }
}
