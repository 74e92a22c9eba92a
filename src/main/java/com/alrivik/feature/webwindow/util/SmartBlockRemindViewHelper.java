package com.alrivik.feature.webwindow.util;

/**
 * The smart protection's remind view over a page (what it blocked): it goes when a page starts or
 * navigates. Nothing in this version shows one, so there is none to take away.
 */
public class SmartBlockRemindViewHelper {
    private static final SmartBlockRemindViewHelper INSTANCE = new SmartBlockRemindViewHelper();

    public static SmartBlockRemindViewHelper getInstance() {
        return INSTANCE;
    }

    public void dismiss() {
    }
}
