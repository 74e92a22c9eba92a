// Stand-in for the PHA container's ILogHandler (com.taobao.pha.core): where the container writes its
// log lines, by level; the host app decides where they go.
package com.taobao.pha.core;

public interface ILogHandler {
    void logi(String tag, String msg);

    void loge(String tag, String msg);

    void logd(String tag, String msg);

    void logw(String tag, String msg);
}
