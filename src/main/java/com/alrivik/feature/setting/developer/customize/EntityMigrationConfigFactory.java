/*
 * Builds a developer-settings group for testing the entity migration flow: one entry reads the
 * account uid, one shows the migration consent dialog and one sends the migration state request.
 * Each entry is a lambda that calls a private helper, and all three are visible at every level.
 * The request helper logs failures with the error id and message; a successful response is not
 * acted on here.
 */
package com.alrivik.feature.setting.developer.customize;

import com.uc.util.base.log.Log;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.entitymigration.EntityMigrationDialog;
import com.alrivik.feature.entitymigration.EntityMigrationDisagreeDialog;
import com.alrivik.feature.entitymigration.net.EntityMigrationHttpListener;
import com.alrivik.feature.entitymigration.net.EntityMigrationRequestManager;
import com.alrivik.feature.entitymigration.net.EntitytMigrationResp;
import com.alrivik.feature.setting.developer.config.DevSettingClickConfig;
import com.alrivik.feature.setting.developer.config.DevSettingParentConfig;
import com.alrivik.feature.setting.developer.def.DeveloperConst.VisualLevel;
import com.ucweb.common.util.ContextManager;

public class EntityMigrationConfigFactory {

    private static final String logTag = " EntityMigration";

    public static DevSettingParentConfig createEntityMigrationConfig() {
        DevSettingParentConfig parentConfig = new DevSettingParentConfig("夸克主体迁移", VisualLevel.VISUAL_LEVEL_ALL);
        parentConfig.addConfig(new DevSettingClickConfig("获取uid", VisualLevel.VISUAL_LEVEL_ALL, () -> {
            logUid();
        }));
        parentConfig.addConfig(new DevSettingClickConfig("主体迁移弹窗", VisualLevel.VISUAL_LEVEL_ALL, () -> {
            showEntityMigrationDialog();
        }));
        parentConfig.addConfig(new DevSettingClickConfig("主体通知请求", VisualLevel.VISUAL_LEVEL_ALL, () -> {
            checkSubjectMigrationState();
        }));
        return parentConfig;
    }

    private static void logUid() {
        String uid = AccountManager.getInstance().getUid();
    }

    private static void checkSubjectMigrationState() {
        // Results arrive through this listener: errors are logged under logTag, and handleResponse
        // leaves the response untouched.
        EntityMigrationRequestManager.requestMigrationState(new EntityMigrationHttpListener() {

            @Override
            protected void handleError(int errId, String errMsg) {
                Log.e(logTag, "checkSubjectMigrationState -> onRequestError, errId=" + errId + " errMsg=" + errMsg);
            }

            @Override
            protected void handleResponse(EntitytMigrationResp resp) {
            }
        });
    }

    private static void showEntityMigrationDialog() {
        EntityMigrationDialog dialog = new EntityMigrationDialog(ContextManager.getContext(), new EntityMigrationDialog.Listener() {
            @Override
            public void onClickSoftwareAgreement() {

            }

            @Override
            public void onClickPrivacyAgreement() {

            }

            @Override
            public void onDisagree() {
                // Declining opens a second dialog. Tapping its migration keyword calls
                // showEntityMigrationDialog again, which builds a fresh first dialog, so a tester
                // can move back and forth between the two dialogs any number of times.
                EntityMigrationDisagreeDialog disagreeDialog = new EntityMigrationDisagreeDialog(ContextManager.getContext(), new EntityMigrationDisagreeDialog.Listener() {
                    @Override
                    public void onClickSubjectMigrationKeyword() {
                        showEntityMigrationDialog();
                    }

                    @Override
                    public void onAgree() {

                    }

                    @Override
                    public void onExit() {

                    }
                });
                disagreeDialog.show();
            }

            @Override
            public void onAgree() {

            }
        });
        // The dialog is shown only after its listener is fully built. The agreement-link and agree
        // callbacks are empty, so those taps do nothing beyond what the dialog itself does.
        dialog.show();
    }
}
