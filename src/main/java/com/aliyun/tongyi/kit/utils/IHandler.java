/*
 * Declares a single hook that receives an Android Message.
 */
package com.aliyun.tongyi.kit.utils;

import android.os.Message;

public interface IHandler {

    void handleMessage(Message msg);
}
