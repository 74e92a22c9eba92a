// Stand-in for the Alipay scan SDK's camera parameters (com.alipay.mobile.bqcscanservice): the
// recognition engine types. No scan engine runs here (see MPaasScanServiceImpl).
package com.alipay.mobile.bqcscanservice;

public class BQCCameraParam {
    public enum MaEngineType {
        DEFAULT,
        ALL
    }
}
