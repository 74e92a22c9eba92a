package com.aliyun.tongyi.host;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.server.AppStandInServer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: `mvn -q test -Dtest=StartHost [-Dstart=TARGET]`. Robolectric, Android's
 * stand-in host, creates the manifest's Application; this starts the launcher activity (or TARGET: an
 * activity's class name or a URI that the manifest's intent filters take, as `am start` does),
 * follows the activities that start, prints each one shown and saves a PNG of the last window to
 * target/start/screenshot.png. The app's servers are the stand-in in stubs/, on this machine. It is
 * no test of the suite: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {
    private static AppStandInServer server;

    /** The app's servers are the stand-in on this machine; the setting points the app at it. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppStandInServer(0);
        System.setProperty("tongyi.server.url", server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Launcher launcher = new Launcher();
        launcher.start(Launcher.intentFor(System.getProperty("start", "")));
        Launcher.settle();
        Activity top = launcher.top();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog shown over " + top.getClass().getName());
        }
        File out = new File(System.getProperty("start.screenshot", "target/start/screenshot.png"));
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screenshot(window, top.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /** Draws the activity's window and, over it, the dialog's window, at a phone's size. */
    private static Bitmap screenshot(View top, View activity) {
        int width = 1080;
        int height = 2340;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View view : top == activity ? new View[]{activity} : new View[]{activity, top}) {
            int mode = view == activity ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, mode), View.MeasureSpec.makeMeasureSpec(height, mode));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            int save = canvas.save();
            if (view != activity) {
                canvas.drawColor(0x99000000);
                canvas.translate((width - view.getMeasuredWidth()) / 2f, (height - view.getMeasuredHeight()) / 2f);
            }
            view.draw(canvas);
            canvas.restoreToCount(save);
        }
        return bitmap;
    }
}
