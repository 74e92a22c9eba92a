package com.alrivik.feature.m3u8tomp4.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alrivik.base.system.IntentUtil;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.mimetype.MimeUtils;

import java.util.ArrayList;
import java.util.List;

/** Hands converted files to other apps: open one with another app, or send (share) several. */
public class FileManagerTool {

    /** A file to hand over: its path and MIME type (from its extension when none is given). */
    public static class FileInfo {
        public String path;
        public String mimeType;
    }

    private static String mimeOf(FileInfo info) {
        if (!TextUtils.isEmpty(info.mimeType)) {
            return info.mimeType;
        }
        String type = MimeUtils.getMimeTypeFromExtension(MimeUtils.getExtensionFromPath(info.path));
        return TextUtils.isEmpty(type) ? "*/*" : type;
    }

    /** Opens the file with an app the user picks (ACTION_VIEW through the app's file provider). */
    public static void openByOtherApp(FileInfo info) {
        if (info == null || TextUtils.isEmpty(info.path)) {
            return;
        }
        Context context = ContextManager.getActivityContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = IntentUtil.getOutputUri(context, intent, info.path, true, false);
        intent.setDataAndType(uri, mimeOf(info));
        start(context, Intent.createChooser(intent, null));
    }

    /** Sends the files to an app the user picks; the callback hears whether the chooser opened. */
    public static void sendFiles(List<FileInfo> infos, ValueCallback<Boolean> callback) {
        boolean started = false;
        if (infos != null && !infos.isEmpty()) {
            Context context = ContextManager.getActivityContext();
            Intent intent = new Intent(infos.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> uris = new ArrayList<>();
            String type = null;
            for (FileInfo info : infos) {
                uris.add(IntentUtil.getOutputUri(context, intent, info.path, true, false));
                String mime = mimeOf(info);
                type = type == null || type.equals(mime) ? mime : "*/*";
            }
            intent.setType(type);
            if (uris.size() == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            } else {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }
            started = start(context, Intent.createChooser(intent, null));
        }
        if (callback != null) {
            callback.onReceiveValue(started);
        }
    }

    private static boolean start(Context context, Intent chooser) {
        try {
            if (!(context instanceof android.app.Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
