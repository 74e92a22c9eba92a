/*
 * The constructor builds the whole layout in code: a white vertical column with a WebView over a
 * full-width close button, which dismisses the dialog when tapped. The page starts loading at
 * construction, before the dialog is shown.
 */
package com.alrivik.feature.license;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririlin.browser.R;
import com.alrivik.ui.resource.ResHelper;

/** An agreement's page (its address) in a dialog, with a button that closes it. */
public class AgreementDetailDialog extends Dialog {

    public AgreementDetailDialog(Context context, String url) {
        super(context);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        WebView webView = new WebView(context);
        // The WebView has a fixed height of 420dp, so its page does not change its size and the
        // close button keeps its place below it.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(420)));
        TextView close = new TextView(context);
        close.setText(ResHelper.getString(R.string.agreement_detail_close));
        close.setTextSize(16);
        close.setTextColor(0xFF222222);
        close.setGravity(Gravity.CENTER);
        int padding = ResHelper.dpToPxI(14);
        close.setPadding(padding, padding, padding, padding);
        close.setOnClickListener(v -> dismiss());
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // Loads the address as given, after the view tree is set.
        webView.loadUrl(url);
    }
}
