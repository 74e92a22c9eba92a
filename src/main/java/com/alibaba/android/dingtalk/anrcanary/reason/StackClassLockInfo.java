/*
 * Describes a lock held on a class object as seen in a stack trace, built on StackLockInfo.
 * Equality and hashing use only the class name, so two instances for the same class compare equal
 * whatever hash code was passed in.
 */
package com.alibaba.android.dingtalk.anrcanary.reason;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.stack.StackLockInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Objects;

public class StackClassLockInfo extends StackLockInfo {

    /**
     * Hash code passed to the base class when the caller supplies only the class name.
     */
    public static final int CLASS_LOCK_DEFAULT_HASH_CODE = Integer.MAX_VALUE;

    static {
        ReportUtil.addClassCallTime(687684713);
    }

    @Deprecated
    public StackClassLockInfo(@NonNull Object lock) {
        super(lock);
    }

    public StackClassLockInfo(String className) {
        super(className, CLASS_LOCK_DEFAULT_HASH_CODE);
    }

    public StackClassLockInfo(String className, int hashCode) {
        super(className, hashCode);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        StackClassLockInfo that = (StackClassLockInfo) o;
        // The hash code given to the constructor is not compared, only the class name.
        return Objects.equals(mClassName, that.mClassName);
    }

    @Override
    public int hashCode() {
        return mClassName != null ? mClassName.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "StackClassLockInfo{" +
                "className='" + mClassName + '\'' +
                '}';
    }
}
