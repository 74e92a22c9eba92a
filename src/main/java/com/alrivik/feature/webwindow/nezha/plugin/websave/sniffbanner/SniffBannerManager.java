package com.alrivik.feature.webwindow.nezha.plugin.websave.sniffbanner;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.feature.webwindow.view.ActionCallback;
import com.alrivik.feature.webwindow.view.BaseBannerBuilder;
import com.alrivik.feature.webwindow.view.IBottomFloatObject;
import com.alrivik.feature.webwindow.view.WebPopupsBanner;
import com.ucweb.common.util.thread.ThreadManager;

/**
 * The one banner over a web page's bottom (the sniffer's tips, the video's freezes tip ...): shown
 * in the window's bottom float layer, gone after its time (when one is given), on its buttons, or
 * when another takes its place.
 */
public class SniffBannerManager {
    private static final SniffBannerManager INSTANCE = new SniffBannerManager();

    private Banner current;

    public static SniffBannerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the banner over the window's page.
     *
     * @param dismissMillis after how long it goes by itself (TIME_END); 0, or a builder that does not
     *                      dismiss by itself, keeps it until acted on
     * @param replace       whether it takes the place of a banner standing; else it does not show
     * @return whether it shows
     */
    public boolean show(WebWindow window, long dismissMillis, boolean replace, BaseBannerBuilder builder, ActionCallback callback) {
        if (window == null || builder == null) {
            return false;
        }
        if (current != null) {
            if (!replace) {
                return false;
            }
            current.dismiss(WebPopupsBanner.DismissType.OTHER);
        }
        Banner banner = new Banner(window, callback == null ? new ActionCallback() { } : callback);
        banner.view = builder.build(window.getContext(), banner.callback, banner::dismiss);
        current = banner;
        window.attachBottomFloatObject(banner);
        banner.callback.onShow();
        if (dismissMillis > 0 && builder.isAutoDismiss()) {
            ThreadManager.postDelayed(banner.timeout, dismissMillis);
        }
        return true;
    }

    public boolean isShowing() {
        return current != null;
    }

    public void dismiss() {
        if (current != null) {
            current.dismiss(WebPopupsBanner.DismissType.OTHER);
        }
    }

    private class Banner implements IBottomFloatObject {
        final WebWindow window;
        final ActionCallback callback;
        final Runnable timeout = () -> dismiss(WebPopupsBanner.DismissType.TIME_END);
        View view;
        private FrameLayout holder;

        Banner(WebWindow window, ActionCallback callback) {
            this.window = window;
            this.callback = callback;
        }

        void dismiss(WebPopupsBanner.DismissType type) {
            if (current != this) {
                return;
            }
            current = null;
            ThreadManager.removeRunnable(timeout);
            window.detachBottomFloatObject(this);
            callback.onDismiss(type);
        }

        @Override
        public View getView() {
            if (holder == null) {
                holder = new FrameLayout(view.getContext());
                int margin = (int) (12 * view.getResources().getDisplayMetrics().density);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                lp.setMargins(margin, margin, margin, margin);
                holder.addView(view, lp);
            }
            return holder;
        }

        @Override
        public void setCallback(Callback callback) {
        }

        @Override
        public boolean isLockVerticalDrag() {
            return false;
        }

        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void onThemeChanged() {
        }
    }
}
