/*
 * Contract for a queue that accepts runnable render tasks and can be cleared.
 */
package com.bririlin.quaramera;

public interface ARQueue {
    boolean addRenderQueue(Runnable runnable);
    void clear();
}
