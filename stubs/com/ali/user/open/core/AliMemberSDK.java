// Stand-in for the account SDK's AliMemberSDK (com.ali.user.open.core): its optional services by
// interface. The stand-in registers none, so each lookup gives null (no service).
package com.ali.user.open.core;

public final class AliMemberSDK {
    private AliMemberSDK() {
    }

    public static <T> T getService(Class<T> clazz) {
        return null;
    }
}
