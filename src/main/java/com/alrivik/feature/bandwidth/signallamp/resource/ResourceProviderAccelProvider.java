package com.alrivik.feature.bandwidth.signallamp.resource;

import com.alrivik.feature.bandwidth.signallamp.ISignalTask;
import com.alrivik.feature.bandwidth.signallamp.resource.tasks.TTSResourceModuleTask;

import java.util.HashMap;
import java.util.Map;

/**
 * The resource acceleration tasks by module key, each made on its first call ("tts_resource_module":
 * the read-aloud engine's resources); an unknown key has none.
 */
public class ResourceProviderAccelProvider {
    private static final ResourceProviderAccelProvider INSTANCE = new ResourceProviderAccelProvider();

    private final Map<String, ISignalTask> tasks = new HashMap<>();

    public static ResourceProviderAccelProvider getInstance() {
        return INSTANCE;
    }

    public synchronized ISignalTask provideTask(String moduleKey) {
        ISignalTask task = tasks.get(moduleKey);
        if (task == null && "tts_resource_module".equals(moduleKey)) {
            task = new TTSResourceModuleTask();
            tasks.put(moduleKey, task);
        }
        return task;
    }
}
