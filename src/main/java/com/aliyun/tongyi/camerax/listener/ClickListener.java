/*
 * A single callback with no arguments, invoked on a click.
 */
package com.aliyun.tongyi.camerax.listener;

public interface ClickListener{
    void onClick();
}
