/*
 * Shows a swipeable set of images, one zoomable PhotoView per page, and lets a tap flip a page
 * between two versions of its image. mImageUrls holds two parallel lists: list 0 gives the pages
 * and the first picture, and list 1 gives the alternate picture at the same index. loadImage picks
 * a route by string form. Plain web URLs go straight to Coil. URLs whose path ends in .base64 are
 * downloaded through ApiCaller, decoded to a Bitmap, then given to Coil. Other strings are read
 * through the ContentResolver. When the shown page changes, setPrimaryItem clears the per-page tap
 * flags and resets the zoom of the page left behind.
 */
package com.aliyun.tongyi.translate.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import coil.Coil
import coil.request.ImageRequest
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.BitmapUtils
import com.aliyun.tongyi.utils.RegexUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.translate.PhotoViewPager
import com.aliyun.tongyi.uikit.widget.photoview.PhotoView
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class PhotoTranslateListAdapter(private val context: Context) : PagerAdapter() {
    /**
     * The page count comes only from list 0, so list 1 is read with getOrNull and may be shorter.
     */
    private var mImageUrls: List<List<String>>? = null

    private var clickLists: MutableList<Boolean> = ArrayList()

    fun setImageUrls(imageUrls: List<List<String>>?) {
        mImageUrls = imageUrls
        // Starts one flag per page in list 0, all false; for example, three URLs give [false,
        // false, false].
        clickLists = ArrayList<Boolean>(imageUrls?.getOrNull(0)?.size ?: 0).apply {
            for (i in 0 until (imageUrls?.getOrNull(0)?.size ?: 0)) {
                add(false)
            }
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return mImageUrls?.getOrNull(0)?.size ?: 0
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj as View
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val photoView = PhotoView(context)
        // A position with no URL in list 0 gets a blank PhotoView with no loading and no click
        // handling.
        loadImage(mImageUrls?.getOrNull(0)?.getOrNull(position) ?: return photoView, photoView)
        photoView.setOnClickListener { v: View? ->
            val imageUrl =
                if (clickLists[position]) mImageUrls?.getOrNull(0)?.getOrNull(position) ?: return@setOnClickListener
                else mImageUrls?.getOrNull(1)?.getOrNull(position) ?: return@setOnClickListener
            // The flag flips after the URL is chosen. The first tap (false) loads list 1 and the
            // second tap loads list 0 again.
            clickLists[position] = !clickLists[position]
            loadImage(imageUrl, photoView)
        }
        (container as PhotoViewPager).addView(photoView, 0)
        return photoView
    }

    private fun loadImage(url: String, photoView: PhotoView) {
        // Any string that RegexUtils does not accept as a URL is taken to be a local file or
        // content URI.
        if (RegexUtils.isUrl(url)) {
            if (isBase64UrlPath(url)) {
                downloadBase64Url(url) { bitmap ->
                    Coil.imageLoader(photoView.context).enqueue(
                        ImageRequest.Builder(photoView.context)
                            .data(bitmap)
                            .target(photoView)
                            .error(R.drawable.ic_error_pic)
                            .build()
                    )
                }
            } else {
                // 正常的网络URL直接加载
                Coil.imageLoader(photoView.context).enqueue(
                    ImageRequest.Builder(photoView.context).data(url)
                        .target(photoView).error(R.drawable.ic_error_pic)
                        .build()
                )
            }
        } else {
            openPicture(url, photoView)
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        val viewpager = container as PhotoViewPager
        val photoView = obj as PhotoView
        val currentView = viewpager.currentView

        if (currentView == photoView) {
            // 如果是同一个图片，不需要处理
            return
        }
        // This clears every page's flag, not only the old page's, so the next tap on any page
        // loads list 1. The pictures already shown stay as they are.
        java.util.Collections.fill(clickLists, false)
        // 重置上一张图片的缩放
        if (currentView != null) {
            // 参数说明：scale=1.0f表示正常大小，animated=true表示使用动画过渡
            currentView.setScale(1.0f, true)
        }


        // 更新当前View引用
        viewpager.currentView = photoView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getItemPosition(obj: Any): Int {
        // Returning POSITION_NONE makes the ViewPager drop and rebuild every page on
        // notifyDataSetChanged, so setImageUrls replaces everything on screen.
        return POSITION_NONE
    }

    fun clear() {
        mImageUrls = null
    }

    private fun openPicture(url: String, imageView: ImageView) {
        if (url.isEmpty()) {
            return
        }
        var pfd: ParcelFileDescriptor? = null
        try {
            // Only strings starting with file or content are decoded; other strings leave the view
            // unchanged.
            if (url.startsWith("file") || url.startsWith("content")) {
                val imageUri = Uri.parse(url)
                pfd = context.contentResolver.openFileDescriptor(imageUri, "r")
                // A null bitmap means the stream could not be decoded, and the view keeps what it
                // had.
                val bitmap = BitmapFactory.decodeStream(ParcelFileDescriptor.AutoCloseInputStream(pfd))
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap)
                }
            }
        } catch (e: Exception) {
            TLogger.debug(TAG, e.message)
        } finally {
            try {
                // The descriptor is closed here whether the decode worked or threw.
                pfd?.close()
            } catch (ex: Exception) {
                TLogger.debug(TAG, ex.message)
            }
        }
    }

    /**
     * 判断是否是base64文件url
     */
    private fun isBase64UrlPath(urlStr: String): Boolean {
        return try {
            val url = java.net.URL(urlStr)
            val path = url.path
            path.endsWith(".base64", ignoreCase = true)
        } catch (e: Exception) {
            TLogger.debug(TAG, "URL解析失败: ${e.message}")
            false
        }
    }

    /**
     * 下载Base64 URL并解码为Bitmap
     */
    private fun downloadBase64Url(base64Url: String, callback: (Bitmap?) -> Unit) {
        if (base64Url.isEmpty()) {
            return
        }
        ApiCaller.getInstance().downloadCallback(base64Url, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback(null)
                TLogger.error(TAG, "下载Base64 URL失败: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    response.close()
                    // The body is closed before returning, and null is passed on to the caller.
                    callback(null)
                    TLogger.error(TAG, "响应不成功: $response")
                    return
                }
                // The whole body is read into memory as one string. If it is empty or null, the
                // callback is never called and nothing is loaded.
                val base64Content = response.body?.string()

                // 解码Base64并转换为Bitmap
                if (!base64Content.isNullOrEmpty()) {
                    val bitmap = BitmapUtils.decodeBase64ToBitmap(base64Content)
                    callback(bitmap)
                }
            }
        })
    }

    companion object {
        val TAG: String = PhotoTranslateListAdapter::class.java.simpleName
    }
}
