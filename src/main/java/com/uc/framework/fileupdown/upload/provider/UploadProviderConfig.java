package com.uc.framework.fileupdown.upload.provider;

import java.util.Map;

/** A business's upload providers by role: "initialize", "credential", "process". */
public interface UploadProviderConfig {
    Map<String, Class> get();
}
