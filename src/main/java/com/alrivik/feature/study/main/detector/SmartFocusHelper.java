/*
 * Turns detected document corner points from the camera into a suggested focus point.
 * onDetectPoints flattens and maps each frame's corners, then pushDetectResult keeps the last two
 * frames. Once the lifecycle has resumed and the corners hold still, computeFocusData picks a
 * point according to the mode chosen at construction from a developer setting or a CMS parameter.
 * Callers poll getFocusData, which yields nothing after the user starts tap-to-focus. Pause, stop
 * and destroy all lead to reset, which drops the buffered frames and the tap flag, while the mode
 * and offset caches are static and shared by all instances.
 */
package com.alrivik.feature.study.main.detector;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.quamera.camerax.utils.MathUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.alrivik.feature.setting.developer.customize.CameraConfigFactory;
import com.alrivik.feature.study.main.camera.IStudyCameraSession;
import com.ucweb.common.util.math.MathUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SmartFocusHelper implements LifecycleObserver {
    private static final boolean ENABLE_LOG = true;
    private static final int STABLE_COUNT = 2;
    private static final String TAG = "doc_focus";
    private static transient ISurgeon $surgeonFlag;
    /**
     * -1 means not yet read; initFocusOffset sets it once to 1 or 0, and every later instance
     * keeps that value.
     */
    private static int sEnableFocusOffset = -1;
    /**
     * Cached CMS-driven mode shared by every instance; it is filled on the first resolveFocusMode
     * call that finds no matching developer setting.
     */
    private static SMART_FOCUS_MODE sIssueFocusMode;
    /**
     * False until ON_RESUME; while false, pushDetectResult only buffers frames and never computes
     * focus data.
     */
    private boolean mActive;
    private float[] mLastFocusPoint;
    private long mLastFocusTime;
    private final Matrix mFlipYMatrix = new Matrix();
    private final SMART_FOCUS_MODE mFocusMode;
    private boolean mShouldFocusLoop = false;
    /**
     * Up to STABLE_COUNT pairs of (timestamp, flattened corners), with the oldest at index 0; only
     * synchronized methods change it.
     */
    private final List<Pair<Long, float[]>> mStableDetectStack = new ArrayList();
    private MutableLiveData<Boolean> mTakingPhotoState;
    private final float NOT_ALIGN_ANGLE_THRESHOLD = 15.0f;
    private boolean mEnableRealFocus = false;
    /**
     * Last computed suggestion; it is null after reset, after a tap-to-focus reaches
     * pushDetectResult, or when the current mode yields no point.
     */
    private SmartFocusData mRequestFocusData;
    /**
     * Set when tap-to-focus starts and cleared only by reset, so one tap suppresses smart focus
     * until the next pause or stop.
     */
    private boolean mUserTapToFocusFlag = false;

    static {
        ReportUtil.addClassCallTime(302664750);
    }

    /**
     * String tags stored in SmartFocusData.type; the literal center used in computeFocusData
     * equals TYPE_DOC_CENTER.
     */
    public @interface FOCUS_TYPE {
        public static final String TYPE_CENTER_LEFT = "center_left";
        public static final String TYPE_CENTER_RIGHT = "center_right";
        public static final String TYPE_CENTER_TOP = "center_top";
        public static final String TYPE_DOC_CENTER = "center";
        public static final String TYPE_SCREEN_CENTER = "screen_center";
    }

    /**
     * Focus strategies, matched by their string value against the developer and CMS settings; for
     * example, 2 selects FOCUS_DETECT_CENTER.
     */
    public enum SMART_FOCUS_MODE {
        FOCUS_NULL("0"),
        FOCUS_SCREEN_CENTER("1"),
        FOCUS_DETECT_CENTER("2"),
        FOCUS_DETECT_TOP("3");
        
        private final String mValue;

        private SMART_FOCUS_MODE(String value) {
            this.mValue = value;
        }

        public String getValue() {
            return this.mValue;
        }
    }

    /**
     * Reads the offset switch and the mode first, then follows the session's tap-to-focus state
     * for the owner's lifetime. Registering for the pause, resume and destroy events is left to
     * bindLifecycle.
     */
    public SmartFocusHelper(LifecycleOwner lifecycleOwner, IStudyCameraSession cameraSession) {
        initFocusOffset();
        this.mFocusMode = resolveFocusMode();
        cameraSession.getTapToFocusState().observe(lifecycleOwner, state -> onTapFocusStateChanged(state));
    }

    /**
     * Returns the developer-set mode when its string equals one of the enum values, and that
     * setting is read again on every construction. Otherwise it falls back to the static cache.
     */
    private SMART_FOCUS_MODE resolveFocusMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (SMART_FOCUS_MODE) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        String focusMode = CameraConfigFactory.getSmartFocusMode();
        if (!TextUtils.isEmpty(focusMode)) {
            SMART_FOCUS_MODE[] values = SMART_FOCUS_MODE.values();
            int length = values.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                SMART_FOCUS_MODE smart_focus_mode = values[i];
                if (smart_focus_mode.getValue().equals(focusMode)) {
                    return smart_focus_mode;
                }
                i++;
            }
        }
        // Only the first fallback reads CMS, with FOCUS_DETECT_TOP as the default; an unknown
        // value such as 7 keeps FOCUS_DETECT_TOP, and later instances reuse the cached mode.
        if (sIssueFocusMode == null) {
            sIssueFocusMode = SMART_FOCUS_MODE.FOCUS_DETECT_TOP;
            String mode = CMSService.getInstance().getParamConfig("cd_camera_doc_focus_mod", sIssueFocusMode.getValue());
            SMART_FOCUS_MODE[] values = SMART_FOCUS_MODE.values();
            int length = values.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                SMART_FOCUS_MODE smart_focus_mode = values[i];
                if (smart_focus_mode.getValue().equals(mode)) {
                    sIssueFocusMode = smart_focus_mode;
                    break;
                }
                i++;
            }
        }
        return sIssueFocusMode;
    }

    private void initFocusOffset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // The default passed to CMS is 1; any value other than 1 stores 0.
        if (sEnableFocusOffset == -1) {
            String valueC = CMSService.getInstance().getParamConfig("cd_camera_focus_offset", "1");
            sEnableFocusOffset = "1".equals(valueC) ? 1 : 0;
        }
    }

    /**
     * Sums absolute differences element by element over oldPositions' length, so newPositions must
     * be at least that long. With eight coordinates each moved by 0.03, the total is 0.24, which
     * is above the 0.2 that pushDetectResult passes, so the frame counts as moved.
     */
    public static boolean isPositionChanged(float[] oldPositions, float[] newPositions, float offset) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return ((Boolean) surgeon.surgeon$dispatch("20", new Object[]{oldPositions, newPositions, Float.valueOf(offset)})).booleanValue();
        }
        int count = oldPositions.length;
        float total = 0.0f;
        for (int i = 0; i < count; i++) {
            total += Math.abs(oldPositions[i] - newPositions[i]);
        }
        if (total > offset) {
            return true;
        }
        return false;
    }

    /**
     * Only START matters; other states leave the flag as it is.
     */
    private void onTapFocusStateChanged(IStudyCameraSession.TapFocusState state) {
        if (state == IStudyCameraSession.TapFocusState.START) {
            this.mUserTapToFocusFlag = true;
        }
    }

    /**
     * Compares only the first two elements; two nulls count as equal, and one null against a
     * non-null counts as different.
     */
    private boolean isSamePoint(float[] point1, float[] point2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return ((Boolean) surgeon.surgeon$dispatch("13", new Object[]{this, point1, point2})).booleanValue();
        } else if (point1 == null && point2 == null) {
            return true;
        } else {
            if ((point1 != null && point2 == null) || (point1 == null && point2 != null)) {
                return false;
            }
            if (point1[0] == point2[0] && point1[1] == point2[1]) {
                return true;
            }
            return false;
        }
    }

    /**
     * Suggested focus point in preview pixels plus a FOCUS_TYPE tag; the constructor keeps the
     * given array reference.
     */
    public static class SmartFocusData {
        private static transient ISurgeon $surgeonFlag;
        @FOCUS_TYPE
        public final String type;
        public final float[] focusPoint;

        static {
            ReportUtil.addClassCallTime(1193553123);
        }

        public SmartFocusData(@FOCUS_TYPE String type2, float[] focusPoint2) {
            this.type = type2;
            this.focusPoint = focusPoint2;
        }

        @FOCUS_TYPE
        public String getType() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return this.type;
        }
    }

    /**
     * Branches on the mode fixed at construction. Screen center ignores the corners, so a
     * 1080x1920 preview gives (540, 960). The detect modes scale the fractional diagonal crossing
     * by the preview size and return null when detectCenterPoint rejects it.
     */
    private SmartFocusData computeFocusData(float[] flipDetectPoints, int previewSizeWidth, int previewSizeHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (SmartFocusData) surgeon.surgeon$dispatch("15", new Object[]{this, flipDetectPoints, Integer.valueOf(previewSizeWidth), Integer.valueOf(previewSizeHeight)});
        } else if (this.mFocusMode == SMART_FOCUS_MODE.FOCUS_NULL) {
            return null;
        } else {
            switch (this.mFocusMode) {
                case FOCUS_SCREEN_CENTER:
                    return new SmartFocusData(FOCUS_TYPE.TYPE_SCREEN_CENTER, new float[]{((float) previewSizeWidth) / 2.0f, ((float) previewSizeHeight) / 2.0f});
                case FOCUS_DETECT_CENTER:
                    float[] center = detectCenterPoint(flipDetectPoints);
                    if (center == null) {
                        return null;
                    }
                    center[0] = ((float) previewSizeWidth) * center[0];
                    center[1] = ((float) previewSizeHeight) * center[1];
                    return new SmartFocusData("center", center);
                case FOCUS_DETECT_TOP:
                    return computeTopFocusData(flipDetectPoints, previewSizeWidth, previewSizeHeight);
                default:
                    return null;
            }
        }
    }

    /**
     * Intersects the line through corners 0 and 2 with the line through corners 1 and 3, which are
     * the diagonals when the corners come in order. The result is returned as a fresh float pair
     * in the same fractional space as the input.
     */
    private float[] detectCenterPoint(float[] flipDetectPoints) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (float[]) surgeon.surgeon$dispatch("16", new Object[]{this, flipDetectPoints});
        }
        double[] intersectPoint = MathUtils.getIntersectionPoints(new double[]{(double) flipDetectPoints[0], (double) flipDetectPoints[1]}, new double[]{(double) flipDetectPoints[4], (double) flipDetectPoints[5]}, new double[]{(double) flipDetectPoints[2], (double) flipDetectPoints[3]}, new double[]{(double) flipDetectPoints[6], (double) flipDetectPoints[7]});
        // Diagonals that do not meet, or a center inside the outer 10% margin on either axis, give
        // null, so no focus data is produced. For example, x = 0.05 is rejected.
        if (intersectPoint.length < 2 || !(intersectPoint[0] > 0.10000000149011612d && intersectPoint[0] < 0.8999999761581421d && intersectPoint[1] > 0.10000000149011612d && intersectPoint[1] < 0.8999999761581421d)) {
            return null;
        }
        return new float[]{(float) intersectPoint[0], (float) intersectPoint[1]};
    }

    /**
     * Uses the plain diagonal crossing unless the document looks tilted. The two angles come from
     * MathUtil for the corner pairs (0,1)/(3,2) and (3,0)/(2,1). An absolute value of exactly 15
     * still counts as aligned.
     */
    private SmartFocusData computeTopFocusData(float[] flipDetectPoints, int previewSizeWidth, int previewSizeHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (SmartFocusData) surgeon.surgeon$dispatch("17", new Object[]{this, flipDetectPoints, Integer.valueOf(previewSizeWidth), Integer.valueOf(previewSizeHeight)});
        }
        float[] center = detectCenterPoint(flipDetectPoints);
        if (center == null) {
            return null;
        }
        PointF[] points = new PointF[4];
        for (int i = 0; i < 4; i++) {
            points[i] = new PointF(flipDetectPoints[i * 2], flipDetectPoints[(i * 2) + 1]);
        }
        double horizon_angle = MathUtil.calculateAngle(points[0], points[1], points[3], points[2]);
        double vertical_angle = MathUtil.calculateAngle(points[3], points[0], points[2], points[1]);
        // Distance between corners 1 and 2; the next line measures between corners 0 and 3.
        double vertical_side_length = Math.sqrt((double) (((points[1].x - points[2].x) * (points[1].x - points[2].x)) + ((points[1].y - points[2].y) * (points[1].y - points[2].y))));
        double horizon_side_length = Math.sqrt((double) (((points[0].x - points[3].x) * (points[0].x - points[3].x)) + ((points[0].y - points[3].y) * (points[0].y - points[3].y))));
        String.format(Locale.CHINA, "cal detect focus rect horizon_angle=%.2f, vertical_angle==%.2f, left_side_length=%.2f, left_side_length=%.2f\n (point:(%.2f,%.2f) -> (%.2f,%.2f) -> (%.2f,%.2f) -> (%.2f,%.2f) )", new Object[]{Double.valueOf(horizon_angle), Double.valueOf(vertical_angle), Double.valueOf(horizon_side_length), Double.valueOf(vertical_side_length), Float.valueOf(points[0].x), Float.valueOf(points[0].y), Float.valueOf(points[1].x), Float.valueOf(points[1].y), Float.valueOf(points[2].x), Float.valueOf(points[2].y), Float.valueOf(points[3].x), Float.valueOf(points[3].y)});
        if (!(Math.abs(horizon_angle) > 15.0d) && !(Math.abs(vertical_angle) > 15.0d)) {
            return new SmartFocusData("center", new float[]{center[0] * ((float) previewSizeWidth), center[1] * ((float) previewSizeHeight)});
        }
        // Shift the focus point 15% of the way towards the nearer edge of the tilted document
        if (horizon_angle - vertical_angle > 10.0d) {
            // When the 1-2 side is longer, the point moves left toward the smaller x of corners 0
            // and 3; otherwise it moves right toward the larger x of corners 1 and 2. For example,
            // a center x of 0.5 and a left edge at 0.2 give 0.5 - 0.3*0.15 = 0.455, which is 455
            // on a 1000-wide preview.
            if (vertical_side_length > horizon_side_length) {
                float f = center[0];
                center[0] = f - (Math.abs(Math.min(points[0].x, points[3].x) - f) * 0.15f);
                return new SmartFocusData(FOCUS_TYPE.TYPE_CENTER_LEFT, new float[]{center[0] * ((float) previewSizeWidth), center[1] * ((float) previewSizeHeight)});
            }
            float f2 = center[0];
            center[0] = f2 + (Math.abs(Math.max(points[1].x, points[2].x) - f2) * 0.15f);
            return new SmartFocusData(FOCUS_TYPE.TYPE_CENTER_RIGHT, new float[]{center[0] * ((float) previewSizeWidth), center[1] * ((float) previewSizeHeight)});
        }
        // For example, a center y of 0.5 with the top at 0.1 moves to 0.5 - 0.4*0.15 = 0.44.
        float f3 = center[1];
        center[1] = f3 - (Math.abs(Math.min(points[0].y, points[1].y) - f3) * 0.15f);
        return new SmartFocusData(FOCUS_TYPE.TYPE_CENTER_TOP, new float[]{center[0] * ((float) previewSizeWidth), center[1] * ((float) previewSizeHeight)});
    }

    /**
     * Buffers frames and decides stability. While inactive, or on the first frame, it only
     * appends. Once active, a frame whose corners moved more than 0.2 from the newest buffered
     * frame empties the buffer, so two consecutive still frames are needed again.
     */
    private synchronized void pushDetectResult(float[] flipPoint, int[] previewSize) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, flipPoint, previewSize});
        } else if (this.mStableDetectStack.isEmpty() || !this.mActive) {
            this.mStableDetectStack.add(new Pair<>(Long.valueOf(System.currentTimeMillis()), flipPoint));
            if (this.mStableDetectStack.size() > STABLE_COUNT) {
                this.mStableDetectStack.remove(0);
            }
        } else {
            Pair<Long, float[]> lastPushData = this.mStableDetectStack.get(this.mStableDetectStack.size() - 1);
            if (isPositionChanged(lastPushData.second, flipPoint, 0.2f)) {
                this.mStableDetectStack.clear();
                return;
            }
            this.mStableDetectStack.add(new Pair<>(Long.valueOf(System.currentTimeMillis()), flipPoint));
            if (this.mStableDetectStack.size() > STABLE_COUNT) {
                this.mStableDetectStack.remove(0);
            }
            // Focus is computed from the previous frame's corners, which are the ones the new
            // frame was compared against.
            float[] stablePoint = lastPushData.second;
            // A started tap wins: the stored suggestion is dropped and no new one is made,
            // although this frame has already been buffered.
            if (this.mUserTapToFocusFlag) {
                this.mRequestFocusData = null;
                return;
            }
            // This branch began with a non-empty list and appended one entry, so the list holds
            // exactly two here; previewSize[2] and previewSize[3] are read as width and height.
            if (this.mStableDetectStack.size() >= 2 && previewSize != null) {
                this.mRequestFocusData = computeFocusData(stablePoint, previewSize[2], previewSize[3]);
            }
        }
    }

    /**
     * Adding this observer makes the pause, resume and destroy handlers run; mActive stays false
     * until ON_RESUME arrives.
     */
    public void bindLifecycle(Lifecycle lifecycle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, lifecycle});
            return;
        }
        new StringBuilder().append("bind lifecycle with state ").append(lifecycle.getCurrentState());
        lifecycle.addObserver(this);
    }

    /**
     * Returns null while a tap-to-focus is in effect; mRequestFocusData may still hold an older
     * value until the next stable frame clears it, and getRequestFocusData returns that raw field.
     */
    public SmartFocusData getFocusData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (SmartFocusData) surgeon.surgeon$dispatch("8", new Object[]{this});
        } else if (this.mUserTapToFocusFlag) {
            return null;
        } else {
            return this.mRequestFocusData;
        }
    }

    public SMART_FOCUS_MODE getFocusMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (SMART_FOCUS_MODE) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return this.mFocusMode;
    }

    public SmartFocusData getRequestFocusData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (SmartFocusData) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.mRequestFocusData;
    }

    public boolean isUserTapToFocus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return this.mUserTapToFocusFlag;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void lifeCycleDoPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Pause clears all per-session state, so suggestions come back only after a new ON_RESUME
        // and two still frames.
        reset();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public synchronized void lifeCycleDoResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        this.mActive = true;
    }

    /**
     * Does the same reset as pause and is also reached from onDestroy.
     */
    public synchronized void stop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        reset();
    }

    public void setTakingPhotoState(MutableLiveData<Boolean> takingPhotoState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, takingPhotoState});
            return;
        }
        this.mTakingPhotoState = takingPhotoState;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        Log.e(TAG, "tab on destroy");
        stop();
    }

    /**
     * Returns the helper to its inactive state; the static mode and offset caches are left
     * untouched.
     */
    public synchronized void reset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        this.mActive = false;
        this.mShouldFocusLoop = false;
        this.mStableDetectStack.clear();
        this.mUserTapToFocusFlag = false;
        this.mLastFocusTime = 0;
        this.mRequestFocusData = null;
    }

    /**
     * Ignores null input. Flattens the corners into x,y pairs, maps them in place through
     * mFlipYMatrix, and passes them on. A null previewSize still buffers frames but never produces
     * focus data.
     */
    public void onDetectPoints(PointF[] points, int[] previewSize) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, points, previewSize});
        } else if (points != null) {
            float[] detectPoints = new float[(points.length * 2)];
            for (int i = 0; i < points.length; i++) {
                int xIndex = i * 2;
                detectPoints[xIndex] = points[i].x;
                detectPoints[xIndex + 1] = points[i].y;
            }
            this.mFlipYMatrix.mapPoints(detectPoints);
            pushDetectResult(detectPoints, previewSize);
        }
    }
}
