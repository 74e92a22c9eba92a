/*
 * Answers a thumbnail path request through a method channel callback. The handler checks that fid
 * or localFid is given, then on the IO dispatcher looks up the pic id in the asset database and
 * the cached image path for that id. Each branch ends in one result.success call, carrying either
 * an error response or a success map with thumbnailPath.
 */
package com.bririlin.dorvebex.feature.asset.handler

import com.bririlin.dorvebex.feature.asset.MethodChannelCallBack
import com.bririlin.dorvebex.feature.asset.assetKmpScope
import com.bririlin.dorvebex.feature.asset.database.AssetDatabaseManager
import com.bririlin.dorvebex.feature.asset.imagecache.AssetImageCacheService
import com.bririlin.dorvebex.feature.asset.model.FlutterResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object FileThumbnailPicIdApi {

    fun requestThumbnailPicId (
        params: Map<String, Any?>,
        result: MethodChannelCallBack
    ) {
        // toString accepts any non-null value, so a number such as 42 becomes "42".
        val fid = params["fid"]?.toString()
        val localFid = params["localFid"]?.toString()
        // Either id alone is enough; findPicId may receive the other one as null.
        if (fid.isNullOrEmpty() && localFid.isNullOrEmpty()){
            result.success(FlutterResponse.getError("fid is null or empty!"))
            return
        }

        assetKmpScope().launch(Dispatchers.IO) {
            val picId = AssetDatabaseManager.findPicId(fid, localFid)
            if (picId.isNullOrEmpty()){
                withContext(Dispatchers.Main){
                    result.success(FlutterResponse.getError("detailId is null or empty!"))
                }
                return@launch
            }
            val imagePath = AssetImageCacheService.getCacheImagePath(picId)
            if (imagePath.isNullOrEmpty()){
                withContext(Dispatchers.Main){
                    result.success(FlutterResponse.getError("imagePath not find"))
                }
            } else {
                val map = linkedMapOf<String, Any>()
                map["thumbnailPath"] = imagePath
                result.success(FlutterResponse.getSucResp(map))
            }
        }
    }
}
