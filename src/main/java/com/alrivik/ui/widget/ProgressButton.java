/*
 * A button that fills a rounded background from left to right as progress rises on a 0–100 scale,
 * with a centred row of left icon, single-line text and right icon drawn on top.
 * setProgress(float) is the single path for state: it passes the value to the inner
 * ProgressBackground and picks the zero state (enabled, icon shown, normal colours), the
 * in-progress state (enabled, icon hidden, progress colours) or the finished state at 99.99 or
 * more (disabled, background hidden). The animated overload feeds interpolated values through that
 * same path. When feedback is enabled, onTouchEvent uses the stored progress to choose between
 * background and text press feedback.
 */
package com.alrivik.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririlin.browser.R;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;

/**
 * 有进度状态 的按钮，进度达到100%时进度背景隐藏、按钮不可点击
 */
public class ProgressButton extends FrameLayout {
	/**
	 * Progress on a 0–100 scale; touch handling treats values below 0.0001 as zero.
	 */
	private float mProgress = 0;
	protected ProgressBackground mProgressBackground;
	private LinearLayout mTextContainer;
	private ImageView mIcon;
	private TextView mButtonText;
	private ValueAnimator mAnimator;
	/**
	 * The normal and pressed pair applies while progress is zero, the progress pair while it is
	 * above zero; all four stay 0 until setTextColor is called.
	 */
	private int mNormalColor, mPressedColor, mProgressNormalColor, mProgressPressedColor;
	/**
	 * Defaults to false, in which case onTouchEvent passes every event straight to the base class
	 * with no colour feedback.
	 */
	private boolean enableTouchFeedback;
	private ImageView mRightIcon;
	
	public ProgressButton(Context context) {
		super(context);
		Theme theme = ThemeManager.getInstance().getCurrentTheme();
		// Added first so the background sits beneath the text row in the frame's drawing order.
		mProgressBackground = new ProgressBackground(context);
		// 宽 1、高 WRAP_CONTENT，实际大小在 onMeasure 中强制设置
		addView(mProgressBackground, 1, LayoutParams.WRAP_CONTENT);
		
		mTextContainer = new LinearLayout(context);
		mTextContainer.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		int padding = (int) theme
				.getDimen(R.dimen.titel_action_red_tip_radius);
		lp.leftMargin = lp.rightMargin = padding;
		addView(mTextContainer, lp);
		
		mIcon = new ImageView(context);
		LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(
				(int) theme.getDimen(R.dimen.common_dialog_margin_right),
				(int) theme.getDimen(R.dimen.common_dialog_margin_right));
		linearLp.rightMargin = (int) theme
				.getDimen(R.dimen.common_dialog_margin_5);
		linearLp.gravity = Gravity.CENTER_VERTICAL;
		mTextContainer.addView(mIcon, linearLp);
		
		mButtonText = new TextView(context);
		linearLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		linearLp.gravity = Gravity.CENTER_VERTICAL;
		mTextContainer.addView(mButtonText, linearLp);
		mButtonText.setSingleLine();
		mButtonText.setEllipsize(TextUtils.TruncateAt.END);

		mRightIcon = new ImageView(context);
		linearLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		linearLp.gravity = Gravity.CENTER_VERTICAL;
		mTextContainer.addView(mRightIcon, linearLp);
	}

	/**
	 * Acts only once a drawable has been set, so setProgress never reveals an empty icon slot;
	 * enableIcon skips this check.
	 */
	private void setIconVisibility(int visible) {
		if (mIcon.getDrawable() != null
				&& mIcon.getVisibility() != visible) {
			mIcon.setVisibility(visible);
		}
	}

	public void enableIcon(boolean b) {
		if (b) {
			mIcon.setVisibility(View.VISIBLE);
		}else {
			mIcon.setVisibility(View.GONE);
		}
	}
	
	public float getProgress() {
		return mProgress;
	}

