/*
 * Stand-in for the hot-patch service's bridge interface. A loaded patch class implements it and is
 * set into a class's $surgeonFlag; here no patch is ever loaded, so every method runs its own body.
 */
package com.alibaba.surgeon.bridge;

public interface ISurgeon {
    /** Whether the patch replaces the method with this id. */
    boolean surgeon$support(String methodId);

    /** Runs the patch's version of the method with this id; args[0] is the receiver, if any. */
    Object surgeon$dispatch(String methodId, Object... args);
}
