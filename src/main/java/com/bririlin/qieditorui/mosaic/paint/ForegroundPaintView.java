/*
 * Shows the mosaic effect only where the user has painted. A shrunken copy of the image is
 * stretched back up without filtering, which turns it into blocks, and stroked paths mask it. init
 * builds that copy and the scale factor, while initMatrixBean and initGestureHelper supply the
 * screen transform and the touch point. addPath, undo, redo, clear and removeMuffPath edit the
 * list of user paths; paths given to init stay in a separate list that none of them touches.
 * generateMosaicBitmap packs the bitmap, copies of both path lists and the painted bounds into a
 * MosaicResult.
 */
package com.bririlin.qieditorui.mosaic.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.editing.mosaic.MosaicPath;
import com.bririlin.qieditor.render.graphics.QIPath;
import com.bririlin.qieditor.utils.BitmapUtils;
import com.bririlin.qieditor.utils.MatrixUtils;
import com.bririlin.qieditor.utils.RectUtils;
import com.bririlin.qieditorui.mosaic.paint.helper.GestureDetectorHelper;
import com.bririlin.qieditorui.mosaic.paint.helper.MatrixInfo;
import com.bririlin.qieditorui.utils.QIResHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ForegroundPaintView extends View implements IViewDrawListener {
	/**
	 * Never assigned here. A method whose id InstrumentAPI.support accepts forwards its arguments
	 * to this object instead of running its own body.
	 */
	private static transient ISurgeon $surgeonFlag;
	/**
	 * Paths passed to init. They are drawn and counted in the bounds, but clear, undo and
	 * removeMuffPath leave them alone.
	 */
	private final List<MosaicPath> mInitPaths = new ArrayList<>();
	/**
	 * Paths added in this session, and the only list that undo, redo, clear and removeMuffPath act
	 * on.
	 */
	private final List<MosaicPath> mPathList = new ArrayList<>();
	private GestureDetectorHelper mGestureHelper;
	private MatrixInfo mMatrixBean;

	private Paint mMosaicPaint;
	private Paint mPathPaint;
	private Paint mTouchCirclePaint;
	private Bitmap mMosaicBitmap;
	private boolean mIsPainting;
	/**
	 * Size of the full image passed to init. onDraw clips to this size, and generateMosaicBitmap
	 * cuts its bounds to it.
	 */
	private int mOriginWidth, mOriginHeight;
	private float mScaleFactor;
	/**
	 * Scales image coordinates down by mScaleFactor; drawMosaic draws with its inverse.
	 */
	private Matrix mMosaicMatrix;
	private float mGuideCircleStrokeWidth = QIResHelper.toPixelFloat(21);

	static {
		ReportUtil.addClassCallTime(1935703315);
		ReportUtil.addClassCallTime(652852255);
	}

	public ForegroundPaintView(Context context) {
		super(context);
		initPaint();
	}

	private void drawMosaic(Canvas canvas) {
		if (InstrumentAPI.support($surgeonFlag,"7")) {
			$surgeonFlag.surgeon$dispatch("7",new Object[]{this, canvas});
			return;
		}
		// The paths form a mask; the mosaic bitmap is drawn with SRC_IN so it only shows under them.
		int saveId = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
		for (MosaicPath path : mInitPaths) {
			canvas.save();
			mPathPaint.setStrokeWidth(path.getSize());
			canvas.drawPath(path.getPath().getPath(), mPathPaint);
			canvas.restore();
		}
		for (MosaicPath path : mPathList) {
			canvas.save();
			mPathPaint.setStrokeWidth(path.getSize());
			canvas.drawPath(path.getPath().getPath(), mPathPaint);
			canvas.restore();
		}
		// The inverse scales by 1/mScaleFactor, stretching the small bitmap over the full image
		// area. For example, a factor of 0.0125 gives 80, so a 50-pixel-wide bitmap covers 4000
		// pixels. The matrix comes from a pool and is returned right after drawing.
		Matrix matrix = MatrixUtils.obtain();
		matrix.set(mMosaicMatrix);
		matrix.invert(matrix);
		canvas.drawBitmap(mMosaicBitmap, matrix, mMosaicPaint);
		MatrixUtils.recycle(matrix);
		canvas.restoreToCount(saveId);
	}

	private void drawPointCircle(Canvas canvas, float pathSize) {
		if (InstrumentAPI.support($surgeonFlag,"8")) {
			$surgeonFlag.surgeon$dispatch("8",new Object[]{this, canvas, pathSize});
			return;
		}
		if (mGestureHelper == null) {
			return;
		}
		// Dividing by the view scale keeps the ring 1 pixel wide on screen after the canvas scale
		// applied in onDraw.
		mTouchCirclePaint.setStrokeWidth(QIResHelper.toPixelFloat(1) / mMatrixBean.getScale());
		// The touch point is in view coordinates, so unmap brings it back into image coordinates,
		// where this canvas is drawing.
		canvas.drawCircle(mMatrixBean.unmapX(mGestureHelper.getTouchX()), mMatrixBean.unmapY(mGestureHelper.getTouchY()),
				pathSize / 2, mTouchCirclePaint);
	}

	private void initPaint() {
		if (InstrumentAPI.support($surgeonFlag,"5")) {
			$surgeonFlag.surgeon$dispatch("5",new Object[]{this});
			return;
		}
		mPathPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
		mPathPaint.setColor(Color.BLACK);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);

		mMosaicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Without filtering, the stretched low-resolution bitmap keeps hard pixel edges, which is
		// what produces the mosaic blocks.
		mMosaicPaint.setFilterBitmap(false);
		mMosaicPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		mTouchCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTouchCirclePaint.setColor(Color.WHITE);
		mTouchCirclePaint.setStrokeWidth(QIResHelper.toPixelFloat(1));
		mTouchCirclePaint.setStyle(Paint.Style.STROKE);
	}

	private RectF measurePathBounds() {
		if (InstrumentAPI.support($surgeonFlag,"16")) {
			return (RectF) $surgeonFlag.surgeon$dispatch("16",new Object[]{this});
		}
		// pathRect is pooled and reused for each path. unionRect starts empty, and RectF.union on
		// an empty rectangle simply takes the other one, so the first non-empty path seeds it.
		RectF pathRect = RectUtils.obtain();
		RectF unionRect = new RectF();
		List<MosaicPath> allPaths = new ArrayList<>();
		allPaths.addAll(mInitPaths);
		allPaths.addAll(mPathList);
		for (MosaicPath mosaicPath : allPaths) {
			mosaicPath.getPath().computeBounds(pathRect, false);
			// Paths with no points are skipped; the others are widened by half the
			// stroke, since round-capped strokes reach that far past their points.
			if (mosaicPath.getPath().getPath().isEmpty()) {
				continue;
			}
			pathRect.set(pathRect.left - mosaicPath.getSize() / 2f, pathRect.top - mosaicPath.getSize() / 2f,
					pathRect.right + mosaicPath.getSize() / 2f, pathRect.bottom + mosaicPath.getSize() / 2f);
			unionRect.union(pathRect);
		}
		RectUtils.recycle(pathRect);
		return unionRect;
	}

	public void addPath(MosaicPath mosaicPath) {
		if (InstrumentAPI.support($surgeonFlag,"9")) {
			$surgeonFlag.surgeon$dispatch("9",new Object[]{this, mosaicPath});
			return;
		}
		mPathList.add(mosaicPath);
		invalidate();
	}

	public void clear() {
		if (InstrumentAPI.support($surgeonFlag,"13")) {
			$surgeonFlag.surgeon$dispatch("13",new Object[]{this});
			return;
		}
		// Only user paths are removed; the init paths keep showing.
		Iterator<MosaicPath> it = mPathList.iterator();
		while (it.hasNext()) {
			it.next();
			it.remove();
		}
		invalidate();
	}

	public MosaicResult generateMosaicBitmap() {
		if (InstrumentAPI.support($surgeonFlag,"17")) {
			return (MosaicResult) $surgeonFlag.surgeon$dispatch("17",new Object[]{this});
		}
		// Returns null when nothing is painted or when the painted bounds lie wholly outside the
		// image. Otherwise intersect cuts mosaicRect down to the image, in image coordinates.
		RectF mosaicRect = measurePathBounds();
		if (mosaicRect.isEmpty()) {
			return null;
		}
		RectF viewRect = RectUtils.obtain();
		viewRect.set(0, 0, mOriginWidth, mOriginHeight);
		if (!mosaicRect.intersect(viewRect)) {
			return null;
		}
		// Both path lists are copied, so later edits in this view don't change the result. The
		// mosaic bitmap is passed as the same object this view holds.
		return new MosaicResult(mMosaicBitmap, new ArrayList<>(mPathList), new ArrayList<>(mInitPaths),
				mosaicRect, mScaleFactor);
	}

	public List<MosaicPath> getPathList() {
		if (InstrumentAPI.support($surgeonFlag,"18")) {
			return (List<MosaicPath>) $surgeonFlag.surgeon$dispatch("18",new Object[]{this});
		}
		// Returns the live list, not a copy, so changes made by the caller change what is drawn.
		return mPathList;
	}

	public int getPathSize() {
		if (InstrumentAPI.support($surgeonFlag,"14")) {
			return (int) $surgeonFlag.surgeon$dispatch("14",new Object[]{this});
		}
		return mPathList.size();
	}

	public void init(Bitmap mosaicOriginBitmap, Bitmap mosaicBitmap, float scaleFactor, List<MosaicPath> initPathList) {
		if (InstrumentAPI.support($surgeonFlag,"3")) {
			$surgeonFlag.surgeon$dispatch("3",new Object[]{this, mosaicOriginBitmap, mosaicBitmap, scaleFactor, initPathList});
			return;
		}
		// Without an image nothing is set, so onDraw keeps skipping until a later call succeeds.
		if (mosaicOriginBitmap == null) {
			return;
		}
		if (mosaicBitmap == null) {
			// Scale rate derived from the original pixel count
			float mosaicScale = 1.0f / (float) Math.sqrt(
					(long) mosaicOriginBitmap.getWidth() * mosaicOriginBitmap.getHeight() / 1.2E07f * 6400.0f);
			// Example from the formula above: a 4000x3000 image gives 12,000,000 / 1.2E07 * 6400 =
			// 6400, with square root 80 and scale 1/80. The mask is then 50 by 38 (37.5 rounded
			// up), and neither side is ever below 1.
			int maskWidth = Math.max(1, (int) (mosaicOriginBitmap.getWidth() * mosaicScale + 0.5f));
			int maskHeight = Math.max(1, (int) (mosaicOriginBitmap.getHeight() * mosaicScale + 0.5f));
			// Rounding makes the two ratios differ, for example 50/4000 = 0.0125 against 38/3000 ≈
			// 0.01267. The smaller one is taken so that a single factor serves both axes.
			mScaleFactor = Math.min((float) maskWidth / mosaicOriginBitmap.getWidth(),
					(float) maskHeight / mosaicOriginBitmap.getHeight());
			mMosaicMatrix = new Matrix();
			mMosaicMatrix.postScale(mScaleFactor, mScaleFactor);
			mOriginWidth = mosaicOriginBitmap.getWidth();
			mOriginHeight = mosaicOriginBitmap.getHeight();
			mMosaicBitmap = BitmapUtils.createBitmap(maskWidth, maskHeight,
					Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(mMosaicBitmap);
			// Draws the full image through mMosaicMatrix so that it fills the small mask bitmap.
			canvas.drawBitmap(mosaicOriginBitmap, mMosaicMatrix, null);
		} else {
			// A supplied mask bitmap is used as it is, with the caller's scaleFactor. That factor
			// must match the mask's size relative to the image, or drawMosaic will not line up.
			mScaleFactor = scaleFactor;
			mMosaicMatrix = new Matrix();
			mMosaicMatrix.postScale(mScaleFactor, mScaleFactor);
			mOriginWidth = mosaicOriginBitmap.getWidth();
			mOriginHeight = mosaicOriginBitmap.getHeight();
			mMosaicBitmap = mosaicBitmap;
		}
		// A null list keeps the earlier init paths; a non-null list replaces them.
		if (initPathList != null) {
			mInitPaths.clear();
			mInitPaths.addAll(initPathList);
		}
	}

	public void initGestureHelper(GestureDetectorHelper gestureHelper) {
		if (InstrumentAPI.support($surgeonFlag,"2")) {
			$surgeonFlag.surgeon$dispatch("2",new Object[]{this, gestureHelper});
			return;
		}
		mGestureHelper = gestureHelper;
	}

	public void initMatrixBean(MatrixInfo matrixBean) {
		if (InstrumentAPI.support($surgeonFlag,"1")) {
			$surgeonFlag.surgeon$dispatch("1",new Object[]{this, matrixBean});
			return;
		}
		this.mMatrixBean = matrixBean;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mMatrixBean == null || mMosaicBitmap == null || mMosaicBitmap.isRecycled()) {
			return;
		}
		int saveId = canvas.save();
		RectF canvasRect = RectUtils.obtain();
		// Clips to the image's on-screen rectangle, so strokes that run past the image edge don't
		// show.
		canvasRect.left = mMatrixBean.mapX(0);
		canvasRect.top = mMatrixBean.mapY(0);
		canvasRect.right = mMatrixBean.mapX(mOriginWidth);
		canvasRect.bottom = mMatrixBean.mapY(mOriginHeight);
		canvas.clipRect(canvasRect);
		RectUtils.recycle(canvasRect);
		// After translate and then scale, drawing happens in image coordinates, where the paths
		// and the stretched mask live.
		canvas.translate(mMatrixBean.getOriginX(), mMatrixBean.getOriginY());
		canvas.scale(mMatrixBean.getScale(), mMatrixBean.getScale());
		drawMosaic(canvas);
		if (mIsPainting) {
			drawPointCircle(canvas, mGuideCircleStrokeWidth);
		}
		canvas.restoreToCount(saveId);
	}

	public void recycleMaskBitmap() {
		if (InstrumentAPI.support($surgeonFlag,"15")) {
			$surgeonFlag.surgeon$dispatch("15",new Object[]{this});
			return;
		}
		if (mMosaicBitmap != null) {
			mMosaicBitmap.recycle();
			mMosaicBitmap = null;
		}
	}

	public void redoAddPath(List<MosaicPath> mosaicPaths) {
		if (InstrumentAPI.support($surgeonFlag,"12")) {
			$surgeonFlag.surgeon$dispatch("12",new Object[]{this, mosaicPaths});
			return;
		}
		// Unlike addPath, this appends without calling invalidate.
		mPathList.addAll(mosaicPaths);
	}

	public void removeMuffPath(QIPath qiPath) {
		if (InstrumentAPI.support($surgeonFlag,"10")) {
			$surgeonFlag.surgeon$dispatch("10",new Object[]{this, qiPath});
			return;
		}
		Iterator<MosaicPath> it = mPathList.iterator();
		while (it.hasNext()) {
			MosaicPath next = it.next();
			// Matches by identity of the QIPath object and removes every user path that holds it.
			if (next.getPath() == qiPath) {
				it.remove();
			}
		}
	}

	public void setGuideCircleStrokeWidth(float strokeWidth) {
		if (InstrumentAPI.support($surgeonFlag,"6")) {
			$surgeonFlag.surgeon$dispatch("6",new Object[]{this, strokeWidth});
			return;
		}
		mGuideCircleStrokeWidth = strokeWidth;
	}

	public void setIsPainting(boolean isPainting) {
		if (InstrumentAPI.support($surgeonFlag,"4")) {
			$surgeonFlag.surgeon$dispatch("4",new Object[]{this, isPainting});
			return;
		}
		this.mIsPainting = isPainting;
		invalidate();
	}

	public List<MosaicPath> unDoRemovePath() {
		if (InstrumentAPI.support($surgeonFlag,"11")) {
			return (List<MosaicPath>) $surgeonFlag.surgeon$dispatch("11",new Object[]{this});
		}
		List<MosaicPath> undoPaths = new ArrayList<>();
		if (mPathList.isEmpty()) {
			return undoPaths;
		}
		// Only the last user path is taken, and the returned list holds it so redoAddPath can put
		// it back. An empty list gives an empty result.
		undoPaths.add(mPathList.remove(mPathList.size() - 1));
		return undoPaths;
	}

}
