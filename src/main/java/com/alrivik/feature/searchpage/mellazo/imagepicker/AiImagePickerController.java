package com.alrivik.feature.searchpage.mellazo.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.alrivik.feature.clouddrive.upload.ExternalUriParser;
import com.alrivik.filepicker.imagepicker.ImagePickerData;
import com.alrivik.filepicker.imagepicker.ImagePickerParams;
import com.alrivik.ui.base.controller.AbstractController;
import com.ucweb.common.util.msg.MessageDef;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's picture chooser, for both image pickers that open it over the browser: the AI picture
 * panel's (MSG_OPEN_AI_PIC_IMAGE_PICKER, with the listener told of the pick: one picture, an empty
 * list when none is picked) and the common one (MSG_OPEN_COMMON_IMAGE_PICKER with its
 * ImagePickerParams: the home page's and the search bar's album; several pictures
 * when the params allow more than one, up to their count, handed back through the params; nothing
 * when none is picked). A picture the chooser gives as a content address is copied into the app's
 * cache (ExternalUriParser, as a share's file is), so each caller reads a file's path; a picture that
 * can't be read is left out.
 */
public class AiImagePickerController extends AbstractController {

    static final int REQUEST_PICK_IMAGE = 0x4d5a;

    /** The listener (MellaZoImagePickerListener) or params (ImagePickerParams) of the open chooser. */
    private Object pendingCaller;

    @Override
    public void onMessage(int msgId, Message msg) {
        int maxCount;
        if (msgId == MessageDef.MSG_OPEN_AI_PIC_IMAGE_PICKER && msg.obj instanceof MellaZoImagePickerListener) {
            maxCount = 1;
        } else if (msgId == MessageDef.MSG_OPEN_COMMON_IMAGE_PICKER && msg.obj instanceof ImagePickerParams) {
            maxCount = Math.max(1, ((ImagePickerParams) msg.obj).getMaxCount());
        } else {
            return;
        }
        pendingCaller = msg.obj;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        getActivity().startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || pendingCaller == null) {
            return;
        }
        Object caller = pendingCaller;
        pendingCaller = null;
        int maxCount = caller instanceof ImagePickerParams ? Math.max(1, ((ImagePickerParams) caller).getMaxCount()) : 1;
        List<Uri> uris = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<MellaZoPickImageData> aiPicked = new ArrayList<>();
        List<ImagePickerData> commonPicked = new ArrayList<>();
        ExternalUriParser files = new ExternalUriParser(getActivity(), null);
        for (Uri uri : uris) {
            if (uri == null || aiPicked.size() >= maxCount) {
                continue;
            }
            String path = files.getFilePathFromUri(uri);
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            aiPicked.add(new MellaZoPickImageData(uri.toString(), path, "album"));
            ImagePickerData picture = new ImagePickerData();
            picture.source = "album";
            picture.path = path;
            picture.fileName = new File(path).getName(); // a copy keeps the provider's display name
            picture.size = new File(path).length();
            commonPicked.add(picture);
        }
        if (caller instanceof MellaZoImagePickerListener) {
            ((MellaZoImagePickerListener) caller).onResult(aiPicked);
        } else if (!commonPicked.isEmpty()) {
            ((ImagePickerParams) caller).deliverResult(commonPicked);
        }
    }
}
