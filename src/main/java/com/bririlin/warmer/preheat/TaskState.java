package com.bririlin.warmer.preheat;

/**
 * The states of a preheat task (PreheatTask): WAITING, then RUNNING, then DONE, LOCK or DISCARDED.
 */
public enum TaskState {
    WAITING,
    RUNNING,
    LOCK,
    DONE,
    DISCARDED
}
