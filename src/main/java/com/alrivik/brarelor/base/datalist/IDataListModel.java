/*
 * Observable list contract: observers are added and removed, the list is read via getDataList, and
 * insert plus the two notify methods match the inserted and changed callbacks of
 * IDataListObserver.
 */
package com.alrivik.brarelor.base.datalist;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface IDataListModel<Data> {

    void addDataObserver(@NotNull IDataListObserver<Data> observer);

    void removeDataObserver(@NotNull IDataListObserver<Data> observer);

    @NotNull
    List<Data> getDataList();

    void init();

    void destroy();

    void insert(@NotNull List<? extends Data> list, int index);

    void notifyItemRangeInserted(final int index, final int count);

    void notifyDataChanged();
}
