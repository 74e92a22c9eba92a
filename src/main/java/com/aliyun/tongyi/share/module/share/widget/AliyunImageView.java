/*
 * Subclass of TUrlImageView that narrows setImageURI. A URI whose scheme is exactly "http" or
 * "https" (the match is case-sensitive) is not loaded and is only logged under the Tongyi-Error
 * tag. Every other URI goes to the inherited setImageURI, including null or a URI with no scheme.
 * Network images are meant to go through setImageUrl instead.
 */
package com.aliyun.tongyi.share.module.share.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * TUrlImageView的子类：
 * 在setImageURI的时候只支持系统定义的协议,网络URL通通走setImageUrl方法
 */
public class AliyunImageView extends TUrlImageView {
    private static transient ISurgeon $surgeonFlag;

    public AliyunImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AliyunImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AliyunImageView(Context context) {
        super(context);
    }

    @Deprecated
    @Override
    public void setImageURI(Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook in $surgeonFlag reports support for this key, the call is forwarded with
        // the view and uri, and nothing below runs.
        if (InstrumentAPI.support(surgeon, "-348688307")) {
            surgeon.surgeon$dispatch("-348688307", new Object[]{this, uri});
            return;
        }
        // 对于 http/https 类型的 uri，只打印错误日志；其他类型的URI仍使用系统提供的方式加载
        if (uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            Log.e("Tongyi-Error", "请注意setImageURI不是用来加载网络图片的，加载网络图片请使用setImageUrl!"
                    + "setImageURI是系统内部定义的协议，支持content/file/resource等协议");
        } else {
            super.setImageURI(uri);
        }
    }
}
