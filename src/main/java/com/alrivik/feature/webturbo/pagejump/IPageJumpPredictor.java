/*
 * Contract for a query predictor that delivers its PageJumpPredictResult through a callback.
 */
package com.alrivik.feature.webturbo.pagejump;

public interface IPageJumpPredictor {
    public interface IResultCallback {
        void onResult(PageJumpPredictResult result);
    }

    void predict(String predictId, String query, String hid, IResultCallback callback);
}
