/*
 * Builds, in code, an overlay of two view groups that both start hidden: a row at the bottom right
 * that holds the expandable bar beside the tappable ball with its count badge, and a 320dp
 * scrolling panel along the bottom. setSniffData is the entry point: it stores the result, updates
 * the badge and the ball's style, and shows or hides the ball and the panel to match. Tapping the
 * ball and calling showSniffPanel both rebuild the panel's rows from the stored data before
 * showing it, and a new result rebuilds a panel that is already open. The bar's text comes from
 * the title and subtitle setters, and mBarStyle tracks whether the bar is open; every path that
 * hides the bar resets it to NORMAL.
 */
package com.alrivik.feature.webwindow;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrivik.feature.clouddrive.sniffer.SnifferBarAnimCallback;
import com.alrivik.feature.clouddrive.sniffer.SnifferData;
import com.alrivik.feature.clouddrive.sniffer.SnifferItem;
import com.alrivik.feature.clouddrive.sniffer.SnifferSection;
import com.alrivik.feature.clouddrive.sniffer.floatball.IBaseFloatPageView;
import com.alrivik.feature.clouddrive.sniffer.floatball.SniffFloatBall;

/**
 * The layer over a web window's page that shows what the cloud drive sniffer found on it: the
 * float ball at the page's right edge (with the count of resources found), the bar that opens out
 * of it with a title and subtitle (a save tip, the video's speed or freezes tip), and the sniff
 * panel, the list of the page's resources by kind. The web view fills the window unless a float
 * window shrinks it (isWebViewFillParent).
 */
public class WebPageLayer extends FrameLayout {
    private final SniffFloatBall mFloatBall;
    private final TextView mCountText;
    private final LinearLayout mFloatBar;
    private final TextView mBarTitle;
    private final TextView mBarSubtitle;
    /**
     * Holds the header and row views that fillPanel rebuilds; it is the only child of the mPanel
     * scroll view.
     */
    private final LinearLayout mPanelList;
    private final ScrollView mPanel;
    /**
     * Holds the bar and the ball frame side by side, so hiding this one view hides both;
     * floatBallShowing reads its visibility.
     */
    private final LinearLayout mBallColumn;
    /**
     * NORMAL while the bar is folded; it holds the style last given to expandSniffFloatPageBubble
     * only while the bar is open.
     */
    private IBaseFloatPageView.FloatBarStyle mBarStyle = IBaseFloatPageView.FloatBarStyle.NORMAL;
    private SnifferData mSniffData;
    /**
     * Only stored and reported here; nothing in this class resizes a view from it.
     */
    private boolean mWebViewFillParent = true;

