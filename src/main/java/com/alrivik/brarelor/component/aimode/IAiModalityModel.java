/*
 * Model contract for AiModalityItem lists, implemented by AiModalityPriorityModel.
 */
package com.alrivik.brarelor.component.aimode;

import com.alrivik.brarelor.base.datalist.IDataListModel;

public interface IAiModalityModel extends IDataListModel<AiModalityItem> {
}
