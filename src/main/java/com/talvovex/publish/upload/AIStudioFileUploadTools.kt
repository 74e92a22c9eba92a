/*
 * Uploads local files by path through AIOssFileUploadService and reports progress, success and
 * failure to an AIStudioMediaUploadListener, with a coroutine wrapper that returns a sealed
 * UploadResult. Three concurrent maps keyed by file path hold the shared state: cached successful
 * responses, the listener waiting on each path, and each path's subscription Disposable.
 * startUpload answers from the cache when it can; otherwise it registers the listener and
 * subscribes. onNext and onError clear the listener and disposable entries. uploadFileSuspend
 * relies on those entries to dispose the upload when its coroutine is cancelled.
 */
package com.talvovex.publish.upload

import android.os.Looper
import com.talvovex.aioss.AIOssFileUploadService
import com.talvovex.aioss.AIOssUploadNetEnvHelper
import com.talvovex.listener.AIStudioMediaUploadListener
import com.bririlin.skbase.aioss.AIOssCallbackResponse
import com.bririlin.skbase.aioss.AIOssFileUploadProgressListener
import com.alrivik.services.cms.CMSServiceUtil
import com.ucweb.common.util.thread.ThreadManager
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.ConcurrentHashMap

object AIStudioFileUploadTools {
    const val DEFAULT_ENTRY: String = "ugc"

    const val HOST: String = "https://resource.example"
    const val HOST_PRE: String = "http://pre-resource.example"
    const val HOST_TEST: String = "http://test-resource.example"

    /**
     * Read once, when the object is first initialised, with "ai_studio_social" as the fallback.
     */
    val uploadBiz: String = CMSServiceUtil.getParamConfig("ai_studio_social_upload_biz", "ai_studio_social")

    /**
     * Filled in onNext and never removed here, so a later upload of a path that already succeeded
     * returns at once with cost and file size 0.
     */
    private val responses: MutableMap<String, AIOssCallbackResponse> = ConcurrentHashMap<String, AIOssCallbackResponse>()

    /**
     * One entry per path; a second call for a pending path replaces it, so only the newest
     * listener gets the subscriber callbacks, while the earlier progress callback still reports to
     * its own captured listener.
     */
    private val listeners: MutableMap<String, AIStudioMediaUploadListener> = ConcurrentHashMap<String, AIStudioMediaUploadListener>()

    private val disposables: MutableMap<String, Disposable> = ConcurrentHashMap<String, Disposable>()

    // Indexed by the upload network environment
    private val hosts: Array<String> = arrayOf<String>("https://resource.example", "http://pre-resource.example", "http://test-resource.example")

    val host: String
        @JvmStatic
        get() {
            // The returned value must be 0, 1 or 2 to index hosts.
            val index: Int = AIOssUploadNetEnvHelper.getNetEnv()
            return hosts[index]
        }

    @JvmStatic
    fun uploadAudio(path: String, listener: AIStudioMediaUploadListener) {
        // The parameter defaults to true, so unless it is configured off, audio goes with a null
        // host, biz "ai_image" and entry "create_by_audio".
        if (CMSServiceUtil.getBooleanParam("cms_as_aigen_audio_upload_restore", true)) {
            startUpload(null, "ai_image", "create_by_audio", path, listener)
        } else {
            startUpload(AIStudioFileUploadTools.host, uploadBiz, "ugc", path, listener)
        }
    }

    @JvmStatic
    fun uploadFile(path: String, listener: AIStudioMediaUploadListener) {
        startUpload(AIStudioFileUploadTools.host, uploadBiz, "ugc", path, listener)
    }

