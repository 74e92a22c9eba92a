/*
 * Builds a rounded banner at the bottom of the activity's content view and reports its life to an
 * ActionCallback: onShow once it is added, onOpenClick for the open button, and onDismiss with how
 * it went. show adds at most one banner at a time. A timer posted for 5 seconds ends the banner
 * with TIMEOUT unless a button came first. dismiss clears mView before removing the view, so each
 * shown banner reports onDismiss only once.
 */
package com.alrivik.feature.downloadpage.clouddrive;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;
import com.ucweb.common.util.thread.ThreadManager;

/**
 * The banner over the bottom of the page after a video's download started: it offers to save the
 * video to the cloud drive (open), to close, and where asked not to show again; it goes by itself
 * after a while.
 */
public class CloudDriveDownloadTipsBanner {
    /**
     * Time from show until the timeout dismissal, in milliseconds.
     */
    private static final long SHOW_MILLIS = 5000L;

    /** How the banner went. */
    public enum DismissType {
        OPEN_BTN, CLOSE_BTN, DO_NOT_DISTURB_BTN, TIMEOUT
    }

    public interface ActionCallback {
        void onShow();

        void onOpenClick();

        void onDismiss(DismissType type);
    }

    private final Context mContext;
    /**
     * Read when show builds the banner, so it must be set before show is called.
     */
    private boolean mShowDoNotDisturb;
    private ActionCallback mActionCallback;
    private View mView;

    public CloudDriveDownloadTipsBanner(Context context) {
        mContext = context;
    }

    public void setShowDoNotDisturb(boolean showDoNotDisturb) {
        mShowDoNotDisturb = showDoNotDisturb;
    }

    public void setActionCallback(ActionCallback callback) {
        mActionCallback = callback;
    }

    /** Shows the banner in the activity's window (a context of no activity shows none). */
    public void show() {
        // A second show while a banner is up does nothing.
        if (!(mContext instanceof Activity) || mView != null) {
            return;
        }
        // android.R.id.content is the activity's content frame, so FrameLayout params with
        // Gravity.BOTTOM place the banner at its foot.
        ViewGroup content = ((Activity) mContext).findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        LinearLayout banner = new LinearLayout(mContext);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        int padding = ResHelper.dpToPxI(12f);
        banner.setPadding(padding, padding, padding, padding);
        banner.setBackground(ResHelper.getRoundRectDrawable(ResHelper.dpToPxF(12f), ResHelper.getColor("Panel_Bg_White")));
        TextView tips = text(R.string.download_tips_banner_text, "Text_Black");
        // Width 0 with weight 1 lets the text take the room the buttons leave.
        banner.addView(tips, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView open = text(R.string.download_tips_banner_open, "Button_Blue");
        open.setOnClickListener(v -> {
            // The banner is dismissed first, so the callback sees onDismiss(OPEN_BTN) before
            // onOpenClick.
            dismiss(DismissType.OPEN_BTN);
            if (mActionCallback != null) {
                mActionCallback.onOpenClick();
            }
        });
        banner.addView(open, gap());
        // The do-not-disturb button only dismisses with its type, and the banner itself keeps no
        // record of the choice.
        if (mShowDoNotDisturb) {
            TextView quiet = text(R.string.download_tips_banner_do_not_disturb, "Text_Grey1");
            quiet.setOnClickListener(v -> dismiss(DismissType.DO_NOT_DISTURB_BTN));
            banner.addView(quiet, gap());
        }
        TextView close = text(R.string.download_tips_banner_close, "Text_Grey1");
        close.setOnClickListener(v -> dismiss(DismissType.CLOSE_BTN));
        banner.addView(close, gap());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        int margin = ResHelper.dpToPxI(12f);
        // Leaves 12 dp at the sides and 72 dp above the bottom edge, with no margin at the top.
        params.setMargins(margin, 0, margin, ResHelper.dpToPxI(72f));
        content.addView(banner, params);
        mView = banner;
        if (mActionCallback != null) {
            mActionCallback.onShow();
        }
        // If a button already dismissed the banner, mView is null when this runs and it does
        // nothing.
        ThreadManager.postDelayed(2, () -> dismiss(DismissType.TIMEOUT), SHOW_MILLIS);
    }

    private void dismiss(DismissType type) {
        View view = mView;
        if (view == null) {
            return;
        }
        // Cleared before the removal and the callback, so a second dismiss, whether a repeat tap
        // or the timer, returns early.
        mView = null;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (mActionCallback != null) {
            mActionCallback.onDismiss(type);
        }
    }

    private TextView text(int stringId, String colorName) {
        TextView view = new TextView(mContext);
        // The size is in dip, so the user's font scale does not change it.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        view.setText(stringId);
        view.setTextColor(ResHelper.getColor(colorName));
        return view;
    }

    private LinearLayout.LayoutParams gap() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts 12 dp before each button, separating it from the item to its left.
        params.leftMargin = ResHelper.dpToPxI(12f);
        return params;
    }
}
