package com.talvovex.tools;

import android.view.View;

import com.alrivik.feature.aistudio.data.AiStudioRouteData;
import com.alrivik.feature.searchpage.mellazo.imagepicker.MellaZoImagePickerListener;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.Map;

/**
 * The AI studio's ways out to the browser: picking another picture goes to the AI picture panel's
 * image picker (MSG_OPEN_AI_PIC_IMAGE_PICKER), whose pick reaches the listener.
 */
public class AIStudioSchemaTools {
    public static void openImagePicker(View page, int bizType, MellaZoImagePickerListener listener,
                                       AiStudioRouteData route, Map<String, Object> extra) {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_AI_PIC_IMAGE_PICKER, listener);
    }
}
