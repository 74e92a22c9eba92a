/*
 * Wraps a native snapshot generator. The constructor creates a native instance when SoLoader
 * reports the library usable, and start opens a poster source once. request, singleRequest and
 * batchRequestSnapshot then queue frame requests against that handle, and stop ends the session
 * for good. Frames passed to nativeCallback are reposted to the main thread and handed to the
 * registered ISnapshotCallback. Every Java method except the constructor first asks InstrumentAPI
 * whether its key is supported and, if so, forwards the call to $surgeonFlag instead of running
 * its own body.
 */
package com.renvino.media.edit;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.renvino.media.SoLoader;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class LLVOSnapshotGenerator {
    /**
     * When InstrumentAPI supports a method's key, that method passes its receiver and arguments to
     * surgeon$dispatch and returns the dispatch result instead of running the code below it.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Fill modes accepted by request and singleRequest; those calls return without queuing
     * anything when the value is outside 0 to 2.
     */
    public static final int FillModeStretch = 0;
    public static final int FillModePreserveAspectRatio = 1;
    public static final int FillModePreserveAspectRatioAndFill = 2;

    private ISnapshotCallback mCallback;

    /**
     * Neither flag is ever cleared, so an instance runs at most one session; mIsStarted is set
     * only from a successful native start.
     */
    private boolean mIsStarted;
    private boolean mIsStopped;
    /**
     * Stays 0 when SoLoader is not valid, and start then always returns false, so every later call
     * is ignored.
     */
    private long mNativeHandle;
    /**
     * Used only to move snapshot delivery onto the main thread.
     */
    private Handler mMainHandler;

    static {
        // Records a call-time entry for the class through ReportUtil once, when the class is
        // initialized.
        ReportUtil.addClassCallTime(1198314398);
    }

    public LLVOSnapshotGenerator() {
        SoLoader.tryLoadResources();
        if (SoLoader.isValid()) {
            // The native instance is created only when the library is usable; otherwise the handle
            // keeps its default of 0.
            mNativeHandle = _nativeCreateInstance();
        }
        // Bound to the main looper, whichever thread constructs the object.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    private boolean isValid() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // True only between a successful start and stop; stop, the requests, getVideoDuration and
        // updatePerformanceRecord all check this first.
        return mIsStarted && !mIsStopped;
    }

    public boolean start(String posterPath, int materialType, int sizeLevel) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, posterPath, Integer.valueOf(materialType), Integer.valueOf(sizeLevel)});
        }
        // Defaults increment to true.
        return start(posterPath, materialType, sizeLevel, true);
    }

    public boolean start(String posterPath, int materialType, int sizeLevel, boolean increment) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, posterPath, Integer.valueOf(materialType), Integer.valueOf(sizeLevel), Boolean.valueOf(increment)});
        }
        // Refuses a zero handle, a second start and a start after stop; for example, start called
        // after stop returns false without reaching native code.
        if (mNativeHandle == 0 || mIsStarted || mIsStopped) {
            return false;
        }
        // The three values go to the native call in order. A false result leaves both flags false,
        // so start may be tried again.
        mIsStarted = _nativeStart(mNativeHandle, posterPath, materialType, sizeLevel, increment);
        return mIsStarted;
    }

    public void stop() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (!isValid()) {
            return;
        }
        // Set before the native stop so that isValid turns false even if the native call runs
        // long; the native boolean result is discarded.
        mIsStopped = true;
        _nativeStop(mNativeHandle);
    }

    public void request(long timeUs, long id) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, Long.valueOf(timeUs), Long.valueOf(id)});
            return;
        }
        // Defaults to FillModePreserveAspectRatio with a crop origin of 0,0.
        request(timeUs, FillModePreserveAspectRatio, 0, 0, id);
    }

    public void request(long timeUs, int fillMode, float cropStartX, float cropStartY, long id) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Long.valueOf(timeUs), Integer.valueOf(fillMode), Float.valueOf(cropStartX), Float.valueOf(cropStartY), Long.valueOf(id)});
            return;
        }
        // An inactive session or a mode such as 3 returns silently, and nothing is reported to the
        // caller for the dropped id.
        if (!isValid() || fillMode < FillModeStretch || fillMode > FillModePreserveAspectRatioAndFill) {
            return;
        }
        _nativeRequest(mNativeHandle, timeUs, fillMode, cropStartX, cropStartY, id);
    }

    public void singleRequest(long timeUs, int fillMode, float cropStartX, float cropStartY, long id) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, Long.valueOf(timeUs), Integer.valueOf(fillMode), Float.valueOf(cropStartX), Float.valueOf(cropStartY), Long.valueOf(id)});
            return;
        }
        if (!isValid() || fillMode < FillModeStretch || fillMode > FillModePreserveAspectRatioAndFill) {
            return;
        }
        // Same checks as request; only the native entry point differs.
        _nativeSingleRequest(mNativeHandle, timeUs, fillMode, cropStartX, cropStartY, id);
    }

    public long getVideoDuration() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (long) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        if (!isValid()) {
            // Returns 0 both before start and after stop, so 0 can't tell an inactive session from
            // a zero-length video.
            return 0;
        }
        return _nativeGetVideoDuration(mNativeHandle);
    }

    protected void nativeCallback(final Bitmap snapshot, final long timeUs, final long id) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, snapshot, Long.valueOf(timeUs), Long.valueOf(id)});
            return;
        }
        // mCallback is read when the Runnable runs, not when it is posted, so a callback replaced
        // or cleared in between decides who, if anyone, gets the frame.
        mMainHandler.post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                if (mCallback != null) {
                    mCallback.onLoadSnapshot(snapshot, timeUs, id);
                }
            }
        });
    }

    public void setSnapshotCallback(ISnapshotCallback callback) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, callback});
            return;
        }
        // May be called at any time, even before start; null turns delivery off because run skips
        // it.
        mCallback = callback;
    }

    public void updatePerformanceRecord(long nativeStoreTime, HashMap<String, Long> record) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, Long.valueOf(nativeStoreTime), record});
            return;
        }
        if (!isValid()) {
            return;
        }
        // The record map and nativeStoreTime go to native code only while the session is active.
        _nativeUpdatePerformanceRecord(mNativeHandle, record, nativeStoreTime);
    }

    public void batchRequestSnapshot(ArrayList<HashMap> requests, int width, int height) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, requests, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        // Defaults to FillModePreserveAspectRatio with a crop origin of 0,0.
        batchRequestSnapshot(requests, width, height, FillModePreserveAspectRatio, 0, 0);
    }

    public void batchRequestSnapshot(ArrayList<HashMap> requests, int width, int height, int fillMode, float cropStartX, float cropStartY) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, requests, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(fillMode), Float.valueOf(cropStartX), Float.valueOf(cropStartY)});
            return;
        }
        // Only the session state is checked here before the list is handed to native code.
        if (!isValid()) {
            return;
        }
        _nativeBatchRequestSnapshot(mNativeHandle, requests, width, height, fillMode, cropStartX, cropStartY);
    }

    private native long _nativeCreateInstance();
    private native boolean _nativeStart(long nativeHandle, String posterName, int width, int height, boolean greaterThan);
    private native boolean _nativeStop(long nativeHandle);

    private native void _nativeRequest(long nativeHandle, long timeUs, int fillMode, float cropStartX, float cropStartY, long id);
    private native void _nativeSingleRequest(long nativeHandle, long timeUs, int fillMode, float cropStartX, float cropStartY, long id);

    private native void _nativeBatchRequestSnapshot(long nativeHandle, ArrayList<HashMap> requests, int width, int height, int fillMode, float cropStartX, float cropStartY);

    private native long _nativeGetVideoDuration(long nativeHandle);

    private native void _nativeUpdatePerformanceRecord(long nativeHandle, HashMap<String, Long> record, long nativeStoreTime);

    /**
     * Called on the main thread with the timeUs and id given to nativeCallback.
     */
    public interface ISnapshotCallback {
        void onLoadSnapshot(Bitmap snapshot, long timeUs, long id);
    }
}
