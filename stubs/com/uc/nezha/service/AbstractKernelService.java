// Stand-in for the web container framework's kernel service (com.uc.nezha): a service set up once
// for every web page (it registers its delegates when mounted).
package com.uc.nezha.service;

public abstract class AbstractKernelService {
    private boolean mMounted;

    public final void mount() {
        if (!mMounted) {
            mMounted = true;
            onMount();
        }
    }

    public abstract void onMount();
}
