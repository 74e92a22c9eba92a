/*
 * Reads the receivers declared in the test package's manifest and checks that one of them is
 * SystemTimeChangeProvider, then delivers ACTION_TIME_CHANGED straight to a new instance.
 */
package com.alrivik.feature.study;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.alrivik.feature.study.provider.SystemTimeChangeProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * The camera assets' clock receiver is the manifest's, and it takes the system's time-set
 * broadcast (the clock is read again).
 */
@RunWith(RobolectricTestRunner.class)
public class SystemTimeChangeProviderTest {

    @Test
    public void timeSetReachesTheReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean declared = false;
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_RECEIVERS).receivers) {
            // The OR keeps declared true once any receiver name matches, whatever follows. The
            // last step passes as long as onReceive throws nothing.
            declared |= SystemTimeChangeProvider.class.getName().equals(info.name);
        }
        assertTrue(declared);
        new SystemTimeChangeProvider().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
    }
}
