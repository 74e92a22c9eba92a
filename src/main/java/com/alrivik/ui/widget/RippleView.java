/*
 * Reveals or hides the child views through a circle that grows from, or shrinks to, a given point.
 * fadeIn and fadeOut both go through fade, which snapshots the children into a bitmap and animates
 * the circle radius over 500 ms, invalidating on each frame. While the animation runs,
 * dispatchDraw paints only the part of the snapshot inside the circle. When it ends, the snapshot
 * is recycled on a posted runnable, fading out also hides the view, and the listener is told. If
 * the view has no width yet, the snapshot is taken in onLayout instead.
 */
package com.alrivik.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.uc.util.BitmapUtils;
import com.alrivik.ui.animation.interpolator.EaseInCubicInterpolator;
import com.alrivik.ui.animation.interpolator.EaseOutCubicInterpolator;

public class RippleView extends LinearLayout {

	private static final int TPYE_NORMAL = 0;

	private static final int TPYE_CACHE = 1;

	private static final long FADE_ANIMATION_DURATION = 500;

	private Path mCirclePath;
	
	private boolean mNeedCreateCacheOnLayout;

	private Bitmap mCache;

	private Paint mCachePaint;

	private int mCircleX;

	private int mCircleY;

	private int mAreaWidth;

	private int mAreaHeight;

	private float mFadeRadius;

	private ValueAnimator mFadeAnimator;

	private int mClipType = TPYE_NORMAL;

	private Runnable mRecycleCacheRunnable = new Runnable() {
		@Override
		public void run() {
			recycleCache();
		}
	};

	private Listener mListener;

	public RippleView(Context context) {
		super(context);
	}

	public RippleView(Context context, Listener listener, int width, int height) {
		super(context);
		mListener = listener;
		mAreaWidth = width;
		mAreaHeight = height;
	}

	/**
	 * Distance from the given point to the farthest corner of the area.
	 */
	private float caculateMaxRadius(int x, int y) {
		// Each axis measures to the far edge; for a 100x60 area and point (20,50): dx=100-20=80,
		// dy=50 since 50>30, so radius is sqrt(6400+2500), about 94.3.
		int dx = x <= mAreaWidth / 2 ? mAreaWidth - x : x;
		int dy = y <= mAreaHeight / 2 ? mAreaHeight - y : y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	private void checkClipType() {
		// Called at the start of every fade, so prepare always builds or defers a bitmap snapshot.
		mClipType = TPYE_CACHE;
	}

	private void fade(final int x, final int y, final float fromFraction,
			float toFraction, Interpolator interpolator, final Runnable endAction) {
		// A fade already in progress turns later calls into no-ops until its end listener clears
		// mFadeAnimator.
		if (mFadeAnimator == null) {
			checkClipType();
			prepare();
			mCircleX = x;
			mCircleY = y;
			float maxRadius = caculateMaxRadius(x, y);
			// fadeIn animates from 0 to the full radius and fadeOut from the full radius to 0, so
			// the circle covers the whole area at its largest.
			mFadeAnimator = ValueAnimator.ofFloat(fromFraction * maxRadius,
					toFraction * maxRadius);
			mFadeAnimator.setDuration(FADE_ANIMATION_DURATION);
			mFadeAnimator.setInterpolator(interpolator);
			mFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					float radius = (Float) animation.getAnimatedValue();
					mFadeRadius = radius;
					invalidate();
				}
			});
			mFadeAnimator.addListener(new AnimatorListenerAdapter() {
				public void onAnimationEnd(Animator animation) {
					if (endAction != null) {
						endAction.run();
					}
					// Clearing the animator lets the next fadeIn or fadeOut start a new animation.
					mFadeAnimator = null;
				}
			});

			mFadeAnimator.start();
		}
	}

	private boolean isValid(Bitmap bitmap) {
		return bitmap != null && !bitmap.isRecycled();
	}
	
	private void prepare() {
		mCirclePath = new Path();
		if (mClipType == TPYE_CACHE) {
			// A view that is not laid out has zero size, so the snapshot waits for onLayout.
			if (getWidth() == 0) {
				mNeedCreateCacheOnLayout = true;
			} else {
				prepareCache();
				mNeedCreateCacheOnLayout = false;
			}
		}
	}

	private void prepareCache() {
		try {
			if (mCachePaint == null) {
				mCachePaint = new Paint();
			}
			// Frees any earlier snapshot before it is replaced.
			recycleCache();
			mCache = BitmapUtils.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			if (mCache != null && mCache.getWidth() > 0) {
				Canvas c = new Canvas(mCache);
				// Calls the superclass so the children are drawn as-is, not through this class's
				// fading logic; the CLAMP shader then paints snapshot pixels wherever the circle
				// path is filled.
				super.dispatchDraw(c);
				BitmapShader shader = new BitmapShader(mCache, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
				mCachePaint.setShader(shader);
			}
		} catch (Throwable e) {

		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (isFading()) {
			if (mClipType == TPYE_CACHE) {
				canvas.save();
				try {
					// If no snapshot exists, nothing is drawn while fading, so the children stay
					// hidden until the animation ends.
					if (isValid(mCache)) {
						mCirclePath.reset();
						mCirclePath.addCircle(mCircleX, mCircleY, mFadeRadius,
								Path.Direction.CCW);
						canvas.drawPath(mCirclePath, mCachePaint);
					}
				} catch (Throwable e) {

				}
				canvas.restore();
			} else {
				canvas.save();
				mCirclePath.reset();
				mCirclePath.addCircle(mCircleX, mCircleY, mFadeRadius,
						Path.Direction.CCW);
				try
				{
					// Some devices do not support clipPath.
					canvas.clipPath(mCirclePath);
				}
				catch (UnsupportedOperationException ue)
				{

				}
				super.dispatchDraw(canvas);
				canvas.restore();
			}
		} else {
			super.dispatchDraw(canvas);
		}
	}

	public void fadeIn(int x, int y) {
		fade(x, y, 0, 1.0f, new EaseInCubicInterpolator(),
				new Runnable() {
					@Override
					public void run() {
						handleFadingInEnd();
					}
				});
	}

	public void fadeOut(int x, int y) {
		fade(x, y, 1, 0, new EaseOutCubicInterpolator(),
				new Runnable() {
					@Override
					public void run() {
						handleFadingOutEnd();
					}
				});
	}

	protected void handleFadingInEnd() {
		// Posting runs the recycle on a later message-queue pass, after the animator callback has
		// returned.
		post(mRecycleCacheRunnable);
		if (mListener != null) {
			mListener.onFadeInEnd();
		}
	}

	protected void handleFadingOutEnd() {
		post(mRecycleCacheRunnable);
		// fadeIn never changes visibility, so a view hidden here must be made visible again before
		// it can be seen fading in.
		setVisibility(GONE);
		if (mListener != null) {
			mListener.onFadeOutEnd();
		}
	}

	public boolean isFading() {
		// Requires a running animator, so dispatchDraw draws normally once the animation has
		// ended.
		return mFadeAnimator != null && mFadeAnimator.isRunning();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Takes the snapshot that prepare deferred, now that the children have their size.
		if (mNeedCreateCacheOnLayout) {
			prepareCache();
			mNeedCreateCacheOnLayout = false;
		}
	}	
	
	protected void recycleCache() {
		if(isValid(mCache)) {
			mCache.recycle();
			mCache = null;
		}
	}

	public interface Listener {
		public void onFadeInEnd();

		public void onFadeOutEnd();
	}

}
