/*
 * Shows a push message's detail page in a WebView. onCreate copies the intent's extras into
 * extMap, and initView loads the message-detail URL built from its messageId entry. A
 * NetworkStateNotify listener keeps networkState current, with -1 meaning no network. That value,
 * checked on resume, and any page load error bring up an error overlay with refresh and Wi-Fi
 * settings buttons. While started, the activity takes EventBus messages that can send the user to
 * login or close it, and back navigation always opens ConversationActivity.
 */
package com.aliyun.tongyi.permission;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aliyun.tongyi.ApiUrls;
import com.aliyun.tongyi.ConversationActivity;
import com.aliyun.tongyi.LoginActivity;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.utils.NetworkStateNotify;
import com.aliyun.tongyi.kit.utils.EventMessage;
import com.aliyun.tongyi.kit.utils.ToastUtils;
import com.aliyun.tongyi.utils.Logger;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PushMessageDetailActivity extends Activity implements NetworkStateNotify.NetworkStateListener {

    private static final String TAG = PushMessageDetailActivity.class.getSimpleName();

    private WebView webView;

    /**
     * Holds each intent extra read as a string; stays null when the intent has no extras, and then
     * no page is loaded.
     */
    private Map<String, String> extMap;

    /**
     * -1 means no network; isNetworkAvailable treats any other value as available.
     */
    private int networkState = -1;

    private NetworkStateNotify networkStateNotify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        Logger.debug(TAG, "onCreate");
        // The push message's fields arrive as the intent's string extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extMap = new HashMap<>();
            for (String key : extras.keySet()) {
                // Bundle.getString returns null for values that are not strings, so such keys map
                // to null here.
                extMap.put(key, extras.getString(key));
            }
        }
        // Must run after extMap is filled, because initView reads messageId from it to choose the
        // URL.
        initView();
       // The current state is read before listening starts; later listener callbacks overwrite it.
       networkState =  NetworkStateNotify.getNetworkType(this, (NetworkCapabilities) null);
       networkStateNotify = new NetworkStateNotify();
       networkStateNotify.startListening(this,this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so networkState already holds the first reading; a value of -1
        // shows the error overlay over the page.
        if (!isNetworkAvailable()) {
            showErrorPage();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so onMessageEvent only receives events while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        Logger.debug(TAG, "initView");

        webView = findViewById(R.id.webview_push);
        if (webView == null) {
            Logger.debug(TAG, "webView == null");
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.debug(TAG, "webView onPageStarted " + url.replace("http", "aaa"));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The page is only shown once a load finishes.
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug(TAG, "shouldOverrideUrlLoading: " + url);
                // A link to exactly the mobile base URL with a trailing slash hides the WebView.
                // Any other URL is loaded through view.loadUrl.
                if (Objects.equals(url, ApiUrls.BASE_MOBILE_URL + "/")) {
                    Logger.debug(TAG, "shouldOverrideUrlLoading: true");
                    webView.setVisibility(View.GONE);
                    return false;
                }
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.debug(TAG, "webView onReceivedError" + errorCode);
                showErrorPage();
            }

        });

        if (extMap != null) {
            if (extMap.containsKey("messageId")) {
                // The messageId is appended directly, so an id of 42 loads URL_MSG_DETAIL followed
                // by 42.
                String uri = ApiUrls.URL_MSG_DETAIL + extMap.get("messageId");
                webView.loadUrl(uri);
            }
        }

        prepareToolbar("详情");
    }

    private void prepareToolbar(String title) {
        TextView tvTitle = findViewById(R.id.toolbar_title);
        tvTitle.setText(title);
        ImageView backIv = findViewById(R.id.iv_back_btn);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen; it always opens ConversationActivity and
        // closes this one. The toolbar back icon takes the same path.
        Intent intent = new Intent(this, ConversationActivity.class);
        startActivity(intent);
        finish();
    }

    @Subscribe
    public void onMessageEvent(EventMessage event) {
        Logger.debug(TAG, "onMessageEvent: " + event.action);
        // needLogin clears all WebView cookies and the analytics c6 property before opening
        // LoginActivity. closeContainer only finishes, and other actions are ignored.
        switch (event.action) {
            case "needLogin":
                ToastUtils.showToast(this, getString(R.string.un_login));
                CookieManager.getInstance().removeAllCookie();
                UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("c6", "");
                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
                break;
            case "closeContainer":
                finish();
                break;
            default:
                break;
        }
    }

    private boolean isNetworkAvailable() {
        return networkState != -1;
    }

    private void showErrorPage() {
        // View changes are posted to the UI thread, so this can be called from the WebView error
        // callback as well as from onResume.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final ConstraintLayout layout = findViewById(R.id.layout_network_error);
                layout.setVisibility(View.VISIBLE);
                Button btnRefresh = findViewById(R.id.btn_refresh);
                btnRefresh.setOnClickListener(v -> {
                    // While networkState is still -1 the tap does nothing and the overlay stays;
                    // otherwise the overlay hides and the current page reloads.
                    if (isNetworkAvailable()) {
                        layout.setVisibility(View.GONE);
                        webView.reload();
                    }
                });
                Button btnCheckNetwork = findViewById(R.id.btn_check_network);
                // Opens the system Wi-Fi settings
                btnCheckNetwork.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));
            }
        });
    }

    @Override
    public void notifyNetwork(int networkState) {
        // Stores the reported network type as is; any value but -1 counts as available.
        this.networkState = networkState;
    }

    @Override
    public void onLost() {
        this.networkState = -1;
    }

    @Override
    public void onAvailable() {
        // 2 is stored only as a value other than -1, so the refresh button works again.
        this.networkState = 2;
    }
}
