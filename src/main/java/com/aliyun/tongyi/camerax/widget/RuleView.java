/*
 * A horizontal ruler widget: the user drags, flings or taps it to pick a value, and a fixed centre
 * indicator marks the current tick. Values are kept as integers scaled by ten ("numbers"), and
 * mCurrentDistance is the pixel offset of the current tick from the minimum tick. Touch handling
 * and Scroller animation move that offset. calculateValue turns it into a value while the ruler
 * moves, and scrollToGradation snaps it to a tick and notifies the listener. computeScroll drives
 * each animation frame, and onDraw places ticks relative to the offset. updateItems maps one list
 * item to every ten ticks.
 */
package com.aliyun.tongyi.camerax.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.aliyun.tongyi.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 刻度滑动
 */
public class RuleView<T> extends View {

    /**
     * Top margin in pixels. Tick lines start at twice this value and the indicator starts at it.
     */
    private final int offsetY = dp2px(5);
    /**
     * Set when a fling or tap scroll starts, so that computeScroll adjusts the scroller's end
     * position once, on its first frame, when decimal mode is off.
     */
    private boolean changeFinalX = false;
    private float minValue,maxValue,currentValue;
    private float gradationUnit;
    private int numberPerCount;
    private float longLineWidth;
    private float longGradationLen,shortGradationLen;
    private float middleLineLen,middleLineWidth;
    private float gradationGap, gradationNumberGap;
    private int gradationColor;
    private int middleLineColor,shortLineColor,longLineColor;
    private int textColor;
    private float shortLineWidth;
    private float textSize;
    private boolean isBlod;
    private DashPathEffect pathEffect;
    private Paint baseLinePaint;
    private TextPaint mTextPaint;
    private int bgColor;
    private ArrayList<T> items = new ArrayList<>();

    private Scroller mScroller;
    private final int TOUCH_SLOP;
    /**
     * Values multiplied by ten and truncated to int. For example, 1.5 becomes 15 and a unit of 0.1
     * becomes 1.
     */
    private int mMinNumber, mMaxNumber, mCurrentNumber, mWidthRangeNumber;
    /**
     * Pixel offsets measured from the minimum tick. The current offset stays between 0 and
     * mNumberRangeDistance.
     */
    private float mCurrentDistance, mNumberRangeDistance;
    private final int MIN_FLING_VELOCITY;
    private final int MAX_FLING_VELOCITY;
    private int mNumberUnit;
    private int mWidth, mHeight, mHalfWidth;
    private Paint mPaint;
    /**
     * mLastX and mLastY hold the previous event's position, and mDownX holds the ACTION_DOWN
     * position used for the slop test and for tap targeting.
     */
    private int mDownX, mLastX, mLastY;
    private VelocityTracker mVelocityTracker;
    /**
     * Becomes true once a touch sequence passes the horizontal slop test. On ACTION_UP it tells a
     * drag apart from a tap.
     */
    private boolean isMoved;
    private OnValueChangedListener mValueChangedListener;
    /**
     * Alpha of the current tick's base colour, read again for every tick before the fade is
     * applied.
     */
    private int alphaValue = 0;
    /**
     * When false, snapping, tap jumps and fling ends round to multiples of ten numbers (whole
     * values), and the listener is notified only on snap rather than on every moving frame.
     */
    private boolean supportDeciaml = false;
    //判断是否支持小数点模式

    private static final boolean LOG_ENABLE = false;

    public RuleView(Context context) {
        this(context, null);
    }

