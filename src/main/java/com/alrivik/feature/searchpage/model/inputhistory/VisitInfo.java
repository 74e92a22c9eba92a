package com.alrivik.feature.searchpage.model.inputhistory;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * When a history word was searched: the times of its latest visits (at most MAX_RECORDS), stored as
 * a JSON array of milliseconds.
 */
public class VisitInfo implements Parser<String> {

    static final int MAX_RECORDS = 20;

    protected final List<Long> times = new ArrayList<>();

    public void record(long time) {
        times.add(time);
        while (times.size() > MAX_RECORDS) {
            times.remove(0);
        }
    }

    /** How many records are at or after from. */
    public int getCountSince(long from) {
        int count = 0;
        for (long time : times) {
            if (time >= from) {
                count++;
            }
        }
        return count;
    }

    public int getVisitCountSince(long from) {
        return getCountSince(from);
    }

    @Override
    public boolean parseFrom(String data) {
        times.clear();
        if (data == null || data.isEmpty()) {
            return false;
        }
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                times.add(array.getLong(i));
            }
            return true;
        } catch (Exception e) {
            times.clear();
            return false;
        }
    }

    @Override
    public String parseTo() {
        JSONArray array = new JSONArray();
        for (long time : times) {
            array.put(time);
        }
        return array.toString();
    }
}
