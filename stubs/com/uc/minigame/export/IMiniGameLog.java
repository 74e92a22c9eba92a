// Stand-in for the minigame SDK's log interface (com.uc.minigame.export.IMiniGameLog), absent from the first commit:
// the host hands the SDK an implementation (its base service) and the SDK's log helper forwards each
// level to it.
package com.uc.minigame.export;

public interface IMiniGameLog {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);
}
