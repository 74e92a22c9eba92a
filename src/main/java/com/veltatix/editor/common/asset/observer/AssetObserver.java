package com.veltatix.editor.common.asset.observer;

import com.veltatix.editor.common.asset.bean.AssetInfo;

/** Hears that a material was installed or changed. */
public abstract class AssetObserver {
    public abstract void onAssetChanged(AssetInfo assetInfo);
}
