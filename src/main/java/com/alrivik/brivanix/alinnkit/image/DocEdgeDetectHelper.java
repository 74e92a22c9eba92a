/*
 * Runs document edge detection on a bitmap through WalleImplMgr and exposes it as an RxJava
 * Observable. detectEdges defers the work until a subscriber arrives, and scheduleDetect then
 * picks a thread path based on a cached config switch. runDetect builds the parameter map and
 * starts the algorithm named by the pair's second element, and EdgeDetectCallback emits the result
 * and completes. Each stage records a step under the session id.
 */
package com.alrivik.brivanix.alinnkit.image;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Pair;

import com.uc.sdk.cms.CMSService;
import com.alrivik.base.rxutils.Optional;
import com.alrivik.feature.study.main.mnndebug.WalleUtils;
import com.alrivik.feature.wama.WalleImplMgr;
import com.alrivik.feature.wama.WamaTaskRecordHelper;
import com.ucweb.common.util.thread.ThreadManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.HashMap;
import java.util.Map;

public class DocEdgeDetectHelper {

    private static final String TAG = "DocEdgeDetectHelper";

    /**
     * Builds "{k=v, k=v}" in the map's iteration order, so {a=1, b=2} gives "{a=1, b=2}" and an
     * empty map gives "{}".
     */
    public static String mapToString(Map<?, ?> mapObj) {
        StringBuilder sb = new StringBuilder("{");
        for (Object key : mapObj.keySet()) {
            sb.append(key + "=" + mapObj.get(key) + ", ");
        }
        // drop the trailing ", " only when at least one entry was written
        if (!mapObj.isEmpty()) {
            sb.delete(sb.length() - 2, sb.length());
        }
        sb.append("}");
        return sb.toString();
    }

    public static Observable<Optional<Pair<PointF[], Map<String, String>>>> detectEdges(Pair<Bitmap, String> image, boolean needTwo, String sessionId) {
        // Nothing runs until subscription, and each subscriber starts its own detection.
        return Observable.create(emitter -> scheduleDetect(sessionId, image, needTwo, emitter));
    }

    /**
     * The raw Pair must hold the Bitmap first and the module name second, because both are cast
     * here.
     */
    private static void runDetect(final String sessionId, final Pair pair, boolean needTwo, ObservableEmitter<Optional<Pair<PointF[], Map<String, String>>>> emitter) {
        WamaTaskRecordHelper.recordStep(sessionId, "start_run");
        Map<String, Object> params = new HashMap<>();
        params.put("_image", WalleImplMgr.getInstance().wrapBitmapToMNNCVImageByModule((Bitmap) pair.first, (String) pair.second));

        WalleUtils.fillImageParams((Bitmap) pair.first, params);
        // Resizing and padding are always requested; _need_two is set to 0 only when needTwo is
        // false and is left out otherwise.
        params.put("should_resize", true);
        params.put("_need_padding", 1);
        if (!needTwo) {
            params.put("_need_two", 0);
        }

        // The start time is taken before the algorithm call so that the callback can measure how
        // long it took.
        final long currentTimeMillis = System.currentTimeMillis();

        new StringBuilder("Start walle detect: ").append((String) pair.second);
        WamaTaskRecordHelper.recordStep(sessionId, "start_run_algo");

        // The session id goes into the params so that the algorithm run belongs to the same
        // session as the recorded steps.
        params.put("module_task_session_id", sessionId);
        WalleImplMgr.getInstance().runImageAlgo((String) pair.second, params, new EdgeDetectCallback(sessionId, pair, emitter, currentTimeMillis));
    }

    // Cached CMS switch: -1 until read, then 1 (enabled) or 0 (disabled).
    private static int threadOptFlag = -1;

    private static void scheduleDetect(String sessionId, Pair<Bitmap, String> image, boolean needTwo, ObservableEmitter<Optional<Pair<PointF[], Map<String, String>>>> emitter) throws Exception {
        Runnable runnable = () -> DocEdgeDetectHelper.runDetect(sessionId, image, needTwo, emitter);
        // With the switch on, the task goes to ThreadManager.execute; otherwise it is posted with
        // 3 as the first argument, and the recorded step name shows which path was taken.
        if (isThreadOptEnabled()) {
            WamaTaskRecordHelper.recordStep(sessionId, "thread_exe_op");
            ThreadManager.execute(runnable);
        } else {
            WamaTaskRecordHelper.recordStep(sessionId, "thread_exe");
            ThreadManager.post(3, runnable);
        }
    }

    public static boolean isThreadOptEnabled() {
        // The switch is read once and then cached; the default "1" turns it on when the parameter
        // is unset, and any other value turns it off.
        if (threadOptFlag == -1) {
            threadOptFlag = "1".equals(CMSService.getInstance().getParamConfig("walle_quark_thread_opt", "1")) ? 1 : 0;
        }
        return threadOptFlag == 1;
    }

}
