/*
 * Runs a wallpaper through the live browser. The selection message carries a bitmap, and the test
 * waits until the layer behind the windows shows a bitmap, then reads the saved bitmap back by
 * message. Next it calls the page's native bridge to read the wallpaper setting and to turn it
 * off. ResHelper's wallpaper theme flag is checked at each switch, and the saved file is deleted
 * at the end.
 */
package com.alrivik.feature.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.feature.webwindow.injection.JavascriptInjection;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A wallpaper picked (its message) is cropped, saved and shown behind the browser's windows; the
 * wallpaper page's JS calls read and switch it, and switching it off brings back the plain theme.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * Runs the main looper with 10 ms sleeps, up to 500 rounds (about five seconds), so work on
     * other threads can post back; it then asserts the condition instead of returning silently on
     * timeout.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Takes the first child of the content view's root as the wallpaper layer, so the test relies
     * on that layer being the bottom child there.
     */
    private static View wallpaperLayer(BrowserActivity activity) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return root.getChildAt(0);
    }

    @Test
    public void pickedWallpaperShowsBehindTheWindowsAndThePageSwitchesItOff() throws Exception {
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A 400x800 solid red bitmap; its width is the bound in the crop check below.
        Bitmap picked = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        MsgDispatcher.getInstance().sendMessage(MessageDef.ON_CONFIM_WALLPAPER_SELECT, picked);
        BrowserActivity activity = controller.get();
        idleUntil(() -> wallpaperLayer(activity).getBackground() instanceof BitmapDrawable && WallpaperHelper.hasCurrentWallpaper());
        assertTrue(ResHelper.isWallpaperTheme());
        Bitmap[] shown = new Bitmap[1];
        // The cast fixes the ValueCallback type the message carries; the callback fills shown[0],
        // which idleUntil waits on.
        MsgDispatcher.getInstance().sendMessage(MessageDef.GET_WALLPAPER_BITMAP, (ValueCallback<Bitmap>) b -> shown[0] = b);
        idleUntil(() -> shown[0] != null);
        // Only a nonzero height and a width of at most 400 are asserted, which any crop taken from
        // the picked bitmap meets.
        assertTrue("cropped to the screen's shape", shown[0].getHeight() > 0 && shown[0].getWidth() <= 400);

        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, "https://example.com/wallpaper");
        shadowOf(Looper.getMainLooper()).idle();
        WebWindow window = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
        ShadowWebView web = shadowOf(window.getWebView().getBrowserWebView());
        // The bridge is fetched from the shadow WebView and invoked by reflection with a method
        // name, JSON arguments and an id; the id, "1" or "2", is what turns up in the evaluated
        // JavaScript answer.
        Object bridge = web.getJavascriptInterface(JavascriptInjection.NATIVE_BRIDGE_NAME);
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, "wallpaper.getAbility", "{}", "1");
        idleUntil(() -> String.valueOf(web.getLastEvaluatedJavascript()).contains("\"1\""));
        // The answer is JSON inside a JavaScript string, so its quotes appear escaped as \" in the
        // evaluated script.
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("isEnable\\\":true"));

        invoke.invoke(bridge, "wallpaper.setAbility", "{\"isEnable\":false}", "2");
        // Turning it off is expected to leave a plain ColorDrawable on the layer and the wallpaper
        // theme flag cleared.
        idleUntil(() -> wallpaperLayer(activity).getBackground() instanceof ColorDrawable);
        assertFalse(ResHelper.isWallpaperTheme());
        assertNotNull(web.getLastEvaluatedJavascript());

        controller.pause().stop().destroy();
        // The activity is destroyed before the saved file is deleted; delete's result is asserted,
        // so the file must exist at that point.
        assertTrue(new File(WallpaperHelper.getWallpaperPath()).delete());
    }
}
