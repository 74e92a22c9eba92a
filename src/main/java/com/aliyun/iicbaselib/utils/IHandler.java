/*
 * Handler contract that receives one Android Message per handleMessage call.
 */
package com.aliyun.iicbaselib.utils;

import android.os.Message;

public interface IHandler {
    void handleMessage(Message message);
}
