// Stand-in for the anti-cheat SDK's thread type (com.uc.anticheat.drc.module): where the SDK's
// module runs its tasks, by name, now or after a delay.
package com.uc.anticheat.drc.module;

public interface IHandlerThread {
    String getName();

    boolean post(Runnable r);

    boolean postDelayed(Runnable r, long delayMillis);
}
