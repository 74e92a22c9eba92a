/*
 * Keeps per-id lookups: two independent id-to-string maps and a list of flagged ids. The put
 * methods return the value previously stored for that id, or null. The flag list keeps duplicates,
 * and isFlagged scans it linearly.
 */
package com.alrivik.feature.searchweb.window.sgi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SgiInfoManager {
    private Map<Integer, String> nameById = new HashMap<>();
    private Map<Integer, String> altNameById = new HashMap<>();
    private List<Integer> flaggedIds = new ArrayList<>();

    public boolean addFlaggedId(int id) {
        return flaggedIds.add(id);
    }

    public boolean isFlagged(int id) {
        return flaggedIds.contains(id);
    }

    public String getName(int id) {
        return nameById.get(id);
    }

    public String getAltName(int id) {
        return altNameById.get(id);
    }

    public String putName(int id, String name) {
        return nameById.put(id, name);
    }

    public String putAltName(int id, String altName) {
        return altNameById.put(id, altName);
    }
}