	@Override
	protected void onMeasure(int w, int h) {
		super.onMeasure(w, h);
		// 强制设置进度条背景的大小为层叠大小
		mProgressBackground.measure(getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enableTouchFeedback) {
			return super.onTouchEvent(event);
		}
		// A disabled button, for example after setFinishState, consumes the event with no feedback
		// and no click handling.
		if (!isEnabled()) {// 按钮被禁用
			return true;
		}
		switch (event.getAction()) {
		// With no progress, pressing fills the outline through setPressedState; the 0.0001
		// threshold treats a float that is effectively zero as zero.
		case MotionEvent.ACTION_DOWN:
			// 进度条没进度，背景颜色反馈；有进度，文字颜色反馈。
			if (mProgress < 0.0001) {
				mProgressBackground.setPressedState(true);
				mButtonText.setTextColor(mPressedColor);
			} else {
				mButtonText.setTextColor(mProgressPressedColor);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// if out of range , set normal color
			boolean inRange = (event.getX() < getWidth() && event.getX() > 0 && event
					.getY() < getHeight() && event.getY() > 0);
			// Leaving the bounds only resets the colours; moving back inside does not restore the
			// pressed look until the next ACTION_DOWN.
			if (!inRange) {
				// 进度条没进度，背景颜色反馈；有进度，文字颜色反馈。
				if (mProgress < 0.0001) {
					mProgressBackground.setPressedState(false);
					mButtonText.setTextColor(mNormalColor);
				} else {
					mButtonText.setTextColor(mProgressNormalColor);
				}
			}
			break;
		// CANCEL and UP share the reset so that a cancelled gesture does not leave the button
		// looking pressed.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// 进度条没进度，背景颜色反馈；有进度，文字颜色反馈。
			if (mProgress < 0.0001) {
				mProgressBackground.setPressedState(false);
				mButtonText.setTextColor(mNormalColor);
			} else {
				mButtonText.setTextColor(mProgressNormalColor);
			}
			break;
		}
		// The feedback is purely visual; clicks are still handled by the base View.
		return super.onTouchEvent(event);
	}
	
	public void setCorner(int corner) {
		if (mProgressBackground != null) {
			mProgressBackground.setCorner(corner);
		}
	}
	
	public void setEnableTouchFeedback(boolean b) {
		this.enableTouchFeedback = b;
	}
	
	/**
	 * Leaves only the text, in the progress normal colour; a later setProgress below 99.99
	 * re-enables the button and shows the background again.
	 */
	public void setFinishState() {
		mIcon.setVisibility(View.GONE);
		mButtonText.setTextColor(mProgressNormalColor);
		setEnabled(false);
		mProgressBackground.setVisibility(View.GONE);
	}
	
	public void setIconDrawable(Drawable d) {
		mIcon.setImageDrawable(d);
	}
	
	public void setProgress(float progress) {
		this.mProgress = progress;
		mProgressBackground.setProgress(mProgress);
		// Example: 99.995 counts as finished, 50 takes the in-progress branch, and 0 or a negative
		// value takes the zero branch.
		if (mProgress >= 99.99f) {
			// 进度100%为完成状态：无法点击；背景不可见
			setFinishState();
		} else if (mProgress > 0) {
			// 进度不为0：按钮可点击；背景可见；图标隐藏
			if (!isEnabled()) {
				setEnabled(true);
			}
			if (View.GONE == mProgressBackground.getVisibility()) {
				mProgressBackground.setVisibility(View.VISIBLE);
			}
			setIconVisibility(View.GONE);
			mButtonText.setTextColor(mProgressNormalColor);
		} else {
			// 进度情况为0：背景可见；图标可见
			setEnabled(true);
			setIconVisibility(View.VISIBLE);
			mProgressBackground.setVisibility(View.VISIBLE);
			mButtonText.setTextColor(mNormalColor);
		}
	}
	
	public void setProgressColor(int color) {
		mProgressBackground.setColor(color);
	}

	public void setRightIcon(Drawable d) {
		mRightIcon.setImageDrawable(d);
	}
	
	public void setRightIconMargin(int leftMargin, int rightMargin) {
		// Reuses the params the constructor gave the right icon, so its centred gravity is kept;
		// the null branch builds equivalent params.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRightIcon.getLayoutParams();
		if(lp == null) {
			lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_VERTICAL;
		}
		lp.rightMargin = rightMargin;
		lp.leftMargin = leftMargin;
		mRightIcon.setLayoutParams(lp);
	}
	
	public void setText(CharSequence t) {
		mButtonText.setText(t);
	}
	
	public void setTextSize(float sizePixel) {
		mButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePixel);
	}
	
	/**
	 * The third and fourth colours are the unpressed and pressed text colours used while progress
	 * is above zero; the matching colour is applied at once from the current progress.
	 */
	public void setTextColor(int defaultColor, int pressColor, int disabledProgressColor, int pressedProgressColor) {
		mNormalColor = defaultColor;
		mPressedColor = pressColor;
		mProgressNormalColor = disabledProgressColor;
		mProgressPressedColor = pressedProgressColor;
		if (mProgress > 0) {
			// 有进度
			mButtonText.setTextColor(mProgressNormalColor);
		} else {
			// 进度情况为0
			mButtonText.setTextColor(mNormalColor);
		}
	}
	
	public void setTextPadding(int left, int top, int right, int bottom) {
		mButtonText.setPadding(left, top, right, bottom);
	}
	
