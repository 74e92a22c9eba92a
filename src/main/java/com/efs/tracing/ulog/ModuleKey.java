/*
 * Turns logging module names into validated keys. Two built-in keys, NET and EVENT, are created
 * directly. create() builds custom keys by trimming and lowercasing the input, checking it against
 * the allowed character set and rejecting the two built-in names. Keys compare by name only, so
 * two keys made from the same normalized name are equal.
 */
package com.efs.tracing.ulog;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

/** Identifies a logging module by its normalized name. */
public abstract class ModuleKey {
    static {
        ReportUtil.addClassCallTime(1468163978);
    }

    /**
     * The pattern is applied after lowercasing, so input such as "Net_1" passes as "net_1" while
     * "net.1" fails.
     */
    private static final Pattern modulePattern = Pattern.compile("^[a-z0-9_-]+$");

    public static final ModuleKey NET = new NamedModuleKey("net");
    public static final ModuleKey EVENT = new NamedModuleKey("event");

    ModuleKey() {
    }

    public abstract String getName();

    /** Creates a custom module key after normalization and reserved-name validation. */
    public static ModuleKey create(String module) {
        // For example " Net " becomes "net" here, and the check below then rejects it as reserved.
        String normalizedModule = normalize(module, "module");
        // The reserved check runs on the normalized form, so no change of case or surrounding
        // spaces can produce a second key named "net" or "event".
        if (NET.getName().equals(normalizedModule) || EVENT.getName().equals(normalizedModule)) {
            throw new IllegalArgumentException(
                    "Custom module value conflicts with reserved module: " + normalizedModule);
        }
        return new NamedModuleKey(normalizedModule);
    }

    /**
     * Checks in a fixed order: null, then blank after trimming, then the pattern. fieldName
     * appears only in the exception messages.
     */
    static String normalize(String value, String fieldName) {
        if (value == null) {
            throw new IllegalArgumentException(fieldName + " must not be null.");
        }
        // Locale.ROOT makes the lowercasing independent of the device locale.
        String normalized = value.trim().toLowerCase(Locale.ROOT);
        if (normalized.isEmpty()) {
            throw new IllegalArgumentException(fieldName + " must not be blank.");
        }
        if (!modulePattern.matcher(normalized).matches()) {
            throw new IllegalArgumentException(fieldName + " must match [a-z0-9_-]+.");
        }
        return normalized;
    }

    private static final class NamedModuleKey extends ModuleKey {
        private final String value;

        static {
            ReportUtil.addClassCallTime(172948058);
        }

        private NamedModuleKey(String value) {
            this.value = value;
        }

        @Override
        public String getName() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Any ModuleKey subclass can be equal to this one, because only the value returned by
            // getName is compared.
            if (!(o instanceof ModuleKey)) {
                return false;
            }
            ModuleKey moduleKey = (ModuleKey) o;
            return Objects.equals(value, moduleKey.getName());
        }

        @Override
        public int hashCode() {
            // Hashes only the name, which matches equals.
            return Objects.hash(value);
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
