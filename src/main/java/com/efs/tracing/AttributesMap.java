package com.efs.tracing;

import java.util.LinkedHashMap;

/**
 * Attributes by key, in the order they were set.
 */
public class AttributesMap extends LinkedHashMap<String, Object> {
}
