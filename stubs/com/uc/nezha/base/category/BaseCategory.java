// Stand-in for the web container framework's event category (com.uc.nezha): the listeners of one
// kind of page event, kept per web container.
package com.uc.nezha.base.category;

import com.uc.nezha.adapter.IWebContainer;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseCategory<L> {
    private final Map<IWebContainer, List<L>> mListeners = Collections.synchronizedMap(new WeakHashMap<>());

    public void register(IWebContainer container, L listener) {
        if (container == null || listener == null) {
            return;
        }
        List<L> list = mListeners.computeIfAbsent(container, c -> new CopyOnWriteArrayList<>());
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregister(IWebContainer container, L listener) {
        List<L> list = container == null ? null : mListeners.get(container);
        if (list != null) {
            list.remove(listener);
        }
    }

    public List<L> getListeners(IWebContainer container) {
        List<L> list = container == null ? null : mListeners.get(container);
        return list == null ? Collections.emptyList() : list;
    }
}
