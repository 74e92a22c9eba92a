/*
 * Immutable record of one task's outcome, holding its id, result value, message and timing
 * summary, plus a status that can change afterwards. Results are built through the constructor or
 * the failed and success factories, and the failed() and skipped() methods can later overwrite the
 * status. Equality and hashing use only the id, so two results for the same task id are equal
 * whatever their status or value.
 */
package com.taobao.android.job.core.task;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 运行结果
 *
 */
public final class ExecutionResult<T, R> {
    private static final String EMPTY = "";
    private final T id;
    private final R result;
    // 0 = failed, 1 = skipped, 2 = success
    private int status;
    private final String message;
    private final ExecutionSummary summary;

    static {
        ReportUtil.addClassCallTime(1883380517);
    }

    /**
     * Public path for callers that pick the status code themselves; the message is always empty
     * here.
     */
    public ExecutionResult(T id, R result, int status, ExecutionSummary summary) {
        this(id, result, status, EMPTY, summary);
    }

    private ExecutionResult(T id, R result, int status, String message, ExecutionSummary summary) {
        this.id = id;
        this.result = result;
        this.status = status;
        this.message = message;
        this.summary = summary;
    }

    /**
     * A failed result carries no real timing, so its summary uses -1 for both start and end time.
     */
    public static <T, R> ExecutionResult<T, R> failed(T id, R result, String message) {
        return new ExecutionResult<>(id, result, 0, message, ExecutionSummary.create(-1, -1));
    }

    public static <T, R> ExecutionResult<T, R> success(T id, R result, long startTime, long endTime) {
        return new ExecutionResult<>(id, result, 2, EMPTY,
                ExecutionSummary.create(startTime, endTime));
    }

    /**
     * Only the id is compared, matching hashCode below, so a set of results keeps at most one
     * entry per task id.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (ExecutionResult.class != obj.getClass()) {
            return false;
        }
        ExecutionResult other = (ExecutionResult) obj;
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        return true;
    }

    /**
     * Status is the only mutable field, which lets a finished result be reclassified after it was
     * built.
     */
    public void failed() {
        status = 0;
    }

    public T getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public R getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public ExecutionSummary getSummary() {
        return summary;
    }

    /**
     * Uses the usual 31-prime scheme over the id alone, so a null id hashes to 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (id == null ? 0 : id.hashCode());
        return result;
    }

    public boolean isFailed() {
        return status == 0;
    }

    public boolean isSkipped() {
        return 1 == status;
    }

    public boolean isSuccess() {
        return 2 == status;
    }

    public void skipped() {
        status = 1;
    }

    @Override
    public String toString() {
        return "ExecutionResult [id=" + id + ", result=" + result + ", status=" + status + ", message=" + message + "]";
    }
}
