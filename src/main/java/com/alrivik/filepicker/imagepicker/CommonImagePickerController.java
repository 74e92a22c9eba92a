package com.alrivik.filepicker.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.OpenableColumns;

import com.alrivik.ui.base.controller.AbstractController;
import com.ucweb.common.util.msg.MessageDef;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The common image picker (part cd, issue 20): MSG_OPEN_COMMON_IMAGE_PICKER with its
 * ImagePickerParams (the home page's and the search bar's album) opens the phone's picture chooser
 * over the browser, for several pictures when the params allow more than one; the pictures chosen,
 * up to the params' count, go back through the params as the phone's own pictures (path, name,
 * size). Leaving the chooser without a pick gives nothing back.
 */
public class CommonImagePickerController extends AbstractController {

    static final int REQUEST_PICK_IMAGES = 0x4d5b;

    private ImagePickerParams pendingParams;

    @Override
    public void onMessage(int msgId, Message msg) {
        if (msgId == MessageDef.MSG_OPEN_COMMON_IMAGE_PICKER && msg.obj instanceof ImagePickerParams) {
            pendingParams = (ImagePickerParams) msg.obj;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, pendingParams.getMaxCount() > 1);
            getActivity().startActivityForResult(intent, REQUEST_PICK_IMAGES);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGES || pendingParams == null) {
            return;
        }
        ImagePickerParams params = pendingParams;
        pendingParams = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<ImagePickerData> picked = new ArrayList<>();
        for (Uri uri : uris) {
            if (uri != null && picked.size() < Math.max(1, params.getMaxCount())) {
                picked.add(describe(uri));
            }
        }
        if (!picked.isEmpty()) {
            params.deliverResult(picked);
        }
    }

    /** The picture of the uri: a file's own path, name and size, or what the provider tells of its content. */
    private ImagePickerData describe(Uri uri) {
        ImagePickerData data = new ImagePickerData();
        data.source = "album";
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            File file = new File(uri.getPath());
            data.path = file.getPath();
            data.fileName = file.getName();
            data.size = file.length();
            return data;
        }
        data.path = uri.toString();
        data.fileName = uri.getLastPathSegment();
        try (Cursor cursor = getContext().getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                data.fileName = cursor.getString(0);
                data.size = cursor.getLong(1);
            }
        } catch (RuntimeException e) {
            // the provider tells nothing more: its uri and last segment stand
        }
        return data;
    }
}
