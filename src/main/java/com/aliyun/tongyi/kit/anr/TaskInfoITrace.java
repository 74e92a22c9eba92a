/*
 * Common contract for the task trace types: toFormatString returns a record's text form.
 */
package com.aliyun.tongyi.kit.anr;

public interface TaskInfoITrace {

    String toFormatString();

}
