/*
 * Lists the crop scenes, each with a string code, and groups COMMON and PHOTO_QUESTION together.
 */
package com.aliyun.tongyi.camerax.widget.crop

enum class TYPhotoCropSceneEnum(val code: String) {
    COMMON("common"), // 常规的编辑裁剪
    PHOTO_QUESTION("photo_question"), // 拍照拍题的裁剪
    ALBUM_EDIT("album_edit");

    companion object {
        /**
         * False for ALBUM_EDIT and for null.
         */
        fun isCommonOrPhotoQuestion(cropScene: TYPhotoCropSceneEnum?): Boolean {
            return COMMON == cropScene || PHOTO_QUESTION == cropScene
        }
    }
}
