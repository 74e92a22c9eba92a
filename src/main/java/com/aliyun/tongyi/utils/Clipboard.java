/*
 * Wraps the Android system clipboard so text can be copied, read and emptied. The instance methods
 * copy text through a ClipboardManager held in a static field; that field is filled by whichever
 * constructor call first finds it null, using that caller's context. The static methods fetch a
 * fresh ClipboardManager from SystemUtils.sApplication each time, so they work without an
 * instance.
 */
package com.aliyun.tongyi.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.kit.utils.SystemUtils;

/**
 * 系统剪贴板服务
 *
 * @ 该类为系统剪贴板服务的通用类
 */
public class Clipboard {
    private static final String TAG = "Clipboard";

    /**
     * Used only to show the confirmation toast in copy, so it must be a context that can display
     * one.
     */
    private final Context context;

    /**
     * Static and shared by every instance; once set, later constructors reuse it instead of asking
     * their own context.
     */
    private static ClipboardManager manager;

    public Clipboard(@NonNull Context context) {
        this.context = context;
        if (manager == null) {
            manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
    }

    /**
     * Puts text on the clipboard as a plain-text clip under the given label, then shows a short
     * toast; if setPrimaryClip throws, the error is logged and no toast appears.
     */
    public void copy(String label, String text) {
        if (manager != null) {
            new StringBuilder().append("ClipData: ").append(text);
            ClipData clip = ClipData.newPlainText(label, text);
            try {
                manager.setPrimaryClip(clip);
                Toast.makeText(context, R.string.action_copy_to_clipboard, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        } else {
            Log.e(TAG, "ClipboardManager is null");
        }
    }

    /**
     * Same copy as copy() but with no toast, so the caller decides what feedback to give.
     */
    public void copyForJsBridge(String label, String text) {
        if (manager != null) {
            new StringBuilder().append("ClipData: ").append(text);
            ClipData clip = ClipData.newPlainText(label, text);
            try {
                manager.setPrimaryClip(clip);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        } else {
            Log.e(TAG, "ClipboardManager is null");
        }
    }

    /**
     * Returns the first clip item coerced to text, or an empty string when there is no primary
     * clip or it has no items.
     */
    public static String getText() {
        String content = "";
        Context context = SystemUtils.sApplication;
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                content = clipData.getItemAt(0).coerceToText(context).toString();
            }
        }
        return content;
    }

    /**
     * Replaces the clipboard contents with an empty plain-text clip; failures are only logged.
     */
    public static void clear() {
        ClipboardManager clipboard =
                (ClipboardManager) SystemUtils.sApplication.getSystemService(Context.CLIPBOARD_SERVICE);

        try {
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
}
