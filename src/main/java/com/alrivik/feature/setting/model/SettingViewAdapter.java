/*
 * Builds one ISettingItemView per SettingItemData through SettingItemViewFactory and keeps them in
 * input order. Afterwards it refreshes those views by key: status and value are pulled from the
 * ISettingDataObserver using each view's getKey, and visibility comes from each item's own
 * callback. setData has to run first; before that the update methods walk an empty list and change
 * nothing.
 */
package com.alrivik.feature.setting.model;

import android.content.Context;

import com.alrivik.feature.setting.view.item.ISettingItemView;
import com.alrivik.feature.setting.view.item.SettingItemViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName SettingViewAdapter
 */
public class SettingViewAdapter {
    private static final String TAG = "SettingViewAdapter";

    private List<ISettingItemView> itemViews;
    private Context context;
    private ISettingDataObserver observer;

    public SettingViewAdapter(Context context,ISettingDataObserver observer) {
        this.context = context;
        this.observer = observer;
        this.itemViews = new ArrayList<>();
    }

    private void addItemView(ISettingItemView view) {
        if (view != null) {
            itemViews.add(view);
        }
    }

    public int getItemCount() {
        return itemViews.size();
    }

    /**
     * Returns the adapter's own list rather than a copy, so callers who change it also change what
     * the update and theme methods walk.
     */
    public List<ISettingItemView> getItemViews() {
        return itemViews;
    }

    public void applyTheme() {
        if (itemViews != null) {
            for (ISettingItemView itemView : itemViews) {
                itemView.onThemeChanged();
            }
        }
    }

    /**
     * Clears and rebuilds the views; the list must be non-null or the for-each throws. Views the
     * factory returns as null are dropped, so 5 data entries with one null view give
     * getItemCount() of 4.
     */
    public void setData(List<SettingItemData> settingItemDataList){
        if(itemViews == null){
            itemViews = new ArrayList<>();
        }
        itemViews.clear();
        for(SettingItemData itemData : settingItemDataList){
            ISettingItemView view = SettingItemViewFactory.createItemView(context,itemData,observer);
            if(view != null){
                // Attaching the data lets updateVisibility read it back later through
                // getSettingItemData.
                view.setSettingItemData(itemData);
                addItemView(view);
            }
        }
    }

    /**
     * Calls the observer directly, so it must have been non-null at construction; each view gets
     * the boolean stored for its key.
     */
    public void updateStatus(){
        if(itemViews != null){
            for(ISettingItemView itemView : itemViews){
                int itemKey = itemView.getKey();
                boolean status = observer.getSettingItemStatus(itemKey);
                itemView.updateStatus(status);
            }
        }
    }

    /**
     * Same walk as updateStatus, but pushes the observer's String value for each key.
     */
    public void updateValue(){
        if(itemViews != null){
            for(ISettingItemView itemView : itemViews){
                int itemKey = itemView.getKey();
                String value = observer.getSettingItemValue(itemKey);
                itemView.updateValue(value);
            }
        }
    }
    /**
     * Views with no data or no visibility callback keep their current visibility.
     */
    public void updateVisibility(){
        if(itemViews != null){
            for(ISettingItemView itemView : itemViews){
                SettingItemData data = itemView.getSettingItemData();
                if(data == null){
                    continue;
                }
                SettingItemData.IVisuablityCallback callback = data.getVisibilityCallback();
                if(callback != null){
                    int visibility = callback.getVisuablity();
                    itemView.setViewVisibility(visibility);
                }
            }
        }
    }
}
