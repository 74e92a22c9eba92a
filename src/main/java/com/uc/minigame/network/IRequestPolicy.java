/*
 * Decides admission and retries for requests, and hears when each one succeeds or fails.
 */
package com.uc.minigame.network;

public interface IRequestPolicy {

    void notifyError(ErrorResponse errorResponse, Request request);

    void notifySuccess(Request request);

    void submit(Request request);

    boolean shouldRetry(ErrorResponse errorResponse, int retryCount);
}
