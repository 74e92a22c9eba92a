package com.bririlin.kmp.kmp_clouddrive.upload.search.service

import com.alibaba.wireless.security.open.SecurityGuardManager
import com.alibaba.wireless.security.open.SecurityGuardParamContext
import com.bririlin.kmp.base.KtServices
import com.ucweb.common.util.ContextManager

/** Signs a search upload's request: the headers to send with it, or null when it cannot be signed. */
interface IHttpService {
    fun signature(url: String, signatureContent: String): HashMap<String, String>?
}

/**
 * The platform's service where one is registered; else the security SDK's request signature over the
 * content (header "sign"), null when the SDK signs nothing.
 */
fun createHttpService(): IHttpService = KtServices.getService(IHttpService::class.java) ?: object : IHttpService {
    override fun signature(url: String, signatureContent: String): HashMap<String, String>? = try {
        val context = SecurityGuardParamContext().apply {
            paramMap = hashMapOf("INPUT" to signatureContent)
            requestType = 3
        }
        SecurityGuardManager.getInstance(ContextManager.getApplicationContext()).secureSignatureComp
            ?.signRequest(context, "")?.takeIf { it.isNotEmpty() }?.let { hashMapOf("sign" to it) }
    } catch (e: Exception) {
        null
    }
}
