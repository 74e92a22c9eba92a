/*
 * Runs one probe by executing an external command, built from a byte-array format string, the TTL
 * and the host, then turns its output into a PingResult. A main-thread timeout runnable and the
 * output reader race under the instance lock: whichever wins sets mIsTimeouted or mPingFinished,
 * and the other backs out, so the timeout and the normal result exclude each other. The reader
 * runs on the thread that calls startImpl, which is a pool thread when start is asynchronous.
 * Parsing goes through the one PingCmdParser held by the instance.
 */
package com.uc.base.net.unet.diag.traceroute.ping_impl;

import android.os.SystemClock;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.NetLog;
import com.uc.base.net.unet.diag.DiagnosticThreadPool;
import com.uc.base.net.unet.diag.DiagnosticUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingCmdImpl extends Ping {
    static {
        ReportUtil.addClassCallTime(842911705);
    }

    private static final String TAG = "NetDiag_PingCmdImpl";

    /**
     * Byte-array format string; startImpl fills it through String.format with the ttl and then the
     * host.
     */
    private static final byte[] pingCommandFormat = {
            112, 105, 110, 103, 32, 45, 99, 32, 49, 32, 45,
            116, 32, 37, 100, 32, 37, 115
    };

    private ReadPingResultRunnable mReadRunnable;
    private TimeoutRunnable mTimeoutRunnable;
    private boolean mPingFinished = false;
    private boolean mIsTimeouted = false;
    private PingCmdParser mParser = new PingCmdParser();;

    @SuppressWarnings("AlibabaAvoidManuallyCreateThread")
    @Override
    public void start(final String hostOrIP, final int ttl, final long timeout, final Callback callback,
                      boolean isAsync) {
        // In async mode the whole probe runs on the diagnostic pool and start returns at once;
        // otherwise start blocks until the reader returns. A timeout result is delivered from the
        // main thread in both modes.
        if (isAsync) {
            DiagnosticThreadPool.get().execute(new Runnable() {
                @Override
                public void run() {
                    startImpl(hostOrIP, ttl, timeout, callback);
                }
            });
        } else {
            startImpl(hostOrIP, ttl, timeout, callback);
        }
    }

    /**
     * Accepts dot-separated labels of 1 to 63 letters or digits, with hyphens allowed only inside
     * a label. Dotted IPv4 text also matches; text with spaces or other characters does not.
     */
    static private Pattern hostPattern = Pattern.compile("^([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])(\\.([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9]))*$");

    /**
     * A null argument makes matcher() throw, and that is caught and reported as invalid.
     */
    public static boolean isValidHostOrIp(String hostOrIp) {
        try {
            Matcher matcher = hostPattern.matcher(hostOrIp);
            return matcher.matches();
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    public void startImpl(String hostOrIP, int ttl, long timeout, Callback callback) {
        // An invalid host is reported as an unknown-host failure with zero cost, and no process is
        // started.
        if (!isValidHostOrIp(hostOrIP)) {
            PingResult res = PingResult.createFailedResult("error invalid host or IP:" + hostOrIP, ttl, 0);
            res.isUnknownHost = true;
            callback.onPingResult(this, res);
            return;
        }

        String pingCmd = String.format(Locale.US, new String(pingCommandFormat), ttl, hostOrIP);
        NetLog.d(TAG, "PingCmdImpl start:" + hostOrIP + " ttl:" + ttl + " timeout:" + timeout + " tid:" + Thread.currentThread().getName());
        Process pingProcess = null;
        // Start time on the uptime clock, passed to both the timeout and the reader so both
        // measure from before exec.
        long nowMills = SystemClock.uptimeMillis();
        try {
            pingProcess = Runtime.getRuntime().exec(pingCmd);
            if (pingProcess == null) {
                callback.onPingResult(this, PingResult.createFailedResult("ping start failed", ttl, 0));
                return;
            }

            // The timeout is armed before reading starts, so a command that never writes or exits
            // is still ended after timeout ms.
            mTimeoutRunnable = new TimeoutRunnable(pingProcess, callback, ttl, nowMills);
            DiagnosticThreadPool.get().post(mTimeoutRunnable, timeout);

            mReadRunnable = new ReadPingResultRunnable(pingProcess, callback, ttl, nowMills);
            // run() is called directly, so reading happens on the current thread and startImpl
            // returns only after the reader finishes or backs out.
            mReadRunnable.run();

        } catch (Throwable e) {
            // Exceptions from exec, from scheduling, or escaping the reader become a failed result
            // carrying the elapsed time.
            callback.onPingResult(this, PingResult.createFailedResult("error:" + e.getMessage(), ttl, (int) (SystemClock.uptimeMillis() - nowMills)));
            return;
        }
    }

    private PingResult parsePingResult(int ttl, String pingLogs) {
        PingResult rc = new PingResult();
        rc.ttl = ttl;
        if (TextUtils.isEmpty(pingLogs)) {
            rc.unReachable = true;
            return rc;
        }
        mParser.parse(pingLogs);
        rc.isSuccess = mParser.isExceeded || mParser.isReached ? true : false;
        rc.pingHostIp = mParser.pingHostIP;
        rc.routerIp = mParser.routerIp;
        rc.pingHostCanonicalName = mParser.pingHostCanonicalName;
        rc.isReached = mParser.isReached;
        rc.routerCanonicalName = mParser.routerCanonicalName;

        rc.unReachable = mParser.isUnReachable;
        rc.isUnknownHost = mParser.isUnKnownHost;

        return rc;
    }

    /**
     * Runs on the main thread after the delay unless it has been removed first. Under the instance
     * lock it does nothing once the reader has claimed the result; otherwise it marks the probe
     * timed out, reports a timeout and destroys the process.
     */
    class TimeoutRunnable implements Runnable {
        private Process mProcess;
        private Callback mCallback;
        private long mStartMills;
        private int mTtl;

        TimeoutRunnable(Process process, Callback callback, int ttl, long nowTimeStamp) {
            mProcess = process;
            mCallback = callback;
            mStartMills = nowTimeStamp;
            mTtl = ttl;
        }

        @Override
        public void run() {
            synchronized (PingCmdImpl.this) {
                if (mPingFinished) {
                    return;
                }
                NetLog.d(TAG, "ping timeout");
                mIsTimeouted = true;
                // Measured from the same start as the reader, so a 5000 ms timeout reports roughly
                // 5000 ms.
                long costTime = (int) (SystemClock.uptimeMillis() - mStartMills);
                mCallback.onPingResult(PingCmdImpl.this, PingResult.createTimeoutResult("timeout", mTtl, (int)costTime));
                try {mProcess.destroy();}catch (Throwable e) {}
            }
        }
    }

    /**
     * Reads all of stdout and falls back to stderr when stdout was empty. Unless a timeout is
     * already recorded, it then claims the result by setting mPingFinished and cancelling the
     * pending timeout, and only then parses and reports.
     */
    class ReadPingResultRunnable implements Runnable {
        private Process mPingProcess;
        private Callback mCallback;
        private long mStartMills;
        private int mTtl;

        ReadPingResultRunnable(Process process, Callback callback, int ttl, long nowTimeStamp) {
            mPingProcess = process;
            mCallback = callback;
            mStartMills = nowTimeStamp;
            mTtl = ttl;
        }

        @Override
        public void run() {
            try {
                // Exits early when the timeout already fired before reading began.
                synchronized (PingCmdImpl.this) {
                    if (mIsTimeouted) {
                        return;
                    }
                }
                StringBuilder buf = new StringBuilder();
                DiagnosticUtils.readToBuffer(buf, mPingProcess.getInputStream());

                // The cost covers exec and the stdout read only; it is taken before any stderr
                // fallback.
                long lasted = SystemClock.uptimeMillis() - mStartMills;
                if (buf.length() == 0) { // 避免stdinput没有输出的情况
                    NetLog.d(TAG, "stdin no data, try stderr");
                    DiagnosticUtils.readToBuffer(buf, mPingProcess.getErrorStream());
                }

                // Rechecks after the blocking reads because the timeout may have fired and
                // reported meanwhile. Setting mPingFinished inside this same lock makes a timeout
                // that runs later see it and back out.
                synchronized (PingCmdImpl.this) {
                    if (mIsTimeouted) {
                        return;
                    }
                    mPingFinished = true;
                    DiagnosticThreadPool.get().removeRunnableForPost(mTimeoutRunnable);
                }
                PingResult rc = parsePingResult(mTtl, buf.toString());
                rc.costTime = (int)lasted;
                // A throwing callback is swallowed here so the outer catch does not report it a
                // second time as a ping failure.
                try {
                    mCallback.onPingResult(PingCmdImpl.this, rc);
                } catch (Throwable e) {}

                NetLog.d(TAG, "PingCmdImpl end cost:" + rc.costTime + " end:" + rc.pingHostIp + " ttl:" + rc.ttl + " unreach:" + rc.unReachable);
            } catch (Throwable e) {
                NetLog.e(TAG, "ping failed, exp:" + e.getMessage());
                // Read or parse errors become a failed result, but only when no timeout has
                // already been reported.
                synchronized (PingCmdImpl.this) {
                    if (!mIsTimeouted) {
                        mPingFinished = true;
                        DiagnosticThreadPool.get().removeRunnableForPost(mTimeoutRunnable);
                        int costTime = (int) (SystemClock.uptimeMillis() - mStartMills);
                        mCallback.onPingResult(PingCmdImpl.this, PingResult.createFailedResult("error:" + e.getMessage(), mTtl, costTime));
                    }
                }
            } finally {
                // On the timeout path the timeout runnable has already destroyed the process;
                // otherwise the process is destroyed here.
                if (!mIsTimeouted) {
                    try {mPingProcess.destroy();}catch (Throwable e) {}
                }
            }
        }
    }
}
