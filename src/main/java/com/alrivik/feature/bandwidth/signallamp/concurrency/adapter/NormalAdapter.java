/*
 * Works out how many concurrency slots the current work gets, based on the adapter's mix size, its
 * exact task count and its waiting task count. It reports the result to CapacityStateManager
 * through a q call and an r call. The source string carries a suffix that records which case was
 * chosen. Reset hands off to the base class first, and releases capacity only when that reset
 * succeeds.
 */
package com.alrivik.feature.bandwidth.signallamp.concurrency.adapter;

import com.alrivik.feature.bandwidth.signallamp.concurrency.strategies.CapacityStateManager;

public class NormalAdapter extends BaseDCAdapter {

    private static final String ALLOCATED_ZERO_SUFFIX = "normal_adapter_allocated_zero";
    private static final String ALLOCATED_MIX_SUFFIX = "normal_size_adapter_allocated_mix";
    private static final String ALLOCATED_LIMIT_SUFFIX = "normal_size_adapter_allocated_limit";

    @Override
    public void onUpdateChanged(String workName, String workSource) {
        int exactCount = getExactTaskCount();
        int waitingCount = getWaitingTaskCount();
        // 不满都并发分配
        if (getMixSize() > exactCount && (waitingCount == 0 || exactCount + waitingCount < getMixSize())) {
            String suffix;
            // With nothing waiting, the zero suffix is used. Otherwise the mix suffix shows that
            // waiting tasks were counted in.
            if (waitingCount == 0) {
                suffix = ALLOCATED_ZERO_SUFFIX;
            } else {
                suffix = ALLOCATED_MIX_SUFFIX;
            }
            // Example: mix size 5, exact 2, waiting 1 gives 3 for q and 5 - 3 = 2 for r. The
            // branch condition keeps this sum below the mix size, so the remainder here is at
            // least 1.
            int workCncurrencyNum = exactCount + waitingCount;
            int resetNum = Math.max(0, (getMixSize() - workCncurrencyNum));
            CapacityStateManager.f().q(workName, workSource + "_" + suffix, workCncurrencyNum, null);
            CapacityStateManager.f().r(workName, workSource + "_" + suffix, resetNum, null);
        } else {
            // Reached when exact tasks already fill the mix size, or when exact plus waiting
            // reaches it (exact 2, waiting 3, mix 5). q then gets the full mix size and r gets 0.
            CapacityStateManager.f().q(workName, workSource + "_" + ALLOCATED_LIMIT_SUFFIX, getMixSize(), null);
            CapacityStateManager.f().r(workName, workSource + "_" + ALLOCATED_LIMIT_SUFFIX, 0, null);
        }
    }

    @Override
    public boolean reset(String workName, String workSource) {
        // The n and o calls receive the bare source with no suffix, and they run only when the
        // base reset returns true.
        if (super.reset(workName, workSource)) {
            // 全部释放
            CapacityStateManager.f().n(workName, workSource, null);
            CapacityStateManager.f().o(workName, workSource, null);
            return true;
        }
        return false;
    }
}
