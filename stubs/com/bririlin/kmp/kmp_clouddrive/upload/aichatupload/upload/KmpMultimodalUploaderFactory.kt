// Stand-in for the maker's KMP cloud drive library (kmp_clouddrive): the factory hands out the
// uploader that a builder makes, typed as its caller holds it.
package com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload

class KmpMultimodalUploaderFactory : IMultimodalUploaderFactory {
    @Suppress("UNCHECKED_CAST")
    fun <T, R> createUploader(builder: IMultimodalUploaderFactory.Builder<*>): IUploader<T, R> =
        builder.createUploader() as IUploader<T, R>
}
