package com.alrivik.cms.v1adapter;

import com.uc.base.data.core.protobuf.Message;

/**
 * A feature's data built from one remote configuration item by {@link Cms1ModelAdapter}: the
 * feature's subclass holds the fields that its parser reads out of the item.
 */
public abstract class AbsCms2ConvertData {
    /** The data as a record of numbered fields, for the models that keep it so; none by default. */
    public Message createPBStruct() {
        return null;
    }
}
