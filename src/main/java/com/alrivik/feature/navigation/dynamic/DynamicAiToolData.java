/*
 * Holds a list of DynamicAiToolItem records and an Integer-to-String map, and converts both to and
 * from a Bean Struct. Field 1 stores the items as repeated values. Field 2 stores the map as a
 * JSON string encoded with fastjson. parseFrom and serializeTo must use the same field numbers so
 * that saved data can be read back.
 */
package com.alrivik.feature.navigation.dynamic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DynamicAiToolData extends Bean {
    /**
     * createQuake and createStruct both use this type id, to recognise this class and to tag its
     * structs.
     */
    protected static final int TYPE_DYNAMICAITOOLDATA = Bean.generateClassType(1, 905701505, DynamicAiToolData.class);
    private static final DynamicAiToolData DEFAULT_INSTANCE = new DynamicAiToolData();

    private ArrayList<DynamicAiToolItem> toolItems = new ArrayList<>();

    private HashMap<Integer, String> outerMap = new HashMap<>();

    public static DynamicAiToolData getDefault() {
        return DEFAULT_INSTANCE;
    }

    public ArrayList<DynamicAiToolItem> getToolItems() {
        return toolItems;
    }

    public HashMap<Integer, String> getOuterMap() {
        return outerMap;
    }

    public void setToolItems(ArrayList<DynamicAiToolItem> toolItems) {
        this.toolItems = toolItems;
    }

    @Override
    protected Quake createQuake(int id) {
        // A new instance is built only when the requested id is exactly this class's type; any
        // other id gives null.
        if (getId(id) == 1 && id == TYPE_DYNAMICAITOOLDATA) {
            return new DynamicAiToolData();
        }
        return null;
    }

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "DynamicAiToolData" : "", TYPE_DYNAMICAITOOLDATA);
    }

    public void setOuterMap(HashMap<Integer, String> map) {
        outerMap = map;
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        if (struct == null) {
            // A null struct counts as success and leaves the current fields unchanged.
            return true;
        }
        // If the struct's type is above this class's type, the code walks up the parent chain to a
        // struct of this type. Reaching the top without one means failure.
        if (struct.getType() > TYPE_DYNAMICAITOOLDATA) {
            do {
                struct = struct.getParent();
                if (struct == null) {
                    return false;
                }
            } while (struct.getType() != TYPE_DYNAMICAITOOLDATA);
        }
        int quakeSize = struct.size(1);
        // The list is rebuilt from scratch, replacing the earlier one. Each item is read with
        // DynamicAiToolItem's default instance as its prototype.
        toolItems = new ArrayList<>(quakeSize);
        for (int i = 0; i < quakeSize; i++) {
            toolItems.add((DynamicAiToolItem) struct.getQuake(1, i, DynamicAiToolItem.getDefault()));
        }
        String serialData = struct.getString(2);
        // An empty or missing field 2 keeps the current map instead of clearing it.
        if (StringUtils.isNotEmpty(serialData)) {
            outerMap = JSON.parseObject(serialData, new TypeReference<HashMap<Integer, String>>(){
            });
        }

        return true;
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        // Each item is appended as one repeated value of field 1. A null list or a null map simply
        // leaves out its field.
        if (toolItems != null) {
            for (DynamicAiToolItem item : toolItems) {
                struct.setRepeatedValue(1, Quake.USE_DESCRIPTOR ? "dynamicAiToolItems" : "", item);
            }
        }
        if (outerMap != null) {
            struct.setString(2, Quake.USE_DESCRIPTOR ? "outerDynamic" : "", JSON.toJSONString(outerMap));
        }
        return true;
    }

    @Override
    public byte version() {
        return 2;
    }
}
