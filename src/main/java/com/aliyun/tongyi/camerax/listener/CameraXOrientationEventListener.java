/*
 * Turns raw device-orientation degrees into one of four rotation codes (0 to 3) and reports a
 * change to OnOrientationChangedListener on the main thread, debounced by 300 ms.
 * onOrientationChanged snaps the angle to a code, and when the code differs from the stored
 * rotation it restarts a delayed Runnable, which reads rotation only when it runs. startListening
 * and stopListening enable and disable the orientation callbacks; stopping also drops any pending
 * report.
 */
package com.aliyun.tongyi.camerax.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.OrientationEventListener;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CameraXOrientationEventListener extends OrientationEventListener {
  private static transient ISurgeon $surgeonFlag;

  private final static long DELAY_MILLIS = 300;

  /**
   * Starts at 0, so a device already held in the band for code 0 produces no first callback.
   */
  private int rotation = 0;

  private OnOrientationChangedListener orientationListener;

  private final Handler handler = new Handler(Looper.getMainLooper());

  private final Runnable runnable = new Runnable() {
    private static transient ISurgeon $surgeonFlag;

    static {
      ReportUtil.addClassCallTime(609394727);
    }

    @Override
    public void run() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
        surgeon.surgeon$dispatch("1", new Object[]{this});
        return;
      }
      // Reads the field when it runs, so after a quick turn from code 0 to 3 and then to 2, only 2
      // is reported.
      if (orientationListener != null) {
        orientationListener.onOrientationChanged(rotation);
      }
    }
  };

  static {
    ReportUtil.addClassCallTime(453041910);
  }

  public CameraXOrientationEventListener(Context context, OnOrientationChangedListener orientationListener) {
    super(context);
    this.orientationListener = orientationListener;
  }

  public void startListening() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this});
      return;
    }
    enable();
  }

  public void stopListening() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      surgeon.surgeon$dispatch("3", new Object[]{this});
      return;
    }
    disable();
    handler.removeCallbacks(runnable);
  }

  @Override
  public void onOrientationChanged(int orientation) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, orientation});
      return;
    }
    if (orientation == ORIENTATION_UNKNOWN) {
      return;
    }
    int tempRotation = 0;
    // Only 15-degree windows on each side of 90, 180, 270 and 0 count, with the bounds excluded.
    // 90 gives 3, 180 gives 2, 270 gives 1 and 350 gives 0, while 120 returns early and keeps the
    // previous code.
    if ((orientation > 75 && orientation < 105)) {
      tempRotation = 3;
    } else if (orientation > 165 && orientation < 195) {
      tempRotation = 2;
    } else if (orientation > 255 && orientation < 285) {
      tempRotation = 1;
    } else if (orientation > 345 || orientation < 15) {
      tempRotation = 0;
    } else {
      return;
    }

    if (rotation != tempRotation) {
      this.rotation = tempRotation;
      // Cancelling before posting leaves a single pending report, so the listener hears from it
      // only once 300 ms pass with no further code change.
      handler.removeCallbacks(runnable);
      handler.postDelayed(runnable, DELAY_MILLIS);
    }
  }

  public interface OnOrientationChangedListener {
    void onOrientationChanged(int rotation);
  }
}
