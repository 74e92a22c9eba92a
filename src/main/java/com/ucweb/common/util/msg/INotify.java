package com.ucweb.common.util.msg;

import android.os.Message;

/**
 * An observer of NotificationCenter: gets each notification it is registered for.
 */
public interface INotify {
    void notify(int id, Message message);
}
