/*
 * Checks that a web view built with only the doodle worker plugin turns a page load error into
 * exactly one SHOW_DEFAULT_LOGO message. The test registers its own receiver with the shared
 * MsgDispatcher, builds the web view, and drives the error through the shadow's WebViewClient. It
 * then drains the main looper and counts what the receiver heard. The receiver is unregistered in
 * finally so the dispatcher singleton does not keep it for later tests.
 */
package com.alrivik.feature.webwindow.nezha;

import android.os.Looper;

import com.alrivik.feature.webwindow.nezha.plugin.doodle.WebDoodleAppworkerPlugin;
import com.alrivik.feature.webwindow.webview.WebViewBuilder;
import com.alrivik.feature.webwindow.webview.WebViewParam;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.uc.nezha.plugin.PluginConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web doodle's web view loads the doodle's worker plugin; when its page fails to load, the
 * home page is asked to show its default logo instead.
 */
@RunWith(RobolectricTestRunner.class)
public class WebDoodlePluginTest {

    @Test
    public void aFailingDoodlePageBringsBackTheDefaultLogo() {
        List<Integer> heard = new ArrayList<>();
        // Records only the message id and ignores the message body, so the count says how many
        // times the id arrived.
        MsgDispatcher.Receiver receiver = (id, message) -> heard.add(id);
        MsgDispatcher.ReceiverProvider provider = () -> receiver;
        int[] ids = {MessageDef.SHOW_DEFAULT_LOGO};
        MsgDispatcher.getInstance().register(ids, provider);
        try {
            WebViewParam param = new WebViewParam();
            param.setContext(RuntimeEnvironment.getApplication());
            param.setWebViewId(7);
            param.setPluginConfig(new PluginConfig().with(WebDoodleAppworkerPlugin.class));
            WebViewWrapper webView = WebViewBuilder.build(param);
            // The web view id set on the param is also what the wrapper reports as its JS callback
            // id.
            assertEquals(7, webView.getJsCallBackId());

            shadowOf(webView.getBrowserWebView()).getWebViewClient()
                    .onReceivedError(webView.getBrowserWebView(), -2, "host lookup", "https://doodle.example/");
            // Drains the main looper so a message that was posted rather than sent at once is also
            // counted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, heard.size());
        } finally {
            MsgDispatcher.getInstance().unregister(ids, provider);
        }
    }
}
