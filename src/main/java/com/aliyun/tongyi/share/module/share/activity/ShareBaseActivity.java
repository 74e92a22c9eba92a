/*
 * Presents a share board for a web page, sends the chosen target to the share SDK, and reports
 * every outcome through a single static listener. A caller uses one of the two start methods,
 * which store the listener and launch the activity with either separate title, content, url and
 * image extras or a parcelled ShareServiceParams. onCreate reads those extras, initParams fills in
 * default share, collection, copy and reload entries, and buildShareBoard shows a
 * ShareBoardDialog. A tap on a share target goes to openShare; a tap on a function or extension
 * reports to the listener and runs its built-in action. Every path ends in readyToFinish, which
 * finishes the activity at most once.
 */
package com.aliyun.tongyi.share.module.share.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.aliyun.tongyi.kit.utils.EncodeUtils;
import com.aliyun.tongyi.share.R;
import com.aliyun.tongyi.share.api.SharePlatform;
import com.aliyun.tongyi.share.api.ShareResultListener;
import com.aliyun.tongyi.share.api.ShareServiceParams;
import com.aliyun.tongyi.share.module.share.api.request.CollectResource;
import com.aliyun.tongyi.share.module.share.utils.ShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ShareBaseActivity extends Activity{
    public static final String TITLE = "jafwk3";
    public static final String CONTENT = "avhjkfr";
    public static final String URL = "ahsdkhf";
    public static final String IMAGE = "erdhkj";
    public static final String PLATFORM = "hjkdfgs";
    public static final String PARAMS = "params";
    public static final String STYLE = "style";
    public static final String NATIVE_PARAMS = "native_params";

    private static final String TAG = ShareBaseActivity.class.getSimpleName();

    /**
     * Shared by all instances of this activity. Each start call replaces it, so the most recent
     * caller receives every later callback. It is never set to null, so the SDK callbacks can call
     * it without a check.
     */
    private static ShareResultListener currentListener;
    /**
     * No-op listener that is used whenever a caller passes null, so the result, error and cancel
     * paths never need a null check.
     */
    public static ShareResultListener defaultListener = new ShareResultListener() {
        @Override
        public void onResult(SharePlatform platform) {

        }

        @Override
        public void onError(SharePlatform platform, Throwable t) {

        }

        @Override
        public void onCancel(SharePlatform platform) {

        }

        @Override
        public void onClickExtensions(int index, String title, String href) {

        }

        @Override
        public void onClickFunction(String name, String href) {

        }
    };

    static {
        currentListener = defaultListener;
    }

    private ProgressDialog dialog;
    private boolean isClickBoard;
    private List<SharePlatform> platforms;

    private String title;
    private String content;
    private String url;
    private String image;

    private ShareServiceParams shareServiceParams;

    private ShareBoardDialog shareBoardDialog;

    private boolean isDialogShow;

    private boolean isShow;

    private int shareBoardStyle;

    /**
     * Set once the share SDK has delivered a result through onActivityResult.
     */
    private boolean isUmengCallback;

    /**
     * Converts each platform by passing its toString() to the SDK's enum lookup and keeps the list
     * order. A null list gives null, and open then falls back to the full platform list.
     */
    private SHARE_MEDIA[] exchange(List<SharePlatform> list) {
        if (list != null) {
            SHARE_MEDIA[] shareMedia = new SHARE_MEDIA[list.size()];
            for (int i = 0; i < list.size(); i++) {
                shareMedia[i] = SHARE_MEDIA.convertToEmun(list.get(i).toString());
            }
            return shareMedia;
        }
        return null;
    }

    /**
     * Launches the board from separate fields. The platform list travels as a JSON string and is
     * parsed back in onCreate. FLAG_ACTIVITY_NEW_TASK is required when the context is not an
     * Activity.
     */
    public static void start(Context context, String title, String content, String fullUrl, String image, List<SharePlatform> platforms, ShareResultListener listener) {
        Intent intent = new Intent(context, ShareBaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TITLE, title);
        intent.putExtra(CONTENT, content);
        intent.putExtra(URL, fullUrl);
        intent.putExtra(IMAGE, image);
        // The listener is stored before startActivity so that it is already in place when the new
        // instance's callbacks fire.
        intent.putExtra(PLATFORM, JSON.toJSONString(platforms));
        if (listener != null) {
            currentListener = listener;
        } else {
            currentListener = defaultListener;
        }
        context.startActivity(intent);
    }

    /**
     * Launches the board from a prepared ShareServiceParams, sent as a Parcelable, and a board
     * style that is passed to ShareBoardDialog. Title, content, url and image are not sent, so
     * they stay null in the new instance.
     */
    public static void start(Context context, ShareServiceParams shareServiceParams, int shareBoardStyle, ShareResultListener listener) {
        Intent intent = new Intent(context, ShareBaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle mBundle = new Bundle();
        mBundle.putParcelable(NATIVE_PARAMS, shareServiceParams);
        intent.putExtras(mBundle);
        intent.putExtra(STYLE, shareBoardStyle);
        if (listener != null) {
            currentListener = listener;
        } else {
            currentListener = defaultListener;
        }
        context.startActivity(intent);
    }

    /**
     * Guards readyToFinish. Several callbacks can end the flow, for example an SDK result and then
     * a board close, and this flag makes finish run only once.
     */
    private boolean isFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_board);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Fields are read in order inside one try block. If one step throws, for example when the
        // platform JSON cannot be parsed, the later extras (params and style) are skipped and keep
        // their defaults, while the earlier ones stay set.
        try {
            title = intent.getStringExtra(TITLE);
            content = intent.getStringExtra(CONTENT);
            url = intent.getStringExtra(URL);
            image = intent.getStringExtra(IMAGE);
            platforms = JSON.parseObject(intent.getStringExtra(PLATFORM), new TypeReference<List<SharePlatform>>() {}.getType());
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                shareServiceParams = bundle.getParcelable(NATIVE_PARAMS);
            }
            // An absent style extra gives 0.
            shareBoardStyle = intent.getIntExtra(STYLE, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Defaults must be filled in before the board is built, because buildShareBoard finishes
        // at once when the params or their module are null.
        initParams();
        buildShareBoard();
    }

    /**
     * Fills only the missing module entries, so any entry the caller supplied wins. With no params
     * and an empty url it returns with the params still null, and buildShareBoard then closes the
     * activity. Otherwise it builds full defaults from the title, content, url and image extras.
     */
    private void initParams() {
        if (shareServiceParams != null) {
            if (shareServiceParams.module != null) {
                if (shareServiceParams.module.share == null) {
                    buildDefaultShare(shareServiceParams);
                }
                if (shareServiceParams.module.collection == null) {
                    buildDefaultCollectionFunction(shareServiceParams);
                }
                if (shareServiceParams.module.copy == null) {
                    shareServiceParams.module.copy = new ShareServiceParams.Function();
                    shareServiceParams.module.copy.show = true;
                }
                if (shareServiceParams.module.reload == null) {
                    shareServiceParams.module.reload = new ShareServiceParams.Function();
                    shareServiceParams.module.reload.show = true;
                }
            } else {
                // buildDefaultShare creates the module when it is null, which is why the copy and
                // reload assignments that follow can write to it without a check.
                buildDefaultShare(shareServiceParams);
                buildDefaultCollectionFunction(shareServiceParams);
                shareServiceParams.module.copy = new ShareServiceParams.Function();
                shareServiceParams.module.copy.show = true;
                shareServiceParams.module.reload = new ShareServiceParams.Function();
                shareServiceParams.module.reload.show = true;
            }


        } else {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            shareServiceParams = new ShareServiceParams();
            buildDefaultShare(shareServiceParams);
            buildDefaultCollectionFunction(shareServiceParams);
            shareServiceParams.module.copy = new ShareServiceParams.Function();
            shareServiceParams.module.copy.show = true;
            shareServiceParams.module.reload = new ShareServiceParams.Function();
            shareServiceParams.module.reload.show = true;
        }
    }

    /**
     * Replaces any existing share entry with one that lists five default targets and copies the
     * intent's title, content, image and url into its config. When started with the parcelled
     * params these fields are null, so the config stays empty apart from the targets.
     */
    private void buildDefaultShare(ShareServiceParams params) {
        if (params.module == null) {
            params.module = new ShareServiceParams.Module();
        }
        params.module.share = new ShareServiceParams.Share();
        params.module.share.show = true;
        params.module.share.targets = new ArrayList<String>() {{
            add(ShareServiceParams.SHARE_WECHAT);
            add(ShareServiceParams.SHARE_WXCIRCLE);
            add(ShareServiceParams.SHARE_WEIBO);
            add(ShareServiceParams.SHARE_ALIPAY);
            add(ShareServiceParams.SHARE_DING);
        }};
        params.module.share.config = new ShareServiceParams.ShareConfig();
        params.module.share.config.content = content;
        params.module.share.config.title = title;
        params.module.share.config.imageUrl = image;
        params.module.share.config.url = url;
    }

    /**
     * Builds a visible collection entry of type "graph-word" from the intent's title, image and
     * url. It creates the module first if needed, so it can be the first builder to run.
     */
    private void buildDefaultCollectionFunction(ShareServiceParams params) {
        if (params.module == null) {
            params.module = new ShareServiceParams.Module();
        }
        params.module.collection = new ShareServiceParams.Collection();
        params.module.collection.show = true;
        params.module.collection.config = new ShareServiceParams.CollectionConfig();
        params.module.collection.config.title = title;
        params.module.collection.config.imageUrl = image;
        params.module.collection.config.url = url;
        params.module.collection.config.type = "graph-word";
    }

    /**
     * Builds the dialog once and reuses it on later calls. It passes the share entry and then the
     * functions in a fixed order: collection, copy, reload, each included only if present.
     */
    private void buildShareBoard() {
        if (shareServiceParams == null) {
            readyToFinish();
            return;
        }
        if (shareServiceParams.module == null) {
            readyToFinish();
            return;
        }
        if (shareBoardDialog == null) {
            shareBoardDialog = new ShareBoardDialog(this, shareBoardStyle);
        }
        shareBoardDialog.setShareInfo(shareServiceParams.module.share);
        List<ShareServiceParams.Function> fs = new ArrayList<ShareServiceParams.Function>();
        if (shareServiceParams.module.collection != null) {
            ShareServiceParams.Function f = shareServiceParams.module.collection;
            // Each function is given its fixed name here, because functionDefault and the listener
            // dispatch on this name rather than on which module slot it came from.
            f.name = ShareServiceParams.FUNCTION_COLLECTION;
            fs.add(f);
        }
        if (shareServiceParams.module.copy != null) {
            ShareServiceParams.Function f = shareServiceParams.module.copy;
            f.name = ShareServiceParams.FUNCTION_COPY;
            fs.add(f);
        }
        if (shareServiceParams.module.reload != null) {
            ShareServiceParams.Function f = shareServiceParams.module.reload;
            f.name = ShareServiceParams.FUNCTION_RELOAD;
            fs.add(f);
        }

        // An empty extension list is passed as null, the same as when no extensions exist.
        List<ShareServiceParams.Extension> es = null;
        if (shareServiceParams.extensions != null && shareServiceParams.extensions.size() > 0) {
            es = shareServiceParams.extensions;
        }

        // 设置功能扩展信息
        shareBoardDialog.setFunctionInfo(fs, es);

        shareBoardDialog.setListener(new ShareBoardListener() {
            @Override
            public void share(String type) {
                if (shareServiceParams != null && shareServiceParams.module != null && shareServiceParams.module.share != null) {
                    openShare(shareServiceParams.module.share, type);
                }
            }

            @Override
            public void function(ShareServiceParams.Function function) {
                if (currentListener != null) {
                    String sourceUrl = "";
                    // Fallback href for the listener. The share config url is used when the
                    // function has no url of its own.
                    if (shareServiceParams != null && shareServiceParams.module != null && shareServiceParams.module.share != null && shareServiceParams.module.share.config != null && shareServiceParams.module.share.config.url != null) {
                        sourceUrl = shareServiceParams.module.share.config.url;
                    }
                    String url = "";
                    if (function.config != null && !TextUtils.isEmpty(function.config.url)) {
                        currentListener.onClickFunction(function.name, function.config.url);
                    } else {
                        currentListener.onClickFunction(function.name, !TextUtils.isEmpty(sourceUrl) ? sourceUrl : url);
                    }
                }
                // The built-in action runs after the listener is notified and before the activity
                // finishes.
                functionDefault(function);

                readyToFinish();
            }

            @Override
            public void extension(ShareServiceParams.Extension extension) {
                if (currentListener != null) {
                    currentListener.onClickExtensions(extension.index, extension.title, extension.href);
                }
                readyToFinish();
            }

            @Override
            public void close() {
                readyToFinish();
            }
        });
        shareBoardDialog.show();
    }

    /**
     * Dispatches on the function name, ignoring case, so only the copy and collection names have a
     * built-in action. Reload has none here.
     */
    private void functionDefault(ShareServiceParams.Function function) {
        if (ShareServiceParams.FUNCTION_COPY.equalsIgnoreCase(function.name)) {
            String copyUrl = null;
            if (shareServiceParams != null && shareServiceParams.module != null && shareServiceParams.module.share != null && shareServiceParams.module.share.config != null) {
                copyUrl = shareServiceParams.module.share.config.url;
            }
            // A non-empty function url overrides the share url. If both are empty, nothing is
            // written to the clipboard.
            if (function.config != null && !TextUtils.isEmpty(function.config.url)) {
                copyUrl = function.config.url;
            }
            if (!TextUtils.isEmpty(copyUrl)) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("link", copyUrl);
                if (cmb != null) {
                    cmb.setPrimaryClip(clipData);
                }
            }
        } else if (ShareServiceParams.FUNCTION_COLLECTION.equalsIgnoreCase(function.name)) {
            if (shareServiceParams != null) {
                if (shareServiceParams.module != null) {
                    if (shareServiceParams != null && shareServiceParams.module.collection != null && shareServiceParams.module.collection.config != null) {
                        CollectResource collectResource = new CollectResource();
                        // A collection id is copied only when positive. Link, cover and title are
                        // copied only when non-empty, so the resource's own defaults stay in place
                        // for blank values.
                        if (shareServiceParams.module.collection.config.id > 0) {
                            collectResource.id = shareServiceParams.module.collection.config.id;
                        }
                        collectResource.type = shareServiceParams.module.collection.config.type;
                        if (!TextUtils.isEmpty(shareServiceParams.module.collection.config.url)) {
                            collectResource.link = shareServiceParams.module.collection.config.url;
                        }
                        if (!TextUtils.isEmpty(shareServiceParams.module.collection.config.imageUrl)) {
                            collectResource.cover = shareServiceParams.module.collection.config.imageUrl;
                        }
                        if (!TextUtils.isEmpty(shareServiceParams.module.collection.config.title)) {
                            collectResource.title = shareServiceParams.module.collection.config.title;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Dismisses the SDK progress dialog if open and releases the SDK's per-activity resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        UMShareAPI.get(this).release();
    }

    /**
     * Normalises the url, tags it with a share id, and sends a web card to the single platform
     * mapped from type. Any exception while building or starting the share is reported as an error
     * for that platform, and the activity then finishes.
     */
    public void openShare(ShareServiceParams.Share share, String type) {
        if (share != null && share.config != null) {
            try {
                Uri uri = Uri.parse(share.config.url);
                String url = share.config.url;
                if (!TextUtils.isEmpty(url) && uri.getScheme() == null) {
                    url = (url.startsWith("/") ? "http:" : "http://") + url;
                }
                // The id is the MD5 of the normalised url before the id is appended, so the same
                // page always yields the same shareid.
                final String shareID = EncodeUtils.MD5(url);
                Uri u = Uri.parse(url);
                Set<String> queryParams = u.getQueryParameterNames();
                if (queryParams == null || queryParams.size() == 0) {
                    url = url + "?shareid=" + shareID;
                } else {
                    url = url + "&shareid=" + shareID;
                }

                UMWeb web = new UMWeb(url);
                web.setTitle(share.config.title);
                // An empty content falls back to the default description string resource.
                web.setDescription(TextUtils.isEmpty(share.config.content) ? getString(R.string.share_default_desc) : share.config.content);
                web.setThumb(new UMImage(this, share.config.imageUrl));
                ShareAction mShareAction = new ShareAction(this);
                mShareAction.withMedia(web);
                final SHARE_MEDIA shareMedia = ShareUtils.newPlatformToUmeng(type);
                mShareAction.setPlatform(shareMedia);
                // Called with the same id that onResult later passes, so the two calls share the
                // id.
                shareButtonUT(shareMedia, shareID);
                mShareAction.setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        currentListener.onResult(SharePlatform.parse(share_media.toString()));
                        shareSuccessUT(share_media, shareID);

                        readyToFinish();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        currentListener.onError(SharePlatform.parse(share_media.toString()), throwable);

                        readyToFinish();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        currentListener.onCancel(SharePlatform.parse(share_media.toString()));

                        readyToFinish();
                    }

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }
                }).share();
            } catch (Exception e) {
                // The platform is mapped from the requested type, because no SDK platform value is
                // available once the share has failed.
                currentListener.onError(SharePlatform.parse(String.valueOf(ShareUtils.newPlatformToUmeng(type))), e);
                readyToFinish();
            }
        }
    }

    /**
     * Opens the SDK's own share board instead of ShareBoardDialog. The platforms come from the
     * PLATFORM extra, or the full list when that is null. The chosen platform is shared through
     * the board-click callback. Failures are only logged and do not finish the activity.
     */
    public void open(String title, String content, String url, String image) {
        try {
            Uri uri = Uri.parse(url);
            if (!TextUtils.isEmpty(url) && uri.getScheme() == null) {
                url = (url.startsWith("/") ? "http:" : "http://") + url;
            }
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setDescription(content);
            web.setThumb(new UMImage(this, image));
            final ShareAction mShareAction = new ShareAction(this);
            mShareAction.withMedia(web);
            // exchange returns null only for a null list, so this check decides between the full
            // list and the caller's list.
            mShareAction.setDisplayList(platforms == null ? ShareUtils.fullSharePlatform : exchange(platforms));
            mShareAction.setCallback(new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    currentListener.onResult(SharePlatform.parse(share_media.toString()));

                    readyToFinish();
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    currentListener.onError(SharePlatform.parse(share_media.toString()), throwable);

                    readyToFinish();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    currentListener.onCancel(SharePlatform.parse(share_media.toString()));

                    readyToFinish();
                }

                // The progress dialog is created lazily and reused. It is dismissed in onDestroy,
                // not when a result arrives.
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    if (dialog == null) {
                        dialog = new ProgressDialog(ShareBaseActivity.this);
                    }
                    dialog.show();
                }
            });
            mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    isClickBoard = true;
                    // The same action object is reused: the tapped platform is set on it and then
                    // shared, and its callback set above reports the outcome.
                    mShareAction.setPlatform(share_media);
                    mShareAction.share();
                }
            });

            mShareAction.open();
        } catch (Exception e) {
            Log.e(TAG, "分享失败！因为" + e.getMessage());
        }
    }

    /**
     * Forwards activity results to the share SDK. Its callbacks to openShare and open only fire
     * after this is called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isUmengCallback = true;
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void readyToFinish() {
        if (!isFinish) {
            finish();
            isFinish = true;
        }
    }

    /**
     * Replaces the default transition with no animation, so the activity closes without a visible
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private void shareButtonUT(SHARE_MEDIA media, String shareid) {
    }

    private void shareSuccessUT(SHARE_MEDIA media, String shareid) {
    }
}
