/*
 * Holds one set of network quality readings: an effective connection type, HTTP and TCP round-trip
 * times and downstream throughput. It offers a getter for each and a one-line toString.
 */
package com.uc.base.net.unet;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class NetworkQualityEstimatorInfo {
    private String effectiveConnectionType;
    private int httpRtt;
    private int tcpRtt;
    private int downStreamThroughput;

    static {
        ReportUtil.addClassCallTime(181956099);
    }

    /**
     * The constructor takes tcpRtt before httpRtt, the reverse of the order toString prints them
     * in, so callers must match this parameter order.
     */
    public NetworkQualityEstimatorInfo(
            String effectiveConnectionType,
            int tcpRtt,
            int httpRtt,
            int downstreamThroughput) {
        this.effectiveConnectionType = effectiveConnectionType;
        this.tcpRtt = tcpRtt;
        this.httpRtt = httpRtt;
        this.downStreamThroughput = downstreamThroughput;
    }

    @Override
    public String toString() {
        return "NQE ect:" + effectiveConnectionType + " httpRtt:" + httpRtt + " tcpRtt:" + tcpRtt + " downstreamThroughput:" + downStreamThroughput;
    }

    public int getDownStreamThroughput() {
        return downStreamThroughput;
    }

    public String getEffectiveConnectionType() {
        return effectiveConnectionType;
    }

    public int getHttpRtt() {
        return httpRtt;
    }

    public int getTcpRtt() {
        return tcpRtt;
    }
}
