/*
 * Shows a share board for a web page and reports what the user picks. A static start method stores
 * the caller's listener in a field shared by every instance, then packs either loose page fields
 * or a parcelable parameter object into the intent. onCreate reads these, initParams fills in
 * default share, collection, copy and reload modules, and buildShareBoard shows a
 * ShareBoardDialog. Picking a platform runs openShare, which sends the link through an Umeng
 * ShareAction; picking a function or extension reports it to the listener. Most outcomes end in
 * readyToFinish, which finishes the activity at most once.
 */
package com.aliyun.tongyi.share.activity;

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
import com.aliyun.tongyi.module.service.callback.ShareResultListener;
import com.aliyun.tongyi.module.service.entity.SharePlatform;
import com.aliyun.tongyi.module.service.entity.ShareServiceParams;
import com.aliyun.tongyi.share.R;
import com.aliyun.tongyi.share.collection.model.CollectionParams;
import com.aliyun.tongyi.share.utils.ShareIdUtils;
import com.aliyun.tongyi.share.utils.ShareMediaMapper;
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

public class ShareBaseActivity extends Activity {
    private static final String TAG = ShareBaseActivity.class.getSimpleName();
    /**
     * Intent extra keys; start writes each value and onCreate reads it back through the same
     * constant, so the key values only need to differ from one another.
     */
    public static final String TITLE = "jafwk3";
    public static final String CONTENT = "avhjkfr";
    public static final String URL = "ahsdkhf";
    public static final String IMAGE = "erdhkj";
    public static final String PLATFORM = "hjkdfgs";
    public static final String PARAMS = "params";
    public static final String STYLE = "style";
    public static final String NATIVE_PARAMS = "native_params";

    private String title;
    private String content;
    private String url;
    private String image;
    private List<SharePlatform> platforms;
    private ShareServiceParams shareServiceParams;
    private int shareBoardStyle;

    //分享面板
    private ShareBoardDialog shareBoardDialog;

    /**
     * Progress dialog used by open, created on the first share start.
     */
    private ProgressDialog dialog;

    private boolean isClickBoard;
    private boolean isDialogShow;

    /**
     * Shared by all instances and replaced by each start call, so a later start redirects the
     * callbacks of a board still on screen. It is set to defaultListener whenever no listener is
     * given, which lets the callbacks call it without a null check.
     */
    private static ShareResultListener currentListener;
    /**
     * No-op listener used whenever the caller supplies none.
     */
    public static ShareResultListener defaultListener = new ShareResultListener() {
        @Override
        public void onResult(SharePlatform platform) {
        }

        @Override
        public void onError(SharePlatform platform, Throwable throwable) {
        }

        @Override
        public void onCancel(SharePlatform platform) {
        }

        @Override
        public void onClickFunction(String name, String url) {
        }

        @Override
        public void onClickExtensions(int index, String title, String href) {
        }

    };

    static {
        currentListener = defaultListener;
    }

    /**
     * Converts each platform through its string form, keeping list order; a null list returns null
     * rather than an empty array.
     */
    private SHARE_MEDIA[] exchange(List<SharePlatform> platforms) {
        if (platforms != null) {
            SHARE_MEDIA[] media = new SHARE_MEDIA[platforms.size()];
            for (int i = 0; i < platforms.size(); i++) {
                media[i] = SHARE_MEDIA.convertToEmun(platforms.get(i).toString());
            }
            return media;
        }
        return null;
    }

    /**
     * The platform list travels as a JSON string and is parsed back in onCreate.
     * FLAG_ACTIVITY_NEW_TASK lets this be called from a context that is not an activity. The
     * listener is stored before the activity starts, so it is in place by the time any callback
     * fires.
     */
    public static void start(Context context, String title, String content, String url, String imgUrl, List<SharePlatform> platform, ShareResultListener listener) {
        Intent intent = new Intent(context, ShareBaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TITLE, title);
        intent.putExtra(CONTENT, content);
        intent.putExtra(URL, url);
        intent.putExtra(IMAGE, imgUrl);
        intent.putExtra(PLATFORM, JSON.toJSONString(platform));
        if (listener != null) {
            currentListener = listener;
        } else {
            currentListener = defaultListener;
        }
        context.startActivity(intent);
    }

