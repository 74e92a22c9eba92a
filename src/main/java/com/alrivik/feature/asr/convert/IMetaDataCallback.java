/*
 * Delivers ApolloMetaData on success, or an error tagged with a numeric source.
 */
package com.alrivik.feature.asr.convert;

import com.MelvaLor.Apollo.ApolloMetaData;

public interface IMetaDataCallback {

    void onGetMetaData(ApolloMetaData data);

    void onError(int source, int errorCode, String errorMsg);
}
