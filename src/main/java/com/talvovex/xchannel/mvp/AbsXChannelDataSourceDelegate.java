package com.talvovex.xchannel.mvp;

import com.talvovex.xchannel.XChannelListResponse;

/** A data source that keeps its cards in a list response of its own; subclasses load the pages. */
public abstract class AbsXChannelDataSourceDelegate implements XChannelDataSourceDelegate {
    private final XChannelListResponse dataSource = new XChannelListResponse();

    @Override
    public XChannelListResponse findDataSource() {
        return dataSource;
    }
}
