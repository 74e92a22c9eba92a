/*
 * Registers the two built-in network providers and a network-state listener when the singleton is
 * first created, and turns network changes into env item change events while the settings switch
 * is on. init installs just the built-in item list unless setEnvItems has already installed a
 * combined list; setEnvItems places the built-in names ahead of the caller's names.
 */
package com.uc.compass.page.env;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.CompassNetworkStateManager;
import com.uc.compass.base.Settings;
import com.uc.compass.export.WebCompass;

public class EnvInsideManager {

    private static class Holder {
        static {
            ReportUtil.addClassCallTime(114871450);
        }

        static EnvInsideManager sInstance = new EnvInsideManager();
    }

    static {
        ReportUtil.addClassCallTime(608480181);
    }

    /**
     * Read on every network callback, so a changed setting takes effect on the next change without
     * re-registering.
     */
    private boolean cdNetworkEnable() {
        return Settings.getInstance().getBoolean("cms_compass_network_changed_event");
    }

    public interface EnvType {
        String NETWORK_ONLINE = "networkOnLine";
        String NETWORK_TYPE = "networkType";
    }

    private static final String[] INSIDE_ENV = {EnvType.NETWORK_ONLINE, EnvType.NETWORK_TYPE};

    public static EnvInsideManager get() {
        return Holder.sInstance;
    }

    /**
     * Set once setEnvItems has installed a combined list, so a later init does not overwrite it
     * with only the built-in items.
     */
    private boolean mHasSetEnv = false;


    private final CompassNetworkStateManager.INetworkStateChangedListener mNetworkStateChangedListener = new CompassNetworkStateManager.INetworkStateChangedListener() {

        public void onNetworkTypeChanged(@Nullable String oldValue, @NonNull String newValue) {
            if (!cdNetworkEnable()) {
                return;
            }
            // TextUtils.equals treats two nulls as equal and handles a null oldValue, so the first
            // type reported after none emits an event.
            if (!TextUtils.equals(oldValue, newValue)) {
                WebCompass.getInstance().emitEnvItemChanged(EnvType.NETWORK_TYPE, newValue);
            }
        }

        public void onOnlineChanged(@Nullable boolean oldValue, @NonNull boolean newValue) {
            if (!cdNetworkEnable()) {
                return;
            }
            // The new flag is passed boxed as a Boolean, matching the OnlineNetwork provider's
            // value type.
            if (oldValue != newValue) {
                WebCompass.getInstance().emitEnvItemChanged(EnvType.NETWORK_ONLINE, newValue);
            }
        }
    };

    /**
     * Running in the constructor means the providers and the listener are set up once, on the
     * first call to get().
     */
    private EnvInsideManager() {
        WebCompass.getInstance().registerEnvItemProvider(new EnvInsideProviders.OnlineNetwork());
        WebCompass.getInstance().registerEnvItemProvider(new EnvInsideProviders.NetworkType());
        CompassNetworkStateManager.get().addListener(mNetworkStateChangedListener);
    }

    public void init() {
        if (!mHasSetEnv) {
            CompassEnvHelper.setEnvItems(INSIDE_ENV);
        }
    }

    public void onEnvItemChanged(String itemName, Object itemArgs) {
        CompassEnvHelper.onEnvItemChanged(itemName, itemArgs);
    }


    // Prepends the built-in env items to the given ones
    public void setEnvItems(String[] envItems) {
        // A null array leaves the list and the flag unchanged; an empty array still installs the
        // built-in items and sets the flag.
        if (envItems == null) {
            return;
        }
        // E.g. with ["a","b"] the result is [networkOnLine, networkType, a, b]; each index at or
        // past the built-in count i copies envItems[i - 2].
        String[] tempItems = new String[INSIDE_ENV.length + envItems.length];
        for (int i = 0; i < tempItems.length; i++) {
            if (i < INSIDE_ENV.length) {
                tempItems[i] = INSIDE_ENV[i];
            } else {
                tempItems[i] = envItems[i - INSIDE_ENV.length];
            }
        }
        CompassEnvHelper.setEnvItems(tempItems);
        mHasSetEnv = true;
    }

}
