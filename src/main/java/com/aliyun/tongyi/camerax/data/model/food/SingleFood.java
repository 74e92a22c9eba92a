/*
 * Models one food entry as a Serializable bean whose six fields fastjson fills from JSON keys of
 * the same names. Getters soften missing values: amount and energy read as 0 and unit as an empty
 * string, while type, position and imageUrl may come back null. The two center getters derive a
 * clamped midpoint from the position list, taking indexes 0 and 2 as x values and 1 and 3 as y
 * values. copy builds a new entry through the setters and update overwrites this one field by
 * field; both reuse the same position list instead of duplicating it. Each accessor can be
 * rerouted to the ISurgeon dispatcher when InstrumentAPI reports its id as supported.
 */
package com.aliyun.tongyi.camerax.data.model.food;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class SingleFood implements Serializable {
    private static transient ISurgeon $surgeonFlag;

    @JSONField(name = "type")
    private String type;

    @JSONField(name = "amount")
    private Float amount;

    @JSONField(name = "unit")
    private String unit;

    @JSONField(name = "energy")
    private Float energy;

    /**
     * Expected to hold exactly four numbers; any other size, or null, makes both center getters
     * return 0. The setter stores the given list reference as is.
     */
    @JSONField(name = "position")
    private List<Float> position;

    @JSONField(name = "imageUrl")
    private String imageUrl;

    static {
        ReportUtil.addClassCallTime(1459526005);
    }

    /**
     * A shallow copy made through the setters from the raw fields, so a null amount stays null
     * rather than becoming 0. The new entry points at the same position list, so changing that
     * list's elements shows in both objects.
     */
    public SingleFood copy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (SingleFood) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        SingleFood newFood = new SingleFood();
        newFood.setType(this.type);
        newFood.setAmount(this.amount);
        newFood.setUnit(this.unit);
        newFood.setEnergy(this.energy);
        newFood.setPosition(this.position);
        newFood.setImageUrl(this.imageUrl);
        return newFood;
    }

    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return type;
    }

    public Float getAmount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Float) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // A null amount reads as 0.0f, so callers never unbox null here; the stored field itself
        // stays null.
        return amount == null ? 0.0f : amount;
    }

    public String getUnit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return unit == null ? "" : unit;
    }

    public Float getEnergy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Float) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return energy == null ? 0.0f : energy;
    }

    public List<Float> getPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (List) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return position;
    }

    public String getImageUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return imageUrl;
    }

    public Float getFoodCenterX() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Float) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        // Both x values are clamped to [0, 1] before averaging. For position [0.2, 0.3, 1.4, 0.9],
        // x1 is 0.2 and x2 is clamped from 1.4 to 1.0, giving 0.6. A null element throws on
        // unboxing.
        if (position != null && position.size() == 4) {
            float x1 = Math.max(0.0f, Math.min(1.0f, position.get(0)));
            float x2 = Math.max(0.0f, Math.min(1.0f, position.get(2)));
            return (x1 + x2) / 2.0f;
        } else {
            return 0.0f;
        }
    }

    public Float getFoodCenterY() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Float) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        // Uses the same clamping on the y values at indexes 1 and 3: for [0.2, 0.3, 1.4, 0.9] this
        // gives (0.3 + 0.9) / 2 = 0.6.
        if (position != null && position.size() == 4) {
            float y1 = Math.max(0.0f, Math.min(1.0f, position.get(1)));
            float y2 = Math.max(0.0f, Math.min(1.0f, position.get(3)));
            return (y1 + y2) / 2.0f;
        } else {
            return 0.0f;
        }
    }

    public void setType(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public void setAmount(Float amount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, amount});
            return;
        }
        this.amount = amount;
    }

    public void setUnit(String unit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, unit});
            return;
        }
        this.unit = unit;
    }

    public void setEnergy(Float energy) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, energy});
            return;
        }
        this.energy = energy;
    }

    public void setPosition(List<Float> position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, position});
            return;
        }
        this.position = position;
    }

    public void setImageUrl(String imageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, imageUrl});
            return;
        }
        this.imageUrl = imageUrl;
    }

    public void update(SingleFood food) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, food});
            return;
        }
        // Assigns the fields directly, bypassing the setters and their dispatch, and copies raw
        // values, so nulls carry over. food must not be null, or the first read throws
        // NullPointerException.
        this.type = food.type;
        this.amount = food.amount;
        this.unit = food.unit;
        this.energy = food.energy;
        this.position = food.position;
        this.imageUrl = food.imageUrl;
    }
}
