/*
 * A persistable bean that holds a category name and its account list, serialized through the
 * Struct/Quake framework. Field 1 stores the name and field 2 stores the repeated AccountItemBean
 * entries. createQuake builds instances for this class's type id, parseFrom fills the fields from
 * a Struct, and serializeTo writes them back. getInstance returns one shared static default.
 */
package com.alrivik.feature.quarkchoice.follow.recommendfollow.categorypage.model;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.alrivik.feature.quarkchoice.follow.model.AccountItemBean;

import java.util.ArrayList;

public class CategoryPageData extends Bean {
    private String categoryName;

    private ArrayList<AccountItemBean> accountItems = new ArrayList<>();

    public static CategoryPageData getInstance() {
        return defaultInstance;
    }

    private static CategoryPageData defaultInstance = new CategoryPageData();

    public ArrayList<AccountItemBean> getAccountItems() {
        return accountItems;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public byte version() {
        return 2;
    }

    /**
     * The type id is passed to the Struct in createStruct and compared in createQuake and
     * parseFrom.
     */
    protected static final int TYPE_CATEGORYPAGEDATA = Bean.generateClassType(1, 1128164887, CategoryPageData.class);

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "CategoryPageData" : "", TYPE_CATEGORYPAGEDATA);
    }

    @Override
    protected Quake createQuake(int id) {
        int classId = getId(id);
        // A new instance is returned only when the class id is 1 and the full id equals
        // TYPE_CATEGORYPAGEDATA; any other id gives null.
        switch (classId) {
            case 1:
                if (id == TYPE_CATEGORYPAGEDATA) {
                    return new CategoryPageData();
                }
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    protected boolean parseFrom(Struct st) {
        // A null struct counts as success and leaves the current fields untouched.
        if (st == null) {
            return true;
        }

        // When the struct's type is greater than this class's, the parent chain is walked until a
        // struct of this exact type is found; if none matches, parsing fails with false.
        if (st.getType() > TYPE_CATEGORYPAGEDATA) {
            while ((st = st.getParent()) != null) {
                if (st.getType() == TYPE_CATEGORYPAGEDATA) {
                    break;
                }
            }
            if (st == null) {
                return false;
            }
        }

        categoryName = st.getString(1);
        int count = st.size(2);
        // The list is replaced rather than appended to and is sized to the repeated count, so a
        // count of 0 leaves an empty list.
        accountItems = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            accountItems.add((AccountItemBean) st.getQuake(2, i, AccountItemBean.getDefaultInstance()));
        }
        return true;
    }

    @Override
    protected boolean serializeTo(Struct st) {
        boolean result = true;

        // Null fields are skipped, so nothing is written for them; the method returns true in
        // every case.
        if (categoryName != null) {
            st.setString(1, Quake.USE_DESCRIPTOR ? "category" : "", categoryName);
        }
        if (accountItems != null) {
            for (AccountItemBean item : accountItems) {
                st.setRepeatedValue(2, Quake.USE_DESCRIPTOR ? "accountItemBeanList" : "", item);
            }
        }
        return result;
    }
}
