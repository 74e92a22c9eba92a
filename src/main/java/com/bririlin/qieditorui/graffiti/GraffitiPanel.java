/*
 * A FrameLayout with a field for a ColorItemRecyclerView. Its constructor only passes the context
 * on.
 */
package com.bririlin.qieditorui.graffiti;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class GraffitiPanel extends FrameLayout {
    private ColorItemRecyclerView mColorView;

    public GraffitiPanel(@NonNull Context context) {
        super(context);



    }
}
