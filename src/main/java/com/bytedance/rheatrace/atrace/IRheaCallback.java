/*
 * Callback that receives an operation's outcome as a success flag plus an untyped data object.
 */
package com.bytedance.rheatrace.atrace;

public interface IRheaCallback {

    void onResult(boolean success, Object data);

}
