/*
 * Declares a logger contract of four methods, debug, i, e and fatal, each taking a tag and a
 * message.
 */
package com.bririlin.qieditor;

public interface ILoggerImpl {
    void debug(String tag, String msg);

    void i(String tag, String msg);

    void e(String tag, String msg);

    void fatal(String tag, String msg);
}
