package com.alrivik.feature.clouddrive.backup.model;

import android.text.TextUtils;

import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.backup.model.database.CDBackupSetting;
import com.alrivik.model.setting.SettingModel;

import java.util.HashSet;
import java.util.Set;

/**
 * The cloud drive backup's model: the signed-in account's backup setting, kept in the app's
 * settings under the account's id (its backup id, the automatic backup switch, the kinds backed
 * up, comma-separated).
 */
public class CDBackupModel {
    private static final CDBackupModel INSTANCE = new CDBackupModel();

    public static CDBackupModel getInstance() {
        return INSTANCE;
    }

    private CDBackupModel() {
    }

    /** The signed-in account's setting; null without an account. */
    public CDBackupSetting getBackupSetting() {
        String uid = AccountManager.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        SettingModel settings = SettingModel.getInstance();
        String prefix = "cd_backup_" + uid + "_";
        Set<String> types = new HashSet<>();
        for (String type : settings.getString(prefix + "types", "").split(",")) {
            if (!type.isEmpty()) {
                types.add(type);
            }
        }
        return new CDBackupSetting(uid, settings.getString(prefix + "id", ""),
                settings.getBoolean(prefix + "auto", false), types);
    }
}
