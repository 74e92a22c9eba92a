package com.uc.framework.fileupdown.download.adapter.apollo.export;

import com.uc.framework.fileupdown.download.adapter.apollo.model.SegmentDlStatusInfo;

import java.util.HashMap;

/**
 * What the video engine's downloader tells of one request: its state changes (IApolloMediaDlInfo's
 * state, sizes and error), its progress, the source switches it made or suggests, its segments'
 * connections, a file renamed on arrival and the address race's result.
 */
public interface IApolloMediaDlEventListener {
    void onDlEvent(ApolloMediaDlRequest request, IApolloMediaDlInfo info);

    void onProgressChanged(long progress, ApolloMediaDlRequest request, IApolloMediaDlInfo info);

    void onSwitchSourceCallback(ApolloMediaDlRequest request, IApolloMediaDlInfo info, boolean success, long errorCode, String detail);

    void onSegmentDlStatusCallback(SegmentDlStatusInfo segmentDlStatusInfo);

    void onSuggestSwitchSourceEvent(ApolloMediaDlRequest request, IApolloMediaDlInfo info, long reason);

    void onDownloadFileAutoRename(long code, String newFileName, ApolloMediaDlRequest request, IApolloMediaDlInfo info);

    void onIpRaceCallback(ApolloMediaDlRequest request, IApolloMediaDlInfo info, long code, String detail, HashMap<String, String> result);
}
