// Stand-in for the Alipay scan SDK's log bridge (com.alipay.mobile.bqcscanservice): the logger the
// app may hand the SDK.
package com.alipay.mobile.bqcscanservice;

public class MPaasLogger {
    public interface BqcLogger {
        boolean isDebuggable();

        void i(String tag, String msg);

        void d(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable throwable);

        void v(String tag, String msg);
    }
}
