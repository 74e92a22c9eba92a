package com.alrivik.feature.clouddrive.backup.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.alrivik.feature.clouddrive.backup.service.power.PowerInfo;
import com.alrivik.feature.clouddrive.backup.service.power.PowerService;
import com.ucweb.common.util.msg.INotify;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The backup's battery receiver, registered for the battery broadcasts the way its manager
 * registers it (SysBatteryMgmt.register; nothing in this version makes the manager): the
 * manager first reads the sticky battery state, then, registered, the receiver is handed that
 * state and each battery change the system broadcasts, which updates the shared power state that the backup's power service reads and is told
 * to the observers (N_POWER_CHANGE); unregistered, it hears no more. The shared power state is put
 * back as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class SysBatteryReceiverTest {

    private static Intent battery(int level, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
    }

    private static void copy(PowerInfo from, PowerInfo to) {
        to.status = from.status;
        to.health = from.health;
        to.present = from.present;
        to.level = from.level;
        to.scale = from.scale;
        to.plugged = from.plugged;
        to.voltage = from.voltage;
        to.temperature = from.temperature;
        to.technology = from.technology;
    }

    @Test
    public void batteryChangesReachThePowerStateWhileRegistered() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.sendStickyBroadcast(battery(80, 0));
        List<Object> told = new ArrayList<>();
        INotify observer = (id, message) -> told.add(message.obj);
        NotificationCenter.getInstance().register(observer, NotificationDef.N_POWER_CHANGE);
        PowerInfo before = new PowerInfo();
        copy(new PowerService().getPowerInfo(), before);
        try {
            SysBatteryMgmt mgmt = new SysBatteryMgmt(context);
            for (int i = 0; i < 200 && told.isEmpty(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            PowerInfo power = new PowerService().getPowerInfo();
            assertEquals(1, told.size());
            assertSame(power, told.get(0));
            assertEquals(80, power.level);

            // registered, the receiver is handed the sticky state at once, then each change
            mgmt.register();
            ShadowLooper.idleMainLooper();
            assertEquals(2, told.size());
            context.sendBroadcast(battery(45, BatteryManager.BATTERY_PLUGGED_USB));
            ShadowLooper.idleMainLooper();
            assertEquals(3, told.size());
            assertEquals(45, power.level);
            assertEquals(BatteryManager.BATTERY_PLUGGED_USB, power.plugged);
            assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, power.status);

            mgmt.unregister();
            context.sendBroadcast(battery(30, 0));
            ShadowLooper.idleMainLooper();
            assertEquals(3, told.size());
            assertEquals(45, power.level);
        } finally {
            NotificationCenter.getInstance().unregisterAll(observer);
            copy(before, new PowerService().getPowerInfo());
        }
    }
}
