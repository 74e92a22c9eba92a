/*
 * Runnable that passes a finished task to source.c, the completion listener. It reads the listener
 * while holding the lock on source.b and does nothing when the listener is null.
 */
package com.google.android.play.core.tasks;

final class TaskCompleteRunnable implements Runnable {
    private final b_2 source;
    private final Task task;

    TaskCompleteRunnable(b_2 source, Task task) {
        this.source = source;
        this.task = task;
    }

    public void run() {
        synchronized(this.source.b) {
            OnCompleteListener listener = this.source.c;
            if (listener != null) {
                listener.onComplete(this.task);
            }
        }
    }
}
