/*
 * Holds an ordered list of category names that the Bean/Struct framework can store and restore.
 * serializeTo writes each name as a repeated value of field 1, and parseFrom rebuilds the list
 * from that field. createQuake and createStruct tie this class to its type id.
 */
package com.alrivik.feature.quarkchoice.follow.recommendfollow.model;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import java.util.ArrayList;

public class CategoryData extends Bean {
    /**
     * This type id is matched in createQuake and createStruct and compared against in parseFrom
     * when the parent chain is searched.
     */
    protected static final int TYPE_CATEGORYDATA = Bean.generateClassType(1, 590071272, CategoryData.class);
    private ArrayList<String> categoryList = new ArrayList<>();

    /**
     * Created when the class loads; the loaders and models in this package build or load their own
     * instances instead of using it.
     */
    private static CategoryData instance = new CategoryData();

    public static CategoryData getInstance() {
        return instance;
    }

    public ArrayList<String> getCategoryList() {
        return categoryList;
    }

    @Override
    protected Quake createQuake(int classId) {
        // Only a class id equal to this bean's own type yields a new instance; any other id gives
        // null.
        if (getId(classId) == 1 && classId == TYPE_CATEGORYDATA) {
            return new CategoryData();
        }
        return null;
    }

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "CategoryData" : "", TYPE_CATEGORYDATA);
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        // A null struct counts as success and leaves the current list untouched.
        if (struct == null) {
            return true;
        }
        // Walk up to the enclosing struct of this bean's type
        Struct parent = struct;
        // Parents are searched only when the given type is above this bean's type; a lower or
        // equal type is read in place.
        if (parent.getType() > TYPE_CATEGORYDATA) {
            while ((parent = parent.getParent()) != null) {
                if (parent.getType() == TYPE_CATEGORYDATA) {
                    struct = parent;
                    break;
                }
            }
            if (parent == null) {
                return false;
            }
        }
        int len = struct.size(1);
        // The list is replaced, not appended to, so a list obtained through getCategoryList before
        // parsing no longer reflects this bean.
        categoryList = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            final String categoryIterator = (String)struct.getRepeatedBeanValue(1, i);
            categoryList.add(categoryIterator);
        }
        return true;
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        if (categoryList != null) {
            for (String categoryIterator : categoryList) {
                // The field name is written only when descriptors are on; otherwise an empty name
                // is stored.
                struct.setRepeatedValue(1, Quake.USE_DESCRIPTOR ? "categoryList": "", categoryIterator);
            }
        }
        return true;
    }

    @Override
    public byte version() {
        return 2;
    }
}
