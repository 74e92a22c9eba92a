/*
 * A frame that inflates the tip text layout as its own content and stores one exit listener passed
 * in through setListener.
 */
package com.bririlin.qieditorui.business.asset;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class QITipText extends FrameLayout {

    static {
        ReportUtil.addClassCallTime(2098608131);
    }

    private ITitleBarActionListener mListener;

    public QITipText(@NonNull Context context) {
        super(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated views directly to this frame, with no
        // extra wrapper.
        layoutInflater.inflate(R.layout.layout_tip_text, this);
    }

    public void setListener(ITitleBarActionListener listener) {
        this.mListener = listener;
    }

    public interface ITitleBarActionListener {
        void onExist();
    }
}
