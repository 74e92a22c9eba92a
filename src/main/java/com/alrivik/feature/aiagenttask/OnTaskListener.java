/*
 * Callbacks a task list reports through: a delete-button click with its view and task, an item
 * click, and a changed task list.
 */
package com.alrivik.feature.aiagenttask;

import android.view.View;

import com.alrivik.feature.aiagenttask.net.TaskData;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface OnTaskListener {
    void onDeleteBtnClick(@NotNull View target, @NotNull TaskData data);

    void onItemClick(@NotNull TaskData data);

    void onDataChange(@NotNull List<TaskData> tasks);
}
