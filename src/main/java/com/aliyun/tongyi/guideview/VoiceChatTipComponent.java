/*
 * Returns the view_guideview_voicechat layout unchanged as its tip view, with constant anchor, fit
 * position and offsets; the cast requires that layout's root to be a LinearLayout.
 */
package com.aliyun.tongyi.guideview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.aliyun.tongyi.R;

public class VoiceChatTipComponent implements Component{
    @Override
    public View getView(LayoutInflater inflater) {
        return (LinearLayout)inflater.inflate(R.layout.view_guideview_voicechat, null);
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 48;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 6;
    }
}
