// Stand-in for the instant-patch loader (com.android.alibaba.ip.server.InstantPatcher) that the
// update job starts. No patch is ever downloaded here, so applying finds none to load.
package com.android.alibaba.ip.server;

import android.app.Application;

public class InstantPatcher {
    private final Application application;

    private InstantPatcher(Application application) {
        this.application = application;
    }

    public static InstantPatcher create(Application application) {
        return new InstantPatcher(application);
    }

    public void applyPatch() {
    }
}
