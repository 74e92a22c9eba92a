// Stand-in for the platform privacy SDK's provider of privacy-sensitive system data
// (com.uc.platform.privacy.api): the app hands none here, so PrivacyApiHelper has no provider.
package com.uc.platform.privacy.api;

public interface IPrivacyApiProvider {
}
