/*
 * Pipeline node that finds document corner points in a bitmap and pairs them with that bitmap for
 * the next node. process records readiness stats and then may finish early with an empty edge.
 * That happens when the model isn't ready and skipping is allowed, when the image is judged
 * invalid, or when the detect service is missing. Otherwise the service detects asynchronously,
 * and onDetectResult converts and optionally clamps the points, stores them in cache.resultMap and
 * calls back. Only a missing bitmap or a nonzero result code reports failure, while exceptions are
 * recorded and still reported as success with an empty edge.
 */
package com.alrivik.feature.study.edit.task;

import android.graphics.Bitmap;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.uc.browser.module.common.ServiceManager;
import com.alrivik.BuildConfig;
import com.alrivik.feature.study.edit.task.data.NodeData;
import com.alrivik.feature.study.edit.task.net.direct.utils.ULogUtils;
import com.alrivik.feature.study.edit.task.process.IProcessNode;
import com.alrivik.feature.study.main.camera.depend.CameraUtils;
import com.alrivik.feature.study.main.camera.depend.IImageEdgeDetectService;
import com.alrivik.brivanix.MNN.download.entry.DownloadData;
import com.alrivik.brivanix.MNN.download.manager.MNNDownloadManager;
import com.alrivik.brivanix.alinnkit.image.EdgeDetectResult;
import com.alrivik.brivanix.utils.ProImageUtils;

/**
 * 检测图片的文档边缘点。
 */
public final class DocEdgeDetectNode<Global> extends
        IProcessNode<NodeData.BitmapData, Pair<NodeData.DocEdge, NodeData.BitmapData>, Global> {

    private final static String ALG_RUNTIME = "walle";
    /**
     * When true, every returned coordinate is clamped into 0..1 before it is stored.
     */
    private boolean clampPoints;
    private String modelName = "docdet";
    private boolean skipWhenUnready = false;
    private boolean strictMode = true;
    /**
     * Static, so it is shared by all instances: it marks the first detection run in the process.
     */
    private static boolean firstRun = true;

    public DocEdgeDetectNode() {
        super("edgdet", true);
    }

    @Override
    protected void process(@NonNull final NodeProcessCache<Global> cache,
                           NodeData.BitmapData data,
                           @NonNull final INodeCallback<Pair<NodeData.DocEdge, NodeData.BitmapData>, Global> callback) {
        try {
            cache.stat.addStat(getNodeName(),"f_run", firstRun ? "1" : "0");
            final boolean modelReady = CameraUtils.isWalleReady(modelName);
            cache.stat.addStat(getNodeName(), "alg_runtime", ALG_RUNTIME);
            cache.stat.addStat(getNodeName(),"lib_ready", modelReady ? "1" : "0");
            // lib_ready and model_ready come from the same isWalleReady check, so they always
            // match.
            cache.stat.addStat(getNodeName(),"model_ready", modelReady ? "1" : "0");
            // ENABLE_WALLE_DEBUG disables the skip, so such builds attempt detection even when the
            // model isn't ready.
            if (skipWhenUnready && !modelReady && !BuildConfig.ENABLE_WALLE_DEBUG) {
                callback.onFinish(true, cache, new Pair(new NodeData.DocEdge(), data));
                return;
            }
            // Cleared only after the skip check, so runs skipped for an unready model keep
            // reporting f_run=1.
            if (firstRun) {
                firstRun = false;
            }
            if (data != null && data.getBitmap() != null) {
                if (ProImageUtils.isInvalidImage(data.getBitmap(), 5)) {
                    // An invalid image counts as success with no points, so the pipeline
                    // continues.
                    callback.onFinish(true, cache, new Pair<>(new NodeData.DocEdge(), data));
                    return;
                }
            }
            Bitmap bitmap = data.getBitmap();
            // A missing bitmap is the one early exit reported as failure.
            if (bitmap == null) {
                callback.onFinish(false, cache, new Pair<>(new NodeData.DocEdge(), data));
                return;
            }
            long now = System.currentTimeMillis();
            IImageEdgeDetectService service = ServiceManager.getService(IImageEdgeDetectService.class);
            if (service != null) {
                // The node finishes only inside onDetectResult, which may be called after process
                // has returned.
                service.detect(bitmap, strictMode, (result) -> onDetectResult(cache, now, callback, data, result), modelName);
            } else {
                callback.onFinish(true, cache, new Pair<>(new NodeData.DocEdge(), data));
            }
        } catch (Exception e) {
            // The error is logged and sent to stats, yet the node reports success so later nodes
            // still run with an empty edge.
            recordError(e.getMessage());
            cache.stat.addStat(getNodeName(), "error", e.getMessage());
            callback.onFinish(true, cache, new Pair<>(new NodeData.DocEdge(), data));
        }
    }

    /**
     * Unlike the isWalleReady check in process, this is true only when the download manager knows
     * the model and its model_state is 1.
     */
    public static boolean isModelReady(final String modelName) {
        DownloadData.ModelInfo info = MNNDownloadManager.getInstance().getModelInfo(modelName);
        return info != null && info.model_state == 1;
    }

    private void onDetectResult(NodeProcessCache cache, long now, INodeCallback callback, NodeData.BitmapData data, EdgeDetectResult result) {
        boolean success = true;
        float[] points = null;
        // A resultCode of 0 is treated as success; any other code is kept in errorMessage and
        // makes the node fail.
        if (result.resultCode == 0) {
            points = CameraUtils.toFloatArray(result.points);
        } else {
            this.errorMessage = "detect error=" + result.resultCode;
            success = false;
        }

        if (points != null) {
            if (clampPoints) {
                // Clamps each coordinate, for example -0.02 becomes 0 and 1.03 becomes 1.
                for (int i = 0; i < points.length; i++) {
                    points[i] = Math.min(1f, Math.max(0.0f, points[i]));
                }
            }
            // On a failed detection points is null and this put is skipped.
            cache.resultMap.put("points", points);
        }
        if (result.extras != null && result.extras.containsKey("cost")) {
            cache.stat.addStat(getNodeName(),"python_tm", result.extras.get("cost"));
        }
        cache.stat.addStat(getNodeName(), "detect_rt", String.valueOf(result.runtime));

        ULogUtils.log("DocEdgeDetectNode time: " + (System.currentTimeMillis() - now));
        // On failure points is null, so the DocEdge is built from null.
        callback.onFinish(success, cache, new Pair<>(new NodeData.DocEdge(points), data));
    }

    public DocEdgeDetectNode<Global> setClampPoints(boolean clampPoints) {
        this.clampPoints = clampPoints;
        return this;
    }

    public DocEdgeDetectNode<Global> setModelName(final @NonNull String modelName) {
        this.modelName = modelName;
        return this;
    }

    public DocEdgeDetectNode<Global> setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
        return this;
    }

    public DocEdgeDetectNode<Global> setSkipWhenUnready(boolean skipWhenUnready) {
        this.skipWhenUnready = skipWhenUnready;
        return this;
    }
}
