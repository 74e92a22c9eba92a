package com.alrivik.feature.aipicvideo;

import android.content.Context;

import com.alrivik.feature.mellazo2.dialog.MellaZoPanelBaseView;
import com.alrivik.feature.searchpage.aivideo.QkEvoAiVideoFuncListAdapter;
import com.alrivik.feature.searchpage.cms.MellaZoFunListData;

import java.util.ArrayList;
import java.util.List;

/**
 * The new AI video panel's view: the panel (MellaZoPanelBaseView) with the video options' chips
 * (frames, size, music, polish). Its view model (AiVideoPanelViewModel) reads and drives these.
 */
public class AiVideoViewNew extends MellaZoPanelBaseView<QkEvoAiVideoFuncListAdapter> {

    public AiVideoViewNew(Context context) {
        super(context, new QkEvoAiVideoFuncListAdapter());
    }

    @Override
    public void setFuncList(List<MellaZoFunListData> list) {
        mFuncListAdapter.setData(list == null ? new ArrayList<>() : list);
        mFuncListAdapter.notifyDataSetChanged();
    }

    @Override
    public void setOnFuncItemClickListener(OnFuncItemClickListener listener) {
        mFuncListAdapter.setItemSelectChangeListener((chip, item, position) -> listener.onFuncItemClick(chip, item));
    }
}
