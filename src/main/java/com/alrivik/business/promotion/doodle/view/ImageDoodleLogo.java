/*
 * Shows a doodle logo decoded from image files. Setters store a size converted from dp to pixels
 * and the day and night image paths. onThemeChanged picks the path that fits the current theme and
 * decodes it into mBitmap, which isLogoOk checks. onMeasure uses the stored size. onShow and
 * onHide track visibility so the listener fires once per showing, and the bizURI stored by
 * setBizURI is what the ComposeProxy annotation reads.
 */
package com.alrivik.business.promotion.doodle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bririlin.monitor.compose.ComposeProvider;
import com.bririlin.monitor.compose.ComposeProxy;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.prefetch.TDPrefetchAppCompatImageViewWrapper;

@ComposeProxy(spmName = "img",
        bizURI = "getBizURI()",
        clickSession = true,
        type = ComposeProvider.CONSUMER)
public class ImageDoodleLogo extends TDPrefetchAppCompatImageViewWrapper implements IDoodleLogo {

    public int mHeight;
    public int mWidth;
    public String mImagePath;
    public String mImageNightPath;
    public int mInsetBottom;
    public Bitmap mBitmap;

    private IDoodleVisibilityChangedListener mVisibilityChangedListener;

    public ImageDoodleLogo(Context context) {
        super(context);
    }

    private boolean mIsShowing = false;

    @Override
    public void setImageSize(int width, int height) {
        mWidth = ResHelper.dpToPxI(width);
        mHeight = ResHelper.dpToPxI(height);
    }

    @Override
    public void setImagePath(String path) {
        mImagePath = path;
    }

    @Override
    public void setInsetBottom(int insetBottom) {
        // The value -1 is kept as it is instead of being converted, so it stays recognisable; any
        // other value is treated as dp, so 16 becomes dpToPxI(16) pixels.
        mInsetBottom = insetBottom == -1 ? insetBottom : ResHelper.dpToPxI(insetBottom);
    }

    @Override
    public void setImageWallpaperPath(String imageWallpaperPath) {
        //todo wallpaper
    }

    private boolean mMatchShadesInWallpaperTheme = false;

    /**
     * Only matters in onThemeChanged: when true and the theme is transparent, the wallpaper branch
     * picks the image before the night-mode check runs.
     */
    public void setMatchShadesInWallpaperTheme(boolean matchShadesInWallpaperTheme) {
        this.mMatchShadesInWallpaperTheme = matchShadesInWallpaperTheme;
    }

    @Override
    public void setImageNightPath(String path) {
        mImageNightPath = path;
    }

    @Override
    public int getInsetBottom() {
        return mInsetBottom;
    }

    @Override
    public boolean isLogoOk() {
        return getBitmap() != null;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Decodes on the calling thread and replaces mBitmap each time; if the file cannot be decoded,
     * mBitmap becomes null and isLogoOk turns false.
     */
    private void setImageBitmap(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inDensity = 480;
        mBitmap = BitmapFactory.decodeFile(path, opts);
        setImageBitmap(mBitmap);
    }

    public String getImagePath() {
        return mImagePath;
    }

    public String getImageNightPath() {
        return mImageNightPath;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed size applies only when setImageSize gave two nonzero values; otherwise the
        // normal measure from the specs is used.
        if (mWidth != 0 && mHeight != 0) {
            setMeasuredDimension(mWidth, mHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setFillWidth(boolean fillWidth) {
        if (fillWidth) {
            int width = SystemInfo.INSTANCE.getScreenWidth();
            float scale = (float) width / mWidth;
            mWidth = width;
            mHeight = (int) (mHeight * scale);
        }
    }

    @Override
    public void onShow() {
        // Notifies only on a change from hidden to shown, so repeated onShow calls fire the
        // listener once until onHide resets the flag.
        if (!mIsShowing) {
            if (mVisibilityChangedListener != null) {
                mVisibilityChangedListener.onVisible();
            }
            mIsShowing = true;
        }
        //todo 觉得这里可能需要加载bitmap
    }

    @Override
    public void onHide() {
        mIsShowing = false;
    }

    @Override
    public void onThemeChanged() {
        //todo 遮罩还有暖眼模式
        if ( mMatchShadesInWallpaperTheme && ResHelper.isTransparentTheme() ){
            // The day image is used when the wallpaper calls for dark text or when no night image
            // exists; otherwise the night image is used.
            if ( ResHelper.isWallpaperUseTextDarkColor() || TextUtils.isEmpty(mImageNightPath)){
                setImageBitmap(mImagePath);
            }else {
                setImageBitmap(mImageNightPath);
            }
        }else if (ResHelper.isNightMode()){
            // In night mode the night image is preferred and the day image is the fallback; if
            // both are empty, the current bitmap is kept.
            if (!TextUtils.isEmpty(mImageNightPath)){
                setImageBitmap(mImageNightPath);
            }else if (!TextUtils.isEmpty(mImagePath)){
                setImageBitmap(mImagePath);
            }
        }else {
            // Outside night mode, an empty day path leaves the current bitmap unchanged.
            if (!TextUtils.isEmpty(mImagePath)){
                setImageBitmap(mImagePath);
            }
        }
    }

    @Override
    public void setDoodleVisibilityChangedListener(IDoodleVisibilityChangedListener visibilityChangedListener) {
        this.mVisibilityChangedListener = visibilityChangedListener;
    }

    private String mBizURI;

    @Override
    public void setBizURI(String bizURI) {
        mBizURI = bizURI;
    }

    @Override
    public String getBizURI() {
        return mBizURI;
    }
}
