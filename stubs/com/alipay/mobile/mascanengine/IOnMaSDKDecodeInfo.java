// Stand-in for the Alipay scan engine's decode details (com.alipay.mobile.mascanengine): what it
// measures on each frame while it looks for a code.
package com.alipay.mobile.mascanengine;

public interface IOnMaSDKDecodeInfo {
    void onGetAvgGray(int avgGray);

    void onGetMaProportion(float maProportion);

    void onGetMaProportionAndSource(float proportion, int source);

    void onGetRecognizeStage(int stage);

    void onGetWhetherFrameBlur(float whetherBlur, float whetherNoTex, boolean hasGLCode);
}
