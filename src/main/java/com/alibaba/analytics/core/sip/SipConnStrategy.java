/*
 * Holds one ip and port pair with a count of failed attempts, which starts at zero, grows by one
 * on each countFail and can be reset through setFailCount.
 */
package com.alibaba.analytics.core.sip;

import com.taobao.codetrack.sdk.util.ReportUtil;

class SipConnStrategy {

    private String ip;
    private int port;
    private int failCount;

    static {
        // Runs once when the class is initialized, reporting the class through ReportUtil.
        ReportUtil.addClassCallTime(1794878688);
    }

    public SipConnStrategy(String ip, int port) {
        this.ip = ip;
        this.port = port;

        failCount = 0;
    }

    public void countFail() {
        ++failCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }


    public void setPort(int port) {
        this.port = port;
    }
}
