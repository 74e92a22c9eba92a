package com.alrivik.ui.abstractlistview;

/** An item of an AbsAdapterItemView's list, found again by its tag. */
public interface IObtainItemData {
    String getTag();
}
