package com.alrivik.feature.study.home.tools;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Follows a detection's readings frame by frame: it is stable once the given number of readings in
 * a row agree (each with the one before it); an empty reading starts the count again.
 */
public class StableDetection<T> {

    public interface StableCalculation<T> {
        /** Whether the new reading agrees with the one before it. */
        boolean stable(@NonNull T target, @NonNull T newTarget);

        boolean isEmpty(@Nullable T target);
    }

    private final int mStableCount;
    private final StableCalculation<T> mCalculation;
    private T mLast;
    private int mCount;

    private StableDetection(int stableCount, StableCalculation<T> calculation) {
        mStableCount = stableCount;
        mCalculation = calculation;
    }

    public void update(@Nullable T target) {
        if (mCalculation.isEmpty(target)) {
            mLast = null;
            mCount = 0;
            return;
        }
        mCount = mLast != null && mCalculation.stable(mLast, target) ? mCount + 1 : 1;
        mLast = target;
    }

    public boolean isStable() {
        return mCount >= mStableCount;
    }

    public static class Builder<T> {
        private int mStableCount = 1;
        private StableCalculation<T> mCalculation;

        public Builder<T> setStableCount(int count) {
            mStableCount = count;
            return this;
        }

        public Builder<T> setCalculation(StableCalculation<T> calculation) {
            mCalculation = calculation;
            return this;
        }

        public StableDetection<T> build() {
            return new StableDetection<>(mStableCount, mCalculation);
        }
    }
}
