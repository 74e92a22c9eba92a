/*
 * Model contract for AiToolItem lists, implemented by both AI-tool model classes.
 */
package com.alrivik.brarelor.aitool.model;

import com.alrivik.brarelor.base.datalist.IDataListModel;

public interface IAiToolModel extends IDataListModel<AiToolItem> {
}
