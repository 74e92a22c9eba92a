/*
 * Builds a tip from the view_guideview_tab layout, always setting a fixed string resource. It
 * reports constant placement values, including negative x and y offsets.
 */
package com.aliyun.tongyi.guideview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.utils.ContextUtil;

public class TabTipComponent implements Component{
    @Override
    public View getView(LayoutInflater inflater) {
        final View root = inflater.inflate(R.layout.view_guideview_tab,null) ;
        final TextView txt = root.findViewById(R.id.content);
        // Overwrites the layout's text on every getView call, so each returned view shows this
        // resource whatever the layout's default is.
        txt.setText(ContextUtil.INSTANCE.getString(R.string.guide_tab_new_user_tip));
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
        return -45;
    }

    @Override
    public int getYOffset() {
        return -8;
    }
}
