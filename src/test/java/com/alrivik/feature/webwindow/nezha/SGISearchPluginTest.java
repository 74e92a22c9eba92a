package com.alrivik.feature.webwindow.nezha;

import com.alrivik.feature.searchweb.model.SearchDataInfo;
import com.alrivik.feature.webwindow.nezha.plugin.search.SGISearchPlugin;
import com.alrivik.feature.webwindow.webview.WebViewBuilder;
import com.alrivik.feature.webwindow.webview.WebViewImpl;
import com.alrivik.feature.webwindow.webview.WebViewParam;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.main.NezhaHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A search result page's web view loads the SGI search plugin over the browser's plugins (as the
 * search web window's content view does): as a result page starts, the page gets its SGI
 * environment and the search it shows, whose page id, query id and query come from its address.
 */
@RunWith(RobolectricTestRunner.class)
public class SGISearchPluginTest {

    @Test
    public void aResultPageGetsItsEnvironmentAndTheSearchFromItsAddress() {
        WebViewParam param = new WebViewParam();
        param.setContext(RuntimeEnvironment.getApplication());
        param.setWebViewId(3);
        param.setPluginConfig(NezhaHelper.createPluginConfig().with(SGISearchPlugin.class));
        WebViewWrapper webView = WebViewBuilder.build(param);
        SearchDataInfo info = new SearchDataInfo();
        info.setSearchText("旧的");
        ((WebViewImpl) webView.getBrowserWebView()).getWebContainer().getPlugin(SGISearchPlugin.class).setSearchInfo(info);

        String url = "https://test-env.corp.example/s?q=%E5%A4%A9%E6%B0%94&pageid=p7&queryid=q9";
        shadowOf(webView.getBrowserWebView()).getWebViewClient().onPageStarted(webView.getBrowserWebView(), url, null);

        String js = shadowOf(webView.getBrowserWebView()).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("window.__sgi.statusBarHeight=\"") && js.contains("vw\";"));
        assertEquals("p7", info.getPageId());
        assertEquals("q9", info.getQueryId());
        assertEquals("天气", info.getSearchText());
        assertTrue(js, js.contains("\\\"pageId\\\":\\\"p7\\\"") && js.contains("天气"));
    }
}
