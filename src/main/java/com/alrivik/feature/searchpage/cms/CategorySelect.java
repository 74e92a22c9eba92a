/*
 * Holds a mutable category selection, made of a first-row flag and a position, with value equality
 * and copy helpers.
 */
package com.alrivik.feature.searchpage.cms;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CategorySelect {
    private boolean selectFirstRow;
    private int selectPosition;

    public CategorySelect(boolean selectFirstRow, int selectPosition) {
        this.selectFirstRow = selectFirstRow;
        this.selectPosition = selectPosition;
    }

    /**
     * Each set bit in mask replaces an argument with this object's current value: bit 1 keeps
     * selectFirstRow and bit 2 keeps selectPosition. E.g. on (false, 3) with arguments (true, 7)
     * and mask 2, the result is (true, 3).
     */
    public static CategorySelect copyWithDefaults$default(CategorySelect categorySelect, boolean selectFirstRow, int selectPosition, int mask, Object thisObj) {
        if ((mask & 1) != 0) {
            selectFirstRow = categorySelect.selectFirstRow;
        }
        if ((mask & 2) != 0) {
            selectPosition = categorySelect.selectPosition;
        }
        return categorySelect.copyWith(selectFirstRow, selectPosition);
    }

    /**
     * Positional accessors that return the same values as the getters.
     */
    public final boolean component1() {
        return this.selectFirstRow;
    }

    public final int component2() {
        return this.selectPosition;
    }

    @NotNull
    public final CategorySelect copyWith(boolean selectFirstRow, int selectPosition) {
        return new CategorySelect(selectFirstRow, selectPosition);
    }

    public final boolean getSelectFirstRow() {
        return this.selectFirstRow;
    }

    public final void setSelectFirstRow(boolean selectFirstRow) {
        this.selectFirstRow = selectFirstRow;
    }


    public final int getSelectPosition() {
        return this.selectPosition;
    }

    public final void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }


    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof CategorySelect)) return false;
        CategorySelect other = (CategorySelect) obj;
        if (this.selectFirstRow != other.selectFirstRow) return false;
        return this.selectPosition == other.selectPosition;
    }

    /**
     * Combines the same two fields that equals compares; e.g. (true, 3) gives 1231 * 31 + 3 =
     * 38164. Both fields can be changed, so an object changed while stored in a hash-based
     * collection stays under its old hash.
     */
    public int hashCode() {
        int result = Boolean.hashCode(this.selectFirstRow);
        return (result * 31) + Integer.hashCode(this.selectPosition);
    }


    @NotNull
    public String toString() {
        return "CategorySelect(selectFirstRow=" + this.selectFirstRow + ", selectPosition=" + this.selectPosition + ")";
    }
}
