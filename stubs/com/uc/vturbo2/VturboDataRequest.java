// Stand-in for the Vturbo cast proxy SDK (com.uc.vturbo2): one request that its (native) server hands the
// app's handler; the answer goes back through sendResponse/sendData/sendComplete. Here no server makes one.
package com.uc.vturbo2;

import android.util.Pair;

import java.util.List;

public interface VturboDataRequest {
    interface StatusChangeListener {
        void onStatusChanged(VturboDataRequest request);
    }

    String getOriginUrl();

    String getMethod();

    List<Pair<String, String>> getHeaders();

    boolean isCanceled();

    void setStatusChangeListener(StatusChangeListener listener);

    void sendResponse(int statusCode, List<Pair<String, String>> headers);

    void sendData(byte[] data, int length);

    void sendComplete();

    void release();
}
