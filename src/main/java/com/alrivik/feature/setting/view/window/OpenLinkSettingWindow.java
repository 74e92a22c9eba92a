/*
 * Shows a link's page title and address, with a video link's title given a prefix, above a button.
 * A tap on the button closes this window and sends a LOAD_URL message that loads the address as a
 * normal load.
 */
package com.alrivik.feature.setting.view.window;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * The window that shows a link (its page title and address, a video link marked so) before it is
 * opened: its button loads the address in a web window and closes this one.
 */
public class OpenLinkSettingWindow extends DefaultSettingWindow {
    /**
     * The address the button loads; the click handler reads it.
     */
    private final String mUrl;

    public OpenLinkSettingWindow(Context context, ISettingWindowCallback callback, String url, String webTitle, boolean isVideo) {
        super(context, callback);
        mUrl = url;
        createTitlebar();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = ResHelper.dpToPxI(24);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        // A video link's title is shown with a prefix in front of it.
        titleView.setText(isVideo ? "视频：" + webTitle : webTitle);
        layout.addView(titleView);
        TextView urlView = new TextView(context);
        urlView.setText(url);
        layout.addView(urlView);
        Button openButton = new Button(context);
        openButton.setText("打开链接");
        openButton.setOnClickListener(v -> {
            UrlLoadParam param = new UrlLoadParam();
            param.url = mUrl;
            param.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
            // The window is closed first, then the load message is sent. The close is skipped when
            // no UI callbacks are set, and the URL is still sent.
            if (getUICallbacks() != null) {
                getUICallbacks().onWindowExitEvent(false);
            }
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
        });
        layout.addView(openButton);
        // Wraps its content height, so the title, address and button stay at the top of the
        // window.
        getContentLayer().addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setWindowNickName("OpenLinkSettingWindow");
    }

    @Override
    public String getTitleText() {
        return "打开链接";
    }
}
