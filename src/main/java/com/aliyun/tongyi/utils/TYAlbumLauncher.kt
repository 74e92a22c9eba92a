package com.aliyun.tongyi.utils

import android.content.Context
import android.net.Uri
import com.aliyun.tongyi.beans.TYAlbumConfig
import com.aliyun.tongyi.camerax.constants.TYAlbumSelectTypeEnum
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.kit.GlideEngine
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import java.io.File

/**
 * Opens the picture selector (the gallery) as a TYAlbumConfig describes it.
 */
object TYAlbumLauncher {

    /**
     * The gallery set up from the config: media type, single or multiple picks and their counts,
     * GIF and HEIC, the enter animation and the preloaded first page.
     */
    fun buildCommonGallery(context: Context, config: TYAlbumConfig): PictureSelectionModel {
        val model = PictureSelector.create(context)
            .openGallery(config.selectType.type)
            .setImageEngine(GlideEngine.createGlideEngine())
            .isDisplayCamera(false)
            .isGif(config.isGif)
            .isPreloadFirst(config.firstPageUsePreload)
        if (config.isSelectOne) {
            model.setSelectionMode(SelectModeConfig.SINGLE).isDirectReturnSingle(true)
        } else {
            model.setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMaxSelectNum(if (config.maxSelectNum > 0) config.maxSelectNum else config.maxImageSelectCount)
                .setMaxVideoSelectNum(config.maxVideoSelectCount)
        }
        if (config.selectType == TYAlbumSelectTypeEnum.SELECT_ALL) {
            model.isWithSelectVideoImage(true)
        }
        if (!config.isHeic) {
            model.setQueryFilterListener { media -> media.mimeType?.contains("heic", true) == true }
        }
        config.activityEnterAnimation?.let { enter ->
            val style = PictureSelectorStyle()
            style.windowAnimationStyle = PictureWindowAnimationStyle(enter, com.luck.picture.lib.R.anim.ps_anim_exit)
            model.setSelectorUIStyle(style)
        }
        return model
    }

    fun buildCommonGallery(
        context: Context,
        selectType: TYAlbumSelectTypeEnum,
        supportCrop: Boolean,
        isSelectOne: Boolean
    ): PictureSelectionModel {
        return buildCommonGallery(context, TYAlbumConfig.build(selectType, supportCrop, isSelectOne))
    }

    /** Images only. */
    fun buildCommonGallery(context: Context, supportCrop: Boolean, isSelectOne: Boolean): PictureSelectionModel {
        return buildCommonGallery(context, TYAlbumSelectTypeEnum.SELECT_IMAGE, supportCrop, isSelectOne)
    }

    fun openGallery(context: Context, albumConfig: TYAlbumConfig, listener: OnResultCallbackListener<LocalMedia>) {
        buildCommonGallery(context, albumConfig).forResult(listener)
    }

    /** The picks go to callback; a cancel calls nothing. */
    fun openGallery(context: Context, albumConfig: TYAlbumConfig, callback: (ArrayList<LocalMedia>) -> Unit) {
        openGallery(context, albumConfig, object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>) {
                callback(result)
            }

            override fun onCancel() {}
        })
    }

    /** The gallery without cropping (no crop engine is set on any gallery here). */
    fun openNoCropGallery(context: Context, config: TYAlbumConfig, listener: OnResultCallbackListener<LocalMedia>) {
        openGallery(context, config, listener)
    }

    fun openAlbum(context: Context, config: TYAlbumConfig, listener: OnResultCallbackListener<LocalMedia>) {
        openGallery(context, config, listener)
    }

    /** One image, uncropped (the callers crop it on their own screen). */
    @Suppress("UNCHECKED_CAST")
    fun <T : LocalMedia?> selectImgs(context: Context, listener: OnResultCallbackListener<T>) {
        buildCommonGallery(context, TYAlbumSelectTypeEnum.SELECT_IMAGE, false, true)
            .forResult(listener as OnResultCallbackListener<LocalMedia>)
    }

    /** One image, handed on as a Uri (a content Uri as the selector gives it, else the file's). */
    fun selectSingleImgUri(context: Context, supportCrop: Boolean, callback: (Uri) -> Unit) {
        buildCommonGallery(context, TYAlbumSelectTypeEnum.SELECT_IMAGE, supportCrop, true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    val media = result.firstOrNull() ?: return
                    val path = media.path
                    callback(
                        if (PictureMimeType.isContent(path)) Uri.parse(path)
                        else Uri.fromFile(File(media.realPath ?: path))
                    )
                }

                override fun onCancel() {}
            })
    }

    /**
     * One video: files over maxSizeMb megabytes may not be picked, and videos shorter than
     * minDuration or longer than maxDuration (milliseconds; 0 for no bound) are not listed.
     */
    fun openVideoGallery(context: Context, maxSizeMb: Int, maxDuration: Long, minDuration: Long): PictureSelectionModel {
        return PictureSelector.create(context)
            .openGallery(SelectMimeType.ofVideo())
            .setImageEngine(GlideEngine.createGlideEngine())
            .isDisplayCamera(false)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setSelectMaxFileSize(maxSizeMb * 1024L)
            .setFilterVideoMaxSecond((maxDuration / 1000).toInt())
            .setFilterVideoMinSecond((minDuration / 1000).toInt())
    }
}
