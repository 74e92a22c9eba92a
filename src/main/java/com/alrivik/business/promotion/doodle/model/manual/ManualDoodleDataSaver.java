/*
 * Persists at most one AnimDoodleData under the key "user_manual_home_doodle" through
 * CmsJavaModelSaver.
 */
package com.alrivik.business.promotion.doodle.model.manual;

import com.alrivik.business.promotion.doodle.model.AnimDoodleData;
import com.alrivik.services.cms.model.CmsJavaModelSaver;

import java.util.Collections;
import java.util.List;

public class ManualDoodleDataSaver {

    private CmsJavaModelSaver<AnimDoodleData> saver =
            new CmsJavaModelSaver<>("user_manual_home_doodle", AnimDoodleData::new);

    /**
     * Returns the first stored entry, or null when nothing is stored.
     */
    public AnimDoodleData getSavedDoodle() {
        List<AnimDoodleData> list = saver.loadData();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Passing null deletes the stored data, while any other value replaces it with a one-item
     * list.
     */
    public void saveDoodle(AnimDoodleData data) {
        if (data == null) {
            saver.deleteData();
        } else {
            saver.saveData(Collections.singletonList(data));
        }
    }

}
