package com.alrivik.popwebview;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The states a pop web view settles in and the listeners told of its moves. */
public class PopWebViewTouchHandler {
    public static final int STATE_BOTTOM = 0;
    public static final int STATE_MIDDLE = 1;
    public static final int STATE_TOP = 2;

    /** A settling state: 0 folded to the bottom, 1 the middle, 2 unfolded to the top. */
    @IntDef({STATE_BOTTOM, STATE_MIDDLE, STATE_TOP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ThresholdState {
    }

    /** A state's place: the pop view's translation from the layer's top, in pixels. */
    public static class State {
        private final int value;

        public State(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Where the pop view is: its translation, its state, the span from top to bottom state and the states. */
    public static class StateResult {
        public float positionY;
        public int state;
        public int interval;
        public State[] stateList;
    }

    public interface ITranslationChangeListener {
        void onTranslationChange(State[] stateList, float y, int distanceOf100Percent, int currentIndex, boolean animDone);

        void onThresholdChangeBegin(State[] stateList, int currentState);

        void onThresholdChangeEnd(State[] stateList, float translationY, int changeType);
    }
}
