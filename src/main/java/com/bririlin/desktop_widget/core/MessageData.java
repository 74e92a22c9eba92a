/*
 * Mutable carrier for an integer message code plus an optional Bundle of extras. Setters return
 * the same instance for chaining, and the package-private constructor means only this package can
 * create one.
 */
package com.bririlin.desktop_widget.core;

import android.os.Bundle;

public class MessageData {
    private int what;
    private Bundle extras;

    MessageData() {

    }

    public Bundle getExtras() {
        return extras;
    }

    public int getWhat() {
        return what;
    }

    public MessageData setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public MessageData setWhat(int what) {
        this.what = what;
        return this;
    }
}
