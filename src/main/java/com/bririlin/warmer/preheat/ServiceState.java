package com.bririlin.warmer.preheat;

/** The preheat service's state: idle until started, running its tasks, paused, or stopped. */
public enum ServiceState {
    IDLE,
    RUNNING,
    PAUSE,
    STOP
}
