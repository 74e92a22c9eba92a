/*
 * Runs the learning upload initializer against the Robolectric application. It then looks up,
 * under the business id from DDLearnConfig, the providers for three upload steps: initialize,
 * credential and process. Each lookup must return the learning module's own provider type, so the
 * test fails if init leaves a step unregistered or registers another class for it.
 */
package com.alrivik.feature.ddlearn;

import org.robolectric.RuntimeEnvironment;

import com.alrivik.feature.ddlearn.config.DDLearnConfig;
import com.alrivik.feature.ddlearn.upload.DDLearnUploadInitializer;
import com.alrivik.feature.ddlearn.upload.provider.DDLearnUploadCredentialProvider;
import com.alrivik.feature.ddlearn.upload.provider.DDLearnUploadInitializeProvider;
import com.alrivik.feature.ddlearn.upload.provider.DDLearnUploadProcessProvider;
import com.uc.framework.fileupdown.upload.provider.UploadProviderRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The learning upload's set-up registers its business's request steps with the upload manager. */
@RunWith(RobolectricTestRunner.class)
public class DDLearnUploadInitializerTest {

    @Test
    public void initRegistersTheLearningUploadProviders() {
        DDLearnUploadInitializer.init(RuntimeEnvironment.getApplication());
        // The lookups use the same business id that init is expected to register under, since
        // providers are looked up by business id and step name.
        String biz = DDLearnConfig.UPLOAD_BIZ_ID;
        assertTrue(UploadProviderRegister.getProvider(biz, "initialize") instanceof DDLearnUploadInitializeProvider);
        assertTrue(UploadProviderRegister.getProvider(biz, "credential") instanceof DDLearnUploadCredentialProvider);
        assertTrue(UploadProviderRegister.getProvider(biz, "process") instanceof DDLearnUploadProcessProvider);
    }
}
