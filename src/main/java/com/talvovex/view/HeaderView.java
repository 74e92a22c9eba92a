/*
 * Builds a title bar as a FrameLayout that stacks three children: a 24 dp back icon on the left, a
 * centred title filling the whole bar and a 24 dp rotation icon on the right. Click handling is
 * attached afterwards through the two listener setters, and showRotationButton can hide the
 * rotation icon.
 */
package com.talvovex.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seltarel.utils.ResTools;
import com.alrivik.ui.resource.ResHelper;

public class HeaderView extends FrameLayout {

    private View backButton;
    private View mRotationButton;
    private TextView titleLabel;
    public HeaderView(Context context,String title) {
        super(context);
        initView(title);
    }

    private void initView(String title) {
        backButton = new View(getContext());
        // Icon size comes from the local dpToPx, while the margins use ResTools.dpToPx.
        backButton.setBackground(ResHelper.getTintedDrawable("as_head_back.png","Icon_Black"));
        LayoutParams backBtnParams = new LayoutParams(
                dpToPx(24),
                dpToPx(24)
        );
        backBtnParams.gravity = Gravity.CENTER_VERTICAL;
        backBtnParams.leftMargin = ResTools.dpToPx(20f);
        addView(backButton, backBtnParams);

        titleLabel = new TextView(getContext());
        titleLabel.setText(title);
        titleLabel.setTextSize(18);
        titleLabel.setTextColor(ResHelper.getColor("Text_Black"));
        titleLabel.setGravity(Gravity.CENTER);
        // The title spans the full bar and centres its text, so its position does not depend on
        // the side icons.
        addView(titleLabel, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));

        mRotationButton = new View(getContext());
        mRotationButton.setBackground(ResHelper.getTintedDrawable("as_head_rotation_btn.png","Icon_Black"));
        LayoutParams rotationBtnParams = new LayoutParams(
                dpToPx(24),
                dpToPx(24)
        );
        rotationBtnParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        rotationBtnParams.rightMargin = ResTools.dpToPx(20f);
        addView(mRotationButton, rotationBtnParams);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }
    public void setRotationClickListener(View.OnClickListener listener) {
        mRotationButton.setOnClickListener(listener);
    }

    /**
     * Truncates rather than rounds. At density 2.75, 24 dp gives 66 px, and at density 1.5 it
     * gives 36 px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    public void showRotationButton(boolean show) {
        // INVISIBLE keeps the view's bounds but does not draw it, and an invisible view also takes
        // no clicks.
        mRotationButton.setVisibility(show? VISIBLE:INVISIBLE);
    }
}
