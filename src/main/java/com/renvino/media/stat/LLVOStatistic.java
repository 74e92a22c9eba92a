package com.renvino.media.stat;

import java.util.HashMap;

/** Where the media engine's technical statistics go (TechnologyStatHelper). */
public interface LLVOStatistic {
    void uploadStatistic(HashMap<String, String> statistic);
}
