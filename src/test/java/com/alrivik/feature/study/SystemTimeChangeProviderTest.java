package com.alrivik.feature.study;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alrivik.feature.study.provider.SystemTimeChangeProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** The system's time-set broadcast reaches the camera assets' clock receiver, as the manifest registers it. */
@RunWith(RobolectricTestRunner.class)
public class SystemTimeChangeProviderTest {

    @Test
    public void timeSetReachesTheReceiver() {
        List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(new Intent(Intent.ACTION_TIME_CHANGED), 0);
        boolean found = false;
        for (ResolveInfo info : receivers) {
            found |= SystemTimeChangeProvider.class.getName().equals(info.activityInfo.name);
        }
        assertTrue(found);
    }
}
