/*
 * Plays a looping Lottie animation from data.json in a day or a night directory, and supplies its
 * images by decoding files from that directory's images folder. setData stores both paths, empties
 * the two bitmap caches and starts the animation. startAnim picks the directory using
 * ResHelper.isNightMode(). The Lottie view then calls getBitmap for each image asset, which picks
 * the directory the same way and decodes each asset id once. onThemeChanged rebuilds the view and
 * empties the caches, so the animation and its images follow the new theme.
 */
package com.alrivik.business.promotion.doodle.webdoodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.prodialog.IThemeChangeable;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.file.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Hosts one looping Lottie animation read from a directory that holds data.json and an images
 * folder, with an optional second directory used when ResHelper.isNightMode() is true.
 */
public class DoodleLottieView extends FrameLayout implements IThemeChangeable {
    /**
     * Each method first asks InstrumentAPI.support whether this flag can take the call under its
     * string key. If it can, the call and its arguments go to surgeon$dispatch and the normal body
     * is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private LottieAnimationViewEx mAnimView;

    private String mPath;
    private String mNightPath;
    /**
     * Decoded images keyed by asset.getId(), one map per directory, so day and night images never mix.
     */
    private final Map<String, Bitmap> mBitmaps = new HashMap<>();
    private final Map<String, Bitmap> mNightBitmaps = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(478101872);
        ReportUtil.addClassCallTime(173597839);
    }

    public DoodleLottieView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The caches are cleared before starting because they are keyed only by asset id. Without
     * that, bitmaps decoded from the previous directories would be returned for assets with the
     * same ids. An empty nightPath makes night mode fall back to path.
     */
    public void setData(String path, String nightPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, path, nightPath});
            return;
        }
        mPath = path;
        mNightPath = nightPath;
        mBitmaps.clear();
        mNightBitmaps.clear();
        startAnim();
    }

    private void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // A new view is created on every call, and onThemeChanged removes all children first, so
        // the frame holds one animation view with the delegate attached.
        mAnimView = new LottieAnimationViewEx(getContext());
        // Lottie asks this delegate for every image asset instead of loading images itself, which
        // routes each image through getBitmap and the chosen directory.
        mAnimView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return getBitmap(asset);
            }
        });
        addView(mAnimView);
    }

    private Bitmap getBitmap(LottieImageAsset asset) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Bitmap) surgeon.surgeon$dispatch("5", new Object[]{this, asset});
        }
        Bitmap bitmap = null;
        // In night mode the night directory wins and the day one is the fallback if
        // the night path is empty; with both paths empty no image is returned.
        if (ResHelper.isNightMode()) {
            if (!TextUtils.isEmpty(mNightPath)) {
                bitmap = getBitmapFromMap(asset, true);
            } else if (!TextUtils.isEmpty(mPath)) {
                bitmap = getBitmapFromMap(asset, false);
            }
        } else if (!TextUtils.isEmpty(mPath)) {
            bitmap = getBitmapFromMap(asset, false);
        }
        return bitmap;
    }

    private Bitmap getBitmapFromMap(LottieImageAsset asset, boolean isNight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Bitmap) surgeon.surgeon$dispatch("6", new Object[]{this, asset, isNight});
        }
        Map<String, Bitmap> bitmapMap;
        String path;
        Bitmap bitmap;
        if (!isNight) {
            bitmapMap = mBitmaps;
            path = mPath;
        } else {
            bitmapMap = mNightBitmaps;
            path = mNightPath;
        }
        // A cache hit is returned as is. A miss decodes the file and stores the result. A stored
        // null from a failed decode reads back as a miss, so that asset is decoded again on the
        // next call.
        bitmap = bitmapMap.get(asset.getId());
        if (bitmap == null) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inScaled = true;
                // Example: path "/d" and the asset file "img_0.png" read "/d/images/img_0.png".
                bitmap = BitmapFactory.decodeFile(path + "/images/" + asset.getFileName(), opts);
                if (!isNight)
                    bitmapMap.put(asset.getId(), bitmap);
                else
                    bitmapMap.put(asset.getId(), bitmap);
            } catch (Throwable e) {
                // Any Throwable from the decode, including running out of memory, yields null for
                // this asset, and nothing is stored.
                return null;
            }
        }
        return bitmap;
    }

    private void startAnim() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // This is the same choice getBitmap makes, so the animation and its images come from one
        // directory. Unlike getBitmap, night mode with an empty night path still passes mPath on,
        // even when mPath is empty too.
        if (ResHelper.isNightMode()) {
            if (!TextUtils.isEmpty(mNightPath)) {
                startAnim(mNightPath);
            } else {
                startAnim(mPath);
            }
        } else {
            startAnim(mPath);
        }
    }

    private void startAnim(String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, path});
            return;
        }
        Should.isTrue(!TextUtils.isEmpty(path));
        Should.isTrue(FileUtils.exists(path + "/data.json"));
        String file = path + "/data.json";
        // If data.json is missing or unreadable, or the text is not valid JSON, an exception is
        // thrown here and absorbed by the empty catch, so the view keeps whatever animation it
        // already had.
        try {
            String result = FileUtils.readText(new File(file));
            JSONObject json = new JSONObject(result);
            // Parsing into a JSONObject and serialising it back checks the text before Lottie sees
            // it. The data.json path is passed as Lottie's cache key.
            mAnimView.setAnimationFromJson(json.toString(), file);
            mAnimView.loop(true);
            mAnimView.playAnimation();
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // The new view must exist before startAnim uses mAnimView. The caches are emptied so that
        // each asset is decoded again from whichever directory the new theme selects.
        removeAllViews();
        initViews();
        mBitmaps.clear();
        mNightBitmaps.clear();
        startAnim();
    }
}
