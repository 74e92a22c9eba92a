/*
 * Holds the ordered WidgetInfoBean records and an empty flag, and maps both to and from a Struct
 * through the Quake hooks. serializeTo writes each bean as a repeated value of field 1 and the
 * flag as text in field 2. parseFrom rebuilds the list from those records and the flag from that
 * text.
 */
package com.alrivik.feature.navigation.model;

import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import java.util.ArrayList;

/**
 * The navigation's saved widgets (DataService "navigation"/"data"): their records in order, and
 * whether the user's navigation was empty when saved.
 */
public class WidgetData extends Quake {
    private static final int TYPE = 3;
    private static final int F_WIDGETS = 1;
    private static final int F_EMPTY = 2;

    private final ArrayList<WidgetInfoBean> widgetInfoBeans = new ArrayList<>();
    private boolean empty;

    public ArrayList<WidgetInfoBean> getWidgetInfoBeans() {
        return widgetInfoBeans;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    @Override
    protected Quake createQuake(int type) {
        // Every nested record of this struct is built as a WidgetInfoBean, whatever type is asked
        // for.
        return new WidgetInfoBean();
    }

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "WidgetData" : "", TYPE);
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        // Beans are appended in list order, so the saved order is the order they are read back in.
        for (WidgetInfoBean bean : widgetInfoBeans) {
            struct.setRepeatedValue(F_WIDGETS, "widgets", bean);
        }
        struct.setString(F_EMPTY, "empty", String.valueOf(empty));
        return true;
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        // Cleared first, so parsing into a reused object replaces the list instead of appending to
        // it.
        widgetInfoBeans.clear();
        for (int i = 0; i < struct.size(F_WIDGETS); i++) {
            Quake quake = struct.getQuake(F_WIDGETS, i, this);
            if (quake instanceof WidgetInfoBean) {
                widgetInfoBeans.add((WidgetInfoBean) quake);
            }
        }
        // Boolean.parseBoolean gives false for null or any text other than "true" (case ignored),
        // so a missing field reads as not empty.
        empty = Boolean.parseBoolean(struct.getString(F_EMPTY));
        return true;
    }
}
