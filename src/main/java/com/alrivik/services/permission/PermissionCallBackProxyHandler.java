/*
 * Wraps a PermissionInterceptor and forwards permission results to a delegate callback.
 * checkPermissions asks the interceptor whether the permissions are already held or should be
 * denied, and in those two cases reports a uniform result at once; otherwise it lets the
 * interceptor request them. Every result, real or built here, passes through
 * onRequestPermissionsResult to whatever delegate setDelegate stored.
 */
package com.alrivik.services.permission;

/**
 * 代理处理类
 */

public class PermissionCallBackProxyHandler implements IProxyHandler, PermissionsManager.IPermissionCallBack {
    private PermissionInterceptor interceptor;
    private PermissionsManager.IPermissionCallBack delegate;

    public PermissionCallBackProxyHandler(PermissionInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Returns the delegate just stored, not this handler.
     */
    public PermissionsManager.IPermissionCallBack setDelegate(PermissionsManager.IPermissionCallBack delegate) {
        this.delegate = delegate;
        return this.delegate;
    }

    /**
     * Gives one flag per permission, all set to the same value; for example, three permissions
     * with false give {false, false, false}, and null permissions give an empty array.
     */
    boolean[] buildResults(String[] permissions, boolean isAllAllow) {
        if(permissions != null) {
            boolean[] results = new boolean[permissions.length];
            for(int i = 0; i < results.length; i++) {
                results[i] = isAllAllow;
            }
            return results;
        }
        return new boolean[]{};
    }

    public void checkPermissions() {
        if (interceptor != null) {
            if (!interceptor.hasAllPermissions()) {
                if (!interceptor.shouldDeny()) {
                    interceptor.requestPermissions();
                } else {
                    String[] permissions = interceptor.getPermissions();
                    this.onRequestPermissionsResult(permissions, buildResults(permissions, false));
                }
            } else {
                String[] permissions = interceptor.getPermissions();
                this.onRequestPermissionsResult(permissions, buildResults(permissions, true));
            }
        }
    }

    @Override
    public PermissionInterceptor getPermissionInterceptor() {
        return interceptor;
    }

    @Override
    public void onRequestPermissionsResult(String[] permissions, boolean[] grantResults) {
        // With no delegate set, the result is dropped.
        if (delegate != null) {
            delegate.onRequestPermissionsResult(permissions, grantResults);
        }
    }

    @Override
    public int getProxyType() {
        return 2;
    }
}
