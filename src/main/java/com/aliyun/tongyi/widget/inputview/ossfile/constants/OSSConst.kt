package com.aliyun.tongyi.widget.inputview.ossfile.constants

import com.aliyun.tongyi.network.NetworkConst

/**
 * Server APIs of the file upload and parse flow: OSS token, content signing, download links and
 * the parse records of uploaded files.
 */
object OSSConst {

    // 音视频速读：上传凭证（STS）与启动转写
    @JvmField
    val API_SPEED_READ = NetworkConst.BASE_MOBILE_URL_V2 + "/efficiency/speedread/upload/token"

    @JvmField
    val API_SPEED_READ_TRANS = NetworkConst.BASE_MOBILE_URL_V2 + "/efficiency/speedread/trans/start"

    // OSS上传token
    @JvmField
    val URL_OSS_TOKEN = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/oss/token/get"

    // OSS上传内容签名
    @JvmField
    val URL_OSS_CONTENT_TO_SIGN = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/oss/content/sign"

    // 获取文件下载链接
    @JvmField
    val URL_OSS_DOWNLOAD_LINK = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/oss/download/link"

    // 批量获取文件下载链接
    @JvmField
    val URL_OSS_DOWNLOAD_LINK_BATCH = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/oss/download/link/batch"

    // 添加文件解析记录
    @JvmField
    val URL_FILE_PARSE_ADD_RECORD = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/file/parse/record/add"

    // 查询文件解析状态
    @JvmField
    val URL_QUERY_PARSE_FILE_STATUS = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/file/parse/status/query"

    // 删除文件解析记录
    @JvmField
    val URL_FILE_PARSE_DEL_RECORD = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/file/parse/record/delete"

    // 已上传文件数
    @JvmField
    val URL_GET_UPLOADED_FILE_NUM = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/file/uploaded/num"

    // 查询上传视频的合规安检结果（"true" 通过，"checking" 检查中）
    @JvmField
    val URL_OSS_SEC_RESULT = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/oss/sec/result"

    // 拍食物：提交饮食分析任务与批量查询任务结果（路径按调用处 "health/task/submit" 的写法）
    @JvmField
    val API_FOOD_CHECK_SUBMIT = NetworkConst.BASE_MOBILE_URL_V2 + "/health/task/submit"

    @JvmField
    val API_FOOD_CHECK_BATCH_GET = NetworkConst.BASE_MOBILE_URL_V2 + "/health/task/batch/get"

    // 文本合规检查（名称编辑）
    @JvmField
    val API_TEXT_CHECK = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/text/check"
}
