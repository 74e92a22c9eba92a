/*
 * Base exposure zone that holds a key, falling back to DEFAULT_ZONE_KEY when none is given. attach
 * prepares the zone's exposure and detach destroys it.
 */
package com.taobao.android.dinamicx.videoc.expose.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class AbstractExposureZone<ExposeKey, ExposeData> implements IExposureZone<ExposeKey, ExposeData> {

    public static String DEFAULT_ZONE_KEY;

    static {
        ReportUtil.addClassCallTime(1704794155);
        ReportUtil.addClassCallTime(878760345);
        DEFAULT_ZONE_KEY = "default_exposure";
    }

    @Override
    public void attach() {
        // Each attach prepares the same exposure() object that detach later destroys.
        exposure().prepare();
    }

    @Override
    public void detach() {
        exposure().destroy();
    }

    @Override
    @NonNull
    public String key() {
        return mKey;
    }

    private final @NonNull
    String mKey;

    // Uses DEFAULT_ZONE_KEY as the zone key
    public AbstractExposureZone() {
        this(null);
    }

    public AbstractExposureZone(@Nullable String key) {
        // Every zone built without a key shares DEFAULT_ZONE_KEY, so two unnamed zones end up with
        // the same key.
        if (key == null) {
            mKey = DEFAULT_ZONE_KEY;
        } else {
            mKey = key;
        }
    }
}
