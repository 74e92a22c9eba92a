package com.aliyun.tongyi.network.retrofit.factory

import com.aliyun.tongyi.network.OkHttpProvider
import com.aliyun.tongyi.network.retrofit.config.DomainEnum
import com.aliyun.tongyi.network.retrofit.config.NetworkEnvManager
import java.util.concurrent.ConcurrentHashMap
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds retrofit services on a host, over the app's shared OkHttp client (its cookies and server
 * setting); one Retrofit per base URL.
 */
object ServiceFactory {
    private val retrofits = ConcurrentHashMap<String, Retrofit>()

    @JvmStatic
    fun <T> createService(domain: DomainEnum, service: Class<T>): T {
        val baseUrl = NetworkEnvManager.getBaseUrlByDomain(domain).trimEnd('/') + "/"
        val retrofit = retrofits.getOrPut(baseUrl) {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkHttpProvider.defaultClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        return retrofit.create(service)
    }
}
