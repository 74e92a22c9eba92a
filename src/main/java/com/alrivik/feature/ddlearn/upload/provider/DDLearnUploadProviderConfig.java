/*
 * Supplies the upload framework with this feature's provider classes, keyed by the roles
 * initialize, credential and process.
 */
package com.alrivik.feature.ddlearn.upload.provider;

import com.uc.framework.fileupdown.upload.provider.UploadProviderConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName DDLearnUploadProviderConfig
 */
public class DDLearnUploadProviderConfig implements UploadProviderConfig {

  /**
   * Filled once in the static block; get returns this same map, not a copy.
   */
  private static final HashMap<String, Class> providerClasses = new HashMap<>();

  static {
    providerClasses.put("initialize", DDLearnUploadInitializeProvider.class);
    providerClasses.put("credential", DDLearnUploadCredentialProvider.class);
    providerClasses.put("process", DDLearnUploadProcessProvider.class);
  }

  @Override
  public Map<String, Class> get() {
    return providerClasses;
  }

}
