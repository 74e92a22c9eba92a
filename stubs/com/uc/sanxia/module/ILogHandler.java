// Stand-in for the traffic scheduler SDK (com.uc.sanxia): the app's log for the SDK (level 0 debug,
// 1 warn, 2 info, 3 error).
package com.uc.sanxia.module;

public interface ILogHandler {
    String getName();

    void print(int level, String tag, String msg);

    void print(int level, String tag, String msg, Throwable tr);
}
