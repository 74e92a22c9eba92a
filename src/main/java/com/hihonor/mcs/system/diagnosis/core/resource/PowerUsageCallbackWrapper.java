/*
 * Receives a power-usage result over Binder and hands it to a waiting thread and to the completion
 * handle. The caller builds the wrapper with its own Lock and Condition and waits on that
 * condition. When receiveQueryData runs, it stores the stats, wakes the waiters under the lock,
 * and then reports itself to the completion. A woken thread reads the result through
 * getPowerStats.
 */
package com.hihonor.mcs.system.diagnosis.core.resource;

import android.util.Log;

import com.hihonor.mcs.system.diagnosis.core.IDoQueryComplete;
import com.hihonor.mcs.system.diagnosis.core.MessageBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

/**
 * Power consumption callback class, which is used to listen to the power consumption data reported
 * by the background service; then the callback can be executed.
 */
public class PowerUsageCallbackWrapper extends IPowerUsageCallback.Stub
{
    private static final String TAG = "PowerUsageCallbackWrapper";
    /**
     * Lock and condition belong to the caller; either may be null, in which case no thread is
     * signalled.
     */
    private Lock powerUsageLock;
    private Condition powerUsageCondition;
    private IDoQueryComplete completion;
    /**
     * Stays null until the first callback arrives, and null stats from the sender are stored as
     * null.
     */
    private PowerUsageStats powerUsageStats = null;

    static
    {
        ReportUtil.addClassCallTime(1045186810);
    }

    @Override
    public void receiveQueryData(PowerUsageStats powerStats, IDoQueryComplete completion)
    {
        // The fields are written before the lock is taken, so a waiter that re-acquires the lock
        // after signalAll reads the new stats.
        this.powerUsageStats = powerStats;
        this.completion = completion;

        if ((powerUsageLock != null) && (powerUsageCondition != null))
        {
            powerUsageLock.lock();
            try {
                powerUsageCondition.signalAll();
            } catch (Exception e) {
                Log.e(TAG, "receiveQueryData signalAll Exception" + e.getMessage());
            }finally {
                try {
                    powerUsageLock.unlock();
                } catch (Exception e) {
                    Log.e(TAG, "receiveQueryData unlock Exception" + e.getMessage());
                }
            }
        }
        // This checks the completion parameter, which shadows the field. It runs after signalling,
        // so waiters wake even if reporting completion fails, and its exceptions are only logged.
        try
        {
            if (completion != null)
                completion.doQueryComplete(this);
        }
        catch (Exception e)
        {
            Log.e(TAG, MessageBuilder.start("Unable to report completion:").append(e.getMessage()).toString());
        }
    }

    /**
     * 构造方法
     *
     * @param powerUsageLock 锁
     * @param powerUsageCondition 同步变量
     */
    public PowerUsageCallbackWrapper(Lock powerUsageLock, Condition powerUsageCondition)
    {
        this.powerUsageLock = powerUsageLock;
        this.powerUsageCondition = powerUsageCondition;
    }

    /**
     * 获取耗电统计对象
     * @return
     *       耗电统计
     */
    public PowerUsageStats getPowerStats()
    {
        // Returns null if no result has been received yet.
        return powerUsageStats;
    }
}
