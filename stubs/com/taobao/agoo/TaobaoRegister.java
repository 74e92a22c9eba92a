// Stand-in for the Agoo push SDK's TaobaoRegister (com.taobao.agoo): registers the device for push
// over the ACCS client of a config tag. No push server is reachable here, so a registration always
// fails, through its callback.
package com.taobao.agoo;

import android.content.Context;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsException;

public class TaobaoRegister {
    public static final String ERROR_NO_SERVER = "-1";

    private static volatile int env;
    private static volatile String accsConfigTag;
    private static volatile String agooMsgReceiveService;

    public static void setEnv(Context context, int env) {
        TaobaoRegister.env = env;
    }

    public static void setAccsConfigTag(Context context, String tag) throws AccsException {
        ACCSClient.getAccsClient(tag);
        accsConfigTag = tag;
    }

    /** The class name of the app's service that would get the push messages. */
    public static void setAgooMsgReceiveService(String serviceClassName) {
        agooMsgReceiveService = serviceClassName;
    }

    public static void register(Context context, String tag, String appKey, String appSecret, String ttid,
                                IRegister callback) throws AccsException {
        ACCSClient.getAccsClient(tag);
        if (callback != null) {
            callback.onFailure(ERROR_NO_SERVER, "no push server is reachable");
        }
    }
}
