/*
 * Defines a predictor that hands a SearchPredictResult to the IResultCallback passed to predict.
 */
package com.alrivik.feature.webturbo.search;

public interface ISearchPredictor {
    interface IResultCallback {
        void onResult(SearchPredictResult result);
    }

    void predict(String predictId, String input, String hid, String sid, IResultCallback callback);
}
