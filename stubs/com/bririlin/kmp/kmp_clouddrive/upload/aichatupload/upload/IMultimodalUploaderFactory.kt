// Stand-in for the maker's KMP cloud drive library (kmp_clouddrive): the uploader factory and the
// builder of one kind of uploader, set up with the business and scene it uploads for.
package com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload

interface IMultimodalUploaderFactory {

    /** Where an uploader uploads: its business ("search" ...) and scene ("search_mid_page" ...). */
    class UploadContext(val biz: String, val scene: String)

    /** How an uploader uploads: whether the uploaded files are kept as AI materials. */
    class UploadConfig(val aiMaterial: Boolean)

    abstract class Builder<B : Builder<B>> {
        private var biz: String = ""
        private var scene: String = ""
        private var aiMaterial: Boolean = false

        @Suppress("UNCHECKED_CAST")
        fun setBiz(biz: String): B {
            this.biz = biz
            return this as B
        }

        /** The same as setBiz. */
        fun setBizType(biz: String): B = setBiz(biz)

        @Suppress("UNCHECKED_CAST")
        fun setScene(scene: String): B {
            this.scene = scene
            return this as B
        }

        @Suppress("UNCHECKED_CAST")
        fun setAiMaterial(aiMaterial: Boolean): B {
            this.aiMaterial = aiMaterial
            return this as B
        }

        fun getUploadContext(): UploadContext = UploadContext(biz, scene)

        fun getUploadConfig(): UploadConfig = UploadConfig(aiMaterial)

        abstract fun createUploader(): IUploader<*, *>
    }
}
