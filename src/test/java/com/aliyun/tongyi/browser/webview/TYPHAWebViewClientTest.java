/*
 * Builds a TYPHAWebViewClient over a proxy delegate that does nothing and writes a small picture
 * to the cache. It then asks the client for an image response for that picture's path, once after
 * a white-listed page starts and once after a foreign one. The white-listed page gets a response
 * and the foreign one gets null.
 */
package com.aliyun.tongyi.browser.webview;

import android.content.Context;

import com.aliyun.tongyi.browser.utils.WebUtils;
import com.taobao.pha.core.ui.view.IWebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The PHA page's requests for a local picture by its path. */
@RunWith(RobolectricTestRunner.class)
public class TYPHAWebViewClientTest {

    @Test
    public void onlyAWhiteListedPageReadsALocalPicture() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File picture = new File(context.getCacheDir(), "photo.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // A dynamic proxy answers the delegate's calls with null, so only the client's own logic
        // decides the result.
        IWebViewClient delegate = (IWebViewClient) Proxy.newProxyInstance(IWebViewClient.class.getClassLoader(),
                new Class<?>[]{IWebViewClient.class}, (proxy, method, args) -> null);
        TYPHAWebViewClient client = new TYPHAWebViewClient(context, delegate, null);
        String url = WebUtils.toTongyiImgUrl(picture.getPath());
        String path = WebUtils.SCHEME_TONGYI_IMG_PATH + picture.getPath();

        // The URL given to onPageStarted is what the later request is judged by; the second start
        // replaces it.
        client.onPageStarted(null, "https://tongyi.aliyun.com/qianwen/", null);
        assertNotNull(client.createImageWebResourceResponse(url, path));
        client.onPageStarted(null, "https://example.com/page", null);
        assertNull(client.createImageWebResourceResponse(url, path));
    }
}
