package com.alrivik.chat_native.contentview.utils;

import android.os.SystemClock;
import android.view.View;

/** View helpers of the chat's cards. */
public final class ViewUtil {

    private ViewUtil() {
    }

    /** Empties a card's container before its content view goes in. */
    public static void resetContainer(android.view.ViewGroup container) {
        container.removeAllViews();
    }

    /**
     * A click listener that takes one click per interval: a click within the interval after the
     * last one taken is dropped (a double tap opens a page once).
     */
    public abstract static class NoDoubleClickListener implements View.OnClickListener {
        private final long interval;
        private long lastClickTime = -1;

        public NoDoubleClickListener(long interval) {
            this.interval = interval;
        }

        @Override
        public final void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            if (lastClickTime >= 0 && now - lastClickTime < interval) {
                return;
            }
            lastClickTime = now;
            onNoDoubleClick(v);
        }

        public abstract void onNoDoubleClick(View v);
    }
}
