/*
 * Warps a bitmap from a set of points with the "baizheng" image algorithm run through WalleImplMgr
 * and delivers the result through RxJava emitters. correct first checks that the module is ready
 * and emits the input unchanged otherwise; correctAsync skips that check and uses a strength of 0.
 * Both paths end in correctInBackground, which checks the input and runs runAlgo on a background
 * thread; runAlgo packs the bitmap and points into a parameter map, calls the algorithm, and in
 * its callback emits a bitmap warped with a returned matrix, the algorithm's output image, or the
 * original bitmap. Each callback branch emits one bitmap and then completes.
 */
package com.alrivik.feature.study.edit.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;

import com.alrivik.feature.study.main.camera.BitmapCreateHelper;
import com.alrivik.feature.study.main.mnndebug.WalleUtils;
import com.alrivik.feature.study.main.util.StudyCameraLog;
import com.alrivik.feature.wama.WalleImplMgr;
import com.alrivik.feature.wama.WamaTaskRecordHelper;
import com.alrivik.feature.wama.callback.ImageAlgoCallback;
import com.alrivik.brivanix.alinnkit.image.DocEdgeDetectHelper;
import com.alrivik.brivanix.alinnkit.image.WalleStatHelper;
import com.alrivik.brivanix.utils.ProImageUtils;
import com.ucweb.common.util.thread.ThreadManager;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class WalleCorrectNode<Arg> extends CorrectNode<Arg> {

    private static final String TAG = "WalleCorrectNode";

    /**
     * Fewer points than this skip the algorithm and return the input bitmap.
     */
    private static final int MIN_POINT_COUNT = 4;


    public WalleCorrectNode(String s) {
        super(s);
    }

    /**
     * Draws the source through the 3x3 matrix, given as 9 values in row-major order, onto a new
     * ARGB_8888 bitmap of the output size, clipping what falls outside it. Returns null for a
     * non-positive size or a matrix that is null or not 9 long.
     */
    private static Bitmap warpBitmap(float[] warpMatrix9, int warpOutputWidth, int warpOutputHeight, Bitmap bitmap) {
        if (warpOutputWidth > 0 && warpOutputHeight > 0 && warpMatrix9 != null && warpMatrix9.length == 9) {
            Matrix matrix = new Matrix();
            matrix.setValues(warpMatrix9);
            Bitmap newBitmap = BitmapCreateHelper.createBitmap(warpOutputWidth, warpOutputHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(bitmap, matrix, null);
            return newBitmap;
        }
        return null;
    }


    /**
     * Nothing runs until subscription; the value is emitted on whatever thread the algorithm
     * callback uses.
     */
    public static Observable<Bitmap> correctAsync(final Bitmap bitmap, final PointF[] points, final String scene, final Map<String, String> extParam) {
        return Observable.create((emitter) -> {
            WalleCorrectNode.correctSync(bitmap, points, scene, extParam, emitter);
        });
    }

    /**
     * Puts bz_type into the node's extraParams map, which is reused on every call, then runs the
     * correction only after the module readiness check emits.
     */
    @Override
    public Observable<Bitmap> correct(final Bitmap bitmap, final PointF[] points, final String scene) {
        extraParams.put("bz_type", "Walle");
        return WalleUtils.checkModuleReady(false)
                .flatMap(readyState -> correctWhenReady(bitmap, points, scene, readyState));
    }

    /**
     * Only Boolean.TRUE runs the algorithm with the node's strength; false or null emits the input
     * bitmap unchanged.
     */
    private void correctIfNeeded(Boolean readyState, Bitmap bitmap, PointF[] points, String scene, ObservableEmitter<Bitmap> emitter) throws Exception {
        if (Boolean.TRUE == readyState) {
            correctInBackground(emitter, bitmap, points, scene, strength, false, extraParams);
        } else {
            emitter.onNext(bitmap);
            emitter.onComplete();
        }
    }

    private ObservableSource correctWhenReady(Bitmap bitmap, PointF[] points, String scene, Boolean readyState) throws Exception {
        return Observable.<Bitmap>create(emitter -> correctIfNeeded(readyState, bitmap, points, scene, emitter));
    }

    /**
     * Passes a strength of 0, so runAlgo never sets width_ratio on this path.
     */
    private static void correctSync(final Bitmap bitmap, final PointF[] points, final String scene, Map<String, String> extParam, final ObservableEmitter<Bitmap> emitter) throws Exception {
        correctInBackground(emitter, bitmap, points, scene, 0, false, extParam);
    }


    /**
     * With a null emitter or bitmap, or fewer than four points, no algorithm runs: a null bitmap is
     * an error, otherwise the input bitmap is emitted and the emitter is completed.
     */
    public static void correctInBackground(final Emitter<Bitmap> emitter, final Bitmap bitmap, final PointF[] points, final String scene, float warpStrength, final boolean isOnlyMatrix, final Map<String, String> extParam) {
        if (emitter == null || bitmap == null || points == null || points.length < MIN_POINT_COUNT) {
            if (emitter != null && bitmap == null) {
                emitter.onError(new Throwable("empty input image"));
            } else if (emitter != null) {
                emitter.onNext(bitmap);
                emitter.onComplete();
            }
            return;
        }
        final Runnable runnable = () -> runAlgo(scene, points, isOnlyMatrix, bitmap, warpStrength, emitter, extParam);
        // 根据开关选择执行算法的线程
        if (DocEdgeDetectHelper.isThreadOptEnabled()) {
            ThreadManager.execute(runnable);
        } else {
            ThreadManager.post(3, runnable);
        }
    }

    /**
     * Opens a task record before the call; each callback closes it as success or failure.
     */
    static private void runAlgo(final String scene, final PointF[] points, final boolean isOnlyMatrix, final Bitmap bitmap, final float warpStrength, final Emitter<Bitmap> emitter, final Map<String, String> extParam) {
        final String recordId = WamaTaskRecordHelper.startRecord("baizheng", scene);
        // Flattens the points into x,y pairs, so four points give eight floats: x0, y0, x1, y1,
        // x2, y2, x3, y3.
        final float[] finalPoints = new float[points.length * 2];
        int index = 0;
        for (PointF point : points) {
            finalPoints[index++] = point.x;
            finalPoints[index++] = point.y;
        }

        Map<String, Object> extraParam = new HashMap<>();
        // In matrix-only mode the bitmap's width and height are passed along as well.
        if (isOnlyMatrix) {
            extraParam.put("matrix_only", 1);
            extraParam.put("width", bitmap.getWidth());
            extraParam.put("height", bitmap.getHeight());
        }

        Bitmap argbBitmap = null;
        // From API 26 on, a bitmap that is not ARGB_8888 is converted for the algorithm input, but
        // the original bitmap is still the one warped and emitted on the fallback paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                argbBitmap = ProImageUtils.convertToArgb8888(bitmap);
            }
        }
        extraParam.put("input_image", WalleImplMgr.getInstance().wrapBitmapToMNNCVImageByModule(argbBitmap != null ? argbBitmap : bitmap, "baizheng"));
        extraParam.put("input_format", 0);
        WalleUtils.fillImageParams(argbBitmap != null ? argbBitmap : bitmap,extraParam);
        Vector<Float> vector = new Vector<>();
        for (float point : finalPoints) {
            vector.add(point);
        }
        extraParam.put("input_points", vector);
        extraParam.put("input_task_type", 0);
        // A strength of 0 leaves width_ratio unset.
        if (warpStrength != 0) {
            extraParam.put("width_ratio", warpStrength);
        }

        WalleImplMgr.getInstance().runImageAlgo("baizheng", extraParam, new ImageAlgoCallback() {
            @Override
            public void onError(String alg, int errorCode, String errorInfo) {
                WamaTaskRecordHelper.endRecord("baizheng", recordId, false, 0L, null, errorInfo, false);
                StudyCameraLog.log(TAG, "Walle Connect error code " + errorCode + "  error msg : " + errorInfo);
                WalleStatHelper.INSTANCE.reportResult(alg, errorCode);
                emitter.onNext(bitmap);
                emitter.onComplete();
            }

            @Override
            public void onSuccess(String alg, Map<String, Object> result, Map<String, String> statInfo) {
                WamaTaskRecordHelper.endRecord("baizheng", recordId, true, 0L, statInfo, null, false);
                // Matrix branch: if the matrix list has an unsupported element,
                // convertToFloatArray gives null, warpBitmap gives null and the original is
                // emitted; the original is recycled only when a new bitmap was drawn.
                if (result.containsKey("matrix") && result.containsKey("w") && result.containsKey("h")) {
                    float[] matrix = convertToFloatArray((List) result.get("matrix"));
                    Bitmap bm = warpBitmap(matrix, (Integer) result.get("w"), (Integer) result.get("h"), bitmap);
                    if (bm != null) {
                        bitmap.recycle();
                        emitter.onNext(bm);
                        emitter.onComplete();
                    } else {
                        emitter.onNext(bitmap);
                        emitter.onComplete();
                    }
                } else if (result.containsKey("output_image")) {
                    WalleStatHelper.INSTANCE.reportCosts(statInfo);
                    Bitmap bm = WalleImplMgr.getInstance().getBitmapFromMNNCVImage(result, "output_image");
                    if (bm != null && bm != bitmap) {
                        bitmap.recycle();
                    }
                    if (result.containsKey("cost")) {
                        if (extParam != null) {
                            extParam.put("cost", result.get("cost").toString());
                        }
                    }
                    emitter.onNext(bm==null?bitmap:bm);
                    emitter.onComplete();
                } else {
                    emitter.onNext(bitmap);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Accepts Integer, Float and Double elements, so [1, 0.5f, 2.0] gives {1.0, 0.5, 2.0}; any
     * other element, null included, makes the whole result null, as does a null list.
     */
    private static float[] convertToFloatArray(List doubleList) {
        if (doubleList != null) {
            float[] ret = new float[doubleList.size()];
            for (int i = 0; i < doubleList.size(); i++) {
                if (doubleList.get(i) instanceof Integer) {
                    float valF = (float) ((Integer) doubleList.get(i));
                    ret[i] = valF;
                } else if (doubleList.get(i) instanceof Float) {
                    ret[i] = (float) doubleList.get(i);
                } else if (doubleList.get(i) instanceof Double) {
                    ret[i] = ((Double) doubleList.get(i)).floatValue();
                } else {
                    return null;
                }
            }
            return ret;
        }
        return null;
    }

}
