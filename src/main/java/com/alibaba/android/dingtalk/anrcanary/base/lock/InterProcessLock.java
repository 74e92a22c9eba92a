/*
 * Binds a FileLock to one LockType fixed at construction, so callers can lock, try-lock and unlock
 * without passing the type each time. Each of the three methods simply delegates to the FileLock
 * with that type.
 */
package com.alibaba.android.dingtalk.anrcanary.base.lock;

import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressWarnings("all")
public class InterProcessLock {

    private FileLock mFileLock;
    private LockType mLockType;

    static {
        ReportUtil.addClassCallTime(1692726068);
    }

    public InterProcessLock(FileLock fileLock, LockType lockType) {
        mFileLock = fileLock;
        mLockType = lockType;
    }

    /**
     * 阻塞，如果未获取到锁，直接阻塞，获取到后返回
     */
    public void lock() {
        mFileLock.lock(mLockType);
    }

    /**
     * 立即获取锁，如果没有获取到，就直接返回
     *
     * @return 是否获取到锁
     */
    public boolean tryLock() {
        return mFileLock.tryLock(mLockType);
    }

    /**
     * 解锁
     */
    public void unlock() {
        mFileLock.unlock(mLockType);
    }
}
