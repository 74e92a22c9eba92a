package com.alrivik.feature.license;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import com.alrivik.ui.resource.ResHelper;

/** An agreement text's scroll view in a dialog: no taller than 300dp, so the dialog's buttons stay in sight. */
public class LicenseContentScrollView extends ScrollView {
    private static final int MAX_HEIGHT_DP = 300;

    public LicenseContentScrollView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(ResHelper.dpToPxI(MAX_HEIGHT_DP), View.MeasureSpec.AT_MOST));
    }
}
