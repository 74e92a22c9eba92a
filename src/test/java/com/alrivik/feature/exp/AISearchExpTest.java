package com.alrivik.feature.exp;

import com.alrivik.feature.exp.aisearch.AISearchExpData;
import com.alrivik.feature.exp.aisearch.AISearchExpManager;
import com.alrivik.feature.exp.model.ExpBizData;
import com.alrivik.feature.exp.model.ExpDataFactory;
import com.alrivik.feature.searchweb.window.sgi.exp.SgiExpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The AI-search experiment: its defaults without CMS data, and how a business's config entries
 * are read over them.
 */
@RunWith(RobolectricTestRunner.class)
public class AISearchExpTest {

    @Test
    public void defaultsWithoutDataAndConfigReadOverThem() {
        // No CMS data: the experiment is off, and the switches take their defaults.
        AISearchExpManager manager = AISearchExpManager.getInstance();
        assertFalse(ExpManager.getInstance().isEnabled());
        assertFalse(manager.isBizSwitch());
        assertTrue(manager.isSgiSwitch());
        assertTrue(manager.isVSearchV2Switch());
        assertFalse(manager.isPredictSwitch());
        assertEquals("", manager.getReplaceHost());
        assertFalse(SgiExpManager.isSgiEnabled());
        assertTrue(SgiExpManager.isEnvSwitch());

        ExpBizData raw = new ExpBizData();
        raw.bizName = "ai_search";
        raw.bizConfig = new ArrayList<>();
        raw.bizConfig.add(config(raw, "sgi_switch", "0"));
        raw.bizConfig.add(config(raw, "predict_switch", "TRUE"));
        raw.bizConfig.add(config(raw, "show_robot_btn", "yes"));
        AISearchExpData data = (AISearchExpData) ExpDataFactory.createBizData("ai_search", raw);
        assertFalse(data.isSgiSwitch());
        assertTrue(data.isPredictSwitch());
        // a value other than 1 or true reads as off
        assertFalse(data.isShowRobotBtn());
        // keys the config lacks keep their defaults
        assertTrue(data.isFeedSwitch());
        assertEquals("m.search.example", data.getReplaceHost());
        // another business keeps its raw data
        assertSame(raw, ExpDataFactory.createBizData("other", raw));
    }

    private static ExpBizData.ConfigData config(ExpBizData owner, String key, String value) {
        ExpBizData.ConfigData data = owner.new ConfigData();
        data.configKey = key;
        data.configValue = value;
        return data;
    }
}