    public WebPageLayer(Context context) {
        super(context);
        // Sizes below are in dp and are multiplied by density to get pixels, e.g. 44dp at density
        // 3 gives a 132px ball.
        float dp = getResources().getDisplayMetrics().density;
        mBallColumn = new LinearLayout(context);
        mBallColumn.setOrientation(LinearLayout.HORIZONTAL);
        mBallColumn.setGravity(Gravity.CENTER_VERTICAL);
        mFloatBar = new LinearLayout(context);
        mFloatBar.setOrientation(LinearLayout.VERTICAL);
        mFloatBar.setPadding((int) (12 * dp), (int) (6 * dp), (int) (12 * dp), (int) (6 * dp));
        mFloatBar.setBackground(round(0xF0FFFFFF, 20 * dp));
        mBarTitle = new TextView(context);
        mBarTitle.setTextColor(0xFF222222);
        mBarSubtitle = new TextView(context);
        mBarSubtitle.setTextColor(0xFF666666);
        mBarSubtitle.setTextSize(11);
        mFloatBar.addView(mBarTitle);
        mFloatBar.addView(mBarSubtitle);
        mFloatBar.setVisibility(GONE);
        // The bar is added before the ball frame, so in this horizontal row it opens to the ball's
        // left.
        mBallColumn.addView(mFloatBar);
        FrameLayout ballFrame = new FrameLayout(context);
        ballFrame.setBackground(round(0xCC000000, 22 * dp));
        mFloatBall = new SniffFloatBall(context);
        ballFrame.addView(mFloatBall, new LayoutParams((int) (44 * dp), (int) (44 * dp)));
        mCountText = new TextView(context);
        mCountText.setTextColor(0xFFFFFFFF);
        mCountText.setTextSize(10);
        mCountText.setBackground(round(0xFFE53935, 8 * dp));
        mCountText.setPadding((int) (4 * dp), 0, (int) (4 * dp), 0);
        // The count badge sits over the ball's top-end corner, inside the same frame.
        ballFrame.addView(mCountText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The listener is on the frame, not the ball, so a tap on the badge also opens the panel.
        ballFrame.setOnClickListener(v -> showSniffPanel("ball"));
        mBallColumn.addView(ballFrame);
        LayoutParams ballLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        // The row's distance from the right and bottom edges, 12dp and 120dp at END | BOTTOM
        // gravity.
        ballLp.setMargins(0, 0, (int) (12 * dp), (int) (120 * dp));
        addView(mBallColumn, ballLp);
        mBallColumn.setVisibility(GONE);

        mPanel = new ScrollView(context);
        mPanel.setBackground(round(0xFFFFFFFF, 16 * dp));
        mPanelList = new LinearLayout(context);
        mPanelList.setOrientation(LinearLayout.VERTICAL);
        mPanelList.setPadding((int) (16 * dp), (int) (12 * dp), (int) (16 * dp), (int) (12 * dp));
        mPanel.addView(mPanelList);
        // Added after the ball row, so the panel is drawn above the ball wherever the two overlap.
        addView(mPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (320 * dp), Gravity.BOTTOM));
        mPanel.setVisibility(GONE);
    }

