/*
 * Uploads an image in a batch, fetches its download link, then submits the image to a video-effect
 * check service and polls until the check passes or is rejected. getDownloadLink stores the link
 * on the FileBean and, through afterGetLinkSuccess, starts addVideoEffectImageTask, whose returned
 * taskId drives pollParseResult. Progress is kept in the FileBean's status string, which moves
 * from get_link_success to parsing and then to parse_success or parse_fail. The file's listener is
 * notified on the MainLooper. initExtraParam must be called before the link arrives so the submit
 * request carries the template id.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.camerax.utils.CameraSpmUtil
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.widget.inputview.ossfile.constants.OSSConst
import com.aliyun.tongyi.widget.inputview.ossfile.model.MediaOSSLink
import com.aliyun.tongyi.widget.inputview.ossfile.OSSToken
import com.aliyun.tongyi.widget.inputview.scene.data.model.VideoEffectCheckContent
import com.aliyun.tongyi.widget.inputview.scene.data.model.VideoEffectCheckPollRequest
import com.aliyun.tongyi.widget.inputview.scene.data.model.VideoEffectCheckRequest
import com.efs.tracing.Span
import com.efs.tracing.SpanStatus
import okhttp3.Call

/**
 * 视频特效图片上传及检测
 */
class OSSVideoEffectImageBatchUnderstand : OSSImageBatchUnderstand() {

    /**
     * 解析结果轮询间隔（ms）
     */
    private val parseDelay: Long = 3000

    /**
     * Template id sent with every check submit request; it is set only by initExtraParam.
     */
    private var mTemplateId: String = ""


    /**
     * Fallback messages shown to the user: one for a failed upload, one for a failed submit, and
     * one for a failed result when the server gives no displayMessage.
     */
    private val defaultUploadErrorMessage = "上传失败"
    private val defaultSubmitErrorMessage = "图片检测失败"
    private val defaultResultErrorMessage = "图片不符合要求，请重新选择"
    /**
     * Error codes from the download-link response that mean the image itself is unacceptable, so
     * the user is asked to pick another image instead of seeing the generic upload failure.
     */
    private val defaultImageUnsafeCodes = setOf(
        "NOT_SECURITY_IMAGE",
        "NOT_SECURITY_FILE_NAME",
        "NOT_SUPPORTED_FILE_FORMAT"
    )

    fun initExtraParam(templateId: String) {
        this.mTemplateId = templateId
    }

