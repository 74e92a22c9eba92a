/*
 * Sets the app context on LLVOInternal, reads the statistic map, and checks each entry against
 * what AppInfoUtils answers for that same context.
 */
package com.renvino.media.stat;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.renvino.media.LLVOInternal;
import com.renvino.media.utils.AppInfoUtils;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app fields that every media statistic upload carries: the app's name and its version.
 */
@RunWith(RobolectricTestRunner.class)
public class LLVOStatHelperTest {

    @Test
    public void theAppFieldsOfAnUploadCarryBothTheAppNameAndItsVersion() {
        Context context = RuntimeEnvironment.getApplication();
        // Done before the map is read; the expected values below come from this same context.
        LLVOInternal.setAppContext(context);
        HashMap<String, String> fields = LLVOStatHelper.getAppInfoStatMap();
        assertEquals(AppInfoUtils.getAppName(context), fields.get(StatConst.KEY_STAT_APP_NAME));
        assertEquals(AppInfoUtils.getVersionName(context), fields.get(StatConst.KEY_STAT_APP_VERSION));
        // Exactly two entries, so any further field in the map breaks this check.
        assertEquals(2, fields.size());
    }
}
