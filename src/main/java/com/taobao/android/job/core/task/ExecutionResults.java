/*
 * Collects per-task ExecutionResult objects in insertion order, with queries for whether any
 * result exists, which result is first, and whether any was skipped.
 */
package com.taobao.android.job.core.task;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ExecutionResults<T, R> {
    private List<ExecutionResult<T, R>/*各个任务的返回结果*/> results = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(1594598931);
    }

    public void add(ExecutionResult<T, R> result) {
        this.results.add(result);
    }

    public void addAll(Collection<ExecutionResult<T, R>> results) {
        this.results.addAll(results);
    }

    public boolean anySkipped() {
        for (ExecutionResult<T, R> result : results) {
            if (result.isSkipped()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new list, so callers can modify it without changing the stored results.
     */
    public List<ExecutionResult<T, R>/*各个任务的返回结果*/> getAll() {
        return new ArrayList<ExecutionResult<T, R>>(this.results);
    }

    /**
     * Returns the earliest added result, or null when nothing has been added.
     */
    public ExecutionResult<T, R>/*每个结果*/ getFirst() {
        if (results.isEmpty()) {
            return null;
        }
        return results.iterator().next();
    }

    public boolean hasAnyResult() {
        return !results.isEmpty();
    }

    @Override
    public String toString() {
        return results.toString();
    }
}
