package com.alrivik.feature.searchpage.mellazo.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.alrivik.ui.base.controller.AbstractController;
import com.ucweb.common.util.msg.MessageDef;

import java.util.ArrayList;
import java.util.List;

/**
 * The AI picture panel's image picker (MSG_OPEN_AI_PIC_IMAGE_PICKER, with the listener told of the
 * pick): the phone's picture chooser opens over the browser, and the picture chosen goes to that
 * listener; leaving the chooser without a pick tells it an empty list.
 */
public class AiImagePickerController extends AbstractController {

    static final int REQUEST_PICK_IMAGE = 0x4d5a;

    private MellaZoImagePickerListener pendingListener;

    @Override
    public void onMessage(int msgId, Message msg) {
        if (msgId == MessageDef.MSG_OPEN_AI_PIC_IMAGE_PICKER && msg.obj instanceof MellaZoImagePickerListener) {
            pendingListener = (MellaZoImagePickerListener) msg.obj;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            getActivity().startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || pendingListener == null) {
            return;
        }
        MellaZoImagePickerListener listener = pendingListener;
        pendingListener = null;
        List<MellaZoPickImageData> picked = new ArrayList<>();
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (uri != null) {
            picked.add(new MellaZoPickImageData(uri.toString(), "file".equals(uri.getScheme()) ? uri.getPath() : null, "album"));
        }
        listener.onResult(picked);
    }
}
