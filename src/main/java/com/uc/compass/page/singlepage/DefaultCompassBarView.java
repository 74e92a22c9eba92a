/*
 * A bar view that adds nothing to AbstractCompassBarView; CompassBarRegistry builds it for both
 * default styles and for any unregistered style.
 */
package com.uc.compass.page.singlepage;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DefaultCompassBarView extends AbstractCompassBarView {
    static {
        ReportUtil.addClassCallTime(846917931);
    }

    public DefaultCompassBarView(@NonNull Context context, @NonNull BarViewParams params) {
        super(context, params);
    }

}
