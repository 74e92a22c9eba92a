/*
 * Static helpers for CompletableFuture: one races a future against a scheduled default value, the
 * other runs a consumer on the Android main thread.
 */
package com.aliyun.tongyi.kit.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

public class AsyncUtils {
    public static <T> CompletableFuture<T> withTimeout(CompletableFuture<T> future, long timeout, TimeUnit unit, T timeoutValue) {
        // Each call creates its own single-thread scheduler, which is shut down once the composed
        // future completes.
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        CompletableFuture<T> timeoutFuture = new CompletableFuture<>();

        // 设置超时任务，超时后返回默认值timeoutValue
        scheduler.schedule(() -> timeoutFuture.complete(timeoutValue), timeout, unit);

        // applyToEither takes whichever future completes first: with a 2-second timeout and the
        // input still pending, the result is timeoutValue, and the input itself is left running.
        CompletableFuture<T> composedFuture = future.applyToEither(timeoutFuture, Function.identity());

        // 清理资源
        composedFuture.whenComplete((result, throwable) -> scheduler.shutdown());

        return composedFuture;
    }

    /**
     *  thenAccept on main thread for completable future
     */
    public static <T> CompletableFuture<Void> thenAcceptOnMain(Context context, CompletableFuture<T> input, Consumer<T> action) {
        // Returns null rather than a future when any argument or the main executor is null, so
        // callers must check the result.
        if (context == null ) return null;
        if (input == null ) return null;
        if (action == null ) return null;
        Executor mainExecutor = ContextCompat.getMainExecutor(context);
        if (mainExecutor == null ) return null;
        // The action runs on the main thread only after input completes normally; if input fails,
        // the action is skipped.
        return input.thenAcceptAsync(action, mainExecutor);
    }

}
