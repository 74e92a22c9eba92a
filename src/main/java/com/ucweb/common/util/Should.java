/*
 * Every check ends in one of the two fail overloads, which log at error level under the Should
 * tag. The assert, check and notNull names are aliases that differ only in the message logged. A
 * failed check never stops the caller.
 */
package com.ucweb.common.util;

import android.util.Log;

/**
 * The app's soft assertions: a broken expectation is written to the log with where it came from,
 * and the caller goes on; nothing is thrown.
 */
public class Should {
    private static final String TAG = "Should";

    public static void fail() {
        fail("assertion failed");
    }

    public static void fail(String message) {
        // The AssertionError is created but never thrown; it only gives the log the caller's stack
        // trace.
        Log.e(TAG, message, new AssertionError(message));
    }

    public static void fail(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    /**
     * Same as fail(message, throwable).
     */
    public static void failWithMessage(String message, Throwable throwable) {
        fail(message, throwable);
    }

    /**
     * Same as fail(message, throwable).
     */
    public static void failWithThrowable(String message, Throwable throwable) {
        fail(message, throwable);
    }

    /**
     * A false condition logs "expected true"; isTrue, beTrue, check and checkCondition all route
     * here.
     */
    public static void assertTrue(boolean condition) {
        if (!condition) {
            fail("expected true");
        }
    }

    public static void isTrue(boolean condition) {
        assertTrue(condition);
    }

    public static void beTrue(boolean condition) {
        assertTrue(condition);
    }

    public static void check(boolean condition) {
        assertTrue(condition);
    }

    public static void checkCondition(boolean condition) {
        assertTrue(condition);
    }

    public static void notNull(Object object) {
        notNull(object, "expected not null");
    }

    public static void notNull(Object object, String message) {
        if (object == null) {
            fail(message);
        }
    }

    public static void assertNotNull(Object object) {
        notNull(object);
    }

    public static void checkNotNull(Object object) {
        notNull(object);
    }

    /**
     * Null and zero length both fail; text of only spaces passes.
     */
    public static void notEmpty(CharSequence text) {
        if (text == null || text.length() == 0) {
            fail("expected not empty");
        }
    }
}
