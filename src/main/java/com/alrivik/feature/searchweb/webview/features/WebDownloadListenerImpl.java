package com.alrivik.feature.searchweb.webview.features;

import com.uc.webview.export.DownloadListener;
import com.alrivik.feature.searchweb.webview.Contract;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * A download the page starts is handed on as a URL load, which the browser's download handling
 * takes.
 */
public class WebDownloadListenerImpl implements DownloadListener {
    private final Contract.View view;

    public WebDownloadListenerImpl(Contract.View view) {
        this.view = view;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        UrlLoadParam param = new UrlLoadParam();
        param.url = url;
        param.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
    }
}
