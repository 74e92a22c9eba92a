// Stand-in for the KMP base library's ILogger (com.bririlin.kmp.base.log): the shared modules' logger,
// which Log implements. DefaultImpls is the form in which Java code calls its methods with the
// optional throwable left out (the mask and marker name the left-out arguments).
package com.bririlin.kmp.base.log;

public interface ILogger {
    void info(String tag, String msg, Throwable throwable);

    void error(String tag, String msg, Throwable throwable);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static void info(ILogger logger, String tag, String msg, Throwable throwable, int mask, Object marker) {
            logger.info(tag, msg, throwable);
        }

        public static void error(ILogger logger, String tag, String msg, Throwable throwable, int mask, Object marker) {
            logger.error(tag, msg, throwable);
        }
    }
}
