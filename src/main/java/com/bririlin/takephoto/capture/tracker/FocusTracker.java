/*
 * Watches the accelerometer to tell when the phone has been held still while taking a photo and
 * focusing. One instance, built on the application context, is shared. start registers it for
 * sensor events and stop unregisters it, and each first clears the tracking state. Each reading's
 * acceleration magnitude is compared with a stored baseline, and only a run of large jumps moves
 * that baseline. Once readings stay close to it for long enough, the listener's onFocus is called
 * once per still period.
 */
package com.bririlin.takephoto.capture.tracker;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 封装拍照与获取焦点时使用的手机震动检测
 */
public class FocusTracker implements SensorEventListener{
    private static transient ISurgeon $surgeonFlag;
    /**
     * 允许了误差，当偏差 > 0.15时
     */
    private static final float OFFSET = 0.15f;
    /**
     * 手机加速度变化稳定时间
     */
    private static final int FOCUS_HOLD_MS = 800;
    /**
     * 最小有效稳定检测次数
     */
    private static final int MIN_CHANGE_COUNT = 5;

    /**
     * Created lazily with double-checked locking in getInstance. Later calls ignore their context
     * argument.
     */
    private static FocusTracker sInstance;

    private SensorManager sensorManager;
    private Sensor accelerometer;

    private boolean tracking;
    private double lastMagnitude;
    private long lastChangeTime;
    private int changeCount;
    private boolean focusNotified;

    private OnFocusListener focusListener;

    static {
        ReportUtil.addClassCallTime(633873182);
    }

    private FocusTracker(Context context) {
        // The application context is used so the shared static instance does not keep the caller,
        // such as an activity.
        sensorManager = (SensorManager) context.getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static FocusTracker getInstance(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FocusTracker) surgeon.surgeon$dispatch("1", new Object[]{context});
        }
        if (sInstance == null) {
            synchronized (FocusTracker.class) {
                if (sInstance == null) {
                    sInstance = new FocusTracker(context);
                }
            }
        }
        return sInstance;
    }

    private void reset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        tracking = false;
        focusNotified = false;
        // Zeroing the baseline has a side effect after start. The first readings include gravity,
        // so they all differ from zero by more than OFFSET, and five of them are needed before the
        // baseline takes a real value.
        lastMagnitude = 0;
        changeCount = 0;
    }

    public void setOnFocusListener(OnFocusListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, listener});
            return;
        }
        this.focusListener = listener;
    }

    public void start() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        reset();
        tracking = true;
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        reset();
        sensorManager.unregisterListener(this, accelerometer);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, event});
            return;
        }
        if (event.sensor == null
                || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER
                || !tracking) {
            return;
        }
        // SensorEvent timestamps are in nanoseconds. Dividing by 1,000,000 gives milliseconds to
        // compare with FOCUS_HOLD_MS.
        long now = event.timestamp / 1000000;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double magnitude = Math.sqrt(x * x + y * y + z * z);
        // A jump counts only after MIN_CHANGE_COUNT consecutive readings differ from the baseline
        // by more than OFFSET, and one steady reading resets the count. For example, with a
        // baseline of 9.8, readings of 10.1, 10.2, 10.0, 10.3 and 10.1 bring the count to 5 on the
        // last one. That reading becomes the new baseline and restarts the hold timer.
        if (Math.abs(lastMagnitude - magnitude) > OFFSET) {
            changeCount++;
            if (changeCount >= MIN_CHANGE_COUNT) {
                lastMagnitude = magnitude;
                lastChangeTime = now;
                focusNotified = false;
            }
        } else {
            changeCount = 0;
            // Once readings have stayed within OFFSET for more than 800 ms since the last baseline
            // change, onFocus fires once. focusNotified keeps later steady readings silent until
            // the next jump clears it. The flag is set even with no listener, so a listener added
            // later waits for the next jump.
            if (now - lastChangeTime > FOCUS_HOLD_MS) {
                if (!focusNotified && focusListener != null) {
                    focusListener.onFocus();
                }
                focusNotified = true;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, sensor, accuracy});
        }
    }

    public interface OnFocusListener{
        void onFocus();
    }
}
