package com.brarelor.canvas;

import com.brarelor.canvas.thread.EditorScope;

import java.util.HashMap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that forwards the mask, layerId, type and map to nativeUpdateMask. It has no
 * suspension point, so label never leaves 0.
 */
public final class LNCanvasView$nativeUpdateMask$$inlined$launch$1 extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private int label;
    private final LNCanvasView view;
    private final byte[] mask;
    private final String layerId;
    private final int type;
    private final HashMap map;

    public LNCanvasView$nativeUpdateMask$$inlined$launch$1(Continuation completion,
                                                           LNCanvasView view,
                                                           byte[] mask,
                                                           String layerId,
                                                           int type,
                                                           HashMap map) {
        super(2, completion);
        this.view = view;
        // The mask array and map are stored by reference, so changes the caller makes before this
        // runs reach the native call.
        this.mask = mask;
        this.layerId = layerId;
        this.type = type;
        this.map = map;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Any label other than 0 means resume was called before invoke.
        if (label != 0) {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        ResultKt.throwOnFailure(result);
        EditorScope.INSTANCE.getScope();
        view.nativeWrapper.nativeUpdateMask(mask, layerId, type, map);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // The receiver value is dropped because the body never uses the scope.
        return (Continuation<Unit>) (Continuation) new LNCanvasView$nativeUpdateMask$$inlined$launch$1(completion,
            view,
            mask,
            layerId,
            type,
            map);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((LNCanvasView$nativeUpdateMask$$inlined$launch$1) (Object) create(scope, completion))
                .invokeSuspend(Unit.INSTANCE);
    }
}