    @JvmStatic
    fun startUpload(host: String?, bizId: String, entry: String, path: String, listener: AIStudioMediaUploadListener) {
        val previousResponse = responses[path]
        if (previousResponse != null) {
            listener.onUploadSucceed(previousResponse, path, 0, 0)
            return
        }
        listeners[path] = listener
        val observable = AIOssFileUploadService.upload(host, bizId, entry, path, null, null, null, object : AIOssFileUploadProgressListener {
            override fun onProgress(progress: Float, status: Int, map: Map<String, Any>?) {
                // Other status values are dropped and produce no progress callback.
                if (status == 1 || status == 2) {
                    ThreadManager.post(2, Runnable {
                        // Intermediate progress is kept between 5 and 95
                        val progressInt = (progress * 100).toInt()
                        // Progress 0.02 gives 2, which is raised to 5; 0.5 gives 50; 0.99 gives
                        // 99, which is capped at 95. Only onNext reports 100.
                        listener.onUploadProgress(path, if (progressInt > 95) 95 else Math.max(progressInt, 5))
                    })
                }
            }
        })
        // Results arrive on the calling thread's looper when it has one, and on the main looper
        // otherwise.
        observable.observeOn(AndroidSchedulers.from(Looper.myLooper() ?: Looper.getMainLooper()))
            .subscribe(object : Observer<AIOssCallbackResponse> {
                override fun onSubscribe(d: Disposable) {
                    disposables[path] = d
                    listeners[path]?.onUploadProgress(path, 5)
                }

                override fun onNext(result: AIOssCallbackResponse) {
                    responses[path] = result
                    listeners[path]?.let {
                        it.onUploadProgress(path, 100)
                        // The listener is captured by let, so removing it below does not cancel
                        // this callback. The 16 ms delay lets the 100 progress update run before
                        // success.
                        ThreadManager.postDelayed(2, Runnable { it.onUploadSucceed(result, path, 0, 0) }, 16)
                    }
                    listeners.remove(path)
                    disposables.remove(path)
                }

                override fun onError(e: Throwable) {
                    listeners[path]?.let {
                        val extra = mutableMapOf<String, String>()
                        extra.put("biz_id", bizId)
                        extra.put("entry", entry)
                        // The error code is always "-1", and extra carries biz_id and entry so a
                        // caller can tell which upload route failed.
                        it.onUploadFailed(path, "-1", e.message ?: "", extra)
                    }
                    listeners.remove(path)
                    disposables.remove(path)
                }

                // No work is needed here, because onNext and onError already do the cleanup.
                override fun onComplete() {
                }
            })
    }

    suspend fun uploadFileSuspend(path: String, function: ((Int) -> Unit)? = null): UploadResult {
        return suspendCancellableCoroutine<UploadResult> { continuation ->
            val uploadListener = object : AIStudioMediaUploadListener {
                override fun onUploadSucceed(response: AIOssCallbackResponse?, s: String?, cost: Long, fileSize: Long) {
                    // The isActive check stops a second resume after cancellation or after an
                    // earlier result.
                    if (continuation.isActive && response != null) {
                        continuation.resume(
                            UploadResult.Success(
                                response,
                                s ?: path,
                                cost,
                                fileSize
                            ),
                            null
                        )
                    }
                }

                override fun onUploadFailed(
                    s: String?,
                    errorCode: String?,
                    errorMsg: String?,
                    map: MutableMap<String, String?>?
                ) {
                    if (continuation.isActive) {
                        continuation.resume(
                            UploadResult.Failure(
                                s ?: path,
                                errorCode ?: "-1", errorMsg ?: "", map),
                            null
                        )
                    }
                }

                override fun onUploadProgress(s: String?, percent: Int) {
                    function?.invoke(percent)
                }
            }
            // For a cached path this resumes synchronously, before the cancellation handler below
            // is registered.
            uploadFile(path, uploadListener)
            continuation.invokeOnCancellation {
                // The identity check keeps a cancelled call from removing a listener or
                // subscription that a newer call for the same path registered.
                if (listeners[path] === uploadListener) {
                    listeners.remove(path)
                    disposables.remove(path)?.dispose()
                }
            }
        }
    }

    /**
     * Success carries the response; Failure carries the code, the message and the extra map passed
     * to onUploadFailed.
     */
    sealed class UploadResult {
        val isFailure: Boolean
            get() {
                return this is Failure
            }

        val isSuccess: Boolean
            get() {
                return this is Success
            }

        data class Success(val response: AIOssCallbackResponse, val path: String, val cost: Long, val fileSize: Long) : UploadResult()

        data class Failure(val path: String, val errorCode: String, val errorMsg: String, val extra: MutableMap<String, String?>?) : UploadResult()
    }
}
