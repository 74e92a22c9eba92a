package com.alrivik.feature.video.subtitle;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class VideoSubtitleCallback {
    static {
        ReportUtil.addClassCallTime(1143521574);
    }

    public interface ISubtitleDownloadCallback {
        /***
         * 字幕下载回调
         * @param success     下载保存文件是否成功
         * @param subtitleInfo  对应的字幕信息
         * @param createEmpty  是否为创建空字幕
         * @param filePath     字幕文件保存的本地路径
         */
        void onDownloadResult(boolean success, @NonNull VideoSubtitleInfo subtitleInfo, boolean createEmpty, String filePath);
    }

    public interface ISubtitleListCallback {
        /**
         * 字幕列表回调
         */
        void onListResult(boolean success, @NonNull String errorMsg, List<VideoSubtitleInfo> subtitleInfoList);

        /***
         * 初始化完成回调
         * @param detectList 字幕列表
         * @param hasFixedConnection 是否进行了连接标准化操作
         */
        void onInitComplete(@NonNull List<VideoSubtitleInfo> detectList, Boolean hasFixedConnection);
    }

}
