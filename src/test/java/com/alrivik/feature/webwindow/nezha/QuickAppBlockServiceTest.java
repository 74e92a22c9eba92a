package com.alrivik.feature.webwindow.nezha;

import com.alrivik.startup.task.InitNezhaTask;
import com.alrivik.feature.webwindow.webview.WebViewBuilder;
import com.alrivik.feature.webwindow.webview.WebViewImpl;
import com.alrivik.feature.webwindow.webview.WebViewParam;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.uc.nezha.NeZha;
import com.uc.nezha.base.delegate.interfaces.NetworkDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The start's web container task mounts the quick app block, whose network delegate then sees each
 * request of every page; with no block list delivered, a request goes where it was going.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickAppBlockServiceTest {

    @Test
    public void theStartMountsTheQuickAppBlockOverEveryPagesRequests() {
        int before = NeZha.getDelegates(NetworkDelegate.class).size();
        new InitNezhaTask(0).execute();
        assertEquals(before + 1, NeZha.getDelegates(NetworkDelegate.class).size());

        WebViewParam param = new WebViewParam();
        param.setContext(RuntimeEnvironment.getApplication());
        WebViewWrapper webView = WebViewBuilder.build(param);
        String url = "https://quickapp.example.com/open?page=1";
        assertEquals(url, ((WebViewImpl) webView.getBrowserWebView()).getWebContainer().onBeforeSendRequest(url, new java.util.HashMap<>()));
    }
}
