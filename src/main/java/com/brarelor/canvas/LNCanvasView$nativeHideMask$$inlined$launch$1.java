package com.brarelor.canvas;

import com.brarelor.canvas.thread.EditorScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that forwards layerId and type to nativeHideMask. It has no suspension point, so
 * label never leaves 0.
 */
public final class LNCanvasView$nativeHideMask$$inlined$launch$1 extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private int label;
    private final LNCanvasView view;
    private final String layerId;
    private final int type;

    public LNCanvasView$nativeHideMask$$inlined$launch$1(Continuation completion,
                                                         LNCanvasView view,
                                                         String layerId,
                                                         int type) {
        super(2, completion);
        this.view = view;
        this.layerId = layerId;
        this.type = type;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Any label other than 0 means resume was called before invoke.
        if (label != 0) {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        ResultKt.throwOnFailure(result);
        EditorScope.INSTANCE.getScope();
        view.nativeWrapper.nativeHideMask(layerId, type);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // The receiver value is dropped because the body never uses the scope.
        return (Continuation<Unit>) (Continuation) new LNCanvasView$nativeHideMask$$inlined$launch$1(completion,
            view,
            layerId,
            type);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        // The first run passes Unit, so throwOnFailure does not throw on a normal start.
        return ((LNCanvasView$nativeHideMask$$inlined$launch$1) (Object) create(scope, completion))
                .invokeSuspend(Unit.INSTANCE);
    }
}
