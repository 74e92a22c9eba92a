/*
 * A LinearLayout that inflates the fragment_home layout, which holds a vertical RecyclerView
 * driven by a RecommendAdapter and an exchange button. setData passes the items straight to the
 * adapter without keeping them in this view. setItemClick gives one listener two jobs: it goes to
 * the adapter for item taps, and this view calls its onChangeClick when the exchange button is
 * pressed.
 */
package com.aliyun.tongyi.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.beans.RecommendBean;
import com.aliyun.tongyi.beans.RecommendBeanV2;

import java.util.List;

public class RecommendView extends LinearLayout {
    private RecyclerView recyclerView;
    private LinearLayout homeExchange;
    private RecommendAdapter adapter;
    private List<RecommendBean.DataBean> data;
    public RecommendView(Context context) {
        super(context);
        initView(context);
    }

    public RecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    public interface ItemClick {
        void onItemClick(RecommendBeanV2.DataBean data);
        void onChangeClick();
    }
    private ItemClick itemClick;
    public void setData(List<RecommendBeanV2.DataBean> items) {
        adapter.setData(items);
    }
    private void initView(Context context) {
        View rootView = inflate(context, R.layout.fragment_home, this);
        recyclerView = rootView.findViewById(R.id.home_recycler);
        homeExchange = rootView.findViewById(R.id.home_exchange);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecommendAdapter();
        recyclerView.setAdapter(adapter);
        // The exchange handler calls itemClick directly, so setItemClick must run before the
        // button can be pressed.
        homeExchange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.onChangeClick();
            }
        });
    }

    /**
     * Shares the listener with the adapter and returns this so calls can be chained.
     */
    public RecommendView setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
        adapter.setItemClick(itemClick);
        return this;
    }
}
