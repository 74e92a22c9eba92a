/*
 * Two callbacks with no arguments, one to cancel and one to confirm.
 */
package com.aliyun.tongyi.camerax.listener;

public interface TypeListener {
    void cancel();
    void confirm();
}
