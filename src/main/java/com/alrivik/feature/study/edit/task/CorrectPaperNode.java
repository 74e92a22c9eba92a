/*
 * Paper correction node that chooses between an edge-detect service and in-process correction. Two
 * remote config flags are read once each and cached in static fields. When downgraded and the
 * service is found, the whole job goes to that service. Otherwise degenerate corners or a
 * full-frame box return the source bitmap unchanged, and anything else is corrected by
 * WalleCorrectNode inside Observable.create.
 */
package com.alrivik.feature.study.edit.task;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.uc.browser.module.common.ServiceManager;
import com.uc.sdk.cms.CMSService;
import com.alrivik.feature.study.main.camera.depend.IImageEdgeDetectService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class CorrectPaperNode<Global> extends CorrectNode<Global> {

    /**
     * Taken once per instance at construction, from the cached static flag.
     */
    private final boolean optEnabled = isOptEnabled();

    /**
     * -1 means not read yet; after the first call it holds 1 or 0. Synchronized so concurrent
     * first calls agree on one value.
     */
    private static int optState = -1;
    public static synchronized boolean isOptEnabled() {
        if (optState == -1) {
            optState = "1".equals(CMSService.getInstance().getParamConfig("walle_correct_opt", "0")) ? 1 : 0;
        }
        return optState == 1;
    }

    private static int downgradeState = -1;

    /**
     * @return 是否因为配置降级离线矫正
     */
    public static synchronized boolean isDowngraded() {
        if (downgradeState == -1) {
            downgradeState = "1".equals(CMSService.getInstance().getParamConfig("walle_correct_downgrade", "0")) ? 1 : 0;
        }
        return downgradeState == 1;
    }

    public CorrectPaperNode() {
        super("Correct");
    }

    @Override
    public CorrectNode<Global> setStrength(float strength) {
        return this;
    }

    @Override
    public Observable<Bitmap> correct(Bitmap src, PointF[] corners, String correctConfig) {
        if (isDowngraded()) {
            IImageEdgeDetectService service = ServiceManager.getService(IImageEdgeDetectService.class);
            if (service != null) {
                // This branch runs before the null and corner checks below, so the service also
                // receives a null bitmap or short corner arrays.
                return service.imageCorrect(corners, src, autoRotate, strength, correctConfig, extraParams);
            }
        }

        if (src == null) {
            return Observable.error(new Throwable("empty input image"));
        } else if (corners == null || corners.length < 4) {
            // Fewer than four corners means no correction, and the source is emitted as is.
            return Observable.just(src);
        }
        // 如果有相邻两点重合，直接返回
        for (int i = 0; i < corners.length; i++) {
            // Wraps around so the last corner is compared with the first; with 4 corners, i=3
            // gives j=0.
            int j = (i + 1) % corners.length;
            if (corners[i].x == corners[j].x && corners[i].y == corners[j].y) {
                return Observable.just(src);
            }
        }

        // 如果矫正框是满图，直接返回
        if ((corners[0].x == 0 && corners[0].y == 0)
                && (corners[1].x == 1.0f && corners[1].y == 0)
                && (corners[2].x == 1.0f && corners[2].y == 1.0f)
                && (corners[3].x == 0 && corners[3].y == 1.0f)) {
            // Corners are normalized: top-left (0,0), top-right (1,0), bottom-right (1,1),
            // bottom-left (0,1), compared with exact float equality.
            return Observable.just(src);
        }

        return Observable.create((emitter) -> correctInBackground(src, corners, correctConfig, emitter));
    }

    private void correctInBackground(Bitmap src, PointF[] corners, String correctConfig, ObservableEmitter emitter) throws Exception {
        // Passes 0.0f rather than the strength field, along with the cached opt flag and the
        // shared extraParams.
        WalleCorrectNode.correctInBackground(emitter, src, corners, correctConfig, 0.0f, optEnabled, extraParams);
    }
}
