/*
 * Draws a vertical list of items around the view's centre and turns it by touch, keeping the turn
 * in offset and the chosen index in currentPosition. While dragging, touch events change offset
 * directly; a fling or a tap then hands offset to the OverScroller. computeScroll follows the
 * scroller, snaps to the nearest item and, at rest, fixes currentPosition, lets countFinalPos
 * adjust it and reports the selection. setData and setDefaultPosition jump straight to an index
 * through moveTo. Events reach the listener through protected hooks that subclasses extend.
 */
package com.aliyun.tongyi.camerax.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import com.aliyun.tongyi.camerax.wheelview.annotation.ScrollState;
import com.aliyun.tongyi.camerax.wheelview.contract.IOnWheelChangedListener;
import com.aliyun.tongyi.camerax.wheelview.contract.TextProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: five rows show, the middle one is the selection. A drag moves the
 * wheel, a fling carries it on, and it always comes to rest on a whole item, which is then
 * selected (countFinalPos may move it, e.g. off an item that can't be selected). director tells
 * which way the last drag went: 0 toward the start of the list, 1 toward its end.
 */
public class BaseWheelView<T> extends View {
    /**
     * onMeasure makes room for five rows; onDraw uses half of it plus one, three rows, as how far
     * it draws on each side of the centred row.
     */
    private static final int VISIBLE_ITEM_COUNT = 5;

    /**
     * Never null: setData swaps a null list for an empty one. The list passed in is kept as it is,
     * not copied.
     */
    protected List<?> data = new ArrayList<>();
    /**
     * Clamped to the data range by moveTo and computeScroll; with empty data it is still 0, so
     * getCurrentItem returns null.
     */
    protected int currentPosition;
    protected int director;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int itemHeight;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private IOnWheelChangedListener onWheelChangedListener;
    private float lastY;
    private float downY;
    private boolean dragging;
    /**
     * True while the short snap to the nearest item runs, so computeScroll starts that snap only
     * once per rest.
     */
    private boolean settling;
    /** How far the wheel is turned, in pixels: item i is selected at i * itemHeight. */
    private int offset;
    private int scrollState = ScrollState.IDLE;

    public BaseWheelView(Context context) {
        this(context, null);
    }

    public BaseWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        // Rows are 40dp tall; at density 3 that is 120px, so the measured wheel is 600px plus
        // padding.
        itemHeight = (int) (40 * density);
        // A drag starts only once the finger is more than 4dp from where it went down; smaller
        // moves still end as a tap.
        touchSlop = (int) (4 * density);
        scroller = new OverScroller(context);
        if (isInEditMode()) {
            setData(generatePreviewData());
        }
    }

    /** Items shown in the layout editor. */
    protected List<?> generatePreviewData() {
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            list.add("item" + i);
        }
        return list;
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        // Stops a running fling first so its later positions don't overwrite the jump; moveTo
        // itself calls no listener.
        scroller.forceFinished(true);
        moveTo(0);
    }

    /** The data, then the item shown first. */
    public void setData(List<?> data, int defaultPosition) {
        // setData goes back to item 0 first, then the default position replaces it.
        setData(data);
        setDefaultPosition(defaultPosition);
    }

    public List<?> getData() {
        return data;
    }

    public int getItemCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @SuppressWarnings("unchecked")
    public T getCurrentItem() {
        // T is erased, so this cast checks nothing here; a wrong type only fails where the caller
        // uses the result.
        return (T) getItem(currentPosition);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setDefaultPosition(int position) {
        scroller.forceFinished(true);
        // Out-of-range positions are clamped, e.g. 10 on five items selects item 4.
        moveTo(position);
    }

    /** Selects the item equal to value (or whose text is value's); nothing changes when none is. */
    public void setDefaultValue(Object value) {
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            // The first match wins and null items are skipped; the text comparison goes through
            // the overridable formatSubItem, so value 5 matches an item shown as "5".
            if (item != null && (item.equals(value) || formatSubItem(item).equals(String.valueOf(value)))) {
                setDefaultPosition(i);
                return;
            }
        }
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setOnWheelChangedListener(IOnWheelChangedListener listener) {
        this.onWheelChangedListener = listener;
    }

    /** The text an item shows. */
    public String formatSubItem(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof TextProvider) {
            return ((TextProvider) item).provideText();
        }
        return item.toString();
    }

    /** Whether the item at position can be selected (its text shows dimmed when not). */
    public boolean isSelEnable(int position) {
        return true;
    }

    /** Called when the wheel comes to rest, before the selection is reported; may move currentPosition. */
    protected void countFinalPos() {
    }

    /** Moves the wheel to position at once and reports it selected. */
    public void notifyDataSetChanged(int position) {
        moveTo(position);
        onSelected(currentPosition);
    }

    private void moveTo(int position) {
        // With empty data, data.size() - 1 is -1, min gives -1 and max lifts it to 0; position 7
        // on five items gives 4.
        currentPosition = Math.max(0, Math.min(position, data.size() - 1));
        offset = currentPosition * itemHeight;
        invalidate();
    }

    protected void onSelected(int position) {
        if (onWheelChangedListener != null) {
            onWheelChangedListener.onWheelSelected(this, position);
        }
    }

    protected void onScrollStateChanged(int state) {
        if (onWheelChangedListener != null) {
            onWheelChangedListener.onWheelScrollStateChanged(this, state);
        }
    }

    protected void onScrolled(int offset) {
        if (onWheelChangedListener != null) {
            onWheelChangedListener.onWheelScrolled(this, offset);
        }
    }

    private void setScrollState(int state) {
        // Only real changes are reported, so each move of a drag doesn't repeat the DRAGGING
        // callback.
        if (scrollState != state) {
            scrollState = state;
            onScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows plus vertical padding, unless the parent's spec limits the height; width takes
        // the default size.
        int height = resolveSize(itemHeight * VISIBLE_ITEM_COUNT + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this moves the baseline down by half the glyph height, centring
        // the text on y.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        // E.g. offset 260 with itemHeight 100: 260/100 is 2, so rows 0 to 5 are drawn, clamped to
        // the data; with empty data last is -1 and nothing is drawn.
        int first = Math.max(0, offset / itemHeight - VISIBLE_ITEM_COUNT / 2 - 1);
        int last = Math.min(data.size() - 1, offset / itemHeight + VISIBLE_ITEM_COUNT / 2 + 1);
        for (int i = first; i <= last; i++) {
            // Row i lies i rows below row 0, lifted by offset, so the row where i * itemHeight
            // equals offset sits on the centre.
            float y = centerY + i * itemHeight - offset;
            float distance = Math.abs(y - centerY) / itemHeight;
            // Fades 35% per row of distance down to 20%: one row away gives 165, two rows 76,
            // three rows hit the floor at 51.
            int alpha = (int) (255 * Math.max(0.2f, 1f - distance * 0.35f));
            paint.setColor(isSelEnable(i) ? Color.BLACK : Color.LTGRAY);
            paint.setAlpha(alpha);
            paint.setFakeBoldText(distance < 0.5f);
            canvas.drawText(formatSubItem(data.get(i)), centerX, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Empty data is left to the default handling, which keeps the bound (data.size() - 1) *
        // itemHeight below from going negative.
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch-down stops any fling or snap so the wheel stops under the finger, and
                // clears settling so the next rest can snap again.
                scroller.forceFinished(true);
                settling = false;
                lastY = downY = event.getY();
                dragging = false;
                // Keeps a scrolling parent from taking the vertical moves away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                // The slop is measured from the down point; once dragging, every move is applied,
                // however small.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    setScrollState(ScrollState.DRAGGING);
                }
                if (dragging) {
                    director = dy > 0 ? 0 : 1;
                    // A finger moving down 30px gives dy 30 and scrollBy(-30): offset shrinks and
                    // earlier items come toward the centre.
                    scrollBy((int) -dy);
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) velocityTracker.getYVelocity();
                    // Velocity is in px per second; it is negated because a downward flick must
                    // lower offset. The fling is bounded to the first and last item.
                    scroller.fling(0, offset, 0, -velocity, 0, 0, 0, (data.size() - 1) * itemHeight);
                    setScrollState(ScrollState.SCROLLING);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap on a row above or below the middle turns the wheel to it.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    director = rows < 0 ? 0 : 1;
                    scroller.startScroll(0, offset, 0, rows * itemHeight);
                    setScrollState(ScrollState.SCROLLING);
                    performClick();
                }
                // Recycled at the end of each gesture; the next event obtains a new tracker.
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                // Schedules the next frame so computeScroll can drive the fling or the tap scroll.
                postInvalidateOnAnimation();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void scrollBy(int dy) {
        // Dragging can't pass the first or last item.
        offset = Math.max(0, Math.min(offset + dy, (data.size() - 1) * itemHeight));
        onScrolled(offset);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Clamped because a tap's startScroll has no bounds of its own.
            offset = Math.max(0, Math.min(scroller.getCurrY(), (data.size() - 1) * itemHeight));
            onScrolled(offset);
            postInvalidateOnAnimation();
            return;
        }
        // Idle and dragging return here, so the wheel never snaps while under the finger.
        if (scrollState != ScrollState.SCROLLING) {
            return;
        }
        // E.g. offset 260, itemHeight 100: 2.6 rounds to 3, target 300.
        int target = Math.round(offset / (float) itemHeight) * itemHeight;
        // After the snap has run once, any leftover gap falls through to the final step instead of
        // snapping again.
        if (target != offset && !settling) {
            // The fling ended between two items: settle on the nearest.
            settling = true;
            scroller.startScroll(0, offset, 0, target - offset, 150);
            postInvalidateOnAnimation();
            return;
        }
        settling = false;
        currentPosition = Math.max(0, Math.min(target / itemHeight, data.size() - 1));
        offset = currentPosition * itemHeight;
        // countFinalPos may change currentPosition, so offset is set again afterwards to keep the
        // drawn row and the selection together.
        countFinalPos();
        offset = currentPosition * itemHeight;
        // Set to IDLE before the report, so the listener sees an idle wheel and the next
        // computeScroll doesn't select again.
        setScrollState(ScrollState.IDLE);
        onSelected(currentPosition);
        invalidate();
    }
}
