/*
 * Routes an image source string to a way of loading it into an ImageView. setImage and setImageOp
 * first check the prefix: inline base64 PNG data and uboxfile paths are decoded on the UBox
 * executor, and the bitmap is posted back through a handler shared by the instance. Every other
 * source goes to the image loader delegate if one is registered, else to a built-in loader that
 * downloads web URLs or reads app assets. The config argument reaches only the delegate.
 */
package com.uc.ubox.delegate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.ubox.UBoxEnv;
import com.uc.ubox.samurai.SADocument;
import com.uc.ubox.util.ImageUtils;
import com.uc.ubox.util.UBoxExecutorService;

import java.io.File;
import java.io.InputStream;

public class ImageFacade {
    public final static String UBOXFILE_PREFIX = "uboxfile://";
    public final static String BASE64_PREFIX = "data:image/png;base64,";
    public final static String BASE64_9PATCH_PREFIX = "data:image/9patch;base64,";
    private static ImageFacade mImageFacade;
    /**
     * Bound to the main looper so decoded bitmaps are applied to views on the UI thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    static {
        ReportUtil.addClassCallTime(648871680);
    }

    /**
     * Lazily created on first call and shared by callers afterwards.
     */
    public static ImageFacade getInstance() {
        if (mImageFacade == null)
            mImageFacade = new ImageFacade();
        return mImageFacade;
    }

    public static boolean isBase64Image(String url) {
        return url != null && url.startsWith(BASE64_PREFIX);
    }

    private static boolean isTest(String url) {
        return url.startsWith("http") || url.startsWith("res");
    }

    public static boolean isUBoxFileImage(String url) {
        return url != null && url.startsWith(UBOXFILE_PREFIX);
    }

    public static String parseUBoxFileProtocol(String url, SADocument doc) {
        if (url != null && url.startsWith(UBOXFILE_PREFIX) && url.length() > 11)
            return UBOXFILE_PREFIX + doc.getAssetsPath() + File.separator + url.substring(UBOXFILE_PREFIX.length(), url.length());
        else
            return url;
    }

    private void setBase64Image(final String src, final ImageView imageView, final ImageConfig config) {
        UBoxExecutorService.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Only the payload after the data-URL header is decoded; decoding runs off the
                    // UI thread, and any exception or out-of-memory error drops the image
                    // silently.
                    byte[] bytes = Base64.decode(src.substring(BASE64_PREFIX.length()),
                            Base64.DEFAULT);
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    StringBuilder sb = new StringBuilder();
                    sb.append("Bitmap Result ").append(bitmap);
                    // decodeByteArray returns null rather than throwing on bytes it cannot read,
                    // so this post still runs in that case.
                    mUIHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (imageView != null)
                                imageView.setImageDrawable(new BitmapDrawable(UBoxEnv.getContext().getResources(), bitmap));
                        }
                    });
                } catch (OutOfMemoryError ignored) {
                } catch (Exception ignored) {

                }
            }
        });
    }

    /**
     * Used when no image loader delegate is registered; web-looking sources go to the async
     * downloader, anything else is read synchronously from app assets on the calling thread.
     */
    private static void setImageByDefaultLoader(String src, ImageView imageView) {
        if (TextUtils.isEmpty(src))
            return;
        if (src.startsWith("http") || src.startsWith("https") || src.startsWith("www")) {
            ImageUtils.downloadAsyncTask(imageView, src);
        } else {
            Bitmap bitmap = null;
            Context mContext = UBoxEnv.getContext();
            InputStream in;
            try {
                in = mContext.getAssets().open(src);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
            }
            if (bitmap == null)
                try {
                    in = mContext.getAssets().open(src + "@2x.png");
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception ignored) {

                }
            if (bitmap != null)
                imageView.setImageBitmap(bitmap);
        }
    }

    private void setUBoxFileImage(String url, final ImageView imageView, final ImageConfig config) {
        final String imagePath = url.substring(UBOXFILE_PREFIX.length(), url.length());
        UBoxExecutorService.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                //不管成功还是失败.回调
                mUIHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (imageView != null)
                            imageView.setImageDrawable(new BitmapDrawable(UBoxEnv.getContext().getResources(), bitmap));
                    }
                });
            }
        });
    }

    /**
     * Prefixes are tested before any delegate, so a registered loader never sees base64 or
     * uboxfile sources. A null view or src returns at once.
     */
    public void setImage(final String src, final ImageView imageView, final ImageConfig config) {
        if (imageView == null || src == null)
            return;
        if (isBase64Image(src)) {
            setBase64Image(src, imageView, config);
        } else if (isUBoxFileImage(src)) {
            setUBoxFileImage(src, imageView, config);
        } else {
            IImageLoaderDelegate loader = UBoxEnv.getUBoxDelegate().getImageDelegate();
            if (loader != null)
                loader.setImage(src, imageView, config);
            else
                setImageByDefaultLoader(src, imageView);
        }

    }

    /**
     * Same dispatch as setImage but without the src null check: a null src fails both prefix tests
     * and reaches the delegate, or the default loader, which returns on it via TextUtils.isEmpty.
     */
    public void setImageOp(final String src, final ImageView imageView, final ImageConfig config) {
        if (imageView == null)
            return;
        if (isBase64Image(src)) {
            setBase64Image(src, imageView, config);
        } else if (isUBoxFileImage(src)) {
            setUBoxFileImage(src, imageView, config);
        } else {
            IImageLoaderDelegate loader = UBoxEnv.getUBoxDelegate().getImageDelegate();
            if (loader != null)
                loader.setImage(src, imageView, config);
            else
                setImageByDefaultLoader(src, imageView);
        }
    }
}
