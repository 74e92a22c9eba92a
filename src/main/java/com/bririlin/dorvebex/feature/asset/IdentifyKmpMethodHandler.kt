/*
 * Routes identify-related method-channel calls by name to their handler objects and reports
 * whether the name was recognised. handleMethod copies the arguments into a new mutable map and
 * casts it to the map type each handler expects. Unknown names return false without answering the
 * callback.
 */
package com.bririlin.dorvebex.feature.asset

import com.bririlin.dorvebex.feature.asset.handler.identify.DeleteIdentifyApi
import com.bririlin.dorvebex.feature.asset.handler.identify.ModIdentifyInfoApi
import com.bririlin.dorvebex.feature.asset.handler.identify.QueryIdentifyApi
import com.bririlin.dorvebex.feature.asset.handler.identify.QueryIdentifyByFidsApi
import com.bririlin.dorvebex.feature.asset.handler.identify.QueryIdentifyDetailApi

class IdentifyKmpMethodHandler {

    companion object {
        private const val QUERY_INFO_LIST_METHOD = "queryInfoList"
        private const val QUERY_INFO_DETAIL_METHOD = "queryInfoDetail"
        private const val QUERY_INFO_LIST_BY_FIDS_METHOD = "queryInfoListByFids"
        private const val MOD_INFO_FILE_METHOD = "modInfoFile"
        private const val DELETE_INFO_FILE_METHOD = "deleteInfoFile"
    }

    fun handleMethod(
        methodName: String,
        arguments: Map<String, Any>?,
        result: MethodChannelCallBack
    ): Boolean {
        // Null arguments become an empty map, so handlers never receive null. Each handler gets its
        // own copy, which it changes (the token parameters).
        val args: MutableMap<String?, Any?> = LinkedHashMap(arguments ?: emptyMap())
        // These casts change only the compile-time type. Because generics are erased, every
        // handler gets the same map object, whose keys and values are still nullable at runtime.
        @Suppress("UNCHECKED_CAST")
        when (methodName) {
            QUERY_INFO_LIST_METHOD -> QueryIdentifyApi.queryIdentify(args, result)
            QUERY_INFO_DETAIL_METHOD -> QueryIdentifyDetailApi.query(args as MutableMap<String, Any>, result)
            QUERY_INFO_LIST_BY_FIDS_METHOD -> QueryIdentifyByFidsApi.queryIdentifyByFids(args, result)
            MOD_INFO_FILE_METHOD -> ModIdentifyInfoApi.fetchIdentifyInfo(args as MutableMap<String, Any>, result)
            DELETE_INFO_FILE_METHOD -> DeleteIdentifyApi.deleteIdentify(args as MutableMap<String, Any?>, result)

            else -> return false
        }
        return true
    }
}
