/*
 * Builds the rule list: a scrolling column rebuilt on each showRules call from the host-to-count
 * map, with one row per host and a delete link, or a centred hint when the map is empty. Delete
 * taps go to the presenter, which saves the change and calls showRules again.
 */
package com.alrivik.feature.webwindow.manualadfilter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrivik.ui.DefaultWindow;
import com.alrivik.ui.resource.ResHelper;

import java.util.Map;

/** The manual ad filter's rules: a row a site (its host, its rule count and a delete button), or a word that there are none. */
public class AdBlockRuleWindow extends DefaultWindow {
    private final LinearLayout mList;
    /**
     * Must be set through setPresenter before any delete link is tapped, since each row's click
     * handler calls through it.
     */
    private AdBlockRulePresenter mPresenter;

    public AdBlockRuleWindow(Context context) {
        super(context);
        getTitleBar().setTitle("广告过滤规则");
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(mList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scrollView);
        setBackgroundColor(ResHelper.getColor("default_background_white"));
    }

    public void setPresenter(AdBlockRulePresenter presenter) {
        mPresenter = presenter;
    }

    /** Lists the sites' rules. */
    public void showRules(Map<String, Integer> rules) {
        // Clearing first makes every call a full rebuild, so showing the list again after a delete
        // leaves no stale or duplicate rows.
        mList.removeAllViews();
        int padding = ResHelper.dpToPxI(16f);
        if (rules.isEmpty()) {
            TextView empty = new TextView(getContext());
            empty.setText("暂无广告过滤规则，可在网页中长按广告选择“屏蔽广告”添加");
            empty.setTextColor(ResHelper.getColor("default_assisttext_gray"));
            empty.setGravity(Gravity.CENTER);
            // Top padding is three times the rest: with 16dp, the hint sits 48dp below the top.
            empty.setPadding(padding, padding * 3, padding, padding);
            mList.addView(empty);
            return;
        }
        for (Map.Entry<String, Integer> rule : rules.entrySet()) {
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            TextView host = new TextView(getContext());
            host.setText(rule.getKey() + "（" + rule.getValue() + "条规则）");
            host.setTextColor(ResHelper.getColor("default_maintext_gray"));
            // Zero width with weight 1 lets the host label take all the width left over, which
            // pushes the delete link to the row's end.
            row.addView(host, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView delete = new TextView(getContext());
            delete.setText("删除");
            delete.setTextColor(ResHelper.getColor("quark_blue"));
            // The handler keeps this entry's host; the presenter removes it and calls showRules,
            // which rebuilds this list.
            delete.setOnClickListener(v -> mPresenter.deleteRule(rule.getKey()));
            row.addView(delete);
            mList.addView(row);
        }
    }
}
