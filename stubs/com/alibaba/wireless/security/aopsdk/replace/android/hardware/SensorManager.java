// Stand-in for the security SDK's replacement of android.hardware.SensorManager calls
// (aopsdk.replace): a plain pass-through, no interception.
package com.alibaba.wireless.security.aopsdk.replace.android.hardware;

import android.hardware.Sensor;

public class SensorManager {
    public static Sensor getDefaultSensor(android.hardware.SensorManager manager, int type) {
        return manager.getDefaultSensor(type);
    }
}
