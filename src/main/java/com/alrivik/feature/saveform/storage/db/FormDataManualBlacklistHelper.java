/*
 * Keeps the blacklisted hosts as one string set in the preferences. Each change reads a copy of
 * the set, edits it and writes the whole set back with commit, so it is on disk when the call
 * returns. The writers are synchronized on the class so two edits can't start from the same old
 * set and lose one change.
 */
package com.alrivik.feature.saveform.storage.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrivik.feature.saveform.SaveFormConstants;
import com.ucweb.common.util.ContextManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The hosts whose forms the user chose never to save passwords for (the manual blacklist), kept in
 * their own preferences file.
 */
public final class FormDataManualBlacklistHelper {
    private FormDataManualBlacklistHelper() {
    }

    private static SharedPreferences prefs() {
        return ContextManager.getApplicationContext().getSharedPreferences(SaveFormConstants.FILE_NAME, Context.MODE_PRIVATE);
    }

    private static Set<String> hosts() {
        // Copied because the set the preferences return must not be modified; the caller edits
        // this copy, and save puts it back.
        return new HashSet<>(prefs().getStringSet(SaveFormConstants.FORM_DATA_MANUAL_BLACK_LIST_KEY_PREFIX, new HashSet<>()));
    }

    private static synchronized void save(Set<String> hosts) {
        prefs().edit().putStringSet(SaveFormConstants.FORM_DATA_MANUAL_BLACK_LIST_KEY_PREFIX, hosts).commit();
    }

    public static List<String> getHosts() {
        List<String> list = new ArrayList<>(hosts());
        // Returned in natural String order.
        java.util.Collections.sort(list);
        return list;
    }

    public static synchronized void removeHost(String host) {
        Set<String> hosts = hosts();
        // Nothing is written when the host was not in the set.
        if (hosts.remove(host)) {
            save(hosts);
        }
    }

    public static synchronized void removeHosts(List<String> toRemove) {
        Set<String> hosts = hosts();
        if (hosts.removeAll(toRemove)) {
            save(hosts);
        }
    }

    public static synchronized void clear() {
        save(new HashSet<>());
    }
}
