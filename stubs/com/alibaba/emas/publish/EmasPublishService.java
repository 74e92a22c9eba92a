// Stand-in for the publishing service of the app's release platform
// (com.alibaba.emas.publish.EmasPublishService): it keeps what it was started with and reaches no
// release server.
package com.alibaba.emas.publish;

import android.app.Application;

public final class EmasPublishService {
    private static final EmasPublishService INSTANCE = new EmasPublishService();
    private Application application;
    private String group;
    private String ttid;

    private EmasPublishService() {
    }

    public static EmasPublishService getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean debug, String group, String ttid) {
        this.application = application;
        this.group = group;
        this.ttid = ttid;
    }
}
