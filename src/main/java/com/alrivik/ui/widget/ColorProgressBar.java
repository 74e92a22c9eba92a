/*
 * Fills a rectangle from the left edge whose width is the progress fraction of the view width, in
 * the color given to setColor.
 */
package com.alrivik.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class ColorProgressBar extends View {

	private Paint mPaint = new Paint();
	private float mProgress;

	public ColorProgressBar(Context context) {
		super(context);
	}

	public void setColor(int color) {
		mPaint.setColor(color);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
	}

	public void setProgress(float progress) {
		// Clamped to 0..1, so 1.5 becomes 1; a progress of 0.25 on a 200-pixel-wide bar fills 50
		// pixels.
		mProgress = Math.min(1, Math.max(0, progress));
		invalidate();
	}

	public float getProgress() {
		return mProgress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawRect(0, 0, getWidth() * getProgress(), getHeight(), mPaint);
	}

}
