package com.alrivik.services.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ucweb.common.util.ContextManager;

/**
 * The system clipboard's text for the browser: what was last read (refresh reads it again) and
 * text copied to it.
 */
public class ClipboardService {
    private static final ClipboardService INSTANCE = new ClipboardService();

    private String mText = "";

    public static ClipboardService getInstance() {
        return INSTANCE;
    }

    private static ClipboardManager manager() {
        return (ClipboardManager) ContextManager.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** Reads the clipboard's text again. */
    public synchronized void refresh() {
        ClipboardManager manager = manager();
        ClipData clip = manager == null ? null : manager.getPrimaryClip();
        CharSequence text = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).getText() : null;
        mText = text == null ? "" : text.toString();
    }

    /** The clipboard's text as last read; empty when it held none. */
    public synchronized String getText() {
        if (mText.isEmpty()) {
            refresh();
        }
        return mText;
    }

    public synchronized void setText(String text) {
        ClipboardManager manager = manager();
        if (manager != null && text != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
            mText = text;
        }
    }
}
