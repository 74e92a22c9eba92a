package com.uc.framework.fileupdown.download.provider;

import com.uc.framework.fileupdown.download.FileDownloadRecord;

import java.util.List;

/** Fills a record's download address and credentials from the business's server before (or while) it downloads. */
public interface IDownloadInitializeProvider {
    void updateDownloadInfo(FileDownloadRecord record) throws Exception;
    void forceToUpdateDownloadInfo(FileDownloadRecord record, long reason) throws Exception;
    void retryUpdateDownloadInfo(FileDownloadRecord record, int statusCode, String error) throws Exception;
    void updateDownloadInfoList(List<FileDownloadRecord> records, String resolution);
}
