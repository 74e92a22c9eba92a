// Stand-in for the sign-in SDK's ServiceFactory (com.ali.user.mobile.service): the SDK's optional
// services by interface. The stand-in registers none, so each lookup gives null (no service).
package com.ali.user.mobile.service;

public final class ServiceFactory {
    private ServiceFactory() {
    }

    public static <T> T getService(Class<T> clazz) {
        return null;
    }
}
