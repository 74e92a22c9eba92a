/*
 * RecyclerView adapter over a fixed CharSequence array: the item count is the array length, and
 * each row view is inflated from the ps_record layout into a plain MyHolder. Every override first
 * checks the $surgeonFlag hook and, when InstrumentAPI supports its key, hands the call to
 * surgeon$dispatch.
 */
package com.aliyun.tongyi.camerax.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(374407550);
    }

    /**
     * Holder that keeps only the inflated row view and adds no fields of its own.
     */
    public static class MyHolder extends RecyclerView.ViewHolder{

        static {
            ReportUtil.addClassCallTime(1491021763);
        }

        public MyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    /**
     * Stored as given, not copied, so later changes to the caller's array show up here; a null
     * array makes getItemCount throw.
     */
    private final CharSequence[] x;

    public MyAdapter(CharSequence[] list){
        this.x = list;
    }

    @Override
    public void onBindViewHolder(@NonNull MyAdapter.MyHolder holder, final int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, holder, position});
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (MyHolder) surgeon.surgeon$dispatch("1", new Object[]{this, parent, viewType});
        }
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // true would attach the view twice and fail.
        return new MyAdapter.MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ps_record, parent, false));
    }

    @Override
    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // For example, a three-entry array yields three rows and an empty array yields none.
        return x.length;
    }
}
