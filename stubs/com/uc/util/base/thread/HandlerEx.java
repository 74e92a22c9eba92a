// Stand-in for the utility SDK's named Handler (com.uc.util.base.thread): a Handler on the given
// looper that keeps the name its owner gives it.
package com.uc.util.base.thread;

import android.os.Handler;
import android.os.Looper;

public class HandlerEx extends Handler {
    private final String name;

    public HandlerEx(String name, Looper looper) {
        super(looper);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
