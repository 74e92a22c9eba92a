package com.alrivik.feature.webwindow.manualadfilter;

import android.content.Context;

import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The manual ad filter's rules, by site: the page's ad block script adds a site's rules (a web
 * page's "block this" menu), kept as {host: rule count}; the window lists them and deletes a site's.
 */
public class AdBlockRulePresenter {
    static final String KEY_RULES = "manual_adblock_rules";

    private final AdBlockRuleWindow mWindow;
    private final Context mContext;

    public AdBlockRulePresenter(AdBlockRuleWindow window, Context context) {
        mWindow = window;
        mContext = context;
    }

    /** The sites with rules and their rule counts, in the order they were added. */
    public Map<String, Integer> getRules() {
        Map<String, Integer> rules = new LinkedHashMap<>();
        try {
            JSONObject json = new JSONObject(SettingModel.getInstance().getString(KEY_RULES, "{}"));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String host = it.next();
                rules.put(host, json.optInt(host));
            }
        } catch (JSONException e) {
            rules.clear();
        }
        return rules;
    }

    private int getTotalRuleCount(Map<String, Integer> rules) {
        int total = 0;
        for (int count : rules.values()) {
            total += count;
        }
        return total;
    }

    /** Deletes the site's rules and shows the list again. */
    public void deleteRule(String host) {
        Map<String, Integer> rules = getRules();
        Integer count = rules.remove(host);
        if (count == null) {
            return;
        }
        SettingModel.getInstance().setString(KEY_RULES, new JSONObject(rules).toString());
        ManualAdBlockStatHelper.reportDelete(host, count, 0, getTotalRuleCount(rules));
        mWindow.showRules(rules);
    }

    /** The window shown: its rules listed, the entry counted. */
    public void onWindowStateChange(byte state) {
        if (state == AbsWindow.STATE_PUSH_START) {
            Map<String, Integer> rules = getRules();
            mWindow.showRules(rules);
            ManualAdBlockStatHelper.reportEnter(getTotalRuleCount(rules));
        }
    }
}
