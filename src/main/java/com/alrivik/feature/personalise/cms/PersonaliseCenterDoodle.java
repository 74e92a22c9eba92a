package com.alrivik.feature.personalise.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * The personalisation centre's doodle collection (the configured pack's JSON): the doodles of each
 * business (brand font, weather ...) that the centre's page lists.
 */
@Keep
public class PersonaliseCenterDoodle {
    @JSONField(name = "data")
    public ArrayList<PersonaliseDoodleData> data;
}
