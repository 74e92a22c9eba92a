/*
 * Holds a static lookup from integer indices to image file names, filled once when the class is
 * loaded.
 */
package com.alrivik.feature.personalise.doodle;

import java.util.HashMap;

public class DoodleConfig {

    /**
     * Keys 0 to 9 map to the digit-named images; keys 10, 11 and 12 map to the c, neg and logo
     * images.
     */
    public static final HashMap<Integer, String> sTemperature = new HashMap<>();

    static {
        sTemperature.put(0, "img_0@3x.png");
        sTemperature.put(1, "img_1@3x.png");
        sTemperature.put(2, "img_2@3x.png");
        sTemperature.put(3, "img_3@3x.png");
        sTemperature.put(4, "img_4@3x.png");
        sTemperature.put(5, "img_5@3x.png");
        sTemperature.put(6, "img_6@3x.png");
        sTemperature.put(7, "img_7@3x.png");
        sTemperature.put(8, "img_8@3x.png");
        sTemperature.put(9, "img_9@3x.png");
        sTemperature.put(10, "img_c@3x.png");
        sTemperature.put(11, "img_neg@3x.png");
        sTemperature.put(12, "img_logo@3x.png");
    }

}
