// Stand-in for the utility SDK's assertions (com.uc.util.base.assistant): the app's own soft
// assertions, com.ucweb.common.util.Should, which log and go on.
package com.uc.util.base.assistant;

import com.ucweb.common.util.Should;

public final class UCAssert {
    private UCAssert() {
    }

    public static void fail(Throwable throwable) {
        Should.fail(String.valueOf(throwable), throwable);
    }

    public static void fail(String message) {
        Should.fail(message);
    }

    public static void mustOk(boolean condition) {
        Should.assertTrue(condition);
    }

    public static void mustOk(boolean condition, String message) {
        if (!condition) {
            Should.fail(message);
        }
    }
}
