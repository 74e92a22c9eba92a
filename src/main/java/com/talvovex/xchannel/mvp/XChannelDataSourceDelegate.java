package com.talvovex.xchannel.mvp;

import com.talvovex.xchannel.XChannelListResponse;
import com.talvovex.xchannel.card.XChannelCardData;

import java.util.List;
import java.util.Map;

/** An AI studio list's data source: the cards it holds and how it loads more. */
public interface XChannelDataSourceDelegate {

    /** The cards the list shows. */
    XChannelListResponse findDataSource();

    /**
     * Loads the newest page ({@code newest}: the list is replaced) or the next one; {@code params}
     * are the list's extras (the source may put an "error_tips" text in them on a failure).
     */
    void requestData(boolean newest, Map<String, Object> params, XChannelDataSourceCallback callback);

    interface XChannelDataSourceCallback {
        /** The request's end: {@code cards} are the page's cards (null or empty: none), {@code count} their number. */
        void onResult(boolean success, List<XChannelCardData> cards, int count);
    }
}
