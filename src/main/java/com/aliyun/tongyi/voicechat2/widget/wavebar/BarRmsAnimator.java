/*
 * Animates one RecognitionBar's height from speech volume. onRmsChanged turns an RMS value,
 * jittered by up to 30 percent, into a target fraction of the bar's max height and begins an
 * attack phase. Each later animate call uses wall-clock time since startTime to raise the bar on
 * an accelerating curve over 130 ms. It then lowers the bar on a decelerating curve over 400 ms to
 * twice its radius, where the animation stops.
 */
package com.aliyun.tongyi.voicechat2.widget.wavebar;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.Random;

public class BarRmsAnimator implements BarParamsAnimator {
    private final RecognitionBar bar;

    private static final float LOW_RMS_THRESHOLD = 2.0f; // 低阈值，RMS

    private static final float HIGH_RMS_THRESHOLD = 5.5f; // 高阈值，RMS

    private static final long ATTACK_DURATION_MS = 130; // Attack 持续时间（毫秒）

    private static final long RELEASE_DURATION_MS = 400; // releasing 持续时间（毫秒）

    private long startTime; // 动画开始时间

    private float startLevel; // 动画开始时的音量水平

    private float targetLevel; // 动画结束时的音量水平

    /**
     * True while rising toward targetLevel, false while falling to the minimum height.
     */
    private boolean attacking;

    /**
     * Gates animate; cleared by stop or when the bar settles at its minimum, set by start or by a
     * new RMS target.
     */
    private boolean running;

    private Random random;

    public BarRmsAnimator(RecognitionBar bar) {
        this.bar = bar;
        random = new Random();
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public void animate() {
        if (running) {
            updateBar();
        }
    }

    /**
     * 检查bar当前高度比例是否超过阈值
     *
     * @param thresholdRatio 阈值比例
     * @return 如果当前高度比例大于阈值返回true，否则返回false
     */
    private boolean isBarFull(float thresholdRatio) {
        return (float) bar.getHeight() / bar.getMaxHeight() > thresholdRatio;
    }

    /**
     * 更新条形
     */
    private void updateBar() {
        // startTime is reset at each phase change, so the height depends on elapsed time rather
        // than on how often animate is called.
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (attacking) {
            attackBar(elapsedTime);
        } else {
            releaseBar(elapsedTime);
        }
    }

    private void attackBar(long elapsedTime) {
        // Heights interpolate from startLevel to targetLevel; e.g. max 100 with levels 0.2 and 0.6
        // gives 20 to 60, and at 65 ms the accelerating curve yields 0.25, so the height is 30.
        int prevHeight = (int) (startLevel * bar.getMaxHeight());
        int nextHeight = (int) (bar.getMaxHeight() * targetLevel);
        int newHeight = prevHeight + (int) (new AccelerateInterpolator().getInterpolation((float) elapsedTime / ATTACK_DURATION_MS) * (nextHeight - prevHeight));
        // don't lower the bar while rising
        if (newHeight < bar.getHeight()) {
            return;
        }
        // 达到目标高度后转入释放阶段
        if (newHeight >= nextHeight) {
            // Past 130 ms the curve exceeds 1, so the height is clamped, and restarting the clock
            // makes the release begin at zero elapsed time.
            newHeight = nextHeight;
            attacking = false;
            startTime = System.currentTimeMillis();
        }
        bar.setHeight(newHeight);
        bar.update();
    }

    private void releaseBar(long elapsedTime) {
        int minHeight = bar.getRadius() * 2;
        int targetHeight = (int) (bar.getMaxHeight() * targetLevel);
        float normalizedTime = (float) elapsedTime / RELEASE_DURATION_MS;
        float interpolatedValue = new DecelerateInterpolator().getInterpolation(normalizedTime);
        // E.g. target 60 and radius 5 give a floor of 10; at 200 ms the decelerating curve gives
        // 0.75, so the height is 0.25 * 50 + 10 = 22.
        int newHeight = (int) ((1.0f - interpolatedValue) * (targetHeight - minHeight)) + minHeight;
        if (newHeight > bar.getHeight()) { // don't raise the bar while releasing
            return;
        } else if (newHeight <= minHeight) {
            // At the floor the bar is snapped to it and running is cleared, so animate does
            // nothing until the next RMS value.
            resetBar();
            return;
        }
        bar.setHeight(newHeight);
        bar.update();
    }

    private void resetBar() {
        bar.setHeight(bar.getRadius() * 2);
        bar.update();
        running = false;
    }

    public void onRmsChanged(float rmsValue) {
        // E.g. rms 4 gives range ceil(1.2) = 2, so the offset is an integer from -2 to 2 and the
        // jittered value lies between 2 and 6; rms 0 gives no jitter.
        int range = (int) Math.ceil(rmsValue * 0.3f); // 30% of the value
        int offset = random.nextInt(range * 2 + 1) - range; // Random value between -range and +range
        float randomizedRmsValue = rmsValue + offset;
        float newTargetLevel;
        // Below 2 the target is 0.2; in the middle band it is a random draw from 0.3 capped at
        // 0.6, and above 5.5 one from 0.7 capped at 1.0, so most draws land on the cap.
        if (randomizedRmsValue < LOW_RMS_THRESHOLD) {
            newTargetLevel = 0.2f;
        } else if (randomizedRmsValue >= LOW_RMS_THRESHOLD && randomizedRmsValue <= HIGH_RMS_THRESHOLD) {
            newTargetLevel = new Random().nextFloat() + 0.3f;
            if (newTargetLevel > 0.6f) {
                newTargetLevel = 0.6f;
            }
        } else {
            newTargetLevel = new Random().nextFloat() + 0.7f;
            if (newTargetLevel > 1.0f) {
                newTargetLevel = 1.0f;
            }
        }
        // A bar already above the new target keeps its current animation instead of restarting
        // lower.
        if (isBarFull(newTargetLevel)) {
            return;
        }
        // The attack starts from the bar's present height, so a value arriving mid-fall rises from
        // wherever the bar is.
        startLevel = (float) bar.getHeight() / bar.getMaxHeight();
        targetLevel = newTargetLevel;
        startTime = System.currentTimeMillis();
        attacking = true;
        running = true;
    }
}
