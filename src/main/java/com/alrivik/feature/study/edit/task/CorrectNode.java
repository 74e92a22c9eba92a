/*
 * Base pipeline node that takes a detected document edge plus a bitmap and emits a corrected
 * bitmap. process converts the corners to points and hands them, with the bitmap and the cache's
 * bizName as config, to the subclass's correct. It reports success with the new bitmap or failure
 * with null through the callback. Subclasses may write into extraParams during correction, and a
 * "cost" entry there is copied into the stats on success. autoRotate and strength are set through
 * chained setters before processing and read by subclasses.
 */
package com.alrivik.feature.study.edit.task;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alrivik.feature.study.edit.task.data.NodeData;
import com.alrivik.feature.study.edit.task.net.direct.utils.ULogUtils;
import com.alrivik.feature.study.edit.task.process.IProcessNode;
import com.alrivik.feature.study.main.camera.depend.CameraUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.HashMap;
import java.util.Map;

public abstract class CorrectNode<Global> extends
    IProcessNode<Pair<NodeData.DocEdge, NodeData.BitmapData>, NodeData.BitmapData, Global> {

    public static final float PAPER_WIDTH_HEIGHT_RATIO = 0.71f;

    protected boolean autoRotate = true;
    protected float strength = 0;

    /**
     * Shared with correct implementations, which may write into it; onCorrectSuccess reads its
     * "cost" key.
     */
    protected Map<String, String> extraParams = new HashMap<>();

    public CorrectNode(String name) {
        super(name);
    }

    public abstract Observable<Bitmap> correct(Bitmap src, PointF[] corners, String correctConfig);

    @Override
    protected void process(@NonNull final NodeProcessCache<Global> cache,
                           Pair<NodeData.DocEdge, NodeData.BitmapData> data,
                           @NonNull final INodeCallback<NodeData.BitmapData, Global> callback) {
        // Start time for the duration logged in onCorrectSuccess.
        final long now = System.currentTimeMillis();
        // No scheduler is set here, so the thread that finishes the node is whatever the
        // Observable returned by correct uses.
        Observable.just(new Pair<>(data.second.getBitmap(), CameraUtils.toPointArray(data.first.getCorners())))
            .flatMap((Pair<Bitmap, PointF[]> pair) -> runCorrect(cache, pair))
            .doOnError((Throwable throwable) -> handleError(throwable))
            .subscribe((Bitmap bitmap) -> onCorrectSuccess(now, cache, callback, bitmap),
                (Throwable throwable) -> onCorrectError(callback, cache, throwable));
    }

    private ObservableSource<Bitmap> runCorrect(NodeProcessCache cache, Pair<Bitmap, PointF[]> pair) throws Exception {
        return correct(pair.first, pair.second, cache.bizName);
    }

    /**
     * Sets a default error message only when none exists, then rethrows so the subscriber's error
     * handler still runs; a non-Exception throwable is wrapped to fit the throws clause.
     */
    private void handleError(Throwable throwable) throws Exception {
        if (errorMessage == null) {
            errorMessage = "image correct error";
        }
        if (throwable instanceof Exception) {
            throw (Exception) throwable;
        } else {
            throw new Exception(throwable);
        }
    }

    private void onCorrectSuccess(long now, NodeProcessCache cache,
                                  INodeCallback callback,
                                  Bitmap bitmap) throws Exception {
        ULogUtils.log("CorrectPaperNode: " + (System.currentTimeMillis() - now));
        if (extraParams != null && extraParams.containsKey("cost")) {
            cache.stat.addStat(getNodeName(), "python_tm", extraParams.get("cost"));
        }
        callback.onFinish(true, cache, new NodeData.BitmapData(bitmap));
    }

    /**
     * Reports failure with no output; the throwable is not passed on, so only the message set in
     * handleError remains.
     */
    private static void onCorrectError(INodeCallback callback, NodeProcessCache cache, Throwable throwable) throws Exception {
        callback.onFinish(false, cache, null);
    }

    @Deprecated
    public CorrectNode<Global> setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
        return this;
    }

    /**
     * Returns this for chaining; a subclass may override it to ignore the value.
     */
    public CorrectNode<Global> setStrength(float strength) {
        this.strength = strength;
        return this;
    }
}
