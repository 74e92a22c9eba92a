// Stand-in for the page-parser SDK's download listener (com.uc.pars.DownloadListener), the callback that its native
// library's bundle downloads report to (ParsJNI.downloadResource hands one on; DownloadService's wrapper calls it for a
// download made by the host's own downloader). The first boolean of each call says whether the host's downloader made it.
package com.uc.pars;

public interface DownloadListener {
    void onBegin(boolean byHostDownloader);

    void onProgress(boolean byHostDownloader, int bytes);

    void onFinish(boolean byHostDownloader, String filePath);

    void onError(boolean byHostDownloader, int errorCode);
}
