/*
 * Extends the PHA AppController with one nullable TYPhaConfig slot that callers set and read back,
 * while the constructor hands every argument straight to the parent.
 */
package com.aliyun.tongyi.browser.pha;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aliyun.tongyi.browser.pha.config.TYPhaConfig;
import com.taobao.pha.core.PHAContainerType;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.controller.IFragmentHost;

public class TYAppController extends AppController {

    /**
     * Holds the config last passed to setPhaConfig and stays null until then, so callers of
     * getPhaConfig must handle null.
     */
    private TYPhaConfig mPhaConfig;

    public TYAppController(@NonNull Context context, @NonNull String appId, @NonNull PHAContainerType containerType, @NonNull IFragmentHost fragmentHost, int containerStage) {
        super(context, appId, containerType, fragmentHost, containerStage);
    }

    public void setPhaConfig(@Nullable TYPhaConfig config) {
        mPhaConfig = config;
    }

    @Nullable
    public TYPhaConfig getPhaConfig() {
        return mPhaConfig;
    }
}
