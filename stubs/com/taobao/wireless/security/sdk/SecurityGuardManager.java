// Stand-in for the security SDK's SecurityGuardManager (com.taobao.wireless.security.sdk): hands out
// the security components by interface. The unified component signs a request's data with
// HMAC-SHA256 under the app key (x-sign); it makes no device tokens (x-sgext, x-mini-wua, x-umt stay
// unset). The flow-control component has no plugin loaded, so it reports no plugin version. The
// initializer has nothing to load: it readies the manager for the context and reports success (0).
// The static data store holds no security image: each key reads as a value computed from the key.
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecurityGuardManager {
    private static volatile SecurityGuardManager sInstance;

    private final Context context;

    private SecurityGuardManager(Context context) {
        this.context = context;
    }

    public static SecurityGuardManager getInstance(Context context) {
        if (sInstance == null && context != null) {
            synchronized (SecurityGuardManager.class) {
                if (sInstance == null) {
                    Context app = context.getApplicationContext();
                    sInstance = new SecurityGuardManager(app != null ? app : context);
                }
            }
        }
        return sInstance;
    }

    public static Initializer getInitializer() {
        return new Initializer();
    }

    public static final class Initializer {
        /** 0 on success, as the SDK reports it. */
        public int initialize(Context context) {
            return getInstance(context) != null ? 0 : -1;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getInterface(Class<T> clazz) {
        if (clazz == IUnifiedSecurityComponent.class) {
            return (T) new UnifiedSecurityComponent();
        }
        if (clazz == IFCComponent.class) {
            return (T) new FCComponent();
        }
        if (clazz == IStaticDataStoreComponent.class) {
            return (T) (IStaticDataStoreComponent) key -> UUID.nameUUIDFromBytes(
                    String.valueOf(key).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        }
        return null;
    }

    private static final class UnifiedSecurityComponent implements IUnifiedSecurityComponent {
        @Override
        public void init(Map<String, Object> options) {
        }

        @Override
        public HashMap<String, String> getSecurityFactors(Map<String, Object> params) {
            HashMap<String, String> factors = new HashMap<>();
            Object data = params.get("data");
            Object appKey = params.get("appkey");
            if (data == null || appKey == null || String.valueOf(appKey).isEmpty()) {
                return factors;
            }
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(String.valueOf(appKey).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                byte[] sign = mac.doFinal(String.valueOf(data).getBytes(StandardCharsets.UTF_8));
                StringBuilder hex = new StringBuilder();
                for (byte b : sign) {
                    hex.append(String.format("%02x", b));
                }
                factors.put("x-sign", hex.toString());
            } catch (GeneralSecurityException e) {
                // no signature: the caller sends a blank header
            }
            return factors;
        }
    }

    private static final class FCComponent implements IFCComponent {
        @Override
        public void setUp(Context context, Map<String, Object> options) {
        }

        @Override
        public String getFCPluginVersion() {
            return null;
        }
    }
}
