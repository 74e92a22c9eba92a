/*
 * Builds a horizontal row of three share platforms, WeChat friends, WeChat moments and QQ, as
 * equal-width text cells. A tap on a cell tells the listener set on BaseShareViewHelper which
 * platform was picked. getShareView returns the row for the caller to place.
 */
package com.alrivik.feature.share;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;
import com.ucweb.share.inter.SharePlatform;
import com.ucweb.share.model.ShareData;

/** The row of share platforms (WeChat friends, WeChat moments, QQ) for a share's data; a tap picks one. */
public class ShareViewHelper extends BaseShareViewHelper {
    private final LinearLayout mView;

    public ShareViewHelper(Context context, ShareData shareData, boolean inMenu, AbsWindowManager windowManager) {
        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.HORIZONTAL);
        // The cells appear in the order they are added here.
        addPlatform(context, SharePlatform.WECHAT_FRIENDS, R.string.share_platform_wechat_friends);
        addPlatform(context, SharePlatform.WECHAT_TIMELINE, R.string.share_platform_wechat_timeline);
        addPlatform(context, SharePlatform.QQ, R.string.share_platform_qq);
    }

    private void addPlatform(Context context, SharePlatform platform, int titleRes) {
        TextView item = new TextView(context);
        item.setText(titleRes);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        item.setTextColor(ResHelper.getColor("default_maintext_gray"));
        item.setOnClickListener(v -> {
            // With no listener set, a tap does nothing.
            if (mListener != null) {
                mListener.onSharePlatform(platform);
            }
        });
        // A width of 0 with weight 1 gives each cell an equal share of the row; each cell is 48dp
        // high.
        mView.addView(item, new LinearLayout.LayoutParams(0, ResHelper.dpToPxI(48f), 1f));
    }

    public View getShareView() {
        return mView;
    }
}
