/*
 * Wraps a MagnifyingGlassView in a padded frame whose background is a white rounded card with a
 * soft shadow. The card bitmap is rebuilt at the new size on every size change, and the padding on
 * each side leaves room for the shadow. The touch helper, draw listeners and scale listener are
 * passed straight to the inner view, and invalidate also invalidates it.
 */
package com.bririlin.qieditorui.mosaic.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditorui.mosaic.paint.helper.IViewTouchHelper;
import com.bririlin.qieditorui.mosaic.paint.utils.AlphaColorUtils;
import com.bririlin.qieditorui.utils.QIResHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class GlassViewShadowLayout extends FrameLayout {
	private static transient ISurgeon $surgeonFlag;
	private final MagnifyingGlassView mMagnifyingGlassView;

	static {
		ReportUtil.addClassCallTime(1494914844);
	}

	public GlassViewShadowLayout(@NonNull Context context) {
		super(context);
		mMagnifyingGlassView = new MagnifyingGlassView(context);
		// Fills the frame inside the padding.
		addView(mMagnifyingGlassView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setPadding(QIResHelper.toPixel(12), QIResHelper.toPixel(12),
				QIResHelper.toPixel(12), QIResHelper.toPixel(12));
	}

	private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius, float shadowRadius,
			int shadowColor) {
		if (InstrumentAPI.support($surgeonFlag,"3")) {
			return (Bitmap) $surgeonFlag.surgeon$dispatch("3",new Object[]{this, shadowWidth, shadowHeight, cornerRadius, shadowRadius, shadowColor});
		}
		Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		// Insetting by the shadow radius keeps the blurred shadow inside the bitmap. For a 300x200
		// bitmap with a radius of 12 pixels, the card spans 12 to 288 across and 12 to 188 down.
		final RectF rectF = new RectF(
				shadowRadius, shadowRadius,
				shadowWidth - shadowRadius, shadowHeight - shadowRadius);

		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		// With FILL_AND_STROKE, the stroke adds half its width around the rectangle, so the white
		// card is slightly larger than rectF.
		paint.setStrokeWidth(QIResHelper.toPixelFloat(2.5f));
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		// Layout-editor previews skip the shadow layer.
		if (!isInEditMode()) {
			paint.setShadowLayer(shadowRadius, 0f, 0f, shadowColor);
		}
		canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
		return output;
	}

	private void setBackgroundCompat(int width, int height) {
		if (InstrumentAPI.support($surgeonFlag,"2")) {
			$surgeonFlag.surgeon$dispatch("2",new Object[]{this, width, height});
			return;
		}
		Bitmap backgroundBitmap = createShadowBitmap(width, height, QIResHelper.toPixelFloat(12),
				QIResHelper.toPixelFloat(12), AlphaColorUtils.getColorWithAlpha(0.1f, Color.BLACK));
		setBackground(new BitmapDrawable(getResources(), backgroundBitmap));
	}

	public void initViewTouchHelper(IViewTouchHelper viewTouchHelper) {
		if (InstrumentAPI.support($surgeonFlag,"5")) {
			$surgeonFlag.surgeon$dispatch("5",new Object[]{this, viewTouchHelper});
			return;
		}
		mMagnifyingGlassView.initViewTouchHelper(viewTouchHelper);
	}

	@Override
	public void invalidate() {
		super.invalidate();
		// Also invalidates the inner view, so callers can refresh the magnified content through
		// this layout.
		mMagnifyingGlassView.invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new bitmap is made on each size change. w and h include the padding, so the card
		// covers the whole layout.
		setBackgroundCompat(w, h);
	}

	public void setOnMagnifyScaleValueListener(MagnifyingGlassView.OnMagnifyScaleValueListener listener) {
		if (InstrumentAPI.support($surgeonFlag,"1")) {
			$surgeonFlag.surgeon$dispatch("1",new Object[]{this, listener});
			return;
		}
		mMagnifyingGlassView.setOnMagnifyScaleValueListener(listener);
	}

	public void setViewDrawListenerList(List<IViewDrawListener> viewDrawListenerList) {
		if (InstrumentAPI.support($surgeonFlag,"4")) {
			$surgeonFlag.surgeon$dispatch("4",new Object[]{this, viewDrawListenerList});
			return;
		}
		mMagnifyingGlassView.setViewDrawListenerList(viewDrawListenerList);
	}
}
