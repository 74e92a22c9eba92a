/*
 * Obtains the OAID by binding to an external OpenID service through an explicit Intent and calling
 * getSerID with the app's package name, the SHA1 hex of its signing certificate and the key
 * "OUID". preInit can bind ahead of time and leave the interface and connection in static fields;
 * getOAID then uses that cached interface for one call, clears it and unbinds, and otherwise binds
 * on the spot, queries and unbinds. AdvertisingConnection hands the binder from the binding
 * callback to the waiting caller through a blocking queue, waiting up to five seconds. Binding
 * callbacks arrive on the main thread, so a caller that blocks that thread gets no binder until
 * the wait times out.
 */
package com.alibaba.openid.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.openid.IDeviceIdSupplier;
import com.heytap.openid.IOpenID;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class OppoDeviceIdSupplier implements IDeviceIdSupplier {
    private static final String TAG = "OppoDeviceIdSupplier";
    /**
     * Lowercase hex SHA1 of the first signing certificate, computed once and shared by every
     * instance; it stays null if computing it fails, and null is then passed to the service.
     */
    private static String sSign;
    /**
     * Set by preInit and consumed by the next getOAID call; cleared on service disconnect.
     */
    private static IOpenID sAdInterface;
    private static ServiceConnection sServiceConnection;

    static {
        ReportUtil.addClassCallTime(387337484);
        ReportUtil.addClassCallTime(947944633);
    }

    /**
     * Called with null from onServiceDisconnected so the next getOAID binds again instead of using
     * a dead binder.
     */
    static void setAdInterface(IOpenID iOpenID) {
        sAdInterface = iOpenID;
    }

    private void ensureInitSign(Context context) {
        try {
            if (sSign == null) {
                String pkgName = context.getPackageName();
                Signature[] rawSignature = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures;
                // Only the first certificate is hashed; an empty array throws here and is caught
                // below.
                byte[] signature = rawSignature[0].toByteArray();
                MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                byte[] digest = messageDigest.digest(signature);
                StringBuilder builder = new StringBuilder();
                for (byte b : digest) {
                    // OR with 0x100 forces three hex digits and substring keeps the last two, so
                    // byte 0x0A gives "10a" then "0a", and byte -1 gives 0xFF, "1ff", "ff".
                    builder.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
                }
                sSign = builder.toString();
            }
        } catch (Exception e) {
            Log.e(TAG, "ensureInitSign: ", e);
        }
    }

    @Override
    public String getOAID(Context context) {
        if (context == null) {
            return null;
        }

        ensureInitSign(context);

        if (sAdInterface != null) {
            try {
                return sAdInterface.getSerID(context.getPackageName(), sSign, "OUID");
            } catch (Exception e) {
                return null;
            } finally {
                // Clearing in finally means the preInit binding serves at most one call, whether
                // it succeeds or throws.
                sAdInterface = null;
                context.unbindService(sServiceConnection);
            }
        } else {
            AdvertisingConnection connection = new AdvertisingConnection();
            Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
            intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));

            long start = System.currentTimeMillis();
            // bindService returns false when the service is not installed, and the method falls
            // through to return null.
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                long cost = System.currentTimeMillis() - start;

                try {
                    // getBinder returns null after five seconds without a callback;
                    // asInterface(null) gives null and the getSerID call then throws, which is
                    // caught below.
                    IOpenID tIdVExService = IOpenID.Stub.asInterface(connection.getBinder());
                    cost = System.currentTimeMillis() - start;
                    String s = tIdVExService.getSerID(context.getPackageName(),
                            sSign,
                            "OUID");
                    cost = System.currentTimeMillis() - start;
                    return s;
                } catch (Exception e) {
                    Log.e(TAG, "getOAID: ", e);
                } finally {
                    // Unbinds on every outcome so each on-demand binding lasts for one query only.
                    context.unbindService(connection);
                }
            }
        }
        return null;
    }

    @Override
    public void preInit(Context context) {
        if (context == null) {
            return;
        }

        AdvertisingConnection connection = new AdvertisingConnection();
        Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
        intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));

        long start = System.currentTimeMillis();
        // Blocks the caller for up to five seconds waiting for the binder.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                sServiceConnection = connection;
                sAdInterface = IOpenID.Stub.asInterface(connection.getBinder());
                long cost = System.currentTimeMillis() - start;
            } catch (Exception e) {
                Log.e(TAG, "preInit: ", e);
                sAdInterface = null;
            }
            // With no binder the connection is dropped and unbound, so no binding is kept without
            // a cached interface.
            if (sAdInterface == null) {
                sServiceConnection = null;
                context.unbindService(connection);
            }
        }
    }

    private static final class AdvertisingConnection implements ServiceConnection {
        /**
         * Unbounded queue, so put in the callback never blocks while the caller waits in poll.
         */
        private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>();
        boolean retrieved = false;

        static {
            ReportUtil.addClassCallTime(261744491);
        }

        /**
         * Single use: a second call throws IllegalStateException, so each binding needs a new
         * connection object.
         */
        public IBinder getBinder() throws InterruptedException {
            if (this.retrieved) {
                throw new IllegalStateException();
            } else {
                this.retrieved = true;
                return (IBinder) this.queue.poll(5L, TimeUnit.SECONDS);
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.queue.put(service);
            } catch (InterruptedException e) {
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the static interface shared by all suppliers, not just the one that bound.
            OppoDeviceIdSupplier.setAdInterface(null);
        }
    }

}
