/*
 * Decides per key whether an event is sampled, using percentage rates from a setting string of the
 * form key1=rate1,key2=rate2. Subclasses supply defaults through initialConfig, which setConfig
 * reapplies before merging the parsed overrides, so a key absent from the setting falls back to
 * its default. The first shouldSample call loads the setting and registers a listener that
 * rebuilds the config whenever that setting key changes. A key with no rate at all is always
 * sampled.
 */
package com.uc.compass.base.sampling;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.Log;
import com.uc.compass.base.Settings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 配置公式：key1=rate1,key2=rate2,key3=rate3
 */
public abstract class BaseSampling implements ISampling {
    private static final String TAG = BaseSampling.class.getSimpleName();
    private static final String KV_SEPARATOR = "=";
    private static final String SEPARATOR = ",";
    /**
     * Concurrent because the settings listener rewrites the map while shouldSample reads it.
     */
    protected ConcurrentHashMap<String, Double> mSamplingConfig = new ConcurrentHashMap<>();
    protected String                            mSettingKey;
    private final AtomicBoolean mInited = new AtomicBoolean(false);

    static {
        ReportUtil.addClassCallTime(1807735287);
        ReportUtil.addClassCallTime(1126313190);
    }

    public BaseSampling(String cmsKey) {
        mSettingKey = cmsKey;
    }

    private void onSettingChange() {
        setConfig(Settings.getInstance().getString(mSettingKey));
    }

    protected synchronized void ensureInit() {
        // getAndSet ensures the initial load and the listener registration happen only once, even
        // across repeated calls.
        if (!mInited.getAndSet(true)) {
            // set config and register Setting change listener
            setConfig(Settings.getInstance().getString(mSettingKey));
            Settings.getInstance().addListener((key, oldValue, newValue) -> {
                if (TextUtils.equals(mSettingKey, key)) {
                    Log.i(TAG, "onSettingChange, key=%s, value=%s", key, newValue);
                    onSettingChange();
                }
            });
        }
    }

    public Double get(String key) {
        return mSamplingConfig.get(key);
    }

    public Map<String, Double> getAll() {
        // Returns the live map rather than a copy; subclasses clear and refill it through this
        // reference.
        return mSamplingConfig;
    }

    protected abstract void initialConfig();

    public HashMap<String, Double> parseConfig(String config) {
        Log.v(TAG, "parseConfig, config=%s", config);
        HashMap<String, Double> configMap = null;
        // A null or empty config returns null rather than an empty map.
        if (!TextUtils.isEmpty(config)) {
            configMap = new HashMap<>();
            try {
                // 根据分隔符切割
                String[] configArray = TextUtils.split(config, SEPARATOR);
                if (configArray != null) {
                    for (int i = 0; i < configArray.length; ++i) {
                        String kvStr = configArray[i];
                        if (TextUtils.isEmpty(kvStr)) {
                            continue;
                        }
                        // 根据key-value分隔符切割，取出key和value的值
                        String[] kvArray = kvStr.split(KV_SEPARATOR);
                        if (kvArray != null && kvArray.length == 2) {
                            String key = kvArray[0];
                            String rateValue = kvArray[1];
                            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(rateValue)) {
                                continue;
                            }
                            // A non-numeric rate throws NumberFormatException, which the catch
                            // below absorbs: entries parsed before it are kept and later ones are
                            // dropped.
                            double rate = Double.valueOf(rateValue);
                            // Negative rates are discarded; 0 is kept and means never sample.
                            if (rate >= 0.f) {
                                configMap.put(key, rate);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "parseConfig, error", ex);
            }
        }
        Log.v(TAG, "parseConfig, result=%s", configMap);
        return configMap;
    }

    public void setConfig(String config) {
        // Resetting to defaults first means a key removed from the setting reverts to its default
        // instead of keeping its previous override.
        initialConfig();
        if (!TextUtils.isEmpty(config)) {
            HashMap<String, Double> configMap = parseConfig(config);
            if (configMap != null) {
                mSamplingConfig.putAll(configMap);
            }
        }
        Log.d(TAG, "sampling config:" + mSamplingConfig);
    }

    /**
     * true 代表命中，即需要进行采样业务量统计
     */
    @Override
    public boolean shouldSample(String key) {
        if (TextUtils.isEmpty(key)) return false;
        ensureInit();
        Double rate = mSamplingConfig.get(key);
        boolean result = true;
        // CMS 配置里找不到该 key， 或者在命中率范围内，则命中
        if (null != rate) {
            // The rate is a percentage: 0.0001 passes with probability 0.000001 (about one in a
            // million), 100 or more always passes, and 0 never does.
            result = Math.random() < (rate / 100);
        }
        Log.v(TAG, String.format("shouldSample, key:%s, rate: %s, result: %s", key, rate,
                                 result));
        return result;
    }
}
