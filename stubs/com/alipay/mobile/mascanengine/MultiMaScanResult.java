// Stand-in for the Alipay scan engine's result of one frame (com.alipay.mobile.mascanengine): the
// codes recognised in it.
package com.alipay.mobile.mascanengine;

public class MultiMaScanResult {
    public MaScanResult[] maScanResults;

    public MultiMaScanResult(MaScanResult[] maScanResults) {
        this.maScanResults = maScanResults;
    }
}
