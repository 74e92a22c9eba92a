package com.ucweb.common.util.log;

/** Where {@link Logger}'s lines go. */
public interface ILogger {
    String getStackTraceString(Throwable e);

    int log(int priority, String tag, String msg);
}
