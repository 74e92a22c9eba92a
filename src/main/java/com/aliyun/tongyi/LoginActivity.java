/*
 * Hosts a web login page in a WindVane WebView, spinning a loading icon and showing a loading
 * overlay while pages load. A toolbar is shown only for two agreement pages. When the WebView
 * navigates to ApiUrls.SUCCESS_LOGIN_URL, afterLogin requests account info, then sends the user to
 * BanActivity or ConversationActivity and closes older screens. AppUtils.isStartLoginPage is true
 * from onCreate until onDestroy. The back key first walks web history, then needs a second press
 * within 2000 ms to exit the app.
 */
package com.aliyun.tongyi;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.tongyi.kit.utils.AppUtils;
import com.aliyun.tongyi.kit.utils.SpUtils;
import com.aliyun.tongyi.kit.utils.ToastUtils;
import com.aliyun.tongyi.base.TongYiBaseActivity;
import com.aliyun.tongyi.beans.UserInfo;
import com.aliyun.tongyi.conversation.ConversationConfig;
import com.aliyun.tongyi.init.QianWenInitializer;
import com.aliyun.tongyi.mine.OtherSettingsActivity;
import com.aliyun.tongyi.mine.bean.UserInfoResponse;
import com.aliyun.tongyi.network.HttpClient;
import com.aliyun.ut.tracker.SPM;
import com.aliyun.tongyi.utils.ActivityRecordManager;
import com.aliyun.tongyi.utils.AgentCacheUtils;
import com.aliyun.tongyi.utils.LogUtils;
import com.aliyun.tongyi.utils.UserManager;
import com.aliyun.tongyi.widget.poplayer.ShareManager;
import com.ut.mini.UTAnalytics;

import java.util.Objects;

import okhttp3.Call;

