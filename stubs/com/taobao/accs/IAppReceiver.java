// Stand-in for the ACCS push channel SDK's IAppReceiver (com.taobao.accs): told of the app's
// binding and data, and asked which service takes a service id's data.
package com.taobao.accs;

import java.util.Map;

public interface IAppReceiver {
    void onBindApp(int errorCode);

    void onUnbindApp(int errorCode);

    void onBindUser(String userId, int errorCode);

    void onUnbindUser(int errorCode);

    void onSendData(String dataId, int errorCode);

    void onData(String serviceId, String dataId, byte[] data);

    String getService(String serviceId);

    Map<String, String> getAllServices();
}
