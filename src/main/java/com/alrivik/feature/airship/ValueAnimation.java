/*
 * Drives an integer from a start to an end value over a set duration, reporting each frame's value
 * and progress to a callback instead of transforming the view itself. The range fields are read on
 * every frame, so setRange takes effect on the next frame of a running animation. Each overridden
 * method defers to an installed patch when one handles its key.
 */
package com.alrivik.feature.airship;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ValueAnimation extends Animation {
    // Hotfix hook: when a patch is installed, calls are dispatched to it by key
    private static transient ISurgeon $surgeonFlag;
    private IValueAnimationCallback callback;
    private int fromValue;
    private int toValue;

    static {
        ReportUtil.addClassCallTime(1525491879);
    }

    public interface IValueAnimationCallback {
        void onValueCallback(int i, float f);
    }

    /**
     * The constructor sets the range, callback and duration directly, with no patch dispatch; a
     * null callback is allowed and simply disables reporting.
     */
    public ValueAnimation(int fromValue, int toValue, int durationMs, IValueAnimationCallback callback) {
        this.fromValue = fromValue;
        this.toValue = toValue;
        this.callback = callback;
        setDuration(durationMs);
    }

    public void setRange(int fromValue, int toValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, fromValue, toValue});
            return;
        }
        this.fromValue = fromValue;
        this.toValue = toValue;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, interpolatedTime, t});
            return;
        }
        int to = this.toValue;
        int from = this.fromValue;
        // Example: from 100 to 0 at time 0.25 gives delta = -25, value 75 and fraction 0.25. The int
        // cast truncates toward zero, so 0 to 10 at 0.55 yields 5.
        float delta = (to - from) * interpolatedTime;
        int value = (int) (from + delta);
        IValueAnimationCallback iValueAnimationCallback = this.callback;
        if (iValueAnimationCallback != null) {
            // The fraction reduces to interpolatedTime, up to float rounding; when from equals to,
            // it is 0 divided by 0, which gives NaN.
            iValueAnimationCallback.onValueCallback(value, (delta * 1.0f) / (to - from));
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, width, height, parentWidth, parentHeight});
            return;
        }
        // Without a patch this adds nothing beyond Animation's own initialization.
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Returning true tells the Animation framework that this animation may change the view's
        // bounds.
        return true;
    }
}
