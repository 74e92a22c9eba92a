/*
 * Copies plain text to the system clipboard with a choice of feedback, and clears or reads it. The
 * instance copy methods differ only in how they report: a toast from a string resource, a caller's
 * toast, a snackbar through ICommonDelegate, or nothing. They all share one static
 * ClipboardManager, looked up by the first constructor that gets one. The static clear and read
 * methods fetch their own manager from SystemUtils.sApplication, so they need no instance. Every
 * public method except copyWithToast first checks the surgeon hook for its id and, when that id is
 * supported, hands off to surgeon$dispatch and skips its own body.
 */
package com.aliyun.tongyi.kit.utils;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.kit.ICommonDelegate;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Clipboard {
    private static transient ISurgeon $surgeonFlag;

    private final static String TAG = "Clipboard";

    /**
     * Static, so every instance reuses the manager found by the first constructor that got a
     * non-null one.
     */
    private static ClipboardManager clipboardManager = null;
    /**
     * Used only to show the toasts and snackbar.
     */
    private final Context context;

    static {
        ReportUtil.addClassCallTime(79223377);
    }

    public Clipboard(@NonNull Context context) {
        this.context = context;
        // A null lookup leaves this null, and the next constructor tries again.
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
    }

    public void copyTextWithToast(String title, String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, title, text});
            return;
        }
        // With no manager, the only result is a debug log: no copy and no toast.
        if (clipboardManager != null) {
            TLogger.debug(TAG, "ClipData: " + text);
            ClipData clipData = ClipData.newPlainText(title, text);
            // The toast shows only if setPrimaryClip returns normally; any exception is logged and
            // not rethrown.
            try {
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(context, R.string.action_copy_to_clipboard, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                TLogger.debug(TAG, e.toString());
            }

        } else {
            TLogger.debug(TAG, "ClipboardManager is null");
        }
    }

    /** Copies text under title and shows the given message in a toast. */
    public void copyWithToast(String title, String text, String toastMessage) {
        // The toast shows even when the copy failed or no manager exists, because copyTextQuietly
        // swallows both cases. The only hook check here is the one inside copyTextQuietly.
        copyTextQuietly(title, text);
        Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
    }

    /** Copies text under label and says so in a toast, as copyTextWithToast does. */
    public void copy(String label, String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, label, text});
            return;
        }
        // Hook id 7 is checked first, and then copyTextWithToast checks its own id 1.
        copyTextWithToast(label, text);
    }

    public void copyTextQuietly(String title, String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, title, text});
            return;
        }
        if (clipboardManager != null) {
            TLogger.debug(TAG, "ClipData: " + text);
            ClipData clipData = ClipData.newPlainText(title, text);
            try {
                clipboardManager.setPrimaryClip(clipData);
            } catch (Exception e) {
                TLogger.debug(TAG, e.toString());
            }

        } else {
            TLogger.debug(TAG, "ClipboardManager is null");
        }
    }

    public void copyTextWithLog(String title, String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, title, text});
            return;
        }
        // Unlike the other copy methods, failures go to Log.e and the copied text is never logged.
        if (clipboardManager != null) {
            ClipData clipData = ClipData.newPlainText(title, text);
            try {
                clipboardManager.setPrimaryClip(clipData);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

        } else {
            Log.e(TAG, "ClipboardManager is null");
        }
    }


    public void copyTextWithSnackBar(String title, String text, String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, title, text, msg});
            return;
        }
        if (clipboardManager != null) {
            ClipData clipData = ClipData.newPlainText(title, text);
            try {
                clipboardManager.setPrimaryClip(clipData);
                // Reached only after a successful copy, with Toast.LENGTH_SHORT passed as the
                // snackbar duration.
                ICommonDelegate.Companion.getInstance().showSnackBar(context, msg, Toast.LENGTH_SHORT, false);
            } catch (Exception e) {
                TLogger.debug(TAG, e.toString());
            }
        } else {
            TLogger.debug(TAG, "ClipboardManager is null");
        }
    }


    public static void clearClipboard() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[0]);
            return;
        }
        // Uses the application context, not an instance's one. If this lookup gives null, the call
        // below throws, and the catch logs it.
        ClipboardManager clipboard = (ClipboardManager) SystemUtils.sApplication.getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            // Clears by replacing the primary clip with an empty plain-text clip that has an empty
            // label.
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        } catch (Exception e) {
            TLogger.debug(TAG, e.toString());
        }
    }

    /**
     * 获取剪贴板的文本
     *
     * @return 剪贴板的文本
     */
    public static String getClipboardText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[0]);
        }
        // Stays the result in every failure case, so callers get an empty string and never null
        // from this path.
        String text = "";
        try {
            Context context = SystemUtils.sApplication;
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            // Each guard from here returns an empty string: no manager, no clip, a clip with zero
            // items, or no plain-text type.
            if (clipboardManager == null || !clipboardManager.hasPrimaryClip()) {
                return "";
            }

            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData == null || clipData.getItemCount() <= 0) {
                return "";
            }

            ClipDescription description = clipData.getDescription();
            // Only the description's MIME types are checked. A clip that lists only an HTML type,
            // for example, returns an empty string even though it may hold text.
            if (!description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                return "";
            }

            // Only the first item is read, and any further items are ignored.
            ClipData.Item item = clipData.getItemAt(0);

            // coerceToText turns a non-text item, such as a URI, into text, so the result need not
            // be the literal copied string.
            CharSequence sequence = item.coerceToText(context);
            text = sequence.toString();
        } catch (Throwable e) {

        }

        return text;
    }

}
