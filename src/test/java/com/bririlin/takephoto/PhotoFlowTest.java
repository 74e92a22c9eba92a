/*
 * Drives the photo flow through UAppPhotoEditorManager with every permission granted and a
 * listener that records each step and picture it receives. Each test starts the flow from a plain
 * host activity and reads the started intents from the host's shadow. Because Robolectric does not
 * launch those screens itself, each test builds the capture or edit activity from the recorded
 * intent. Some tests skip the camera and hand bytes straight to the flow manager's processPicture.
 * The after-hook clears the manager's config and flowManager fields, so the next test's init
 * starts from no earlier state.
 */
package com.bririlin.takephoto;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.bririlin.browser.R;
import com.bririlin.takephoto.activity.CaptureActivity;
import com.bririlin.takephoto.activity.PicEditActivity;
import com.bririlin.takephoto.capture.CapturePage;
import com.bririlin.takephoto.impl.IFlowProcessListener;
import com.bririlin.takephoto.impl.IPermissionChecker;
import com.bririlin.takephoto.impl.Picture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo flow: its start opens the capture screen, a shot or the album's pick opens the edit screen, whose confirm saves the crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFlowTest {
    /**
     * Records every step the flow listener reports, in order, so tests can assert both which steps
     * arrived and how many.
     */
    private final List<IFlowProcessListener.FLOW_STEP> steps = new ArrayList<>();
    /**
     * Filled alongside steps, so pictures.get(i) belongs to steps.get(i); it may hold nulls if a
     * step carries no picture.
     */
    private final List<Picture> pictures = new ArrayList<>();
    private Application app;
    /** The page that starts the flow: an activity, as the flow's startActivity calls need. */
    private Activity host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UAppPhotoEditorManager.Config config = new UAppPhotoEditorManager.Config(app)
                .setCropCacheDir(new File(app.getCacheDir(), "crop").getPath());
        // Grants every check and answers every request at once, so the flow never waits on a
        // permission dialog.
        config.setPermissionChecker(new IPermissionChecker() {
            @Override
            public PERMISSION_STATE checkSinglePermission(Context context, String permission) {
                return PERMISSION_STATE.PERMISSION_GRANTED;
            }

            @Override
            public void request(Activity activity, String[] permissions, PermissionResultCallBack callBack) {
                // The callback runs synchronously inside request, so the flow goes on within the
                // same call.
                callBack.onPermissionGranted();
            }
        });
        UAppPhotoEditorManager.getInstance().init(config);
        // setup() takes the host through create, start and resume, so the flow's startActivity
        // calls come from a resumed activity.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Resets both fields to null by reflection on the manager instance, so state from one
        // test's init and flow cannot carry into the next.
        for (String name : new String[]{"config", "flowManager"}) {
            Field field = UAppPhotoEditorManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(UAppPhotoEditorManager.getInstance(), null);
        }
    }

    private void startFlow() {
        // The listener appends to both lists in one place, which keeps their indices aligned.
        UAppPhotoEditorManager.getInstance().startFlow(host, (step, picture) -> {
            steps.add(step);
            pictures.add(picture);
        });
    }

    @Test
    public void startOpensTheCameraAndSkipEndsTheFlow() {
        startFlow();
        // getNextStartedActivity removes the intent from the shadow's queue, so a later call
        // returns the next one started.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());

        // Builds the capture screen from the exact intent the flow started, so any extras the flow
        // put on it reach the activity.
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, started).setup();
        CaptureActivity activity = controller.get();
        CapturePage page = (CapturePage) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull("the resumed page runs the camera", page.getCamera());

        activity.findViewById(R.id.uapp_capture_skip).performClick();
        // Runs the work posted to the main looper by the click before the steps and finishing are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one step, USER_SKIP, must be reported; a second step or a different one fails
        // the equality.
        assertEquals(List.of(IFlowProcessListener.FLOW_STEP.USER_SKIP), steps);
        assertTrue(activity.isFinishing());
        // Completes the lifecycle so the screen ends destroyed before the next test runs.
        controller.pause().stop().destroy();
    }

    @Test
    public void theAlbumsPickOpensTheEditScreenAndNoPickKeepsTheCamera() {
        startFlow();
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, started).setup();
        CaptureActivity activity = controller.get();

        activity.findViewById(R.id.uapp_capture_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancelled pick with null data must only show a toast; the null check below shows that
        // no edit screen was started.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("未选择图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.uapp_capture_album).performClick();
        pick = shadowOf(activity).getNextStartedActivity();
        // Only the URI is checked afterwards, against the picture the flow manager stores, so its
        // content is never read here.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // An OK result with data opens the edit screen from the capture activity, not from the
        // host.
        assertEquals(PicEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(picked, UAppPhotoEditorManager.getInstance().getFlowManager().getPicture().getUri());
        controller.pause().stop().destroy();
    }

    @Test
    public void aShotIsCroppedToTheFrameAndSaved() throws Exception {
        startFlow();
        // Drains the capture screen's intent, so the next call returns the intent started by
        // processPicture.
        shadowOf(host).getNextStartedActivity();
        // A 400 by 300 solid bitmap compressed as JPEG at quality 90 gives real, decodable bytes
        // for the edit screen to crop.
        Bitmap shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Passes the bytes straight to the flow manager, standing in for a shot without running a
        // camera.
        UAppPhotoEditorManager.getInstance().getFlowManager().processPicture(host, Picture.ofBytes(jpeg.toByteArray()));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PicEditActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<PicEditActivity> controller = Robolectric.buildActivity(PicEditActivity.class, started).setup();
        PicEditActivity activity = controller.get();
        // The page takes a tap only 500 ms after it was made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // idleFor advances only the looper's clock, and sleep advances real time, so the 500 ms
        // wait has passed on both clocks before the tap.
        Thread.sleep(600);
        activity.findViewById(R.id.confim).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(IFlowProcessListener.FLOW_STEP.CROP_FINISH), steps);
        // The saved file's path comes from the picture reported with CROP_FINISH, the first and
        // only entry.
        File saved = new File(pictures.get(0).getUri().getPath());
        assertTrue(saved.exists());
        byte[] savedBytes = java.nio.file.Files.readAllBytes(saved.toPath());
        Bitmap cropped = BitmapFactory.decodeByteArray(savedBytes, 0, savedBytes.length);
        // Width over height must be within 0.02 of 0.5625; for example, a 225 by 400 crop gives
        // exactly 0.5625.
        assertEquals("the frame's 9:16", 0.5625f, (float) cropped.getWidth() / cropped.getHeight(), 0.02f);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void aShotThatDoesNotDecodeEndsTheFlowAsACropFailure() {
        startFlow();
        shadowOf(host).getNextStartedActivity();
        // Three bytes that are not an image; the flow still opens the edit screen with them.
        UAppPhotoEditorManager.getInstance().getFlowManager().processPicture(host, Picture.ofBytes(new byte[]{1, 2, 3}));
        Intent started = shadowOf(host).getNextStartedActivity();

        ActivityController<PicEditActivity> controller = Robolectric.buildActivity(PicEditActivity.class, started).setup();
        // No tap is needed: after setup and an idle looper, CROP_FAIL must be the only step and
        // the screen must be finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(IFlowProcessListener.FLOW_STEP.CROP_FAIL), steps);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
