// Stand-in for the Alipay scan engine's picture recognition (com.alipay.mobile.mascanengine.impl).
// Its native recognition engine is not here, so no code is found in any picture (null).
package com.alipay.mobile.mascanengine.impl;

import android.graphics.Bitmap;

import com.alipay.mobile.mascanengine.MaScanResult;

public class MaPictureEngineServiceImpl {
    public MaScanResult[] process(Bitmap bitmap) {
        return null;
    }
}
