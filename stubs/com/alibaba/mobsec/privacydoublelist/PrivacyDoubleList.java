// Stand-in for the security SDK's privacy double list (com.alibaba.mobsec.privacydoublelist): the
// list of privacy APIs allowed before and after consent, fetched remotely by the SDK. Here no
// list is fetched: starting it keeps only the application context.
package com.alibaba.mobsec.privacydoublelist;

import android.content.Context;

public final class PrivacyDoubleList {
    private static final PrivacyDoubleList INSTANCE = new PrivacyDoubleList();
    private volatile Context context;

    private PrivacyDoubleList() {
    }

    public static PrivacyDoubleList getInstance() {
        return INSTANCE;
    }

    public void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }
}
