package com.uc.ucache.dataprefetch;

import com.uc.ucache.bundlemanager.UCacheBundleInfo;

/** A bundle of the data prefetch business (DataPrefetchBizHandler.BIZ_TYPE): a UCache bundle of its own kind. */
public class DataPrefetchBundleInfo extends UCacheBundleInfo {
}
