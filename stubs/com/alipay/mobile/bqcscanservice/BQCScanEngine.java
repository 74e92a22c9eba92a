// Stand-in for the Alipay scan SDK's recognition engine type (com.alipay.mobile.bqcscanservice):
// the callback that an engine hands its results to.
package com.alipay.mobile.bqcscanservice;

public interface BQCScanEngine {
    interface EngineCallback {
    }
}
