package com.alrivik.feature.webpanel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;

/**
 * A web page in a panel over the current screen (a mini program's navigateToH5 with use_dialog): a
 * full-screen dialog holding a web view at the url, with a clear background when transparent and a
 * back button in its top-left corner when asked for; back closes it.
 */
public class CommonWebPanelHelper {

    public static Dialog showWebPanel(Context context, String url, boolean transparent, boolean showBackIcon) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (transparent) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (showBackIcon) {
            TextView back = new TextView(context);
            back.setText(ResHelper.getString(R.string.web_panel_back));
            back.setTextColor(Color.WHITE);
            back.setBackgroundColor(0x99000000);
            int pad = ResHelper.dpToPxI(10);
            back.setPadding(pad, pad, pad, pad);
            back.setOnClickListener(v -> dialog.dismiss());
            root.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null && transparent) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setOnDismissListener(d -> webView.destroy());
        webView.loadUrl(url);
        dialog.show();
        return dialog;
    }
}
