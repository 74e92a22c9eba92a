/*
 * Full-screen container that places a fixed-size button, inflated from a layout, at the
 * bottom-right and forwards taps to a listener set later. All three constructors share initView,
 * so the layout is the same however the view is created.
 */
package com.alrivik.feature.bugreport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bririlin.browser.R;
import com.alrivik.ui.resource.ResHelper;

public class QKWoodPeckerFloatView extends FrameLayout {
    private View.OnClickListener onViewClickListener;

    public QKWoodPeckerFloatView(Context context) {
        super(context);
        initView();
    }

    public QKWoodPeckerFloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QKWoodPeckerFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Inflated with attachToRoot false so that addView applies the size and margins below.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_qk_woodpecker_float_item, this, false);

        LayoutParams params = new LayoutParams(ResHelper.dpToPx(88), ResHelper.dpToPx(40));
        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.bottomMargin = ResHelper.dpToPx(80);
        params.rightMargin = ResHelper.dpToPx(20);

        addView(contentView, params);
        // The listener is looked up at click time, so it may be set after construction. With no
        // listener set, a tap does nothing.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(v);
                }
            }
        });
    }

    public void setOnViewClickListener(OnClickListener listener) {
        this.onViewClickListener = listener;
    }
}
