// Stand-in for the traffic scheduler SDK (com.uc.sanxia): makes the runner of a scheduled task (the
// app wraps it to run through its own executor).
package com.uc.sanxia.task;

public interface TaskFactory {
    Task newRunner(Task command);
}
