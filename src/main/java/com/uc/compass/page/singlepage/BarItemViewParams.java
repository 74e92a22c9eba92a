/*
 * Carries what a bar widget factory needs: an id, which CompassBarRegistry uses to pick the
 * factory within a widget type, the page info, and a settable event.
 */
package com.uc.compass.page.singlepage;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.page.model.CompassPageInfo;

public class BarItemViewParams {
    /**
     * The constructor does not set this; it stays null until a caller assigns it.
     */
    public UIMsg.Event event;
    @NonNull
    public final String id;
    @NonNull
    public final CompassPageInfo pageInfo;

    static {
        ReportUtil.addClassCallTime(1282957293);
    }

    public BarItemViewParams(@NonNull String id, @NonNull CompassPageInfo pageInfo) {
        this.id = id;
        this.pageInfo = pageInfo;
    }
}