@SPM(page = "Qwen-App-Page-Login", value = "5176.28505470")
public class LoginActivity extends TongYiBaseActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private WVWebView webView;
    private CookieManager cookieManager;
    LinearLayout loadingLayout;

    /**
     * Set by a back press when the WebView has no history and cleared 2000 ms later; a press while
     * it is true exits the app.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Infinite two-second spin of the left icon, started in onCreate and cancelled in onDestroy.
     */
    private ObjectAnimator rotationAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays true for the whole life of this activity; onDestroy resets it to false.
        AppUtils.isStartLoginPage = true;
        setContentView(R.layout.activity_login);
        loadingLayout = this.findViewById(R.id.loading_layout);
        ImageView commonLeftView = this.findViewById(R.id.common_left_view);
        rotationAnimator = ObjectAnimator.ofFloat(commonLeftView, "rotation", 0f, 360f);
        rotationAnimator.setDuration(2000); // 设置动画的持续时间（毫秒）
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.start();
        webView = findViewById(R.id.webView);
        cookieManager = CookieManager.getInstance();

        // 启用Cookie
        cookieManager.setAcceptCookie(true);

        webView.setWebViewClient(new WVWebViewClient(this) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels loading of any URL containing this host, and nothing else
                // opens it, so such links do nothing.
                if (url.contains("12377.cn")) {
                    return true;
                } else if (Objects.equals(url, ApiUrls.SUCCESS_LOGIN_URL)) {
                    afterLogin();
                    return true;
                }
                // Every other URL loads normally in the WebView.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The overlay is shown on every page start and hidden again in onPageFinished.
                if (loadingLayout.getVisibility() == View.GONE) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingLayout.setVisibility(View.GONE);
                // The toolbar is chosen by URL substring: one marker gives the service agreement
                // title, the other gives the privacy policy title, and any other page hides the
                // toolbar.
                if (url.contains("20231011201348415")) {
                    prepareToolbar("通义千问服务协议");
                } else if (url.contains("20231011201849846")) {
                    prepareToolbar("通义千问隐私政策");
                } else {
                    prepareToolbar(null);
                }

            }
        });
        // 加载传入的地址，否则加载登录页面
        Bundle extras = getIntent().getExtras();
        // A non-null "url" string extra replaces the default login page; with no extras, or no
        // such key, BASE_LOGIN_URL loads.
        if (extras != null && extras.getString("url") != null) {
            webView.loadUrl(extras.getString("url"));
        } else {
            webView.loadUrl(ApiUrls.BASE_LOGIN_URL);
        }
    }

    /**
     * Steps run in order: clear the agent cache, mark firstOpen false, blank the login cookie and
     * refresh ticket, then start the account request. Routing happens only inside that request's
     * onSuccess. QianWenInitializer runs straight after the request is queued, without waiting for
     * it.
     */
    private void afterLogin() {
        AgentCacheUtils.clearCache(this);

        SpUtils.putBoolean("firstOpen", false);

        LogUtils.info(TAG, "ApiCaller afterLogin");

        // Writes an empty cookie string for the base login URL and an empty bs_refresh_ticket
        // before account info is fetched.
        CookieManager.getInstance().setCookie(ApiUrls.BASE_LOGIN_URL, "");
        SpUtils.putString("bs_refresh_ticket", "");
        HttpClient.getInstance().request(ApiUrls.URL_ACCOUNT_INFO_V2, "GET", "", new HttpClient.ResponseCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse userInfoModel) {
                super.onSuccess(userInfoModel);
                // 获取init信息
                HttpClient.getInstance().request(ApiUrls.URL_INIT_INFO, "POST", "", new HttpClient.ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonData) {
                        super.onSuccess(jsonData);
                        try {
                            // The warning count is halved with integer division, e.g. 21 becomes
                            // 10. It is set before maxSharingPairCount is read, so a missing
                            // sharing value still leaves the warning count updated. A missing data
                            // object or key throws, and the exception is swallowed.
                            ConversationConfig.Companion.setWarnSessionContextCount(jsonData.getJSONObject("data").getInteger("warnSessionContextCount") / 2);
                            //设置最大分享对数
                            int maxPage = jsonData.getJSONObject("data").getInteger("maxSharingPairCount");
                            ShareManager.INSTANCE.setTHRESHOLD(maxPage);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                    }
                });
                // User info, the tracker's c6 property, the static ACCOUNT_ID and the account_id
                // preference are all set from this response before any screen switch.
                UserInfo data = userInfoModel.getData();
                UserManager.getInstance().setUserInfo(data);
                String accountId = data.getUserId();
                Integer status = data.getStatus();
                // 设置用户账号
                UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("c6", accountId);
                com.aliyun.tongyi.utils.UserInfo.ACCOUNT_ID = accountId;
                SpUtils.putString("account_id", accountId);
                // Status 5 routes to BanActivity; any other status routes to ConversationActivity.
                if (status == 5) {
                    Intent intent = new Intent(LoginActivity.this, BanActivity.class);
                    startActivity(intent);
                    finish();
                    //关闭首页
                    Activity activity1 = ActivityRecordManager.INSTANCE.findActivityBySimpleName(MainActivity.class.getSimpleName());
                    if (activity1 != null) {
                        activity1.finish();
                    }
                } else {
                    //关闭首页
                    Activity mainActivity = ActivityRecordManager.INSTANCE.findActivityBySimpleName(MainActivity.class.getSimpleName());
                    if (mainActivity != null) {
                        mainActivity.finish();
                    }
                    //关闭会话
                    Activity conversationActivity = ActivityRecordManager.INSTANCE.findActivityBySimpleName(ConversationActivity.class.getSimpleName());
                    if (conversationActivity != null) {
                        conversationActivity.finish();
                    }
                    //关闭设置页面
                    Activity activity2 = ActivityRecordManager.INSTANCE.findActivityBySimpleName(OtherSettingsActivity.class.getSimpleName());
                    if (activity2 != null) {
                        activity2.finish();
                    }
                    Intent intent = new Intent(LoginActivity.this, ConversationActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Exceptions from initialization are printed and ignored, so login routing still proceeds.
        try {
            QianWenInitializer.initAppByScheduler(getApplication(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Web history takes priority, so the exit prompt only appears on the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (doubleBackToExitPressedOnce) {
                AppUtils.exitApp(this);
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            ToastUtils.showToast(this, getString(R.string.tip_close_application));
            // Handler() posts on the current thread's looper. For example, presses at 0 ms and
            // 1500 ms exit the app; presses at 0 ms and 2500 ms only show the toast twice.
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called on every page finish, so the toolbar state follows the current URL. A null title
     * hides the toolbar. Otherwise it becomes the support action bar with title and home hidden,
     * shows the custom title, and both back controls call onBackPressed, which steps back web
     * history first.
     */
    private void prepareToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (title == null) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            // 配置ActionBar的显示选项
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            TextView textView = findViewById(R.id.toolbar_title);
            textView.setText(title);
            ImageView leftView = findViewById(R.id.iv_back_btn);
            LinearLayout rightView = findViewById(R.id.return_left);
            leftView.setOnClickListener(v -> {
                onBackPressed();
            });
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
        // Clears the flag set in onCreate.
        AppUtils.isStartLoginPage = false;
    }
}
