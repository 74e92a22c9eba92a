// Stand-in for the AI studio SDK's (skbase) click listener that gives a short haptic tick before the
// click is handled.
package com.bririlin.skbase;

import android.view.HapticFeedbackConstants;
import android.view.View;

public abstract class OnVibrateClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        onVibrateClick(v);
    }

    public abstract void onVibrateClick(View v);
}
