package com.alrivik.util.version;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The install state is read off the version that the previous run recorded. */
@RunWith(RobolectricTestRunner.class)
public class VersionHelperTest {

    /** A new run of the process: the state is loaded again from what is stored. */
    private static void newRun() throws Exception {
        Field current = VersionHelper.class.getDeclaredField("sCurrent");
        current.setAccessible(true);
        current.set(null, null);
    }

    private static void recordedVersion(String version) {
        RuntimeEnvironment.getApplication().getSharedPreferences(VersionHelper.FILE, Context.MODE_PRIVATE)
                .edit().putString(VersionHelper.KEY_LAST_VERSION, version).putString(VersionHelper.KEY_ORIGIN_VERSION, version).commit();
    }

    /** The next test's start reads the install state afresh (this one ends on an upgrade). */
    @After
    public void forgetTheState() throws Exception {
        newRun();
    }

    @Test
    public void firstRunThenSameVersionThenUpgrade() throws Exception {
        newRun();
        assertTrue(VersionHelper.isNewInstall());
        assertTrue(VersionHelper.isNewVersionFirstStart());
        assertFalse(VersionHelper.isUpgradeInstall());

        newRun();
        assertFalse("the second run of the same version", VersionHelper.isNewInstall());
        assertFalse(VersionHelper.isNewVersionFirstStart());

        recordedVersion("0.9");
        newRun();
        assertTrue(VersionHelper.isUpgradeInstall());
        assertFalse(VersionHelper.isNewInstall());
        assertEquals("0.9", VersionHelper.getLastVersionName());
        assertEquals("0.9", VersionHelper.getOriginVersionName());
    }
}
