package com.alrivik.feature.clouddrive.saveto.smart.apollostr;

/** Hears the result of a condition computation (ConditionApolloSmartManager.compute). */
public interface OnConditionSmartResult {
    void onComputeResult(ConditionApolloSmartResult result);
}
