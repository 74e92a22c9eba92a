/*
 * Image downloader that fetches through the Http client with a cookie and a Referer header taken
 * from CloudDriveCookieModel, as long as downloadMode equals downloadModeUcHttp. When the response
 * is unsuccessful or has no body, it falls back to the parent class's f. When extra is a HashMap,
 * the response's Content-Length is stored under the key "length". The stream that is returned is a
 * buffered wrapper around the live response body.
 */
package com.alrivik.base.weex.imageloader.uc;

import android.content.Context;
import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.data.core.util.QuakeUtils;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.alrivik.feature.clouddrive.CloudDriveCookieModel;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class UcImageDownloader extends BaseImageDownloader {

    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    private int downloadModeDefault = 0;

    private int downloadModeUcHttp = 1;

    /**
     * Starts equal to downloadModeUcHttp, and nothing here changes it, so f takes the Http path. A
     * value equal to downloadModeDefault would send every request to the parent implementation
     * instead.
     */
    private int downloadMode = 1;

    static {
        ReportUtil.addClassCallTime(1688510923);
    }

    public UcImageDownloader(Context context) {
        super(context);
    }

    private InputStream downloadWithUcHttp(String imageUri, Object extra) throws IOException {
        long contentLength;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (InputStream) iSurgeon.surgeon$dispatch("2", new Object[]{this, imageUri, extra});
        }
        // keep URL delimiters intact while encoding the rest
        HttpResponse response = Http.get(Uri.encode(imageUri, "@#&=*+-_.,:!?()/~'%;[]$")).disableHttp2(true).addHeader("Cookie", CloudDriveCookieModel.getInstance().getCookie(String.valueOf(QuakeUtils.currentTimeSeconds()))).addHeader("Referer", CloudDriveCookieModel.getReferer()).execute();
        // A non-success status or a missing body sends the request back through the parent's f,
        // after first closing any body stream so the unused body is released.
        if (!response.isSuccessful() || response.responseBody() == null) {
            if (response.responseBody() != null) {
                try {
                    response.responseBody().syncBodyStream().close();
                } catch (Exception ignored) {
                }
            }
            return super.f(imageUri, extra);
        }
        // A missing or unparsable Content-Length becomes 0. The value is cast to int, so lengths
        // above Integer.MAX_VALUE wrap.
        if (extra instanceof HashMap) {
            try {
                contentLength = Long.parseLong(response.getHeaderValue("Content-Length"));
            } catch (Exception unused) {
                contentLength = 0;
            }
            ((HashMap) extra).put("length", Integer.valueOf(new Long(contentLength).intValue()));
        }
        // The 8192-byte buffer wraps the body stream directly, so data is read as the caller
        // consumes it.
        return new BufferedInputStream(response.responseBody().syncBodyStream(), 8192);
    }

    @Override
    protected InputStream f(String imageUri, Object extra) throws IOException {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (InputStream) iSurgeon.surgeon$dispatch("1", new Object[]{this, imageUri, extra});
        } else if (this.downloadMode == this.downloadModeUcHttp) {
            return downloadWithUcHttp(imageUri, extra);
        } else {
            return super.f(imageUri, extra);
        }
    }
}
