package com.ucweb.common.util.lang;

import android.util.Log;

import com.alrivik.config.ReleaseConfig;

/**
 * Assertions: a developer's build dies on a broken one ({@link AssertionErrorAssertImpl}); the
 * other builds write it to the log and go on.
 */
public class AssertUtil {
    /** What a broken assertion does. */
    public interface IAssert {
        void assertDie(String msg);
    }

    private static final IAssert sAssert = ReleaseConfig.isDevRelease()
            ? new AssertionErrorAssertImpl() : msg -> Log.e("AssertUtil", msg, new AssertionError(msg));

    public static void fail(String msg) {
        sAssert.assertDie(msg);
    }

    public static void assertTrue(boolean condition) {
        if (!condition) {
            fail("expected true");
        }
    }

    public static void assertNotNull(Object object) {
        if (object == null) {
            fail("expected not null");
        }
    }
}