    /**
     * Makes a solid rounded background; color is ARGB, so 0xCC000000 is black with some
     * transparency.
     */
    private static GradientDrawable round(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** The page's sniff result: the ball shows (with its count) while it holds something. */
    public void setSniffData(SnifferData data) {
        mSniffData = data;
        // A null result and an empty one are treated alike: the badge is cleared and the ball and
        // panel are hidden.
        boolean has = data != null && !data.isEmpty();
        mCountText.setText(has ? String.valueOf(data.getItemCount()) : "");
        if (has) {
            // A result that hasCloud gets the SaveTo ball, any other gets Download.
            mFloatBall.setFloatBallStyle(data.hasCloud() ? SniffFloatBall.BallStyle.SaveTo : SniffFloatBall.BallStyle.Download);
            showSniffFloatBall(true);
        } else {
            hideSniffFloatBall();
            mPanel.setVisibility(GONE);
        }
        // After an empty result the panel has just been hidden, so this refill runs only when a
        // non-empty result arrives while the panel is open, keeping its rows current.
        if (mPanel.getVisibility() == VISIBLE) {
            fillPanel();
        }
    }

    public SnifferData getSniffData() {
        return mSniffData;
    }

    public void showSniffFloatBall(boolean animated) {
        // Checks again for data, so a call from outside cannot show a ball with nothing behind it.
        if (mSniffData == null || mSniffData.isEmpty()) {
            return;
        }
        mBallColumn.setVisibility(VISIBLE);
        // Without animation only the row's visibility changes; show() on the ball runs only when
        // animated.
        if (animated) {
            mFloatBall.show();
        }
    }

    public void hideSniffFloatBall() {
        mBallColumn.setVisibility(GONE);
        mFloatBar.setVisibility(GONE);
        // Resetting here means the next expansion starts from the plain ball and
        // getSniffFloatBarStyle reports NORMAL while the ball is hidden.
        mBarStyle = IBaseFloatPageView.FloatBarStyle.NORMAL;
    }

    public boolean floatBallShowing() {
        return mBallColumn.getVisibility() == VISIBLE;
    }

    /** Whether the float page (the ball and its bar) is on the page now. */
    public boolean sniffFloatPageOnShowing() {
        return floatBallShowing();
    }

    /** The sniff panel: the page's resources by kind, each with its title and address. */
    public void showSniffPanel(String from) {
        if (mSniffData == null || mSniffData.isEmpty()) {
            return;
        }
        // The rows are rebuilt before the panel becomes visible, so it never shows the rows of an
        // earlier result.
        fillPanel();
        mPanel.setVisibility(VISIBLE);
    }

    public boolean isSniffPanelShowing() {
        return mPanel.getVisibility() == VISIBLE;
    }

    public void hideSniffPanel() {
        mPanel.setVisibility(GONE);
    }

    private void fillPanel() {
        // The old rows are removed first, so repeated calls replace the list instead of adding to
        // it; with no data the panel is left empty.
        mPanelList.removeAllViews();
        if (mSniffData == null) {
            return;
        }
        for (SnifferSection section : mSniffData.getSections()) {
            TextView header = new TextView(getContext());
            header.setTextColor(0xFF0D53FF);
            // A section with a null or empty title is headed by its type's string form instead.
            header.setText(section.title == null || section.title.isEmpty() ? String.valueOf(section.type) : section.title);
            mPanelList.addView(header);
            for (SnifferItem item : section.items) {
                TextView row = new TextView(getContext());
                row.setTextColor(0xFF222222);
                row.setText(item.title + "\n" + item.url);
                // This padding is in raw pixels, not multiplied by density like the sizes in the
                // constructor.
                row.setPadding(0, 8, 0, 8);
                mPanelList.addView(row);
            }
        }
    }

    public void setFloatBallCountTextVisibility(int visibility) {
        // Takes a View visibility constant; setSniffData changes only the badge's text, so a badge
        // hidden here stays hidden when new data arrives.
        mCountText.setVisibility(visibility);
    }

    public IBaseFloatPageView.FloatBarStyle getSniffFloatBarStyle() {
        return mBarStyle;
    }

    /** Opens the bar out of the ball in the style given (its title and subtitle set before). */
    public void expandSniffFloatPageBubble(boolean animated, IBaseFloatPageView.FloatBarStyle style) {
        // Only the style and the visibility change here; the bar shows whatever text the setters
        // left in it.
        mBarStyle = style;
        mFloatBar.setVisibility(VISIBLE);
    }

    /** Folds the bar back into the ball; the callback runs once it is folded. */
    public void packUpSniffFloatPageBubble(SnifferBarAnimCallback callback) {
        mFloatBar.setVisibility(GONE);
        mBarStyle = IBaseFloatPageView.FloatBarStyle.NORMAL;
        if (callback != null) {
            // There is no animation, so the callback runs at once, before this method returns.
            callback.onAnimationEnd();
        }
    }

    /** Back to the plain ball (the video went full screen, a new page). */
    public void resetFloatBar() {
        packUpSniffFloatPageBubble(null);
    }

    public void setSniffFloatBarTitle(String title, int color, int start, int end) {
        // The range from start to end of the title is colored; see colored for the rules on the
        // bounds.
        mBarTitle.setText(colored(title, color, start, end));
    }

    public void setSniffFloatBarTitle(String title) {
        mBarTitle.setText(title);
    }

    public void setSniffFloatBarSubtitle(String subtitle) {
        mBarSubtitle.setText(subtitle);
    }

    public void setSniffFloatBarSubtitle(String subtitle, int color, int start, int end) {
        mBarSubtitle.setText(colored(subtitle, color, start, end));
    }

    /**
     * A null text gives an empty title; a range outside the text, or with start not below end,
     * leaves the text uncolored. For example, "Found 3 videos" with 6 and 7 colors only the "3".
     */
    private static CharSequence colored(String text, int color, int start, int end) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        if (start >= 0 && end <= text.length() && start < end) {
            span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public boolean isWebViewFillParent() {
        return mWebViewFillParent;
    }

    public void setWebViewFillParent(boolean fillParent) {
        mWebViewFillParent = fillParent;
    }
}
