// Stand-in for the process-interaction SDK's logger interface (com.taobao.process.interaction.api),
// absent from the first commit: the four calls that its PLogger hands on and DefaultLogImpl answers.
package com.taobao.process.interaction.api;

public interface ILogger {
    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
