/*
 * Provides a guide tip component whose view is the view_guideview_orderassemble layout, with its
 * hint text filled from a string resource, plus constant placement values.
 */
package com.aliyun.tongyi.guideview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.utils.ContextUtil;

public class OrderAssembleTipComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        // Inflating with a null parent drops the root's layout_ attributes, so the view comes back
        // unattached with no layout params.
        final View root = inflater.inflate(R.layout.view_guideview_orderassemble,null) ;
        final TextView hintText = root.findViewById(R.id.hint_txt);
        hintText.setText(ContextUtil.INSTANCE.getString(R.string.new_guide_1_text));
        // The cast requires the layout root to be a LinearLayout.
        return (LinearLayout)root;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 4;
    }
}
