/*
 * Binds account beans from a CategoryPageData into AccountItemView cells and passes the cells'
 * click, add and long-click events to a Callback as AccountItemBean. Follow state comes from a
 * MyFollowModel when it has data and otherwise from each bean's own flag. setData and
 * setSelectedBean trigger a full rebind, while setMyFollowModel takes effect only at the next
 * bind.
 */
package com.alrivik.feature.quarkchoice.follow.recommendfollow.categorypage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.alrivik.feature.quarkchoice.follow.model.AccountItemBean;
import com.alrivik.feature.quarkchoice.follow.myfollow.model.MyFollowModel;
import com.alrivik.feature.quarkchoice.follow.recommendfollow.categorypage.model.CategoryPageData;
import com.alrivik.feature.quarkchoice.follow.view.AccountItemView;
import com.alrivik.feature.quarkchoice.util.Util;
import com.alrivik.ui.resource.ResHelper;

import java.util.ArrayList;

public class CategoryPageAdapter extends RecyclerView.Adapter implements AccountItemView.Listener {

    public interface Callback {

        void onClickAddButton(AccountItemBean bean);

        void onClickItem(AccountItemBean bean);

        void onLongClickItem(AccountItemBean bean);
    }

    private final Callback callback;
    /**
     * Null until setData is called; getItemCount returns 0 while it is null.
     */
    private CategoryPageData data;
    /**
     * Compared with each bean through Util.isSameAccount in bindItem to set the highlight.
     */
    private AccountItemBean selectedBean;
    private MyFollowModel myFollowModel;

    public CategoryPageAdapter(Callback callback) {
        this.callback = callback;
    }

    public void setData(CategoryPageData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setMyFollowModel(MyFollowModel myFollowModel) {
        this.myFollowModel = myFollowModel;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses type 2, which CategoryPage's span lookup turns into a single grid
        // cell.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = new AccountItemView(context);
        ((AccountItemView) view).setEnableCategory(false);
        ((AccountItemView) view).setListener(this);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.getAccountItems().size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        if (baseHolder == null || !(baseHolder.itemView instanceof AccountItemView)) {
            return;
        }
        AccountItemView itemView = (AccountItemView) baseHolder.itemView;
        AccountItemBean bean = getItemBean(position);
        // For a position out of range the bean is null, and the cell keeps whatever it showed
        // last.
        if (bean != null) {
            bindItem(itemView, bean);
        }
    }

    private AccountItemBean getItemBean(int position) {
        if (data != null) {
            ArrayList<AccountItemBean> accountItems = data.getAccountItems();
            if (position >= 0 && position < accountItems.size()) {
                return accountItems.get(position);
            }
        }
        return null;
    }

    private void bindItem(AccountItemView view, AccountItemBean bean) {
        view.setData(bean);
        view.setConnerViewVisible(bean.isInNavi());
        boolean added;
        // When the follow model holds a bean with the same account id, the cell shows as added
        // even if bean.isFollow() is false; the bean's own flag is used only when the model or its
        // data is null.
        if (hasFollowModel()) {
            added = hasAddedAccount(bean.getAccountId());
        } else {
            added = bean.isFollow();
        }
        view.setHasAdded(added);
        view.setTitle(bean.getName());
        String category = bean.getCategory();
        // A null or empty category, or the text "NULL" in any case, falls back to the my-follow
        // label.
        if (TextUtils.isEmpty(category) || "NULL".equalsIgnoreCase(category)) {
            category = ResHelper.getString(R.string.quark_read_my_follow);
        }
        view.setCategory(category);
        view.setIconUrl(bean.getIconUrl());
        view.setSelected(Util.isSameAccount(selectedBean, bean));
        // Each bind re-themes the cell, so recycled views follow the current theme.
        view.onThemeChanged();
    }

    private boolean hasAddedAccount(String accountId) {
        if (hasFollowModel()) {
            ArrayList<AccountItemBean> accountItems = myFollowModel.getData().getAccountItems();
            for (AccountItemBean bean : accountItems) {
                // A linear scan runs for every bound cell; model entries with null ids never
                // match, and a null accountId never matches either.
                if (bean.getAccountId() != null && bean.getAccountId().equals(accountId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasFollowModel() {
        return myFollowModel != null && myFollowModel.getData() != null;
    }

    @Override
    public void onClickItem(Object item) {
        final AccountItemBean bean = (AccountItemBean) item;
        callback.onClickItem(bean);
    }

    @Override
    public void onClickAddButton(Object item) {
        final AccountItemBean bean = (AccountItemBean) item;
        callback.onClickAddButton(bean);
    }

    @Override
    public void onClickDeleteButton(Object item) {
    }

    @Override
    public void onLongClickItem(Object item) {
        final AccountItemBean bean = (AccountItemBean) item;
        callback.onLongClickItem(bean);
    }

    public void setSelectedBean(AccountItemBean bean) {
        selectedBean = bean;
        // A full rebind redraws both the old and the new selection.
        notifyDataSetChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        View view;

        public ItemViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }
}
