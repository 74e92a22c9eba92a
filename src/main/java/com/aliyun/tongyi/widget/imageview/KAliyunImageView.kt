package com.aliyun.tongyi.widget.imageview

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide

@SuppressLint("AppCompatCustomView")
class KAliyunImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ImageView(context, attrs, defStyleAttr) {


    /** Shows the picture at url (a network or local address) through Glide; an empty url clears it. */
    fun setImageUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            setImageDrawable(null)
            return
        }
        Glide.with(this).load(url).into(this)
    }

    /**
     * 并非访问网络图片使用
     */
    @Deprecated(
        "并非访问网络图片使用", level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith("setImageUrl")
    )
    /**
     * A null uri clears the current image.
     */
    override fun setImageURI(uri: Uri?) {
        // A null uri clears the image; network schemes are rejected with an error log
        if (uri == null) {
            super.setImageURI(null)
            return
        }
        // The scheme is compared exactly, so only lowercase http and https are turned away.
        if ("http" == uri.scheme || "https" == uri.scheme) {
            Log.e(
                "Tongyi-Error",
                "请注意setImageURI不是用来加载网络图片的，加载网络图片请用setImageUrl " +
                        "setImageURI是系统内部定义的协议，支持content/file/resource等协议"
            )
        } else {
            super.setImageURI(uri)
        }
    }
}