    /**
     * Passes a ready parameter object and a board style instead of loose fields. Since the title,
     * content, url and image extras are absent here, any defaults built in initParams receive null
     * for them.
     */
    public static void start(Context context, ShareServiceParams params, int style, ShareResultListener listener) {
        Intent intent = new Intent(context, ShareBaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putParcelable(NATIVE_PARAMS, params);
        intent.putExtras(bundle);
        intent.putExtra(STYLE, style);
        if (listener != null) {
            currentListener = listener;
        } else {
            currentListener = defaultListener;
        }
        context.startActivity(intent);
    }

    private boolean isUmengCallback = false;

    /**
     * Guards readyToFinish so that finish runs once even when several callbacks report completion.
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
        // An exception skips the remaining reads but keeps those already done; for example, if
        // platform parsing throws, shareServiceParams stays null and the style stays 0.
        try {
            title = intent.getStringExtra(TITLE);
            content = intent.getStringExtra(CONTENT);
            url = intent.getStringExtra(URL);
            image = intent.getStringExtra(IMAGE);
            platforms = JSON.parseObject(intent.getStringExtra(PLATFORM), new TypeReference<List<SharePlatform>>() {
            }.getType());
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                shareServiceParams = bundle.getParcelable(NATIVE_PARAMS);
            }
            shareBoardStyle = intent.getIntExtra(STYLE, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initParams must run first, because buildShareBoard only shows the board when
        // shareServiceParams and its module are set.
        initParams();
        buildShareBoard();
    }

    /**
     * Handles three cases. Given parameters get each missing part filled with defaults, and a
     * missing module gets all four parts built. With no parameters but a non-empty url, a whole
     * parameter set is built from the intent fields. Otherwise shareServiceParams stays null and
     * no board is shown. Copy and reload defaults are plain functions with show set to true.
     */
    private void initParams() {
        //参数检查与构建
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
                // buildDefaultShare creates the module, so the copy and reload lines below can
                // dereference it.
                buildDefaultShare(shareServiceParams);
                buildDefaultCollectionFunction(shareServiceParams);
                shareServiceParams.module.copy = new ShareServiceParams.Function();
                shareServiceParams.module.copy.show = true;
                shareServiceParams.module.reload = new ShareServiceParams.Function();
                shareServiceParams.module.reload.show = true;
            }
        } else if (!TextUtils.isEmpty(url)) {
            shareServiceParams = new ShareServiceParams();
            buildDefaultShare(shareServiceParams);
            buildDefaultCollectionFunction(shareServiceParams);
            shareServiceParams.module.copy = new ShareServiceParams.Function();
            shareServiceParams.module.copy.show = true;
            shareServiceParams.module.reload = new ShareServiceParams.Function();
            shareServiceParams.module.reload.show = true;
        }

    }

    private boolean isShow;

    /**
     * 构建默认的分享面板
     *
     * @param serviceParams
     */
    private void buildDefaultShare(ShareServiceParams serviceParams) {
        // Creates the module when it is absent, so callers may pass parameters without one. The
        // share part is replaced outright with five target platforms in fixed order. Its config
        // copies the activity's title, content, image and url fields, which are null when the
        // activity was started with a parameter object.
        if (serviceParams.module == null) {
            serviceParams.module = new ShareServiceParams.Module();
        }
        serviceParams.module.share = new ShareServiceParams.Share();
        serviceParams.module.share.show = true;
        serviceParams.module.share.targets = new ArrayList<String>() {
            {
                add(ShareServiceParams.SHARE_WECHAT);
                add(ShareServiceParams.SHARE_WXCIRCLE);
                add(ShareServiceParams.SHARE_WEIBO);
                add(ShareServiceParams.SHARE_ALIPAY);
                add(ShareServiceParams.SHARE_DING);
            }
        };
        serviceParams.module.share.config = new ShareServiceParams.ShareConfig();
        serviceParams.module.share.config.content = content;
        serviceParams.module.share.config.title = title;
        serviceParams.module.share.config.imageUrl = image;
        serviceParams.module.share.config.url = url;
    }

    /**
     * 构建默认收藏模块
     *
     * @param params
     */
    private void buildDefaultCollectionFunction(ShareServiceParams params) {
        // Builds a shown collection function whose config copies title, image and url from the
        // activity fields and uses the fixed type graph-word; the id is left unset.
        if (params.module == null) {
            params.module = new ShareServiceParams.Module();
        }
        params.module.collection = new ShareServiceParams.Collection();
        params.module.collection.show = true;
        params.module.collection.config = new ShareServiceParams.CollectionConfig();
        //构建收藏需要的参数
        params.module.collection.config.title = title;
        params.module.collection.config.imageUrl = image;
        params.module.collection.config.url = url;
        params.module.collection.config.type = "graph-word";
    }

    /**
     * 构建分享面板
     */
    private void buildShareBoard() {
        // Only a non-null parameter set that has a module produces a board; otherwise the activity
        // finishes at once. The dialog is created once and reused if this runs again.
        if (shareServiceParams != null && shareServiceParams.module != null) {
            if (shareBoardDialog == null) {
                shareBoardDialog = new ShareBoardDialog(this, shareBoardStyle);
            }
            shareBoardDialog.addShareTargets(shareServiceParams.module.share);
            // Functions are added in the order collection, copy, reload, skipping null ones. Each
            // gets its name from a constant so that functionDefault and the listener can tell them
            // apart.
            List<ShareServiceParams.Function> functions = new ArrayList<>();
            List<ShareServiceParams.Extension> extensions = null;
            if (shareServiceParams.module.collection != null) {
                shareServiceParams.module.collection.name = ShareServiceParams.FUNCTION_COLLECTION;
                functions.add(shareServiceParams.module.collection);
            }
            if (shareServiceParams.module.copy != null) {
                shareServiceParams.module.copy.name = ShareServiceParams.FUNCTION_COPY;
                functions.add(shareServiceParams.module.copy);
            }
            if (shareServiceParams.module.reload != null) {
                shareServiceParams.module.reload.name = ShareServiceParams.FUNCTION_RELOAD;
                functions.add(shareServiceParams.module.reload);
            }
            // An empty extension list is passed on as null, the same as having none.
            if (shareServiceParams.extensions != null && shareServiceParams.extensions.size() > 0) {
                extensions = shareServiceParams.extensions;
            }
            shareBoardDialog.addFunctionsAndExtensions(functions, extensions);
            shareBoardDialog.setListener(new ShareBoardListener() {
                @Override
                public void share(String platform) {
                    // A platform pick is ignored when there is no share module.
                    if (shareServiceParams != null && shareServiceParams.module != null && shareServiceParams.module.share != null) {
                        openShare(shareServiceParams.module.share, platform);
                    }
                }

                @Override
                public void function(ShareServiceParams.Function function) {
                    // Reports the function with a URL chosen in this order: the function's own
                    // config url if non-empty, else the share config url, else an empty string.
                    // For example, a copy function with no config and share url U reports U.
                    if (currentListener != null) {
                        String shareUrl = null;
                        if (shareServiceParams != null && shareServiceParams.module != null && shareServiceParams.module.share != null
                                && shareServiceParams.module.share.config != null && shareServiceParams.module.share.config.url != null) {
                            shareUrl = shareServiceParams.module.share.config.url;
                        } else {
                            shareUrl = "";
                        }
                        if (function.config != null && !TextUtils.isEmpty(function.config.url)) {
                            currentListener.onClickFunction(function.name, function.config.url);
                        } else {
                            currentListener.onClickFunction(function.name, !TextUtils.isEmpty(shareUrl) ? shareUrl : "");
                        }
                    }
                    // The default action runs after the listener is told, and then the activity
                    // finishes, whichever function was chosen.
                    functionDefault(function);
                    readyToFinish();
                }

                @Override
                public void extension(ShareServiceParams.Extension extension) {
                    if (currentListener != null) {
                        // Extensions have no default action; they are only reported, by index,
                        // title and href.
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
        } else {
            // With nothing to show, the activity closes at once.
            readyToFinish();
        }
    }

    /**
     * 默认功能
     */
    private void functionDefault(ShareServiceParams.Function function) {
        //复制功能
        if (ShareServiceParams.FUNCTION_COPY.equalsIgnoreCase(function.name)) {
            // Copy: the function's own non-empty url overrides the share url. When both are empty,
            // the clipboard is left unchanged.
            String link = null;
            if (shareServiceParams != null && shareServiceParams.module != null && shareServiceParams.module.share != null && shareServiceParams.module.share.config != null) {
                link = shareServiceParams.module.share.config.url;
            }
            if (function.config != null && !TextUtils.isEmpty(function.config.url)) {
                link = function.config.url;
            }
            if (!TextUtils.isEmpty(link)) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("link", link);
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(clipData);
                }
            }
        }
        //收藏功能
        else if (ShareServiceParams.FUNCTION_COLLECTION.equalsIgnoreCase(function.name)) {
            // Collection: builds CollectionParams from the collection config, copying the id only
            // when it is positive and each string only when it is non-empty; the type is copied as
            // is.
            if (shareServiceParams != null && shareServiceParams.module != null && shareServiceParams.module.collection != null && shareServiceParams.module.collection.config != null) {
                CollectionParams collectionParams = new CollectionParams();
                if (shareServiceParams.module.collection.config.id > 0) {
                    collectionParams.id = shareServiceParams.module.collection.config.id;
                }
                collectionParams.type = shareServiceParams.module.collection.config.type;
                if (!TextUtils.isEmpty(shareServiceParams.module.collection.config.url)) {
                    collectionParams.url = shareServiceParams.module.collection.config.url;
                }
                if (!TextUtils.isEmpty(shareServiceParams.module.collection.config.imageUrl)) {
                    collectionParams.imageUrl = shareServiceParams.module.collection.config.imageUrl;
                }
                if (!TextUtils.isEmpty(shareServiceParams.module.collection.config.title)) {
                    collectionParams.title = shareServiceParams.module.collection.config.title;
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Releases the Umeng share API instance obtained for this activity.
        UMShareAPI.get(this).release();
    }

    /**
     * 分享
     *
     * @param share
     * @param platform
     */
    public void openShare(final ShareServiceParams.Share share, String platform) {
        // Returns without reporting when the share or its config is missing. Any exception during
        // setup is reported to the listener as an error for the picked platform, or for a null
        // platform if the name cannot be mapped, and then the activity finishes.
        try {
            if (share == null || share.config == null) {
                return;
            }
            Uri uri = Uri.parse(share.config.url);
            String url = share.config.url;
            if (!TextUtils.isEmpty(url) && uri.getScheme() == null) {
                String prefix = "http://";
                if (url.startsWith("/")) {
                    prefix = "http:";
                }
                url = prefix + url;
            }
            // The share id is derived from the normalized url before the shareid parameter is
            // appended to it.
            String shareId = ShareIdUtils.createShareId(url);

            // 判断链接是否已有参数，决定使用 ? 还是 &
            Set<String> paramNames = Uri.parse(url).getQueryParameterNames();
            // A url that already has query parameters gets &shareid=, and any other url gets
            // ?shareid=; so a url ending in ?a=1 ends in &shareid= followed by the id.
            if (paramNames != null && paramNames.size() != 0) {
                url = url + "&shareid=" + shareId;
            } else {
                url = url + "?shareid=" + shareId;
            }

            UMWeb umWeb = new UMWeb(url);
            umWeb.setTitle(share.config.title);
            // An empty content falls back to the default description string resource.
            umWeb.setDescription(TextUtils.isEmpty(share.config.content) ? getString(R.string.share_default_desc) : share.config.content);
            UMImage thumb = new UMImage(this, share.config.imageUrl);
            umWeb.setThumb(thumb);
            ShareAction shareAction = new ShareAction(this);
            shareAction.withMedia(umWeb);

            // The platform name picked on the board is mapped to the Umeng enum, which is the
            // single target of this share.
            SHARE_MEDIA shareMedia = ShareMediaMapper.toShareMedia(platform);
            shareAction.setPlatform(shareMedia);

            // Click statistics hook, called before sharing with the same share id that is put in
            // the url.
            shareButtonUT(shareMedia, shareId);
            shareAction.setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                // Each outcome is reported to the current listener, and then the activity
                // finishes; only success also calls the success statistics hook.
                @Override
                public void onResult(SHARE_MEDIA platform) {
                    currentListener.onResult(SharePlatform.parse(platform.toString()));
                    shareSuccessUT(platform, shareId);
                    readyToFinish();
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    currentListener.onError(SharePlatform.parse(platform.toString()), t);
                    readyToFinish();
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    currentListener.onCancel(SharePlatform.parse(platform.toString()));
                    readyToFinish();
                }
            }).share();
        } catch (Exception e) {
            Log.e(TAG, "分享失败！因为" + e.getMessage());
            SHARE_MEDIA media = ShareMediaMapper.toShareMedia(platform);
            currentListener.onError(media != null ? SharePlatform.parse(media.toString()) : null, e);
            readyToFinish();
        }
    }

    /**
     * 打开分享
     *
     * @param title
     * @param content
     * @param url
     * @param image
     */
    public void open(String title, final String content, final String url, String image) {
        // Alternative path that opens Umeng's own board instead of ShareBoardDialog. The link gets
        // the same scheme fix as in openShare but no shareid. Exceptions are only logged, not
        // reported to the listener.
        try {
            Uri uri = Uri.parse(url);
            String link = url;
            if (!TextUtils.isEmpty(url) && uri.getScheme() == null) {
                String prefix = "http://";
                if (url.startsWith("/")) {
                    prefix = "http:";
                }
                link = prefix + url;
            }
            UMWeb umWeb = new UMWeb(link);
            umWeb.setTitle(title);
            umWeb.setDescription(content);
            //设置缩略图
            UMImage thumb = new UMImage(this, image);
            umWeb.setThumb(thumb);
            final ShareAction action = new ShareAction(ShareBaseActivity.this);
            action.withMedia(umWeb);
            // Without a platform list the board shows the mapper's full list; otherwise it shows
            // the given platforms in their given order.
            action.setDisplayList(platforms == null ? ShareMediaMapper.fullSharePlatform : exchange(platforms));
            action.setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    // The progress dialog is created on the first share start and then reused;
                    // onDestroy dismisses it if it is still showing.
                    if (dialog == null) {
                        dialog = new ProgressDialog(ShareBaseActivity.this);
                    }
                    dialog.show();
                }

                @Override
                public void onResult(SHARE_MEDIA platform) {
                    currentListener.onResult(SharePlatform.parse(platform.toString()));
                    readyToFinish();
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    currentListener.onError(SharePlatform.parse(platform.toString()), t);
                    readyToFinish();
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    currentListener.onCancel(SharePlatform.parse(platform.toString()));
                    readyToFinish();
                }
            });
            action.setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
                    // A board tap records the click, then shares to exactly the tapped platform.
                    isClickBoard = true;
                    action.setPlatform(media);
                    action.share();
                }
            });
            action.open();
        } catch (Exception e) {
            Log.e(TAG, "分享失败！因为" + e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag records that a result arrived, and the result is forwarded to UMShareAPI, which
        // dispatches it to the share callbacks set in this class.
        isUmengCallback = true;
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void readyToFinish() {
        // Finishes at most once; later calls from other callbacks are ignored.
        if (!isFinish) {
            finish();
            isFinish = true;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources remove the closing transition, so the board disappears without
        // any animation.
        overridePendingTransition(0, 0);
    }

    /**
     * 分享按钮点击统计
     *
     * @param share_media
     */
    private void shareButtonUT(SHARE_MEDIA share_media, String shareId) {
    }

    /**
     * 分享成功统计
     *
     * @param share_media
     */
    private void shareSuccessUT(SHARE_MEDIA share_media, String shareId) {
    }
}
