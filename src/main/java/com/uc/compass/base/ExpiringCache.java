/*
 * Thread-safe map in which each value carries an absolute expiry time in epoch milliseconds. get
 * treats an expired entry as missing and removes it. Each instance also schedules its own cleanup
 * task on the task runner, which starts immediately and repeats every five seconds. That task
 * captures this instance.
 */
package com.uc.compass.base;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.task.TaskRunner;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * 支持过期时间的Cache类
 *
 * 定期清理过期的Cache
 */
public class ExpiringCache<K, V> {
    // 存储键值对和过期时间
    protected final ConcurrentHashMap<K, ExpiringValue<V>> mCache = new ConcurrentHashMap<>();

    static {
        ReportUtil.addClassCallTime(1777621543);
    }

    public ExpiringCache() {
        // 创建定时任务，每5秒检查一次过期的Cache
        TaskRunner.scheduleWithFixedDelay(() -> {
            cleanup();
        }, 0, 5, TimeUnit.SECONDS);
    }

    private void cleanup() {
        long currentTime = System.currentTimeMillis();
        for (Iterator<Map.Entry<K, ExpiringValue<V>>> iterator = mCache.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<K, ExpiringValue<V>> entry = iterator.next();
            // Strict less-than matches get's >=, so an entry is still valid at exactly its
            // expiration millisecond.
            if (entry.getValue().expirationTime < currentTime) {
                // The two-argument remove deletes only if the key still maps to this same value,
                // so a concurrent put that replaced it survives.
                mCache.remove(entry.getKey(), entry.getValue());
            }
        }
    }

    public V get(K key) {
        ExpiringValue<V> expiringValue = mCache.get(key);
        if (expiringValue != null && expiringValue.expirationTime >= System.currentTimeMillis()) {
            return expiringValue.value;
        } else {
            // When the key is absent, expiringValue is null and ConcurrentHashMap.remove(key,
            // null) returns false without changing anything.
            mCache.remove(key, expiringValue);
            return null;
        }
    }

    public void put(K key, V value, long duration, TimeUnit unit) {
        // Example: put(k, v, 2, SECONDS) at time 1000 gives expiry 3000; get returns v at 3000 and
        // null at 3001. A duration near Long.MAX_VALUE milliseconds overflows the sum, and the
        // entry reads as already expired.
        long expirationTime = System.currentTimeMillis() + unit.toMillis(duration);
        // Replaces any existing entry for the key together with its expiry time.
        mCache.put(key, new ExpiringValue<>(value, expirationTime));
    }

    public static class ExpiringValue<V> {
        public final V value;
        public final long expirationTime;

        static {
            ReportUtil.addClassCallTime(1198123636);
        }

        public ExpiringValue(V value, long expirationTime) {
            this.value = value;
            this.expirationTime = expirationTime;
        }
    }
}
