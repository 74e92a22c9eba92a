// Stand-in for the account SDK's AliMemberSDK (com.ali.user.open.core): its optional services by
// interface, as the SDK's set-up registers them. Nothing in this version runs that set-up (sign-in
// never runs), so each lookup gives null (no service) unless a test has registered one.
package com.ali.user.open.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AliMemberSDK {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private AliMemberSDK() {
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(SERVICES.get(clazz));
    }

    /** The service that lookups of its interface give from now on; null takes it away. */
    public static <T> void registerService(Class<T> clazz, T service) {
        if (service == null) {
            SERVICES.remove(clazz);
        } else {
            SERVICES.put(clazz, service);
        }
    }
}
