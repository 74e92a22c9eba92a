package com.alrivik.feature.pictureeditor;

import android.text.TextUtils;

import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.veltatix.editor.bean.EditParams;

/**
 * The picture editor's deep link (qk_biz=picture_editor, qk_module=editpage): its qk_params name
 * the pictures to edit as the cloud drive's pages write them (snake case: images with their
 * file_path and file_id; edit_mode 1 for a splice of them; anchor). A link without a picture is not taken.
 */
public class PictureEditorDeepLinkHandler implements IDeepHandler {
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    @Override
    public boolean handle(DeepLink deepLink) {
        if (TextUtils.isEmpty(deepLink.getParams())) {
            return false;
        }
        EditParams params;
        try {
            params = GSON.fromJson(deepLink.getParams(), EditParams.class);
        } catch (JsonParseException e) {
            return false;
        }
        if (params == null || params.getImages() == null || params.getImages().isEmpty()) {
            return false;
        }
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_PICTURE_EDITOR_WINDOW, params);
        return true;
    }

    @Override
    public int getUIType() {
        return 1;
    }
}
