// Stand-in for the page-parser SDK's key-value store (com.uc.pars.api.KVStorage), a native store absent
// from the first commit. Here each namespace (a business id) is a map kept for the process, with the
// native store's size limit per namespace. Status codes as its callers read them: 0 done, 1 no room,
// 2 no such key, 3 no such namespace, 4 a bad argument; the status of the last read is kept per thread.
package com.uc.pars.api;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class KVStorage {
    public static final long NAMESPACE_CAPACITY = 5L * 1024 * 1024;

    private static final Map<String, Map<String, String>> STORE = new ConcurrentHashMap<>();
    private static final ThreadLocal<Integer> LAST_ERROR = ThreadLocal.withInitial(() -> 0);

    private KVStorage() {
    }

    public static final class KVStorageInfo {
        public final long totalSize;
        public final long freeSize;

        public KVStorageInfo(long totalSize, long freeSize) {
            this.totalSize = totalSize;
            this.freeSize = freeSize;
        }
    }

    private static int status(int status) {
        LAST_ERROR.set(status);
        return status;
    }

    private static long sizeOf(String s) {
        return s == null ? 0 : s.getBytes(StandardCharsets.UTF_8).length;
    }

    private static long used(Map<String, String> items) {
        long n = 0;
        for (Map.Entry<String, String> e : items.entrySet()) {
            n += sizeOf(e.getKey()) + sizeOf(e.getValue());
        }
        return n;
    }

    public static synchronized int kvSetItem(String namespace, String key, String value) {
        if (namespace == null || key == null || value == null) {
            return status(4);
        }
        Map<String, String> items = STORE.computeIfAbsent(namespace, n -> new LinkedHashMap<>());
        String old = items.get(key);
        long after = used(items) - (old == null ? 0 : sizeOf(key) + sizeOf(old)) + sizeOf(key) + sizeOf(value);
        if (after > NAMESPACE_CAPACITY) {
            return status(1);
        }
        items.put(key, value);
        return status(0);
    }

    public static synchronized String kvGetItem(String namespace, String key) {
        Map<String, String> items = namespace == null ? null : STORE.get(namespace);
        if (items == null) {
            status(3);
            return null;
        }
        String value = items.get(key);
        status(value == null ? 2 : 0);
        return value;
    }

    public static synchronized int kvRemoveItem(String namespace, String key) {
        Map<String, String> items = namespace == null ? null : STORE.get(namespace);
        if (items == null) {
            return status(3);
        }
        return status(items.remove(key) == null ? 2 : 0);
    }

    public static synchronized String[] kvGetAllKeys(String namespace) {
        Map<String, String> items = namespace == null ? null : STORE.get(namespace);
        if (items == null) {
            status(3);
            return null;
        }
        status(0);
        return items.keySet().toArray(new String[0]);
    }

    public static synchronized int kvClear(String namespace) {
        return status(namespace != null && STORE.remove(namespace) != null ? 0 : 3);
    }

    public static synchronized KVStorageInfo kvGetStorageInfo(String namespace) {
        if (namespace == null) {
            status(4);
            return null;
        }
        Map<String, String> items = STORE.get(namespace);
        status(0);
        return new KVStorageInfo(NAMESPACE_CAPACITY, NAMESPACE_CAPACITY - (items == null ? 0 : used(items)));
    }

    public static int kvGetLastError() {
        return LAST_ERROR.get();
    }

    public static String kvGetErrorMessage(int status) {
        switch (status) {
            case 0:
                return "ok";
            case 1:
                return "no room left in the namespace";
            case 2:
                return "no such key";
            case 3:
                return "no such namespace";
            case 4:
                return "invalid argument";
            default:
                return "error " + status;
        }
    }
}
