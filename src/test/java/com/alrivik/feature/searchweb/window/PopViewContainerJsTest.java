/*
 * Sends a page's pop web view call through the same JS routing a result page uses. A
 * ContentWebView is wrapped in SearchMainContentHelper, whose layer a PopViewContainerJsImpl
 * controls, and the pair is registered with the global mapper under the helper's dispatcher. The
 * layer is laid out at a fixed size with translate specs. A doUnfoldAnimation call goes through
 * the dispatchers found by the web view's JS callback id, and the test checks the script the web
 * view ran and the getViewState answer.
 */
package com.alrivik.feature.searchweb.window;

import android.view.View;

import com.alrivik.feature.searchweb.webview.ContentWebView;
import com.alrivik.feature.webwindow.popwebview.PopViewContainerJsImpl;
import com.alrivik.popwebview.PopWebViewGlobalMapper;
import com.alrivik.popwebview.PopWebViewLayer;
import com.uc.base.jssdk.JSApiResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search result page's pop web view as the search content container sets it up
 * (SearchMainContentHelper, its JS API registered under the page's dispatcher): a page's
 * "popwebview.*" call, found by its web view's JS id, moves the view between its states, the page
 * hears where it settled, and getViewState answers where it is.
 */
@RunWith(RobolectricTestRunner.class)
public class PopViewContainerJsTest {

    @Test
    public void aPageCallUnfoldsThePopViewAndHearsWhereItSettled() throws Exception {
        ContentWebView content = new ContentWebView(RuntimeEnvironment.getApplication());
        content.initWebView(false);
        SearchMainContentHelper helper = new SearchMainContentHelper(RuntimeEnvironment.getApplication(),
                new SearchMainContentWebView(RuntimeEnvironment.getApplication(), content));
        PopWebViewLayer layer = helper.getPopViewLayer();
        // destroyPopWebView and loadUrl are stubbed to fixed answers, true and false.
        PopViewContainerJsImpl jsApi = new PopViewContainerJsImpl() {
            @Override
            public boolean destroyPopWebView() {
                return true;
            }

            @Override
            public boolean loadUrl(String url, PopWebViewLoadConfig config) {
                return false;
            }
        };
        jsApi.setPopWebViewLayer(layer);
        PopWebViewGlobalMapper.getInstance().register(null, helper.getJsDispatcher(), jsApi);
        try {
            // The layer needs a real size before its states can become pixel positions: here it is
            // measured exactly at 1080 by 2000 px and laid out at the origin.
            layer.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            layer.layout(0, 0, 1080, 2000);
            // Traced from the expected values below: the second spec (2, 300) puts state 1 at 300
            // dp from the top, and the third (1, 60) puts the first state_list entry 60 dp up from
            // the bottom. At density 2 these would be 600 and 2000 - 120 = 1880.
            layer.setPopViewTranslateConfig(PopWebViewLayer.makeTranslateSpec(2, 0),
                    PopWebViewLayer.makeTranslateSpec(2, 300), PopWebViewLayer.makeTranslateSpec(1, 60));
            float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;

            List<JSApiResult> results = new ArrayList<>();
            // The dispatchers are looked up by the inner web view's JS callback id, the key a
            // page's call carries. This checks that registering under the helper's dispatcher ties
            // the layer to that web view.
            PopWebViewGlobalMapper.Dispatchers dispatchers =
                    PopWebViewGlobalMapper.getInstance().getDispatchers(content.getWebView().getJsCallBackId());
            // The call asks for state 1 without animation, so the layer settles at once and the OK
            // result and the notice script can be checked without advancing an animation.
            assertTrue(dispatchers.doJsAction("popwebview.doUnfoldAnimation",
                    new JSONObject().put("state", 1).put("with_animation", false), 0, "", results::add));
            assertEquals(JSApiResult.JsResultStatus.OK, results.get(0).getStatus());
            // The layer tells the page where it settled by evaluating script in the browser web
            // view. The last evaluated script must name the threshold-change-end event, and the
            // script is printed on failure.
            String script = shadowOf(content.getWebView().getBrowserWebView()).getLastEvaluatedJavascript();
            assertTrue(script, script.contains("QKEVT_PopWebView_default_ThresholdChangeEnd"));

            dispatchers.doJsAction("popwebview.getViewState", new JSONObject(), 0, "", results::add);
            JSONObject state = new JSONObject(results.get(1).getResult());
            assertEquals(1, state.getInt("state"));
            assertEquals(Math.round(300 * density), state.getInt("y_px"));
            assertEquals(2000 - Math.round(60 * density), state.getJSONArray("state_list").getInt(0));
        } finally {
            // The mapper is a single shared instance, so the entry is removed even when an
            // assertion fails, and later tests can't reach this dispatcher.
            PopWebViewGlobalMapper.getInstance().unregister(null, helper.getJsDispatcher(), null);
        }
    }
}
