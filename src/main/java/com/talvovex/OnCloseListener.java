/*
 * Callback a studio window uses to ask its owner to close it.
 */
package com.talvovex;

public interface OnCloseListener {
    void onClose(boolean showAnimation);
}
