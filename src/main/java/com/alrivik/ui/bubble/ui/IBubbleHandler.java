package com.alrivik.ui.bubble.ui;

import com.alrivik.ui.bubble.BubbleConfig;

/** What a bubble's content view asks of the bubble shown: to go away, with the action that closed it. */
public interface IBubbleHandler {
    /** Actions: 1 the time ran out, 2 its close button, 3 its own buttons, 4 the page hid it. */
    void dismiss(BubbleConfig<?> config, boolean animate, int action);
}
