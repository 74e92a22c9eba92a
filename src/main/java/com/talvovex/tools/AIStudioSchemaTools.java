package com.talvovex.tools;

import android.view.View;

import com.bririlin.skbase.constant.ToolMode;
import com.alrivik.feature.aistudio.data.AiStudioRouteData;
import com.alrivik.feature.searchpage.searchbar.file.SearchPhotoItem;
import com.alrivik.feature.searchpage.mellazo.imagepicker.MellaZoImagePickerListener;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.Map;

/**
 * The AI studio's ways out to the browser: picking another picture goes to the AI picture panel's
 * image picker (MSG_OPEN_AI_PIC_IMAGE_PICKER), whose pick reaches the listener; a picture opened in a tool
 * goes to the image editor's window (MSG_OPEN_AI_IMAGE_EDITOR_WINDOW).
 */
public class AIStudioSchemaTools {
    public static void openImagePicker(View page, int bizType, MellaZoImagePickerListener listener,
                                       AiStudioRouteData route, Map<String, Object> extra) {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_AI_PIC_IMAGE_PICKER, listener);
    }

    /**
     * Opens the image editor on the picked picture, in the tool that toolMode names (the expand and
     * definition tools by their biz types), recording where the opening came from.
     */
    public static void openWithToolMode(SearchPhotoItem fileItem, ToolMode toolMode, String entry, String extra) {
        int bizType = "expand".equals(toolMode.getName()) ? AiStudioRouteData.BIZ_TYPE_EXPAND
                : "hd".equals(toolMode.getName()) ? AiStudioRouteData.BIZ_TYPE_HD : 0;
        AiStudioRouteData route = new AiStudioRouteData(fileItem.getFilePath(), !fileItem.isLocalFile(), bizType,
                null, toolMode.getEditFrom(), false);
        route.setEntry(entry);
        route.setFrom(extra);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_AI_IMAGE_EDITOR_WINDOW, route);
    }
}
