/*
 * Broadcast receiver that, on a system time-set broadcast, asks the SKModule asset helper to
 * refresh its real timestamp; it ignores every other action.
 */
package com.alrivik.feature.study.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bririlin.skbase.SKModule;

/**
 * 监听系统时间变化
 */
public class SystemTimeChangeProvider extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // 如果是系统直接刷新时间
        if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
            SKModule.a().getAssetHelper().refreshRealTimeStamp();
        }
    }
}
