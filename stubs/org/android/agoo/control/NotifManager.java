// Stand-in for the push SDK's NotifManager (org.android.agoo.control): reports a phone maker's push
// token to the push server; no push server is reachable here, so nothing is sent.
package org.android.agoo.control;

import android.content.Context;

public class NotifManager {
    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    public void reportThirdPushToken(String token, String type) {
    }
}
