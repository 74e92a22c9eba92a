/*
 * Presents the followed accounts held in a MyFollowData as AccountItemView rows, all in delete
 * mode, and highlights the row matching the current selection. Every row has the same view type,
 * so only one kind of holder is ever created. Clicks and long clicks come back from each view as
 * its bound bean and go out through the Callback. Setting new data or a new selection rebinds
 * every row through notifyDataSetChanged; nothing is diffed.
 */
package com.alrivik.feature.quarkchoice.follow.myfollow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.alrivik.feature.quarkchoice.follow.model.AccountItemBean;
import com.alrivik.feature.quarkchoice.follow.myfollow.model.MyFollowData;
import com.alrivik.feature.quarkchoice.follow.view.AccountItemView;
import com.alrivik.feature.quarkchoice.util.Util;
import com.alrivik.ui.resource.ResHelper;

import java.util.ArrayList;

public class MyFollowListAdapter extends RecyclerView.Adapter implements AccountItemView.Listener {

    /**
     * The source list; null counts as zero items. getItemCount and getItemBean read its account
     * list directly, so that list must not change without a notify call.
     */
    private MyFollowData followData;
    /**
     * Compared with each row through Util.isSameAccount while binding; the page clears it by
     * passing null.
     */
    private AccountItemBean selectedBean;
    private final Callback callback;

    public interface Callback {
        void onClickDeleteButton(AccountItemBean bean);
        void onClickItem(AccountItemBean bean);
        void onLongClickItem(AccountItemBean bean);
    }

    public MyFollowListAdapter(Callback callback) {
        this.callback = callback;
    }

    /**
     * Sets every visible attribute on each bind because RecyclerView reuses views, so any setter
     * left out would show the previous row's value. The category falls back to the "my follow"
     * string when it is empty or the text "NULL" in any case, so "null" is replaced too.
     */
    private void bindItemView(AccountItemView itemView, AccountItemBean itemBean) {
        itemView.setData(itemBean);
        itemView.setConnerViewVisible(itemBean.isInNavi());
        itemView.setIsDeleteMode(true);
        itemView.setTitle(itemBean.getName());
        String category = itemBean.getCategory();
        if (TextUtils.isEmpty(category) || "NULL".equalsIgnoreCase(category)) {
            category = ResHelper.getString(R.string.quark_read_my_follow);
        }
        itemView.setSelected(Util.isSameAccount(selectedBean, itemBean));
        itemView.setCategory(category);
        itemView.setIconUrl(itemBean.getIconUrl());
        itemView.onThemeChanged();
    }

    @Nullable
    private AccountItemBean getItemBean(int position) {
        if (followData != null) {
            ArrayList<AccountItemBean> accountItems = followData.getAccountItems();
            // Out-of-range positions give null, and onBindViewHolder then leaves the row unbound
            // instead of throwing.
            if (position >= 0 && position < accountItems.size()) {
                return accountItems.get(position);
            }
        }
        return null;
    }

    public void setFollowData(MyFollowData followData) {
        this.followData = followData;
        // Redraws all rows; the adapter keeps no old copy to compare against.
        notifyDataSetChanged();
    }

    public void setSelectedBean(AccountItemBean bean) {
        this.selectedBean = bean;
        // A full redraw also clears the highlight on the row that was selected before.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return followData != null ? followData.getAccountItems().size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // every row is an account item
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only makes AccountItemView holders, so this check passes for every
        // holder this adapter creates.
        if (holder != null && holder.itemView instanceof AccountItemView) {
            AccountItemBean itemBean = getItemBean(position);

            if (itemBean != null) {
                AccountItemView itemView = (AccountItemView) holder.itemView;
                bindItemView(itemView, itemBean);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Each new view gets this adapter as its listener, so its clicks come back here with the
        // bean given to setData in bindItemView.
        AccountItemView itemView = new AccountItemView(context);
        itemView.setIsDeleteMode(true);
        itemView.setListener(this);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onClickAddButton(Object data) {
        // The data is whatever bindItemView passed to setData, so this cast and those below hold
        // for rows bound here.
        AccountItemBean bean = (AccountItemBean) data;
        callback.onClickDeleteButton(bean);
    }

    @Override
    public void onClickDeleteButton(Object data) {
        AccountItemBean bean = (AccountItemBean) data;
        callback.onClickDeleteButton(bean);
    }

    @Override
    public void onClickItem(Object data) {
        AccountItemBean bean = (AccountItemBean) data;
        callback.onClickItem(bean);
    }

    @Override
    public void onLongClickItem(Object data) {
        AccountItemBean bean = (AccountItemBean) data;
        callback.onLongClickItem(bean);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        View view;
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }
}
