// Stand-in for the ACCS push channel SDK's ForeBackManager (com.taobao.accs.utl): would follow the
// app's foreground state for the channel's statistics; the stand-in has no channel and keeps only
// the application.
package com.taobao.accs.utl;

import android.app.Application;

public class ForeBackManager {
    private static final ForeBackManager MANAGER = new ForeBackManager();

    private volatile Application application;

    public static ForeBackManager getManager() {
        return MANAGER;
    }

    public void initialize(Application application) {
        this.application = application;
    }
}
