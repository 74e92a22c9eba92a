/*
 * Checks the observer calls of BaseAiToolModel: two inserts at given indexes, then two full-change
 * notifications with the observer removed between them. The observer writes each call as a string,
 * so a single list comparison checks which calls came, in what order, and that none came after
 * removal.
 */
package com.alrivik.brarelor;

import static org.junit.Assert.assertEquals;

import com.alrivik.brarelor.aitool.model.AiToolItem;
import com.alrivik.brarelor.aitool.model.BaseAiToolModel;
import com.alrivik.brarelor.base.datalist.IDataListModel;
import com.alrivik.brarelor.base.datalist.IDataListObserver;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The AI editor's list models: an insert lands at its index and its observers hear the range; a
 * full change hands them the whole list; a removed observer hears nothing more.
 */
public class DataListModelTest {

    @Test
    public void insertAndChangeReachTheObservers() {
        BaseAiToolModel model = new BaseAiToolModel();
        List<String> heard = new ArrayList<>();
        IDataListObserver<AiToolItem> observer = new IDataListObserver<AiToolItem>() {
            @Override
            public void onDataListChanged(IDataListModel<AiToolItem> m, List<? extends AiToolItem> list) {
                heard.add("changed " + list.size());
            }

            @Override
            public void onDataListInserted(IDataListModel<AiToolItem> m, List<? extends AiToolItem> list, int index, int count) {
                // list.size() is the model's whole size after the insert, not the inserted count,
                // so the entries read "of 2" and then "of 3".
                heard.add("inserted " + index + "+" + count + " of " + list.size());
            }
        };
        model.addDataObserver(observer);
        AiToolItem first = new AiToolItem();
        AiToolItem second = new AiToolItem();
        AiToolItem third = new AiToolItem();
        model.insert(Arrays.asList(first, third), 0);
        // Inserting at index 1 places second between first and third, shifting third to index 2.
        model.insert(Arrays.asList(second), 1);
        assertEquals(Arrays.asList(first, second, third), model.getDataList());
        model.notifyDataChanged();
        model.removeDataObserver(observer);
        // The observer has been removed, so this call adds nothing and heard ends with three
        // entries.
        model.notifyDataChanged();
        assertEquals(Arrays.asList("inserted 0+2 of 2", "inserted 1+1 of 3", "changed 3"), heard);
    }
}
