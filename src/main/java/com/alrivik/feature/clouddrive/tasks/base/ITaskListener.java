/*
 * Callback that receives each TaskState a task reports.
 */
package com.alrivik.feature.clouddrive.tasks.base;

import com.alrivik.feature.clouddrive.tasks.model.TaskState;

public interface ITaskListener {

    void onTaskStateUpdate(TaskState state);

}
