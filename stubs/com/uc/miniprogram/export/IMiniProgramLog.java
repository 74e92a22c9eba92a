// Stand-in for the miniprogram SDK's log interface (com.uc.miniprogram.export.IMiniProgramLog), absent from the first commit:
// the host hands the SDK an implementation (its base service) and the SDK's log helper forwards each
// level to it.
package com.uc.miniprogram.export;

public interface IMiniProgramLog {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);
}
