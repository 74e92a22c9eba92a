/*
 * Uploads local image files or byte arrays to an object storage bucket through RxJava Observables
 * and returns pairs of a resulting URL and the original local path, or builds presigned URLs for
 * objects in the private bucket. Each upload builds an object key from a directory and a given or
 * generated name. It gets a client from STS credentials fetched per bucket by getOssClient, then
 * puts the object asynchronously and passes the SDK callback result to the Observable emitter. The
 * batch methods build one per-file upload Observable and combine them into a list result.
 */
package com.alrivik.feature.study.edit.task.net.direct.utils

import android.text.TextUtils
import android.util.Pair
import com.bririlin.sdk.android.oss.ClientConfiguration
import com.bririlin.sdk.android.oss.OSS
import com.bririlin.sdk.android.oss.OSSClient
import com.bririlin.sdk.android.oss.ClientException
import com.bririlin.sdk.android.oss.ServiceException
import com.bririlin.sdk.android.oss.callback.OSSCompletedCallback
import com.bririlin.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.bririlin.sdk.android.oss.model.PutObjectRequest
import com.bririlin.sdk.android.oss.model.PutObjectResult
import com.uc.sdk.cms.CMSService
import com.uc.sdk.ulog.ULog
import com.alrivik.base.rxutils.RxCustomException
import com.alrivik.feature.study.edit.task.net.direct.mtop.OssStsKey
import com.alrivik.feature.study.edit.task.net.direct.mtop.StsTokenHelper
import com.alrivik.feature.study.edit.task.net.direct.upload.BaseOssUploadStrategy
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.file.FileUtil
import com.ucweb.common.util.thread.ThreadManager
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.internal.schedulers.ExecutorScheduler
import java.util.UUID

/**
 * 私有上传
 */
object OssPrivateUploadHelper {

    /**
     * Used as the bucket when the CMS key cms_private_bucket_name returns nothing, and always used
     * by getPresignedUrl whatever the CMS setting says.
     */
    const val PRIVATE_BUCKET_NAME = "quark-photo-hz"
    /**
     * Used only when the STS key carries an empty endpoint and CMS key cms_private_end_point
     * returns nothing.
     */
    private const val DEFAULT_END_POINT = "https://oss-cn-hangzhou.aliyuncs.com"

    /**
     * 批量上传本地图片，返回上传后的图片链接
     *
     * @return Pair<String, String> first:上传后图片链接 second:图片本地路径
     */
    @JvmStatic
    fun uploadFilePaths(filePaths: List<String>): Observable<List<Pair<String, String>>> {
        // Presized to the input, holding one upload Observable per path in input order.
        val list: MutableList<Observable<Pair<String, String>>> = ArrayList(filePaths.size)
        for (filePath in filePaths) {
            // The file is read inside map, so reading happens on subscription, and filePath is
            // passed on so each result pair carries its local path back to the caller.
            val observable = Observable.just(filePath)
                .map { path: String -> FileUtil.readBytes(path) }
                .I0 { bytes: ByteArray ->
                    uploadBytes(
                        bytes,
                        filePath
                    )
                }
            list.add(observable)
        }
        // The per-file Observables in list are combined here, and the result is turned back into
        // an Observable to match the declared List return type.
        val zip = Observable.D3(list)
        return zip.U6().toObservable()
    }

    /**
     * Same flow as uploadFilePaths, but each object is named preFix, an underscore, a dash-free
     * UUID and .jpg, e.g. preFix "scan" gives "scan_" plus 32 hex characters plus ".jpg", stored
     * in the default directory with no fileParam.
     */
    @JvmStatic
    fun uploadFilePathsWithPrefix(filePaths: List<String>, preFix: String): Observable<List<Pair<String, String>>> {
        val list: MutableList<Observable<Pair<String, String>>> = ArrayList(filePaths.size)
        for (filePath in filePaths) {
            val observable = Observable.just(filePath)
                .map { path: String -> FileUtil.readBytes(path) }
                .I0 { bytes: ByteArray ->
                    uploadBytes(
                        bytes, filePath, null, preFix + "_" + UUID.randomUUID().toString()
                            .replace("-", "") + ".jpg"
                    )
                }
            list.add(observable)
        }
        val zip = Observable.D3(list)
        return zip.U6().toObservable()
    }

