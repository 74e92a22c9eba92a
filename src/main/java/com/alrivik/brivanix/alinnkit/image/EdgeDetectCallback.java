/*
 * Turns the outcome of one edge-detection algorithm run into emitter calls: a single Optional,
 * then onComplete, on each handled path. An error, a missing edge_points output or a non-list
 * edge_points output emits an empty Optional. A list whose values are all zero emits an empty
 * point array, and any other list is paired into PointF values. Results, costs and image size are
 * recorded and reported through WamaTaskRecordHelper and WalleStatHelper.
 */
package com.alrivik.brivanix.alinnkit.image;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Pair;

import com.alrivik.base.rxutils.Optional;
import com.alrivik.feature.wama.WamaTaskRecordHelper;
import com.alrivik.feature.wama.callback.ImageAlgoCallback;

import io.reactivex.ObservableEmitter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EdgeDetectCallback implements ImageAlgoCallback {
    final String sessionId;
    /**
     * Bitmap first and module name second, as passed in by DocEdgeDetectHelper.runDetect.
     */
    final Pair image;
    final ObservableEmitter emitter;
    /**
     * Wall-clock milliseconds taken just before the algorithm started.
     */
    final long startTime;

    EdgeDetectCallback(String sessionId, Pair image, ObservableEmitter emitter, long startTime) {
        this.sessionId = sessionId;
        this.image = image;
        this.emitter = emitter;
        this.startTime = startTime;
    }

    @Override
    public void onError(String taskId, int errCode, String errMsg) {
        // The failure is recorded with the error message, and errCode is reported before the empty
        // Optional is emitted.
        WamaTaskRecordHelper.recordResult(taskId, sessionId, false, 0L, null, errMsg, false);
        WalleStatHelper.INSTANCE.reportResult(taskId, errCode);
        emitter.onNext(Optional.ofNullable(null));
        emitter.onComplete();
    }

    @Override
    public void onSuccess(String taskId, Map<String, Object> outputs, Map<String, String> runtimeInfo) {
        WamaTaskRecordHelper.recordResult(taskId, sessionId, true, 0L, runtimeInfo, null, false);
        new StringBuilder("Walle on success ").append((String) image.second);
        // A missing key or a non-list value ends the stream with an empty Optional and skips the
        // success report.
        if (!outputs.containsKey("edge_points") || !(outputs.get("edge_points") instanceof List)) {
            emitter.onNext(Optional.ofNullable(null));
            emitter.onComplete();
            return;
        }
        Map<String, String> extras = new HashMap<>();
        // Only cost goes into the extras that travel with the points; runtimeInfo is reported
        // separately.
        if (outputs.containsKey("cost")) {
            extras.put("cost", outputs.get("cost").toString());
        }
        List list = null;
        // list is assigned first, so if a later stats step throws, the exception is swallowed and
        // the points are still emitted.
        try {
            list = (List) outputs.get("edge_points");
            new StringBuilder("Walle result is ").append(Arrays.toString(list.toArray()));
            long endTime = System.currentTimeMillis();
            new StringBuilder("Edge detect costs ").append(endTime - startTime).append(" ms ");
            new StringBuilder("Edge detect detail: ").append(DocEdgeDetectHelper.mapToString(runtimeInfo));

            // Image height and width are added to the caller's runtimeInfo map before reportCosts
            // reads it.
            runtimeInfo.put("_image_h", String.valueOf(((Bitmap) image.first).getHeight()));
            runtimeInfo.put("_image_w", String.valueOf(((Bitmap) image.first).getWidth()));
            WalleStatHelper.INSTANCE.reportCosts(runtimeInfo);

        } catch (Exception ignored) {
        }

        if (list == null || list.size() == 0) {
            emitter.onNext(Optional.ofNullable(null));
        } else {
            // all-zero coordinates mean no edge found: emit an empty point array
            boolean hasPositive = false;
            int i = 0;
            while (true) {
                // The loop stops at the first value above zero; [0,0,0,0] finds none, while
                // [0,0,12.5,3] stops at index 2.
                if (i >= list.size()) {
                    break;
                } else if (((double) ((Double) list.get(i)).floatValue()) > 0.0d) {
                    hasPositive = true;
                    break;
                } else {
                    i++;
                }
            }
            if (!hasPositive) {
                emitter.onNext(Optional.of(new Pair<>(new PointF[0], extras)));
            } else {
                // Values come as x,y pairs, so [10,20,30,40] becomes (10,20) and (30,40).
                PointF[] points = new PointF[(list.size() / 2)];
                for (int k = 0; k < list.size(); k += 2) {
                    points[k / 2] = new PointF(((Double) list.get(k)).floatValue(), ((Double) list.get(k + 1)).floatValue());
                }
                emitter.onNext(Optional.of(new Pair<>(points, extras)));
            }
        }
        // Code 0 is reported on every path that reaches here, including the empty-list case.
        WalleStatHelper.INSTANCE.reportResult(taskId, 0);
        emitter.onComplete();
    }
}
