package com.alrivik.feature.inputenhance.state;

import android.widget.LinearLayout;

import com.alrivik.feature.inputenhance.InputEnhanceView;

/**
 * One content of the input enhance bar: it fills the bar's row with its items, which report to
 * the bar's callback.
 */
public abstract class AbstractState {
    protected final InputEnhanceView mHost;

    protected AbstractState(InputEnhanceView host) {
        mHost = host;
    }

    /**
     * Fills the emptied row; key is the variant the caller asked for (-1 for none).
     */
    public abstract void fill(LinearLayout row, int key);
}
