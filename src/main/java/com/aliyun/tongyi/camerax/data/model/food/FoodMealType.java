package com.aliyun.tongyi.camerax.data.model.food;

/**
 * The meal a food record belongs to. The type strings are the wire values (those of
 * hybridfeed.bean.enums.MealType).
 */
public enum FoodMealType {
    BREAKFAST("breakfast"),
    LUNCH("lunch"),
    DINNER("dinner"),
    SNACK("snack");

    private final String type;

    FoodMealType(String type) {
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }
}
