/*
 * Draws the unedited bitmap scaled and offset by a shared MatrixInfo, forming the bottom layer
 * under the mosaic. Callers set the bitmap with updateOriginBitmap and the transform with
 * initMatrixBean. Until both are set, or after recycleBitmap, onDraw draws nothing. Because it
 * extends View, View.draw(Canvas) satisfies IViewDrawListener, so the same image can also be drawn
 * into another canvas.
 */
package com.bririlin.qieditorui.mosaic.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditorui.mosaic.paint.helper.MatrixInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BackgroundView extends View implements IViewDrawListener {
	/**
	 * Never assigned in this class. Each method asks InstrumentAPI.support with its own id, and if
	 * that returns true it hands its arguments to this object and skips its own body.
	 */
	private static transient ISurgeon $surgeonFlag;

	private Bitmap mOriginBitmap;
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	private MatrixInfo mMatrixBean;

	static {
		ReportUtil.addClassCallTime(550387803);
		ReportUtil.addClassCallTime(652852255);
	}

	public BackgroundView(Context context) {
		super(context);
	}

	public Matrix getDisplayMatrix() {
		if (InstrumentAPI.support($surgeonFlag,"3")) {
			return (Matrix) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
		}
		Matrix matrix = new Matrix();
		if (mMatrixBean == null) {
			return matrix;
		}
		// Scaling comes first and translation second, so a bitmap point p maps to p*scale +
		// origin. This matches the translate-then-scale that onDraw applies to the canvas.
		matrix.postScale(mMatrixBean.getScale(), mMatrixBean.getScale());
		matrix.postTranslate(mMatrixBean.getOriginX(), mMatrixBean.getOriginY());
		return matrix;
	}

	public void initMatrixBean(MatrixInfo matrixBean) {
		if (InstrumentAPI.support($surgeonFlag,"2")) {
			$surgeonFlag.surgeon$dispatch("2",new Object[]{this, matrixBean});
			return;
		}
		this.mMatrixBean = matrixBean;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mOriginBitmap == null || mMatrixBean == null || mOriginBitmap.isRecycled()) {
			return;
		}
		int saveId = canvas.save();
		canvas.translate(mMatrixBean.getOriginX(), mMatrixBean.getOriginY());
		canvas.scale(mMatrixBean.getScale(), mMatrixBean.getScale());
		canvas.drawBitmap(mOriginBitmap, 0f, 0f, mPaint);
		canvas.restoreToCount(saveId);
	}

	public void recycleBitmap() {
		if (InstrumentAPI.support($surgeonFlag,"4")) {
			$surgeonFlag.surgeon$dispatch("4",new Object[]{this});
			return;
		}
		if (mOriginBitmap != null) {
			mOriginBitmap.recycle();
			mOriginBitmap = null;
		}
	}

	public void updateOriginBitmap(Bitmap originBitmap) {
		if (InstrumentAPI.support($surgeonFlag,"1")) {
			$surgeonFlag.surgeon$dispatch("1",new Object[]{this, originBitmap});
			return;
		}
		this.mOriginBitmap = originBitmap;
	}

}
