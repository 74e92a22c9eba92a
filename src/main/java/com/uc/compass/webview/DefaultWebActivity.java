package com.uc.compass.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.app.LoadUrlParams;
import com.uc.compass.export.perf.CompassPrerenderHandler;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.page.CompassPageFactory;
import com.uc.compass.page.CompassPageUtil;
import com.uc.compass.page.CompassSwiper;
import com.uc.compass.page.ICompassPage;
import com.uc.compass.page.lifecycle.CompassLifecycle;
import com.uc.webview.export.WebResourceError;

/**
 * 使用 webview 封装的 H5 容器
 *
 */
public class DefaultWebActivity extends Activity {
    static {
        ReportUtil.addClassCallTime(1991514314);
    }

    private static final String TAG = DefaultWebActivity.class.getSimpleName();

    /**
     * The page now shown; each branch of onCreate sets it, and in the prerender branch it is set
     * later, from the dialog callbacks.
     */
    ICompassPage mPage;
    /**
     * Passes activity lifecycle states to its listeners; only the generic branch at the end of
     * onCreate registers the page with it.
     */
    CompassLifecycle mLifecycle = new CompassLifecycle();
    CompassPrerenderHandler.Client mPrerenderClient;
    /**
     * Holds the web view returned by addPrerender until onDetach or the dialog's cancel path hands
     * it to destroyPrerender.
     */
    ICompassWebView mPrerenderWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before the branches so that every branch, and the dialog callbacks that capture it
        // as a final local, attach their page view to the same root.
        final FrameLayout container = new FrameLayout(this);
        this.setContentView(container);

        Bundle extras = getIntent().getExtras();
        String url = extras.getString("url");

        if (TextUtils.equals("swiper://novel", url)) {
            CompassSwiper page = new CompassSwiper(this, null, mockSwiper());
            // This branch returns without calling addLifecycleListener, so the swiper gets no
            // lifecycle states from this activity.
            page.render(0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(page.getView(), params);
            container.setBackgroundColor(Color.YELLOW);
            mPage = page;
            return;
        }

        if (TextUtils.equals("swiper://novel?prerender", url)) {
            // Of these callbacks only onDetach does anything: it hands the prerendered view to
            // destroyPrerender and then clears the field.
            mPrerenderClient = new CompassPrerenderHandler.Client() {
                @Override
                public void onAttach() {
                }

                @Override
                public void onCommit(String url) {
                }

                @Override
                public void onDetach() {
                    CompassPrerenderHandler.instance().destroyPrerender(mPrerenderWebView);
                    mPrerenderWebView = null;
                }

                @Override
                public void onError(String url, WebResourceError error) {
                }

                @Override
                public void onReady(String url) {
                }

                @Override
                public void onStart(String url) {
                }

                @Override
                public boolean shouldBlock(String url, Bundle options) {
                    return false;
                }
            };
            String url2 = "https://swiperjs.com/";
            String rfHost = "";
            // maxCount and maxCountPerDay go to addPrerender as the overall and per-day prerender
            // limits.
            int maxCount = 3;
            int maxCountPerDay = 1;
            mPrerenderWebView = CompassPrerenderHandler.instance().addPrerender(mPrerenderClient, this, url2, rfHost, maxCount, maxCountPerDay);
            // When addPrerender returns null, no dialog is shown and the branch returns with the
            // container left empty.
            if (mPrerenderWebView != null) {
                new AlertDialog.Builder(this)
                        .setTitle("Prerender confirm")
                        .setMessage("Whether use prerender webview?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            // "Yes" leaves the prerendered view alive and shows the swiper on the
                            // yellow container.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CompassSwiper page = new CompassSwiper(DefaultWebActivity.this, null, mockSwiper());
                                page.render();
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                container.addView(page.getView(), params);
                                container.setBackgroundColor(Color.YELLOW);
                                mPage = page;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            // Runs when the dialog is cancelled rather than answered, for example
                            // with the back key; it destroys the prerender first and then shows
                            // the same swiper.
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                CompassPrerenderHandler.instance().destroyPrerender(mPrerenderWebView);
                                CompassSwiper page = new CompassSwiper(DefaultWebActivity.this, null, mockSwiper());
                                page.render();
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                container.addView(page.getView(), params);
                                container.setBackgroundColor(Color.YELLOW);
                                mPage = page;
                            }
                        })
                        .show();
            }
            // Returns so that the generic page path below is not also run for the prerender url.
            return;
        }

        // Builds page info from the url and asks the factory for a matching page; a null result
        // adds no view.
        ICompassPage page = CompassPageFactory.pageWithPageInfo(CompassPageUtil.createPageInfoFromUrl(new LoadUrlParams(this, url, null, null)), this, null);
        if (page != null) {
            page.loadUrl(url);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(page.getView(), params);
            container.setBackgroundColor(Color.RED);
        }
        mPage = page;
        mLifecycle.addLifecycleListener(page);
        // CREATE is sent after the view is attached and the listener is registered, so the page
        // receives it with its view already in the container.
        mLifecycle.update(CompassLifecycle.State.CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super runs first, then the state goes to the lifecycle; onPause and onResume follow the
        // same order.
        mLifecycle.update(CompassLifecycle.State.DESTROY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLifecycle.update(CompassLifecycle.State.PAUSE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLifecycle.update(CompassLifecycle.State.RESUME);
    }

    /**
     * Builds the swiper config: a bar page url, a height of 64, and a "list" of three entries,
     * each an object with a url and a title.
     */
    private static JSON mockSwiper() {
        JSONObject config = new JSONObject();
        config.put("url", "https://pages.intranet.example/web-compass/h5demo/compass/swiper-bar.html");
        config.put("height", 64);

        JSONArray arr = new JSONArray();
        // The array goes into config before it is filled; config keeps that same array instance,
        // so the three adds below show up in it.
        config.put("list", arr);
        arr.add(toJSONObject("https://swiperjs.com/", "书架"));
        arr.add(toJSONObject("https://ucelder-novel.uc.cn/ucelder?page_id=ucelderbookstore_ios&csr=1", "精选"));
        arr.add(toJSONObject("https://ucelder-novel.uc.cn/ucelder?page_id=ucelderbookstore_free&csr=1", "免费"));
        return config;
    }

    /**
     * Builds one list entry with exactly two keys, "url" and "title".
     */
    private static JSONObject toJSONObject(String url, String title) {
        JSONObject ret = new JSONObject();
        ret.put("url", url);
        ret.put("title", title);
        return ret;
    }
}
