package com.uc.framework.fileupdown.download.provider;

import java.util.Map;

/** A business's download providers by role: "initialize", "process". */
public interface DownloadProviderConfig {
    Map<String, Class> get();
}
