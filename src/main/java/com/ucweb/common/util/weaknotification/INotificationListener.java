package com.ucweb.common.util.weaknotification;

/** Hears every notification of NotificationCenter (its id and data) while it is registered. */
public interface INotificationListener {
    void onNotification(int id, Object data);
}
