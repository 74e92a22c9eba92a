/*
 * Builds a rounded pill that invites the user to try more tools, made of a tip text, a row of
 * overlapping recommended-tool icons and a more arrow. The tip and icons are read only once,
 * during construction. The tip comes from the CMS config, with a string resource as fallback, and
 * the icons come from RecentToolsHelper, so later config changes do not update a view that already
 * exists. onThemeChanged sets the text color, the background and the arrow tint, and it has to run
 * after initView because it uses views found there.
 */
package com.alrivik.feature.recent.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririlin.browser.R;
import com.alrivik.feature.recent.RecentHelper;
import com.alrivik.feature.recent.cms.RecentConfigCmsData;
import com.alrivik.feature.recent.cms.RecentConfigCmsModel;
import com.alrivik.feature.recent.tools.RecentToolsHelper;
import com.alrivik.ui.resource.ResHelper;

import java.util.List;

public class RecommendToolsView extends FrameLayout {

    public static final String MORE_TOOLS_LINK = "https://www.toolsite.example/?qk_tech=flutter&qk_biz=camera_assets&" +
            "qk_module=home_page&window_tag=camera_asset&replace_window=true&qk_params=%7B%22flutter_view_" +
            "mode%22%3A%7B%22immerse%22%3Atrue%7D%2C%22entry%22%3A%22visual" +
            "%22%2C%22index%22%3A%222%22%7D";

    private View mRootView;

    private TextView mTvTip;
    private ImageView mIvMore;
    private LinearLayout mLinIcons;

    public RecommendToolsView(@NonNull Context context) {
        this(context, null);
    }

    public RecommendToolsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendToolsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initView();
        onThemeChanged();
    }

    private void initView() {
        mRootView = View.inflate(getContext(), R.layout.layout_recommend_tools_view, null);
        mLinIcons = (LinearLayout) mRootView.findViewById(R.id.lin_icons);
        mTvTip = (TextView) mRootView.findViewById(R.id.tv_tips);
        RecentConfigCmsData data = RecentConfigCmsModel.getInstance().getConfigData();
        if (data != null && data.recommendToolConfig != null &&
                !TextUtils.isEmpty(data.recommendToolConfig.tips)) {
            mTvTip.setText(data.recommendToolConfig.tips);
        } else {
            mTvTip.setText(ResHelper.getString(R.string.recent_more_tools_tip));
        }
        mIvMore = (ImageView) mRootView.findViewById(R.id.iv_more);

        List<Drawable> iconList = RecentToolsHelper.getRecommendToolIcons();
        // A null icon list leaves the row empty. Each icon gets a 24dp container whose 12dp corner
        // radius makes it round, with the 15dp image centered inside.
        if (iconList != null) {
            for (int i = 0; i < iconList.size(); i++) {
                RelativeLayout iconContainer = new RelativeLayout(getContext());
                iconContainer.setBackground(RecentHelper.createRoundRectDrawable(ResHelper.dpToPxI(12),
                        ResHelper.getColor("onpage_bg_white")));
                ImageView imageView = new ImageView(getContext());
                imageView.setImageDrawable(iconList.get(i));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ResHelper.dpToPxI(15),
                        ResHelper.dpToPxI(15));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                iconContainer.addView(imageView, layoutParams);
                LinearLayout.LayoutParams realParams = new LinearLayout.LayoutParams(ResHelper.dpToPxI(24), ResHelper.dpToPxI(24));
                // Every icon after the first overlaps its left neighbour by 8dp, so 3 icons take
                // 24 + 16 + 16 = 56dp.
                if (i > 0) {
                    realParams.leftMargin = ResHelper.dpToPxI(-8);
                }
                mLinIcons.addView(iconContainer, realParams);
            }
        }

        // The root is added with a wrapped width and a fixed height of 44dp.
        addView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResHelper.dpToPxI(44)));
    }

    /**
     * Reapplies the tip color, the pill background and the tinted arrow. The icon containers'
     * white background is set only in initView, so this call does not refresh it.
     */
    public void onThemeChanged() {
        mTvTip.setTextColor(ResHelper.getColor("text_black"));
        setBackground(RecentHelper.createRoundRectDrawable(ResHelper.dpToPxI(21), ResHelper.getColor("onpage_bg_grey")));
        mIvMore.setImageDrawable(ResHelper.getTintedDrawable("recent_title_more.png", "text_black"));
    }

}
