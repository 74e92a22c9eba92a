/*
 * Defines the contract for a single probe to a host with a given TTL, along with the record of its
 * outcome. PingResult carries the router that answered, the timing, and flags for success,
 * timeout, reach, unreachability and unknown host. Its factory methods build the failure and
 * timeout variants, and toString renders one trace line. Implementations report through Callback,
 * and the tag lets a caller attach its own context to a Ping.
 */
package com.uc.base.net.unet.diag.traceroute.ping_impl;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class Ping {
    static {
        ReportUtil.addClassCallTime(1778377049);
    }

    public static class PingResult {
        static {
            ReportUtil.addClassCallTime(876078310);
        }

        /**
         * Defaults to "error" so a failed result built without a message still prints something.
         */
        public String errorMessage = "error";
        public String routerIp;
        public boolean isTimeout;
        public boolean isSuccess;
        public int ttl;
        public int costTime;
        public String pingHostIp;
        public String pingHostCanonicalName;
        public boolean isReached;
        public String routerCanonicalName;
        public boolean unReachable;
        public boolean isUnknownHost;

        public static PingResult createFailedResult(String errorMessage, int ttl, int costTime) {
            PingResult rc = new PingResult();
            rc.isSuccess = false;
            rc.errorMessage = errorMessage;
            rc.ttl = ttl;
            rc.costTime = costTime;
            return rc;
        }

        public static PingResult createTimeoutResult(String errorMessage, int ttl, int costTime) {
            PingResult rc = new PingResult();
            rc.isSuccess = false;
            rc.isTimeout = true;
            rc.errorMessage = errorMessage;
            rc.ttl = ttl;
            rc.costTime = costTime;
            return rc;
        }

        @Override
        public String toString() {
            if (unReachable) {
                return "seq=" + ttl + " unreachable";
            }

            if (isUnknownHost) {
                return "unknown host";
            }

            if (isTimeout) {
                return "seq=" + ttl + " timeout";
            }
            if (!isSuccess) {
                return errorMessage;
            }
            // Replaces null with empty on the result itself, so the length check below can decide
            // whether a space follows the name.
            if (routerCanonicalName == null) {
                routerCanonicalName = "";
            }
            return "from " + routerCanonicalName + (routerCanonicalName.length() > 0 ? " " : "") + "(" + routerIp + "): seq=" + ttl + " time=" +  costTime + "ms";
        }
    }

    public interface Callback {
        public void onPingResult(Ping ping, PingResult pingResult);
    }

    private Object mTag;

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * ttl is the hop limit for this probe, and isAsync chooses whether the work runs on the
     * caller's thread.
     */
    public abstract void start(String hostOrIP, int ttl, long timeout, Callback callback, boolean isAsync);
}
