/*
 * An image view built on TUrlImageView that refuses to load http or https addresses through
 * setImageURI. Such URIs are only logged as an error and nothing is shown. Every other URI,
 * including null, goes to the parent's setImageURI. Network images are meant to go through
 * setImageUrl instead.
 */
package com.aliyun.tongyi.share.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class AliyunImageView extends TUrlImageView {
    public AliyunImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AliyunImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AliyunImageView(Context context) {
        super(context);
    }

    /**
     * setImageURI与setImageUrl属于两套系统，前者参考系统ui实现，仅支持系统内部约定协议，仅仅用来加载https/http网络图片请直接使用setImageUrl
     *
     * @param uri The Uri of an image
     */
    @Override
    @Deprecated
    public void setImageURI(Uri uri) {
        if (uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            Log.e("Tongyi-Error", "请注意setImageURI不是用来加载网络图片的，加载网络图片请使用setImageUrl!setImageURI是系统内部定义的协议，支持content/file/resource等协议");
        } else {
            super.setImageURI(uri);
        }
    }


}
