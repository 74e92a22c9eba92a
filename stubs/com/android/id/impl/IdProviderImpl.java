// Stand-in for the phone maker's identifier provider (com.android.id.impl.IdProviderImpl), a system
// service no registry serves. This machine has no such service: every id is absent (null).
package com.android.id.impl;

import android.content.Context;

public class IdProviderImpl {
    public String getAAID(Context context) {
        return null;
    }

    public String getOAID(Context context) {
        return null;
    }

    public String getVAID(Context context) {
        return null;
    }

    public String getUDID(Context context) {
        return null;
    }
}
