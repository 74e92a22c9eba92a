/*
 * Turns CMS option lists into view configs, one config per option in list order, each carrying the
 * file path and the cloud drive flag. HD configs take their width and height from HDConfigRules,
 * looked up by the option title. Ratio configs keep the original option object. An empty list
 * gives an empty result.
 */
package com.talvovex;

import com.talvovex.cms.AiCutOptionData;
import com.talvovex.cms.AiExpandOptionData;
import com.talvovex.view.AIStudioSimpleHDConfig;
import com.talvovex.view.AIStudioSimpleRatioConfig;

import java.util.ArrayList;
import java.util.List;

public class ConfigBuilder {

    public static List<AIStudioSimpleHDConfig> createHdConfigs(List<AiCutOptionData> configs,
                                                               String filePath, String genType, boolean showCloudDrive) {
        List<AIStudioSimpleHDConfig> list = new ArrayList<>();
        for (AiCutOptionData config : configs) {
            String title = config.getTitle();
            // Unknown titles fall back to the "高清" size
            int[] hdSize = HDConfigRules.HD_CONFIG_MAP.containsKey(title) ? HDConfigRules.HD_CONFIG_MAP.get(title) :
                    HDConfigRules.HD_CONFIG_MAP.get("高清");
            // Example: the title "超清" gives width 310 and height 397. Any title missing from the
            // map gets the "高清" pair, 288 by 369.
            int width = hdSize[0];
            int height = hdSize[1];
            AIStudioSimpleHDConfig simpleConfig = new AIStudioSimpleHDConfig(title, filePath, showCloudDrive, width, height, genType, config.id);
            list.add(simpleConfig);
        }
        return list;
    }

    public static List<AIStudioSimpleRatioConfig> createRatioConfigs(List<AiExpandOptionData> configs, String filePath,
                                                                     boolean showCloudDrive) {
        List<AIStudioSimpleRatioConfig> list = new ArrayList<>();
        for (AiExpandOptionData config : configs) {
            String title = config.getTitle();
            String id = config.getId();
            // The whole option object is passed along with its title, id and picture.
            AIStudioSimpleRatioConfig simpleConfig = new AIStudioSimpleRatioConfig(title, filePath, showCloudDrive, id,
                    config.getPic(), config);
            list.add(simpleConfig);
        }
        return list;
    }
}
