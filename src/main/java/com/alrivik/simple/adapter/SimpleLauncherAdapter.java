/*
 * Feeds NaviData entries to a list-style view. Each row gets a NaviItemView, reusing convertView
 * when it is one and creating a new view otherwise, then filling it through updateData. Entries
 * are added one at a time or replaced as a whole list.
 */
package com.alrivik.simple.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alrivik.simple.data.NaviData;
import com.alrivik.simple.view.NaviItemView;

import java.util.ArrayList;
import java.util.List;

public class SimpleLauncherAdapter extends BaseAdapter {

    private List<NaviData> mNaviDatas = new ArrayList<>();
    private Context mContext;

    public SimpleLauncherAdapter(Context context) {
        mContext = context;
    }

    public void addNaviData(NaviData data) {
        mNaviDatas.add(data);
    }

    @Override
    public int getCount() {
        return mNaviDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end yield null instead of an exception.
        if (position >= mNaviDatas.size()) return null;
        return mNaviDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever entries are inserted or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NaviData naviData = mNaviDatas.get(position);
        NaviItemView view = null;
        if (convertView instanceof NaviItemView) {
            view = (NaviItemView) convertView;
        }else {
            view = new NaviItemView(mContext);
        }
        view.updateData(naviData);
        return view;
    }

    /**
     * A null list leaves the adapter empty. Otherwise the entries are copied into the adapter's
     * own list, so later changes to the caller's list are not seen here.
     */
    public void setNaviDatas(List<NaviData> naviDatas) {
        mNaviDatas.clear();
        if (naviDatas == null) return;
        mNaviDatas.addAll(naviDatas);
    }
}
