/*
 * Defines a one-method callback whose action parameter is an untyped Object, so implementers must
 * check its type themselves.
 */
package com.talvovex.listener;

public interface AIStudioHandlerActionListener {
    void handleExpandAction(Object action);
}
