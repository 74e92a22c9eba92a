// Stand-in for the network SDK's set-up (anetwork.channel.http.NetworkSdkSetting): keeps the
// application context; the stand-in opens no channel.
package anetwork.channel.http;

import android.content.Context;

public class NetworkSdkSetting {
    private static volatile Context context;

    public static void init(Context context) {
        NetworkSdkSetting.context = context == null ? null : context.getApplicationContext();
    }
}
