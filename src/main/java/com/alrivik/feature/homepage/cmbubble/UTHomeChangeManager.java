/*
 * Implements the home change interface by delegating the page index and listener registration to
 * the UTPageChangeManager singleton; notifications are ignored, so the page state comes only from
 * that singleton.
 */
package com.alrivik.feature.homepage.cmbubble;

import android.os.Message;

import com.alrivik.newfeature.UTPageChangeManager;

public class UTHomeChangeManager implements IHomeChangeManager {
    @Override
    public int getPage() {
        return UTPageChangeManager.getInstance().getCurrentIndex();
    }

    @Override
    public void registerListener(UTPageChangeManager.IPageChangeListener listener) {
        UTPageChangeManager.getInstance().addPageChangeListener(listener);
    }

    @Override
    public void onNotification(int id, Message message) {
        // do nothing
    }
}
