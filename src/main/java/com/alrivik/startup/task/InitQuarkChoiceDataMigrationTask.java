package com.alrivik.startup.task;

import com.bririlin.launcher.task.IdleTask;
import com.alrivik.feature.quarkchoice.oldmodel.DataMigrationHelper;

/**
 * Init QuarkChoice Data Migration Task
 * Migrates QuarkChoice data from the old model.
 */
public class InitQuarkChoiceDataMigrationTask extends IdleTask {

    public InitQuarkChoiceDataMigrationTask(int index) {
        super(index, "QuarkChoiceDataMigration");
    }

    @Override
    public Void execute() {
        // Runs as an idle task; migrateIfNeeded decides whether old-model data still has to move.
        DataMigrationHelper.getInstance().migrateIfNeeded();
        return null;
    }
}
