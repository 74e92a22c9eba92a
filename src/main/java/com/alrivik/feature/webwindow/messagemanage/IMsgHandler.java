package com.alrivik.feature.webwindow.messagemanage;

import com.alrivik.feature.webwindow.toolbox.ToolboxSniffStyle;

/** A message over the web page's toolbar (a banner or a bubble), queued by its priority. */
public interface IMsgHandler {
    /** Shows the message; false when it will not show now, so the next one may. */
    boolean onShow();

    int priority();

    /** Whether the toolbox button plays its animation while the message stands. */
    default boolean withLottie() {
        return false;
    }

    default ToolboxSniffStyle lottieType() {
        return ToolboxSniffStyle.NONE;
    }

    default void dismiss() {
    }

    /** Whether the message shows at once, in place of the one standing, rather than wait its turn. */
    default boolean forceShow() {
        return false;
    }
}
