/*
 * Observer of AiModalityItem list changes with no callbacks beyond those of IDataListObserver.
 */
package com.alrivik.brarelor.component.aimode;

import com.alrivik.brarelor.base.datalist.IDataListObserver;

public interface AiModalityDataObserver extends IDataListObserver<AiModalityItem> {
}
