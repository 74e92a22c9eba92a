package com.alibaba.android.dingtalk.anrcanary.data;

/**
 * MESSAGE: one main-thread message that blocked past the watch interval. AGGREGATE: the quick
 * messages between two such ones, merged into one record without stacks.
 */
public enum TaskType {
    MESSAGE,
    AGGREGATE
}
