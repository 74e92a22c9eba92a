/*
 * Screen that shows either a native permission summary or a web page in a TYWebView, chosen by the
 * page_index extra. Indices 1 to 4 load BASE_MOBILE_URL plus an entry of menu_array_type, and 5
 * and 6 load the page_url extra. NetworkStateNotify callbacks keep networkState up to date, with
 * -1 meaning no network. showErrorPage and onResume read that value to decide whether to show the
 * network error panel. The WebView client toggles the loading view, updates the header title and
 * can close the activity. EventBus messages received between onStart and onStop handle account
 * deletion, closing and update requests.
 */
package com.aliyun.tongyi.permission;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.AppUpdateManager;
import com.aliyun.tongyi.ApiUrls;
import com.aliyun.tongyi.base.TongYiBaseActivity;
import com.aliyun.tongyi.browser.TYWebChromeClient;
import com.aliyun.tongyi.browser.TYWebView;
import com.aliyun.tongyi.kit.utils.EventMessage;
import com.aliyun.tongyi.login.LoginManager;
import com.aliyun.tongyi.ut.PageTrack;
import com.aliyun.tongyi.utils.Logger;
import com.aliyun.tongyi.utils.MainThread;
import com.aliyun.tongyi.utils.NetworkStateNotify;
import com.aliyun.tongyi.widget.dialog.KAliyunUI;
import com.aliyun.tongyi.widget.header.TYHeader;
import com.ut.mini.UTAnalytics;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 通用Activity，用于承载h5页面
 * 以及显示权限信息的界面
 */
@PageTrack(page = "Qwen-App-Page-General", value = "5176.28516017")
public class GeneralActivity extends TongYiBaseActivity implements NetworkStateNotify.NetworkStateListener {

    private static final String TAG = GeneralActivity.class.getSimpleName();
    /**
     * Intent extra keys read in onCreate; PAGE_URL is used only by index 5.
     */
    public static final String PAGE_INDEX = "page_index";
    public static final String PAGE_NAME = "page_name";
    public static final String PAGE_URL = "page_url";

    /**
     * Bundle.getInt returns 0 when the key is absent, so an intent without page_index shows the
     * permission view. onResume also reads this value.
     */
    private int pageIndex;
    private String pageName;
    /**
     * Indexed by pageIndex 1 to 4, so the resource array needs at least five entries.
     */
    private String[] pageTypes;

    private TYHeader header;
    private Map<String, String> extMap;
    private TYWebView webView;
    private LinearLayout loadingLayout;
    private AppUpdateManager updateManager;
    /**
     * When true, the back button does nothing unless the WebView can go back.
     */
    boolean isFromPush = false;
    // 权限视图
    private ConstraintLayout permissionView;
    /**
     * -1 means no network. Other values come from getNetworkType and notifyNetwork, and
     * onAvailable stores 2.
     */
    private int networkState = -1;