    /**
     * Requests the download URL for the uploaded file. A response counts only when success is true
     * and the url is non-empty. Otherwise, or on a transport failure, the file is marked
     * parse_fail, the span is ended with an error status and the listener gets parseFail.
     */
    override fun getDownloadLink(args: Map<String, Any>, file: FileBean, downloadUrlSpan: Span) {
        ApiCaller.getInstance().callApiAsync(
            OSSConst.URL_OSS_DOWNLOAD_LINK,
            "POST",
            JSON.toJSONString(args),
            object : ApiCaller.ApiCallback<OSSToken<MediaOSSLink>?>() {
                override fun onResponse(response: OSSToken<MediaOSSLink>?) {
                    super.onResponse(response)

                    TLogger.debug(tag, "getDownloadLink sucess($args): $response")

                    val isSuccess = response?.success ?: false
                    val url = response?.data?.url
                    if (!url.isNullOrEmpty() && isSuccess) {
                        TLogger.debug(tag, "getDownloadLink success url: $url")
                        // Status and url are assigned before posting, so the posted callback sees
                        // both.
                        file.status = getFileStatusAfterUpload()
                        file.url = url
                        if (file.listener != null) {
                            MainLooper.getInstance().post {
                                callbackFileListenerAfterUpload(file)
                            }
                        }

                        // Called whether or not a listener exists; here it goes on to submit the
                        // check task.
                        afterGetLinkSuccess(file, downloadUrlSpan)
                    } else {
                        TLogger.debug(tag, "getDownloadLink fail($args): $response")

                        // 图片不安全时提示重新选择
                        val errorCode = response?.errorCode ?: ""
                        // For example, errorCode NOT_SECURITY_FILE_NAME shows 图片不符合要求，请重新选择, while
                        // a missing code or any code outside the set shows 上传失败.
                        val displayMessage =
                            if (defaultImageUnsafeCodes.contains(errorCode)) defaultResultErrorMessage else defaultUploadErrorMessage
                        file.status = "parse_fail"
                        MainLooper.getInstance().post {
                            file.listener?.parseFail("parse_fail", displayMessage)
                        }
                        downloadUrlSpan.setStatus(SpanStatus.SpanStatusCode.error, errorCode)
                        downloadUrlSpan.end()

                        reportOSSUploadFileSpm(file, false, errorCode,  "$tag getDownloadLink fail, url is null or isSuccess is false")
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    reportOSSUploadFileSpm(file, false, e?.message, "$tag getDownloadLink fail, onFailure")
                    file.status = "parse_fail"
                    if (file.listener != null) {
                        MainLooper.getInstance().post {
                            file.listener?.parseFail("parse_fail", defaultUploadErrorMessage)
                        }
                    }
                    downloadUrlSpan.setStatus(SpanStatus.SpanStatusCode.error, e?.message)
                    downloadUrlSpan.end()
                }
            })
    }

    /**
     * The base class handles the successful link first; then the video-effect check starts and the
     * upload success is reported with the file's url.
     */
    override fun afterGetLinkSuccess(file: FileBean, downloadUrlSpan: Span?) {
        super.afterGetLinkSuccess(file, downloadUrlSpan)
        addVideoEffectImageTask(file)

        CameraSpmUtil.mediaUploadSuccessSpmReporter(file.url)
    }

    /**
     * 提交图片检测任务
     */
    private fun addVideoEffectImageTask(file: FileBean) {
        TLogger.debug(tag, "addVideoEffectImageTask: ${file.url}")
        // The file is marked parsing before the async submit, so its status reflects the pending
        // check.
        file.status = "parsing"
        val req = VideoEffectCheckRequest()
        req.templateId = mTemplateId
        val reqContent = VideoEffectCheckContent()
        // A null url is sent as an empty string.
        reqContent.userImage = file.url ?: ""
        req.content = reqContent
        ApiCaller.getInstance().callApiAsync(
            Constants.API_VIDEO_EFFECT_IMAGE_CHECK_SUBMIT,
            "POST",
            JSON.toJSONString(req),
            object : ApiCaller.ApiCallback<JSONObject>() {
                override fun onResponse(response: JSONObject?) {
                    super.onResponse(response)
                    TLogger.debug(tag, "onResponse: $response")
                    // Any answer other than an explicit success=true, including a null response,
                    // fails the file with the submit message.
                    if (response?.getBoolean("success") != true) {
                        handleParseFail(
                            file,
                            "/wanx/api/video/effect/check/submit 接口错误",
                            defaultSubmitErrorMessage
                        )
                        return
                    }
                    val data = response?.getJSONObject("data")
                    val taskId = data?.getString("taskId")
                    // Polling starts only when the response carries a taskId, which is stored on
                    // the file for each poll request.
                    if (taskId != null) {
                        file.taskId = taskId
                        startParseResult(file)
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    TLogger.debug(tag, "onFailure: $e")
                    super.onFailure(call, e)
                    handleParseFail(
                        file,
                        "/wanx/api/video/effect/check/submit 接口错误",
                        defaultSubmitErrorMessage
                    )
                }
            }
        )
    }

    private fun startParseResult(file: FileBean) {
        pollParseResult(file)
    }

    /**
     * 轮询查询图片检测结果
     */
    private fun pollParseResult(file: FileBean) {
        // Each call sends the task id saved on the file and schedules at most one follow-up poll.
        val request = VideoEffectCheckPollRequest()
        request.taskId = file.taskId ?: ""
        ApiCaller.getInstance().callApiAsync(
            Constants.API_VIDEO_EFFECT_IMAGE_CHECK_RESULT,
            "POST",
            JSON.toJSONString(request),
            object : ApiCaller.ApiCallback<JSONObject>() {
                override fun onResponse(response: JSONObject?) {
                    super.onResponse(response)
                    val isSuccess = response?.getBoolean("success")
                    val data = response?.getJSONObject("data")
                    val status = data?.getString("status")
                    val message = data?.getString("message")
                    val displayMessage = data?.getString("displayMessage")
                    TLogger.debug(tag, "onResponse: isSuccess: $isSuccess, status: $status, message: $message, displayMessage: $displayMessage")
                    // A success value other than true fails the file, using the server's
                    // displayMessage when it is present.
                    if (isSuccess != true) {
                        handleParseFail(
                            file,
                            "/wanx/api/video/effect/check/result 接口错误",
                            displayMessage ?: defaultResultErrorMessage
                        )
                        return
                    } else {

                        // PASS sets parse_success on the MainLooper and REJECTED fails the file.
                        // Any other status, including a missing one, is queried again after
                        // parseDelay; for example, two pending answers put the third query about 6
                        // s plus the request times after the first answer.
                        if (status == "PASS") {
                            MainLooper.getInstance().post {
                                file.status = "parse_success"
                                file.listener?.parseSuccess()
                            }
                        } else if (status == "REJECTED") {
                            handleParseFail(
                                file,
                                "/wanx/api/video/effect/check/result 业务判断不支持",
                                displayMessage ?: defaultResultErrorMessage
                            )
                        } else {
                            // 检测中，延时后继续查询
                            MainLooper.getInstance().postDelayed({
                                pollParseResult(file)
                            }, parseDelay)
                        }
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    TLogger.debug(tag, "onFailure: $e")
                    // 请求失败, 延时后继续查询
                    MainLooper.getInstance().postDelayed({
                        pollParseResult(file)
                    }, parseDelay)
                }
            }
        )
    }

    /**
     * Posts the status change and the callback together to the MainLooper. The errorCode passed by
     * callers describes the failing endpoint, not a server code.
     */
    private fun handleParseFail(file: FileBean, errorCode: String, errorMsg: String = "") {
        MainLooper.getInstance().post {
            file.status = "parse_fail"
            file.listener?.parseFail(errorCode, errorMsg)
        }
    }

    /**
     * Status given to the file when its download link arrives; getDownloadLink assigns it before
     * the check is submitted.
     */
    override fun getFileStatusAfterUpload(): String {
        return "get_link_success"

    }

    /**
     * Log tag used by every TLogger call and upload report here.
     */
    override val tag: String get() {
        return "OSSVideoEffectImageBatchUnderstand"
    }
}
