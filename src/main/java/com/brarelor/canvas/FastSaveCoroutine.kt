/*
 * Saves a bitmap to imgPath as the body of a coroutine that never suspends. invoke builds a fresh
 * instance through create, bound to the caller's continuation, and runs invokeSuspend at once,
 * which returns the saved path as the coroutine's result. The canvas is first asked whether any
 * pixel is actually transparent, and a CMS boolean picks which of two save routines writes the
 * file.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.brarelor.canvas

import android.graphics.Bitmap
import android.util.Log

import com.brarelor.canvas.utils.CanvasImageUtils
import com.alrivik.services.cms.CMSServiceUtil

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

import kotlinx.coroutines.CoroutineScope

internal class FastSaveCoroutine(private val canvas : LNCanvasView,
                         private val imgPath: String,
                         private val bitmap: Bitmap,
                         continuation: Continuation<Any?>?) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<String>, Any?>{
    /**
     * Each start needs its own instance because a SuspendLambda holds the continuation it will
     * resume; canvas, path and bitmap are passed across unchanged.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit>{
        return FastSaveCoroutine(canvas, imgPath, bitmap,  completion as Continuation<Any?>)
    }
    override fun invoke(scope: CoroutineScope, completion: Continuation<String>): Any? {
        return (create(scope, completion) as FastSaveCoroutine).invokeSuspend(Result.success(Unit))
    }
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // ==================== 1. 文件保存 ====================
        val fileSaveStartTime = System.currentTimeMillis()
        // 检测图片是否有实际透明像素
        val hasTransparency = canvas.checkImageHasActualTransparency()
        // The flag defaults to true, so the newer saver with quality 90 runs unless CMS turns it
        // off; both savers get true as the last argument only when no transparent pixel was found.
        val imagePath = if(CMSServiceUtil.getBoolean("cms_as_editor_gen_img_save_draft_new", true)){
            CanvasImageUtils.saveBitmapToLocalNew(imgPath, bitmap, 90, !hasTransparency)
        }else{
            CanvasImageUtils.saveBitmapToLocal(imgPath, bitmap, !hasTransparency)
        }
        // Covers only the transparency check and the file write, not any time spent before this
        // coroutine started.
        val fileSaveDuration = System.currentTimeMillis() - fileSaveStartTime
        Log.d("LNCanvasView", "💾 [SAVE COMPLETE] 保存耗时: ${fileSaveDuration}ms (FastSave)")
        return imagePath
    }
}
