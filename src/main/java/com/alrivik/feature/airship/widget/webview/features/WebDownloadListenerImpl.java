package com.alrivik.feature.airship.widget.webview.features;

import com.uc.webview.export.DownloadListener;
import com.alrivik.feature.airship.widget.webview.WebViewContract;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/** A download the airship page starts goes on as a URL load, which the browser's download handling takes. */
public class WebDownloadListenerImpl implements DownloadListener {
    private final WebViewContract.View view;

    public WebDownloadListenerImpl(WebViewContract.View view) {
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
