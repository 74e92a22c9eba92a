/*
 * A title bar frame that inflates its layout into itself and reports a tap on its back area to one
 * exit listener set through setListener.
 */
package com.bririlin.qieditorui.business.asset;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class QITitleBar extends FrameLayout {

    static {
        ReportUtil.addClassCallTime(1522092725);
    }

    private ITitleBarActionListener mListener;

    public QITitleBar(@NonNull Context context) {
        super(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.layout_title_bar, this);
        // The listener is read at tap time, so setListener must run before the back area can be
        // tapped.
        findViewById(R.id.title_back_fl).setOnClickListener(v -> {
            mListener.onExist();
        });
    }

    public void setListener(ITitleBarActionListener listener) {
        this.mListener = listener;
    }

    public interface ITitleBarActionListener {
        void onExist();
    }
}
