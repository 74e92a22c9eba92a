/*
 * Holds string keys, grouped in one companion object, that name settings for camera local asset
 * data, asset delete sync, uploads, image caching, scanning and tracing.
 */
package com.bririlin.dorvebex.feature.asset.constant

class KmpCmsConstDef {
    companion object {
        /**
         * Being const val, each value is inlined at every use site, so changing a string means
         * recompiling its callers.
         */
        const val CMS_CAMERA_LOCAL_ASSET_DATA = "cms_camera_local_asset_data";
        const val CMS_CAMERA_LOCAL_ASSET_ITEM_DATA = "cms_camera_local_asset_item_data";

        const val CMS_CAMERA_ENABLE_ASSET_DELETE_SYNC = "cms_camera_enable_asset_delete_sync";
        const val CMS_ASSET_ENABLE_UPLOAD_PICIDS ="cms_asset_enable_upload_picids";
        const val CMS_ASSET_ENABLE_CACHE_UPLOAD_IMAGE ="cms_asset_enable_cache_upload_image";

        const val CMS_ASSET_UPLOAD_FIX_IMAGE_ERROR ="cms_asset_fix_image_error"

        const val CMS_ASSET_UPLOAD_NOTFIND_RETRY ="cms_asset_upload_notfind_retry"

        const val CMS_CAMERA_RECENTLY_FILTER_SCAN_ASSET = "cms_camera_recently_filter_scan_asset"

        const val CMS_CAMERA_ASSET_DETAIL_ENABLE_KP_TRACE = "cms_camera_asset_detail_enable_kp_trace"
    }
}
