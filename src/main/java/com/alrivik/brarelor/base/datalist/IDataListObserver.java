/*
 * Receives changes from an IDataListModel: either the whole current list, or an insertion of count
 * items starting at index.
 */
package com.alrivik.brarelor.base.datalist;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface IDataListObserver<Data> {

    void onDataListChanged(@NotNull IDataListModel<Data> model, @NotNull List<? extends Data> dataList);

    void onDataListInserted(@NotNull IDataListModel<Data> model, @NotNull List<? extends Data> list, int index, int count);
}
