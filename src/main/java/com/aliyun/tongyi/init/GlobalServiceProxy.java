/*
 * Supplies service objects by name to the common service proxy: a new logger for "common_logger"
 * and a new thread pool for "common_thread_pool".
 */
package com.aliyun.tongyi.init;

import com.alibaba.android.common.ServiceProxy;
import com.alibaba.android.common.ServiceProxyBase;

public class GlobalServiceProxy extends ServiceProxyBase {
    public GlobalServiceProxy(ServiceProxy serviceProxy) {
        super(serviceProxy);
    }

    @Override
    protected Object createServiceDelegate(String name) {
        if (name.equals("common_logger")) {
            return new Logger();
        } else if (name.equals("common_thread_pool")) {
            return new ThreadPool();
        }

        // Any other name gets null, so the proxy has no delegate for it here.
        return null;
    }
}
