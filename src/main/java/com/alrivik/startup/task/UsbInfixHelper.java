/*
 * Startup task whose execute does nothing; its public static flag starts false and nothing here
 * changes it.
 */
package com.alrivik.startup.task;

import com.bririlin.launcher.task.StartUpTask;

public class UsbInfixHelper extends StartUpTask {
    public static boolean sUsbDeviceOpened = false;
    public UsbInfixHelper(int location) {
        super(location, "UsbInfixHelper");
    }

    @Override
    public Void execute() {
        return null;
    }
}
