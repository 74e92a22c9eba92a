/*
 * Abstract base for a traceroute run: it holds the target, hop limit, timing and outcome state,
 * and renders them as a text report. startTrace records the host, hop limit and start time, and
 * subclasses supply the router list and stopping. getTraceSummary reads fields such as mTargetIp,
 * mReachedTtl, mIsReached, mCanonicalName and mStopMills, which this class never assigns itself.
 */
package com.uc.base.net.unet.diag.traceroute;

import android.os.SystemClock;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public abstract class Traceroute {
    static {
        ReportUtil.addClassCallTime(436974025);
    }

    /**
     * Listener for per-hop results, giving the router, its seq and costTime, and for the end of a
     * run with whether the target was reached.
     */
    public interface Callback {
        public void onTraceInfo(Traceroute traceroute, String routerIP, String routerName, int seq, int costTime);
        public void onEnd(Traceroute traceroute, boolean reached);
    }

    protected String mHostOrIp;
    protected boolean mIsUnknownHost;
    protected long mStartMills;
    protected long mStopMills;

    protected int mReachedTtl;
    protected int mMaxHops;
    /**
     * Volatile, so a reached flag written on one thread is seen by isReached() and
     * getTraceSummary() on another.
     */
    protected volatile boolean mIsReached;
    protected String mCanonicalName;
    protected String mTargetIp;
    
    abstract public void stopTrace();
    abstract public List<String> getRouters();

    public String getCanonicalName() {
        // Falls back to the host or IP given to startTrace when no canonical name is set.
        return mCanonicalName == null ? mHostOrIp : mCanonicalName;
    }

    /**
     * Builds a header, then one line per router (or "unknown host"), a separator and a footer; for
     * example, a target reached at hop 8 after 3200 ms ends with "traceroute success to: <ip>
     * hops:8 test cost:3200ms".
     */
    public String getTraceSummary() {
        StringBuilder buf = new StringBuilder(2048);
        String hostName = (mCanonicalName == null ? mHostOrIp : mCanonicalName);
        buf.append("traceroute to ");
        buf.append(hostName);
        buf.append(" (");
        buf.append(mTargetIp);
        buf.append(")");
        buf.append(", ");
        buf.append(mMaxHops);
        buf.append(" hops max");
        buf.append("\r\n");

        if (mIsUnknownHost) {
            buf.append("unknown host\r\n");
        } else {
            List<String> routers = getRouters();
            for (int i = 0; i < routers.size(); i ++) {
                buf.append(routers.get(i));
                buf.append("\r\n");
            }
        }
        buf.append("----------------------------------\r\n");
        if (mIsReached) {
            buf.append("traceroute success to: ");
            buf.append(mTargetIp);
            buf.append(" hops:");
            buf.append(mReachedTtl);
        } else {
            buf.append("traceroute failed, hops:");
            buf.append(mMaxHops);
        }
        // Both values are meant to be SystemClock.uptimeMillis readings, matching how startTrace
        // sets mStartMills.
        long mills = mStopMills - mStartMills;
        buf.append(" test cost:").append(mills).append("ms");
        return buf.toString();
    }

    public boolean isReached() {
        return mIsReached;
    }
    
    public boolean isUnknownHost() {
        return mIsUnknownHost;
    }
    
    /**
     * The base records only the host, the hop limit and the start time on the uptime clock, which
     * getTraceSummary later subtracts from mStopMills.
     */
    public void startTrace(String hostOrIp, int maxHops, long timeout, Callback callback) {
        mHostOrIp = hostOrIp;
        mMaxHops = maxHops;
        mStartMills = SystemClock.uptimeMillis();
    }
}
