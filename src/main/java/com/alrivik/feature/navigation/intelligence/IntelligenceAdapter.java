/*
 * Binds a list of IntelligenceData entries to a RecyclerView, one ItemView card per entry, and
 * passes taps on to a Listener. setItems stores the list and rebinds every row. getItemCount
 * reports zero while no list is set, so an unset list shows an empty grid. Each bind restyles the
 * card for the current dark or light mode, fills in the title, subtitle and icon, and attaches a
 * click handler that hands that row's entry to the listener. Every method except onItemClick first
 * asks the static instrumentation hook about its own string key and, when the hook supports that
 * key, routes the call to it instead of running its own body.
 */
package com.alrivik.feature.navigation.intelligence;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.navigation.cms.data.AiNaviConfigData;
import com.alrivik.ui.resource.ResHelper;

import java.util.List;

public class IntelligenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each method below checks this hook with its own key before running its normal body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * This is the caller's list itself, not a copy. It stays null until setItems is called, and
     * getItemCount treats null as empty.
     */
    private List<AiNaviConfigData.IntelligenceData> items;

    private final Context context;

    private Listener listener;

    static {
        ReportUtil.addClassCallTime(874909679);
    }

    public interface Listener {
        void onToolItemClick(AiNaviConfigData.IntelligenceData item);
    }

    public IntelligenceAdapter(Context context) {
        this.context = context;
    }

    /**
     * The tap is dropped when no listener is set. Only the entry reaches the listener; the clicked
     * view is not passed on.
     */
    private void onItemClick(AiNaviConfigData.IntelligenceData item, View view) {
        if(listener != null) {
            listener.onToolItemClick(item);
        }
    }

    /**
     * Rebinds every row without replacing the list. This picks up in-place changes to the list
     * that was passed to setItems.
     */
    public void refresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the backing list and rebinds all rows. Passing null empties the grid, because
     * getItemCount then returns 0.
     */
    public void setItems(List<AiNaviConfigData.IntelligenceData> items) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, items});
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return items != null ? items.size() : 0;
    }

    @SuppressWarnings("unchecked")
    public List<AiNaviConfigData.IntelligenceData> getItems() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (List<AiNaviConfigData.IntelligenceData>) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, holder, position});
            return;
        }
        // items is non-null here, because RecyclerView only binds positions below getItemCount,
        // and that count is 0 for a null list.
        AiNaviConfigData.IntelligenceData item = items.get(position);
        // The cast relies on onCreateViewHolder wrapping an ItemView as the holder's root view.
        ItemView itemView = (ItemView) holder.itemView;
        // Dark mode draws a 0.5dp stroke in the Line color around the 12dp rounded card; light
        // mode uses the same fill and radius with no stroke. Restyling on every bind lets a
        // recycled holder pick up the current mode.
        if (ResHelper.isDarkMode()) {
            itemView.setBackground(
                    ResHelper.getStrokeRoundRectDrawable(
                            ResHelper.getColor("Line"),
                            ResHelper.dpToPxI(0.5f),
                            ResHelper.getColor("home_page_ai_navigation_item_bg"),
                            ResHelper.getColor("home_page_ai_navigation_item_bg"),
                            ResHelper.dpToPxI(12.0f)
                    )
            );
        } else {
            itemView.setBackground(
                    ResHelper.getRoundRectDrawable(
                            ResHelper.dpToPxI(12.0f),
                            ResHelper.getColor("home_page_ai_navigation_item_bg")
                    )
            );
        }
        itemView.setTitleView(item.title);
        itemView.setSubtitleView(item.subtitle);
        itemView.setIconView(item.drawable);

        // A fresh click listener is set on every bind, so a recycled view reports the entry at its
        // current position rather than the one it was first bound to.
        holder.itemView.setOnClickListener(v -> onItemClick(item, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (RecyclerView.ViewHolder) surgeon.surgeon$dispatch("2", new Object[]{this, parent, viewType});
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used; all view
        // state lives in ItemView. viewType is ignored because there is only one kind of row.
        return new RecyclerView.ViewHolder(new ItemView(context)) {};
    }

}
