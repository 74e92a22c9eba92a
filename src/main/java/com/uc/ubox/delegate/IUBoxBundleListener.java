package com.uc.ubox.delegate;

import com.uc.ubox.bundle.BundleInfo;

/**
 * Single-method callback; implementers receive each BundleInfo once it has been downloaded
 * remotely.
 */
public interface IUBoxBundleListener {/**
 * @description 远程下载Bundle 回调
 * @param bundleInfo
 */
void onGetUBoxBundle(BundleInfo bundleInfo);

}
