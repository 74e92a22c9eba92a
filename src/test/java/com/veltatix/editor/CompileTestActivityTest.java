package com.veltatix.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.bririlin.browser.R;
import com.veltatix.engine.core.EffectEditorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picture editor's compile test screen, started by its class name as `am start` does (nothing in
 * the app opens it) after the effect SDK is set up as the picture editor's library loader does it
 * (no licence: it stays unverified): the manifest resolves it, it shows its picture and its buttons,
 * and back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CompileTestActivityTest {

    @Test
    public void startedByClassNameItShowsItsViewsAndBackClosesIt() {
        EffectEditorManager.getInstance().initSdk(RuntimeEnvironment.getApplication(), null);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.veltatix.editor.CompileTestActivity");
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        ActivityController<CompileTestActivity> controller =
                Robolectric.buildActivity(CompileTestActivity.class, intent).setup();
        Activity activity = controller.get();
        try {
            assertTrue(activity.findViewById(R.id.iv_picture).isShown());
            for (int id : new int[]{R.id.bt_compile, R.id.bt_compile_all, R.id.bt_destroy_compile_editor,
                    R.id.bt_destroy_picture_editor}) {
                Button button = activity.findViewById(id);
                assertTrue(button.isShown() && button.getText().length() > 0);
            }
            activity.findViewById(R.id.iv_back).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
