package com.talvovex.home.detail.preview.bgm.player

/**
 * 导出监听器 - 适配器
 */
open class ASBgmExportListenerAdapter : ASBgmExportListener {

    /**
     * 音视频合成进度
     * @param progress 合成进度
     */
    override fun onExportProgress(progress: Int) {

    }

    /**
     * 音视频合成完成
     * @param outputPath 输出文件路径
     */
    override fun onExportComplete(outputPath: String) {

    }

    /**
     * 音视频合成错误
     * @param errorCode 错误码
     * @param message 错误信息
     */
    override fun onExportError(errorCode: Int, message: String) {

    }

    /**
     * 音视频合成开始
     */
    override fun onExportStart() {

    }
}
