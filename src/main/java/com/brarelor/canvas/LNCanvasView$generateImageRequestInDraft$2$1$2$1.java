package com.brarelor.canvas;

import android.graphics.Bitmap;
import android.util.Log;

import kotlin.ExceptionsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.TimeoutCancellationException;
import kotlinx.coroutines.TimeoutKt;

/**
 * Coroutine body for the draft image save, with two states: label 0 starts the timed save, and
 * label 1 resumes with its result.
 */
public final class LNCanvasView$generateImageRequestInDraft$2$1$2$1 extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private Object savedScope;
    private int label;
    private final String imgPath;
    private final int imageWidth;
    private final int imageHeight;
    private final LNCanvasView view;
    private final Bitmap bitmap;
    private final Function1<? super String, Unit> listener;
    private final String bitmapMemoryMB;
    private final long methodStartTime;

    LNCanvasView$generateImageRequestInDraft$2$1$2$1(String imgPath, int imageWidth, int imageHeight,
            LNCanvasView view, Bitmap bitmap, Function1<? super String, Unit> listener, String bitmapMemoryMB,
            long methodStartTime, Continuation<? super LNCanvasView$generateImageRequestInDraft$2$1$2$1> completion) {
        super(2, (Continuation) completion);
        this.imgPath = imgPath;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.view = view;
        this.bitmap = bitmap;
        this.listener = listener;
        this.bitmapMemoryMB = bitmapMemoryMB;
        this.methodStartTime = methodStartTime;
    }

    // Saves the image with a 30 s timeout and reports the outcome to the listener on the main thread.
    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int currentLabel = label;
        // Only states 0 and 1 exist, so any other label means resume was called before invoke.
        if (currentLabel != 0 && currentLabel != 1) {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // On first entry a failed result is thrown before the try, so it skips the catch branches
        // and the listener.
        if (currentLabel == 0) {
            ResultKt.throwOnFailure(result);
        }
        CoroutineScope scope = (CoroutineScope) savedScope;
        try {
            Object imgPathResult;
            if (currentLabel == 0) {
                new StringBuilder().append("   Path: ").append(imgPath);
                new StringBuilder().append("   Size: ").append(imageWidth).append("x").append(imageHeight);
                LNCanvasView$generateImageRequestInDraft$2$1$2$1$path$1 pathBlock =
                        new LNCanvasView$generateImageRequestInDraft$2$1$2$1$path$1(view, imgPath, bitmap, null);
                // Locals do not survive suspension, so the scope and the next state are stored
                // first and read back on resume.
                savedScope = scope;
                label = 1;
                // 30000 ms is the 30 s limit. On expiry, TimeoutCancellationException surfaces
                // here or, after a suspension, in state 1.
                imgPathResult = TimeoutKt.withTimeout(30000L, pathBlock, this);
                if (imgPathResult == suspended) {
                    return suspended;
                }
            } else {
                // A failure from the timed block, including the timeout, is rethrown inside the
                // try so the catch branches handle it.
                ResultKt.throwOnFailure(result);
                imgPathResult = result;
            }
            // The listener is only reached through Dispatchers.Main. The block's result is the
            // saved path as a String.
            BuildersKt.launch$default(scope, Dispatchers.getMain(), null,
                    new LNCanvasView$generateImageRequestInDraft$2$1$2$1$1((String) imgPathResult,
                            listener,
                            bitmapMemoryMB,
                            view,
                            bitmap,
                            methodStartTime,
                            null), 2, null);
        } catch (TimeoutCancellationException e) {
            // This catch must stay ahead of the generic one because TimeoutCancellationException
            // is itself an Exception.
            Log.e("LNCanvasView", "⏱️ [TIMEOUT] 图片保存超时（30秒）");
            Log.e("LNCanvasView", "   Size: " + imageWidth + "x" + imageHeight);
            Log.e("LNCanvasView", "   Path: " + imgPath);
            BuildersKt.launch$default(scope, Dispatchers.getMain(), null,
                    new LNCanvasView$generateImageRequestInDraft$2$1$2$1$2(listener, null), 2, null);
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error, so the Exception branch would not catch it.
            Log.e("LNCanvasView", "💥 [OOM] 内存不足，保存失败");
            Log.e("LNCanvasView", "   Size: " + imageWidth + "x" + imageHeight);
            Log.e("LNCanvasView", "   Error: " + e.getMessage());
            BuildersKt.launch$default(scope, Dispatchers.getMain(), null,
                    new LNCanvasView$generateImageRequestInDraft$2$1$2$1$3(listener, null), 2, null);
            // This is only a hint to the runtime, issued after the failure callback has been
            // queued.
            System.gc();
        } catch (Exception e) {
            Log.e("LNCanvasView", "❌ [ERROR] 图片保存异常");
            Log.e("LNCanvasView", "   Size: " + imageWidth + "x" + imageHeight);
            Log.e("LNCanvasView", "   Error: " + e.getMessage());
            Log.e("LNCanvasView", "   StackTrace: " + ExceptionsKt.stackTraceToString(e));
            BuildersKt.launch$default(scope, Dispatchers.getMain(), null,
                    new LNCanvasView$generateImageRequestInDraft$2$1$2$1$4(listener, null), 2, null);
        }
        // Every path returns Unit, so the save's outcome reaches callers only through the
        // listener.
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        LNCanvasView$generateImageRequestInDraft$2$1$2$1 instance = new LNCanvasView$generateImageRequestInDraft$2$1$2$1(imgPath,
                imageWidth,
                imageHeight,
                view,
                bitmap,
                listener,
                bitmapMemoryMB,
                methodStartTime,
                (Continuation) completion);
        // The receiver scope is kept here, and invokeSuspend reads it back as its scope.
        instance.savedScope = value;
        return (Continuation<Unit>) (Continuation) instance;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((LNCanvasView$generateImageRequestInDraft$2$1$2$1) (Object) create(scope, completion))
                .invokeSuspend(Unit.INSTANCE);
    }
}
