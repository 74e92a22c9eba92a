// Stand-in for the log reporter SDK's EfsReporter (com.efs.sdk.base), absent from the first commit:
// the reporter of one app id, built with its user id and its debug and overseas switches. No
// collection server can be had here, so a log sent goes to the debug log only, as its text.
package com.efs.sdk.base;

import android.content.Context;
import android.util.Log;

import com.efs.sdk.base.core.util.DebugBridge;
import com.efs.sdk.base.protocol.record.AbsRecordLog;

public class EfsReporter {
    private static final String TAG = "EfsReporter";

    private final String appId;
    private final String uid;

    private EfsReporter(Builder builder) {
        this.appId = builder.appId;
        this.uid = builder.uid;
    }

    /** Sends one log; uploadRightNow asks for it to go out at once instead of with the next batch. */
    public void send(AbsRecordLog log, boolean uploadRightNow) {
        if (log == null) {
            return;
        }
        Log.d(TAG, "send app=" + appId + " uid=" + uid + " now=" + uploadRightNow + " " + log.generateString());
    }

    public static class Builder {
        private final String appId;
        private String uid;
        private boolean debug;

        /** The secret signs uploads to the collection server, which the stand-in has not. */
        public Builder(Context context, String appId, String appSecret) {
            this.appId = appId;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Overseas reporters use another collection server; the stand-in has none. */
        public Builder intl(boolean intl) {
            return this;
        }

        /** Debug mode is the SDK's one switch for the process, as WPKReporter sets it. */
        public EfsReporter build() {
            DebugBridge.setDebugMode(debug);
            return new EfsReporter(this);
        }
    }
}
