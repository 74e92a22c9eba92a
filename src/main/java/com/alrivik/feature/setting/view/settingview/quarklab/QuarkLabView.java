/*
 * Builds a scrolling settings page: an inflated header with a remote background image and a Lottie
 * animation, a two-column grid from QuarkLabAdapter, and a two-line text footer. The header
 * animation comes from a zip that is downloaded once into an app subdirectory, unzipped there, and
 * then played from its data.json and images folder. Later constructions find data.json already
 * present and play it without downloading. The constructor builds the views first and only then
 * applies colors, because onThemeChanged touches header views and the corner drawable that
 * getHeaderView creates.
 */
package com.alrivik.feature.setting.view.settingview.quarklab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bririlin.browser.R;
import com.uc.quark.QuarkDownloadRequest;
import com.uc.quark.QuarkDownloadTask;
import com.uc.quark.QuarkDownloader;
import com.alrivik.config.FreePathConfig;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx;
import com.ucweb.common.util.compress.ZipUtil;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.mimetype.MimeUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QuarkLabView extends FrameLayout {
    private Context mContext;
    private LottieAnimationViewEx mLottieView;
    private RecyclerView mRecyclerView;
    private View mHeaderView;
    private View mFooterView;
    private ImageView mLabIcon;
    private TextView mLabTitle;
    private TextView mLabSubTitle;
    private TextView mLabTip;
    private NestedScrollView mNestedScrollView;
    private GradientDrawable mHeaderRadiusBg;
    private ImageView mGoBackIcon;
    private String mLottieSavePath;
    /**
     * Decoded Lottie images keyed by asset id, kept for the life of the view so each frame does
     * not decode the file again.
     */
    private final Map<String, Bitmap> mBitmaps = new HashMap<>();
    private QuarkLabAdapter mQuarkLabAdapter;

    /**
     * Remote resources for the header; the zip must contain data.json and an images folder at its
     * root, since later code reads those paths directly.
     */
    private static String QUARKLABVIEW_HEAD_IMG_URL = "https://images.example/s/lab/lab_header_background.png";
    private static String QUARKLABVIEW_HEAD_LOTTIE_URL = "https://images.example/s/lab/lab.zip";

    public QuarkLabView(Context context) {
        super(context);
        mContext = context;
        initViews();
        onThemeChanged();
    }

    /**
     * The order matters: mRecyclerView is created before getHeaderView runs, because it is passed
     * as the inflation parent.
     */
    private void initViews() {
        mNestedScrollView = new NestedScrollView(getContext());
        // Blocking descendant focus while the scroll view itself takes focus stops a child such as
        // the RecyclerView from gaining focus and pulling the page scroll away from the top.
        mNestedScrollView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mNestedScrollView.setFocusable(true);
        mNestedScrollView.setFocusableInTouchMode(true);

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);

        mRecyclerView = new RecyclerView(getContext());
        // Scrolling is left to the outer NestedScrollView, so the grid lays out at full height
        // inside it instead of scrolling by itself.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setPadding(0, 0, 0, 0);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mQuarkLabAdapter = new QuarkLabAdapter(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mQuarkLabAdapter);

        content.addView(getHeaderView());
        content.addView(mRecyclerView);
        content.addView(getFooterView());

        mNestedScrollView.addView(content);
        addView(mNestedScrollView);

    }

    private View getHeaderView() {
        // The RecyclerView is only used to build layout params (attachToRoot is false); the header
        // is then added to the vertical LinearLayout.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.quark_lab_header, mRecyclerView, false);
        // The image is preloaded and put in place by the listener. Returning true from
        // onResourceReady means Glide delivers it to no target, and on failure the header keeps
        // the background from its layout.
        Glide.with(mContext).load(QUARKLABVIEW_HEAD_IMG_URL).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                mHeaderView.setBackground(resource);
                return true;
            }
        }).preload();

        mGoBackIcon = mHeaderView.findViewById(R.id.quark_lab_goback_icon);
        mLabIcon = mHeaderView.findViewById(R.id.quark_lab_icon);
        mLabTitle = mHeaderView.findViewById(R.id.quark_lab_title);
        mLabSubTitle = mHeaderView.findViewById(R.id.quark_lab_subtitle);
        mLabTip = mHeaderView.findViewById(R.id.quark_lab_tip);

        mLottieView = mHeaderView.findViewById(R.id.quark_lab_lottie);
        // Lottie asks this delegate for each image the animation references; images come from the
        // unzipped folder, not from app assets.
        mLottieView.setImageAssetDelegate(asset -> getBitmap(asset));

        // The getLottieSaveDir call inside hasLottiePathUnzip also sets mLottieSavePath, which
        // getBitmap and removeDownloadMark depend on later.
        if (hasLottiePathUnzip()) {
            lottieViewStartAnimation();
        } else {
            startDownloadTask(QUARKLABVIEW_HEAD_LOTTIE_URL, "quarklab");
        }

        mHeaderRadiusBg = new GradientDrawable();
        float radius = ResHelper.getDimension(R.dimen.quark_lab_radius);
        // GradientDrawable takes x and y radius pairs for top-left, top-right, bottom-right and
        // bottom-left. With a radius of 16px only the two top corners become 16px curves and the
        // bottom stays square.
        float[] topRadius = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        mHeaderRadiusBg.setCornerRadii(topRadius);
        View radiusBg = mHeaderView.findViewById(R.id.radius_bg_view);
        radiusBg.setBackground(mHeaderRadiusBg);

        return mHeaderView;
    }

    /**
     * Falls back to a lookup in mHeaderView, which the constructor has already inflated, so this
     * never runs before the header exists.
     */
    public View getBackIconView() {
        if (mGoBackIcon == null) {
            mGoBackIcon = mHeaderView.findViewById(R.id.quark_lab_goback_icon);
        }
        return mGoBackIcon;
    }

    /**
     * Built once and cached, so repeated calls return the same view instead of making a second
     * footer.
     */
    public View getFooterView() {
        if (mFooterView != null) {
            return mFooterView;
        }
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView text1 = new TextView(getContext());
        text1.setTextColor(Color.parseColor("#ff999999"));
        text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.getDimenPixelSize(R.dimen.quark_lab_list_footer_textsize));
        text1.setText(ResHelper.getString(R.string.quark_lab_list_footer_text1));
        layout.addView(text1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView text2 = new TextView(getContext());
        text2.setTextColor(Color.parseColor("#ff43457D"));
        text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.getDimenPixelSize(R.dimen.quark_lab_list_footer_textsize));
        text2.setText(ResHelper.getString(R.string.quark_lab_list_footer_text2));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = ResHelper.getDimenPixelSize(R.dimen.quark_lab_list_footer_margin_bottom);
        layout.addView(text2, lp);

        mFooterView = layout;
        return layout;
    }

    /**
     * Returns null, which gives Lottie no image, until a save directory is known; the directory is
     * set while the header is built.
     */
    private Bitmap getBitmap(LottieImageAsset asset) {
        String saveDir = mLottieSavePath;
        if (!TextUtils.isEmpty(saveDir)) {
            return getBitmapFromMap(asset);
        }
        return null;
    }

    private Bitmap getBitmapFromMap(LottieImageAsset asset) {
        Bitmap bitmap = mBitmaps.get(asset.getId());
        String saveDir = mLottieSavePath;
        if (bitmap == null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = true;
                // Images are read from <saveDir>/images/<fileName>; saveDir already ends with a
                // separator, so the path holds a doubled separator that file lookup accepts. A
                // missing or unreadable file makes decodeFile return null, and that null is stored
                // and returned.
                bitmap = BitmapFactory.decodeFile(saveDir + "/" + "images" + "/" + asset.getFileName(), options);
                mBitmaps.put(asset.getId(), bitmap);
            } catch (Throwable ignored) {
                return null;
            }
        }
        return bitmap;
    }

    public QuarkLabAdapter getQuarkLabAdapter() {
        return mQuarkLabAdapter;
    }

    private void lottieViewStartAnimation() {
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                try {
                    // The JSON is parsed only to reject a malformed file early; any read, parse or
                    // playback error is swallowed and the header shows no animation.
                    String jsonData = FileUtils.readFileToString(new File(getLottieSaveDir() + "data.json"));
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // The file path serves as Lottie's cache key for this composition.
                    mLottieView.setAnimationFromJson(jsonObject.toString(), getLottieSaveDir() + "data.json");
                    mLottieView.playAnimation();
                    // repeat forever
                    mLottieView.setRepeatCount(LottieDrawable.INFINITE);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    /**
     * Computed lazily and kept with a trailing separator so callers can append file names such as
     * data.json directly. The directory is created on first use.
     */
    private String getLottieSaveDir() {
        if (TextUtils.isEmpty(mLottieSavePath)) {
            mLottieSavePath = FreePathConfig.getExternalAppSubDirPath("quarklab") + File.separator;
            FileUtils.makeDirs(mLottieSavePath);
        }
        return mLottieSavePath;
    }

    /**
     * Only the unzipped data.json counts, so a zip that downloaded but was never extracted leads
     * to a fresh download on the next construction.
     */
    private boolean hasLottiePathUnzip() {
        return FileUtil.exists(getLottieSaveDir() + "data.json");
    }

    private String getLottieFilePath() {
        return getLottieSaveDir() + "quarklab" + ".zip";
    }

    /**
     * Downloads silently to <saveDir>/quarklab.zip with renaming off, so the file lands at the
     * exact path that onDownloadComplete unzips.
     */
    private void startDownloadTask(String url, String title) {
        Map<String, String> extra = new HashMap<>();
        extra.put("biz_type", "setting");
        extra.put("biz_stype", "quark_lab");
        QuarkDownloadRequest request = new QuarkDownloadRequest.Builder()
                .path(getLottieFilePath())
                .url(url)
                .title(title)
                .refUrl(url)
                .isSilent(true)
                .isRename(false)
                .extraMap(extra)
                .build();
        QuarkDownloader.getInstance().createTask(request).addOnStateChangeListener((task, status, current, total) -> {
            // state -3 marks a finished download
            if (status == -3) {
                onDownloadComplete(task);
            }
        }).start();
    }

    /**
     * Runs on a ThreadManager queue. The zip is extracted into the same directory it sits in, the
     * silent task record is removed, and playback starts only once data.json is present. Any
     * failure stops the chain quietly, and the next construction tries again.
     */
    private void onDownloadComplete(QuarkDownloadTask task) {
        ThreadManager.post(0, () -> {
            String downloadPath = task.getPath();
            try {
                ZipUtil.unzip(downloadPath, getLottieSaveDir());
                String url = task.getUrl();
                // The id must come from the same URL and derived file name that the downloader
                // uses, or the silent task record will not be matched.
                removeDownloadMark(url, MimeUtils.guessFileName(url, ""), true);
                if (hasLottiePathUnzip()) {
                    lottieViewStartAnimation();
                }
            } catch (Throwable ignored) {
            }

        });
    }

    private void removeDownloadMark(String url, String title, boolean isSilent) {
        QuarkDownloader.getInstance().removeSlientTask(
                QuarkDownloader.generateId(url, title), mLottieSavePath, title, isSilent);
    }

    /**
     * The colors are fixed values and do not depend on any theme setting. The grid, scroll view
     * and rounded header drawable share one dark color, so the rounded top corners merge with the
     * list below.
     */
    public void onThemeChanged() {
        mGoBackIcon.setImageDrawable(ResHelper.getDrawable("quarklab_goback.png"));
        mLabIcon.setImageDrawable(ResHelper.getDrawable("quark_lab.png"));
        mLabTitle.setTextColor(Color.parseColor("#ffffffff"));
        mLabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mLabSubTitle.setTextColor(Color.parseColor("#ffffffff"));
        mLabSubTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mLabTip.setTextColor(Color.parseColor("#cccccccc"));

        mRecyclerView.setBackgroundColor(Color.parseColor("#ff18192f"));
        mNestedScrollView.setBackgroundColor(Color.parseColor("#ff18192f"));
        mHeaderRadiusBg.setColor(Color.parseColor("#ff18192f"));
    }

}
