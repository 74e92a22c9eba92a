/*
 * Holds the current CMS entity-migration configuration in a lazily created singleton. The first
 * call to ensureLoaded, reached through getConfig, isMigrationEnabled or getRequestInterval, reads
 * the stored config for one key once, keeps its first entry and registers this object as a
 * listener. Later CMS pushes arrive in onMultiDataChanged and replace the kept entry. The config
 * stays null until non-empty data has been seen, and the readers turn that into a caller default
 * or an interval of 1.
 */
package com.alrivik.feature.entitymigration.cms;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

public class EntityMigrationConfigCmsModel implements MultiDataConfigListener<EntityMigrationConfigCmsData> {
    // Hotfix dispatch hook, looked up by name by the Surgeon instrumentation.
    private static transient ISurgeon $surgeonFlag;
    private static final int DEFAULT_INTERVAL = 1;
    /**
     * The same key serves the initial read and the listener registration, so pushes update the
     * same config that was loaded.
     */
    private static final String MIGRATION_CONFIG_CMS_KEY = "cms_subject_migration_config";
    private EntityMigrationConfigCmsData config;
    private boolean loaded = false;

    static {
        ReportUtil.addClassCallTime(1976670745);
        ReportUtil.addClassCallTime(372197294);
    }

    /**
     * The JVM initialises this holder only when getInstance first touches INSTANCE, so the single
     * instance is created lazily and once.
     */
    private static class SingletonHolder {
        static EntityMigrationConfigCmsModel INSTANCE;

        static {
            ReportUtil.addClassCallTime(1506058639);
            INSTANCE = new EntityMigrationConfigCmsModel();
        }
    }

    public static EntityMigrationConfigCmsModel getInstance() {
        // Here the test is reversed: a registered patch gives 15, which differs from 'D', so the
        // patched result is returned instead of the holder instance.
        return (InstrumentAPI.support($surgeonFlag, "1") ? (char) 15 : 'D') != 'D' ? (EntityMigrationConfigCmsModel) $surgeonFlag.surgeon$dispatch("1", new Object[0]) : SingletonHolder.INSTANCE;
    }

    private void registerListener() {
        if ((InstrumentAPI.support($surgeonFlag, "4") ? 'W' : 'V') == 'V') {
            CMSService.getInstance().addMultiDataConfigListener(MIGRATION_CONFIG_CMS_KEY, false, this);
        } else {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
    }

    public EntityMigrationConfigCmsData getConfig() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (EntityMigrationConfigCmsData) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        // Returns null when the CMS held no entries at load time and none has been pushed since.
        ensureLoaded();
        return this.config;
    }

    public int getRequestInterval() {
        if ((InstrumentAPI.support($surgeonFlag, "7") ? '\f' : '#') == '#') {
            ensureLoaded();
            EntityMigrationConfigCmsData entityMigrationConfigCmsData = this.config;
            if (entityMigrationConfigCmsData == null) {
                return DEFAULT_INTERVAL;
            }
            int requestInterval = entityMigrationConfigCmsData.requestInterval;
            // Example: a configured 30 returns 30, while a 0 from a missing key or a -5 returns 1.
            return requestInterval > 0 ? requestInterval : DEFAULT_INTERVAL;
        }
        return ((Integer) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).intValue();
    }

    private EntityMigrationConfigCmsModel() {
    }

    public synchronized void ensureLoaded() {
        if ((InstrumentAPI.support($surgeonFlag, "2") ? ':' : 'A') == 'A') {
            // loaded is set only after the read and the registration, and the method is
            // synchronized, so concurrent first callers read and register once.
            if (!this.loaded) {
                CMSData multiDataConfig = CMSService.getInstance().getMultiDataConfig(MIGRATION_CONFIG_CMS_KEY, EntityMigrationConfigCmsData.class);
                // Only the first entry of the list is used; a null result, a null list or an empty
                // list leaves config null.
                if (multiDataConfig != null && multiDataConfig.getBizDataList() != null && !multiDataConfig.getBizDataList().isEmpty()) {
                    this.config = (EntityMigrationConfigCmsData) multiDataConfig.getBizDataList().get(0);
                }
                // The listener is registered even when nothing was read, so a later push can still
                // fill the config.
                registerListener();
                this.loaded = true;
            }
            return;
        }
        $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
    }

    public boolean isMigrationEnabled(final boolean defaultValue) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(defaultValue)})).booleanValue();
        }
        EntityMigrationConfigCmsData data = getConfig();
        // With no config the caller's defaultValue decides; once any config exists, its
        // enableMigration flag wins, false included.
        return data != null ? data.enableMigration : defaultValue;
    }

    @Override
    public void onMultiDataChanged(String str, CMSMultiData<EntityMigrationConfigCmsData> cMSMultiData, boolean z) {
        if ((InstrumentAPI.support($surgeonFlag, "5") ? (char) 22 : 'O') == 'O') {
            // A push that is null or has a null or empty list is ignored and keeps the previous
            // config rather than clearing it.
            if (cMSMultiData == null || cMSMultiData.getBizDataList() == null || cMSMultiData.getBizDataList().isEmpty()) {
                return;
            }
            this.config = cMSMultiData.getBizDataList().get(0);
            return;
        }
        $surgeonFlag.surgeon$dispatch("5", new Object[]{this, str, cMSMultiData, Boolean.valueOf(z)});
    }
}
