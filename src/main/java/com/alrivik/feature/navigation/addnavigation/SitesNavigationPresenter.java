/*
 * Drives the sites navigation page. On construction it registers itself with the view and requests
 * an embedded Flutter view through the message dispatcher, and the created wrapper is delivered to
 * view.load. Lifecycle calls are forwarded to the view cast to SitesNavigationPage. The
 * add-to-navigation action first asks whether a fixed URL is already in navigation. If it is, a
 * toast is shown; otherwise an add request is sent. The outcome is reported as a button_click
 * event with status success or fail.
 */
package com.alrivik.feature.navigation.addnavigation;

import android.webkit.ValueCallback;
import android.widget.Toast;

import com.bririlin.browser.R;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.flutter.NewFlutterViewWrapper;
import com.alrivik.feature.navigation.evo.EvoNavigationManager;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.HashMap;
import java.util.Map;

public class SitesNavigationPresenter implements SitesNavigationContract.Presenter {

    // 网站导航
    public static final String LINK = "http://www.portal.example?qk_biz=plusnavi&qk_module=sites&qk_params=%7B%22is_plus%22%3A%220%22%2C%22top_margin%22%3A%2260%22%7D";

    // 网站导航-新版 没有上面的边距输入
    public static final String LINK_WITH_PLUS = "http://www.portal.example?qk_biz=plusnavi&qk_module=sites&qk_params=%7B%22is_plus%22%3A%221%22%7D";

    private SitesNavigationContract.View view;

    public SitesNavigationPresenter(SitesNavigationContract.View view) {
        // Without an explicit URL, the Flutter view is created from LINK.
        this(view, LINK);
    }

    public SitesNavigationPresenter(SitesNavigationContract.View view, String articleUrl) {
        this.view = view;
        // The presenter is set on the view before the Flutter view is requested, so it is already
        // in place for any load call that the request leads to.
        this.view.setPresenter(this);
        // 创建flutter-view
        this.createFlutterView(articleUrl);
    }

    private void createFlutterView(String articleUrl) {
        // The request is a raw map with two keys: deeplink holds the URL, and callback passes the
        // created wrapper on to view.load.
        HashMap params = new HashMap();
        params.put("deeplink", articleUrl);
        params.put("callback", new ValueCallback<NewFlutterViewWrapper>() {
            @Override
            public void onReceiveValue(NewFlutterViewWrapper value) {
                view.load(value);
            }
        });
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CREATE_EMBEDED_FLUTTER_VIEW, params);
    }

    @Override
    public boolean handleKeyBack() {
        return false;
    }

    @Override
    public void addToNavi() {
        // Always adds the same fixed URL and title, no matter which articleUrl the constructor
        // used.
        checkAndAddNavigation("https://www.portal.example/?qk_biz=navi&qk_module=jingxuan", ResHelper.getString(R.string.jingxuan));
    }

    @Override
    public void detachFlutter() {
        view.detachFlutter();
    }

    /**
     * Each lifecycle call casts view to SitesNavigationPage, so any other View implementation
     * causes a ClassCastException.
     */
    @Override
    public void onDestroy() {
        ((SitesNavigationPage) view).onDestroy();
    }

    @Override
    public void onPause() {
        ((SitesNavigationPage) view).onPause();
    }

    @Override
    public void onResume() {
        ((SitesNavigationPage) view).onResume();
    }

    @Override
    public void onStart() {
        ((SitesNavigationPage) view).onStart();
    }

    @Override
    public void onStop() {
        ((SitesNavigationPage) view).onStop();
    }

    private void checkAndAddNavigation(String url, String title) {
        // 点击“添加到导航”的数据监控
        ValueCallback<Boolean> addWidgetCallback = new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                // True means the widget was added. On false,
                // EvoNavigationManager.onAddWidgetFailed is called before fail is reported.
                if (value) {
                    reportButtonStatus("success");
                } else {
                    EvoNavigationManager.onAddWidgetFailed();
                    reportButtonStatus("fail");
                }
            }
        };
        // The check message takes a positional array: the URL, then a callback whose true result
        // means the URL is already in navigation.
        Object[] checkParams = new Object[]{
                url, new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                        // For a duplicate, the toast is shown and fail is reported, and no add
                        // request is sent.
                        if (value) {
                            ToastManager.getInstance().showToast(ResHelper.getString(R.string.exist_same_navi), Toast.LENGTH_SHORT);
                            reportButtonStatus("fail");
                        } else {
                            // The add message takes its arguments by position in this order:
                            // title, url, null, the completion callback, then 6.
                            Object[] params = new Object[]{
                                    title, url, null, addWidgetCallback, 6
                            };
                            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ADD_NAVIGATION_WIDGET, params);
                        }
                    }
                }
        };
        // Starts the chain: check, then add only if the URL is absent, and report the result at
        // each end point.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CHECK_IF_TARGET_IN_NAVIGATION, checkParams);
    }

    private void reportButtonStatus(String status) {
        // Each report carries a single status key on the shared BUTTON_CLICK event.
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        StatAgent.onEvent(
                SitesNavigationPageStatDef.BUTTON_CLICK,
                params
        );
    }
}
