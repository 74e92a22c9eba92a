/*
 * Stores the counters for one dynamic AI tool: click count, exposure day, swap count, tool id and
 * last show time. It reads and writes them as a Bean struct using fields 1 to 5. DynamicAiToolData
 * keeps a list of these as its repeated field 1 and reads each one through getDefault. toString
 * formats the last show time with DateFormatUtil to give a readable dump.
 */
package com.alrivik.feature.navigation.dynamic;

import androidx.annotation.NonNull;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.alrivik.feature.filepicker.DateFormatUtil;

public class DynamicAiToolItem extends Bean {
    protected static final int TYPE_DYNAMICAITOOLITEM = Bean.generateClassType(1, -1460302660, DynamicAiToolItem.class);
    /**
     * DynamicAiToolData.parseFrom passes this instance as the prototype when it reads each nested
     * item.
     */
    private static final DynamicAiToolItem DEFAULT_INSTANCE = new DynamicAiToolItem();

    private int clickedCount;
    private int exposureDay;
    private String toolId;

    private long lastShowTime;

    private int swapCount;

    public static DynamicAiToolItem getDefault() {
        return DEFAULT_INSTANCE;
    }

    public int getClickedCount() {
        return clickedCount;
    }

    public int getExposureDay() {
        return exposureDay;
    }

    public int getSwapCount() {
        return swapCount;
    }

    @Override
    protected Quake createQuake(int id) {
        // A new instance is built only for this class's exact type id; any other id gives null.
        if (getId(id) == 1 && id == TYPE_DYNAMICAITOOLITEM) {
            return new DynamicAiToolItem();
        }
        return null;
    }

    @Override
    protected Struct createStruct() {
        // The descriptor name is filled in only when Quake.USE_DESCRIPTOR is set; otherwise it
        // stays empty.
        return new Struct(Quake.USE_DESCRIPTOR ? "InputHistoryItem" : "", TYPE_DYNAMICAITOOLITEM);
    }

    public String getToolId() {
        return toolId;
    }

    public void setClickedCount(int clickedCount) {
        this.clickedCount = clickedCount;
    }

    public void setExposureDay(int exposureDay) {
        this.exposureDay = exposureDay;
    }

    public void setSwapCount(int swapCount) {
        this.swapCount = swapCount;
    }

    @Override
    protected boolean parseFrom(Struct stream) {
        // A null struct counts as success and leaves every field as it was.
        if (stream == null) {
            return true;
        }
        // The code walks up the parent chain to a struct of this type and fails if it reaches the
        // top without one.
        if (stream.getType() > TYPE_DYNAMICAITOOLITEM) {
            do {
                stream = stream.getParent();
                if (stream == null) {
                    return false;
                }
            } while (stream.getType() != TYPE_DYNAMICAITOOLITEM);
        }
        // Missing fields fall back to their defaults, so a struct that lacks a field still parses:
        // counts of 0, an empty toolId, and a lastShowTime of 0L.
        clickedCount = stream.getInt(1, 0);
        exposureDay = stream.getInt(2, 0);
        toolId = stream.getString(3, "");
        lastShowTime = stream.getLong(4, 0L);
        swapCount = stream.getInt(5, 0);
        return true;
    }

    @Override
    protected boolean serializeTo(Struct stream) {
        // The field numbers and types must match parseFrom: 1 clickedCount, 2 exposureDay, 3
        // toolId, 4 lastShowTime, 5 swapCount. Renumbering a field breaks reading of structs that
        // are already stored.
        stream.setInt(1, Quake.USE_DESCRIPTOR ? "clickedCount" : "", clickedCount);
        stream.setInt(2, Quake.USE_DESCRIPTOR ? "exposureDay" : "", this.exposureDay);
        stream.setString(3, Quake.USE_DESCRIPTOR ? "toolId" : "", toolId);
        stream.setLong(4, USE_DESCRIPTOR ? "lastShowTime" : "", lastShowTime);
        stream.setInt(5, USE_DESCRIPTOR ? "swapCount" : "", swapCount);
        return true;
    }

    @Override
    public byte version() {
        return 2;
    }

    public void setToolId(String toolId) {
        this.toolId = toolId;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    @NonNull
    @Override
    public String toString() {
        // lastShowTime is printed through DateFormatUtil.formatDateTime rather than as a raw
        // number.
        return "toolId: " + toolId + ", clickedCount: " + clickedCount + ", exposureDay: "
                + exposureDay + ", lastShowTime: " + DateFormatUtil.formatDateTime(lastShowTime) + ", swapCount: " + swapCount;
    }
}