    /**
     * Uploads originBytes when non-null, otherwise the file at originFilePath, and emits one Pair
     * of URL and originFilePath. The work is subscribed on the ThreadManager executor, and
     * fileParam, when given, is filled with upload stats as a side effect.
     */
    @JvmStatic
    fun uploadBytes(
        originBytes: ByteArray? = null,
        originFilePath: String? = null,
        fileParam: MutableMap<String, String>? = null,
        objectName: String? = null,
        folderPath: String? = null
    ): Observable<Pair<String, String>> {
        // Both sources travel together so the request below can choose bytes over the path.
        return Observable.just(Pair(originBytes, originFilePath))
            .I0<Pair<String, String>> { pair ->
                Observable.create<Pair<String, String>> { emitter ->
                    val startTime = System.currentTimeMillis()
                    val bucketName =
                        CMSService.getInstance().getParamConfig("cms_private_bucket_name", PRIVATE_BUCKET_NAME)
                    var dir = BaseOssUploadStrategy.getDefaultDir()
                    // A folder without a trailing slash gets one, e.g. "a/b" becomes "a/b/"; a
                    // null or empty folder keeps the default directory.
                    if (folderPath != null && !TextUtils.isEmpty(folderPath)) {
                        dir = if (!folderPath.endsWith("/")) "$folderPath/" else folderPath
                    }
                    // The local var shadows the parameter because Kotlin parameters cannot be
                    // reassigned.
                    var objectName = objectName
                    // A null or empty name becomes 32 hex characters plus .jpg, whatever the
                    // content actually is.
                    if (TextUtils.isEmpty(objectName)) {
                        objectName = UUID.randomUUID().toString().replace("-", "") + ".jpg"
                    }
                    // The key is the plain concatenation, e.g. "a/b/" + "x.jpg" gives "a/b/x.jpg",
                    // and the same key is used to build the returned URL.
                    val objectKey = dir + objectName
                    val put = if (pair.first != null) {
                        PutObjectRequest(bucketName, objectKey, pair.first)
                    } else {
                        PutObjectRequest(bucketName, objectKey, pair.second)
                    }
                    // A new client is built from a fresh STS lookup on each upload, and any error
                    // from that lookup is forwarded to this emitter.
                    getOssClient(bucketName).subscribe(Consumer<OSS> { oss ->
                        ULogUtils.debug("call oss asyncPutObject")
                        oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
                                ULogUtils.info("upload Oss success no callback, time : " + (System.currentTimeMillis() - startTime))
                                if (fileParam != null) {
                                    fileParam["oss_nb_success"] = "1"
                                    // Elapsed time is computed again here rather than reusing the
                                    // logged value, so the two can differ slightly.
                                    fileParam["oss_nb_time"] = (System.currentTimeMillis() - startTime).toString()
                                }
                                // The URL is derived from the client, bucket and key rather than
                                // read from the put result.
                                val url = OssUploadHelper.toPublicUrl(oss, bucketName, objectKey)
                                ULog.i("FileUploadTag", "upload privacy (to public) url $url")
                                emitter.onNext(Pair(url, originFilePath))
                                emitter.onComplete()
                            }

                            // Marks the failure in fileParam with the STS helper's last error
                            // message for this bucket and a success flag of "0".
                            override fun onFailure(
                                request: PutObjectRequest?,
                                clientException: ClientException?,
                                serviceException: ServiceException?
                            ) {
                                ULogUtils.info("oss callback but fail")
                                if (fileParam != null) {
                                    fileParam["oss_error_message"] = StsTokenHelper.getInstance().getErrorMessage(bucketName)
                                }
                                fileParam?.put("oss_nb_success", "0")
                                // Each non-null exception is wrapped as an RxCustomException with
                                // code -1 and a message prefixed by its kind, client or service.
                                if (clientException != null) {
                                    ULogUtils.info("oss sdk upload ClientException no callback:" + clientException.message)
                                    emitter.onError(
                                        RxCustomException(
                                            -1,
                                            "oss upload client " + clientException.message
                                        )
                                    )
                                }
                                if (serviceException != null) {
                                    ULogUtils.info("oss sdk upload ServiceException no callback:" + serviceException.message)
                                    emitter.onError(
                                        RxCustomException(
                                            -1,
                                            "oss upload service " + serviceException.message
                                        )
                                    )
                                }
                            }
                        })
                    }, Consumer { emitter.onError(it) })
                }
            }.subscribeOn(ExecutorScheduler(ThreadManager.getExecutor(), false))
    }

    /**
     * Maps each STS key to a new OSSClient whose credentials are the key's accessId, accessSecret
     * and securityToken.
     */
    private fun getOssClient(bucketName: String): Observable<OSS> {
        return StsTokenHelper.getInstance().getStsKey(bucketName)
            .map<OSS> { key: OssStsKey ->
                val credentialProvider =
                    OSSStsTokenCredentialProvider(key.accessId, key.accessSecret, key.securityToken)
                val conf = ClientConfiguration()
                conf.m(300000) // 设置连接超时
                conf.t(300000) // 设置socket超时
                // The endpoint is chosen in this order: the key's own endpoint, then the CMS
                // setting, then DEFAULT_END_POINT.
                if (TextUtils.isEmpty(key.endpoint)) {
                    OSSClient(
                        ContextManager.getContext(),
                        CMSService.getInstance().getParamConfig(
                            "cms_private_end_point",
                            DEFAULT_END_POINT
                        ),
                        credentialProvider,
                        conf
                    )
                } else {
                    OSSClient(
                        ContextManager.getContext(),
                        key.endpoint,
                        credentialProvider,
                        conf
                    )
                }
            }
    }

    /**
     * Signs objectName in PRIVATE_BUCKET_NAME with expirationDate passed through unchanged, using
     * the same STS-backed client builder as the uploads.
     */
    @JvmStatic
    fun getPresignedUrl(objectName: String, expirationDate: Long): Observable<String> {
        return Observable.create { emitter ->
            getOssClient(PRIVATE_BUCKET_NAME).subscribe(Consumer { oss ->
                emitter.onNext(
                    oss.presignConstrainedObjectURL(
                        PRIVATE_BUCKET_NAME,
                        objectName,
                        expirationDate
                    )
                )
            }, Consumer { emitter.onError(it) })
        }
    }
}
