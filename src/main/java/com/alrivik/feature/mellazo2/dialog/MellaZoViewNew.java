package com.alrivik.feature.mellazo2.dialog;

import android.content.Context;

import com.alrivik.feature.searchpage.cms.MellaZoFunListData;
import com.alrivik.feature.searchpage.mellazo.QkEvoMellaZoFuncListAdapter;

import java.util.List;

/**
 * The new AI picture panel's view: the panel (MellaZoPanelBaseView) with the picture options' chips
 * (size, polish, clarity, style). Its view model (MellaZoPanelViewModel) reads and drives these.
 */
public class MellaZoViewNew extends MellaZoPanelBaseView<QkEvoMellaZoFuncListAdapter> {

    public MellaZoViewNew(Context context) {
        super(context, new QkEvoMellaZoFuncListAdapter());
    }

    @Override
    public void setFuncList(List<MellaZoFunListData> list) {
        mFuncListAdapter.setItems(list);
        mFuncListAdapter.notifyDataSetChanged();
    }

    @Override
    public void setOnFuncItemClickListener(OnFuncItemClickListener listener) {
        mFuncListAdapter.setOnItemSelectChangeListener((chip, item, position) -> listener.onFuncItemClick(chip, item));
    }
}
