/*
 * Wraps an MtopBuilder so that every added listener is wrapped in MTListener, and both request
 * styles enable useWua before sending.
 */
package com.alrivik.feature.flutter.plugin.mtop.core;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.network.Call;

public class MTBuilder {

    private MtopBuilder mtopBuilder;

    public MTBuilder(MtopBuilder builder) {
        mtopBuilder = builder;
    }

    public MTBuilder addListener(MtopListener mtopListener) {
        mtopBuilder.addListener(new MTListener(mtopListener));
        return this;
    }

    /**
     * The async call returns the Call handle at once, while the sync call blocks until the
     * response is ready.
     */
    public Call getAsyncCall() {
        return mtopBuilder.useWua().asyncRequest().getCall();
    }

    public MtopResponse getSyncResponse() {
        return mtopBuilder.useWua().syncRequest();
    }
}
