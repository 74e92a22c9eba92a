/*
 * Produces a guide tip from the view_guideview_tab layout. A caller can override its text through
 * the public tipStr field before getView runs.
 */
package com.aliyun.tongyi.guideview;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.tongyi.R;

public class SubscribeTipComponent implements Component {
    public String tipStr = "";
    public int yoff = 0;

    @Override
    public View getView(LayoutInflater inflater) {
        final View root = inflater.inflate(R.layout.view_guideview_tab,null) ;
        TextView txt = root.findViewById(R.id.content);
        // A null or empty tipStr keeps whatever text the layout defines, so the default empty
        // string means no override.
        if (!TextUtils.isEmpty(tipStr)) {
            txt.setText(tipStr);
        }
        return (LinearLayout)root;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }

    @Override
    public int getXOffset() {
        return 10;
    }

    @Override
    public int getYOffset() {
        return 206;
    }
}
