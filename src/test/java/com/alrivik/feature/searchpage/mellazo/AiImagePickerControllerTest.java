package com.alrivik.feature.searchpage.mellazo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.searchpage.mellazo.imagepicker.MellaZoImagePickerListener;
import com.alrivik.feature.searchpage.mellazo.imagepicker.MellaZoPickImageData;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AI picture panel's image picker, asked for through MsgDispatcher: the phone's picture
 * chooser opens, the picture chosen reaches the listener, and a chooser left without a pick tells
 * it an empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class AiImagePickerControllerTest {

    @Test
    public void theChosenPictureReachesTheListenerAndNoPickGivesAnEmptyList() {
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity activity = shadowOf(controller.get());
        List<List<MellaZoPickImageData>> results = new ArrayList<>();

        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_OPEN_AI_PIC_IMAGE_PICKER,
                (MellaZoImagePickerListener) list -> results.add(list));
        ShadowActivity.IntentForResult chooser = activity.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        assertEquals("image/*", chooser.intent.getType());
        activity.receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(1, results.size());
        assertEquals("content://media/external/images/media/7", results.get(0).get(0).url);

        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_OPEN_AI_PIC_IMAGE_PICKER,
                (MellaZoImagePickerListener) list -> results.add(list));
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, results.get(1).size());
        controller.pause().stop().destroy();
    }
}
