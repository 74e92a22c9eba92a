// Stand-in for the start-up scheduler SDK's job type (com.alibaba.android.initscheduler): a job the
// scheduler runs with the action (process or phase) it was scheduled for.
package com.alibaba.android.initscheduler;

public interface IInitJob {
    void execute(String action);
}
