package com.uc.compass.manifest;

/** Told when a compass app's manifest is added to the SDK's set and when it is removed. */
public interface IManifestLifecycle {
    void onAddManifest(Manifest manifest);

    void onRemoveManifest(Manifest manifest);
}