    private NetworkStateNotify networkStateNotify;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);


        // 判断网络状态
        networkState = NetworkStateNotify.getNetworkType(this, null);
        networkStateNotify = new NetworkStateNotify();
        networkStateNotify.startListening(this, this);


        Bundle extras = getIntent().getExtras();
        // When finish() is called inside onCreate, Android goes straight to onDestroy without
        // onStart or onResume. That is why returning here, before initView, leaves no lifecycle
        // method using null views.
        if (extras == null) {
            finish();
            return;
        }

        pageIndex = extras.getInt(PAGE_INDEX);
        pageName = extras.getString(PAGE_NAME);

        pageTypes = getResources().getStringArray(R.array.menu_array_type);

        // Must run before the switch, because every branch uses webView or permissionView.
        initView();
        switch (pageIndex) {
            case 0:
                // 权限设置
                showPermissionView();
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                // 加载对应界面页面
                webView.loadUrl(ApiUrls.BASE_MOBILE_URL + pageTypes[pageIndex]);
                permissionView.setVisibility(View.GONE);
                break;
            case 5:
                String url = extras.getString(PAGE_URL);
                // 加载指定url页面
                webView.loadUrl(url);
                permissionView.setVisibility(View.GONE);
                break;
            case 6:
                // Reads the same "page_url" key as PAGE_URL, so index 6 behaves like index 5.
                webView.loadUrl(getIntent().getExtras().getString("page_url"));
                permissionView.setVisibility(View.GONE);
                break;
            // Any other index leaves both views as the layout defines them and loads nothing.
            default:
                break;
        }
        // Sets the first title. onReceivedTitle or shouldOverrideUrlLoading can replace it later.
        prepareToolbar(pageName);
    }


    private void initAsDetailPage() {
        // Builds the detail URL by appending the messageId entry of extMap to URL_MSG_DETAIL.
        String url = ApiUrls.URL_MSG_DETAIL + extMap.get("messageId");
        webView.loadUrl(url);
        permissionView.setVisibility(View.GONE);
        prepareToolbar("详情");
    }


    private void initView() {
        header = (TYHeader) findViewById(R.id.header);
        header.showLeft();
        header.setTitle("个人中心");
        // Goes through onBackPressed so the web history is walked back before the screen closes.
        header.setLeftButtonClickListener(view -> onBackPressed());

        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        updateManager = new AppUpdateManager(this);

        webView = (TYWebView) findViewById(R.id.webview_general);
        webView.setWebViewClient(new WVWebViewClient(GeneralActivity.this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loading view is hidden and the WebView revealed only once a page finishes
                // loading.
                loadingLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Shows the loading view again for each later navigation if it had been hidden.
                if (loadingLayout.getVisibility() == View.GONE) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                Logger.error(TAG, "webView onReceivedError" + errorCode);
                // showErrorPage shows its panel only when networkState is -1, so a load error
                // while online is only logged.
                showErrorPage();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug(TAG, "shouldOverrideUrlLoading: " + url);

                // Returning true stops the WebView from loading any URL that contains this host.
                if(url.contains("12377.cn")){
                    return true;
                }
                // Only an exact match with the base URL closes the screen; the WebView is hidden
                // first so the page isn't shown during the close.
                if (Objects.equals(url, ApiUrls.BASE_MOBILE_URL)) {
                    Logger.debug(TAG, "shouldOverrideUrlLoading: true");
                    webView.setVisibility(View.GONE);
                    finish();
                    return false;
                } else if (url.contains("20231011201348415")) {
                    // 服务协议
                    prepareToolbar("服务协议");
                } else if (url.contains("20231011201849846")) {
                    // 隐私政策
                    prepareToolbar("隐私政策");
                }
                view.loadUrl(url);
                return false;
            }

        });
        webView.setWebChromeClient(new TYWebChromeClient(
                new TYWebChromeClient.TYWebChromeClientCallback() {
                    @Override
                    public void onReceivedTitle(com.uc.webview.export.WebView view, String title) {
                        // Empty titles are ignored; the header takes the WebView's own title.
                        if (!TextUtils.isEmpty(title)) {
                            prepareToolbar(view.getTitle());
                        }
                    }

                    @Override
                    public void onChooseFile(Intent intent) {
                    }
                }, GeneralActivity.this));

        permissionView = (ConstraintLayout) findViewById(R.id.view_permission);
        // 详情页
        if (extMap != null) {
            // extMap is read here, so it must already be set when initView runs for a detail page
            // to load.
            initAsDetailPage();
        }
    }

    /**
     * Every state except -1 counts as connected.
     */
    private boolean isNetworkAvailable() {
        if (networkState == -1) {
            return false;
        }
        return true;
    }

    /**
     * 无网络时展示网络错误页面
     */
    private void showErrorPage() {
        // Posted to the UI thread so it can be called from WebView callbacks or from onResume.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: when networkState is 2, a load error shows nothing.
                if (networkState != -1) {
                    return;
                }
                webView.setVisibility(View.GONE);
                ConstraintLayout layout = (ConstraintLayout) findViewById(R.id.layout_network_error);
                layout.setVisibility(View.VISIBLE);

                Button btnRefresh = findViewById(R.id.btn_refresh);
                btnRefresh.setOnClickListener(
                        view -> {
                            // A tap does nothing while still offline. When back online, the page
                            // reloads and the panel hides 500 ms later.
                            if (isNetworkAvailable()) {
                                // 重新加载
                                webView.reload();
                                // 等待一段时间后隐藏错误界面
                                MainThread.Companion.getHandler().postDelayed(() -> layout.setVisibility(View.GONE), 500);
                            }
                        }
                );
                Button btnCheckNetwork = findViewById(R.id.btn_check_network);
                btnCheckNetwork.setOnClickListener(
                        view -> {
                            // 打开wifi设置
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                );
            }
        });
    }

    // 准备Toolbar
    private void prepareToolbar(String title) {
        // header must already be set by initView, otherwise this throws NullPointerException.
        header.setTitle(title);
    }

    // 显示权限信息
    private void showPermissionView() {
        // Called again from every onResume. The rows are cleared and rebuilt each time, so they
        // are recreated after the user returns from system settings.
        permissionView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        LinearLayout layout = findViewById(R.id.ll_permission_row_container);
        layout.removeAllViews();
        layout.addView(new PermissionRow(this, Collections.singletonList(Manifest.permission.RECORD_AUDIO), PermissionFunction.RECORD_AUDIO));
        layout.addView(new PermissionRow(this, Collections.singletonList(Manifest.permission.READ_EXTERNAL_STORAGE), PermissionFunction.ALBUM));

        Button button = findViewById(R.id.btn_permission_manage);
        button.setText(getString(R.string.permission_btn));
        button.setOnClickListener(view -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package:" URI opens this app's own page in the system app details settings.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        });
    }

    @Override
    public void notifyNetwork(int state) {
        this.networkState = state;
    }

    @Override
    public void onAvailable() {
        // Any regained connection is stored as 2, so isNetworkAvailable returns true.
        networkState = 2;
    }

    @Override
    public void onLost() {
        // The next load error or onResume will then show the network error panel.
        networkState = -1;
    }

    @Override
    public void onBackPressed() {
        // While the WebView is showing and has history, back clears the cache and goes back one
        // page instead of closing.
        if (webView.getVisibility() == View.VISIBLE && webView.canGoBack()) {
            webView.clearCache();
            webView.goBack();
            return;
        } else if (isFromPush) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    @Subscribe
    public void onMessageEvent(EventMessage event) {
        //接收事件后的处理
        String t = event.action;
        // Switching on a String throws NullPointerException if action is null.
        switch (t) {
            case "unregisterSuccess":
                KAliyunUI.INSTANCE.showToast(this,getString(R.string.log_off_success), KAliyunUI.ToastType.SUCCESS);
                LoginManager.INSTANCE.loginOut(true);
                // After deleting the account, logs out, clears this global tracking property and
                // closes the screen.
                UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("typarm2", "");
                finish();
                break;
            case "closeContainer":
                finish();
                break;
            case "request_update":
                updateManager.start(null);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the permission rows on each resume, for example after returning from the system
        // settings screen.
        if (pageIndex == 0) {
            showPermissionView();
        }

        // The permission page never shows the error panel; a web page shows it whenever
        // networkState is -1.
        if (isNetworkAvailable() || pageIndex == 0) {
            return;
        }
        showErrorPage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events are delivered only while the
        // screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
