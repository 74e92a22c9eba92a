/*
 * Drives a group of recognition bars together. One BarRmsAnimator is made per bar, and every RMS
 * value and every start, stop and animate call is forwarded to each of them in list order. Because
 * each bar draws its own random jitter and level, one RMS value gives bars of differing heights.
 */
package com.aliyun.tongyi.voicechat2.widget.wavebar;

import java.util.ArrayList;
import java.util.List;

public class RmsAnimator implements BarParamsAnimator {
    private final List<BarRmsAnimator> bars;

    /**
     * The animators are built once here, so bars added to the passed list afterwards are not
     * animated.
     */
    public RmsAnimator(List<RecognitionBar> bars) {
        this.bars = new ArrayList<>();
        for (RecognitionBar b : bars) {
            this.bars.add(new BarRmsAnimator(b));
        }
    }

    public void onRms(float rms) {
        for (BarRmsAnimator barRmsAnimator : bars) {
            barRmsAnimator.onRmsChanged(rms);
        }
    }

    @Override
    public void animate() {
        for (BarRmsAnimator barRmsAnimator : bars) {
            barRmsAnimator.animate();
        }
    }

    @Override
    public void start() {
        for (BarRmsAnimator barRmsAnimator : bars) {
            barRmsAnimator.start();
        }
    }

    @Override
    public void stop() {
        for (BarRmsAnimator barRmsAnimator : bars) {
            barRmsAnimator.stop();
        }
    }
}
