package com.bririlin.warmer.preheat;

/**
 * Lifecycle of a background service; onStart returns false when the service refuses to start.
 */
public interface IService {

    /**
     * start service
     *
     * @return true :success
     */
    boolean onStart();

    /**
     * pause service
     */
    void onPause();

    /**
     * stop service
     */
    void onStop();
}
