/*
 * Shows a rounded speech bubble with a downward arrow above an anchor view, inside a parent that
 * holds the anchor. The chained setters write straight into a private TextView subclass, so
 * arrowHeight and padding must be set before show, which reads them. show adds the bubble to the
 * parent invisible and posts place; place runs after layout, when sizes are known, and moves the
 * bubble over the anchor before making it visible. close detaches the bubble from whatever parent
 * holds it at that time.
 */
package com.alrivik.feature.personal.login.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A small speech bubble over a view: a rounded box with an arrow pointing at its anchor, laid on a
 * parent that holds the anchor. Built by chained calls, then shown; close takes it off again.
 */
public class ViewTooltip {

    /** Where the bubble stands beside its anchor. */
    public enum Position { TOP }

    /** How the bubble lines up with its anchor. */
    public enum ALIGN { CENTER }

    /**
     * The view the bubble is added to; place measures every position relative to this view's
     * window location.
     */
    private final ViewGroup parent;
    private final View anchor;
    /**
     * Created once per tooltip; every setter below changes it directly rather than storing
     * options.
     */
    private final TipView tipView;
    private boolean autoHide;
    private long hideDelayMillis;

    /**
     * Private, so instances come from on.
     */
    private ViewTooltip(Activity activity, ViewGroup parent, View anchor) {
        this.parent = parent;
        this.anchor = anchor;
        this.tipView = new TipView(activity);
    }

    public static ViewTooltip on(Activity activity, ViewGroup parent, View anchor) {
        return new ViewTooltip(activity, parent, anchor);
    }

    /**
     * Colours both the rounded box and the arrow, since onDraw paints both with bubblePaint; the
     * text colour is separate.
     */
    public ViewTooltip color(int color) {
        tipView.bubblePaint.setColor(color);
        return this;
    }

    public ViewTooltip textColor(int color) {
        tipView.setTextColor(color);
        return this;
    }

    public ViewTooltip textSize(int unit, float size) {
        tipView.setTextSize(unit, size);
        return this;
    }

    public ViewTooltip textTypeface(Typeface typeface) {
        tipView.setTypeface(typeface);
        return this;
    }

    /**
     * Half of the arrow's base: onDraw runs it from center - arrowWidth to center + arrowWidth, so
     * 10 gives a 20 px base.
     */
    public ViewTooltip arrowWidth(int width) {
        tipView.arrowWidth = width;
        return this;
    }

    public ViewTooltip arrowHeight(int height) {
        tipView.arrowHeight = height;
        return this;
    }

    /**
     * Used as both the x and y radius of the box's corners.
     */
    public ViewTooltip corner(int radius) {
        tipView.corner = radius;
        return this;
    }

    /**
     * show later adds arrowHeight to the bottom value given here.
     */
    public ViewTooltip padding(int left, int top, int right, int bottom) {
        tipView.setPadding(left, top, right, bottom);
        return this;
    }

    public ViewTooltip position(Position position) {
        return this;
    }

    public ViewTooltip align(ALIGN align) {
        return this;
    }

    public ViewTooltip text(String text) {
        tipView.setText(text);
        return this;
    }

    /** With autoHide the bubble closes by itself after the delay. */
    public ViewTooltip autoHide(boolean autoHide, long delayMillis) {
        this.autoHide = autoHide;
        this.hideDelayMillis = delayMillis;
        return this;
    }

    /**
     * false removes any click listener, so the bubble no longer closes on tap.
     */
    public ViewTooltip clickToHide(boolean clickToHide) {
        tipView.setOnClickListener(clickToHide ? v -> close() : null);
        return this;
    }

    /**
     * Lays the bubble on the parent once the anchor has its place: above the anchor, centred on it,
     * kept inside the parent's width.
     */
    public void show() {
        // Without a parent or an anchor the bubble is never added.
        if (parent == null || anchor == null) {
            return;
        }
        // Extra bottom padding keeps the text out of the strip where onDraw draws the arrow.
        tipView.setPadding(tipView.getPaddingLeft(), tipView.getPaddingTop(), tipView.getPaddingRight(),
                tipView.getPaddingBottom() + tipView.arrowHeight);
        parent.addView(tipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Hidden until place moves it, so it is never seen at the parent's top-left corner.
        tipView.setVisibility(View.INVISIBLE);
        // Posting waits for the layout pass; before it getWidth and getHeight are still zero.
        tipView.post(this::place);
        if (autoHide) {
            tipView.postDelayed(this::close, hideDelayMillis);
        }
    }

    /**
     * Worked example: parent at x 0, anchor at x 100 and 40 wide gives anchorCenter 120; a 200 px
     * bubble gives x 20, clamped to 0..parentWidth-200; the arrow is then drawn at 100 inside the
     * bubble.
     */
    private void place() {
        int[] parentLoc = new int[2];
        int[] anchorLoc = new int[2];
        parent.getLocationInWindow(parentLoc);
        anchor.getLocationInWindow(anchorLoc);
        float anchorCenter = anchorLoc[0] - parentLoc[0] + anchor.getWidth() / 2f;
        float x = anchorCenter - tipView.getWidth() / 2f;
        x = Math.max(0, Math.min(x, parent.getWidth() - tipView.getWidth()));
        // Measured from the bubble's own left edge, so the arrow still points at the anchor when
        // clamping shifts the box.
        tipView.arrowCenter = anchorCenter - x;
        tipView.setX(x);
        // The bubble's bottom, where the arrow tip is drawn, meets the anchor's top.
        tipView.setY(anchorLoc[1] - parentLoc[1] - tipView.getHeight());
        tipView.setVisibility(View.VISIBLE);
        tipView.invalidate();
    }

    public void close() {
        // Does nothing when the bubble is not attached, for example when a tap and the auto-hide
        // timer both call close.
        ViewGroup holder = (ViewGroup) tipView.getParent();
        if (holder != null) {
            holder.removeView(tipView);
        }
    }

    /** The bubble: its text over a rounded box whose arrow points down at arrowCenter. */
    private static class TipView extends TextView {
        final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Path path = new Path();
        final RectF box = new RectF();
        int arrowWidth;
        int arrowHeight;
        int corner;
        /**
         * Below zero means place has not run; onDraw then centres the arrow.
         */
        float arrowCenter = -1;

        TipView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The box leaves out the bottom arrowHeight strip reserved by show.
            box.set(0, 0, getWidth(), getHeight() - arrowHeight);
            canvas.drawRoundRect(box, corner, corner, bubblePaint);
            float center = arrowCenter < 0 ? getWidth() / 2f : arrowCenter;
            path.reset();
            path.moveTo(center - arrowWidth, box.bottom);
            path.lineTo(center + arrowWidth, box.bottom);
            path.lineTo(center, getHeight());
            path.close();
            canvas.drawPath(path, bubblePaint);
            // Drawn after the bubble, so the text lies on top of it.
            super.onDraw(canvas);
        }
    }
}
