package com.alrivik.ui.base.presenter;

/** Told when the window that its presenter drives is destroyed (taken off the window stack). */
public interface IPelteZaListener {
    void onWindowDestroy();
}
