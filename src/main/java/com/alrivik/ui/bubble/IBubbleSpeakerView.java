package com.alrivik.ui.bubble;

import android.content.Context;
import android.view.View;

/**
 * The place in a window that bubbles speak from (above the toolbar): it shows a bubble's view and
 * takes it away again.
 */
public interface IBubbleSpeakerView {
    Context getContext();

    void showBubble(View bubbleView);

    void hideBubble(View bubbleView);
}
