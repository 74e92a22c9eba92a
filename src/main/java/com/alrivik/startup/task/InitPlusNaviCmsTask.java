/*
 * At startup, reads the site list the PlusNavi CMS model has saved and passes it back into the
 * model's CMS change handler with the arguments 3 and false, then returns null.
 */
package com.alrivik.startup.task;

import com.bririlin.launcher.task.StartUpTask;
import com.alrivik.feature.navigation.addnavigation.cms.PlusNaviCmsData;
import com.alrivik.feature.navigation.addnavigation.cms.PlusNaviCmsModel;

import java.util.List;

public class InitPlusNaviCmsTask extends StartUpTask {
    public InitPlusNaviCmsTask(int priority) {
        super(priority, "PlusNaviCms");
    }

    @Override
    public Void execute() {
        List<PlusNaviCmsData> list = PlusNaviCmsModel.getInstance().getSavedSites();
        PlusNaviCmsModel.getInstance().onCMSDataChange(3, list, false);
        return null;
    }
}
