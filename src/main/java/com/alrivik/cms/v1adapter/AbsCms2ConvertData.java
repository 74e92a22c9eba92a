package com.alrivik.cms.v1adapter;

/**
 * A feature's data built from one remote configuration item by {@link Cms1ModelAdapter}: the
 * feature's subclass holds the fields that its parser reads out of the item.
 */
public abstract class AbsCms2ConvertData {
}
