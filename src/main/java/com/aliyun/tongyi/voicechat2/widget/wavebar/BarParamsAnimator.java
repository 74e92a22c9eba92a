/*
 * Animator interface whose start and stop control an animation that each animate call steps
 * forward.
 */
package com.aliyun.tongyi.voicechat2.widget.wavebar;

public interface BarParamsAnimator {

    void start();

    void stop();

    void animate();
}
