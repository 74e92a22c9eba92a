/*
 * Each test opens CompassAppActivity on PAGE and takes the object that the page's WebView exposes
 * to JavaScript under compassBridge, then calls the echo module through it. Enabling the protocol
 * depends on the page host being in the settings host list. The manifest and settings written
 * through the bridge live in process-wide singletons, so tearDown destroys every opened screen and
 * resets the switch, the list and the manifest.
 */
package com.uc.compass.jsbridge.handler;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.uc.compass.app.CompassAppActivity;
import com.uc.compass.base.Settings;
import com.uc.compass.devtools.Devtools;
import com.uc.compass.export.module.message.ICompassJSBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dev tools' echo module on a compass page: closed until a page of a listed host opens the
 * protocol; then a manifest put in by hand makes the url an app page whose preheat info is its
 * data template filled from the page's url, and a list setting is kept and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class EchoHandlerTest {
    private static final String HOSTS = "cms_compass_devtools_host_list";
    private static final String PAGE = "https://app.example/shop?id=7";
    /**
     * The preheat rule matches urls by prefix and prefetches an items url whose ${id} is filled
     * from the id parameter of the page url.
     */
    private static final String MANIFEST = "{\"name\":\"shop\",\"pages\":[{\"url\":\"https://app.example/shop\"}],"
            + "\"preheat\":[{\"match\":{\"prefixes\":[\"https://app.example/shop\"]},"
            + "\"prefetch_data\":[{\"type\":\"data\",\"url\":\"https://api.example/items?id=${id}\"}]}]}";

    /**
     * Every opened screen is kept here so that tearDown can destroy it.
     */
    private final java.util.List<ActivityController<CompassAppActivity>> mScreens = new java.util.ArrayList<>();

    /**
     * Settings, the devtools switch and the manifest store outlive a single test, so all three are
     * reset along with the screens.
     */
    @After
    public void tearDown() {
        for (ActivityController<CompassAppActivity> screen : mScreens) {
            screen.pause().stop().destroy();
        }
        Devtools.setDevtoolsProtocolSwitch(false);
        Settings.getInstance().setList(HOSTS, "", ",", 1);
        com.uc.compass.manifest.ManifestManager.getInstance().clearManifest("shop");
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private ICompassJSBridge openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompassAppActivity.class).putExtra("url", PAGE);
        ActivityController<CompassAppActivity> screen = Robolectric.buildActivity(CompassAppActivity.class, intent).setup();
        mScreens.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow WebView hands back the object added as a JavaScript interface under
        // compassBridge, which is the same bridge a page script calls.
        return (ICompassJSBridge) shadowOf(findWebView(screen.get().getWindow().getDecorView())).getJavascriptInterface("compassBridge");
    }

    private static JSONObject call(ICompassJSBridge bridge, String name, String args) throws Exception {
        return new JSONObject(bridge.invoke(name, args, "cb"));
    }

    @Test
    public void aListedPageOpensTheProtocolAndReadsItsPreheatInfo() throws Exception {
        ICompassJSBridge page = openPage();
        assertEquals("echo js api not enabled", call(page, "echo.getSetting", "{\"key\":\"k\"}").getString("msg"));
        // The page host is not yet in the host list, so switching the protocol on is refused.
        assertEquals("not allowed", call(page, "echo.enableDevtoolsProtocol", null).getString("msg"));

        Settings.getInstance().setList(HOSTS, "app.example", ",", 1);
        assertEquals(true, call(page, "echo.enableDevtoolsProtocol", null).get("data"));
        JSONObject put = new JSONObject().put("name", "shop").put("content", MANIFEST);
        assertEquals(0, call(page, "echo.putManifest", put.toString()).getInt("code"));

        // Opened again, the url is a page of the manifest's app.
        JSONObject info = call(openPage(), "echo.preheatInfo", null).getJSONObject("data");
        // PAGE carries id=7, so the template's ${id} becomes 7 in the prefetch url.
        assertEquals("https://api.example/items?id=7", info.getJSONArray("dataPrefetch").getJSONObject(0).getString("url"));

        assertEquals(0, call(page, "echo.updateSetting",
                "{\"key\":\"cms_test_list\",\"value\":\"a.example, b.example\",\"type\":\"list\",\"matching\":\"full\"}").getInt("code"));
        // The space after the comma in the stored value is dropped when the list is read back.
        assertEquals("a.example,b.example", call(page, "echo.getSetting", "{\"key\":\"cms_test_list\",\"type\":\"list\"}")
                .getJSONObject("data").getString("value"));
        // The list was stored with full matching, so it does not match a value that only begins
        // with one of its entries.
        assertFalse(Settings.getInstance().isMatched("cms_test_list", "a.example/x"));
    }
}