    public RuleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before convertValue2Number, which needs the values and gap, and
     * before init, which sizes the paints from them.
     */
    public RuleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        TOUCH_SLOP = configuration.getScaledTouchSlop();
        MIN_FLING_VELOCITY = configuration.getScaledMinimumFlingVelocity();
        MAX_FLING_VELOCITY = configuration.getScaledMaximumFlingVelocity();
        convertValue2Number();    // 将float值转换为int刻度
        init(context);
    }

    /**
     * Reads XML attributes with defaults. The long tick length and width default to twice the
     * short ones, so overriding only the short attribute also scales the long ticks.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RuleView);
        bgColor = ta.getColor(R.styleable.RuleView_bgColor, Color.parseColor("#f5f8f5"));
        gradationColor = ta.getColor(R.styleable.RuleView_gradationColor, Color.LTGRAY);
        shortLineColor = ta.getColor(R.styleable.RuleView_shortLineColor, Color.LTGRAY);
        longLineColor = ta.getColor(R.styleable.RuleView_longLineColor, Color.LTGRAY);
        shortLineWidth = ta.getDimension(R.styleable.RuleView_shortLineWidth, dp2px(1));
        shortGradationLen = ta.getDimension(R.styleable.RuleView_shortGradationLen, dp2px(16));
        longGradationLen = ta.getDimension(R.styleable.RuleView_longGradationLen, shortGradationLen * 2);
        longLineWidth = ta.getDimension(R.styleable.RuleView_longLineWidth, shortLineWidth * 2);
        middleLineColor = ta.getColor(R.styleable.RuleView_middleLineColor, Color.parseColor("#187A5A"));
        middleLineWidth = ta.getDimension(R.styleable.RuleView_middleLineWidth, dp2px(3));
        middleLineLen = ta.getDimension(R.styleable.RuleView_middleLineLen, dp2px(37));
        textColor = ta.getColor(R.styleable.RuleView_textColor, Color.BLACK);
        textSize = ta.getDimension(R.styleable.RuleView_textSize, sp2px(10));
        isBlod = ta.getBoolean(R.styleable.RuleView_isBlod, false);
        minValue = ta.getFloat(R.styleable.RuleView_minValue, 0f);
        maxValue = ta.getFloat(R.styleable.RuleView_maxValue, 3f);
        currentValue = ta.getFloat(R.styleable.RuleView_currentValue, 1f);
        gradationUnit = ta.getFloat(R.styleable.RuleView_gradationUnit, 0.1f);
        numberPerCount = ta.getInt(R.styleable.RuleView_numberPerCount, 10);
        gradationGap = ta.getDimension(R.styleable.RuleView_gradationGap, dp2px(10));
        gradationNumberGap = ta.getDimension(R.styleable.RuleView_gradationNumberGap, dp2px(8));
        ta.recycle();
    }

    /**
     * Builds the tick paint, a 3dp-on/3dp-off dashed paint and the label text paint. The text is
     * bold only when the isBlod attribute is set.
     */
    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(shortLineWidth);
        //创建虚线
        pathEffect = new DashPathEffect(new float[] { dp2px(3), dp2px(3)}, 0);
        baseLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        baseLinePaint.setStrokeWidth(shortLineWidth);

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(textColor);
        if (isBlod) {
            mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        mScroller = new Scroller(context);
    }

    public void setSupportDeciaml(boolean support){
        supportDeciaml = support;
    }

    /**
     * Derives the integer numbers and the pixel offsets from the float values. A gradationUnit
     * below 0.1 truncates mNumberUnit to 0, and the integer divisions then throw
     * ArithmeticException.
     */
    private void convertValue2Number() {
        mMinNumber = (int) (minValue * 10);
        mMaxNumber = (int) (maxValue * 10);
        mCurrentNumber = (int) (currentValue * 10);
        mNumberUnit = (int) (gradationUnit * 10);
        // The integer division makes the offset a whole number of ticks. With min 0, current 1.0,
        // unit 0.1 and a 10px gap, the offset is (10 - 0) / 1 * 10 = 100px.
        mCurrentDistance = (mCurrentNumber - mMinNumber) / mNumberUnit * gradationGap;
        mNumberRangeDistance = (mMaxNumber - mMinNumber) / mNumberUnit * gradationGap;
        if (mWidth != 0) {
            mWidthRangeNumber = (int) (mWidth / gradationGap * mNumberUnit);
        }
        logD("==== gradationGap: %f mMinNumber: %d mCurrentNumber: %d mNumberUnit: %d mCurrentDistance: %f mNumberRangeDistance: %f mWidthRangeNumber: %d", gradationGap, mMinNumber, mCurrentNumber, mNumberUnit, mCurrentDistance, mNumberRangeDistance, mWidthRangeNumber);
    }

    /**
     * Takes the width from the spec in every mode, so wrap_content fills the available width.
     * mWidthRangeNumber is filled here only if convertValue2Number ran before any width was known.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = calculateSize(true, widthMeasureSpec);
        mHeight = calculateSize(false, heightMeasureSpec);
        mHalfWidth = mWidth >> 1;
        if (mWidthRangeNumber == 0) {
            mWidthRangeNumber = (int) (mWidth / gradationGap * mNumberUnit);
        }
        logD("====mWidth: %d mHeight:%d mHalfWidth:%d mWidthRangeNumber: %d", mWidth, mHeight, mHalfWidth, mWidthRangeNumber);
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Only the height is limited: under AT_MOST it is capped at 80dp, and in other modes the spec
     * size is used as given.
     */
    private int calculateSize(boolean isWidth, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.AT_MOST) {
            if (!isWidth) {
                size = Math.min(size, dp2px(80));
            }
        }
        return size;
    }

    /**
     * Consumes every event. The VelocityTracker is created lazily and fed each event so that
     * ACTION_UP can measure fling speed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int newX = (int) event.getX();
        int newY = (int) event.getY();
        logD("onTouchEvent: action=%d", action);
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Stops any running fling or scroll so the ruler stays still under the finger.
                mScroller.forceFinished(true);
                mDownX = newX;
                isMoved = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int diff = newX - mLastX;
                if (!isMoved) {
                    int diffY = newY - mLastY;
                    // Until the gesture counts as a drag, moves that are more vertical than
                    // horizontal, or still within the touch slop of the down point, are ignored.
                    if (Math.abs(diff) < Math.abs(diffY) || Math.abs(newX - mDownX) < TOUCH_SLOP) {
                        break;
                    }
                    isMoved = true;
                }
                // Dragging right (positive diff) lowers the offset, so smaller values slide under
                // the indicator.
                mCurrentDistance += -diff;
                calculateValue();
                break;
            }
            case MotionEvent.ACTION_UP: {
                mVelocityTracker.computeCurrentVelocity(1000, MAX_FLING_VELOCITY);
                int xVelocity = (int) mVelocityTracker.getXVelocity();
                // A fast release flings the offset between 0 and the full range. computeScroll
                // then snaps the fling's end to a tick.
                if (Math.abs(xVelocity) >= MIN_FLING_VELOCITY) {
                    mScroller.fling((int) mCurrentDistance, 0, -xVelocity, 0, 0, (int) mNumberRangeDistance, 0, 0);
                    changeFinalX = true;
                    logD("===xVelocity: "+xVelocity+" mCurrentDistance: "+mCurrentDistance+" finalX: "+mScroller.getFinalX());
                    invalidate();
                } else {
                    logD("=== donwnX: "+mDownX);
                    // A release without a drag counts as a tap. The ruler animates toward the
                    // tapped tick, and clamping can leave the offset unchanged at an end.
                    if (!isMoved) {
                        float tempCurdis = mCurrentDistance;
                        // calculateClickDistance already moves the current distance, so tempCurdis
                        // keeps the start point of the scroll.
                        int clickDistance = calculateClickDistance(mDownX);
                        logD("tempCurdis: "+tempCurdis+" mCurrentDistance: "+mCurrentDistance);
                        //如果mCurrentDistance不变，即已到边界，此时无需滚动
                        if (tempCurdis != mCurrentDistance) {
                            //从起点滚动到点击计算出的目标位置
                            mScroller.startScroll((int) tempCurdis, 0, (int) (mCurrentDistance - tempCurdis), 0);
                            changeFinalX = true;
                            invalidate();
                        }
                    } else {
                        // A slow release after a drag snaps to the nearest tick and notifies the
                        // listener.
                        scrollToGradation();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                scrollToGradation();
                break;
            }
        }
        // Recorded on every event, including ACTION_DOWN, so the first move's diff is measured
        // from the down point.
        mLastX = newX;
        mLastY = newY;
        return true;
    }

    /**
     * Rounds a fling end position to a multiple of ten numbers and clamps it to the range. With a
     * 10px gap, unit 1 and min 0, finalX 137 gives round(13.7)=14, then round(1.4)*10 = 10, and
     * the result is 10 / 1 * 10 = 100px.
     */
    private int modifyFinalX(int finalX){
        int interval = 10;
        float dealtaNum = finalX / gradationGap;
        int deltaInt = mMinNumber + Math.round(dealtaNum) * mNumberUnit;
        int ratio = Math.round(deltaInt / (float)interval);
        int modifyDistance = (int) ((Math.min(Math.max(ratio * interval, mMinNumber), mMaxNumber) - mMinNumber) / mNumberUnit * gradationGap);
        logD("=== old dis: "+finalX+" new dis: "+modifyDistance);
        return modifyDistance;
    }

    /**
     * Moves the current number by the tick distance between the tap and the centre, then clamps it
     * and recomputes the offset. With a 10px gap and unit 1, a tap 64px right of centre gives 6.
     * Outside decimal mode that rounds to 10 (+1.0), while a tap 37px right rounds to 0 and does
     * nothing.
     */
    private int calculateClickDistance(int downX) {
        // 点击在中线左侧为-1，否则为1
        int direction = mHalfWidth > downX ? -1 : 1;
        //将点击位置转化为整型刻度数
        int deltaNum = Math.round(Math.abs(downX - mHalfWidth) / gradationGap) * mNumberUnit;
        int ratioNum =  deltaNum;
        if(!supportDeciaml){
            //如果不支持小数点模式，就进行取整的操作
            int interval = 10;
            ratioNum = Math.round(deltaNum/(float)interval)*interval;
        }
        mCurrentNumber += ratioNum * direction;
        mCurrentNumber = Math.min(Math.max(mCurrentNumber, mMinNumber), mMaxNumber);
        //重新计算当前刻度尺偏移
        mCurrentDistance = (mCurrentNumber - mMinNumber) / mNumberUnit * gradationGap;
        return direction;
    }

    /**
     * Clamps the offset to the range and truncates it down to a tick. For example, 127px with a
     * 10px gap gives tick 12, so the value is min + 1.2. The listener hears every such change only
     * in decimal mode.
     */
    private void calculateValue() {
        mCurrentDistance = Math.min(Math.max(mCurrentDistance, 0.f), mNumberRangeDistance);
        int number = (int) (mCurrentDistance / gradationGap);
        mCurrentNumber = mMinNumber + number * mNumberUnit;
        currentValue = mCurrentNumber/10F;
        // Round-trips through the one-decimal formatter so the value carries no float noise such
        // as 1.2000000476.
        currentValue = Float.parseFloat(decimalFormat.format(currentValue));
        if (mValueChangedListener != null && supportDeciaml) {
            mValueChangedListener.onValueChanged(currentValue);
        }
        invalidate();
    }

    /**
     * Locale.ROOT keeps '.' as the decimal separator, which Float.parseFloat needs. A
     * comma-decimal locale would make parsing fail.
     */
    DecimalFormat decimalFormat=new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ROOT));

    /**
     * Rounds the offset to the nearest tick, rounds to a whole value outside decimal mode, clamps,
     * and resyncs the offset. With a 10px gap, unit 1 and min 0, an offset of 156px gives 16,
     * which outside decimal mode becomes 20 and an offset of 200px. The listener is always
     * notified.
     */
    private void scrollToGradation() {
        mCurrentNumber = mMinNumber + Math.round(mCurrentDistance / gradationGap) * mNumberUnit;
        if(!supportDeciaml){
            //如果不支持小数点模式，就进行取整的操作
            int interval = 10;
            mCurrentNumber = Math.round(mCurrentNumber/(float)interval)*interval;
        }
        mCurrentNumber = Math.min(Math.max(mCurrentNumber, mMinNumber), mMaxNumber);
        //重新计算当前刻度尺偏移
        mCurrentDistance = (mCurrentNumber - mMinNumber) / mNumberUnit * gradationGap;
        currentValue = mCurrentNumber/10F;
        currentValue = Float.parseFloat(decimalFormat.format(currentValue));
        logD("scrollToGradation: mCurrentDistance=%f, mCurrentNumber=%d, currentValue=%f", mCurrentDistance, mCurrentNumber, currentValue);
        if (mValueChangedListener != null) {
            mValueChangedListener.onValueChanged(currentValue);
        }
        invalidate();
    }

    /**
     * Runs on each frame while the scroller is active. calculateValue and scrollToGradation both
     * call invalidate, which schedules the next frame, so the animation keeps going without its
     * own invalidate.
     */
    @Override
    public void computeScroll() {
        //判断mScroller滚动是否完成
        if (mScroller.computeScrollOffset()) {
            // The end position is known only after fling or startScroll has been called, so it is
            // adjusted here on the first frame and the flag is then cleared.
            if(!supportDeciaml && changeFinalX){
                int modifyFinalX = modifyFinalX(mScroller.getFinalX());
                mScroller.setFinalX(modifyFinalX);
                changeFinalX = false;
            }
            // While moving, the value follows the scroller's position. On the frame that reaches
            // the end, the final snap runs and notifies the listener.
            if (mScroller.getCurrX() != mScroller.getFinalX()) {
                mCurrentDistance = mScroller.getCurrX();
                calculateValue();
            } else {
                logD("=============");
                scrollToGradation();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        drawGradation(canvas);
        drawIndicator(canvas);
    }

    /**
     * Draws ticks from 15 units below the minimum to 15 units above the maximum. Ticks outside the
     * range fade out. Each long tick (every numberPerCount units) gets a label below it.
     */
    private void drawGradation(Canvas canvas) {
        baseLinePaint.setColor(gradationColor);
        baseLinePaint.setStrokeWidth(shortLineWidth);
        baseLinePaint.setPathEffect(pathEffect);

        mPaint.setColor(gradationColor);
        mPaint.setStrokeWidth(shortLineWidth);
        int startNumber = mMinNumber - mNumberUnit * 15;
        int endNumber = mMaxNumber + mNumberUnit * 15;
        // Simplifies to mHalfWidth - mCurrentDistance - 15 * gradationGap, which puts the current
        // tick exactly under the centre indicator.
        float startX = mHalfWidth - (mCurrentDistance - (startNumber - mMinNumber) / mNumberUnit * gradationGap);
        logD("===drawGradation startNumber: %d ,alpha: %d", startNumber,alphaValue);
        for (int number = startNumber; number <= endNumber; number += mNumberUnit) {
            // The colour is reset for each tick, which also restores its full alpha after the
            // previous tick's fade.
            if (number % (mNumberUnit * numberPerCount) == 0) {
                mPaint.setColor(longLineColor);
            } else {
                mPaint.setColor(shortLineColor);
            }
            alphaValue = mPaint.getAlpha();
            // 超出范围的刻度逐渐变淡
            if (number < mMinNumber) {
                // With min 0 and unit 1, tick -1 keeps full alpha (14/14) and tick -15 is fully
                // transparent (0/14). Above the maximum, tick max+1 is full and max+15 is
                // transparent.
                mPaint.setAlpha((alphaValue * (number + mNumberUnit * 15) / (mNumberUnit * 15 - 1)));
            } else if (number > mMaxNumber) {
                mPaint.setAlpha(( alphaValue * (mNumberUnit * 15 - (number - mMaxNumber)) / (mNumberUnit * 15 - 1)));
            } else {
                mPaint.setAlpha(alphaValue);
            }

            if (number % (mNumberUnit * numberPerCount) == 0) {
                //绘制整十的长刻度
                mPaint.setStrokeWidth(longLineWidth);
                canvas.drawLine(startX, offsetY+offsetY, startX, longGradationLen + offsetY, mPaint);
                //绘制文字
                String text = getText(number / 10);
                canvas.drawText(text, startX - mTextPaint.measureText(text) * 0.5f, offsetY + longGradationLen + gradationNumberGap + textSize, mTextPaint);
            } else if(number % 5 == 0){
                //绘制5的倍数的中刻度
                mPaint.setStrokeWidth(shortLineWidth);
                canvas.drawLine(startX, offsetY+offsetY, startX, shortGradationLen + offsetY + shortGradationLen / 2 , mPaint);
            } else{
                //绘制短刻度
                mPaint.setStrokeWidth(shortLineWidth);
                canvas.drawLine(startX, offsetY+offsetY, startX, shortGradationLen + offsetY, mPaint);
            }
            startX += gradationGap;
        }
    }

    /**
     * 更新数据
     *
     * @param items 刻度值
     * @param selectedPosition 选中的位置
     */
    public void updateItems(ArrayList<T> items, int selectedPosition){
        // Copies the items, then sets the range to 0 through size-1, with ten 0.1 ticks between
        // items and a long, labelled tick on each item. An empty list gives a maximum of -1, and
        // setValue throws IllegalArgumentException.
        this.items.clear();
        this.items.addAll(items);
        setValue(0, items.size()-1, selectedPosition, 0.1F, 10);
    }

    /**
     * Returns an empty string for indexes outside the list, which covers the faded ticks beyond
     * either end.
     */
    protected String getText(int index) {
        if (index >= 0 && index < items.size()) {
            Object item = items.get(index);
            return getItemValue(item);
        }
        return "";
    }

    /**
     * Subclasses can override this to format item labels. By default it uses the item's toString.
     */
    protected String getItemValue(Object value) {
        return value.toString();
    }

    /**
     * Draws the fixed centre line and a 5dp dot at its top, both in the indicator colour.
     */
    private void drawIndicator(Canvas canvas) {
        // 绘制中间指示线
        mPaint.setColor(middleLineColor);
        mPaint.setStrokeWidth(middleLineWidth);
        canvas.drawLine(mHalfWidth, offsetY+0, mHalfWidth, middleLineLen, mPaint);
        canvas.drawCircle(mHalfWidth, offsetY+0, dp2px(5), mPaint);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                getResources().getDisplayMetrics());
    }

    /**
     *  指定当前刻度
     *  
     *  @param currentValue 当前刻度值
     */
    public void setCurrentValue(float currentValue) {
        // Animates to a value inside the range, without waiting for a snap. changeFinalX is not
        // set here, so the end position is not rounded to a whole value.
        if (currentValue < minValue || currentValue > maxValue) {
            throw new IllegalArgumentException(String.format("The currentValue of %f is out of range: [%f, %f]", currentValue, minValue, maxValue));
        }
        if(!mScroller.isFinished()){
            mScroller.forceFinished(true);
        }
        this.currentValue = currentValue;
        mCurrentNumber = (int) (currentValue * 10);
        float targetCurrentDistance = (mCurrentNumber - mMinNumber) / mNumberUnit * gradationGap;
        int dx = (int) (targetCurrentDistance - mCurrentDistance);
        // The duration scales with distance, so crossing the whole range takes 2000ms. For
        // example, dx 150px over a 300px range gives 1000ms.
        int duration = (int) mNumberRangeDistance == 0 ? 0 : dx*2000/(int)mNumberRangeDistance;
        logD("===dx: "+dx+" duration: "+duration);
        mScroller.startScroll((int) mCurrentDistance, 0, dx, duration);
        postInvalidate();
    }

    /**
     * 获取最小刻度值
     * 
     * @return 最小刻度值
     */
    public float getMinValue() {
        return minValue;
    }

    /**
     * 获取最大刻度值
     * 
     * @return 最大刻度值
     */
    public float getMaxValue() {
        return maxValue;
    }

    /**
     *  获取当前刻度值
     *  
     *  @return 当前刻度值
     */
    public float getCurrentValue() {
        return currentValue;
    }

    /**
     * 指定刻度范围、当前刻度以及单位刻度值
     *
     * @param minValue 最小刻度值
     * @param maxValue 最大刻度值
     * @param currentValue 当前刻度值
     * @param gradationUnit 单位刻度值
     * @param numberPerCount 每个长刻度包含的刻度数
     */
    public void setValue(float minValue, float maxValue, float currentValue, float gradationUnit, int numberPerCount) {
        // Rejects an inverted range or a current value outside it, and stops any animation before
        // the fields change, so no scroller frame can use the old range.
        if (minValue > maxValue || currentValue < minValue || currentValue > maxValue) {
            throw new IllegalArgumentException(String.format("The given values are invalid, check firstly: minValue=%f, maxValue=%f, curValue=%s", minValue, maxValue, currentValue));
        }
        if(!mScroller.isFinished()){
            mScroller.forceFinished(true);
        }
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.currentValue = currentValue;
        this.gradationUnit = gradationUnit;
        this.numberPerCount = numberPerCount;
        convertValue2Number();
        // The scaled numbers are already set from the unformatted value. Only the reported value
        // is tidied to one decimal before the listener is notified.
        this.currentValue = Float.parseFloat(decimalFormat.format(this.currentValue));
        if (mValueChangedListener != null) {
            mValueChangedListener.onValueChanged(this.currentValue);
        }
        postInvalidate();
    }

    /**
     * 设置滑动监听事件
     * 
     * @param listener 刻度值变化监听
     */
    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.mValueChangedListener = listener;
    }

    /**
     *  滑动监听
     */
    public interface OnValueChangedListener {
        /**
         *  刻度值变化时的监听
         *  
         *  @param currentValue 当前刻度值
         */
        void onValueChanged(float currentValue);
    }

    /**
     * Takes String.format-style arguments. The body is empty, so the logging calls have no effect.
     */
    private void logD(String format, Object... args) {
        // 日志输出已关闭
    }
}
