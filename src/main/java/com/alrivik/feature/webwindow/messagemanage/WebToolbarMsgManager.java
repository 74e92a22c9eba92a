package com.alrivik.feature.webwindow.messagemanage;

import com.alrivik.feature.webwindow.Contract;
import com.alrivik.feature.webwindow.toolbox.ToolboxSniffStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages that features want to show over the current page's toolbar: one shows at a time,
 * the highest priority first; a message that declines (its onShow gives false) lets the next one
 * try. A new page clears them all.
 */
public class WebToolbarMsgManager {
    private static final WebToolbarMsgManager INSTANCE = new WebToolbarMsgManager();

    private final List<IMsgHandler> pending = new ArrayList<>();
    private IMsgHandler current;

    public static WebToolbarMsgManager getInstance() {
        return INSTANCE;
    }

    /** Queues the page's message and shows the best one waiting when none stands; one that forces shows now. */
    public void addMsgHandler(Contract.View view, IMsgHandler handler) {
        if (handler == null) {
            return;
        }
        if (handler.forceShow()) {
            dismissCurrent();
            if (handler.onShow()) {
                current = handler;
                return;
            }
        }
        int i = 0;
        while (i < pending.size() && pending.get(i).priority() >= handler.priority()) {
            i++;
        }
        pending.add(i, handler);
        if (current == null) {
            showNext();
        }
    }

    /** Shows this message now, in place of the queue. */
    public void showMessage(Contract.View view, IMsgHandler handler) {
        if (handler == null) {
            return;
        }
        dismissCurrent();
        if (handler.onShow()) {
            current = handler;
        }
    }

    /** The page (at this address) has loaded: a message waiting shows now. */
    public void checkMessages(String url) {
        if (current == null) {
            showNext();
        }
    }

    public void dismissCurrent() {
        IMsgHandler shown = current;
        current = null;
        if (shown != null) {
            shown.dismiss();
        }
    }

    /** A new page: the messages of the one before are dropped, the standing one dismissed. */
    public void clearMessages() {
        pending.clear();
        dismissCurrent();
    }

    /** The toolbox animation the standing message asks for. */
    public ToolboxSniffStyle getSniffStyle() {
        IMsgHandler shown = current;
        return shown != null && shown.withLottie() ? shown.lottieType() : ToolboxSniffStyle.NONE;
    }

    private void showNext() {
        while (!pending.isEmpty()) {
            IMsgHandler next = pending.remove(0);
            if (next.onShow()) {
                current = next;
                return;
            }
        }
    }
}
