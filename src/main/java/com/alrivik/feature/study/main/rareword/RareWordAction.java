/*
 * Carries one rare-word UI action: an int type plus, depending on the constructor, either a parsed
 * data wrapper or a bounding rectangle. All fields are public and mutable.
 */
package com.alrivik.feature.study.main.rareword;

import android.graphics.RectF;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RareWordAction {
    public int actionType;
    public RectF bounds;
    public RareWordResponseParser.RareWordDataWrapper dataWrapper;

    static {
        ReportUtil.addClassCallTime(378253905);
    }

    /**
     * bounds and dataWrapper stay null.
     */
    public RareWordAction(int type) {
        actionType = type;
    }

    /**
     * bounds stays null.
     */
    public RareWordAction(int type, RareWordResponseParser.RareWordDataWrapper dataWrapper) {
        actionType = type;
        this.dataWrapper = dataWrapper;
    }

    /**
     * dataWrapper stays null, and the rectangle reference is stored as given.
     */
    public RareWordAction(int type, RectF bounds) {
        actionType = type;
        this.bounds = bounds;
    }

}
