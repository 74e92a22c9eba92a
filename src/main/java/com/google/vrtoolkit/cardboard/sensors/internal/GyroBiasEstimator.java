/*
 * Estimates gyroscope bias through a three-state cycle. onSample blends each vector it receives
 * into a smoothed bias vector. onStationarySample tracks how much its own samples change and moves
 * the estimate from UNCALIBRATED to CALIBRATING to CALIBRATED. A gap of more than 100 ms between
 * calls to either method resets the estimate. Once the estimate is CALIBRATED, both methods return
 * immediately, and getEstimate copies the state and bias out to the caller.
 */
package com.google.vrtoolkit.cardboard.sensors.internal;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class GyroBiasEstimator {
    private static final float AVERAGE_BLEND_RATE = 0.01F;
    private static final float BIAS_BLEND_RATE = 0.1F;
    /**
     * 5 s in nanoseconds. CALIBRATING must last longer than this before a sample can mark the
     * estimate CALIBRATED.
     */
    private static final long CALIBRATION_DURATION_NS = 5000000000L;
    private static final float GYRO_BLEND_SLOW = 0.01F;
    private static final float MAX_TILT_COS;
    /**
     * 100 ms in nanoseconds. A later timestamp beyond this gap resets the estimate.
     */
    private static final long RESET_GAP_NS = 100000000L;
    private static final float STATIONARY_THRESHOLD = 1.0E-4F;
    private static final Vector3d UP_AXIS;
    /**
     * Exponential average of the change between successive stationary samples. It starts at 0.
     */
    private float averageDelta;
    private final Vector3d previousSample = new Vector3d();
    private final Vector3d sample = new Vector3d();
    private final Vector3d delta = new Vector3d();
    private final Vector3d gyroSample = new Vector3d();
    private final Vector3d bias = new Vector3d();
    private final Vector3d biasUnit = new Vector3d();
    private final Estimate estimate = new Estimate();
    /**
     * -1 means no calibration window is running.
     */
    private long calibrationStartNs = -1L;
    /**
     * lastSampleNsB is used by onStationarySample and lastSampleNsC by onSample, so each input
     * keeps its own gap check. Starting at -1, the first call resets unless its timestamp is at
     * most 99,999,999 ns.
     */
    private long lastSampleNsB = -1L;
    private long lastSampleNsC = -1L;

    public static class Estimate {
        public State state = State.UNCALIBRATED;
        public final Vector3d bias = new Vector3d();

        static {
            ReportUtil.addClassCallTime(347027710);
        }

        public enum State {
            UNCALIBRATED,
            CALIBRATING,
            CALIBRATED;

            private State() {
            }
        }

        public void copyFrom(Estimate other) {
            this.state = other.state;
            this.bias.k(other.bias);
        }
    }

    public GyroBiasEstimator() {
    }

    // Stable when the smoothed vector is long enough, points close to the up axis and the samples barely change.
    private boolean isBiasStable() {
        if (this.bias.e() < 1.0E-4F) {
            return false;
        }
        this.biasUnit.k(this.bias);
        this.biasUnit.f();
        // MAX_TILT_COS is the cosine of 10 degrees, about 0.985. The samples must also have
        // settled, with averageDelta at most 0.01.
        return Vector3d.c(this.biasUnit, UP_AXIS) >= MAX_TILT_COS && this.averageDelta <= 0.01F;
    }

    private void reset() {
        Estimate current = this.estimate;
        current.state = Estimate.State.UNCALIBRATED;
        current.bias.j(0.0, 0.0, 0.0);
        this.calibrationStartNs = -1L;
    }

    // Moves target towards source by the given weight.
    private static void lerp(Vector3d target, Vector3d source, float weight) {
        // Example with weight 0.1, source 1 and target 0: the target becomes 0.1, then 0.19 on the
        // next call with the same source.
        target.a = (double)weight * source.a + (double)(1.0F - weight) * target.a;
        target.b = (double)weight * source.b + (double)(1.0F - weight) * target.b;
        target.c = (double)weight * source.c + (double)(1.0F - weight) * target.c;
    }

    private void updateCalibration(long timestampNs) {
        Estimate current = this.estimate;
        // The first stable sample seeds the bias and starts the 5 s window. Later samples only
        // blend in at weight 0.01.
        if (current.state != Estimate.State.CALIBRATING) {
            current.bias.k(this.sample);
            current.state = Estimate.State.CALIBRATING;
            this.calibrationStartNs = timestampNs;
        } else {
            lerp(current.bias, this.sample, 0.01F);
        }
    }

    public void getEstimate(Estimate target) {
        // The caller supplies the Estimate to fill, so reading the estimate allocates nothing.
        target.copyFrom(this.estimate);
    }

    public void onSample(Vector3d vector, long timestampNs) {
        // No method here moves the state out of CALIBRATED, so the estimate stays fixed from this
        // point on.
        if (this.estimate.state == Estimate.State.CALIBRATED) {
            return;
        }

        this.gyroSample.k(vector);
        vector = this.gyroSample;
        boolean gapExceeded;
        if (timestampNs > this.lastSampleNsC + 100000000L) {
            gapExceeded = true;
        } else {
            gapExceeded = false;
        }

        this.lastSampleNsC = timestampNs;
        if (gapExceeded) {
            this.reset();
        } else {
            lerp(this.bias, vector, 0.1F);
        }
    }

    public void onStationarySample(Vector3d vector, long timestampNs) {
        if (this.estimate.state == Estimate.State.CALIBRATED) {
            return;
        }

        this.sample.k(vector);
        Vector3d.n(this.sample, this.previousSample, this.delta);
        // Weight 0.01 on the new value and 0.99 on the old one. For example, from 0, a delta.e()
        // of 0.5 gives 0.005.
        this.averageDelta = (float)this.delta.e() * 0.01F + this.averageDelta * 0.99F;
        // This is updated after the delta is taken, so the next call measures change against this
        // sample.
        this.previousSample.k(this.sample);
        boolean gapExceeded;
        if (timestampNs > this.lastSampleNsB + 100000000L) {
            gapExceeded = true;
        } else {
            gapExceeded = false;
        }

        this.lastSampleNsB = timestampNs;
        if (gapExceeded) {
            this.reset();
        } else {
            Estimate current = this.estimate;
            // The timeout is checked before stability. For example, if calibration starts at
            // 1,000,000,000 ns, the first stationary sample after 6,000,000,000 ns without a gap
            // finalizes the estimate.
            if (current.state == Estimate.State.CALIBRATING && timestampNs > this.calibrationStartNs + 5000000000L) {
                current.state = Estimate.State.CALIBRATED;
            } else if (!this.isBiasStable()) {
                // Any unstable sample drops the estimate back to UNCALIBRATED, so the 5 s window
                // starts over.
                this.reset();
            } else {
                this.updateCalibration(timestampNs);
            }
        }
    }

    static {
        ReportUtil.addClassCallTime(158096846);
        // These are assigned in the static block, which runs before any instance can call
        // isBiasStable.
        UP_AXIS = new Vector3d(0.0, 0.0, 1.0);
        MAX_TILT_COS = (float)Math.cos(Math.toRadians(10.0));
    }
}
