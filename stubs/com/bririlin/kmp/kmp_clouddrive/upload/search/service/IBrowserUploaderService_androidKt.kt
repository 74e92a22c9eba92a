// Stand-in for the maker's KMP cloud drive library (kmp_clouddrive): the browser's upload services
// that the uploader builders ask (the AI search's uploader and the direct one). Their uploads go
// to the maker's cloud storage, which can't be reached here: each upload is answered failed
// (ERR_INTERNET, "-10001") to the uploader's listeners, a cancel removes the file at once, and
// there is no result.
@file:JvmName("IBrowserUploaderService_androidKt")

package com.bririlin.kmp.kmp_clouddrive.upload.search.service

import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.listener.AiSearchFileUploadListener
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.IMultimodalUploaderFactory
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.IUploader
import java.util.concurrent.CopyOnWriteArrayList

interface IBrowserUploaderService {
    fun onInit(context: IMultimodalUploaderFactory.UploadContext, config: IMultimodalUploaderFactory.UploadConfig): IUploader<*, *>
}

interface IDirectUploaderService {
    fun getDirectUplaoder(context: IMultimodalUploaderFactory.UploadContext, config: IMultimodalUploaderFactory.UploadConfig): IUploader<*, *>
}

private class UnreachableUploader(private val context: IMultimodalUploaderFactory.UploadContext) : IUploader<Any?, Any?> {
    private val listeners = CopyOnWriteArrayList<AiSearchFileUploadListener<Any?>>()

    override fun upload(items: List<Any?>) {
        val extra = mapOf("biz" to context.biz, "scene" to context.scene)
        items.forEach { item -> listeners.forEach { it.onUploadFailed(item, "-10001", "upload service unreachable", extra) } }
    }

    override fun retry(item: Any?) = upload(listOf(item))

    override fun cancel(item: Any?) {
        listeners.forEach { it.onDeleteSucceed(item) }
    }

    override fun getResult(items: List<Any?>): Any? = null

    override fun addListener(listener: AiSearchFileUploadListener<Any?>) {
        listeners.add(listener)
    }

    override fun release() {
        listeners.clear()
    }
}

fun getBrowserUploaderService(): IBrowserUploaderService = object : IBrowserUploaderService {
    override fun onInit(context: IMultimodalUploaderFactory.UploadContext, config: IMultimodalUploaderFactory.UploadConfig): IUploader<*, *> =
        UnreachableUploader(context)
}

fun getDirectUploaderService(): IDirectUploaderService = object : IDirectUploaderService {
    override fun getDirectUplaoder(context: IMultimodalUploaderFactory.UploadContext, config: IMultimodalUploaderFactory.UploadConfig): IUploader<*, *> =
        UnreachableUploader(context)
}
