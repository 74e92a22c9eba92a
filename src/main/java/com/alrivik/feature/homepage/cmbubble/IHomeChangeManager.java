package com.alrivik.feature.homepage.cmbubble;

import android.os.Message;

import com.alrivik.newfeature.UTPageChangeManager;

/**
 * Tells whether the home page is the page shown (UTPageChangeManager's page index: 0 the home
 * page, -1 elsewhere) and hands its changes to listeners.
 */
public interface IHomeChangeManager {
    int getPage();

    void registerListener(UTPageChangeManager.IPageChangeListener listener);

    void onNotification(int id, Message message);
}
