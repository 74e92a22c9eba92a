package com.alrivik.upipe.processor;

/**
 * A model pipeline unit: an input is handed in and marked with a timestamp, its result comes back
 * later under that timestamp; the unit tells its listener how it stands.
 *
 * @param <I> what it takes
 */
public interface IProcessor<I> {
    enum STATE {
        /** Made, its graph not yet loaded. */
        INIT,
        /** Its graph loaded: it takes inputs. */
        READY,
        /** Its graph or engine could not be had, or an input failed. */
        ERROR,
        /** An input's result did not come in time. */
        TIMEOUT,
        RELEASED
    }

    interface StateListener {
        void onStateChanged(STATE state);
    }

    /** Hands the input in: the timestamp its result will carry, or 0 (or less) when it was not taken. */
    long processTs(I input);

    /** Stops and frees the unit. */
    void close();
}
