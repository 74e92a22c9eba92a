// Stand-in for the UC account SDK's client info interface (com.uc.base.account.service.account.util):
// what the app tells the SDK of the client and device for its requests. The sign-in service never
// runs here, so nothing asks; the app's adapter answers all the same.
package com.uc.base.account.service.account.util;

import java.util.HashMap;

public interface ClientInfoAdapter {
    String getClientID();

    String getLocalIpAddress();

    String getImei();

    String getImsi();

    String getSn();

    String getprd();

    String getModel();

    String getMac();

    String getUtdid();

    String getGameID();

    String getNetType();

    String getSSID();

    String getBSSID();

    String getNetID();

    String lang();

    HashMap<String, String> getExtras();
}
