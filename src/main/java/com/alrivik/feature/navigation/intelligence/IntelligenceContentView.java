/*
 * Hosts a two-column grid of IntelligenceData entries inside a FrameLayout. The constructor keeps
 * the list and builds a RecyclerView with 16dp side padding, a two-span GridLayoutManager, a
 * spacing decoration and an IntelligenceAdapter over that same list. Item taps go from the adapter
 * to a lambda that forwards them to the listener stored by setRecyclerViewItemListener, so that
 * listener can be set after construction.
 */
package com.alrivik.feature.navigation.intelligence;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.navigation.cms.data.AiNaviConfigData;
import com.alrivik.ui.resource.ResHelper;

import java.util.List;

public class IntelligenceContentView extends FrameLayout {

    private static transient ISurgeon $surgeonFlag;

    private RecyclerView mRecyclerView;

    /**
     * Must be non-null: initView reads its size for the decoration and hands the same list to the
     * adapter.
     */
    private final List<AiNaviConfigData.IntelligenceData> mData;

    private IntelligenceAdapter.Listener mListener;

    static {
        ReportUtil.addClassCallTime(54263296);
    }

    public IntelligenceContentView(
            @NonNull Context context,
            List<AiNaviConfigData.IntelligenceData> data
    ) {
        super(context);
        mData = data;
        initView();
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        mRecyclerView = new RecyclerView(getContext());

        int padding = ResHelper.dpToPxI(16f);
        // The same 16dp padding value is also passed to the decoration below.
        mRecyclerView.setPadding(padding, 0, padding, 0);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        // The arguments are two columns, spacings of 9dp and 10dp, the side padding and the item
        // count. The count is read once here, at construction.
        mRecyclerView.addItemDecoration(
                new IntelligenceLayoutDecoration(
                        2,
                        ResHelper.dpToPxI(9f),
                        ResHelper.dpToPxI(10f),
                        padding,
                        mData.size()
                )
        );

        // 添加 adapter
        IntelligenceAdapter adapter = new IntelligenceAdapter(getContext());
        adapter.setItems(mData);
        mRecyclerView.setAdapter(adapter);

        addView(mRecyclerView);

        // The adapter listener is registered once and reads mListener on each tap. A null
        // mListener drops the click, and replacing mListener takes effect on the next tap.
        adapter.setListener(item -> {
            if (mListener != null) {
                mListener.onToolItemClick(item);
            }
        });
    }

    public void setRecyclerViewItemListener(IntelligenceAdapter.Listener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, listener});
            return;
        }
        mListener = listener;
    }

}
