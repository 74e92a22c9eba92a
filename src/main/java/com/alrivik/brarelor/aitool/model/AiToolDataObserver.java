/*
 * Observer of AiToolItem list changes, adding nothing to the two callbacks of IDataListObserver.
 */
package com.alrivik.brarelor.aitool.model;

import com.alrivik.brarelor.base.datalist.IDataListObserver;

public interface AiToolDataObserver extends IDataListObserver<AiToolItem> {
}