	/**
	 * Animates from the current progress to the target over 300 ms, calling setProgress(float) on
	 * each frame so that enablement, visibility and colours follow the animated value. For
	 * example, 20 to 80 stays in the in-progress branch, while ending at 100 runs setFinishState
	 * on the final frames.
	 */
	public void setProgress(final float progress, boolean animate) {
		if (animate) {
			if (mAnimator == null) {
				// Created once on first use and reused; the 0..1 range is replaced by
				// setFloatValues before every start.
				mAnimator = ValueAnimator.ofFloat(0, 1);
				mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float value =(Float) animation.getAnimatedValue();
						ProgressButton.this.setProgress(value);
					}
				});
				mAnimator.setDuration(300);
			}
			mAnimator.setFloatValues(mProgress, progress);
			// Cancelling stops any running animation, so a new call restarts from the present
			// progress instead of overlapping the old one.
			mAnimator.cancel();
			mAnimator.start();
		}else {
			setProgress(progress);
		}
	}
	
	/**
	 * Draws a rounded background fill, an outline and a progress fill whose width is proportional
	 * to progress/100; the stroke and fill paints keep Paint's default black until a colour is
	 * set.
	 */
	public class ProgressBackground extends View {
		Paint mStrokePaint;
		Paint mFillPaint;
		Paint mBackgroundPaint;
		private float mProgress;
		private int mCorner;
		private RectF mRect;
		private int mStrokeWidth;

		public ProgressBackground(Context context) {
			super(context);
			mProgress = 0;
			mRect = new RectF();
			mStrokePaint = new Paint();
			mStrokeWidth = 1;
			Theme theme = ThemeManager.getInstance().getCurrentTheme();
			mCorner = (int) theme.getDimen(R.dimen.progress_btn_radius);
			mStrokePaint.setAntiAlias(true);
			mStrokePaint.setStrokeWidth(mStrokeWidth);
			mStrokePaint.setStyle(Paint.Style.STROKE);
			mFillPaint = new Paint();
			mFillPaint.setAntiAlias(true);
			mBackgroundPaint = new Paint();
			mBackgroundPaint.setAntiAlias(true);
			mBackgroundPaint.setColor(Color.TRANSPARENT);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int width = getWidth();
			int height = getHeight();
			int selfLineWidth = mStrokeWidth;
			int radius = mCorner;

			// draw background
			RectF r = mRect;
			r.left = 0;
			r.top = 0;
			r.right = width;
			r.bottom = height;
			// Both rectangles are inset by the 1-pixel stroke width, which keeps the outline
			// inside the view bounds.
			r.inset(selfLineWidth, selfLineWidth);
			// r is mRect, so the outline drawn next reuses this inset rectangle; after
			// setPressedState(true) the stroke paint fills it as well.
			canvas.drawRoundRect(r, radius, radius, mBackgroundPaint);

			// draw stroke
			canvas.drawRoundRect(mRect, radius, radius, mStrokePaint);

			// draw progress
			if (mProgress > 0) {
				r.left = 0;
				r.top = 0;
				// Example: width 200 and progress 40 give right = 80, which becomes 1 to 79 after
				// the inset.
				r.right = width * (mProgress / 100);
				r.bottom = height;
				r.inset(selfLineWidth, selfLineWidth);
				canvas.drawRoundRect(r, radius, radius, mFillPaint);
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Only the size bits are used and the mode is ignored, so the parent's onMeasure
			// decides the final size.
			int w = MeasureSpec.getSize(widthMeasureSpec);
			int h = MeasureSpec.getSize(heightMeasureSpec);
			setMeasuredDimension(w, h);
		}

		public void setBackColor(int color) {
			mBackgroundPaint.setColor(color);
			invalidate();
		}
		
		public void setColor(int color) {
			mStrokePaint.setColor(color);
			mFillPaint.setColor(color);
			invalidate();
		}
		
		public void setCorner(int corner) {
			this.mCorner = corner;
			invalidate();
		}
		
		public void setFillColor(int color) {
			mFillPaint.setColor(color);
			invalidate();
		}

		/**
		 * When pressed, the stroke paint switches to FILL_AND_STROKE and the outline rectangle
		 * fills in the stroke colour; releasing returns it to an outline only.
		 */
		public void setPressedState(boolean pressed) {
			if (pressed) {
				mStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
			} else {
				mStrokePaint.setStyle(Paint.Style.STROKE);
			}
			invalidate();
		}
		
		/**
		 * Expects 0–100; onDraw skips the progress fill at 0 or below.
		 */
		public void setProgress(float progress) {
			mProgress = progress;
			invalidate();
		}
		
		public void setStrokeColor(int color) {
			mStrokePaint.setColor(color);
			invalidate();
		}
	}
}
